/*
 * Decides whether a Bukkit player counts as vanished by checking, in order, the entity's invisible
 * flag, an invisibility potion effect, values under a fixed set of metadata keys, and up to three
 * other plugins reached through reflection. Plugin probing runs once under the class lock and
 * stores the found Method objects in static fields. A volatile initialized flag marks the probe as
 * done, and clearCache or resetAll drop it so the next check probes again. Results are cached per
 * player UUID for half a second. The plugin, class and method names, metadata keys, accepted texts
 * and debug labels come from per-string accessors that link a call site through the static method
 * a, decode the text with the class seed, and keep the result or the linkage error in a shared
 * slot array.
 */
package vanish;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffectType;

public final class VanishDetector {

    // Must be set before any string below is decoded
    private static int seed = 30882 + 27008 ^ 0x204fea11 ^ VanishDetector.class.getName().hashCode();

    // Metadata keys that may carry a vanish flag
    private static final String[] metadataKeys = new String[]{
            metadataKey0(),
            metadataKey1(),
            metadataKey2(),
            metadataKey3(),
            metadataKey4()
    };

    /**
     * 500_000_000 ns is 0.5 s. A result computed at nanoTime t is reused while later reads are
     * below t + 500_000_000.
     */
    private static final long CACHE_TTL_NANOS = 500_000_000L;
    /**
     * Keyed by player UUID. An entry is overwritten rather than removed when it goes stale, so it
     * stays in the map until that player is checked again, invalidated, or clearCache runs.
     */
    private static final Map<UUID, CacheEntry> vanishCache = new ConcurrentHashMap<>();

    /**
     * Volatile so the lock-free read in checkVanishedUncached sees a probe that another thread has
     * finished. While it is true, detectHooks returns at once.
     */
    private static volatile boolean initialized = false;

    /**
     * Set only after both reflective lookups of the first probe succeed. pluginInstance may
     * already be assigned when a later lookup throws, so readers gate on this flag as well.
     */
    private static boolean pluginHookReady = false;
    private static Object pluginInstance = null;
    /**
     * A public method of the first plugin's class that takes a Player. pluginStatusMethod is a
     * no-arg method found on this method's declared return type and is called on the object it
     * returns.
     */
    private static Method pluginVanishMethod = null;
    private static Method pluginStatusMethod = null;

    private static boolean secondHookReady = false;
    /**
     * Static method taking a Player, so it is invoked with a null receiver.
     */
    private static Method secondHookMethod = null;

    private static boolean thirdHookReady = false;
    /**
     * Start of a four-step chain: the static getter yields the plugin object, the manager method
     * is called on that object, the lookup is called on the manager with the player, and the
     * status method is called on the lookup's result.
     */
    private static Method thirdHookGetter = null;
    private static Method thirdHookManager = null;
    private static Method thirdHookLookup = null;
    private static Method thirdHookStatus = null;

    private VanishDetector() {
    }

    /**
     * Probes only when no probe has completed since the last clearCache. Once initialized is true
     * this call does nothing, so a plugin enabled later is seen only after resetAll or clearCache.
     */
    public static synchronized void refresh() {
        detectHooks();
    }

    /**
     * Clears and re-probes under a single hold of the class lock, so no other synchronized caller
     * runs between the two steps. The lock is reentrant, so the nested synchronized calls do not
     * block.
     */
    public static synchronized void resetAll() {
        clearCache();
        detectHooks();
    }

    /**
     * Drops all hook state and the initialized flag as well as the cached results. The next
     * uncached check therefore starts a fresh probe through refresh.
     */
    public static synchronized void clearCache() {
        vanishCache.clear();
        initialized = false;
        pluginHookReady = false;
        pluginInstance = null;
        pluginVanishMethod = null;
        pluginStatusMethod = null;
        secondHookReady = false;
        secondHookMethod = null;
        thirdHookReady = false;
        thirdHookGetter = null;
        thirdHookManager = null;
        thirdHookLookup = null;
        thirdHookStatus = null;
    }

