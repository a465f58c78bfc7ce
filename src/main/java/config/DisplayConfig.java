/*
 * Loads display settings from the plugin's config file into volatile fields and serves them
 * through plain getters. The constructor and every later reload() save the default file if needed,
 * reread it, run a one-time version migration, and then read each setting from a preferred key,
 * falling back to a legacy key and then to a literal default, with a few numeric values clamped.
 * Config paths and the migration log text are not literals: each comes from a static keyN method
 * that builds a constant call site through bootstrap, which XORs a stored char sequence with a
 * seed and per-index terms. Each such result, or the LinkageError raised while building it, is
 * cached once in a Linkage slot and reused by every later call and reload.
 */
package config;

import talberex.color.ColorReader;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.bralevan.talberex.TalbeRexPlugin;
import org.bukkit.Color;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Display;

import app.display.DisplaySettings;

/**
 * Holds the plugin's display settings, read from the plugin config by reload(). Each setting is
 * replaced on every reload. Readers only ever get the values from the latest completed write of
 * each field.
 */
@SuppressWarnings("unused")
public class DisplayConfig {

    /**
     * Used to load, save and log against the plugin's own config file.
     */
    private final TalbeRexPlugin plugin;

    /**
     * Volatile so a reload on one thread is seen by readers on others. Each field is written on
     * its own, so a read during reload can mix old and new values.
     */
    private volatile int workers;
    private volatile boolean showNames;
    private volatile boolean showHealth;
    private volatile boolean showItems;
    private volatile boolean showStats;
    /**
     * The only display flag whose missing-key default is false. Every other flag read in reload()
     * falls back to true.
     */
    private volatile boolean useAltText;
    private volatile boolean useShadow;
    /**
     * After a reload it lies within [0, 3] for any finite input. A configured 5 is stored as 3, -1
     * as 0, and a missing value gives 0.
     */
    private volatile double scale;
    private volatile boolean glow;
    /**
     * Depends on lineWidth from the same reload. With no range key and lineWidth 48, range is
     * 48.0. With lineWidth -5 and no range key, it is raised to 1.0.
     */
    private volatile double range;
    private volatile boolean smoothing;           // ON by default

    /**
     * Starts empty because field initializers run before the constructor body. reload() replaces
     * it before construction returns.
     */
    private volatile Set<String> allowedKeys = Set.of();

    // Flag, line width and base styles (volatile snapshots)
    private volatile boolean flagT;
    /**
     * Read before range because it is range's fallback value. It is not clamped, so zero or
     * negative values pass through here.
     */
    private volatile int lineWidth;
    /**
     * Set on every reload. Because the constructor calls reload(), it holds a value once
     * construction returns, unless reading the style throws.
     */
    private volatile DisplaySettings primaryStyle;
    private volatile DisplaySettings secondaryStyle;

    // Mutable lists, handed out as-is
    @SuppressWarnings("FieldMayBeFinal")
    private List<String> listX = new ArrayList<>();
    /**
     * Like listX, it is created once per instance and shared with every caller of listY(). Nothing
     * in this class adds to it.
     */
    @SuppressWarnings("FieldMayBeFinal")
    private List<String> listY = new ArrayList<>();

    // Volatile snapshot, replaced on reload
    private volatile Map<String, Map<String, String>> entries = Map.of();

    /**
     * Loads the config straight away, so getters on a freshly built instance return file values
     * rather than Java defaults.
     */
    public DisplayConfig(TalbeRexPlugin plugin) {
        // Must come before reload(), which calls methods on plugin. With the two lines swapped,
        // reload would dereference a null plugin.
        this.plugin = plugin;
        // Any exception from reload, including a key method that fails to link, propagates out of
        // the constructor, so no instance is returned.
        reload();
    }

    /**
     * Order matters. The default file is written if absent, the file is read, legacy values are
     * migrated, and only then are the values read. Reading before migrating would pick up
     * pre-migration values.
     */
    public void reload() {
        // Save default + reload
        plugin.saveDefaultConfig();
        // saveDefaultConfig writes the bundled default only when no file exists, so this read
        // always finds a file. Any in-memory set() not yet saved is discarded here.
        plugin.reloadConfig();
        // Migration below changes this same in-memory object, so the reads that follow see
        // migrated values without reading the file again.
        FileConfiguration cfg = plugin.getConfig();

        // Must run before the reads. Otherwise one reload would apply old values and only the next
        // reload would see the migrated ones.
        migrateLegacyConfig(cfg);

        // Basic settings
        this.workers = Math.max(1, readInt(cfg, key0(), key1(), 10));
        // Each read prefers the first key, then the second, then the literal default. Workers
        // above is floored at 1, so 0 or -3 becomes 1.
        this.showNames = readBoolean(cfg, key2(), key3(), true);
        // Each flag read here is independent of the others. Only range, further down, depends on
        // an earlier value in this method.
        this.showHealth = readBoolean(cfg, key4(), key5(), true);
        this.showItems = readBoolean(cfg, key6(), key7(), true);
        this.showStats = readBoolean(cfg, key8(), key9(), true);
        this.useAltText = readBoolean(cfg, key10(), key11(), false);
        this.useShadow = readBoolean(cfg, key12(), key13(), true);

        // Scale clamped to [0, 3]
        this.scale = Math.max(0D, Math.min(3D, readDouble(cfg, key14(), key15(), 0D)));
        this.glow = readBoolean(cfg, key16(), key17(), true);
        this.smoothing = readBoolean(cfg, key18(), key19(), true);

        // Flag & line width
        this.flagT = readBoolean(cfg, key20(), key21(), true);
        // No key for lineWidth gives 48. Range below then also becomes 48 when neither range key
        // is present.
        this.lineWidth = readInt(cfg, key22(), key23(), 48);

        // Range defaults to lineWidth, at least 1
        double rawRange = readDouble(cfg, key24(), key25(), lineWidth);
        // Floor of 1. For example, lineWidth 0 with no range key gives 1, and a configured 0.5
        // also gives 1.
        this.range = Math.max(1D, rawRange);

        // Build entries snapshot
        Map<String, Map<String, String>> tmp = new HashMap<>();
        // Which section is read depends on whether the first key exists. A path with no section
        // gives null, which leaves entries empty.
        ConfigurationSection holograms = cfg.getConfigurationSection(cfg.contains(key26()) ? key27() : key28());
        // Missing section: entries becomes an empty map rather than null.
        if (holograms != null) {
            // Top-level names only. Deeper keys are reached through each child section below.
            for (String k : holograms.getKeys(false)) {
                ConfigurationSection sec = holograms.getConfigurationSection(k);
                // A plain value directly under the section has no sub-keys, so it is skipped
                // rather than stored as an entry.
                if (sec == null) continue;
                // A fresh map for each child section keeps the children from sharing state before
                // the immutable copy is made.
                Map<String, String> map = new HashMap<>();
                // Only the child's direct keys are visited. Anything nested one level deeper is
                // read through getString on that key, not descended into.
                for (String sk : sec.getKeys(false)) {
                    // The non-null default matters. Map.copyOf throws on null values, so a null
                    // here would abort the whole reload.
                    map.put(sk, sec.getString(sk, ""));
                }
                // The inner copy cannot be changed by callers. Its iteration order is unspecified,
                // so nothing may depend on key order.
                tmp.put(k, Map.copyOf(map)); // immutable inner map
            }
        }
        // A single write of a finished map. Readers see either the old snapshot or the new one
        // whole, never a half-filled map.
        this.entries = Map.copyOf(tmp); // immutable outer map

        // Allowed keys
        this.allowedKeys = Set.copyOf(readStringList(cfg, key29(), key30()));

        // Base styles (snapshot)
        this.primaryStyle = readDisplayStyle(cfg, cfg.contains(key31()) ? key32() : key33(), 0.20F);
        // Same path choice as the primary style, but a different starting scale default: 0.25 here
        // against 0.20 above.
        this.secondaryStyle = readDisplayStyle(cfg, cfg.contains(key34()) ? key35() : key36(), 0.25F);
    }

