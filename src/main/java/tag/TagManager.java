/*
 * Loads display ranks from a YAML file in the plugin data folder, sorts them by ascending
 * priority, and answers per-player questions: which ranks a player may see and which text to
 * render for Java or Bedrock clients. load() must run before the query methods return anything;
 * until then, and after reset(), the entry list is empty. Players can be pinned to a rank by name
 * in a concurrent map that reloads leave untouched. Every file name, YAML key, permission node and
 * separator comes from the private decodedN() methods, each building its string once through a
 * cached call site and reusing it afterward.
 */
package tag;

import display.entry.DisplayRank;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.bralevan.talberex.TalbeRexPlugin;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Readers use the volatile entry list without locking, so a concurrent load() never exposes a
 * half-built list.
 */
public class TagManager {

    /**
     * Supplies the data folder and the bundled resource copied in by load().
     */
    private final TalbeRexPlugin plugin;
    /**
     * Always an immutable list sorted by priority, replaced in a single write so readers see
     * either the old list or the new one whole.
     */
    private volatile List<DisplayRank> entries = List.of();
    /**
     * Maps a player UUID to the exact stored name of an entry; it is not cleared by reset() or
     * load(), so an assignment can outlive the entry it names.
     */
    private final Map<UUID, String> playerEntries = new ConcurrentHashMap<>();
    private File configFile;
    private FileConfiguration config;

