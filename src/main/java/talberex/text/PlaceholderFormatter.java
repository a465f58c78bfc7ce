/*
 * Expands placeholders in a player-facing string and returns the result. format runs fixed stages
 * in order: tag and rank sections from the tag manager (or stripping tag matches when the tags
 * module is off), conditional per-key replacements from the language config, a full PlaceholderAPI
 * pass when that plugin is enabled, built-in player values such as name, health and ping, and last
 * the rounding of numeric math matches. The literal keys and regex sources come from private
 * accessors. Each accessor decodes an XOR-encoded string once through a method-handle bootstrap
 * and caches the result, or its failure, in a shared slot array. The static initializer compiles
 * both regexes from these accessors, so the first decoding happens when the class is initialized.
 */
package talberex.text;

import modules.ModuleType;

import display.entry.DisplayRank;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bralevan.talberex.TalbeRexPlugin;
import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;

public class PlaceholderFormatter {
    /**
     * Compiled once in the static block. replaceMath relies on it having a capturing group 1 that
     * holds the value to round.
     */
    private static final Pattern MATH_PATTERN;
    /**
     * Used only when the tags module is off: every match is deleted from the text before the later
     * stages run.
     */
    private static final Pattern TAG_PATTERN;

    /**
     * Writes components back to legacy text with the section-sign color character and emits hex
     * colors in the repeated-character x form, so display names keep their colors when spliced
     * into a plain string.
     */
    @SuppressWarnings("deprecation")
    private static final LegacyComponentSerializer LEGACY_SERIALIZER = LegacyComponentSerializer.builder()
            .character((char) 0x00A7)
            .hexColors()
            .useUnusualXRepeatedCharacterHexFormat()
            .build();

    /**
     * Supplies the module switches, bedrock hook, tag manager and config manager that format reads
     * on every call.
     */
    private final TalbeRexPlugin plugin;
    /**
     * Volatile, so a change made by refresh or disable on one thread is seen by the next format
     * call on any thread. It stays false until init runs, so PlaceholderAPI is skipped before
     * then.
     */
    private volatile boolean placeholderApiEnabled;

    /**
     * Key mixed into every decoded character by a. The + binds tighter than ^, so this is (26012 +
     * 18761) ^ 0x8c234ea7 ^ the class-name hash. Renaming or moving the class changes the key and
     * with it every decoded string. Static initializers run in textual order, so this is set
     * before the static block decodes the regex sources.
     */
    private static int cacheKey = 26012 + 18761 ^ 0x8c234ea7 ^ PlaceholderFormatter.class.getName().hashCode();