    /**
     * Runs at most once per file. It only acts when the stored version is below 2, and it writes 2
     * and saves before returning.
     */
    private void migrateLegacyConfig(FileConfiguration cfg) {
        // A missing version key counts as 1, so files without it are migrated.
        if (cfg.getInt(key37(), 1) >= 2) return;

        // Written whatever the file held before, unlike the two conditional writes below.
        cfg.set(key38(), true);
        // These set() calls change only the in-memory config. saveConfig further down is what
        // writes them to the file.
        cfg.set(key39(), 0.0D);

        // Overwrite these only if present
        if (cfg.contains(key40())) cfg.set(key41(), true);
        // The presence checks mean these two values are only overwritten in files that already
        // carry the checked keys.
        if (cfg.contains(key42())) cfg.set(key43(), 0.0D);

        // Version number
        cfg.set(key44(), 2);
        // Saving persists the new version number. Without it, every reload would repeat the
        // migration and overwrite those values again.
        plugin.saveConfig();
        // Logged only when migration actually ran, because the early return skips this whole body
        // once the version is 2 or more.
        plugin.getLogger().info(key45());
    }

    /**
     * The preferred key wins whenever it exists, even if its value is not a number. In that case
     * Bukkit's fallback is returned, not the legacy value or def.
     */
    private int readInt(FileConfiguration cfg, String preferred, String legacy, int def) {
        // Example: preferred 4 and legacy 9 give 4. Preferred absent and legacy 9 give 9. Both
        // absent give def.
        if (cfg.contains(preferred)) return cfg.getInt(preferred);
        // getInt with a default also returns def when the legacy value exists but is not a number.
        return cfg.getInt(legacy, def);
    }

    /**
     * Same precedence as readInt. A present but non-numeric preferred value does not fall back to
     * the legacy key.
     */
    private double readDouble(FileConfiguration cfg, String preferred, String legacy, double def) {
        // With preferred absent and legacy 2.5, the result is 2.5. An integer value such as 3 is
        // widened to 3.0.
        if (cfg.contains(preferred)) return cfg.getDouble(preferred);
        return cfg.getDouble(legacy, def);
    }

    /**
     * Same precedence. A present preferred key holding text other than a boolean still shadows the
     * legacy key.
     */
    private boolean readBoolean(FileConfiguration cfg, String preferred, String legacy, boolean def) {
        // A quoted string such as 'true' is not a Boolean value, so getBoolean returns its
        // fallback rather than parsing it.
        if (cfg.contains(preferred)) return cfg.getBoolean(preferred);
        return cfg.getBoolean(legacy, def);
    }

    /**
     * Bukkit returns an empty list, not null, when the key is absent. That keeps Set.copyOf in
     * reload from failing.
     */
    private List<String> readStringList(FileConfiguration cfg, String preferred, String legacy) {
        // A present preferred value that is not a list gives an empty list, not null, and still
        // hides the legacy key.
        if (cfg.contains(preferred)) return cfg.getStringList(preferred);
        return cfg.getStringList(legacy);
    }

