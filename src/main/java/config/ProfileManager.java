/*
 * Loads display profiles from a YAML file in the plugin's data folder, sorts them by descending
 * priority, and picks one per player by permission. reload builds an immutable list and a default
 * entry into two volatile fields, which profileFor and getProfiles then read. updateEntry edits an
 * existing entry in another YAML file, saves it and then calls reload. The path, key, file name
 * and message strings come from private static accessors. Each accessor links a constant call site
 * through the bootstrap method a on first use, caches it in its own slot of a shared array and
 * returns the site's string. The constructor calls reload, so the fields are filled once
 * construction returns.
 */
package config;

import layout.DisplayOption;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.bralevan.talberex.TalbeRexPlugin;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Holds the loaded DisplayOption list and the default for one plugin instance; the public methods
 * work on these two volatile fields, and the strings they need come from the static accessors
 * below.
 */
public class ProfileManager {

    /**
     * Supplies the data folder, the bundled resources and the logger used for file access and
     * error reporting.
     */
    private final TalbeRexPlugin plugin;
    /**
     * Starts as an empty immutable list, so getProfiles and profileFor never see null; reload
     * swaps in a new immutable list sorted by descending priority.
     */
    private volatile List<DisplayOption> profiles = List.of();
    /**
     * Stays null when no profile section exists or it holds no sub-sections; profileFor then
     * builds a fresh fallback, except for a null player, who gets this null back.
     */
    private volatile DisplayOption defaultProfile;

    public ProfileManager(TalbeRexPlugin plugin) {
        this.plugin = plugin;
        // Loading runs in the constructor, so a linkage error from the string accessors surfaces
        // to whoever constructs the manager.
        reload();
    }

