/*
 * Loads the plugin's display settings from the Bukkit configuration into volatile fields, which
 * other code reads through getters. reloadSettings first has the plugin write its default file and
 * re-read it from disk. It then runs migrateConfig, which brings older files up to version 3 and
 * saves them, and only after that reads each value, trying one path first and falling back to a
 * second path with a built-in default. The key and log strings here, apart from module paths, come
 * from textN methods. Each textN builds its string once through the bootstrap decoder, caches the
 * call site in a Linkage.cells slot and afterwards returns that constant.
 */
package talberex.config;

import modules.ModuleType;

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
 * Holds one snapshot of display settings per load. Call reloadSettings again to pick up edits to
 * the file on disk.
 */
public class DisplayConfig {

    /**
     * Supplies the configuration file, saving and the logger. Both reloadSettings and
     * migrateConfig depend on it.
     */
    private final TalbeRexPlugin plugin;
    /**
     * Every setting field below is volatile, so a thread reading a getter sees the latest write.
     * reloadSettings assigns the fields one after another, though, so a reader running during a
     * reload may see some new values next to some old ones.
     */
    private volatile int renderDistance;
    private volatile boolean showNames;
    private volatile boolean showTitles;
    private volatile boolean showShadows;
    private volatile boolean showOutlines;
    private volatile boolean hideWhenSneaking;
    private volatile boolean showBackground;
    private volatile double scale;
    private volatile boolean alwaysFacing;
    private volatile double maxWidth;
    private volatile boolean smoothTeleport;
    /**
     * Starts as an empty immutable set, so getDisabledWorlds never returns null, even before a
     * load completes.
     */
    private volatile Set<String> disabledWorlds = Set.of();
    private volatile boolean fadeOut;
    private volatile int defaultWidth;
    /**
     * Starts empty. After each load it holds an entry for every ModuleType constant.
     */
    private volatile Map<ModuleType, Boolean> moduleStates = Map.of();

    /**
     * Line spacing falls back to 0.2 for the small style and 0.25 for the large style when the
     * file gives none.
     */
    private volatile DisplaySettings smallStyle;
    private volatile DisplaySettings largeStyle;

    /**
     * Not volatile and not touched by reloadSettings, so its contents carry over across reloads.
     * The getters hand out these same list objects.
     */
    private List<String> whitelist = new ArrayList<String>();
    private List<String> blacklist = new ArrayList<String>();
    /**
     * Outer key is a language id taken from the config section names. The inner map goes from
     * translation key to text. Both levels are immutable copies.
     */
    private volatile Map<String, Map<String, String>> languages = Map.of();

    /**
     * Performs the first load right away, so the plugin must already be able to save and load its
     * config when this runs.
     */
    public DisplayConfig(TalbeRexPlugin plugin) {
        this.plugin = plugin;
        reloadSettings();
    }

