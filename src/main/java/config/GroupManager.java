/*
 * Loads display groups from a YAML file in the plugin's data folder and picks one for a player.
 * Each group has a priority, permission, background colour and separate Java and Bedrock line
 * lists. reload parses a primary section, or a fallback section when the primary is absent, sorts
 * the groups by descending priority and publishes an immutable list and a fallback group through
 * volatile fields. getEntryFor walks that list and returns the first group the player has
 * permission for, while setEntry rewrites one value in the file named by valueFileName and then
 * reloads. Each config key, file name and default text comes from a private static accessor that
 * builds its string once through a bootstrap method and caches the result, or the error, in a
 * shared atomic slot array.
 */
package config;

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

public class GroupManager {

    /**
     * Supplies the data folder for every file lookup, the bundled resource copied by
     * saveDefaultConfig, and the logger used when setEntry fails to save.
     */
    private final TalbeRexPlugin plugin;
    /**
     * Replaced as a whole by reload and never mutated in place, so a reader iterating it sees
     * either the old list or the new one. It is sorted from highest to lowest priority, and it
     * starts as an empty immutable list until the constructor's reload runs.
     */
    private volatile List<DisplayGroup> entries = List.of();
    /**
     * Group returned when no other group matches. It is null only when reload found no groups at
     * all, and getEntryFor covers that case by building a default group.
     */
    private volatile DisplayGroup fallbackEntry;

    public GroupManager(TalbeRexPlugin plugin) {
        this.plugin = plugin;
        // Loads the groups at construction, so getEntries and getEntryFor have data as soon as the
        // constructor returns.
        reload();
    }

