/*
 * Decides whether an online player counts as vanished and caches each answer per UUID for half a
 * second. checkVanished runs cheap checks first: server invisibility, the invisibility potion,
 * then a fixed set of player metadata keys. After those it tries up to three reflective hooks into
 * other plugins, which initHooks resolves once under the synchronized refresh and publishes
 * through the volatile reflectionInitialized flag. Every text value comes from a site$ method:
 * plugin, class and method names, metadata keys, accepted tokens and debug labels. Each site$
 * method decodes its cipher once through a call site built by a and keeps the result in a Linkage
 * slot. debugInfo reports the same inputs as readable lines.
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

public final class VanishCheck {

    /**
     * 500,000,000 ns is 0.5 s. isVanished adds it to the System.nanoTime reading taken at store
     * time to get the absolute expiry.
     */
    private static final long CACHE_NANOS = 500_000_000L;

    /**
     * Holds one check result and the System.nanoTime value at which it stops being served from the
     * cache.
     */
    private record VanishEntry(boolean vanished, long expireNanos) {
    }

    /**
     * Entries are keyed by player UUID and are not evicted on expiry. They are only overwritten by
     * a fresh check or removed by invalidate or invalidateEntry.
     */
    private static final Map<UUID, VanishEntry> cache = new ConcurrentHashMap<>();

    /**
     * Volatile, so a thread that reads true also sees every Method and Object field that initHooks
     * wrote before it set the flag.
     */
    private static volatile boolean reflectionInitialized = false;

    /**
     * First hook: a plugin instance method takes a Player, and a no-argument method on its result
     * gives the state. Only a Boolean.TRUE result counts.
     */
    private static boolean pluginHookEnabled = false;
    /**
     * Set before the method lookups run, so it can be non-null while pluginHookEnabled is false
     * after a failed lookup. checkVanished tests both.
     */
    private static Object pluginInstance = null;
    private static Method pluginVanishMethod = null;
    private static Method pluginStateMethod = null;

    /**
     * Second hook: a static method taking a Player, found by class name. It is resolved only when
     * either of two named plugins is enabled.
     */
    private static boolean staticHookEnabled = false;
    private static Method staticHookMethod = null;

    /**
     * Third hook: a chain of four calls. A static no-argument call gives an instance, a getter on
     * that instance gives a manager, the manager is called with the Player, and a no-argument
     * method on that result gives the state.
     */
    private static boolean apiHookEnabled = false;
    private static Method apiManagerMethod = null;
    private static Method apiGetterMethod = null;
    private static Method apiVanishMethod = null;
    private static Method apiStateMethod = null;

    private VanishCheck() {
    }

    /**
     * Synchronized so that threads racing on first use run the lookups only once. Once the flag is
     * set, later calls return at once and resolve nothing again.
     */
    public static synchronized void refresh() {
        initHooks();
    }

    private static void initHooks() {
        if (reflectionInitialized) {
            return;
        }

        try {
            // getPlugin returns null when no plugin has that name, and the hook also requires the
            // plugin to be enabled at this moment.
            Plugin plugin = Bukkit.getPluginManager().getPlugin(site$6());
            if (plugin != null && plugin.isEnabled()) {
                pluginInstance = plugin;
                // getMethod finds only public methods, inherited ones included, whose single
                // parameter is exactly Player.
                pluginVanishMethod = plugin.getClass().getMethod(site$7(), Player.class);
                // The state method is looked up on the declared return type of the vanish method,
                // not on the runtime class of whatever it returns.
                pluginStateMethod = pluginVanishMethod.getReturnType().getMethod(site$8());
                pluginHookEnabled = true;
            }
        } catch (Throwable ignored) {
            // Any failure, including a missing method or a class-loading error, leaves this hook
            // off. Throwable is caught so that Errors do not escape either.
            pluginHookEnabled = false;
        }

        try {
            // Either of the two plugins being enabled is enough. The class itself is then loaded
            // by name whether or not the plugin that provides it loaded it.
            if (Bukkit.getPluginManager().isPluginEnabled(site$9())
                    || Bukkit.getPluginManager().isPluginEnabled(site$10())) {
                // Class.forName with one argument uses the class loader of VanishCheck, so the
                // target class must be visible from this plugin's loader.
                staticHookMethod = Class.forName(site$12())
                        .getMethod(site$11(), Player.class);
                staticHookEnabled = true;
            }
        } catch (Throwable ignored) {
            staticHookEnabled = false;
        }

        try {
            Plugin plugin = Bukkit.getPluginManager().getPlugin(site$13());
            if (plugin != null && plugin.isEnabled()) {
                // All five lookups in this block must succeed. If any one of them throws,
                // apiHookEnabled stays false even though some Method fields are already set.
                Class<?> apiClass = Class.forName(site$14());
                apiManagerMethod = apiClass.getMethod(site$15());

                // Fails the hook early when the required class is missing
                Class.forName(site$16());

                apiGetterMethod = apiClass.getMethod(site$17());
                // Each link is found on the declared return type of the previous method, so the
                // whole chain is resolved statically before any call is made.
                apiVanishMethod = apiGetterMethod.getReturnType().getMethod(site$18(), Player.class);
                apiStateMethod = apiVanishMethod.getReturnType().getMethod(site$19());

                apiHookEnabled = true;
            }
        } catch (Throwable ignored) {
            apiHookEnabled = false;
        }
        // The flag is set after every lookup, so another thread that sees it also sees the hooks;
        // a failed hook is never retried. Hooks are resolved once per class load; a plugin enabled
        // after that point is not seen.
        reflectionInitialized = true;
    }

    /**
     * Returns false for a null or offline player and caches nothing in that case. Both true and
     * false results are cached, so a change in state can take up to 0.5 s to show unless
     * invalidate or invalidateEntry clears the entry first.
     */
    public static boolean isVanished(Player player) {
        // An offline check is not cached, so a player who rejoins is checked afresh rather than
        // served a stale entry.
        if (player == null || !player.isOnline()) {
            return false;
        }

        UUID uuid = player.getUniqueId();
        long now = System.nanoTime();

        VanishEntry cached = cache.get(uuid);
        // Example: an entry stored when nanoTime read 1,000,000,000 expires at 1,500,000,000. A
        // call at 1,400,000,000 returns the cached value; a call at 1,500,000,000 recomputes.
        if (cached != null && now < cached.expireNanos()) {
            return cached.vanished();
        }

        // Two threads can both miss and both compute. The later put wins, which is harmless
        // because each stores a fresh result with its own expiry.
        boolean vanished = checkVanished(player);
        cache.put(uuid, new VanishEntry(vanished, now + CACHE_NANOS));

        return vanished;
    }

    /**
     * Drops the cached state so the next isVanished call rechecks at once.
     */
    public static void invalidate(Player player) {
        if (player != null) {
            cache.remove(player.getUniqueId());
        }
    }

    /**
     * Same effect as invalidate: the next isVanished call for this player recomputes.
     */
    public static void invalidateEntry(Player player) {
        if (player != null) {
            cache.remove(player.getUniqueId());
        }
    }

    private static boolean checkVanished(Player player) {
        // Cheapest checks first. Either form of server invisibility short-circuits, so metadata
        // and hooks are never consulted and hook initialization may not run.
        if (player.isInvisible() || player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
            return true;
        }

        if (hasVanishMetadata(player)) {
            return true;
        }

        // Hooks are resolved here too, through the synchronized refresh, so isVanished works even
        // if refresh was never called and waits for a setup another thread has begun.
        if (!reflectionInitialized) {
            refresh();
        }

        // Hooks are tried in a fixed order, and a hook that throws or answers anything other than
        // TRUE falls through to the next one.
        if (pluginHookEnabled && pluginInstance != null) {
            try {
                // A null result from the hook counts as not vanished for this hook rather than as
                // an error.
                Object optional = pluginVanishMethod.invoke(pluginInstance, player);
                if (optional != null && Boolean.TRUE.equals(pluginStateMethod.invoke(optional))) {
                    return true;
                }
            } catch (Throwable ignored) {
            }
        }

        if (staticHookEnabled && staticHookMethod != null) {
            try {
                // The null receiver is valid because the method was resolved as static. A
                // non-Boolean or null return simply fails the TRUE test.
                if (Boolean.TRUE.equals(staticHookMethod.invoke(null, player))) {
                    return true;
                }
            } catch (Throwable ignored) {
            }
        }

        // This is the last check, so its early false returns end the method with the same answer
        // the final return would give.
        if (apiHookEnabled && apiManagerMethod != null) {
            try {
                // The chain is walked on every uncached check, so a plugin instance replaced after
                // initialization is picked up here without re-resolving the Methods.
                Object apiInstance = apiManagerMethod.invoke(null);
                if (apiInstance == null) {
                    return false;
                }

                Object vanishManager = apiGetterMethod.invoke(apiInstance);
                if (vanishManager == null) {
                    return false;
                }

                Object stateOptional = apiVanishMethod.invoke(vanishManager, player);
                if (stateOptional == null) {
                    return false;
                }

                // Boolean.TRUE.equals treats null, FALSE and any non-Boolean value alike as not
                // vanished.
                return Boolean.TRUE.equals(apiStateMethod.invoke(stateOptional));
            } catch (Throwable ignored) {
                return false;
            }
        }

        return false;
    }

    private static boolean hasVanishMetadata(Player player) {
        // Returns true on the first key that has any value counting as vanished. Keys with no
        // metadata are skipped without calling getMetadata.
        for (String key : metadataKeys) {
            if (!player.hasMetadata(key)) {
                continue;
            }

            // A key can hold several values, one for each plugin that set it; any single one that
            // says vanished is enough.
            for (MetadataValue metadataValue : player.getMetadata(key)) {
                if (metadataSaysVanished(metadataValue)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Tries asBoolean first. A false result or an exception from it is not final: the raw value is
     * inspected next, so a value that asBoolean rejects can still count as vanished.
     */
    private static boolean metadataSaysVanished(MetadataValue metadataValue) {
        try {
            if (metadataValue.asBoolean()) {
                return true;
            }
        } catch (Exception ignored) {
        }

        try {
            Object value = metadataValue.value();

            if (value instanceof Boolean booleanValue) {
                return booleanValue;
            }

            if (value instanceof Number number) {
                // intValue truncates toward zero, so 0.5 becomes 0 and gives false, while 2.7
                // becomes 2 and gives true.
                return number.intValue() != 0;
            }

            if (value instanceof String stringValue) {
                // Trimming and lowercasing with Locale.ROOT make the comparison ignore padding and
                // case. For example "  ABC " becomes "abc", with no locale-specific case rules
                // applied.
                String normalized = stringValue.trim().toLowerCase(Locale.ROOT);

                return normalized.equals(site$20())
                        || normalized.equals(site$21())
                        || normalized.equals(site$22())
                        || normalized.equals(site$23())
                        || normalized.equals(site$24())
                        || normalized.equals(site$25());
            }

            // Any other value type, null included, counts as not vanished.
            return false;
        } catch (Exception ignored) {
            // Covers a value() implementation that throws, so one bad metadata entry cannot break
            // the whole check.
            return false;
        }
    }

    public static List<String> debugInfo(Player player) {
        if (player == null) {
            // List.of gives an immutable single-line list, unlike the mutable ArrayList returned
            // for a real player.
            return List.of(site$26());
        }

        List<String> result = new ArrayList<>();
        // isVanished runs before the hook flags are read. If it is served from the cache, or
        // returns early on server invisibility, hooks may not be initialized yet and the flags
        // read false.
        result.add(site$27() + isVanished(player));
        // These raw readings are taken after isVanished, so they can differ from a cached result
        // that is up to 0.5 s old.
        result.add(site$28()
                + player.isInvisible());
        result.add(site$29()
                + player.hasPotionEffect(PotionEffectType.INVISIBILITY));
        result.add(site$30()
                + pluginHookEnabled);
        result.add(site$31()
                + staticHookEnabled);
        result.add(site$32()
                + apiHookEnabled);

        List<String> metadataDetails = new ArrayList<>();
        for (String key : metadataKeys) {
            if (player.hasMetadata(key)) {
                // Each value goes through valueToString, so one value that throws shows as
                // fallback text instead of aborting the report.
                String values = String.valueOf(player.getMetadata(key).stream().map(VanishCheck::valueToString).toList());
                metadataDetails.add(key + site$33() + values);
            }
        }
        // With no key present, a placeholder replaces the list. Otherwise the entries are joined
        // with a separator, one entry per key that exists.
        String metadataText = metadataDetails.isEmpty() ? site$34() : String.join(site$35(), metadataDetails);
        result.add(site$36()
                + metadataText);

        return result;
    }

    /**
     * Catches only RuntimeException and returns fixed fallback text. String.valueOf turns a null
     * value into "null".
     */
    private static String valueToString(MetadataValue value) {
        try {
            return String.valueOf(value.value());
        } catch (RuntimeException exception) {
            return site$37();
        }
    }

    /**
     * The key mixes a fixed value with the hash of this class's original name, written out so
     * that moving the class keeps every decoded string. Addition binds tighter than XOR, so the
     * first step is 30909 + 15559 = 46468, which is then XORed with the constant and the hash.
     */
    private static int key = 30909 + 15559 ^ 0x62094693 ^ "p.r_2".hashCode();
    /**
     * This must stay below the key initializer. Static fields are set in source order,
     * and the site$ calls here decode using the key; placed earlier, they would run while the key
     * was still 0.
     */
    private static final String[] metadataKeys = { site$0(), site$1(), site$2(), site$3(), site$4() };

    static {
        if (Integer.compare(55, 55) != 0) {
            throw new IllegalStateException(site$5());
        }
    }

    // Decodes an encoded string constant into a constant call site
    private static CallSite a(MethodHandles.Lookup lookup, String name, MethodType type, String cipher, int mix, int take, int salt) {
        // The char array is a copy, so changing it in place leaves the cipher argument untouched.
        char[] text = cipher.toCharArray();
        int width = text.length;
        // Mixes the string length into every mask. For example, a 10-char cipher with salt 3 gets
        // an offset of 30.
        int offset = width * salt;

        for (int i = 0; i < text.length; i++) {
            // Precedence makes the mask key ^ (i*mix) ^ (i>>take) ^ offset. For i=5, mix=2, take=1
            // and offset 30 that is key ^ 10 ^ 2 ^ 30. The compound assignment keeps only the low
            // 16 bits, and applying the same XOR twice restores the input.
            text[i] ^= key ^ i * mix ^ (i >> take) ^ offset;
        }

        String value = new String(text);
        // MethodHandles.constant yields a ()String handle that always returns the same String,
        // which matches type$1 and so passes the type check in Linkage.site.
        return new ConstantCallSite(MethodHandles.constant(String.class, value));
    }

    /**
     * Supplies the first metadataKeys entry and uses slot 0. The first call builds the call site;
     * later calls reuse the stored Linkage.
     */
    private static String site$0() {
        Linkage cached = Linkage.cells.get(0);
        if (cached == null) {
            try {
                // Linkage.site invokes a with lookup, "_", type$1 and then the cipher, mix, take
                // and salt as the remaining a parameters.
                cached = Linkage.keep(0, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u59b5\u59a7\u59a7\u59a5\u59a4\u59b2\u59b8\u5984", 5, 6, 20), null);
            } catch (LinkageError error) {
                // A failed bootstrap is stored too, so every later call rethrows the same error
                // instead of retrying.
                cached = Linkage.keep(0, null, error);
            }

        }
        // compareAndSet in keep means racing threads all end up with the one Linkage that won the
        // slot.
        try {
            // invokeExact needs the call-site type to be exactly ()String. The (String) cast makes
            // the call match that type.
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            // Rethrows the original Throwable unchanged; pass exists so the statement can be
            // written as a throw.
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Resolves a as a static method handle once and keeps it in slot 1, shared by every site$
     * method.
     */
    private static MethodHandle handle$0() {
        Linkage cached = Linkage.cells.get(1);
        if (cached == null) {
            try {
                cached = Linkage.keep(1, MethodHandles.lookup().findStatic(VanishCheck.class, "a", type$0()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective failures such as NoSuchMethodException are turned into the matching
                // LinkageError, so get reports them the same way as other linkage problems.
                cached = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                cached = Linkage.keep(1, null, error);
            }

        }
        return (MethodHandle) cached.get();
    }

    /**
     * Matches the signature of a parameter for parameter, so findStatic resolves exactly that
     * method.
     */
    private static MethodType type$0() {
        Class<?>[] parameters = { MethodHandles.Lookup.class, String.class, MethodType.class, String.class, int.class, int.class, int.class };
        return MethodType.methodType(CallSite.class, parameters);
    }

    /**
     * No parameters and a String result: the type every decoded call site must have.
     */
    private static MethodType type$1() {
        Class<?>[] parameters = {  };
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Second metadataKeys entry, slot 2.
     */
    private static String site$1() {
        Linkage cached = Linkage.cells.get(2);
        if (cached == null) {
            try {
                cached = Linkage.keep(2, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u5b07\u5b1f\u5b0d\u5b2d\u5b34\u5b50\u5b5f\u5b61\u5b7e\u5b6f\u5bc0\u5b8e\u5bab\u5bba\u5bcf\u5bc3\u5bea\u5be9\u5bfa", 14, 5, 27), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(2, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Third metadataKeys entry, slot 3.
     */
    private static String site$2() {
        Linkage cached = Linkage.cells.get(3);
        if (cached == null) {
            try {
                cached = Linkage.keep(3, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u5814\u581f\u5814\u5827\u5815\u580f\u5807\u583d\u582c\u5832\u5820\u5824", 5, 6, 23), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(3, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Fourth metadataKeys entry, slot 4.
     */
    private static String site$3() {
        Linkage cached = Linkage.cells.get(4);
        if (cached == null) {
            try {
                cached = Linkage.keep(4, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u5951\u5956\u597c\u5954\u5944\u594a\u594e\u5955\u5941\u594d\u594f", 1, 6, 6), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(4, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Fifth and last metadataKeys entry, slot 5.
     */
    private static String site$4() {
        Linkage cached = Linkage.cells.get(5);
        if (cached == null) {
            try {
                cached = Linkage.keep(5, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u580e\u5803\u5832\u5813\u583c\u583b\u5824\u5836\u5855\u5850\u5849", 8, 5, 26), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(5, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    private static String site$5() {
        Linkage cached = Linkage.cells.get(6);
        if (cached == null) {
            try {
                cached = Linkage.keep(6, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u5956\u5941\u595e\u597f\u5962\u597b\u5909\u5902\u5924\u5929\u5979\u59d3\u59d1\u59d0\u59fd\u59f1", 12, 2, 4), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(6, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Name passed to getPlugin for the first hook, slot 7.
     */
    private static String site$6() {
        Linkage cached = Linkage.cells.get(7);
        if (cached == null) {
            try {
                cached = Linkage.keep(7, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u5804\u5830\u5837\u5823\u5825\u583d\u5827\u582d\u5839\u5824", 2, 1, 29), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(7, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Name of the first hook's method that takes a Player, slot 8.
     */
    private static String site$7() {
        Linkage cached = Linkage.cells.get(8);
        if (cached == null) {
            try {
                cached = Linkage.keep(8, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u599e\u5996\u5999\u59b2\u59a2\u59ae\u59b7", 10, 6, 22), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(8, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Name of the no-argument state method on that method's return type, slot 9.
     */
    private static String site$8() {
        Linkage cached = Linkage.cells.get(9);
        if (cached == null) {
            try {
                cached = Linkage.keep(9, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u59f0\u59eb\u59cd\u59fb\u59f2\u59f4\u59ed\u59f7\u59f6\u59f6", 1, 2, 25), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(9, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * First of the two plugin names that can enable the static hook, slot 10.
     */
    private static String site$9() {
        Linkage cached = Linkage.cells.get(10);
        if (cached == null) {
            try {
                cached = Linkage.keep(10, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u582e\u5809\u580e\u581a\u5809\u582c\u5819\u5817\u5818\u5803\u581a", 1, 1, 26), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(10, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Second plugin name for the static hook, slot 11.
     */
    private static String site$10() {
        Linkage cached = Linkage.cells.get(11);
        if (cached == null) {
            try {
                cached = Linkage.keep(11, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u59af\u5983\u5986\u59b8\u59af\u59cd\u59c7\u59ca\u59ec\u59ed\u5918\u5914\u593c", 14, 2, 12), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(11, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Name of the static method that takes a Player, slot 12.
     */
    private static String site$11() {
        Linkage cached = Linkage.cells.get(12);
        if (cached == null) {
            try {
                cached = Linkage.keep(12, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u5964\u5977\u5956\u5978\u595f\u5949\u5948\u595b\u5927\u5930\u5932", 9, 4, 10), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(12, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Fully qualified class name given to Class.forName for the static hook, slot 13.
     */
    private static String site$12() {
        Linkage cached = Linkage.cells.get(13);
        if (cached == null) {
            try {
                cached = Linkage.keep(13, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u59e7\u59eb\u59b6\u59c8\u59cc\u59ba\u59ab\u59b7\u5996\u5993\u5969\u5927\u5978\u595c\u595b\u5969\u592d\u5937\u590e\u5914\u58fe\u58f0\u58b8\u58f5\u58d6\u58a4\u58b5\u58a2\u5889\u58b5\u585a\u5856", 13, 1, 7), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(13, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Plugin name for the third hook, slot 14.
     */
    private static String site$13() {
        Linkage cached = Linkage.cells.get(14);
        if (cached == null) {
            try {
                cached = Linkage.keep(14, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u591f\u5912\u5913", 3, 5, 21), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(14, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Class name holding the static manager method, slot 15.
     */
    private static String site$14() {
        Linkage cached = Linkage.cells.get(15);
        if (cached == null) {
            try {
                cached = Linkage.keep(15, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u59cc\u59ce\u59df\u59aa\u59cf\u5999\u5991\u59be\u59a8\u59fb\u5965\u597d\u5948\u5931\u592f\u5937\u590e", 14, 1, 12), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(15, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Name of the static no-argument method on that class, slot 16.
     */
    private static String site$15() {
        Linkage cached = Linkage.cells.get(16);
        if (cached == null) {
            try {
                cached = Linkage.keep(16, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u596a\u596f\u5977\u5951\u597f\u595d\u5953\u595d\u595b\u5951\u592e", 7, 5, 10), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(16, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Class that must load for the third hook to be enabled, slot 17.
     */
    private static String site$16() {
        Linkage cached = Linkage.cells.get(17);
        if (cached == null) {
            try {
                cached = Linkage.keep(17, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u5ab2\u5ab4\u5aa9\u5ae0\u5aa1\u5a93\u5a87\u5ae4\u5af6\u5aa1\u5af3\u5af7\u5ae6\u5a7b\u5a17\u5a2f\u5a1d\u5a06\u5a00\u5a03\u5a60\u5a27\u5a56\u5a5d\u5a5f\u5a53\u5bb1\u5bb7\u5bb4\u5bd3\u5ba2\u5b84\u5be0\u5bf2\u5bf1\u5bec\u5be6\u5bd0\u5bd0\u5b25\u5b32\u5b3a\u5b12", 10, 1, 22), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(17, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Name of the getter called on the manager instance, slot 18.
     */
    private static String site$17() {
        Linkage cached = Linkage.cells.get(18);
        if (cached == null) {
            try {
                cached = Linkage.keep(18, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u58d4\u58d2\u58cf\u58ef\u58cf\u58c6\u58d2\u58ca\u58e0\u58db\u58fb\u58f0\u58e3\u58e1\u58ef\u58fc", 4, 3, 29), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(18, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Name of the manager method that takes a Player, slot 19.
     */
    private static String site$18() {
        Linkage cached = Linkage.cells.get(19);
        if (cached == null) {
            try {
                cached = Linkage.keep(19, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u59cf\u59cc\u59de\u59fe\u59df\u59c8\u59dc", 1, 6, 29), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(19, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Name of the no-argument state method at the end of the chain, slot 20.
     */
    private static String site$19() {
        Linkage cached = Linkage.cells.get(20);
        if (cached == null) {
            try {
                cached = Linkage.keep(20, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u59d8\u59cf\u59fd\u59f7\u59eb\u5999\u598c\u5982\u59bc\u59a0", 13, 4, 21), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(20, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * First of six normalized tokens that metadataSaysVanished accepts as vanished, slot 21.
     */
    private static String site$20() {
        Linkage cached = Linkage.cells.get(21);
        if (cached == null) {
            try {
                cached = Linkage.keep(21, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u595b\u595c\u5958\u5949", 1, 4, 19), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(21, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Second accepted token, slot 22.
     */
    private static String site$21() {
        Linkage cached = Linkage.cells.get(22);
        if (cached == null) {
            try {
                cached = Linkage.keep(22, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u594e\u5959\u5952", 11, 3, 28), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(22, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Third accepted token, slot 23.
     */
    private static String site$22() {
        Linkage cached = Linkage.cells.get(23);
        if (cached == null) {
            try {
                cached = Linkage.keep(23, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u5928\u592f", 6, 3, 18), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(23, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Fourth accepted token, slot 24.
     */
    private static String site$23() {
        Linkage cached = Linkage.cells.get(24);
        if (cached == null) {
            try {
                cached = Linkage.keep(24, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u5944", 6, 4, 22), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(24, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Fifth accepted token, slot 25.
     */
    private static String site$24() {
        Linkage cached = Linkage.cells.get(25);
        if (cached == null) {
            try {
                cached = Linkage.keep(25, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u5935\u592f\u5937\u590d\u5904\u596a\u5968\u597c", 13, 5, 4), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(25, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Sixth accepted token, slot 26.
     */
    private static String site$25() {
        Linkage cached = Linkage.cells.get(26);
        if (cached == null) {
            try {
                cached = Linkage.keep(26, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u596d\u596e\u5965\u5967\u5968\u5961", 2, 3, 17), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(26, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * The single line debugInfo returns for a null player, slot 27.
     */
    private static String site$26() {
        Linkage cached = Linkage.cells.get(27);
        if (cached == null) {
            try {
                cached = Linkage.keep(27, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u5970\u596a\u596d\u596b\u597c\u596d\u5918\u5945\u5947\u5958\u5952", 6, 2, 9), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(27, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Label placed before the isVanished result in debugInfo, slot 28.
     */
    private static String site$27() {
        Linkage cached = Linkage.cells.get(28);
        if (cached == null) {
            try {
                cached = Linkage.keep(28, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u5997\u5987\u5981\u599d\u598f\u59ab\u59e7\u59a2\u59af\u59bd\u59d1\u59cb\u598b", 7, 2, 10), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(28, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Label for the raw isInvisible reading, slot 29.
     */
    private static String site$28() {
        Linkage cached = Linkage.cells.get(29);
        if (cached == null) {
            try {
                cached = Linkage.keep(29, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u5877\u5869\u586c\u5865\u5858\u584c\u580e\u5843\u5833\u5832\u5826\u5805\u5810\u5802\u5807\u58f7\u58b8", 9, 6, 22), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(29, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Label for the invisibility potion reading, slot 30.
     */
    private static String site$29() {
        Linkage cached = Linkage.cells.get(30);
        if (cached == null) {
            try {
                cached = Linkage.keep(30, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u58ea\u58e1\u58ed\u58ce\u58c0\u58d6\u58a9\u58be\u588e\u5887\u588e\u587f\u583f\u586e\u5845\u5842\u5828\u5822\u5837\u5858", 12, 3, 24), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(30, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Label for pluginHookEnabled, slot 31.
     */
    private static String site$30() {
        Linkage cached = Linkage.cells.get(31);
        if (cached == null) {
            try {
                cached = Linkage.keep(31, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u5966\u5976\u597c\u5974\u5975\u5969\u594e\u5948\u595f\u5946\u5912\u5929\u5924\u5922\u593c\u5964", 6, 5, 6), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(31, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Label for staticHookEnabled, slot 32.
     */
    private static String site$31() {
        Linkage cached = Linkage.cells.get(32);
        if (cached == null) {
            try {
                cached = Linkage.keep(32, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u582e\u5833\u5822\u582f\u5803\u5802\u5805\u586e\u5861\u582f\u5854\u5859\u584f\u58b1\u58e9", 10, 6, 21), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(32, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Label for apiHookEnabled, slot 33.
     */
    private static String site$32() {
        Linkage cached = Linkage.cells.get(33);
        if (cached == null) {
            try {
                cached = Linkage.keep(33, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u59cf\u59c9\u59d5\u5999\u59e4\u59eb\u59f3\u59ff\u59d1", 8, 4, 23), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(33, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Separator between a metadata key and its value list, slot 34.
     */
    private static String site$33() {
        Linkage cached = Linkage.cells.get(34);
        if (cached == null) {
            try {
                cached = Linkage.keep(34, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u5953", 12, 4, 13), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(34, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Placeholder shown when no metadata key is present, slot 35.
     */
    private static String site$34() {
        Linkage cached = Linkage.cells.get(35);
        if (cached == null) {
            try {
                cached = Linkage.keep(35, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u5931\u5933\u5937\u5933", 3, 3, 15), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(35, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Separator used to join the per-key metadata entries, slot 36.
     */
    private static String site$35() {
        Linkage cached = Linkage.cells.get(36);
        if (cached == null) {
            try {
                cached = Linkage.keep(36, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u5959\u5953", 6, 4, 11), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(36, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Label for the metadata line in debugInfo, slot 37.
     */
    private static String site$36() {
        Linkage cached = Linkage.cells.get(37);
        if (cached == null) {
            try {
                cached = Linkage.keep(37, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u5938\u593d\u593b\u5913\u5905\u5975\u596f\u596f\u5900", 13, 5, 6), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(37, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * Fallback text used when a metadata value throws, slot 38, the last of the 39 slots.
     */
    private static String site$37() {
        Linkage cached = Linkage.cells.get(38);
        if (cached == null) {
            try {
                cached = Linkage.keep(38, Linkage.site(handle$0(), MethodHandles.lookup(), "_", type$1(), "\u59a3\u59e7\u59eb\u59ca\u59ce\u59bf\u59b5\u59a5\u5995\u5986\u5978\u592e", 13, 4, 21), null);
            } catch (LinkageError error) {
                cached = Linkage.keep(38, null, error);
            }

        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.pass(throwable);
        }
    }

    /**
     * One immutable result per slot: either the resolved value or the LinkageError that resolving
     * it raised, never replaced once stored.
     */
    private static final class Linkage {

        /**
         * Slot 0 and slots 2 to 38 belong to site$0 through site$37, and slot 1 holds the handle
         * to a. The length must cover the highest slot used.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(39);

        final Object value;

        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Only the first writer for a slot succeeds. Later writers discard their own Linkage and
         * get the stored one back.
         */
        static Linkage keep(int slot, Object value, LinkageError error) {
            cells.compareAndSet(slot, null, new Linkage(value, error));
            return cells.get(slot);
        }

        /**
         * Rethrows the same stored error object on every call, so one failed resolution fails
         * every later use of that slot.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle handle, Object... args) {
            try {
                // invokeWithArguments spreads the varargs array into the seven parameters of a.
                Object result = handle.invokeWithArguments(args);
                if (!(result instanceof CallSite callSite)) {
                    throw new ClassCastException();
                }

                // args[2] is the MethodType passed by the caller, so a call site of any other type
                // is rejected before anyone invokes it.
                if (!callSite.getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }

                return result;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(MethodHandle handle, Object... args) {
            try {
                if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }

                return MethodHandles.identity((Class<?>) args[2]).invoke(handle.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static LinkageError failure(ReflectiveOperationException error) {
            // A cause that is already a LinkageError is returned as is rather than wrapped again.
            if (error.getCause() instanceof LinkageError linkageError) {
                return linkageError;
            }

            // Starts from IncompatibleClassChangeError and replaces it when a more specific type
            // matches, so that error is the default for any other reflective failure.
            LinkageError mapped = new IncompatibleClassChangeError(error.getMessage());
            if (error instanceof IllegalAccessException) {
                mapped = new IllegalAccessError(error.getMessage());
            }
            if (error instanceof NoSuchMethodException) {
                mapped = new NoSuchMethodError(error.getMessage());
            }
            if (error instanceof NoSuchFieldException) {
                mapped = new NoSuchFieldError(error.getMessage());
            }
            // The new error is built with only a message, so initCause is safe to call once here.
            // It links the underlying cause, or the reflective exception itself when there is
            // none.
            mapped.initCause(error.getCause() == null ? error : error.getCause());
            return mapped;
        }

        /**
         * The unchecked cast to T lets any Throwable, checked ones included, leave without being
         * declared or wrapped. It never returns normally, and the RuntimeException return type
         * lets callers write throw pass(...).
         */
        static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
            throw (T) error;
        }

    }

}