    /**
     * Both callers hold the class lock. The three probes are independent: each catch resets only
     * its own ready flag, so a failure in one leaves the others usable.
     */
    private static void detectHooks() {
        if (initialized) {
            return;
        }
        try {
            // The first probe fetches the plugin by name, and the plugin must be enabled before
            // any reflection is tried. A LinkageError thrown by the name accessor also lands in
            // this probe's catch.
            Plugin plugin = Bukkit.getPluginManager().getPlugin(pluginName());
            if (plugin != null && plugin.isEnabled()) {
                pluginInstance = plugin;
                // getMethod finds only public methods, including inherited ones. The status method
                // is then searched on the declared return type, not on the runtime class of the
                // object a call returns.
                pluginVanishMethod = plugin.getClass().getMethod(vanishMethodName(), Player.class);
                pluginStatusMethod = pluginVanishMethod.getReturnType().getMethod(statusMethodName());
                // Assigned last, so if either lookup throws, the flag stays false.
                pluginHookReady = true;
            }
        } catch (Throwable ignored) {
            pluginHookReady = false;
        }

        try {
            // Either of the two named plugins being enabled is enough. The method is taken from a
            // class loaded by name, not from either plugin object.
            if (Bukkit.getPluginManager().isPluginEnabled(secondHookPluginA())
                    || Bukkit.getPluginManager().isPluginEnabled(secondHookPluginB())) {
                // The receiver is evaluated first, so the class name is decoded and the class
                // loaded before the method name is decoded. Either failing ends in the catch
                // below.
                secondHookMethod = Class.forName(secondHookClassName()).getMethod(secondHookMethodName(), Player.class);
                secondHookReady = true;
            }
        } catch (Throwable ignored) {
            secondHookReady = false;
        }

        try {
            // The third probe resolves its whole chain of methods up front, so a missing link
            // anywhere leaves thirdHookReady false rather than failing later on a player check.
            Plugin plugin = Bukkit.getPluginManager().getPlugin(thirdHookPluginName());
            if (plugin != null && plugin.isEnabled()) {
                Class<?> main = Class.forName(thirdHookClassName());
                thirdHookGetter = main.getMethod(thirdHookGetterName());

                // Fails the hook when this class is missing
                Class.forName(thirdHookClassName2());
                thirdHookManager = main.getMethod(thirdHookManagerName());
                // Resolved on declared return types, so the chain holds only if each method is
                // public and declared on the type that the previous method returns.
                thirdHookLookup = thirdHookManager.getReturnType().getMethod(thirdHookLookupName(), Player.class);
                thirdHookStatus = thirdHookLookup.getReturnType().getMethod(thirdHookStatusName());
                thirdHookReady = true;
            }
        } catch (Throwable ignored) {
            thirdHookReady = false;
        }
        // Set after the probes, so a thread that sees it also sees the hooks; each probe catches
        // its own failure, so one that throws is not repeated on every check.
        initialized = true;
    }

    /**
     * Null or offline players return false without touching the cache. Otherwise a fresh cached
     * answer is served, and a miss or a stale entry is recomputed and overwritten. Two threads
     * that miss at the same moment may both compute, and the later put wins.
     */
    public static boolean isVanished(Player player) {
        if (player == null || !player.isOnline()) {
            return false;
        }

        UUID uuid = player.getUniqueId();
        long now = System.nanoTime();

        CacheEntry entry = vanishCache.get(uuid);
        // Example: an entry stored with now 1_000_000_000 has expireNanos 1_500_000_000. A read at
        // 1_499_999_999 hits, and a read at 1_500_000_000 recomputes.
        if (entry != null && now < entry.expireNanos()) {
            return entry.vanished();
        }

        boolean vanished = checkVanishedUncached(player);
        // The half second is measured from the nanoTime taken before the uncached check, not from
        // when that check finished.
        vanishCache.put(uuid, new CacheEntry(vanished, now + CACHE_TTL_NANOS));
        return vanished;
    }

    /**
     * Forces the next isVanished call for this player to recompute. A null player is ignored.
     */
    public static void invalidate(Player player) {
        if (player != null) {
            vanishCache.remove(player.getUniqueId());
        }
    }

    /**
     * Performs the same removal as invalidate.
     */
    public static void invalidateEntry(Player player) {
        if (player != null) {
            vanishCache.remove(player.getUniqueId());
        }
    }