    public void reload() {
        // Runs before parsing so that a missing config file is first copied from the plugin's
        // bundled resource.
        saveDefaultConfig();

        // Groups collect in a local list and reach the shared fields only at the end, so readers
        // never see a half-built list.
        final List<DisplayGroup> loaded = new ArrayList<>();
        DisplayGroup defaultEntry = null;

        // Bukkit's loadConfiguration logs problems instead of throwing, so a missing or unreadable
        // file gives an empty configuration and reload simply finds no groups.
        final FileConfiguration config = YamlConfiguration.loadConfiguration(
                new File(plugin.getDataFolder(), dataFileName())
        );

        // The primary section wins. The fallback section is read only when the primary one is
        // absent, and both branches parse each group by the same rules.
        final ConfigurationSection root = config.getConfigurationSection(primarySectionName());
        if (root == null) {
            final ConfigurationSection rootFallback = config.getConfigurationSection(fallbackSectionName());
            if (rootFallback != null) {
                // getKeys(false) returns only the direct children, so each child section becomes
                // exactly one group named by its key.
                for (String key : rootFallback.getKeys(false)) {
                    final ConfigurationSection section = rootFallback.getConfigurationSection(key);
                    // Children that are plain values rather than sections are skipped and produce
                    // no group.
                    if (section == null) continue;

                    // Presence is tested with priorityKey but the value is read from priorityPath.
                    // Bukkit's getInt returns 0 when that path holds no integer, and the fallback
                    // key also defaults to 0.
                    final int priority = section.contains(priorityKey())
                            ? section.getInt(priorityPath())
                            : section.getInt(priorityFallbackKey(), 0);
                    // An empty permission means the group has no explicit node, and getEntryFor
                    // then relies only on the prefixed-name permission.
                    final String permission = section.contains(permissionKey())
                            ? section.getString(permissionPath(), "")
                            : section.getString(permissionFallbackKey(), "");
                    final String backgroundColor = section.contains(backgroundColorKey())
                            ? section.getString(backgroundColorPath(), "")
                            : section.getString(backgroundColorFallbackKey(), "");
                    // getStringList returns an empty list for an absent key, which is what makes
                    // the isEmpty test switch to the fallback key.
                    List<String> javaLines = section.getStringList(javaLinesKey());
                    if (javaLines.isEmpty())
                        javaLines = section.getStringList(javaLinesFallbackKey());
                    List<String> bedrockLines = section.getStringList(bedrockLinesKey());
                    if (bedrockLines.isEmpty())
                        bedrockLines = section.getStringList(bedrockLinesFallbackKey());
                    // Bedrock clients get the Java lines when neither Bedrock key has entries, and
                    // both lists can still be empty.
                    if (bedrockLines.isEmpty()) bedrockLines = javaLines;

                    final DisplayGroup entry = new DisplayGroup(key, priority, permission, backgroundColor, javaLines, bedrockLines);
                    loaded.add(entry);

                    // The match ignores case. If two keys differ only in case, the later one in
                    // iteration order becomes the default.
                    if (key.equalsIgnoreCase(defaultNameKey())) defaultEntry = entry;
                }
            }
        } else {
            // Same per-group rules as the fallback branch above, applied to the primary section.
            for (String key : root.getKeys(false)) {
                final ConfigurationSection section = root.getConfigurationSection(key);
                if (section == null) continue;

                final int priority = section.contains(priorityKey())
                        ? section.getInt(priorityPath())
                        : section.getInt(priorityFallbackKey(), 0);
                final String permission = section.contains(permissionKey())
                        ? section.getString(permissionPath(), "")
                        : section.getString(permissionFallbackKey(), "");
                final String backgroundColor = section.contains(backgroundColorKey())
                        ? section.getString(backgroundColorPath(), "")
                        : section.getString(backgroundColorFallbackKey(), "");
                List<String> javaLines = section.getStringList(javaLinesKey());
                if (javaLines.isEmpty())
                    javaLines = section.getStringList(javaLinesFallbackKey());
                List<String> bedrockLines = section.getStringList(bedrockLinesKey());
                if (bedrockLines.isEmpty())
                    bedrockLines = section.getStringList(bedrockLinesFallbackKey());
                if (bedrockLines.isEmpty()) bedrockLines = javaLines;

                final DisplayGroup entry = new DisplayGroup(key, priority, permission, backgroundColor, javaLines, bedrockLines);
                loaded.add(entry);

                if (key.equalsIgnoreCase(defaultNameKey())) {
                    defaultEntry = entry;
                }
            }
        }

        // Sorts descending by priority. List.sort is stable, so groups with equal priority keep
        // their file order. Example: priorities 5, 10, 5 become 10, 5, 5, with the two 5s in their
        // original order.
        loaded.sort(Comparator.comparingInt(DisplayGroup::priority).reversed());

        // Without a group named by defaultNameKey, the last group after sorting, which has the
        // lowest priority, becomes the fallback. In the example above that is the second 5.
        if (defaultEntry == null && !loaded.isEmpty()) {
            defaultEntry = loaded.get(loaded.size() - 1);
        }

        // List.copyOf makes the published list unmodifiable, so callers of getEntries cannot
        // change the shared state.
        entries = List.copyOf(loaded);
        // Stays null when no groups were loaded.
        fallbackEntry = defaultEntry;
    }

    /**
     * Changes the value stored under one existing group key and returns whether the change was
     * saved. It returns false when the active section or the key is missing, or when the file
     * cannot be written.
     */
    public boolean setEntry(final String key, final String displayName) {
        final File valueFile = new File(plugin.getDataFolder(), valueFileName());
        final FileConfiguration valueConfig = YamlConfiguration.loadConfiguration(valueFile);
        // The presence of rootSectionKey decides which of the two section names the lookup and the
        // write path use.
        final String activeSectionName = valueConfig.contains(rootSectionKey())
                ? rootSectionName()
                : fallbackRootSectionName();
        final ConfigurationSection root = valueConfig.getConfigurationSection(activeSectionName);
        // Only keys that already exist are updated, and no new group is created here.
        if (root == null || !root.contains(key)) return false;

        // The path is the active section name, the separator, the group key and the suffix joined
        // in that order. Bukkit's set creates any missing intermediate sections, and a null
        // displayName removes the value.
        valueConfig.set(activeSectionName + keySeparator() + key + keySuffix(), displayName);

        try {
            // save writes the whole in-memory configuration back over the file.
            valueConfig.save(valueFile);
        } catch (IOException e) {
            // On failure the message is logged and no reload happens, so the groups in memory stay
            // as they were.
            plugin.getLogger().severe(saveFailedPrefix() + e.getMessage());
            return false;
        }

        // Re-parses the data file so that the shared list and fallback reflect the saved change
        // before true is returned.
        reload();
        return true;
    }