    public TagManager(TalbeRexPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Keeps configFile and the player assignments, so the next load() reads the same path and
     * earlier assignments still apply.
     */
    public void reset() {
        entries = List.of();
        config = null;
    }

    public void load() {
        // The file path is resolved only on the first load and reused afterward.
        if (configFile == null) {
            configFile = new File(plugin.getDataFolder(), decoded0());
        }
        if (!configFile.exists()) {
            // With replace set to false the bundled resource is only copied when the file is
            // missing, so an edited file on disk is never overwritten.
            plugin.saveResource(decoded1(), false);
        }
        config = YamlConfiguration.loadConfiguration(configFile);
        List<DisplayRank> loadedEntries = new ArrayList<>();
        ConfigurationSection configSection = config.getConfigurationSection(decoded2());
        if (configSection != null) {
            // Each direct child key becomes an entry name; nested keys below it are read as that
            // entry's fields.
            for (String name : configSection.getKeys(false)) {
                ConfigurationSection section = configSection.getConfigurationSection(name);
                // Children that are plain values rather than sections are skipped instead of
                // failing the load.
                if (section == null)
                    continue;

                // Missing fields fall back to priority 99 and an empty permission, which means the
                // entry needs no permission at all.
                int priority = section.getInt(decoded3(), 99);
                String permission = section.getString(decoded4(), "");
                String javaDisplay = section.getString(decoded5(), "");
                // The Bedrock text defaults to the Java text, so a section with only the Java key
                // shows the same text on both editions.
                String bedrockDisplay = section.getString(decoded6(), javaDisplay);

                loadedEntries.add(new DisplayRank(name, priority, permission, javaDisplay, bedrockDisplay));
            }
        }
        // Lower numbers sort first: priorities 5, 1 and 99 end up as 1, 5, 99. List.sort is
        // stable, so ties keep the order getKeys returned.
        loadedEntries.sort(Comparator.comparingInt(DisplayRank::priority));
        // The copy is immutable, so getEntries() can hand it out without callers altering the
        // shared list.
        entries = List.copyOf(loadedEntries);
    }

    public List<DisplayRank> getEntries() {
        return entries;
    }

    /**
     * Matching ignores case, so "Vip" finds "VIP"; if two names differ only in case, the one with
     * the lower priority wins because the list is sorted.
     */
    public DisplayRank findEntry(String name) {
        if (name == null || name.isEmpty())
            return null;
        for (DisplayRank entry : entries) {
            if (entry.name().equalsIgnoreCase(name))
                return entry;
        }
        return null;
    }

    /**
     * Returns a fresh mutable list in priority order; a null player yields an empty list rather
     * than an error.
     */
    public List<DisplayRank> getVisibleEntries(Player player) {
        List<DisplayRank> visible = new ArrayList<>();
        if (player == null)
            return visible;
        for (DisplayRank entry : entries) {
            // An entry is hidden only when it has a permission, the player lacks it, and the
            // player also lacks the node from decoded7().
            if (!entry.permission().isEmpty() && !player.hasPermission(entry.permission()) 
                    && !player.hasPermission(decoded7())) {
                continue;
            }
            visible.add(entry);
        }
        return visible;
    }

    /**
     * Resolution order: the pinned entry if it still exists and the player still qualifies,
     * otherwise the first qualifying entry by priority, otherwise "". Example: A (priority 1,
     * needs node x) and B (priority 5, no node); a player without x or the override node who has
     * no assignment gets B's text.
     */
    public String getDisplay(Player player, boolean isBedrock) {
        if (player == null)
            return "";
        UUID uuid = player.getUniqueId();
        String assignedEntry = playerEntries.get(uuid);
        // A stale assignment whose entry vanished on reload, or whose permission was revoked,
        // falls through to the priority scan instead of failing.
        if (assignedEntry != null && !assignedEntry.isEmpty()) {
            DisplayRank entry = findEntry(assignedEntry);
            if (entry != null
                    && (entry.permission().isEmpty() || player.hasPermission(entry.permission())
                            || player.hasPermission(decoded8())))
                return isBedrock ? entry.bedrockDisplay() : entry.javaDisplay();
        }
        // Unlike getVisibleEntries, this stops at the first qualifying entry instead of collecting
        // all of them.
        for (DisplayRank entry : entries) {
            if (!entry.permission().isEmpty() && !player.hasPermission(entry.permission()) 
                    && !player.hasPermission(decoded9()))
                continue;
            return isBedrock ? entry.bedrockDisplay() : entry.javaDisplay();
        }
        return "";
    }

    /**
     * Joins every visible entry's text in priority order, with decoded10() between neighbours and
     * not after the last: three entries give t1 + s + t2 + s + t3. Returns "" when nothing is
     * visible.
     */
    public String getCombinedDisplay(Player player, boolean isBedrock) {
        if (player == null)
            return "";
        List<DisplayRank> visibleEntries = getVisibleEntries(player);
        if (visibleEntries.isEmpty())
            return "";
        StringBuilder combined = new StringBuilder();
        for (int i = 0; i < visibleEntries.size(); i++) {
            DisplayRank entry = visibleEntries.get(i);
            combined.append(isBedrock ? entry.bedrockDisplay() : entry.javaDisplay());
            // Skipping the separator on the last index avoids a trailing separator.
            if (i < visibleEntries.size() - 1)
                combined.append(decoded10());
        }
        return combined.toString();
    }

    /**
     * An unknown name returns false and leaves any earlier assignment in place; permissions are
     * not checked here but on each getDisplay call.
     */
    public boolean assignEntry(UUID playerUuid, String entryName) {
        DisplayRank entry = findEntry(entryName);
        if (entry == null)
            return false;
        // Stores the configured spelling rather than the caller's, so a later lookup matches the
        // entry exactly.
        playerEntries.put(playerUuid, entry.name());
        return true;
    }

    public void unassignEntry(UUID playerUuid) {
        playerEntries.remove(playerUuid);
    }

    /**
     * Returns null when the player has no assignment; the name may refer to an entry that no
     * longer exists.
     */
    public String getAssignedEntry(UUID playerUuid) {
        return playerEntries.get(playerUuid);
    }

    // Decodes an encoded string constant; looked up by name from bootstrapHandle().
    private static CallSite a(MethodHandles.Lookup l, String n, MethodType t, String v, int i0, int i1, int i2) {
        // Works on a copy of the characters, so the input literal itself is not changed.
        char[] d = v.toCharArray();
        // Multiplication binds tighter than XOR, so each mask is key ^ (index*i0) ^ (index>>i1) ^
        // (length*i2). For the one-character literal in decoded10 (i0 8, i1 3, i2 11) the mask at
        // index 0 is key ^ 0 ^ 0 ^ 11. The compound assignment keeps only the low 16 bits.
        for (int index = 0, length = d.length; index < length; index++) d[index] ^= (key ^ (index * i0) ^ (index >> i1)) ^ length * i2;
        String w = new String(d);
        // A ConstantCallSite's target can never be replaced, so every invocation returns the same
        // String instance.
        return new ConstantCallSite(MethodHandles.constant(String.class, w));
    }

    /**
     * The addition happens before the XOR. The key depends on the hashCode of the class's original
     * name, written out so that moving the class keeps every produced string.
     */
    private static int key = 0x57E0 + 0x76F4 ^ 0x796B565C ^ "display2.DisplayManager".hashCode();

    /**
     * Write-once holder for a linked value or the LinkageError raised while linking it, shared by
     * every slot in cells.
     */
    private static final class LinkageCell {
        /**
         * Slot 1 holds the bootstrap handle; slot 0 and slots 2 to 11 hold one call site each for
         * decoded0 to decoded10.
         */
        static final AtomicReferenceArray<LinkageCell> cells = new AtomicReferenceArray<>(12);

        final Object value;
        final LinkageError error;

        LinkageCell(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only fills an empty slot, so when threads race the first stored cell wins,
         * and every caller gets that cell back instead of its own.
         */
        static LinkageCell keep(final int slot, final Object value, final LinkageError error) {
            cells.compareAndSet(slot, null, new LinkageCell(value, error));
            return cells.get(slot);
        }

        /**
         * A stored error is rethrown on every call, so a failed link fails the same way each time
         * instead of being retried.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * arguments[2] is the MethodType requested by the caller; a call site whose target has a
         * different type is rejected before it is cached.
         */
        static Object site(final MethodHandle bootstrap, final Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (made instanceof CallSite) {
                    if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
                        throw new WrongMethodTypeException();
                    }
                    return made;
                } else {
                    // A bootstrap result that is not a CallSite at all is reported as a
                    // ClassCastException, which the catch below wraps.
                    throw new ClassCastException();
                }
            } catch (Error error) {
                // Errors, including the ones thrown above, pass through unchanged; only non-Error
                // throwables get wrapped.
                throw error;
            } catch (Throwable thrown) {
                // Checked exceptions from the bootstrap become BootstrapMethodError, a
                // LinkageError that the decodedN callers catch and cache.
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Variant for a bootstrap that yields a plain constant: the result is checked against the
         * Class in arguments[2] by passing it through an identity handle of that type.
         */
        static Object constant(final MethodHandle bootstrap, final Object... arguments) {
            try {
                // A bootstrap must take at least a Lookup and one more parameter; anything else is
                // refused before being invoked.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Turns a reflective lookup failure into the matching LinkageError so it can be stored in
         * a cell and rethrown later.
         */
        static LinkageError failure(final ReflectiveOperationException exception) {
            // A LinkageError already carried as the cause is returned as is.
            if (exception.getCause() instanceof LinkageError)
                return (LinkageError)exception.getCause();

            // IncompatibleClassChangeError is the fallback; the checks below narrow it for access,
            // method and field lookups.
            LinkageError result = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException)
                result = new IllegalAccessError(exception.getMessage());
            if (exception instanceof NoSuchMethodException)
                result = new NoSuchMethodError(exception.getMessage());
            if (exception instanceof NoSuchFieldException)
                result = new NoSuchFieldError(exception.getMessage());

            // The cause is the underlying exception when there is one, otherwise the reflective
            // exception itself.
            result.initCause(exception.getCause() == null ? exception : exception.getCause());
            return result;
        }

        /**
         * Rethrows any Throwable without declaring it: the cast to T is erased, so checked
         * exceptions escape unwrapped. The return type lets callers write throw pass(t).
         */
        static <T extends Throwable> RuntimeException pass(final Throwable throwable) throws T {
            throw (T)throwable;
        }
    }

    /**
     * Resolves the static method a once and caches it in slot 1; a lookup failure is cached too
     * and rethrown on later calls.
     */
    private static MethodHandle bootstrapHandle() {
        LinkageCell cell = LinkageCell.cells.get(1);
        if (cell == null) {
            try {
                // findStatic needs the exact signature from bootstrapType(), so the parameter
                // lists of a and bootstrapType() must stay in step.
                cell = LinkageCell.keep(1, MethodHandles.lookup().findStatic(TagManager.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                cell = LinkageCell.keep(1, null, LinkageCell.failure(error));
            } catch (LinkageError error) {
                cell = LinkageCell.keep(1, null, error);
            }
        }
        // Throws the cached LinkageError here if the lookup failed.
        return (MethodHandle)cell.get();
    }

    /**
     * Lookup, name, type, the encoded literal, then the three int parameters, returning a
     * CallSite, in the same order as the parameters of a.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
        return MethodType.methodType(CallSite.class, parameters);
    }

    /**
     * The ()String type that site() checks each call site against and that invokeExact relies on.
     */
    private static MethodType stringNoArgsType() {
        Class<?>[] parameters = new Class[0];
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * First call builds a call site from the literal and the three ints and caches it in slot 0;
     * later calls only invoke the cached target.
     */
    private static String decoded0() {
        LinkageCell cell = LinkageCell.cells.get(0);
        if (cell == null) {
            try {
                // The literal and the three ints must match each other; changing either alters the
                // string produced.
                cell = LinkageCell.keep(0, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringNoArgsType(), "\u1c63\u1c71\u1c7f\u1c70\u1c27\u1c4f\u1c53\u1c49", 7, 1, 8), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(0, null, error);
            }
        }
        try {
            // The (String) cast gives the invocation the exact ()String type, which invokeExact
            // needs; any failure, including a cached linkage error, is rethrown unchecked through
            // pass.
            return (String)((CallSite)cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Same pattern as decoded0 using slot 2, since slot 1 belongs to the bootstrap handle; from
     * here on decodedN uses slot N+1.
     */
    private static String decoded1() {
        LinkageCell cell = LinkageCell.cells.get(2);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(2, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringNoArgsType(), "\u1cf3\u1cec\u1cf4\u1cea\u1c81\u1ccc\u1cd6\u1cad", 10, 4, 26), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(2, null, error);
            }
        }
        try {
            return (String)((CallSite)cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 3; its result is the section whose children become entries in load().
     */
    private static String decoded2() {
        LinkageCell cell = LinkageCell.cells.get(3);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(3, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringNoArgsType(), "\u1c73\u1c62\u1c68\u1c78", 4, 4, 20), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(3, null, error);
            }
        }
        try {
            return (String)((CallSite)cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 4; its result is the key read for each entry's priority.
     */
    private static String decoded3() {
        LinkageCell cell = LinkageCell.cells.get(4);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(4, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringNoArgsType(), "\u1c9f\u1c90\u1c9c\u1ca7\u1ca9\u1cc7\u1cd5\u1ccd", 13, 4, 23), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(4, null, error);
            }
        }
        try {
            return (String)((CallSite)cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 5; its result is the key read for each entry's permission.
     */
    private static String decoded4() {
        LinkageCell cell = LinkageCell.cells.get(5);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(5, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringNoArgsType(), "\u1c5f\u1c4f\u1c57\u1c4d\u1c53\u1c44\u1c43\u1c64\u1c6a\u1c6e", 5, 2, 12), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(5, null, error);
            }
        }
        try {
            return (String)((CallSite)cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 6; its result is the key read for the Java display text.
     */
    private static String decoded5() {
        LinkageCell cell = LinkageCell.cells.get(6);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(6, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringNoArgsType(), "\u1c11\u1c18\u1c09\u1c1c", 2, 4, 11), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(6, null, error);
            }
        }
        try {
            return (String)((CallSite)cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 7; its result is the key read for the Bedrock display text.
     */
    private static String decoded6() {
        LinkageCell cell = LinkageCell.cells.get(7);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(7, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringNoArgsType(), "\u1c04\u1c01\u1c06\u1c12\u1c01\u1c0f\u1c01", 2, 6, 7), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(7, null, error);
            }
        }
        try {
            return (String)((CallSite)cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 8; its result is the extra node checked in getVisibleEntries.
     */
    private static String decoded7() {
        LinkageCell cell = LinkageCell.cells.get(8);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(8, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringNoArgsType(), "\u1ce6\u1cf2\u1cf3\u1cc5\u1cd8\u1cb7\u1cba\u1cb3\u1c8a\u1c8f\u1c2e\u1c6c\u1c79\u1c45\u1c5f\u1c2d", 13, 1, 13), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(8, null, error);
            }
        }
        try {
            return (String)((CallSite)cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 9; its result is the extra node checked for a pinned entry in getDisplay.
     */
    private static String decoded8() {
        LinkageCell cell = LinkageCell.cells.get(9);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(9, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringNoArgsType(), "\u1c16\u1c03\u1c01\u1c36\u1c2c\u1c3a\u1c4c\u1c4c\u1c72\u1c66\u1c24\u1c97\u1c85\u1c80\u1cb1\u1caa", 12, 1, 2), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(9, null, error);
            }
        }
        try {
            return (String)((CallSite)cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 10; its result is the extra node checked in the fallback scan of getDisplay.
     */
    private static String decoded9() {
        LinkageCell cell = LinkageCell.cells.get(10);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(10, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringNoArgsType(), "\u1d06\u1d16\u1d1a\u1d18\u1d2a\u1d39\u1d21\u1d34\u1d4e\u1d4f\u1d13\u1d65\u1d6f\u1d7f\u1d70\u1d8e", 9, 4, 19), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(10, null, error);
            }
        }
        try {
            return (String)((CallSite)cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 11, the last cell in the array; its result is the separator placed between texts in
     * getCombinedDisplay.
     */
    private static String decoded10() {
        LinkageCell cell = LinkageCell.cells.get(11);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(11, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringNoArgsType(), "\u1c7c", 8, 3, 11), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(11, null, error);
            }
        }
        try {
            // A cached linkage failure surfaces here on every call, not only the first.
            return (String)((CallSite)cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }
}