    /**
     * Sources run cheapest first and the first true returns. An exception from the first or second
     * hook counts as not vanished and the next source is tried. The third hook is last, so its
     * failure ends with false.
     */
    private static boolean checkVanishedUncached(Player player) {
        // Either the entity's invisible flag or an active invisibility potion effect counts as
        // vanished, before any metadata or plugin lookup.
        if (player.isInvisible() || player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
            return true;
        }

        if (hasVanishMetadata(player)) {
            return true;
        }

        // Probes lazily, through the synchronized refresh, for callers that never called refresh or
        // resetAll; waits for a probe another thread has begun.
        if (!initialized) {
            refresh();
        }

        // Both conditions are needed because pluginInstance can be non-null while the flag stays
        // false after a failed lookup.
        if (pluginHookReady && pluginInstance != null) {
            try {
                Object status = pluginVanishMethod.invoke(pluginInstance, player);
                // The returned status object must be non-null and its status call must return
                // Boolean.TRUE. Any other value, including a non-Boolean object, counts as not
                // vanished.
                if (status != null && Boolean.TRUE.equals(pluginStatusMethod.invoke(status))) {
                    return true;
                }
            } catch (Throwable ignored) {
            }
        }

        if (secondHookReady && secondHookMethod != null) {
            try {
                // Null receiver because the method was found as a static method. If invoke throws,
                // the exception is swallowed and the third hook is tried.
                Object result = secondHookMethod.invoke(null, player);
                if (Boolean.TRUE.equals(result)) {
                    return true;
                }
            } catch (Throwable ignored) {
            }
        }

        if (thirdHookReady && thirdHookGetter != null) {
            try {
                Object plugin = thirdHookGetter.invoke(null);
                // This is the last source, so returning false at a null step gives the same answer
                // as falling through to the end.
                if (plugin == null) return false;

                Object manager = thirdHookManager.invoke(plugin);
                if (manager == null) return false;

                Object status = thirdHookLookup.invoke(manager, player);
                if (status == null) return false;

                // Only a result equal to Boolean.TRUE counts. A null result or any other object
                // gives false.
                return Boolean.TRUE.equals(thirdHookStatus.invoke(status));
            } catch (Throwable ignored) {
                return false;
            }
        }

        return false;
    }