    /**
     * Returns the highest-priority group the player qualifies for. A null player gets
     * fallbackEntry directly, which can be null because the defaultEntry step below is skipped.
     */
    public DisplayGroup getEntryFor(final Player player) {
        if (player == null) return fallbackEntry;

        // Iterates in descending priority order, so the first group that matches wins. Example:
        // with vip at 10 and member at 5, a player holding both groups' permissions gets vip.
        for (DisplayGroup e : entries) {
            // The group whose name matches excludedEntryName, ignoring case, is never chosen here,
            // although it can still be the fallback.
            if (e.name().equalsIgnoreCase(excludedEntryName())) continue;
            // The explicit permission is checked only when it is non-empty. Checking an empty node
            // is avoided because it would not identify the group.
            if (!e.permission().isEmpty() && player.hasPermission(e.permission())) return e;
            // Also matches a permission built from the prefix and the group name, so a group with
            // no permission configured can still be granted.
            if (player.hasPermission(permissionPrefix() + e.name())) return e;
        }

        // When reload loaded nothing, a new default group is built on every call rather than
        // cached.
        return fallbackEntry != null ? fallbackEntry : defaultEntry();
    }

    /**
     * Builds a stand-alone group with priority 0, no permission and two lines for each client
     * type. It is not added to entries.
     */
    private DisplayGroup defaultEntry() {
        final List<String> javaLines = List.of(defaultJavaLine1(), defaultJavaLine2());
        final List<String> bedrockLines = List.of(defaultBedrockLine1(), defaultBedrockLine2());
        return new DisplayGroup(defaultEntryName(), 0, "", defaultBackgroundColor(), javaLines, bedrockLines);
    }

    private void saveDefaultConfig() {
        final File file = new File(plugin.getDataFolder(), configFileName());
        if (!file.exists()) {
            // With replace set to false, saveResource does not overwrite an existing file, and it
            // is reached only when the file is missing.
            plugin.saveResource(resourceFileName(), false);
        }
    }

    /**
     * Returns the current immutable snapshot, sorted from highest priority down. A later reload
     * swaps in a new list but leaves snapshots already returned unchanged.
     */
    public List<DisplayGroup> getEntries() {
        return entries;
    }

    /**
     * Mixing value shared by every bootstrap call and set once at class initialisation. In Java, +
     * binds tighter than ^, so the two literals are added before the XORs are applied.
     */
    private static int key = 29676 + 6681 ^ 0x1aacd287 ^ "d.DisplayManager".hashCode();

    // Decodes an XOR-masked string constant into a constant call site.
    private static CallSite bootstrap(
            MethodHandles.Lookup lookup, String name,
            MethodType type, String encoded, int offset, int index, int rotate) {

        // Works on a copy of the characters, so the encoded argument itself is left unchanged.
        char[] characters = encoded.toCharArray();
        int length = characters.length;
        // Constant for the whole string. Example: rotate 21 with a 4-character input gives 84.
        int secondaryKey = (rotate * length);

        // XOR undoes itself, so applying the same mask again gives back the input. The compound
        // assignment narrows the int mask to a 16-bit char. The i >> index term stays 0 for the
        // first 2^index characters, for example the first 16 when index is 4.
        for (int i = 0; i < length; i++)
            characters[i] ^= (key ^ (i * offset)) ^ (i >> index) ^ secondaryKey;

        String decoded = new String(characters);

        // The target is a constant handle of type ()String. invokeBootstrap checks that type, and
        // invokeExact in the accessors depends on it.
        return new ConstantCallSite(MethodHandles.constant(String.class, decoded));
    }