    /**
     * Sub-keys are joined to path by plain string concatenation. Path and suffix together must
     * form the intended config path.
     */
    private DisplaySettings readDisplayStyle(FileConfiguration cfg, String path, float defaultScale) {
        // Defaults are startScale = defaultScale, endScale = 1 and duration = 0.5. Doubles from
        // the file are narrowed to float.
        float startScale = (float) cfg.getDouble(path + key46(), defaultScale);
        float endScale = (float) cfg.getDouble(path + key47(), 1F);
        // Narrowing to float rounds to the nearest float. A double beyond float range becomes
        // float infinity.
        float duration = (float) cfg.getDouble(path + key48(), 0.5F);
        // Declared outside the try so that both the parsed value and the CENTER fallback reach the
        // constructor call.
        Display.Billboard billboard;
        try {
            // Upper-casing lets lower- or mixed-case names match the enum constants. An unknown
            // name throws IllegalArgumentException, which falls back to CENTER.
            billboard = Display.Billboard.valueOf(cfg.getString(path + key49(), key50()).toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            // Also taken when the default name from key50 is itself not an enum constant, so a
            // missing key can still end up here.
            billboard = Display.Billboard.CENTER;
        }
        // Both flags fall back when the key is missing or does not hold a Boolean: shadow to true,
        // seeThrough to false.
        boolean shadow = cfg.getBoolean(path + key51(), true);
        boolean seeThrough = cfg.getBoolean(path + key52(), false);
        // Not clamped. Whatever integer the file holds is passed on.
        int viewRange = cfg.getInt(path + key53(), 1000);
        // The fallback handed over is fully transparent: alpha 0 with all channels 0.
        Color background = ColorReader.parseColor(cfg.getString(path + key54(), key55()), Color.fromARGB(0, 0, 0, 0));
        // Argument order must match the constructor: start, end, duration, billboard, shadow,
        // seeThrough, viewRange, background.
        return new DisplaySettings(startScale, endScale, duration, billboard, shadow, seeThrough, viewRange, background);
    }

    /**
     * At least 1 after any reload, because reload floors the value it reads with Math.max.
     */
    public int getWorkers() {
        return workers;
    }

    public boolean isShowNames() {
        return showNames;
    }

    public boolean isShowHealth() {
        return showHealth;
    }

    public boolean isShowItems() {
        return showItems;
    }

    public boolean isShowStats() {
        return showStats;
    }

    public boolean isUseAltText() {
        return useAltText;
    }

    public boolean isUseShadow() {
        return useShadow;
    }

    public double getScale() {
        return scale;
    }

    public boolean isGlow() {
        return glow;
    }

    /**
     * At least 1.0 for finite input. It equals lineWidth when neither range key exists and
     * lineWidth is 1 or more.
     */
    public double getRange() {
        return range;
    }

    public boolean isSmoothing() {
        return smoothing;
    }

    /**
     * Returns the immutable snapshot. A caller holding it keeps the old map after a reload and
     * must call again to see changes.
     */
    public Map<String, Map<String, String>> entries() {
        return entries;
    }

    /**
     * The set is immutable. As with Set.copyOf sets, contains(null) throws NullPointerException
     * rather than returning false.
     */
    public Set<String> allowedKeys() {
        return allowedKeys;
    }

    /**
     * May be called on another thread while reload runs. The single volatile read then returns
     * either the previous style or the new one, never null after construction.
     */
    public DisplaySettings primaryStyle() {
        return primaryStyle;
    }

    public DisplaySettings secondaryStyle() {
        return secondaryStyle;
    }

    /**
     * Returns the field itself, the same reference that primaryStyle() gives.
     */
    public DisplaySettings primaryStyleCopy() {
        // immutable snapshot
        return primaryStyle;
    }

    /**
     * Returns the same instance as secondaryStyle(); no new object is created.
     */
    public DisplaySettings secondaryStyleCopy() {
        return secondaryStyle;
    }

    /**
     * Hands out the live list. reload() never replaces or clears it, so it keeps whatever callers
     * put in it.
     */
    public List<String> listX() {
        return listX;
    }

    /**
     * Same as listX: the live list, untouched by reload().
     */
    public List<String> listY() {
        return listY;
    }

    /**
     * Set from the key20 and key21 pair, true when neither exists.
     */
    public boolean isFlagT() {
        return flagT;
    }

    /**
     * Unclamped, unlike workers and range. A configured -5 is returned as -5.
     */
    public int getLineWidth() {
        return lineWidth;
    }

    // The encoded keys depend on the hash of the name "c.d_2"
    private static int seed = (29395 + 23776) ^ 0xcb7bec45 ^ "c.d_2".hashCode();

    /**
     * Builds a call site whose target always returns one string. Each char is XORed with seed, i *
     * mul, i >> shr and length * salt. For example, a 4-char payload with salt 2 gives k = 8, and
     * the char at i = 3 with mul 5 and shr 1 is XORed with seed ^ 15 ^ 1 ^ 8. XOR is its own
     * inverse, so the same arguments map the result back to the payload.
     */
    private static CallSite bootstrap(
            MethodHandles.Lookup lookup,
            String unusedName,
            MethodType unusedType,
            String payload,
            int mul,
            int shr,
            int salt
    ) {
        // toCharArray returns a new array, so XORing buf leaves the payload string unchanged.
        char[] buf = payload.toCharArray();
        // The lookup, name and type arguments are not read here. Linkage.site checks the target's
        // type after this returns.
        int n = buf.length;
        // k depends only on length and salt and is the same for every char. A 10-char payload with
        // salt 12 gives k = 120.
        int k = n * salt;
        // The loop runs n times, so an empty payload yields an empty string.
        for (int i = 0; i < n; i++) {
            int p = i;
            // The cast to char keeps only the low 16 bits, so only the low 16 bits of seed and of
            // each term affect the result.
            buf[i] ^= (char) (seed ^ (p * mul) ^ (p >> shr) ^ k);
        }
        // new String copies buf, so the array is not shared with the returned key.
        String key = new String(buf);
        // A constant call site never changes its target, so the string is computed once per site.
        return new ConstantCallSite(MethodHandles.constant(String.class, key));
    }

    /**
     * Pattern shared by every keyN method. The first call builds the call site and stores it in
     * its Linkage slot, and later calls reuse it. A LinkageError is stored too, so every later
     * call rethrows it without retrying.
     */
    private static String key0() {
        // cells.get is a volatile read, so a slot filled on one thread is seen by a later call on
        // another.
        Linkage entry = Linkage.cells.get(0);
        // Two threads can both see null and both build a site. keep() stores only the first and
        // returns that one to both.
        if (entry == null) {
            try {
                // Preferred key for workers. With mul 13 and shr 6, the char at i = 7 gets index
                // terms 91 and 0 before seed and k are mixed in.
                entry = Linkage.keep(
                        0, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u58e7\u58fe\u58fe\u58c5\u58c0\u58a5\u58a1\u58b9\u5880\u5895\u582e\u586f\u587e\u585c\u5842\u5823" +
                                "\u583d\u5835\u5811\u5817\u59e6\u59f9\u59f0\u59c4\u5994\u59b0\u59ba\u59bd\u5986\u598b",
                        13,
                        6,
                        25),
                        null
                );
            } catch (LinkageError runtime) {
                // BootstrapMethodError from Linkage.site is a LinkageError, so wrapped bootstrap
                // failures land here and are cached. Other Errors escape uncached and are retried
                // on the next call.
                entry = Linkage.keep(0, null, runtime);
            }
        }
        // entry is never null here, because both branches above assign keep's result, which is the
        // slot's stored cell.
        try {
            // invokeExact needs the call's type to match the target exactly. The String cast and
            // empty argument list make it ()String. Without the cast it would be ()Object and
            // throw WrongMethodTypeException.
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            // pass() rethrows t as is, checked or not. The throw keyword is only there because
            // pass never returns normally.
            throw Linkage.pass(t);
        }
    }

    /**
     * Slot 1 caches the bootstrap handle that all keyN methods share. A failed lookup is stored,
     * so every later key build fails the same way.
     */
    private static MethodHandle bootstrapHandle() {
        // Called each time a key slot is still empty, so slot 1 is filled by the first key to link
        // and then shared by the rest.
        Linkage entry = Linkage.cells.get(1);
        if (entry == null) {
            try {
                // findStatic needs bootstrap to be static and to match bootstrapType exactly.
                // Private access works because the lookup is created inside DisplayConfig.
                entry = Linkage.keep(
                        1, MethodHandles.lookup().findStatic(
                                DisplayConfig.class,
                                "bootstrap",
                                bootstrapType()
                        ), null);
            } catch (ReflectiveOperationException runtime) {
                // Reflective failures are turned into a LinkageError so they fit the cache, which
                // stores only that type.
                entry = Linkage.keep(1, null, Linkage.failure(runtime));
            } catch (LinkageError runtime) {
                // A LinkageError thrown during the lookup itself is cached as is, without
                // conversion.
                entry = Linkage.keep(1, null, runtime);
            }
        }
        // Throws the cached error on every call if the lookup failed.
        return (MethodHandle) entry.get();
    }

    /**
     * Must list bootstrap's parameters exactly. Any mismatch makes findStatic fail, which ends up
     * as a NoSuchMethodError for every key.
     */
    private static MethodType bootstrapType() {
        // Order: lookup, name and type, then the payload and the three int parameters mul, shr and
        // salt.
        Class<?>[] params = {
                MethodHandles.Lookup.class,
                String.class,
                MethodType.class,
                String.class,
                int.class,
                int.class,
                int.class
        };
        // The return type CallSite must also match bootstrap's declared return type, or findStatic
        // fails.
        return MethodType.methodType(CallSite.class, params);
    }

    /**
     * Type of every key call site: no arguments, returns String. Linkage.site checks the bootstrap
     * result against it.
     */
    private static MethodType emptyArgsStringType() {
        // An empty Class array gives a type with no parameters.
        Class<?>[] params = {};
        return MethodType.methodType(String.class, params);
    }