    /**
     * Returns true when any value under any configured key passes isVanishValue. Keys are scanned
     * in array order and the first hit returns.
     */
    private static boolean hasVanishMetadata(Player player) {
        for (String key : metadataKeys) {
            if (player.hasMetadata(key)) {
                // Bukkit keeps one value per plugin that set this key, so a single value that
                // passes is enough.
                List<MetadataValue> values = player.getMetadata(key);
                for (MetadataValue value : values) {
                    if (isVanishValue(value)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Works in two passes: asBoolean first, then the raw object by type. A false from asBoolean
     * does not decide the result; the raw value is still inspected.
     */
    private static boolean isVanishValue(MetadataValue value) {
        try {
            if (value.asBoolean()) {
                return true;
            }
        } catch (Exception ignored) {
        }

        try {
            Object raw = value.value();

            // A raw Boolean decides outright, so Boolean false returns false without trying the
            // other types.
            if (raw instanceof Boolean bool) {
                return bool;
            }

            if (raw instanceof Number number) {
                // intValue truncates, so 0.9 becomes 0 and counts as false, while 2L or -1 count
                // as true.
                return number.intValue() != 0;
            }

            if (raw instanceof String string) {
                // Trimming and lower-casing with Locale.ROOT make surrounding spaces and letter
                // case irrelevant and keep the server's default locale out of the result. The text
                // is then compared with six fixed accepted values.
                String text = string.trim().toLowerCase(Locale.ROOT);
                return text.equals(truthyValue0())
                        || text.equals(truthyValue1())
                        || text.equals(truthyValue2())
                        || text.equals(truthyValue3())
                        || text.equals(truthyValue4())
                        || text.equals(truthyValue5());
            }
        } catch (Exception ignored) {
        }

        // Any other raw type, a null raw value, or an Exception in either pass gives false.
        return false;
    }

    /**
     * Builds one label-and-value line per detection source plus one metadata line. A null player
     * gets an immutable single-line list; otherwise the method returns a new mutable list.
     */
    public static List<String> debugInfo(Player player) {
        if (player == null) {
            return List.of(nullDebugMessage());
        }

        List<String> lines = new ArrayList<>();
        // isVanished runs first so that, on a cold start, its lazy probe has set the hook flags
        // before the lines below read them. It may serve a cached answer up to half a second old
        // while the following lines read live state.
        lines.add(vanishedLabel() + isVanished(player));
        lines.add(invisibleLabel() + player.isInvisible());
        lines.add(potionLabel() + player.hasPotionEffect(PotionEffectType.INVISIBILITY));
        lines.add(pluginHookLabel() + pluginHookReady);
        lines.add(secondHookLabel() + secondHookReady);
        lines.add(thirdHookLabel() + thirdHookReady);

        // Holds one entry for each configured key present on the player, in metadataKeys order.
        List<String> metadata = new ArrayList<>();
        for (String key : metadataKeys) {
            if (player.hasMetadata(key)) {
                // Each value is rendered by metadataToString and the list is printed through
                // List.toString, so two values give text such as "[true, 1]".
                String values = player.getMetadata(key).stream()
                        .map(VanishDetector::metadataToString)
                        .toList()
                        .toString();
                metadata.add(key + metadataEntrySeparator() + values);
            }
        }

        // When no key is present, the fixed no-metadata text is used; otherwise the entries are
        // joined with the delimiter.
        lines.add(metadataLabel() + (metadata.isEmpty() ? noMetadata() : String.join(joinDelimiter(), metadata)));
        return lines;
    }

    /**
     * String.valueOf renders a null value as "null". A RuntimeException from value() yields the
     * fixed unreadable text instead.
     */
    private static String metadataToString(MetadataValue value) {
        try {
            return String.valueOf(value.value());
        } catch (RuntimeException ignored) {
            return unreadableValue();
        }
    }

    /**
     * Immutable pair of a cached result and the nanoTime from which it is stale.
     */
    private static final class CacheEntry {
        private final boolean vanished;
        private final long expireNanos;

        private CacheEntry(boolean vanished, long expireNanos) {
            this.vanished = vanished;
            this.expireNanos = expireNanos;
        }

        public boolean vanished() {
            return vanished;
        }

        public long expireNanos() {
            return expireNanos;
        }
    }

    /**
     * Holds one shared set of 38 slots: slot 1 holds the bootstrap handle, and slots 0 and 2 to 37
     * hold the call sites of the 37 string accessors. A filled slot never changes, so both a
     * success and a failure are remembered for the life of the class.
     */
    private static final class CallSiteLinker {
        private static final AtomicReferenceArray<CallSiteLinker> cells = new AtomicReferenceArray<>(38);
        /**
         * value is the linked object and error is the LinkageError to throw instead. get checks
         * error first.
         */
        final Object value;
        final LinkageError error;

        CallSiteLinker(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet fills only an empty slot, and the slot is read again afterwards. Racing
         * threads therefore all end up with the first stored result, and later attempts are
         * discarded.
         */
        static CallSiteLinker keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new CallSiteLinker(value, error));
            return cells.get(cell);
        }

        /**
         * Throws the same stored error on every call, so a failed string stays failed and the link
         * is never retried.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * The arguments follow the bootstrap signature: lookup, name and type, then extra values,
         * with arguments[2] as the expected MethodType. The result must be a CallSite whose target
         * type equals that MethodType exactly, or a ClassCastException or WrongMethodTypeException
         * is raised and wrapped.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Handles bootstraps that return a value directly. The handle must take a Lookup first and
         * at least two parameters, and its result goes through an identity handle for the class in
         * arguments[2], which converts or rejects it against that type.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Maps a reflective failure to a LinkageError. A LinkageError cause is returned as is.
         * Otherwise IllegalAccessException, NoSuchMethodException and NoSuchFieldException become
         * their Error counterparts and anything else becomes IncompatibleClassChangeError.
         * Example: a NoSuchMethodException with no cause yields a NoSuchMethodError whose cause is
         * that exception.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) return (LinkageError) thrown.getCause();
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) error = new IllegalAccessError(thrown.getMessage());
            if (thrown instanceof NoSuchMethodException) error = new NoSuchMethodError(thrown.getMessage());
            if (thrown instanceof NoSuchFieldException) error = new NoSuchFieldError(thrown.getMessage());
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * Rethrows any throwable, checked or not, without wrapping, because the cast to T is
         * unchecked. It never returns; the RuntimeException return type lets callers write throw
         * pass(...) as their last statement.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown)
                throws T {
            throw (T) thrown;
        }
    }

    // Looked up by name in bootstrapHandle()
    private static CallSite a(MethodHandles.Lookup lookup,
                              String name,
                              MethodType type,
                              String encoded,
                              int multiplier,
                              int shift,
                              int salt) {
        // toCharArray returns a new array, so the encoded argument is left unchanged.
        char[] cs = encoded.toCharArray();
        int length = cs.length;
        // This term is the same for every character of one string. For example, 8 characters with
        // salt 21 give 168.
        int lengthSalt = length * salt;
        for (int index = 0; index < length; index++) {
            // Example with multiplier 12 and shift 5 at index 3: product is 36 and shifted is 3 >>
            // 5 = 0, so for an 8-character string the key is seed ^ 36 ^ 168.
            int product = index * multiplier;
            int shifted = index >> shift;
            int mixed = seed ^ product;
            // The int key is cast to char, which keeps its low 16 bits, and is XORed into the
            // character. The result depends on seed having been initialised before this runs.
            cs[index] ^= (char) (mixed ^ shifted ^ lengthSalt);
        }

        String decoded = new String(cs);
        // The call site is constant and its target has type ()String, which equals
        // noArgsStringType. That is why the type check in CallSiteLinker.site passes and
        // invokeExact in the accessors returns the decoded text.
        return new ConstantCallSite(MethodHandles.constant(String.class, decoded));
    }

    /**
     * The handle is cached in slot 1. The first call looks up a by name with bootstrapType, and a
     * missing or mismatched method is stored as a LinkageError that every later call throws.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinker linked = CallSiteLinker.cells.get(1);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(1, MethodHandles.lookup().findStatic(VanishDetector.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = CallSiteLinker.keep(1, null, CallSiteLinker.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // Must match the parameter list of a exactly and in order, or findStatic fails with
        // NoSuchMethodException.
        Class<?>[] parameters = new Class<?>[]{MethodHandles.Lookup.class, String.class, MethodType.class, String.class, int.class, int.class, int.class};
        return MethodType.methodType(CallSite.class, parameters);
    }

    private static MethodType noArgsStringType() {
        // This is the exact type of each decoded call site's target, and the accessors'
        // invokeExact calls depend on it.
        Class<?>[] parameters = new Class<?>[]{};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Uses slot 0. The first call links a call site through bootstrapHandle and caches it, and
     * later calls only invoke its constant target. A linkage failure is cached too and thrown
     * again, unwrapped, by every later call. The result becomes the first entry of metadataKeys.
     */
    private static String metadataKey0() {
        CallSiteLinker linked = CallSiteLinker.cells.get(0);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(0, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua299\ua282\ua299\ua2a2\ua2ac\ua2bb\ua2c2\ua2df", 12, 5, 21), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(0, null, error);
            }
        }
        try {
            // The (String) cast and the empty argument list give the call the type ()String, which
            // invokeExact requires to match exactly.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 2 for the second metadata key. Its 19 encoded characters with salt 13 give a
     * per-string term of 247, and shift 1 makes index >> 1 grow every two characters.
     */
    private static String metadataKey1() {
        CallSiteLinker linked = CallSiteLinker.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(2, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua2d5\ua2ce\ua2d8\ua2f3\ua2e8\ua287\ua294\ua289\ua2b0\ua2b2\ua219\ua24c\ua24b\ua271\ua268\ua207\ua200\ua200\ua237", 13, 1, 13), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(2, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 3 for the third key. Shift 6 keeps index >> 6 at 0 across all 12 characters, so
     * only the product with multiplier 10 varies from one index to the next.
     */
    private static String metadataKey2() {
        CallSiteLinker linked = CallSiteLinker.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(3, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua2d4\ua2d0\ua2ca\ua2f6\ua2e9\ua2e4\ua2e5\ua298\ua294\ua285\ua2b6\ua2bd", 10, 6, 20), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 4 for the fourth key. Its 11 characters with salt 29 give a per-string term of
     * 319.
     */
    private static String metadataKey3() {
        CallSiteLinker linked = CallSiteLinker.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(4, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua308\ua304\ua333\ua310\ua331\ua324\ua32d\ua34d\ua340\ua347\ua378", 10, 6, 29), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(4, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 5 for the last key. With multiplier 3, index 10 gives a product of 30.
     */
    private static String metadataKey4() {
        CallSiteLinker linked = CallSiteLinker.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(5, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua26c\ua26a\ua246\ua260\ua272\ua27e\ua264\ua279\ua26f\ua261\ua265", 3, 5, 8), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 6 for the name of the plugin that the first probe fetches. An error thrown here is
     * caught by that probe and leaves the first hook off.
     */
    private static String pluginName() {
        CallSiteLinker linked = CallSiteLinker.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(6, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua27a\ua245\ua25f\ua240\ua277\ua264\ua263\ua262\ua21f\ua219", 9, 1, 12), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 7 for the method looked up on the first plugin's class with a single Player
     * parameter.
     */
    private static String vanishMethodName() {
        CallSiteLinker linked = CallSiteLinker.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(7, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua2b3\ua2bc\ua2ba\ua2a6\ua292\ua2f1\ua2e9", 13, 2, 21), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 8 for the no-arg method looked up on the return type of the method from slot 7.
     */
    private static String statusMethodName() {
        CallSiteLinker linked = CallSiteLinker.cells.get(8);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(8, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua274\ua26d\ua24d\ua275\ua27f\ua27b\ua27c\ua260\ua260\ua262", 3, 5, 9), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(8, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 9 for the first of two plugin names; either one being enabled starts the second
     * probe.
     */
    private static String secondHookPluginA() {
        CallSiteLinker linked = CallSiteLinker.cells.get(9);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(9, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua2f3\ua2d8\ua2ca\ua2e2\ua2e6\ua2b7\ua28f\ua295\ua2a1\ua2a6\ua24a", 13, 4, 21), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 10. It is decoded only when the plugin named in slot 9 is not enabled, because ||
     * short-circuits.
     */
    private static String secondHookPluginB() {
        CallSiteLinker linked = CallSiteLinker.cells.get(10);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(10, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua27f\ua25a\ua244\ua257\ua25a\ua279\ua268\ua248\ua277\ua27f\ua201\ua210\ua212", 7, 3, 8), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 11 for the static method taking a Player on the class from slot 12. It is decoded
     * only after that class has loaded.
     */
    private static String secondHookMethodName() {
        CallSiteLinker linked = CallSiteLinker.cells.get(11);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(11, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua238\ua22f\ua202\ua218\ua213\ua279\ua26c\ua263\ua25a\ua249\ua2b7", 13, 3, 2), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 12 for the class loaded by Class.forName in the second probe. Its 32 characters
     * stay below 64, so with shift 6 the index >> 6 term is 0 throughout.
     */
    private static String secondHookClassName() {
        CallSiteLinker linked = CallSiteLinker.cells.get(12);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(12, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua343\ua348\ua31d\ua354\ua376\ua36f\ua37e\ua30d\ua30e\ua31c\ua32e\ua367\ua33e\ua3d5\ua3c2\ua39f\ua3f1\ua3ec\ua3fd\ua3f0\ua39c\ua39d\ua3d5\ua397\ua3b6\ua3b3\ua24a\ua25a\ua257\ua244\ua25b\ua258", 10, 6, 11), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(12, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 13 for the plugin that must be enabled before the third probe runs. Its 3
     * characters with salt 22 give a per-string term of 66.
     */
    private static String thirdHookPluginName() {
        CallSiteLinker linked = CallSiteLinker.cells.get(13);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(13, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua246\ua24d\ua246", 5, 4, 22), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 14 for the class on which the third probe finds both the static getter and the
     * manager method.
     */
    private static String thirdHookClassName() {
        CallSiteLinker linked = CallSiteLinker.cells.get(14);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(14, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua253\ua259\ua251\ua20c\ua273\ua25d\ua27c\ua26b\ua271\ua22a\ua24d\ua23d\ua232\ua253\ua224\ua224\ua21d", 6, 2, 7), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 15 for the getter, which is invoked with a null receiver and so is used as a
     * static method.
     */
    private static String thirdHookGetterName() {
        CallSiteLinker linked = CallSiteLinker.cells.get(15);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(15, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua36a\ua360\ua369\ua35c\ua343\ua356\ua349\ua354\ua323\ua326\ua338", 8, 5, 30), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(15, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 16 for a class that must load for the third probe to finish, although nothing from
     * it is kept.
     */
    private static String thirdHookClassName2() {
        CallSiteLinker linked = CallSiteLinker.cells.get(16);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(16, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua1f9\ua1f0\ua1fd\ua1bb\ua1d4\ua1f1\ua1ed\ua1c9\ua1c0\ua198\ua1ea\ua1e1\ua1ee\ua1f4\ua190\ua1bf\ua1ac\ua1b8\ua1ae\ua1a2\ua18f\ua1df\ua1a6\ua18a\ua193\ua190\ua172\ua17b\ua166\ua126\ua15f\ua16e\ua15f\ua142\ua151\ua143\ua167\ua146\ua14e\ua13c\ua130\ua137\ua13f", 5, 3, 23), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(16, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 17 for the no-arg method on the main class, invoked on the object the getter
     * returns.
     */
    private static String thirdHookManagerName() {
        CallSiteLinker linked = CallSiteLinker.cells.get(17);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(17, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua3f0\ua3f7\ua3e9\ua3c8\ua3ee\ua3ee\ua3f1\ua3d0\ua3cf\ua3f5\ua3c6\ua3cc\ua3c9\ua3b2\ua3b7\ua3ad", 5, 2, 29), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(17, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 18 for the method on the manager's declared return type that takes a Player.
     */
    private static String thirdHookLookupName() {
        CallSiteLinker linked = CallSiteLinker.cells.get(18);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(18, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua22e\ua22f\ua23b\ua215\ua236\ua223\ua229", 3, 6, 2), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(18, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 19 for the no-arg method on the lookup's return type; a Boolean.TRUE result from
     * it means vanished.
     */
    private static String thirdHookStatusName() {
        CallSiteLinker linked = CallSiteLinker.cells.get(19);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(19, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua212\ua204\ua235\ua23e\ua225\ua22e\ua240\ua247\ua27f\ua272", 12, 3, 6), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(19, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 20 for the first of six accepted lower-case texts. isVanishValue catches only
     * Exception, so a LinkageError from this accessor propagates out of isVanished.
     */
    private static String truthyValue0() {
        CallSiteLinker linked = CallSiteLinker.cells.get(20);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(20, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua21b\ua216\ua20d\ua22a", 11, 1, 10), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(20, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 21. It is compared only when the earlier text did not match, since ||
     * short-circuits, so later slots can stay unlinked until they are needed.
     */
    private static String truthyValue1() {
        CallSiteLinker linked = CallSiteLinker.cells.get(21);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(21, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua225\ua233\ua23b", 10, 3, 9), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(21, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 22. Its 2 characters with salt 22 give a per-string term of 44.
     */
    private static String truthyValue2() {
        CallSiteLinker linked = CallSiteLinker.cells.get(22);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(22, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua204\ua20d", 8, 3, 22), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(22, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 23. With a single character, index, product and shift term are all 0, so the key
     * is seed ^ 23.
     */
    private static String truthyValue3() {
        CallSiteLinker linked = CallSiteLinker.cells.get(23);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(23, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua261", 4, 5, 23), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(23, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 24. Its 8 characters with salt 4 give a per-string term of 32.
     */
    private static String truthyValue4() {
        CallSiteLinker linked = CallSiteLinker.cells.get(24);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(24, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua211\ua20e\ua219\ua216\ua234\ua227\ua232\ua23b", 8, 5, 4), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(24, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 25 for the last accepted text, which is reached only when the other five do not
     * match.
     */
    private static String truthyValue5() {
        CallSiteLinker linked = CallSiteLinker.cells.get(25);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(25, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua2bf\ua2b0\ua2af\ua299\ua28b\ua2fe", 14, 2, 24), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(25, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 26 for the only line that debugInfo returns for a null player.
     */
    private static String nullDebugMessage() {
        CallSiteLinker linked = CallSiteLinker.cells.get(26);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(26, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua275\ua265\ua27c\ua258\ua250\ua24b\ua270\ua23f\ua210\ua205\ua211", 12, 6, 6), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 27 for the prefix of the combined isVanished result line.
     */
    private static String vanishedLabel() {
        CallSiteLinker linked = CallSiteLinker.cells.get(27);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(27, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua2e1\ua2fc\ua2ed\ua2e0\ua2cc\ua2cd\ua286\ua2a2\ua2b3\ua2ac\ua287\ua29c\ua2d2", 10, 5, 16), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(27, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 28 for the prefix of the entity-invisible line. With shift 1, index 7 gives a
     * shift term of 3.
     */
    private static String invisibleLabel() {
        CallSiteLinker linked = CallSiteLinker.cells.get(28);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(28, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua3ee\ua3fa\ua3e0\ua3ef\ua3eb\ua3f5\ua3b0\ua3f3\ua3fe\ua3e5\ua3fe\ua3db\ua3c7\ua3cf\ua3cd\ua3c3\ua389", 3, 1, 27), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(28, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 29 for the prefix of the invisibility potion line.
     */
    private static String potionLabel() {
        CallSiteLinker linked = CallSiteLinker.cells.get(29);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(29, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua36e\ua36e\ua37f\ua37b\ua368\ua34d\ua34f\ua35f\ua353\ua351\ua335\ua333\ua37e\ua32c\ua30a\ua31a\ua31e\ua31f\ua317\ua3bf", 7, 6, 16), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(29, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 30 for the prefix of pluginHookReady, which shows the outcome of the last probe
     * rather than whether a call on the hook succeeds.
     */
    private static String pluginHookLabel() {
        CallSiteLinker linked = CallSiteLinker.cells.get(30);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(30, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua212\ua20a\ua218\ua238\ua221\ua245\ua24a\ua274\ua26b\ua27a\ua2d6\ua285\ua2b0\ua2ae\ua2d8\ua298", 14, 5, 3), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(30, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 31 for the prefix of the second hook's ready flag.
     */
    private static String secondHookLabel() {
        CallSiteLinker linked = CallSiteLinker.cells.get(31);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(31, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua2e3\ua2fe\ua2ef\ua2e2\ua2ce\ua2cf\ua2c8\ua2a3\ua2ac\ua2e2\ua299\ua294\ua282\ua27c\ua224", 10, 4, 14), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(31, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 32 for the prefix of the third hook's ready flag.
     */
    private static String thirdHookLabel() {
        CallSiteLinker linked = CallSiteLinker.cells.get(32);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(32, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua275\ua270\ua269\ua21a\ua252\ua24e\ua23b\ua230\ua273", 11, 6, 9), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(32, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 33 for the text between a metadata key and its bracketed value list. It has a
     * single character, so its key is seed ^ 26.
     */
    private static String metadataEntrySeparator() {
        CallSiteLinker linked = CallSiteLinker.cells.get(33);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(33, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua260", 9, 3, 26), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(33, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 34 for the text shown instead of joined entries when no configured key is present.
     */
    private static String noMetadata() {
        CallSiteLinker linked = CallSiteLinker.cells.get(34);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(34, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua201\ua201\ua203\ua209", 1, 5, 10), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(34, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 35 for the text placed between entries for different keys.
     */
    private static String joinDelimiter() {
        CallSiteLinker linked = CallSiteLinker.cells.get(35);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(35, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua26d\ua26a", 11, 5, 3), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(35, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 36 for the prefix of the metadata line.
     */
    private static String metadataLabel() {
        CallSiteLinker linked = CallSiteLinker.cells.get(36);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(36, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua207\ua206\ua20c\ua210\ua22b\ua227\ua229\ua235\ua21d", 9, 2, 5), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(36, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Uses slot 37, the highest index, which fills the last of the 38 slots; metadataToString
     * returns this text when reading a value throws.
     */
    private static String unreadableValue() {
        CallSiteLinker linked = CallSiteLinker.cells.get(37);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(37, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgsStringType(), "\ua33f\ua377\ua36f\ua372\ua363\ua366\ua360\ua364\ua36b\ua364\ua36e\ua334", 1, 2, 27), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(37, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }
}