    /**
     * Name of the file reload parses, held in slot 0. Each string accessor follows this pattern:
     * the first call runs the bootstrap and caches the call site, or the LinkageError it threw, so
     * every later call reuses the cached result or rethrows the same error.
     */
    private static String dataFileName() {
        Linkage linked = Linkage.cells.get(0);
        // Two threads can both find the slot empty and both run the bootstrap. store keeps only
        // the first result, and both threads continue with it.
        if (linked == null) {
            try {
                linked = Linkage.store(0, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 5, 4, 21), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(0, null, linkageError);
            }
        }
        try {
            // invokeExact requires the exact type ()String, which the String cast and the empty
            // argument list match.
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            // Any throwable from resolve or the call, including checked ones, is rethrown
            // unchanged and not wrapped.
            throw Linkage.rethrow(throwable);
        }
    }

    /**
     * Resolves the static bootstrap method of this class once and caches it in slot 1. Lookup
     * failures are turned into LinkageErrors and cached, so every accessor fails the same way
     * after that.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.store(1, MethodHandles.lookup().findStatic(
                        GroupManager.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException reflectiveOperationException) {
                linked = Linkage.store(1, null, Linkage.toLinkageError(reflectiveOperationException));
            } catch (LinkageError linkageError) {
                linked = Linkage.store(1, null, linkageError);
            }
        }
        return (MethodHandle) linked.resolve();
    }

    /**
     * Mirrors the parameters of bootstrap, which are Lookup, String, MethodType, the encoded
     * String and three ints, and its CallSite return type.
     */
    private static MethodType bootstrapType() {
        Class<?>[] types = { MethodHandles.Lookup.class, String.class, MethodType.class,
                String.class, int.class, int.class, int.class };

        return MethodType.methodType(CallSite.class, types);
    }

    /**
     * Type of every call-site target: no parameters and a String result.
     */
    private static MethodType noArgStringType() {
        Class<?>[] types = {};
        return MethodType.methodType(String.class, types);
    }