    /**
     * Order matters here: the defaults are written, the file is re-read, and migrations are
     * applied before any value is read, so each read sees migrated keys. Each collection is built
     * locally and then published as an immutable copy in a single assignment.
     */
    public void reloadSettings() {
        // Bukkit writes the bundled default config only when no file exists yet, then reloadConfig
        // replaces the in-memory copy with what is on disk.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();

        FileConfiguration config = plugin.getConfig();
        // Any migration changes are written into this same in-memory config, so the reads below
        // pick them up without another reload.
        migrateConfig(config);

        // The EnumMap is filled for every ModuleType. A module whose key is missing gets its own
        // isEnabledByDefault value.
        java.util.EnumMap<ModuleType, Boolean> newModuleStates = new java.util.EnumMap<ModuleType, Boolean>(ModuleType.class);
        for (ModuleType module : ModuleType.values()) {
            newModuleStates.put(module, Boolean.valueOf(config.getBoolean(module.getConfigPath(), module.isEnabledByDefault())));
        }
        // Map.copyOf publishes an immutable snapshot. Later changes to the local EnumMap could not
        // leak into the field.
        this.moduleStates = Map.copyOf(newModuleStates);

        // Clamped to at least 1. For example, a configured 0 or -5 becomes 1, and if neither path
        // is set the default 10 is used.
        this.renderDistance = Math.max(1, readInt(config, text0(), text1(), 10));
        this.showNames = readBoolean(config, text2(), text3(), true);
        this.showTitles = readBoolean(config, text4(), text5(), true);
        this.showShadows = readBoolean(config, text6(), text7(), true);
        this.showOutlines = readBoolean(config, text8(), text9(), true);
        this.hideWhenSneaking = readBoolean(config, text10(), text11(), false);
        this.showBackground = readBoolean(config, text12(), text13(), true);
        // Clamped to the range 0.0 to 3.0. For example, 4.5 becomes 3.0, -1 becomes 0.0, and a
        // missing value stays 0.0.
        this.scale = Math.max(0.0D, Math.min(3.0D, readDouble(config, text14(), text15(), 0.0D)));
        this.alwaysFacing = readBoolean(config, text16(), text17(), true);
        this.smoothTeleport = readBoolean(config, text18(), text19(), true);
        this.fadeOut = readBoolean(config, text20(), text21(), true);
        // Read before maxWidth because its value is maxWidth's fallback.
        this.defaultWidth = readInt(config, text22(), text23(), 48);
        // When neither path exists, maxWidth takes defaultWidth, for example 48.0. The result is
        // then held to at least 1.0, so a configured 0.5 becomes 1.0.
        this.maxWidth = Math.max(1.0D, readDouble(config, text24(), text25(), this.defaultWidth));

        Map<String, Map<String, String>> parsedLanguages = new HashMap<String, Map<String, String>>();
        // Chooses between two section paths: the one from text27 if the key from text26 exists,
        // otherwise the one from text28.
        String languagePath = config.contains(text26()) ? text27() : text28();
        ConfigurationSection languageSection = config.getConfigurationSection(languagePath);
        // If no such section exists, languages ends up as an empty map rather than null.
        if (languageSection != null) {
            // getKeys(false) returns only direct children, so each child is treated as one
            // language.
            for (String languageId : languageSection.getKeys(false)) {
                ConfigurationSection translationSection = languageSection.getConfigurationSection(languageId);
                // A language entry that is a plain value instead of a section is skipped.
                if (translationSection == null) {
                    continue;
                }
                Map<String, String> entries = new HashMap<String, String>();
                for (String key : translationSection.getKeys(false)) {
                    // A missing string comes back as the "" default, so the maps never hold null
                    // values.
                    entries.put(key, translationSection.getString(key, ""));
                }
                parsedLanguages.put(languageId, Map.copyOf(entries));
            }
        }
        this.languages = Map.copyOf(parsedLanguages);

        // Set.copyOf collapses duplicate world names into one entry instead of failing.
        this.disabledWorlds = Set.copyOf(readStringList(config, text29(), text30()));

        // The style base path is chosen by whether the key from text31 exists. readStyle then
        // appends each suffix to that base.
        String smallBasePath = config.contains(text31()) ? text32() : text33();
        this.smallStyle = readStyle(config, smallBasePath, 0.2F);

        // Same selection as for the small style, using text34 to text36, with a different
        // line-spacing fallback.
        String largeBasePath = config.contains(text34()) ? text35() : text36();
        this.largeStyle = readStyle(config, largeBasePath, 0.25F);
    }