    /**
     * Rebuilds the profile list from scratch on every call; nothing from the previous load is kept
     * except through the two final field writes.
     */
    public void reload() {
        // The bundled copy is written first so that the load below finds a file in a fresh data
        // folder.
        ensureConfigFile();
        // Bukkit's loadConfiguration returns an empty configuration rather than throwing when the
        // file is missing or invalid, which leaves directSection null and ends with an empty list.
        FileConfiguration config =
                YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), configFileName()));
        ConfigurationSection directSection = config.getConfigurationSection(profilesSection());
        // The primary section wins when present; the alternate section is read only when the
        // primary is absent or is not a section.
        if (directSection == null) {
            directSection = config.getConfigurationSection(alternateProfilesSection());
        }

        List<DisplayOption> loaded = new ArrayList<>();
        DisplayOption fallback = null;
        if (directSection != null) {
            // getKeys(false) yields only the direct children, so each child becomes at most one
            // profile, named by its key.
            for (String key : directSection.getKeys(false)) {
                ConfigurationSection profile = directSection.getConfigurationSection(key);
                // Scalar children, such as a key holding a plain string, are skipped instead of
                // failing the load.
                if (profile == null) {
                    continue;
                }

                // The presence of the primary key chooses which path is read. With neither path
                // set, priority is 0 and permission and backgroundColor are empty strings.
                int priority = profile.contains(priorityKey())
                        ? profile.getInt(priorityPath())
                        : profile.getInt(alternatePriorityPath(), 0);
                // The check uses the key accessor while the read uses the path accessor, so a
                // profile that contains the key but not the path still yields an empty string.
                String permission = profile.contains(prefixKey())
                        ? profile.getString(prefixPath(), "")
                        : profile.getString(alternatePrefixPath(), "");
                String backgroundColor = profile.contains(suffixKey())
                        ? profile.getString(suffixPath(), "")
                        : profile.getString(alternateSuffixPath(), "");
                // getStringList returns an empty list for a missing path, so an empty primary
                // list, whether absent or written as an empty list, falls through to the alternate
                // path.
                List<String> javaLines = profile.getStringList(permissionsPath());
                if (javaLines.isEmpty()) {
                    javaLines = profile.getStringList(alternatePermissionsPath());
                }
                // Same rule as the Java lines: an empty primary list falls back to the alternate
                // path.
                List<String> bedrockLines = profile.getStringList(worldsPath());
                if (bedrockLines.isEmpty()) {
                    bedrockLines = profile.getStringList(alternateWorldsPath());
                }
                // When neither path has Bedrock lines, the Java lines are reused as the Bedrock
                // lines.
                if (bedrockLines.isEmpty()) {
                    bedrockLines = javaLines;
                }
                // Each option keeps its key exactly as written; later matches against names ignore
                // case.
                DisplayOption option = new DisplayOption(key, priority, permission, backgroundColor, javaLines, bedrockLines);
                loaded.add(option);
                // If several keys match the default name regardless of case, the last one in
                // iteration order becomes the fallback, since each match overwrites it.
                if (key.equalsIgnoreCase(defaultProfileName())) {
                    fallback = option;
                }
            }
        }

        // List.sort is stable, so equal priorities keep their file order; for example, priorities
        // a=5, b=10, c=5 sort to b, a, c, and profileFor checks them in that order.
        loaded.sort(Comparator.comparingInt(DisplayOption::priority).reversed());
        // Without a named default, the last element is the lowest-priority entry; in the example
        // above that is c.
        if (fallback == null && !loaded.isEmpty()) {
            fallback = loaded.get(loaded.size() - 1);
        }

        // List.copyOf makes the published list immutable, so getProfiles callers cannot change
        // what profileFor iterates over.
        profiles = List.copyOf(loaded);
        // The two fields are written one after the other, not as one unit, so a reader running
        // during reload can briefly pair the new list with the previous default.
        defaultProfile = fallback;
    }

    /**
     * Returns true only when the entry already exists under the chosen root and the save succeeds;
     * it never creates a new entry.
     */
    public boolean updateEntry(String playerName, String newName) {
        File file = new File(plugin.getDataFolder(), entriesFileName());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        // Only the marker's presence matters: with the marker set the primary root is used,
        // otherwise the secondary root.
        String root = config.contains(rootMarker())
                ? primaryRoot()
                : secondaryRoot();
        ConfigurationSection section = config.getConfigurationSection(root);
        // A missing root section or an absent player key returns false before anything is written
        // to disk.
        if (section == null || !section.contains(playerName)) {
            return false;
        }
        // The value is written at the path made of root, separator, player name and suffix in that
        // order; only this local copy changes until the save succeeds.
        config.set(root + pathSeparator() + playerName + entryValueSuffix(), newName);
        try {
            config.save(file);
            // Profiles are reloaded only after a successful save, so the in-memory list reflects
            // the files on disk at that moment.
            reload();
            return true;
        } catch (IOException ex) {
            // On a failed save the change is discarded along with the local configuration, nothing
            // is reloaded and the caller gets false.
            plugin.getLogger().severe(saveErrorPrefix() + ex.getMessage());
            return false;
        }
    }

    /**
     * Walks the profiles in descending priority and returns the first one the player qualifies
     * for, so when two profiles match, the higher-priority one wins.
     */
    public DisplayOption profileFor(Player player) {
        // A null player skips all permission checks and gets the stored default directly, which
        // can itself be null.
        if (player == null) {
            return defaultProfile;
        }
        for (DisplayOption profile : profiles) {
            // The excluded name is compared ignoring case and is never granted through either
            // permission rule below.
            if (profile.name().equalsIgnoreCase(excludedProfileName())) {
                continue;
            }
            // An empty permission string turns off the explicit check instead of asking about an
            // empty node; the profile can still match through the prefix rule below.
            if (!profile.permission().isEmpty() && player.hasPermission(profile.permission())) {
                return profile;
            }
            // The node is the prefix accessor's string followed by the key exactly as written in
            // the file, with its original case.
            if (player.hasPermission(permissionPrefix() + profile.name())) {
                return profile;
            }
        }
        // With no stored default, a new fallback object is built on every call, so callers should
        // not compare it by identity.
        return defaultProfile != null ? defaultProfile : createFallbackProfile();
    }

    /**
     * Builds a profile purely from the string accessors, independent of any file, for use when the
     * loaded set has no default.
     */
    private DisplayOption createFallbackProfile() {
        List<String> fallbackJavaLines = List.of(fallbackFirstPermission(), fallbackSecondPermission());
        // Unlike in reload, the second list is not copied from the first; each list takes its own
        // two accessor strings.
        List<String> fallbackBedrockLines = List.of(fallbackFirstWorld(), fallbackSecondWorld());
        // The fallback always has priority 0 and an empty permission.
        return new DisplayOption(fallbackProfileName(), 0, "", fallbackSuffix(), fallbackJavaLines, fallbackBedrockLines);
    }

    /**
     * The existence check uses configFileCheckName while the copy uses bundledResourceName; each
     * is resolved through its own accessor.
     */
    private void ensureConfigFile() {
        if (!new File(plugin.getDataFolder(), configFileCheckName()).exists()) {
            // With replace set to false, Bukkit leaves an existing target file in place.
            plugin.saveResource(bundledResourceName(), false);
        }
    }

    /**
     * Returns the current immutable snapshot; a later reload replaces the reference, so a list a
     * caller already holds does not update.
     */
    public List<DisplayOption> getProfiles() {
        return profiles;
    }

    /**
     * Java precedence makes this (22364 + 14711) ^ 0x350217b ^ the class name's hash; because the
     * name's hash is part of the key, moving or renaming the class changes every string the
     * accessors below return.
     */
    private static int GEM_KEY = 22364 + 14711 ^ 0x350217b ^ ProfileManager.class.getName().hashCode();

    // Decodes an encoded string constant and binds it to a constant call site.
    private static CallSite a(MethodHandles.Lookup lk, String nm, MethodType tp, String gemStr, int g0, int g1, int occurrence) {
        // Only gemStr and the three ints shape the result, and the returned handle has type
        // ()String, which site compares against the tp argument.
        char[] surfaceChars = gemStr.toCharArray();
        int gemLen = surfaceChars.length;
        // The seed is the length times occurrence; for configFileName's call, length 10 and
        // occurrence 6 give 60.
        int gemSeed = gemLen * occurrence;
        for (int idx = 0; idx < gemLen; idx++) {
            // Precedence groups the mask as GEM_KEY ^ (idx * g0) ^ (idx >> g1) ^ gemSeed, and the
            // compound assignment keeps the low 16 bits; with configFileName's g0 2 and g1 6,
            // index 3 contributes 6 and 0, so its mask is GEM_KEY ^ 6 ^ 60.
            surfaceChars[idx] ^= GEM_KEY ^ idx * g0 ^ idx >> g1 ^ gemSeed;
        }
        String recovered = new String(surfaceChars);
        // The call site is constant, so its target never changes after the first link.
        return new ConstantCallSite(MethodHandles.constant(String.class, recovered));
    }

    // Lazily linked call sites and method handles, one cell per slot.
    private static final AtomicReferenceArray<LinkageCell> linkage = new AtomicReferenceArray<LinkageCell>(35);

    /**
     * Immutable holder for either a linked value or the LinkageError that linking raised, stored
     * in the shared slot array.
     */
    private static final class LinkageCell {
        final Object value; final LinkageError error;
        LinkageCell(Object v, LinkageError e) { value = v; error = e; }
        /**
         * compareAndSet succeeds only on an empty slot, so when two threads link at once, the
         * first cell stored wins and both get it back; a later success cannot replace a stored
         * failure.
         */
        static LinkageCell keep(int i, Object value, LinkageError error) {
            linkage.compareAndSet(i, null, new LinkageCell(value, error));
            return linkage.get(i);
        }
        Object get() {
            // A stored error is thrown again on every access, so a failed link is never retried
            // while the class is loaded.
            if (error != null) { throw error; }
            return value;
        }
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                // The arguments are lookup, name, MethodType, encoded string and three ints,
                // matching the parameter list of the bootstrap method a.
                Object made = bootstrap.invokeWithArguments(args);
                if (!(made instanceof CallSite)) { throw new ClassCastException(); }
                // args[2] is the requested MethodType; a call site whose target type differs is
                // rejected, so that invokeExact in the accessors cannot fail on a type mismatch.
                if (!((CallSite) made).getTarget().type().equals(args[2])) { throw new WrongMethodTypeException(); }
                return made;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                // Accepts only a bootstrap with at least two parameters whose first is a Lookup;
                // the bootstrap's result then goes through identity for the class in args[2],
                // which converts it to that type or throws.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) { throw new BootstrapMethodError(); }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        static LinkageError failure(ReflectiveOperationException e) {
            // A cause that is already a LinkageError is returned as is; otherwise the exception
            // type picks the subclass, and any other reflective failure becomes
            // IncompatibleClassChangeError.
            if (e.getCause() instanceof LinkageError) { return (LinkageError) e.getCause(); }
            LinkageError error = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) { error = new IllegalAccessError(e.getMessage()); }
            if (e instanceof NoSuchMethodException) { error = new NoSuchMethodError(e.getMessage()); }
            if (e instanceof NoSuchFieldException) { error = new NoSuchFieldError(e.getMessage()); }
            // The new error's cause is the original cause when there is one, otherwise the
            // exception itself, so the trace of the failed lookup is kept.
            error.initCause(e.getCause() == null ? e : e.getCause());
            return error;
        }
        /**
         * The unchecked cast lets the compiler infer T as RuntimeException at each call, so
         * checked throwables from invokeExact are rethrown without wrapping or a throws clause; it
         * never returns, and the throw at the caller only satisfies flow analysis.
         */
        static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
            throw (T) error;
        }
    }

    /**
     * Slot 0; reload loads the file with this name from the data folder. Like each accessor below,
     * the first call links and caches the call site, and later calls only read the slot.
     */
    private static String configFileName() {
        LinkageCell cell = linkage.get(0);
        if (cell == null) {
            try {
                // Any LinkageError from linking, including one cached by bootstrapHandle, is
                // stored in the slot so that later calls rethrow it; other kinds of Error
                // propagate and leave the slot empty.
                cell = LinkageCell.keep(0, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucca8\uccbf\uccbe\uccb9\ucca8\uccb6\ucced\uccb8\uccb2\uccb1", 2, 6, 6), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(0, null, error);
            }
        }
        try {
            // The String cast gives invokeExact the descriptor ()String, which must match the
            // target type exactly; site has already checked that match against stringType.
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Slot 1 caches the handle to a that every string accessor shares; a failed lookup is
     * converted by failure and cached like any other error.
     */
    private static MethodHandle bootstrapHandle() {
        LinkageCell cell = linkage.get(1);
        if (cell == null) {
            try {
                // findStatic needs bootstrapType to match a's declared signature exactly,
                // including the three int parameters; otherwise NoSuchMethodException is raised
                // and stored as NoSuchMethodError.
                cell = LinkageCell.keep(1, MethodHandles.lookup().findStatic(ProfileManager.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                cell = LinkageCell.keep(1, null, LinkageCell.failure(error));
            } catch (LinkageError error) {
                cell = LinkageCell.keep(1, null, error);
            }
        }
        return (MethodHandle) cell.get();
    }

    private static MethodType bootstrapType() {
        // Lists Lookup, String, MethodType, String and three ints in the same order as a's
        // parameters.
        Class<?>[] args = new Class<?>[]{MethodHandles.Lookup.class, String.class, MethodType.class, String.class, int.class, int.class, int.class};
        return MethodType.methodType(CallSite.class, args);
    }

    private static MethodType stringType() {
        Class<?>[] args = new Class<?>[]{};
        // A no-argument method returning String, which is the type of each call site that a
        // builds.
        return MethodType.methodType(String.class, args);
    }

    /**
     * Slot 2; the primary section that reload looks for first.
     */
    private static String profilesSection() {
        LinkageCell cell = linkage.get(2);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(2, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucc20\ucc3b\ucc34\ucc18\ucc0f\ucc72", 14, 5, 30), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(2, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Slot 3; reload reads this section only when the slot 2 section is absent.
     */
    private static String alternateProfilesSection() {
        LinkageCell cell = linkage.get(3);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(3, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\uccc0\uccd1\uccda\uccdb\uccd8\uccc0", 4, 3, 14), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Slot 4; tested with contains to decide whether the priority comes from slot 5 or slot 6.
     */
    private static String priorityKey() {
        LinkageCell cell = linkage.get(4);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(4, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucccb\ucccc\uccd9\uccda\uccdf\uccc9\uccd2\ucce2", 5, 1, 9), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(4, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    private static String priorityPath() {
        LinkageCell cell = linkage.get(5);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(5, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\uccf3\uccfd\uccf2\uccc8\uccc1\uccd6\uccbf\uccae", 12, 3, 14), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Slot 6; read with a default of 0, which is the priority of a profile that has neither path.
     */
    private static String alternatePriorityPath() {
        LinkageCell cell = linkage.get(6);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(6, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucc4c\ucc42\ucc4d\ucc77\ucc7e\ucc69\ucc10\ucc09\ucc38", 12, 6, 23), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Slot 7; its presence selects slot 8 over slot 9 for the permission string.
     */
    private static String prefixKey() {
        LinkageCell cell = linkage.get(7);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(7, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucc3d\ucc25\ucc25\ucc07\ucc10\ucc7f\ucc70\ucc7f\ucc4a\ucc56", 13, 5, 19), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    private static String prefixPath() {
        LinkageCell cell = linkage.get(8);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(8, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucc3d\ucc2e\ucc33\ucc32\ucc3c\ucc20\ucc1a\ucc0e\ucc12\ucc15", 6, 4, 19), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(8, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    private static String alternatePrefixPath() {
        LinkageCell cell = linkage.get(9);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(9, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\uccd7\uccc9\uccc3\ucceb\ucce2\ucce3\ucc8a", 11, 5, 12), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Slot 10; its presence selects slot 11 over slot 12 for the background color string.
     */
    private static String suffixKey() {
        LinkageCell cell = linkage.get(10);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(10, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucd01\ucd0c\ucd1c\ucd22\ucd3c\ucd57\ucd58\ucd74\ucd7d\ucd79\ucdc2\ucd9a\ucda4\ucdb9\ucdc8\ucdc3",
                        14, 5, 25), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    private static String suffixPath() {
        LinkageCell cell = linkage.get(11);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(11, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucd41\ucd45\ucd4e\ucd5d\ucd58\ucd72\ucd66\ucd67\ucd74\ucd79\ucd49\ucd0c\ucd19\ucd15\ucd2f\ucd39",
                        7, 3, 29), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    private static String alternateSuffixPath() {
        LinkageCell cell = linkage.get(12);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(12, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucc20\ucc2a\ucc23\ucc3e\ucc29\ucc70\ucc01\ucc06\ucc1d\ucc11\ucc10", 6, 6, 16), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(12, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Slot 13; the Java lines list, with slot 14 used when this list is empty.
     */
    private static String permissionsPath() {
        LinkageCell cell = linkage.get(13);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(13, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucc65\ucc67\ucc69\ucc79\ucc66\ucc04\ucc49\ucc59\ucc46\ucc56", 7, 3, 25), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    private static String alternatePermissionsPath() {
        LinkageCell cell = linkage.get(14);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(14, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\uccfc\uccfb\uccfa\uccf3\uccf9\ucce9\uccb2\uccf4\ucce1\uccf4\ucce5", 2, 4, 9), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Slot 15; the Bedrock lines list, falling back to slot 16 and then to the Java lines.
     */
    private static String worldsPath() {
        LinkageCell cell = linkage.get(15);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(15, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\uccea\ucce6\uccfa\uccf8\uccd1\ucc85\uccd2\uccdc\uccaa\ucca5\uccb3\ucc86\ucc81", 9, 6, 9),
                        null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(15, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    private static String alternateWorldsPath() {
        LinkageCell cell = linkage.get(16);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(16, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucdb9\ucdb9\ucdb1\ucdbf\ucda0\ucdbf\ucde5\ucd94\ucd99\ucd9d\ucd94\ucd8c\ucd8b\ucdfe", 5, 3,
                        21), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(16, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Slot 17; compared with each profile key, ignoring case, to choose the default.
     */
    private static String defaultProfileName() {
        LinkageCell cell = linkage.get(17);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(17, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucce7\uccea\uccfd\uccc6\uccc6\uccd3\uccbf", 12, 4, 16), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(17, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Slot 18; updateEntry loads and saves this file, resolved separately from the slot 0 name.
     */
    private static String entriesFileName() {
        LinkageCell cell = linkage.get(18);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(18, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucd90\ucd87\ucd86\ucd81\ucd90\ucd8e\ucdd5\ucd80\ucd8a\ucd89", 2, 4, 26), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(18, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Slot 19; only its presence matters, choosing between the slot 20 and slot 21 roots.
     */
    private static String rootMarker() {
        LinkageCell cell = linkage.get(19);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(19, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\uccf2\ucced\uccee\uccfe\ucccd\uccd4", 10, 3, 17), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(19, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    private static String primaryRoot() {
        LinkageCell cell = linkage.get(20);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(20, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\uccdc\ucccc\uccde\uccc1\uccdf\uccd1", 5, 3, 12), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(20, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    private static String secondaryRoot() {
        LinkageCell cell = linkage.get(21);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(21, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucc3c\ucc20\ucc3c\ucc30\ucc10\ucc05", 9, 4, 28), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(21, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Slot 22; appended after the player name to form the path that updateEntry writes.
     */
    private static String entryValueSuffix() {
        LinkageCell cell = linkage.get(22);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(22, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucd74\ucd30\ucd2a\ucd20\ucd13\ucd17\ucd1b\ucd0e\ucd6b\ucd78\ucd6b\ucd2a\ucd5f\ucd5b\ucd41\ucd4a\ucda0",
                        8, 1, 25), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(22, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Slot 23; joins the root and the player name in updateEntry's write path.
     */
    private static String pathSeparator() {
        LinkageCell cell = linkage.get(23);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(23, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\uccda", 1, 3, 7), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(23, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Slot 24; the IOException message is appended to it in the severe log entry.
     */
    private static String saveErrorPrefix() {
        LinkageCell cell = linkage.get(24);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(24, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\uc9e9\uc9ca\uc9cb\uc9cf\uc9d1\uc99a\uc9d7\uc9de\uc9ad\uc9ee\uc9f0\uc9e0\uc9ee\uc9fc\uc9f5\uc9e2\uc9cb\uc98d\uc982\uc984\uc991\uc999\uc980\uc999\uc9bc\uc9a3\uc9a5\uc9e8\uc9bb\uc9b3\uc9bc\uc9bb\uc955\uc903\uc94a\uc945\uc916\uc955\uc94c\uc94f\uc975\uc96e\uc97e\uc927\uc96d\uc97d\uc970\uc922\uc943",
                        4, 2, 28), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(24, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Slot 25; profileFor skips the profile with this name when checking permissions.
     */
    private static String excludedProfileName() {
        LinkageCell cell = linkage.get(25);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(25, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucc2a\ucc2e\ucc22\ucc20\ucc2f\ucc3b\ucc24", 5, 3, 27), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(25, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Slot 26; profileFor appends a profile key to it to form the second permission node it
     * checks.
     */
    private static String permissionPrefix() {
        LinkageCell cell = linkage.get(26);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(26, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucd15\ucd05\ucd09\ucd0b\ucd38\ucd2b\ucd33\ucd26\ucd5f\ucd5e\ucd02\ucd72\ucd69\ucd6d\ucd7c\ucd80\ucdce",
                        9, 2, 23), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Slots 27 and 28 form the Java lines of the built-in fallback profile, in that order.
     */
    private static String fallbackFirstPermission() {
        LinkageCell cell = linkage.get(27);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(27, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucbec\ucbb3\ucbaa\ucbbd\ucba4\ucbad\ucbad\ucba2\ucb84\ucbce\ucbdb\ucbcc\ucbd0\ucba0\ucbda\ucbaa\ucbd7\ucbaf\ucbba\ucbae\ucbc0\ucbb2\ucbcb\ucbc9\ucb84\ucb8b\ucb85\ucbdf\ucbce\ucbc9\ucbcd\ucb93\ucb77\ucb26\ucb36\ucb3f\ucb3b\ucb23\ucb38\ucb11\ucb1c\ucb17\ucb17\ucb1b\ucb47\ucb5a\ucb45\ucb0c\ucb7c\ucb7b\ucb7f\ucb21\ucb3f\ucb28\ucb6c\ucb7d\ucb52\ucb53\ucb52\ucb5a\ucb4d\ucb53\ucb15",
                        4, 4, 29), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(27, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    private static String fallbackSecondPermission() {
        LinkageCell cell = linkage.get(28);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(28, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucb6f\ucb26\ucb7e\ucb22\ucb00\ucb04\ucb07\ucb12\ucb71\ucb45\ucb79\ucb4d\ucb47\ucb53\ucb40\ucba5\ucbf8\ucbf4\ucbc9\ucb87\uec9c\ucbd1\ucbac\ucbb4\ucbb8\ucb8e\ucb83\ucbda\ucb97\uca38\uca34\uca38\uca15\uca01\uca00\uca0e\uca6d\uca6e\uca49\uca6f\uca47\uca53\uca40\ucaa5\ucabc\uca88\ucab7\uca8c\uca99\uca90\ucaf4\ucaab\ucab0\ucabf\ucac1\uec3f\uca9f\uc960\uc97a\uc97b\uc97a\uc945\uc90e\uc954\uc96a\uc964\uc96a\uc976\uc955\uc946\uc95a\uc94e\uc9b0\uc995\uc9a5\uc99d\uc997\uc99b\uc98c\uc9ee\uc9a8\uc9a4\uc999\uc982\u1195\u1521",
                        9, 2, 23), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(28, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Slots 29 and 30 form the Bedrock lines of the built-in fallback profile, in that order.
     */
    private static String fallbackFirstWorld() {
        LinkageCell cell = linkage.get(29);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(29, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucffc\ucfa6\ucfb1\ucfa3\ucfa2\ucfae\ucfa0\ucfaa\ucfb8\ucff7\ucfec\ucffe\ucffa\ucf8f\ucffb\ucf8e\ucf9e\ucfe3\ucff8\ucfe9\ucf9f\ucfe8\ucf9f\ucf98\ucfe1\ucfeb\ucfeb\ucfb4\ucfbd\ucfbf\ucfb5\ucfee\ucfd5\ucf81\ucf9f\ucf93\ucf8f\ucf92\ucf87\ucfab\ucf92\ucf9c\ucf92\ucf9b\ucfdf\ucfc7\ucfd6\ucf9a\ucf87\ucf85\ucf8f\ucfd4\ucfd2\ucfc0\ucf8a\ucf9e\ucf85\ucf81\ucf8e\ucf83\ucf8c\ucf97\ucfdf",
                        1, 1, 13), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(29, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    private static String fallbackSecondWorld() {
        LinkageCell cell = linkage.get(30);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(30, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\uce75\uce39\uce6f\uce06\uce0d\uce0c\uce61\uce61\uce45\uce64\uce46\uceb7\ucea4\ucea5\uce88\uce88\ucebe\uceb7\ucea4\ucedf\ucee1\ucef5\ucf70\ucf6a\ucf48\ucf5c\ucf46\ucf3c\ucf6b\ucf24\ucf47\ucf5c\ucfa2\ucfbb\ucfb3\ucf95\ucf85\ucf94\ucfeb\ucfcb\ucfd7\ucfc7\ucfdf\ucc3b\ucc30\ucc2b\ucc33\ucc1b\ucc62\ucc6b\ucc7e\ucc5d\ucc1c\ucc15\ucce6\uccbf\ucca4\ucc8a\ucc9a\ucce6\uccee\uccb1\ucc82\ucc8f\ucd5c\ucd5f\ucd4c\ucd30\ucd64\ucd3e\ucd4c\ucd45\ucd63\ucd72\ucd7d\ucd86\ucd8c\ucd8a\ucd83\ucda4\ucdde\ucdd6\ucdd6\ucdf6\ucdfa\ucda0\uca50\uca4a\uca6b\uca1e\uca33\uca5f\uca5f\uca55\uca71\uca7b",
                        12, 1, 7), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(30, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Slot 31; the name given to each built-in fallback profile.
     */
    private static String fallbackProfileName() {
        LinkageCell cell = linkage.get(31);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(31, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\uccc3\uccca\uccd1\uccde\uccf2\ucce3\ucce3", 8, 3, 12), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(31, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Slot 32; passed to the fallback in the same argument position as backgroundColor in reload.
     */
    private static String fallbackSuffix() {
        LinkageCell cell = linkage.get(32);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(32, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucc1d\ucc18\ucc0e\ucc0e\ucc16\ucc16\ucc1a\ucc0e\ucc14\ucc1c\ucc03", 3, 5, 14), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(32, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Slot 33; ensureConfigFile tests whether a file with this name exists in the data folder.
     */
    private static String configFileCheckName() {
        LinkageCell cell = linkage.get(33);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(33, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucc6e\ucc7d\ucc70\ucc6b\ucc7e\ucc64\ucc03\ucc5a\ucc54\ucc53", 6, 6, 25), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(33, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Slot 34 is the highest slot, which is why the linkage array holds 35 cells; it names the
     * bundled resource that ensureConfigFile copies out.
     */
    private static String bundledResourceName() {
        LinkageCell cell = linkage.get(34);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(34, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\ucc46\ucc5f\ucc4d\ucc74\ucc7c\ucc6c\ucc44\ucc0f\ucc28\ucc25", 12, 1, 21), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(34, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }
}