    /**
     * Section reload tries first, held in slot 2.
     */
    private static String primarySectionName() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.store(2, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 7, 1, 28), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(2, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    /**
     * Section reload reads only when the primary section is missing, held in slot 3.
     */
    private static String fallbackSectionName() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.store(3, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 6, 1, 21), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(3, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    /**
     * Key whose presence chooses between priorityPath and priorityFallbackKey, held in slot 4.
     */
    private static String priorityKey() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.store(4, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 9, 6, 16), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(4, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static String priorityPath() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.store(5, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 13, 6, 14), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(5, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static String priorityFallbackKey() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.store(6, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 13, 3, 10), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(6, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    /**
     * Key whose presence chooses how the permission is read, held in slot 7.
     */
    private static String permissionKey() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.store(7, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 14, 4, 22), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(7, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static String permissionPath() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.store(8, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 12, 2, 21), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(8, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static String permissionFallbackKey() {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.store(9, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 9, 1, 24), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(9, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    /**
     * Key whose presence chooses how the background colour is read, held in slot 10.
     */
    private static String backgroundColorKey() {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.store(10, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 9, 1, 9), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(10, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static String backgroundColorPath() {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.store(11, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 4, 2, 4), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(11, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static String backgroundColorFallbackKey() {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.store(12, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 13, 3, 1), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(12, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    /**
     * First list key for Java lines, held in slot 13. The fallback key in slot 14 is read only
     * when this list is empty.
     */
    private static String javaLinesKey() {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.store(13, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 7, 3, 16), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(13, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static String javaLinesFallbackKey() {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.store(14, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 6, 4, 10), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(14, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    /**
     * First list key for Bedrock lines, held in slot 15, followed by the fallback key in slot 16
     * and then the Java lines.
     */
    private static String bedrockLinesKey() {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.store(15, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 3, 2, 25), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(15, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static String bedrockLinesFallbackKey() {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.store(16, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 13, 5, 2), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(16, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    /**
     * Group key, compared ignoring case, that marks the explicit fallback group, held in slot 17.
     */
    private static String defaultNameKey() {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.store(17, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 11, 4, 7), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(17, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    /**
     * File that setEntry loads and saves, held in slot 18.
     */
    private static String valueFileName() {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.store(18, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 1, 6, 25), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(18, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    /**
     * Key whose presence chooses between the two section names in setEntry, held in slot 19.
     */
    private static String rootSectionKey() {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.store(19, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 8, 3, 2), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(19, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static String rootSectionName() {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.store(20, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 8, 2, 1), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(20, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static String fallbackRootSectionName() {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.store(21, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 1, 6, 9), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(21, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    /**
     * Appended after the group key to form the path that setEntry writes, held in slot 22.
     */
    private static String keySuffix() {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.store(22, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 9, 2, 14), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(22, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static String keySeparator() {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.store(23, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 13, 3, 8), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(23, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    /**
     * Text placed before the IOException message in the severe log line, held in slot 24.
     */
    private static String saveFailedPrefix() {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.store(24, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 5, 6, 19), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(24, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    /**
     * Group name that getEntryFor skips when matching, held in slot 25.
     */
    private static String excludedEntryName() {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.store(25, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 14, 1, 30), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(25, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    /**
     * Prefix joined to a group name to form the permission checked in getEntryFor, held in slot
     * 26.
     */
    private static String permissionPrefix() {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.store(26, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 6, 6, 21), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(26, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static String defaultJavaLine1() {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.store(27, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 9, 3, 24), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(27, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static String defaultJavaLine2() {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.store(28, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 6, 3, 20), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(28, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static String defaultBedrockLine1() {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.store(29, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 14, 1, 12), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(29, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static String defaultBedrockLine2() {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.store(30, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 14, 4, 18), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(30, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static String defaultEntryName() {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.store(31, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 14, 1, 15), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(31, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    private static String defaultBackgroundColor() {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.store(32, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 1, 6, 1), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(32, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    /**
     * File whose absence triggers copying the bundled resource, held in slot 33.
     */
    private static String configFileName() {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.store(33, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 6, 5, 26), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(33, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    /**
     * Resource path passed to saveResource, held in slot 34, the last slot in the array.
     */
    private static String resourceFileName() {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.store(34, Linkage.invokeBootstrap(bootstrapHandle(),
                        MethodHandles.lookup(), "", noArgStringType(),
                        "", 2, 6, 16), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.store(34, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.resolve()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.rethrow(throwable);
        }
    }

    // One cached linkage result (value or error) per slot.
    private static final class Linkage {

        /**
         * Slots 0 to 34 are each used by exactly one accessor, so the size of 35 leaves no slot
         * unused and none shared. A null slot means not yet resolved.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(35);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet from null lets only the first writer fill a slot. The value read back may
         * belong to another thread, and that value is the one callers must use.
         */
        static Linkage store(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        /**
         * A cached error is thrown again on every call and is never retried.
         */
        Object resolve() {
            if (error != null) throw error;
            return value;
        }

        /**
         * args follow the bootstrap parameter order, so args[2] is the expected MethodType. A
         * result that is not a CallSite, or whose target type differs, is rejected. Errors pass
         * through unchanged, and any other throwable is wrapped in BootstrapMethodError.
         */
        static Object invokeBootstrap(MethodHandle bootstrap, Object... args) {
            try {
                Object site = bootstrap.invokeWithArguments(args);
                if (!(site instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) site).getTarget().type().equals((MethodType) args[2])) throw new WrongMethodTypeException();
                return site;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Requires a bootstrap with at least two parameters and a Lookup first. It passes the
         * result through an identity handle for the class in args[2], which casts it to that type.
         */
        static Object invokeConstantBootstrap(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * A LinkageError cause is returned as is. Otherwise the exception type picks the matching
         * error, for example NoSuchMethodException becomes NoSuchMethodError, and any other kind
         * becomes IncompatibleClassChangeError. The original cause, or the exception itself when
         * it has none, is attached as the cause.
         */
        static LinkageError toLinkageError(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
            LinkageError error = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) error = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) error = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) error = new NoSuchFieldError(e.getMessage());
            error.initCause(e.getCause() == null ? e : e.getCause());
            return error;
        }

        /**
         * The cast to T is unchecked and erased, so any throwable leaves the method unchanged
         * without being declared. It never returns, and its RuntimeException return type only lets
         * callers write throw.
         */
        static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