    /**
     * Upgrades the config in memory step by step, then saves it once if any step ran. Steps are
     * cumulative: a version-1 file runs both, ends at version 3 and is saved. A file already at 3
     * or above is left untouched and not saved.
     */
    private void migrateConfig(FileConfiguration config) {
        // A file without a version key counts as version 1.
        int currentVersion = config.getInt(text37(), 1);
        boolean changed = false;

        // Unconditionally sets the keys from text38 and text39. It sets the keys from text41 and
        // text43 only if the keys from text40 and text42 are present.
        if (currentVersion < 2) {
            config.set(text38(), true);
            config.set(text39(), 0.0D);
            if (config.contains(text40())) {
                config.set(text41(), true);
            }
            if (config.contains(text42())) {
                config.set(text43(), 0.0D);
            }
            // Moving the local version forward lets the next step's check see the upgraded value
            // within the same call.
            currentVersion = 2;
            changed = true;
        }

        // Adds a key for each module that has none, using its default. Existing module settings
        // are kept as they are.
        if (currentVersion < 3) {
            for (ModuleType moduleType : ModuleType.values()) {
                if (!config.contains(moduleType.getConfigPath())) {
                    config.set(moduleType.getConfigPath(), moduleType.isEnabledByDefault());
                }
            }
            currentVersion = 3;
            changed = true;
        }

        // Writes the new version, saves to disk and logs once, only when at least one step ran, so
        // normal startups do not rewrite the file.
        if (changed) {
            config.set(text44(), currentVersion);
            plugin.saveConfig();
            // The message is the text46 prefix, then the reached version number, then the text45
            // suffix.
            plugin.getLogger().info(text46() + currentVersion + text45());
        }
    }

    /**
     * If the first path exists, its value is used, and defaultValue does not apply to it. Only
     * when that path is absent is the second path read, with defaultValue as its fallback.
     */
    private int readInt(FileConfiguration config, String modernPath, String legacyPath, int defaultValue) {
        if (config.contains(modernPath)) {
            return config.getInt(modernPath);
        }
        return config.getInt(legacyPath, defaultValue);
    }

    /**
     * Same precedence as readInt, for decimal values.
     */
    private double readDouble(FileConfiguration config, String modernPath, String legacyPath, double defaultValue) {
        if (config.contains(modernPath)) {
            return config.getDouble(modernPath);
        }
        return config.getDouble(legacyPath, defaultValue);
    }

    /**
     * Same precedence as readInt, for flags.
     */
    private boolean readBoolean(FileConfiguration config, String modernPath, String legacyPath, boolean defaultValue) {
        if (config.contains(modernPath)) {
            return config.getBoolean(modernPath);
        }
        return config.getBoolean(legacyPath, defaultValue);
    }

    /**
     * Same precedence, but with no caller default: a missing second path yields whatever Bukkit
     * returns for a missing list.
     */
    private List<String> readStringList(FileConfiguration config, String modernPath, String legacyPath) {
        if (config.contains(modernPath)) {
            return config.getStringList(modernPath);
        }
        return config.getStringList(legacyPath);
    }