    /**
     * From here on, keyN uses slot N + 1, because slot 1 holds the bootstrap handle. Two methods
     * sharing a slot would return each other's string.
     */
    private static String key1() {
        // Slot 2 is used here and in both keep calls below. Changing one without the others would
        // mix this key with another slot's cache.
        Linkage entry = Linkage.cells.get(2);
        if (entry == null) {
            try {
                // Legacy key for workers, read only when the key0 path is absent. With mul 2 and
                // shr 6, the char at i = 5 gets index terms 10 and 0.
                entry = Linkage.keep(
                        2, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u582d\u582a\u5838\u583f\u5824\u5837\u5879\u583f\u5826\u583e\u5829\u583c\u5836\u5823" +
                                "\u5828\u586b\u580c\u5813\u581f\u5815\u5803",
                        2,
                        6,
                        27),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(2, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key2() {
        Linkage entry = Linkage.cells.get(3);
        if (entry == null) {
            try {
                // Preferred key for showNames. With mul 8 and shr 3, the char at i = 9 gets index
                // terms 72 and 1.
                entry = Linkage.keep(
                        3, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5bcc\u5bc8\u5bc6\u5bd7\u5bf7\u5bea\u5be1\u5bb6\u5b83\u5b86\u5bdf\u5b9b" +
                                "\u5ba5\u5bab\u5bb1\u5bb2\u5b40\u5b5b\u5b42\u5b5c",
                        8,
                        3,
                        23),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(3, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key3() {
        Linkage entry = Linkage.cells.get(4);
        if (entry == null) {
            try {
                // Legacy showNames key. With mul 5 and shr 2, the terms at i = 6 are 30 and 1.
                entry = Linkage.keep(
                        4, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5adf\u5adb\u5ad9\u5add\u5a8f\u5ad8\u5ac0\u5af0\u5af3\u5ab5\u5af4\u5aec\u5aed" +
                                "\u5a94\u5a99\u5a96\u5a8d\u5a81",
                        5,
                        2,
                        12),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(4, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key4() {
        Linkage entry = Linkage.cells.get(5);
        if (entry == null) {
            try {
                // Preferred showHealth key. With mul 6 and shr 1, the terms at i = 4 are 24 and 2.
                entry = Linkage.keep(
                        5, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5bfe\u5bf4\u5be9\u5bee\u5bff\u5bec\u5bc4\u5b95\u5bc0\u5bcd\u5b85\u5ba0\u5bbe" +
                                "\u5bb7\u5bab\u5bbf\u5b91",
                        6,
                        1,
                        30),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(5, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key5() {
        Linkage entry = Linkage.cells.get(6);
        if (entry == null) {
            try {
                // Legacy showHealth key. With mul 12 and shr 6, the terms at i = 3 are 36 and 0.
                // The shift term stays 0 until i reaches 64.
                entry = Linkage.keep(
                        6, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5aaf\u5aa2\u5abb\u5a86\u5ada\u5a92\u5ae1\u5abe\u5ad1\u5aca\u5ad1\u5a2a\u5a24" +
                                "\u5a33",
                        12,
                        6,
                        12),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(6, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key6() {
        Linkage entry = Linkage.cells.get(7);
        if (entry == null) {
            try {
                // Preferred showItems key. Salt 2 keeps k at twice the payload length. With mul 8
                // and shr 5, the terms at i = 2 are 16 and 0.
                entry = Linkage.keep(
                        7, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5a2e\u5a2a\u5a24\u5a35\u5a15\u5a08\u5a03\u5a54\u5a6f\u5a68\u5a7c\u5a7c\u5a55" +
                                "\u5a48\u5a56\u5a14\u5ab7\u5aa8\u5abf\u5ab0\u5a8d\u5a85\u5a90",
                        8,
                        5,
                        2),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(7, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key7() {
        Linkage entry = Linkage.cells.get(8);
        if (entry == null) {
            try {
                // Legacy showItems key. With mul 10 and shr 5, the terms at i = 11 are 110 and 0.
                entry = Linkage.keep(
                        8, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5b03\u5b08\u5b1b\u5b10\u5b6e\u5b2f\u5b36\u5b43\u5b52\u5b5d\u5b63\u5b64" +
                                "\u5b3e\u5b87\u5b86\u5b90\u5bae\u5bb5\u5bbe\u5bb2",
                        10,
                        5,
                        13),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(8, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key8() {
        Linkage entry = Linkage.cells.get(9);
        if (entry == null) {
            try {
                // Preferred showStats key. With mul 4 and shr 6, the terms at i = 10 are 40 and 0.
                entry = Linkage.keep(
                        9, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5ba4\u5bac\u5bb6\u5bab\u5baf\u5bbe\u5ba1\u5bfa\u5b8e\u5b81\u5bce\u5b82\u5b88" +
                                "\u5b8f\u5b96\u5b94\u5bff\u5bee\u5be7\u5be8\u5be9",
                        4,
                        6,
                        20),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(9, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key9() {
        Linkage entry = Linkage.cells.get(10);
        if (entry == null) {
            try {
                // Legacy showStats key, slot 10. With mul 12 and shr 5, the terms at i = 8 are 96
                // and 0.
                entry = Linkage.keep(
                        10, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5b80\u5b8d\u5b94\u5ba9\u5bf5\u5bbd\u5bce\u5b91\u5bfb\u5bf4\u5bf5\u5b0f\u5b0c" +
                                "\u5b15\u5b34\u5b33\u5b5a",
                        12,
                        5,
                        23),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(10, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key10() {
        Linkage entry = Linkage.cells.get(11);
        if (entry == null) {
            try {
                // Preferred useAltText key, the one flag that defaults to false. With mul 9 and
                // shr 2, the terms at i = 8 are 72 and 2.
                entry = Linkage.keep(
                        11, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5a26\u5a23\u5a2e\u5a3e\u5a18\u5a04\u5a0c\u5a5a\u5a66\u5a74\u5a3c\u5a4b\u5a54" +
                                "\u5a5a\u5a55\u5ab9\u5ab4\u5aa2\u5a80",
                        9,
                        2,
                        2),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(11, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key11() {
        Linkage entry = Linkage.cells.get(12);
        if (entry == null) {
            try {
                // Legacy useAltText key. It uses the same mul 9 and shr 2 as key10, but salt 22
                // instead of 2 gives a different k for any equal length.
                entry = Linkage.keep(
                        12, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5b67\u5b6f\u5b79\u5b71\u5b07\u5b4a\u5b56\u5b1c\u5b26\u5b2e\u5b32\u5b0f\u5b14" +
                                "\u5b10\u5b04\u5bee",
                        9,
                        2,
                        22),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(12, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key12() {
        Linkage entry = Linkage.cells.get(13);
        if (entry == null) {
            try {
                // Preferred useShadow key. With mul 10 and shr 1, the terms at i = 6 are 60 and 3.
                entry = Linkage.keep(
                        13, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u582a\u5822\u583c\u582c\u580c\u581d\u581d\u582f\u587d\u5878\u5852\u5845\u584f" +
                                "\u58ac\u58e1\u58a6\u588e\u5896\u589b\u589a\u58e0\u58ed\u58ff",
                        10,
                        1,
                        24),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(13, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key13() {
        Linkage entry = Linkage.cells.get(14);
        if (entry == null) {
            try {
                // Legacy useShadow key. With mul 2, shr 1 and salt 5, the terms at i = 4 are 8 and
                // 2.
                entry = Linkage.keep(
                        14, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5a6f\u5a62\u5a70\u5a6f\u5a7d\u5a6c\u5a23\u5a7c\u5a74\u5a64\u5a63\u5a77\u5a71" +
                                "\u5a7a\u5a7f\u5a6a\u5a04\u5a46\u5a43\u5a5b\u5a4d\u5a55",
                        2,
                        1,
                        5),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(14, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key14() {
        Linkage entry = Linkage.cells.get(15);
        if (entry == null) {
            try {
                // Preferred scale key, whose value is clamped to [0, 3] after reading. With mul 4
                // and shr 2, the terms at i = 5 are 20 and 1.
                entry = Linkage.keep(
                        15, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5831\u5830\u583d\u5830\u5820\u582b\u583d\u5822\u585f\u581b\u5815\u5808\u580a" +
                                "\u580a\u5802\u580a\u587a\u5864\u5873\u5835\u5871\u5868\u586e\u5862\u5845",
                        4,
                        2,
                        23),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(15, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key15() {
        Linkage entry = Linkage.cells.get(16);
        if (entry == null) {
            try {
                // Legacy scale key. With mul 12 and shr 3, the terms at i = 8 are 96 and 1.
                entry = Linkage.keep(
                        16, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5b7e\u5b70\u5b7d\u5b52\u5b4e\u5b4a\u5b35\u5b33\u5b5f\u5b12\u5b0f\u5bf7\u5be6" +
                                "\u5ba3\u5bce\u5bcf\u5bb2\u5bb6\u5bba",
                        12,
                        3,
                        20),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(16, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key16() {
        Linkage entry = Linkage.cells.get(17);
        if (entry == null) {
            try {
                // Preferred glow key. With mul 6 and shr 5, the terms at i = 7 are 42 and 0.
                entry = Linkage.keep(
                        17, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5bc0\u5bcb\u5bdb\u5bc6\u5bd0\u5bdb\u5bf9\u5ba0\u5be7\u5bfa\u5bf7\u5b91\u5bc1" +
                                "\u5b99\u5b95\u5b92\u5ba2",
                        6,
                        5,
                        27),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(17, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key17() {
        Linkage entry = Linkage.cells.get(18);
        if (entry == null) {
            try {
                // Legacy glow key. With mul 14 and shr 3, the terms at i = 8 are 112 and 1.
                entry = Linkage.keep(
                        18, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5aa1\u5ab4\u5aa1\u5a8f\u5ac7\u5ae7\u5ae3\u5adc\u5ac5",
                        14,
                        3,
                        21),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(18, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key18() {
        Linkage entry = Linkage.cells.get(19);
        if (entry == null) {
            try {
                // Preferred smoothing key. With mul 4 and shr 5, the terms at i = 3 are 12 and 0.
                entry = Linkage.keep(
                        19, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5b42\u5b40\u5b5f\u5b59\u5b4d\u5b4b\u5b40\u5b4d\u5b38\u5b60\u5b7b\u5b69\u5b76" +
                                "\u5b67\u5b6d\u5b7e\u5b5b\u5b04\u5b1f\u5b14\u5b0f\u5b11\u5b06",
                        4,
                        5,
                        15),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(19, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key19() {
        Linkage entry = Linkage.cells.get(20);
        if (entry == null) {
            try {
                // Legacy smoothing key. Salt 1 makes k equal to the payload length. With mul 11
                // and shr 6, i = 2 gives 22 and 0.
                entry = Linkage.keep(
                        20, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5a13\u5a0f\u5a04\u5a30\u5a28\u5a35\u5a57\u5a01\u5a4f\u5a63\u5a61\u5a71\u5a96" +
                                "\u5a86",
                        11,
                        6,
                        1),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(20, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key20() {
        Linkage entry = Linkage.cells.get(21);
        if (entry == null) {
            try {
                // Preferred flagT key. With shr 5, the shift term is 0 for i below 32 and 1 from
                // 32 to 63. With mul 6, the product term at i = 20 is 120.
                entry = Linkage.keep(
                        21, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5998\u5981\u598f\u598c\u5982\u5980\u59a9\u59bc\u59a4\u59a8\u59a4\u59db\u59da" +
                                "\u59ca\u598d\u59ce\u59f6\u59f2\u59f3\u59e0\u59ee\u59fb\u595e\u5909\u5902" +
                                "\u5919\u591f\u593a\u5972\u592a\u592a\u5923\u591b\u5953\u595b\u5949\u594c" +
                                "\u5941\u597d\u596f",
                        6,
                        5,
                        23),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(21, null, runtime);
            }
        }
        try {
            // Same cast and invoke as key0. The target ignores reloads, so this returns the same
            // string on every call once linked.
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key21() {
        Linkage entry = Linkage.cells.get(22);
        if (entry == null) {
            try {
                // Legacy flagT key. With mul 4 and shr 4, the terms at i = 16 are 64 and 1.
                entry = Linkage.keep(
                        22, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u58ec\u58f7\u58ff\u58e6\u58fe\u58fe\u58e1\u58fe\u58d7\u58ce\u58c4\u58c1\u58c0" +
                                "\u5899\u58d8\u58de\u58a1\u58ae\u58af\u58e3\u58a7\u58b8\u58b9\u58b6\u5883" +
                                "\u5888\u588d\u588b\u5896\u58db\u588e\u589b\u5879\u5871",
                        4,
                        4,
                        22),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(22, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key22() {
        Linkage entry = Linkage.cells.get(23);
        if (entry == null) {
            try {
                // Preferred lineWidth key. Missing both this key and key23 gives 48. With mul 8
                // and shr 5, the terms at i = 10 are 80 and 0.
                entry = Linkage.keep(
                        23, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5af0\u5ae7\u5afb\u5aee\u5ad2\u5ade\u5ad5\u5ac6\u5abc\u5abe\u5aa0\u5aa9\u5a9a" +
                                "\u5a84\u5ac1\u5a83\u5a76\u5a64\u5a7b\u5a66\u5a51\u5a54\u5a46\u5a46\u5a72" +
                                "\u5a34\u5a3a\u5a2b\u5a13\u5a1e\u5a01\u5a00\u5bb3\u5bf4\u5be2\u5be9\u5bcf" +
                                "\u5bc3\u5bcb\u5bd5",
                        8,
                        5,
                        6),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(23, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key23() {
        Linkage entry = Linkage.cells.get(24);
        if (entry == null) {
            try {
                // Legacy lineWidth key. With mul 3, shr 3 and salt 24, the terms at i = 9 are 27
                // and 1.
                entry = Linkage.keep(
                        24, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5978\u5964\u5965\u5977\u5976\u5971\u597f\u5963\u597a\u5964\u5967\u5959\u5941" +
                                "\u591f\u595f\u594e\u5949\u594a\u594a\u5942\u594e\u5907\u5933\u5939\u592f" +
                                "\u592b\u593b\u592b\u5923\u5926\u5963\u592b\u591f\u591f\u5916\u5911\u590c",
                        3,
                        3,
                        24),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(24, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key24() {
        Linkage entry = Linkage.cells.get(25);
        if (entry == null) {
            try {
                // Preferred range key. With mul 8 and shr 2, the terms at i = 12 are 96 and 3.
                entry = Linkage.keep(
                        25, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5ac6\u5ac8\u5ac3\u5ac9\u5af8\u5af2\u5aed\u5aec\u5ade\u5a9c\u5a89\u5a9b\u5aa5" +
                                "\u5ab8\u5aaf\u5aaa\u5a53",
                        8,
                        2,
                        13),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(25, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key25() {
        Linkage entry = Linkage.cells.get(26);
        if (entry == null) {
            try {
                // Legacy range key. With salt 1, mul 14 and shr 5, the terms at i = 3 are 42 and
                // 0.
                entry = Linkage.keep(
                        26, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5a0a\u5a02\u5a03\u5a37\u5a2d\u5a51\u5a44\u5a7b\u5a23\u5a64\u5a9b\u5a97\u5aa2" +
                                "\u5aa9\u5ad4\u5acf\u5afb",
                        14,
                        5,
                        1),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(26, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key26() {
        Linkage entry = Linkage.cells.get(27);
        if (entry == null) {
            try {
                // Only tested with contains, to choose between key27 and key28. Its value is never
                // read here. With mul 8 and shr 1, the terms at i = 5 are 40 and 2.
                entry = Linkage.keep(
                        27, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5a41\u5a5e\u5a47\u5a47\u5a61\u5a75\u5a61\u5a72\u5a18\u5a0c\u5a4b\u5a1e\u5a39" +
                                "\u5a3c\u5a27\u5a29\u5ad3\u5adc\u5ac6\u5ac6\u5afc\u5ae3\u5afb",
                        8,
                        1,
                        4),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(27, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key27() {
        Linkage entry = Linkage.cells.get(28);
        if (entry == null) {
            try {
                // Section path read when key26 exists. With mul 5 and shr 1, the terms at i = 10
                // are 50 and 5.
                entry = Linkage.keep(
                        28, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5b36\u5b24\u5b2a\u5b27\u5b22\u5b33\u5b38\u5b1e\u5b07\u5b1e\u5b5e\u5b06\u5b12" +
                                "\u5b62\u5b66\u5b6d\u5b74\u5b76\u5b7b\u5b76\u5b4f\u5b55\u5b52",
                        5,
                        1,
                        13),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(28, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key28() {
        Linkage entry = Linkage.cells.get(29);
        if (entry == null) {
            try {
                // Section path read when key26 is absent. With mul 6 and shr 2, the terms at i = 7
                // are 42 and 1.
                entry = Linkage.keep(
                        29, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5be7\u5bfd\u5bfa\u5be6\u5beb\u5be0\u5bdd\u5bd0\u5bc1\u5bc6\u5bdb\u5bfa\u5bae" +
                                "\u5bbf\u5bb0\u5ba2\u5b92\u5b96\u5b9a\u5b8c\u5b8f\u5b82\u5b62\u5b6b",
                        6,
                        2,
                        21),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(29, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key29() {
        Linkage entry = Linkage.cells.get(30);
        if (entry == null) {
            try {
                // Preferred allowedKeys list. With mul 3 and shr 2, the terms at i = 11 are 33 and
                // 2.
                entry = Linkage.keep(
                        30, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5816\u580d\u5813\u5816\u5819\u5806\u5845\u580b\u5804\u5811\u5806\u583b\u5828" +
                                "\u5836\u5824\u5834\u582b\u5823\u583a",
                        3,
                        2,
                        28),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(30, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key30() {
        Linkage entry = Linkage.cells.get(31);
        if (entry == null) {
            try {
                // Legacy allowedKeys list. With mul 5 and shr 5, the terms at i = 4 are 20 and 0.
                entry = Linkage.keep(
                        31, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5aae\u5aa6\u5ab3\u5aa4\u5abc\u5abf\u5ab1\u5a8d\u5acf\u5a90\u5a97\u5a8f\u5a9a" +
                                "\u5aef\u5aff",
                        5,
                        5,
                        11),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(31, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key31() {
        Linkage entry = Linkage.cells.get(32);
        if (entry == null) {
            try {
                // Presence test for the primary style: key32 is used when this path exists, key33
                // otherwise. With mul 11 and shr 4, the terms at i = 3 are 33 and 0.
                entry = Linkage.keep(
                        32, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5b02\u5b05\u5b19\u5b26\u5b24\u5b31\u5b56\u5b5e\u5b58\u5b61\u5b66\u5b77\u5b8b" +
                                "\u5bc3\u5b91\u5ba5\u5ba6\u5bba",
                        11,
                        4,
                        15),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(32, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key32() {
        Linkage entry = Linkage.cells.get(33);
        if (entry == null) {
            try {
                // Primary style path used when key31 is present. With mul 8 and shr 5, the terms
                // at i = 6 are 48 and 0.
                entry = Linkage.keep(
                        33, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5b3e\u5b3a\u5b23\u5b23\u5b14\u5b12\u5b18\u5b17\u5b7c\u5b76\u5b64\u5b6a\u5b53" +
                                "\u5b18\u5b47\u5b44\u5bab\u5bb4",
                        8,
                        5,
                        17),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(33, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key33() {
        Linkage entry = Linkage.cells.get(34);
        if (entry == null) {
            try {
                // Primary style path used when key31 is absent. With mul 3 and shr 2, the terms at
                // i = 4 are 12 and 1.
                entry = Linkage.keep(
                        34, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5ac6\u5ace\u5adc\u5ac4\u5a8c\u5ad1\u5ada\u5acc\u5ac2\u5adc\u5ade\u5ae8\u5af8",
                        3,
                        2,
                        15),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(34, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key34() {
        Linkage entry = Linkage.cells.get(35);
        if (entry == null) {
            try {
                // Presence test for the secondary style, picking key35 or key36. With mul 11 and
                // shr 1, the terms at i = 2 are 22 and 1.
                entry = Linkage.keep(
                        35, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5ab1\u5ab6\u5aab\u5a94\u5a95\u5a80\u5ae6\u5aee\u5aef\u5ad6\u5ad0\u5ac1\u5a3e" +
                                "\u5a76\u5a2d\u5a15\u5a0e\u5a13\u5a72\u5a69\u5a6f",
                        11,
                        1,
                        9),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(35, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key35() {
        Linkage entry = Linkage.cells.get(36);
        if (entry == null) {
            try {
                // Secondary style path used when key34 is present. With mul 7 and shr 4, the terms
                // at i = 9 are 63 and 0.
                entry = Linkage.keep(
                        36, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5bc2\u5bc9\u5bc1\u5bd2\u5bd4\u5be5\u5bfe\u5be2\u5bf8\u5bfd\u5b8e\u5b83\u5b9b" +
                                "\u5bd7\u5ba1\u5bad\u5bb4\u5ba5\u5bb1\u5b46\u5b47",
                        7,
                        4,
                        22),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(36, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key36() {
        Linkage entry = Linkage.cells.get(37);
        if (entry == null) {
            try {
                // Secondary style path used when key34 is absent. With mul 2, shr 1 and salt 3,
                // the terms at i = 6 are 12 and 3.
                entry = Linkage.keep(
                        37, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5a3d\u5a38\u5a3e\u5a2a\u5a3a\u5a34\u5a3b\u5a7f\u5a38\u5a2c\u5a3a\u5a38\u5a28" +
                                "\u5a2d\u5a23\u5a35",
                        2,
                        1,
                        3),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(37, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key37() {
        Linkage entry = Linkage.cells.get(38);
        if (entry == null) {
            try {
                // Version path read at the start of migration, with a default of 1. With mul 8 and
                // shr 1, the terms at i = 4 are 32 and 2.
                entry = Linkage.keep(
                        38, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5b06\u5b02\u5b1a\u5b1a\u5b2e\u5b28\u5b7b\u5b28\u5b44\u5b5b\u5b43\u5b51\u5b6c" +
                                "\u5b65",
                        8,
                        1,
                        19),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(38, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key38() {
        Linkage entry = Linkage.cells.get(39);
        if (entry == null) {
            try {
                // Path set to true on every migration run. With mul 3 and shr 5, the terms at i =
                // 7 are 21 and 0.
                entry = Linkage.keep(
                        39, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5add\u5ad1\u5ac1\u5ad3\u5ac9\u5ad9\u5a8c\u5ad6\u5aca\u5adb\u5ade\u5af7\u5af9" +
                                "\u5af3\u5afc\u5aec\u5aae\u5aed\u5aea\u5aff\u5ae1\u5af8",
                        3,
                        5,
                        10),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(39, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key39() {
        Linkage entry = Linkage.cells.get(40);
        if (entry == null) {
            try {
                // Path set to 0.0 on every migration run. With salt 1, mul 6 and shr 4, the terms
                // at i = 5 are 30 and 0.
                entry = Linkage.keep(
                        40, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5a11\u5a15\u5a06\u5a0b\u5a09\u5a07\u5a36\u5a22\u5a61\u5a26\u5a25\u5a5f\u5a50" +
                                "\u5a1f\u5a5c\u5a4f\u5a7e\u5a70\u5a62",
                        6,
                        4,
                        1),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(40, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key40() {
        Linkage entry = Linkage.cells.get(41);
        if (entry == null) {
            try {
                // Presence test in migration. key41 is written only when this path exists. With
                // mul 6 and shr 6, the terms at i = 9 are 54 and 0.
                entry = Linkage.keep(
                        41, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5a47\u5a43\u5a48\u5a4c\u5a53\u5a5e\u5a6b\u5a2d\u5a74\u5a7d\u5a62\u5a01\u5a14" +
                                "\u5a0b\u5a53\u5a00\u5a2b\u5a3f\u5a27\u5a32\u5a37\u5a26\u5ac1",
                        6,
                        6,
                        3),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(41, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key41() {
        Linkage entry = Linkage.cells.get(42);
        if (entry == null) {
            try {
                // Set to true in migration when key40 exists. With mul 11 and shr 4, the terms at
                // i = 5 are 55 and 0.
                entry = Linkage.keep(
                        42, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5a5e\u5a57\u5a4b\u5a66\u5a7e\u5a6e\u5a14\u5a53\u5a05\u5a31\u5a29\u5a23\u5ac1" +
                                "\u5ad3\u5a84\u5ae6\u5ae3\u5afa\u5a95\u5a89\u5a8b\u5aa7\u5aaf",
                        11,
                        4,
                        4),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(42, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key42() {
        Linkage entry = Linkage.cells.get(43);
        if (entry == null) {
            try {
                // Presence test in migration guarding the key43 write. With mul 11 and shr 3, the
                // terms at i = 8 are 88 and 1.
                entry = Linkage.keep(
                        43, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5bfa\u5bf4\u5be8\u5bd6\u5bd6\u5bc2\u5bad\u5bb9\u5bef\u5b94\u5b9b\u5b95\u5b77" +
                                "\u5b78\u5b69\u5b5a\u5b47\u5b56\u5b30\u5b65\u5b31\u5b17\u5b08\u5b0f\u5ae3",
                        11,
                        3,
                        20),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(43, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key43() {
        Linkage entry = Linkage.cells.get(44);
        if (entry == null) {
            try {
                // Set to 0.0 in migration when key42 exists. With mul 5 and shr 4, the terms at i
                // = 16 are 80 and 1.
                entry = Linkage.keep(
                        44, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5bd5\u5bd5\u5bdb\u5bd7\u5bc1\u5bc3\u5bde\u5bf8\u5bb1\u5bf4\u5be9\u5bf5\u5be1" +
                                "\u5b98\u5b9b\u5b9a\u5b8b\u5b94\u5b80\u5bc7\u5ba5\u5bb5\u5bb8\u5bad\u5bbe",
                        5,
                        4,
                        19),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(44, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key44() {
        Linkage entry = Linkage.cells.get(45);
        if (entry == null) {
            try {
                // Path that receives version 2 before the save. With mul 5 and shr 5, the terms at
                // i = 3 are 15 and 0.
                entry = Linkage.keep(
                        45, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5ade\u5ad7\u5ad9\u5ad4\u5ac0\u5ac3\u5a8e\u5ae8\u5af0\u5ae2\u5afc\u5ae3\u5aee" +
                                "\u5a92",
                        5,
                        5,
                        15),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(45, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key45() {
        Linkage entry = Linkage.cells.get(46);
        if (entry == null) {
            try {
                // Text logged at info level after a migration, not a config path. With mul 7, shr
                // 1 and salt 1, the terms at i = 10 are 70 and 5.
                entry = Linkage.keep(
                        46, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5a6e\u5a45\u5a4c\u5a5f\u5a5a\u5a6b\u5a71\u5a6d\u5a70\u5a75\u5a07\u5a96\u5a11" +
                                "\u5a50\u5a25\u5a2a\u5a32\u5a20\u5a3b\u5ac5\u5aca\u5a94\u5add\u5aeb\u5aa9" +
                                "\u5afd\u5af3\u5afa\u5a92\u5a81\u5a9d\u5a92\u5ab8\u5ab4\u5aa6\u5aa6\u5ae3" +
                                "\u5b52\u5b55\u5b5b\u5b48\u5b50\u5b71\u5b35\u5b41\u5b4d\u5b2b\u5b5c\u5b2b" +
                                "\u5b07\u5b1e\u5b25\u5b22\u5b64\u5b64\u5bc1\u5bdc\u5bcc\u5bd5\u5bc4\u5b64" +
                                "\u5bf6\u5ba0\u5bb9\u5be4\u5be4",
                        7,
                        1,
                        1),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(46, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key46() {
        Linkage entry = Linkage.cells.get(47);
        if (entry == null) {
            try {
                // Suffix appended to the style path for the start scale. With mul 6 and shr 2, the
                // terms at i = 3 are 18 and 0.
                entry = Linkage.keep(
                        47, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5abd\u5aec\u5ab2\u5aee\u5aec\u5aea\u5ac5\u5add\u5ad5",
                        6,
                        2,
                        28),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(47, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key47() {
        Linkage entry = Linkage.cells.get(48);
        if (entry == null) {
            try {
                // End-scale suffix, read with a default of 1. With mul 3 and shr 2, the terms at i
                // = 4 are 12 and 1.
                entry = Linkage.keep(
                        48, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5acb\u5a95\u5a80\u5a8d\u5a84\u5a8e",
                        3,
                        2,
                        23),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(48, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key48() {
        Linkage entry = Linkage.cells.get(49);
        if (entry == null) {
            try {
                // Duration suffix, read with a default of 0.5. With mul 14 and shr 5, the terms at
                // i = 2 are 28 and 0.
                entry = Linkage.keep(
                        49, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5a03\u5a55\u5a58\u5a62\u5a62\u5a46\u5a0b\u5a2e\u5a33\u5a34\u5ac4",
                        14,
                        5,
                        6),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(49, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key49() {
        Linkage entry = Linkage.cells.get(50);
        if (entry == null) {
            try {
                // Billboard suffix. With mul 11 and shr 5, the terms at i = 6 are 66 and 0.
                entry = Linkage.keep(
                        50, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5a39\u5a7e\u5a68\u5a5a\u5a57\u5a42\u5a3a\u5a3b\u5a3d\u5a10",
                        11,
                        5,
                        12),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(50, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key50() {
        Linkage entry = Linkage.cells.get(51);
        if (entry == null) {
            try {
                // Default billboard name used when the suffix path is missing. It goes through
                // toUpperCase and valueOf like a file value. With mul 2 and shr 2, the terms at i
                // = 5 are 10 and 1.
                entry = Linkage.keep(
                        51, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5a82\u5a86\u5a8b\u5a93\u5a8d\u5a98",
                        2,
                        2,
                        29),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(51, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key51() {
        Linkage entry = Linkage.cells.get(52);
        if (entry == null) {
            try {
                // Shadow suffix, default true. With mul 11 and shr 3, the terms at i = 9 are 99
                // and 1.
                entry = Linkage.keep(
                        52, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5a71\u5a20\u5a2c\u5a06\u5a07\u5a45\u5a6e\u5a7a\u5a67\u5a59\u5a5f\u5a50",
                        11,
                        3,
                        4),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(52, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key52() {
        Linkage entry = Linkage.cells.get(53);
        if (entry == null) {
            try {
                // See-through suffix, default false. With mul 13 and shr 2, the terms at i = 4 are
                // 52 and 1.
                entry = Linkage.keep(
                        53, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5b61\u5b31\u5b30\u5b0d\u5b57\u5b7b\u5b68\u5b67\u5b4a\u5b4d\u5ba8\u5baa",
                        13,
                        2,
                        24),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(53, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key53() {
        Linkage entry = Linkage.cells.get(54);
        if (entry == null) {
            try {
                // View-range suffix, default 1000. With mul 5 and shr 1, the terms at i = 8 are 40
                // and 4.
                entry = Linkage.keep(
                        54, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5b7e\u5b39\u5b32\u5b30\u5b23\u5b66\u5b3a\u5b19\u5b18\u5b0d\u5b0f",
                        5,
                        1,
                        29),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(54, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key54() {
        Linkage entry = Linkage.cells.get(55);
        if (entry == null) {
            try {
                // Background suffix. With mul 14 and shr 5, the terms at i = 1 are 14 and 0.
                entry = Linkage.keep(
                        55, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5abe\u5afc\u5aed\u5ad9\u5ac3\u5ab1\u5ab6\u5a9d\u5a95\u5a80\u5a78\u5a27\u5a5b" +
                                "\u5a49\u5a38\u5a2d\u5a02",
                        14,
                        5,
                        15),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(55, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String key55() {
        Linkage entry = Linkage.cells.get(56);
        if (entry == null) {
            try {
                // Default background text handed to ColorReader.parseColor when the suffix path is
                // missing. With mul 7 and shr 3, the terms at i = 9 are 63 and 1.
                entry = Linkage.keep(
                        56, Linkage.site(
                        bootstrapHandle(),
                        MethodHandles.lookup(),
                        "_",
                        emptyArgsStringType(),
                        "\u5b05\u5b04\u5b1e\u5b0a\u5b1e\u5b22\u5b3a\u5b32\u5b2d\u5b21\u5b42",
                        7,
                        3,
                        26),
                        null
                );
            } catch (LinkageError runtime) {
                entry = Linkage.keep(56, null, runtime);
            }
        }
        try {
            return (String) ((CallSite) entry.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * One-shot cache cell for each slot. It holds either a result or the LinkageError raised while
     * producing it, never replaced once set.
     */
    private static final class Linkage {

        /**
         * 57 slots: 0 for key0, 1 for the bootstrap handle, and 2 to 56 for key1 to key55. A new
         * key needs a new free slot and a larger array.
         */
        static final AtomicReferenceArray<Linkage> cells =
                new AtomicReferenceArray<>(57);

        /**
         * The built result, either a CallSite or the bootstrap MethodHandle. It is null when error
         * is set.
         */
        final Object value;
        /**
         * Non-null only for a failed slot. get() throws it instead of returning value.
         */
        final LinkageError error;

        /**
         * Only keep() constructs cells, and it always passes null for one of the two arguments.
         */
        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * First writer wins. Callers must use the returned cell, because the one they built may
         * have been discarded.
         */
        static Linkage keep(int slot, Object value, LinkageError error) {
            // Does nothing when the slot is already set. A losing thread's cell is dropped, even
            // if it held a result and the stored cell holds an error.
            cells.compareAndSet(slot, null, new Linkage(value, error));
            // After the compare-and-set the slot is non-null either way, so this read never
            // returns null.
            return cells.get(slot);
        }

        Object get() {
            // Rethrows the same error instance each time, so its stack trace points at the first
            // failure, not the current call.
            if (error != null) throw error;
            // Reached only for cells built with a value.
            return value;
        }

        /**
         * Returns the CallSite typed as Object. keyN casts it back before calling getTarget.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                // args holds lookup, name, type and then the payload arguments, matching
                // bootstrap's parameter order.
                Object v = bootstrap.invokeWithArguments(args);
                // A bootstrap that returns null or something other than a CallSite fails here. The
                // catch below then wraps the ClassCastException as a BootstrapMethodError.
                if (!(v instanceof CallSite)) throw new ClassCastException();
                // args[2] is the requested call-site type. A target of any other type is rejected
                // here rather than failing later in invokeExact.
                if (!((CallSite) v).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return v;
            } catch (Error e) {
                // Errors pass through unchanged. Only other throwables are wrapped, so callers
                // catching LinkageError still see them.
                throw e;
            } catch (Throwable t) {
                // Wrapping keeps every failure a LinkageError, which keyN caches in its slot.
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Unwraps a LinkageError cause when there is one. Otherwise it maps the reflective
         * exception to the matching linkage error, with IncompatibleClassChangeError as the
         * fallback.
         */
        static LinkageError failure(ReflectiveOperationException reflective) {
            if (reflective.getCause() instanceof LinkageError) {
                return (LinkageError) reflective.getCause();
            }
            // Default for any other reflective failure, such as ClassNotFoundException. The
            // original message is kept.
            LinkageError e = new IncompatibleClassChangeError(reflective.getMessage());
            // The exception types checked here do not overlap, so at most one of these overrides
            // applies.
            if (reflective instanceof IllegalAccessException) {
                e = new IllegalAccessError(reflective.getMessage());
            }
            // findStatic on a missing or mismatched bootstrap raises NoSuchMethodException, so it
            // ends up as a NoSuchMethodError cached in slot 1.
            if (reflective instanceof NoSuchMethodException) {
                e = new NoSuchMethodError(reflective.getMessage());
            }
            if (reflective instanceof NoSuchFieldException) {
                e = new NoSuchFieldError(reflective.getMessage());
            }
            // The new error has no cause yet, so initCause cannot fail. The cause is the original
            // cause when present, else the reflective exception itself.
            e.initCause(reflective.getCause() == null ? reflective : reflective.getCause());
            return e;
        }

        /**
         * Unchecked cast to T, so checked exceptions leave unwrapped. Returning RuntimeException
         * lets callers write throw pass(t) and satisfy the compiler.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            // Erasure makes this cast a no-op at run time, so t is thrown as its own type and the
            // method never returns normally.
            throw (T) t;
        }
    }

}