    public PlaceholderFormatter(TalbeRexPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Call before relying on PlaceholderAPI expansion; until then the flag stays false.
     */
    public void init() {
        this.refreshPlaceholderApi();
    }

    /**
     * Re-checks whether the plugin named by placeholderApiName is enabled. format never checks
     * this by itself, so call again after that plugin loads or unloads.
     */
    public void refreshPlaceholderApi() {
        this.placeholderApiEnabled = Bukkit.getPluginManager()
                .isPluginEnabled(placeholderApiName());
    }

    /**
     * Turns off every PlaceholderAPI call in format until refreshPlaceholderApi sets the flag
     * again.
     */
    public void disablePlaceholderApi() {
        this.placeholderApiEnabled = false;
    }

    public boolean isPlaceholderApiEnabled() {
        return placeholderApiEnabled;
    }

    /**
     * Returns an empty string for null or empty input, never null. With a null player only two
     * stages apply: tag stripping when the tags module is off, and math rounding. Every
     * player-specific stage is skipped.
     */
    public String format(Player player, String text) {
        if (text == null || text.isEmpty()) return "";

        // The tags stage needs a player for bedrock detection and permission checks. The bedrock
        // flag decides which display variant each tag value uses.
        if (player != null && plugin.isModuleEnabled(ModuleType.TAGS)) {
            boolean bedrock = plugin.getBedrockHook()
                    .isBedrockPlayer(player);

            // Each key check comes before the tag manager call, so display values are fetched only
            // when the text uses them.
            if (text.contains(tagKeyA())) {
                String value = plugin.getTagManager()
                        .getDisplay(player, bedrock);
                text = text.replace(tagPlaceholderA(), value);
            }

            // Same shape as the single display above, but it uses the combined display and its own
            // key pair from slots 7 and 8.
            if (text.contains(tagKeyB())) {
                String value = plugin.getTagManager()
                        .getCombinedDisplay(player, bedrock);
                text = text.replace(tagPlaceholderB(), value);
            }

            // The outer key check skips the whole rank loop when no section key is present. Inside
            // the loop each section token is built per rank as prefix + lowercase rank name +
            // suffix. For example, a rank named VIP is matched by prefix + "vip" + suffix.
            if (text.contains(rankSectionKey())) {
                for (DisplayRank rank : plugin.getTagManager()
                        .getEntries()) {
                    String tag = rank.name()
                            .toLowerCase();
                    String section = openPrefix() + tag + closeSuffix();
                    if (!text.contains(section)) continue;

                    // A rank with an empty permission is visible to everyone. Otherwise the player
                    // needs the rank's permission or the bypass permission.
                    boolean visible = rank.permission()
                            .isEmpty() || player.hasPermission(rank.permission())
                            || player.hasPermission(bypassPermission());
                    // A hidden rank still has its section replaced, with an empty string, so the
                    // raw token never reaches the output.
                    String value = visible ? (bedrock ? rank.bedrockDisplay() : rank.javaDisplay()) : "";
                    text = text.replace(section, value);
                }
            }
        } else if (!plugin.isModuleEnabled(ModuleType.TAGS)) {
            // Reached only when the tags module is off. With a null player and the module on, tag
            // tokens are left untouched.
            text = TAG_PATTERN.matcher(text)
                    .replaceAll("");
        }

        // Each outer key is a token to look for. Its inner map sends the token's resolved value to
        // the text that replaces the token.
        Map<String, Map<String, String>> replacements = plugin.getConfigManager()
                .getLanguages();
        if (player != null && !replacements.isEmpty()) {
            for (var entry : replacements.entrySet()) {
                String key = entry.getKey();
                if (!text.contains(key)) continue;

                // Only the key is run through PlaceholderAPI, so its resolved value can pick a
                // branch. Without PlaceholderAPI the raw key is the lookup value. Example: if the
                // key resolves to "true" and the inner map holds true → X, every occurrence of the
                // key becomes X.
                String resolved = placeholderApiEnabled ? PlaceholderAPI.setPlaceholders(player, key) : key;

                Map<String, String> conditional = entry.getValue();
                // When no branch matches, the key stays in the text and the full PlaceholderAPI
                // pass below may still expand it.
                if (conditional.containsKey(resolved))
                    text = text.replace(key, conditional.get(resolved));
            }
        }

        // Runs after the conditional stage, so that stage still sees its raw keys. It runs before
        // the built-in keys and math, so numbers it inserts can still be rounded.
        if (placeholderApiEnabled && player != null) {
            text = PlaceholderAPI.setPlaceholders(player, text);
        }

        if (player != null) {
            // Health is rounded to the nearest whole number: 19.6 gives 20 and 19.4 gives 19.
            // Math.round returns a long, which is narrowed here to int.
            int hp = (int) Math.round(player.getHealth());
            AttributeInstance attr = player.getAttribute(Attribute.MAX_HEALTH);
            // Without a max-health attribute the current health stands in, so the max value is
            // never missing.
            int maxHp = (int) Math.round(attr != null ? attr.getValue() : player.getHealth());
            String displayName = LEGACY_SERIALIZER.serialize(player.displayName());

            // The chained replaces run left to right on the running result, so a key that is a
            // substring of a later key would consume part of it first. All three health keys
            // receive the same rounded value.
            text = text.replace(nameKey(), player.getName())
                    .replace(displayNameKey(), displayName)
                    .replace(healthKey16(), String.valueOf(hp))
                    .replace(healthKey15(), String.valueOf(hp))
                    .replace(healthKey14(), String.valueOf(hp))
                    .replace(maxHealthKey(), String.valueOf(maxHp))
                    .replace(pingKey(), String.valueOf(player.getPing()));
        }

        // Math runs last so numbers produced by every earlier stage, including PlaceholderAPI
        // output, can be rounded.
        return replaceMath(text);
    }

    /**
     * Rewrites each MATH_PATTERN match as its group 1 rounded to a whole number and leaves the
     * text between matches as it is. When the marker character is absent the input is returned
     * unchanged, and the regex never runs.
     */
    private String replaceMath(String text) {
        if (text == null || !text.contains(mathMarker())) return text;
        Matcher m = MATH_PATTERN.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            try {
                // Math.round rounds half up: "2.5" becomes 3, "-2.5" becomes -2, "1e3" becomes
                // 1000 and "NaN" becomes 0. The output of a long holds only digits and a minus
                // sign, so it needs no quoting as a replacement.
                double val = Double.parseDouble(m.group(1));
                m.appendReplacement(sb, String.valueOf(Math.round(val)));
            } catch (Exception e) {
                // When group 1 is not a number, only its raw text is kept, quoted so a '$' or '\'
                // in it is taken literally. The rest of the match is dropped.
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1)));
            }
        }
        // Copies the text after the last match; without this step the end of the string would be
        // lost.
        m.appendTail(sb);
        return sb.toString();
    }

    // Decodes an encoded string into a constant call site; looked up by name in bootstrapHandle().
    private static CallSite a(MethodHandles.Lookup lookup, String methodName, MethodType mt,
                              String s, int keyMul, int keyShift, int keyXor) {
        char[] ch = s.toCharArray();
        int len = ch.length;
        // Mixed into every index, so the key for a given position depends on the length of the
        // whole string.
        int mixedKey = len * keyXor;
        for (int i = 0; i < len; i++) {
            // The key for each index is cacheKey ^ (i * keyMul) ^ (i >> keyShift) ^ (len *
            // keyXor). Example with keyMul 7 and keyShift 6: index 3 mixes in 21 and 0, and index
            // 64 mixes in 448 and 1.
            int key = cacheKey ^ (i * keyMul) ^ (i >> keyShift) ^ mixedKey;
            // The compound ^= narrows the int result to char, so only the low 16 bits of the key
            // affect the character.
            ch[i] ^= key;
        }
        String decoded = new String(ch);
        // The handle takes no arguments and returns this same String on every call, which matches
        // the ()String type that site checks. A ConstantCallSite cannot be relinked.
        MethodHandle mh = MethodHandles.constant(String.class, decoded);
        return new ConstantCallSite(mh);
    }

    /**
     * Every string accessor below works the same way: read its slot, link on first use, cache the
     * call site or the LinkageError, then invoke. Slot 0 holds the regex source for MATH_PATTERN.
     */
    private static String mathPatternSource() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
        if (linked == null) {
            try {
                // keep stores only if the slot is still empty, so when two threads race, both go
                // on with the first stored call site.
                linked = CallSiteLinkage.keep(0,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_",
                                MethodType.methodType(String.class),
                                "\u4207\u4274\u4245\u4211\u426f\u4222\u4259\u427a\u426c\u4222\u4245\u421f\u4252",
                                7, 6, 10),
                        null);
            } catch (LinkageError error) {
                // A failure is cached too: every later call rethrows this same error instead of
                // trying to link again.
                linked = CallSiteLinkage.keep(0, null, error);
            }
        }
        try {
            // The (String) cast fixes the symbolic type of invokeExact to ()String. Without it the
            // call would be typed as returning Object and fail with WrongMethodTypeException.
            return (String) ((CallSite) linked.get()).getTarget()
                    .invokeExact();
        } catch (Throwable __ex) {
            // pass rethrows the throwable unchanged, including a cached LinkageError. The throw
            // keyword only tells the compiler that the method ends here.
            throw CallSiteLinkage.pass(__ex);
        }
    }

    /**
     * Slot 1 caches the handle to a, found by name and exact parameter types. Renaming a or
     * changing its parameters makes this lookup fail, and the cached error then breaks every
     * string accessor.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
        if (linked == null) {
            try {
                // This class's own lookup has full privilege, which lets findStatic reach the
                // private method a.
                linked = CallSiteLinkage.keep(1, MethodHandles.lookup()
                        .findStatic(PlaceholderFormatter.class, "a",
                                bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // A reflective failure is first turned into a matching LinkageError, so the slot
                // can store it like any other linking failure.
                linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Must match the parameter list of a exactly: lookup, name, method type, encoded string and
     * the three int key parameters.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(CallSite.class, MethodHandles.Lookup.class, String.class,
                MethodType.class, String.class, int.class, int.class, int.class);
    }

    /**
     * Slot 2 holds the regex source for TAG_PATTERN.
     */
    private static String tagPatternSource() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
        if (linked == null) {
            try {
                // Each accessor passes its own three key numbers. They must stay paired with their
                // encoded string, since changing any one of them alters every decoded character.
                linked = CallSiteLinkage.keep(2,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_",
                                MethodType.methodType(String.class),
                                "\u4309\u4313\u4352\u432f\u4331\u4300\u4316\u4314\u432f\u433f\u43d2\u43dc\u43d2\u43ea\u43ed\u43be\u4381\u4399\u43a8\u43a1\u421f\u421d\u4205\u4235\u4240\u4239\u422b\u425d\u4217\u4274\u4289\u428a\u42ac",
                                13, 2, 12),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(2, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget()
                    .invokeExact();
        } catch (Throwable __ex) {
            throw CallSiteLinkage.pass(__ex);
        }
    }

    /**
     * Slot 4 holds the plugin name checked by refreshPlaceholderApi.
     */
    private static String placeholderApiName() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(4,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_",
                                MethodType.methodType(String.class),
                                "\u4387\u43ba\u43b5\u43b6\u43b4\u43b8\u43bd\u43bf\u43bf\u43bf\u43aa\u4398\u438d\u4395",
                                1, 1, 27),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(4, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget()
                    .invokeExact();
        } catch (Throwable __ex) {
            throw CallSiteLinkage.pass(__ex);
        }
    }

    /**
     * Slot 5 holds the key that format checks for before calling getDisplay.
     */
    private static String tagKeyA() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(5,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_",
                                MethodType.methodType(String.class),
                                "\u43f8\u43b4\u43b5\u43aa\u4398\u439d\u439f\u4394\u43f3\u43f6\u43f6\u43d8\u43ca\u43d7\u43c9\u4383",
                                8, 2, 23),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget()
                    .invokeExact();
        } catch (Throwable __ex) {
            throw CallSiteLinkage.pass(__ex);
        }
    }

    /**
     * Slot 6 holds the token replaced by the single display value. It is separate from the key in
     * slot 5, so the contains check and the replace may test different strings.
     */
    private static String tagPlaceholderA() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(6,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_",
                                MethodType.methodType(String.class),
                                "\u4208\u4249\u425f\u424d\u425d\u425d\u4240\u427e\u4269\u4261\u4266\u4245\u4265\u420d\u420c\u4243",
                                5, 4, 8),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget()
                    .invokeExact();
        } catch (Throwable __ex) {
            throw CallSiteLinkage.pass(__ex);
        }
    }

    /**
     * Slot 7 holds the key that gates the combined display lookup.
     */
    private static String tagKeyB() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(7,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_",
                                MethodType.methodType(String.class),
                                "\u43ed\u43ad\u43b8\u43ab\u43bc\u43b5\u43a3\u43a4\u4385\u438c\u4398\u43ba\u438d\u439c\u4396\u4386\u43af",
                                4, 3, 21),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget()
                    .invokeExact();
        } catch (Throwable __ex) {
            throw CallSiteLinkage.pass(__ex);
        }
    }

    /**
     * Slot 8 holds the token replaced by the combined display value.
     */
    private static String tagPlaceholderB() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(8);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(8,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_",
                                MethodType.methodType(String.class),
                                "\u43cb\u4381\u438a\u43ab\u43b2\u43c1\u43c9\u43fc\u43f2\u43f1\u431b\u432b\u4332\u4339\u434d\u434f\u432b",
                                14, 6, 19),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(8, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget()
                    .invokeExact();
        } catch (Throwable __ex) {
            throw CallSiteLinkage.pass(__ex);
        }
    }

    /**
     * Slot 9 holds the key whose presence lets the rank section loop run.
     */
    private static String rankSectionKey() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(9);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(9,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_",
                                MethodType.methodType(String.class),
                                "\u4248\u4209\u421f\u420d\u421d\u421d\u4200\u423e\u4229\u4221\u4226\u4205\u4225\u424d\u424c\u4279",
                                5, 5, 12),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget()
                    .invokeExact();
        } catch (Throwable __ex) {
            throw CallSiteLinkage.pass(__ex);
        }
    }

    /**
     * Slot 10 holds the one-character suffix that closes each rank section token.
     */
    private static String closeSuffix() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(10);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(10,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_",
                                MethodType.methodType(String.class), "\u4291", 7, 2, 25),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget()
                    .invokeExact();
        } catch (Throwable __ex) {
            throw CallSiteLinkage.pass(__ex);
        }
    }

    /**
     * Slot 11 holds the prefix that opens each rank section token.
     */
    private static String openPrefix() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(11);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(11,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_",
                                MethodType.methodType(String.class),
                                "\u42b8\u42f7\u42f3\u42d3\u42d5\u42c3\u42ac\u42a0\u42a9\u429f\u428a\u42bb\u426d\u4273\u4260\u4267",
                                11, 5, 3),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget()
                    .invokeExact();
        } catch (Throwable __ex) {
            throw CallSiteLinkage.pass(__ex);
        }
    }

    /**
     * Slot 12 holds the permission that makes every rank visible regardless of the rank's own
     * permission.
     */
    private static String bypassPermission() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(12);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(12,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_",
                                MethodType.methodType(String.class),
                                "\u430c\u431c\u4310\u4312\u4320\u4333\u432b\u433e\u4344\u4345\u4319\u436f\u4365\u4375\u437a\u4384",
                                9, 6, 28),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(12, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget()
                    .invokeExact();
        } catch (Throwable __ex) {
            throw CallSiteLinkage.pass(__ex);
        }
    }

    /**
     * Slot 13 holds the key replaced by the player's ping.
     */
    private static String pingKey() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(13);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(13,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_",
                                MethodType.methodType(String.class),
                                "\u43d7\u4384\u4392\u4381\u4393\u4389\u43a4\u4387\u43b2\u43ad\u43a0\u43d7\u439f",
                                6, 6, 27),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget()
                    .invokeExact();
        } catch (Throwable __ex) {
            throw CallSiteLinkage.pass(__ex);
        }
    }

    /**
     * Slot 14 holds the key replaced by the rounded max health.
     */
    private static String maxHealthKey() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(14);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(14,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_",
                                MethodType.methodType(String.class),
                                "\u4089\u40d6\u40d4\u40d3\u40fc\u40fa\u40e3\u40b4\u4093\u4095\u40b2\u409f\u40bf\u4048\u4042\u4055\u407c\u406a\u4039",
                                10, 2, 27),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget()
                    .invokeExact();
        } catch (Throwable __ex) {
            throw CallSiteLinkage.pass(__ex);
        }
    }

    /**
     * Slot 15 holds one of the three keys replaced by the rounded current health.
     */
    private static String healthKey14() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(15);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(15,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_",
                                MethodType.methodType(String.class),
                                "\u430e\u4350\u4350\u436a\u437c\u437b\u4318\u433a\u431f\u4329\u4321\u433b\u43dd\u43ca\u4393",
                                11, 1, 26),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(15, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget()
                    .invokeExact();
        } catch (Throwable __ex) {
            throw CallSiteLinkage.pass(__ex);
        }
    }

    /**
     * Slot 16 holds one of the three keys replaced by the rounded current health.
     */
    private static String healthKey15() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(16);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(16,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_",
                                MethodType.methodType(String.class),
                                "\u4210\u424f\u424d\u424a\u4264\u4262\u427b\u422c\u420c\u420b\u4231\u4236\u4238\u42de\u42e7\u42cb\u42f9\u42e9\u42a6",
                                10, 3, 8),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(16, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget()
                    .invokeExact();
        } catch (Throwable __ex) {
            throw CallSiteLinkage.pass(__ex);
        }
    }

    /**
     * Slot 17 holds one of the three keys replaced by the rounded current health.
     */
    private static String healthKey16() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(17);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(17,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_",
                                MethodType.methodType(String.class),
                                "\u4229\u427e\u4264\u426b\u427d\u4263\u4272\u425d\u4274\u427b\u4279\u4276\u4260\u427e\u424f\u4260\u4243\u425b\u4246\u424e\u4241\u4242\u4205",
                                2, 5, 7),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(17, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget()
                    .invokeExact();
        } catch (Throwable __ex) {
            throw CallSiteLinkage.pass(__ex);
        }
    }

    /**
     * Slot 18 holds the key replaced by the serialized display name.
     */
    private static String displayNameKey() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(18);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(18,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_",
                                MethodType.methodType(String.class),
                                "\u4080\u40dd\u40d9\u40dc\u40fc\u40e8\u40e7\u40c2\u4080\u4085\u4087\u408c\u40a8\u40ad\u40ad\u40b2\u4046\u4042\u4052\u401a",
                                8, 3, 26),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(18, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget()
                    .invokeExact();
        } catch (Throwable __ex) {
            throw CallSiteLinkage.pass(__ex);
        }
    }

    /**
     * Slot 19 holds the key replaced by the plain player name.
     */
    private static String nameKey() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(19);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(19,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_",
                                MethodType.methodType(String.class),
                                "\u43cd\u439c\u438c\u4385\u4381\u4399\u4382\u43ab\u43a6\u43ad\u43ad\u43a1\u43fd",
                                4, 6, 25),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(19, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget()
                    .invokeExact();
        } catch (Throwable __ex) {
            throw CallSiteLinkage.pass(__ex);
        }
    }

    /**
     * Slot 20, the last of the 21 cells, holds the single character that replaceMath looks for
     * before running the regex.
     */
    private static String mathMarker() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(20);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(20,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_",
                                MethodType.methodType(String.class), "\u4287", 6, 3, 4),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(20, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget()
                    .invokeExact();
        } catch (Throwable __ex) {
            throw CallSiteLinkage.pass(__ex);
        }
    }

    static {
        // Runs once, at class initialization, after cacheKey and the serializer are set. A linking
        // failure thrown here propagates out of class initialization and leaves the class
        // unusable.
        MATH_PATTERN = Pattern.compile(mathPatternSource());
        TAG_PATTERN = Pattern.compile(tagPatternSource());
    }

    /**
     * A per-slot cache entry holding either a linked value or the LinkageError that stopped it
     * linking.
     */
    private static final class CallSiteLinkage {
        /**
         * 21 slots indexed by accessor id. An id of 21 or more would throw
         * IndexOutOfBoundsException.
         */
        private static final AtomicReferenceArray<CallSiteLinkage> cells =
                new AtomicReferenceArray<CallSiteLinkage>(21);
        /**
         * Each caller here sets exactly one of value and error.
         */
        final Object value;
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * The first write wins through compareAndSet. The slot is read again afterwards, so each
         * caller gets the stored entry, which is not always the one it built.
         */
        static CallSiteLinkage keep(int id, Object value, LinkageError error) {
            cells.compareAndSet(id, null, new CallSiteLinkage(value, error));
            return cells.get(id);
        }

        Object get() {
            // Rethrows the cached error on each call, so a failed slot stays failed.
            if (error != null) throw error;
            return value;
        }

        /**
         * Runs the bootstrap with args in order. args[2] must be the expected MethodType, and the
         * returned site's target must have exactly that type.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object result = bootstrap.invokeWithArguments(args);
                if (!(result instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) result).getTarget().type().equals(args[2]))
                    throw new WrongMethodTypeException();
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        @SuppressWarnings("unused")
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 ||
                        bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) args[2])
                        .invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * A LinkageError cause is returned as it is. Otherwise the exception type is mapped to the
         * matching error, with IncompatibleClassChangeError as the default. Example: a
         * NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause is that
         * exception.
         */
        static LinkageError failure(ReflectiveOperationException error) {
            if (error.getCause() instanceof LinkageError) return (LinkageError) error.getCause();
            LinkageError result = new IncompatibleClassChangeError(error.getMessage());
            if (error instanceof IllegalAccessException) result = new IllegalAccessError(error.getMessage());
            if (error instanceof NoSuchMethodException) result = new NoSuchMethodError(error.getMessage());
            if (error instanceof NoSuchFieldException) result = new NoSuchFieldError(error.getMessage());
            result.initCause(error.getCause() == null ? error : error.getCause());
            return result;
        }

        /**
         * Throws any throwable, checked or not, without wrapping: the cast to T is erased, and T
         * is inferred as an unchecked type at each call. The declared RuntimeException return type
         * lets callers write throw pass(ex).
         */
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            @SuppressWarnings("unchecked")
            T checked = (T) throwable;
            throw checked;
        }
    }
}