    /**
     * Builds one DisplaySettings from keys formed by plain string concatenation of path and
     * suffix. Any separator must therefore already be in the base path or the suffix.
     */
    private DisplaySettings readStyle(FileConfiguration config, String path, float fallbackLineSpacing) {
        float lineSpacing = (float) config.getDouble(path + text47(), fallbackLineSpacing);
        // The doubles read here are narrowed to float for DisplaySettings.
        float shadowRadius = (float) config.getDouble(path + text48(), 1.0D);
        float shadowStrength = (float) config.getDouble(path + text49(), 0.5D);

        Display.Billboard billboard;
        try {
            // The name falls back to the text51 default when the key is absent.
            String billboardText = config.getString(path + text50(), text51());
            // Upper-casing with Locale.ROOT keeps the enum name match independent of the server's
            // default locale.
            billboard = Display.Billboard.valueOf(billboardText.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            // An unknown billboard name makes valueOf throw IllegalArgumentException, and then
            // CENTER is used.
            billboard = Display.Billboard.CENTER;
        }

        boolean shadow = config.getBoolean(path + text52(), true);
        boolean seeThrough = config.getBoolean(path + text53(), false);
        int viewRange = config.getInt(path + text54(), 1000);
        // ColorReader.parseColor receives the configured text, or the text56 default, together
        // with a fully transparent black fallback made by fromARGB(0, 0, 0, 0).
        Color backgroundColor = ColorReader.parseColor(
                config.getString(path + text55(), text56()),
                org.bukkit.Color.fromARGB(0, 0, 0, 0));

        return new DisplaySettings(lineSpacing, shadowRadius, shadowStrength, billboard,
                shadow, seeThrough, viewRange, backgroundColor);
    }

    public int getRenderDistance() {
        // Always 1 or more, because of the clamp in reloadSettings.
        return renderDistance;
    }

    public boolean isShowNames() {
        return showNames;
    }

    public boolean isShowTitles() {
        return showTitles;
    }

    public boolean isShowShadows() {
        return showShadows;
    }

    public boolean isShowOutlines() {
        return showOutlines;
    }

    public boolean isHideWhenSneaking() {
        return hideWhenSneaking;
    }

    public boolean isShowBackground() {
        return showBackground;
    }

    public double getScale() {
        // Always between 0.0 and 3.0.
        return scale;
    }

    public boolean isAlwaysFacing() {
        return alwaysFacing;
    }

    public double getMaxWidth() {
        // Always at least 1.0.
        return maxWidth;
    }

    public boolean isSmoothTeleport() {
        return smoothTeleport;
    }

    public Map<String, Map<String, String>> getLanguages() {
        // Returns the immutable snapshot from the last load, so callers cannot change it.
        return languages;
    }

    public Set<String> getDisabledWorlds() {
        // Returns the immutable snapshot from the last load.
        return disabledWorlds;
    }

    public DisplaySettings getSmallStyle() {
        return smallStyle;
    }

    public DisplaySettings getLargeStyle() {
        return largeStyle;
    }

    /**
     * Returns the same object as getSmallStyle.
     */
    public DisplaySettings getSmallStyleFallback() {
        return smallStyle;
    }

    /**
     * Returns the same object as getLargeStyle.
     */
    public DisplaySettings getLargeStyleFallback() {
        return largeStyle;
    }

    public List<String> getWhitelist() {
        // Returns the mutable field list itself, so changes made by callers are seen here.
        return whitelist;
    }

    public List<String> getBlacklist() {
        return blacklist;
    }

    public boolean isFadeOut() {
        return fadeOut;
    }

    public int getDefaultWidth() {
        return defaultWidth;
    }

    public boolean isModuleEnabled(ModuleType module) {
        // Returns false for null before the map is consulted.
        if (module == null) {
            return false;
        }
        // After any load the map contains every constant, so the default only matters for a
        // constant missing from the snapshot.
        return moduleStates.getOrDefault(module, module.isEnabledByDefault());
    }

    /**
     * Mixed into every decoded character. It depends on this class's fully qualified name, so
     * moving or renaming the class changes it. + binds tighter than ^, so the two numbers are
     * added before the XORs.
     */
    private static int key = 2347 + 8576 ^ 0x7b578bed ^ DisplayConfig.class.getName().hashCode();

    // Decodes an obfuscated string constant into a constant call site.
    private static CallSite bootstrap(MethodHandles.Lookup lookup, String name, MethodType type, String encrypted, int seed, int mask, int blend) {
        // Works on a copy of the chars, so the input string itself is unchanged.
        char[] data = encrypted.toCharArray();
        int len = data.length;
        // Shared by every position. For example, length 4 with blend 3 gives 12.
        int xored = len * blend;
        for (int i = 0; i < len; i++) {
            // Java precedence applies * and >> before ^. For example, with seed 5 and mask 1 at i
            // = 2, the char is XORed with key ^ 10 ^ 1 ^ 12. Compound assignment narrows the int
            // back to char.
            data[i] ^= key ^ i * seed ^ i >> mask ^ xored;
        }
        String result = new String(data);
        // A ConstantCallSite's target can never change, so every later invocation returns this
        // same string.
        return new ConstantCallSite(MethodHandles.constant(String.class, result));
    }

    /**
     * Supplies the first-choice path for render distance. Its call site lives in cell 0.
     */
    private static String text0() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // On first use it builds the call site through decoderHandle. Any LinkageError is
                // recorded in the cell, so later calls fail the same way instead of retrying. This
                // includes one rethrown from decoderHandle's own cell.
                linked = Linkage.keep(0, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 11, 2, 24), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(0, null, thrown);
            }
        }
        try {
            // invokeExact needs the call-site type ()String to match exactly, which is why the
            // result is cast here. Linkage.site has already checked this type.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            // Linkage.pass rethrows the original throwable unchanged, including a LinkageError
            // stored in the cell.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Resolves the static bootstrap method once and caches the handle in cell 1, which is shared
     * by every textN method.
     */
    private static MethodHandle decoderHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                // The lookup type from decoderType must match bootstrap's seven parameters
                // exactly, or findStatic fails.
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(DisplayConfig.class, "bootstrap", decoderType()), null);
            } catch (ReflectiveOperationException thrown) {
                // A reflective failure such as a missing method is turned into a matching
                // LinkageError by Linkage.failure before being stored.
                linked = Linkage.keep(1, null, Linkage.failure(thrown));
            } catch (LinkageError thrown) {
                linked = Linkage.keep(1, null, thrown);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Describes bootstrap: it takes a Lookup, a name, a MethodType, a string and three ints, and
     * returns a CallSite.
     */
    private static MethodType decoderType() {
        Class<?>[] parameters = new Class<?>[] {MethodHandles.Lookup.class, String.class, MethodType.class, String.class, int.class, int.class, int.class};
        return MethodType.methodType(CallSite.class, parameters);
    }

    /**
     * The no-argument, String-returning type that every built call site must have. Linkage.site
     * compares against it.
     */
    private static MethodType stringType() {
        Class<?>[] parameters = new Class<?>[] {};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Supplies the fallback path for render distance, read only when the text0 path is absent. It
     * uses cell 2, because cell 1 belongs to decoderHandle.
     */
    private static String text1() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 5, 5, 28), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(2, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * First-choice path for the name-visibility flag. Cell 3.
     */
    private static String text2() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 2, 4, 20), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(3, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Fallback path for the name-visibility flag. Cell 4.
     */
    private static String text3() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 3, 1, 30), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(4, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * First-choice path for the title-visibility flag. Cell 5.
     */
    private static String text4() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 1, 3, 16), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(5, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Fallback path for the title-visibility flag. Cell 6.
     */
    private static String text5() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 9, 3, 14), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(6, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * First-choice path for the shadow flag. Cell 7.
     */
    private static String text6() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 13, 2, 19), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(7, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Fallback path for the shadow flag. Cell 8.
     */
    private static String text7() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 4, 6, 25), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(8, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * First-choice path for the outline flag. Cell 9.
     */
    private static String text8() {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 13, 2, 22), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(9, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Fallback path for the outline flag. Cell 10.
     */
    private static String text9() {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 9, 5, 24), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(10, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * First-choice path for the hide-when-sneaking flag, whose default is false. Cell 11.
     */
    private static String text10() {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 11, 2, 6), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(11, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Fallback path for the hide-when-sneaking flag. Cell 12.
     */
    private static String text11() {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 6, 1, 7), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(12, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * First-choice path for the background flag. Cell 13.
     */
    private static String text12() {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 3, 1, 17), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(13, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Fallback path for the background flag. Cell 14.
     */
    private static String text13() {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 14, 5, 24), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(14, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * First-choice path for scale, before the 0.0 to 3.0 clamp. Cell 15.
     */
    private static String text14() {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 2, 2, 19), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(15, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Fallback path for scale. Cell 16.
     */
    private static String text15() {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 10, 2, 15), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(16, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * First-choice path for the always-facing flag. Cell 17.
     */
    private static String text16() {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 10, 1, 22), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(17, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Fallback path for the always-facing flag. Cell 18.
     */
    private static String text17() {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 13, 6, 1), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(18, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * First-choice path for the smooth-teleport flag. Cell 19.
     */
    private static String text18() {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 7, 3, 20), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(19, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Fallback path for the smooth-teleport flag. Cell 20.
     */
    private static String text19() {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 10, 5, 1), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(20, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * First-choice path for the fade-out flag. Cell 21.
     */
    private static String text20() {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 1, 2, 11), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(21, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Fallback path for the fade-out flag. Cell 22.
     */
    private static String text21() {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 12, 4, 3), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(22, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * First-choice path for the default width, whose default is 48. Cell 23.
     */
    private static String text22() {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 3, 1, 1), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(23, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Fallback path for the default width. Cell 24.
     */
    private static String text23() {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 4, 5, 18), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(24, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * First-choice path for the maximum width. Cell 25.
     */
    private static String text24() {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 6, 4, 9), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(25, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Fallback path for the maximum width, whose default is the default width. Cell 26.
     */
    private static String text25() {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 12, 2, 10), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(26, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The key whose presence decides which language section path is used. Cell 27.
     */
    private static String text26() {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 2, 4, 3), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(27, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Language section path used when the text26 key exists. Cell 28.
     */
    private static String text27() {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 2, 3, 22), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(28, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Language section path used when the text26 key is absent. Cell 29.
     */
    private static String text28() {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 12, 5, 19), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(29, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * First-choice path for the disabled world list. Cell 30.
     */
    private static String text29() {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(30, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 3, 4, 27), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(30, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Fallback path for the disabled world list. Cell 31.
     */
    private static String text30() {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.keep(31, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 7, 4, 9), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(31, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The key whose presence selects the small style base path. Cell 32.
     */
    private static String text31() {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.keep(32, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 10, 1, 21), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(32, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Small style base path used when the text31 key exists. Cell 33.
     */
    private static String text32() {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.keep(33, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 1, 1, 7), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(33, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Small style base path used otherwise. Cell 34.
     */
    private static String text33() {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(34, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 6, 4, 16), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(34, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The key whose presence selects the large style base path. Cell 35.
     */
    private static String text34() {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(35, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 14, 4, 1), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(35, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Large style base path used when the text34 key exists. Cell 36.
     */
    private static String text35() {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(36, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 11, 4, 12), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(36, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Large style base path used otherwise. Cell 37.
     */
    private static String text36() {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(37, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 9, 4, 22), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(37, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The version key read by migrateConfig, treated as 1 when missing. Cell 38.
     */
    private static String text37() {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.keep(38, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 9, 2, 2), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(38, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The key that the version-2 step always sets to true. Cell 39.
     */
    private static String text38() {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.keep(39, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 5, 5, 3), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(39, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The key that the version-2 step always sets to 0.0. Cell 40.
     */
    private static String text39() {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.keep(40, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 11, 6, 21), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(40, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The key checked in the version-2 step before the text41 key is set. Cell 41.
     */
    private static String text40() {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.keep(41, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 3, 2, 1), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(41, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The key set to true when the text40 key exists. Cell 42.
     */
    private static String text41() {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.keep(42, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 9, 1, 9), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(42, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The key checked in the version-2 step before the text43 key is set. Cell 43.
     */
    private static String text42() {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.keep(43, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 13, 1, 22), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(43, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The key set to 0.0 when the text42 key exists. Cell 44.
     */
    private static String text43() {
        Linkage linked = Linkage.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage.keep(44, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 14, 5, 7), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(44, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The key that receives the reached version number after a migration. Cell 45.
     */
    private static String text44() {
        Linkage linked = Linkage.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage.keep(45, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 7, 4, 23), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(45, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Text appended after the version number in the migration log line. Cell 46.
     */
    private static String text45() {
        Linkage linked = Linkage.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage.keep(46, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 1, 1, 7), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(46, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Text placed before the version number in the migration log line. Cell 47.
     */
    private static String text46() {
        Linkage linked = Linkage.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage.keep(47, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 9, 2, 2), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(47, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Suffix for the style line spacing, whose fallback depends on the style. Cell 48.
     */
    private static String text47() {
        Linkage linked = Linkage.cells.get(48);
        if (linked == null) {
            try {
                linked = Linkage.keep(48, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 5, 1, 19), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(48, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Suffix for the style shadow radius, whose default is 1.0. Cell 49.
     */
    private static String text48() {
        Linkage linked = Linkage.cells.get(49);
        if (linked == null) {
            try {
                linked = Linkage.keep(49, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 8, 2, 3), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(49, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Suffix for the style shadow strength, whose default is 0.5. Cell 50.
     */
    private static String text49() {
        Linkage linked = Linkage.cells.get(50);
        if (linked == null) {
            try {
                linked = Linkage.keep(50, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 11, 4, 5), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(50, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Suffix for the style billboard name. Cell 51.
     */
    private static String text50() {
        Linkage linked = Linkage.cells.get(51);
        if (linked == null) {
            try {
                linked = Linkage.keep(51, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 5, 2, 1), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(51, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Default billboard name used when the billboard key is missing. Cell 52.
     */
    private static String text51() {
        Linkage linked = Linkage.cells.get(52);
        if (linked == null) {
            try {
                linked = Linkage.keep(52, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 13, 4, 9), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(52, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Suffix for the style shadow flag, whose default is true. Cell 53.
     */
    private static String text52() {
        Linkage linked = Linkage.cells.get(53);
        if (linked == null) {
            try {
                linked = Linkage.keep(53, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 14, 1, 9), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(53, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Suffix for the style see-through flag, whose default is false. Cell 54.
     */
    private static String text53() {
        Linkage linked = Linkage.cells.get(54);
        if (linked == null) {
            try {
                linked = Linkage.keep(54, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 13, 5, 19), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(54, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Suffix for the style view range, whose default is 1000. Cell 55.
     */
    private static String text54() {
        Linkage linked = Linkage.cells.get(55);
        if (linked == null) {
            try {
                linked = Linkage.keep(55, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 14, 5, 15), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(55, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Suffix for the style background color. Cell 56.
     */
    private static String text55() {
        Linkage linked = Linkage.cells.get(56);
        if (linked == null) {
            try {
                linked = Linkage.keep(56, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 8, 2, 7), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(56, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Default color text passed to ColorReader when no background color is set. Cell 57, the last
     * slot.
     */
    private static String text56() {
        Linkage linked = Linkage.cells.get(57);
        if (linked == null) {
            try {
                linked = Linkage.keep(57, Linkage.site(decoderHandle(), MethodHandles.lookup(), "", stringType(), "", 5, 2, 7), null);
            } catch (LinkageError thrown) {
                linked = Linkage.keep(57, null, thrown);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * A write-once cache entry holding either a built value or the LinkageError that stopped it
     * from being built. One entry exists per cell.
     */
    private static final class Linkage {
        /**
         * 58 slots: cell 0 and cells 2 to 57 hold call sites for text0 to text56, and cell 1 holds
         * the decoder handle.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(58);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            // Only the first writer into an empty slot succeeds. If two threads build at the same
            // time, both return whichever entry landed first, so every caller shares one result.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                // A recorded failure is rethrown as the same instance on every call, and building
                // is never retried.
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap handle with the given arguments, laid out as lookup, name, type,
         * string and three ints. It accepts the result only if it is a CallSite whose target type
         * equals arguments[2].
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                // invokeWithArguments unboxes the Integer arguments to match bootstrap's int
                // parameters.
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // This check lets the textN methods use invokeExact with a (String) cast without
                // risking a type mismatch.
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error thrown) {
                throw thrown;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * A variant that returns the bootstrap's result directly instead of a call site. The
         * identity handle for the class in arguments[2] converts the result to that type.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                // Rejects a handle that has fewer than two parameters or does not take a Lookup
                // first.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error thrown) {
                throw thrown;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Converts a reflective exception into the closest LinkageError, so that decoderHandle can
         * store it in a cell like any other linkage failure.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            // A LinkageError cause is returned directly rather than wrapped again.
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            // IncompatibleClassChangeError is the default, and the checks below replace it with a
            // more specific error for known exception types.
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            // The cause points to the underlying problem when there is one, otherwise to the
            // reflective exception itself.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * Throws any throwable without declaring it, because the cast to T is erased at run time.
         * The RuntimeException return type lets callers write throw Linkage.pass(...) even though
         * the method never returns normally.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
