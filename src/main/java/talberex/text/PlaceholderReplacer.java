/*
 * Expands placeholder tokens in player-facing text through a fixed pipeline. The tag manager's
 * prefix, suffix and per-tag displays go first, then config-driven lookup tables, then a
 * PlaceholderAPI pass, then built-in player values (name, legacy display name, health, max health,
 * ping), and last the rounding of numbers matched by mathPattern. The fixed token text comes from
 * the x methods. Each of these links a constant call site once through bootstrap() and the static
 * method a, then caches the result or the failure in its own Linkage cell. Decoding reads the
 * static key, so key must be assigned before the first x call; its declaration ahead of
 * mathPattern ensures that during class initialization.
 */
package talberex.text;

import display.entry.DisplayRank;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Map;
import java.util.Objects;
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

public class PlaceholderReplacer {

    // Decoding key; must be initialized before any string constant is resolved
    private static int key = 16503 + 28237 ^ 0x148fdf50 ^ "n.o_2".hashCode();

    /**
     * Compiled once at class initialization, which makes x() the first string resolved. applyMath
     * relies on this pattern having a capturing group 1.
     */
    private static final Pattern mathPattern = Pattern.compile(x());
    /**
     * Writes §-prefixed legacy text, with hex colors in the repeated §x§R§R§G§G§B§B form. It is
     * used only to turn the player's display name into a plain string for the display-name token.
     */
    private static final LegacyComponentSerializer serializer = LegacyComponentSerializer.builder()
            .character('§')
            .hexColors()
            .useUnusualXRepeatedCharacterHexFormat()
            .build();

    static {
        Objects.hashCode(null);
    }

    private final TalbeRexPlugin plugin;
    /**
     * Captured once in the constructor, so a PlaceholderAPI enabled after this object is built is
     * not seen. Every PlaceholderAPI call is guarded by this flag.
     */
    private final boolean placeholderApiEnabled;

    public PlaceholderReplacer(TalbeRexPlugin plugin) {
        this.plugin = plugin;
        // Looks up the plugin by the name x1() returns; the result then decides whether
        // PlaceholderAPI calls are made at all.
        this.placeholderApiEnabled = Bukkit.getPluginManager().isPluginEnabled(x1());
    }

    public boolean isPlaceholderApiEnabled() {
        return placeholderApiEnabled;
    }

    /**
     * Returns "" for null or empty text. When p is null, every player-dependent stage is skipped
     * and only applyMath runs on the input.
     */
    public String applyPlaceholders(Player p, String text) {
        if (text == null || text.isEmpty()) return "";

        if (p != null) {
            // Computed once per call; it picks the Bedrock or Java variant for the prefix, the
            // suffix and each tag display.
            boolean isBedrock = plugin.getBedrockHook().isBedrockPlayer(p);

            // The getDisplay lookup runs only when x2() appears in the text; the replacement
            // itself targets the token from x3().
            if (text.contains(x2())) {
                String prefix = plugin.getTagManager().getDisplay(p, isBedrock);
                text = text.replace(x3(), prefix);
            }

            // Likewise, the combined display is fetched only when x4() is present, and the x5()
            // token is what gets replaced.
            if (text.contains(x4())) {
                String suffix = plugin.getTagManager().getCombinedDisplay(p, isBedrock);
                text = text.replace(x5(), suffix);
            }

            // Guard check: text without x6() skips the loop over every tag entry.
            if (text.contains(x6())) {
                for (DisplayRank tag : plugin.getTagManager().getEntries()) {
                    // For example, a tag named VIP gives the key x8() + "vip" + x7(), so tag
                    // tokens are matched in lower case only.
                    String tagKey = x8() + tag.name().toLowerCase() + x7();

                    if (text.contains(tagKey)) {
                        String displayTag;
                        // Access is granted in three cases: the tag has no permission, the player
                        // holds the tag's own permission, or the player holds the permission named
                        // by x9().
                        boolean perm = tag.permission().isEmpty() || p.hasPermission(tag.permission()) || p.hasPermission(x9());
                        
                        if (perm) {
                            displayTag = isBedrock ? tag.bedrockDisplay() : tag.javaDisplay();
                        } else {
                            // Without permission the token is removed rather than left as literal
                            // text.
                            displayTag = "";
                        }
                        
                        text = text.replace(tagKey, displayTag);
                    }
                }
            }
        }

        // Outer keys are raw placeholder strings. Each inner map takes the value a placeholder
        // resolves to and gives the text that replaces it.
        Map<String, Map<String, String>> customPlaceholders = plugin.getConfigManager().getLanguages();
        if (p != null && !customPlaceholders.isEmpty()) {
            for (Map.Entry<String, Map<String, String>> ph : customPlaceholders.entrySet()) {
                String rawPh = ph.getKey();
                if (text.contains(rawPh)) {
                    // Without PlaceholderAPI, the raw key itself is looked up in choices, so only
                    // a table containing its own key can match.
                    String parsedPh = placeholderApiEnabled ? PlaceholderAPI.setPlaceholders(p, rawPh) : rawPh;
                    Map<String, String> choices = ph.getValue();

                    // If the resolved value has no entry, the raw token stays in place and the
                    // general PlaceholderAPI pass below can still expand it.
                    if (choices.containsKey(parsedPh)) {
                        text = text.replace(rawPh, choices.get(parsedPh));
                    }
                }
            }
        }

        // Runs after the custom tables, because expanding the text first would consume the raw
        // keys those tables look for.
        if (placeholderApiEnabled && p != null) {
            text = PlaceholderAPI.setPlaceholders(p, text);
        }

        if (p != null) {
            // Math.round gives a long, cast to int: 19.6 becomes 20 and 0.4 becomes 0.
            int currentHealth = (int) Math.round(p.getHealth());
            AttributeInstance maxHealthAttr = p.getAttribute(Attribute.MAX_HEALTH);
            // If the player has no max-health attribute, the rounded current health stands in, so
            // both values print the same.
            int maxHealth = maxHealthAttr != null ? (int) Math.round(maxHealthAttr.getValue()) : (int) Math.round(p.getHealth());

            String rawDisplayName = serializer.serialize(p.displayName());

            // Each replace works on the previous result, so text inserted earlier, such as the
            // display name, is also scanned for the later tokens. The tokens from x14(), x13() and
            // x12() all expand to the same current health.
            text = text.replace(x16(), p.getName())
                    .replace(x15(), rawDisplayName)
                    .replace(x14(), String.valueOf(currentHealth))
                    .replace(x13(), String.valueOf(currentHealth))
                    .replace(x12(), String.valueOf(currentHealth))
                    .replace(x11(), String.valueOf(maxHealth))
                    .replace(x10(), String.valueOf(p.getPing()));
        }

        // Rounding runs last, so numbers produced by any earlier stage, including PlaceholderAPI
        // output, can be rounded.
        return applyMath(text);
    }

    private String applyMath(String text) {
        // Quick exit: text without x17() cannot need rounding, so the regex is not run.
        if (text == null || !text.contains(x17())) return text;
        
        Matcher m = mathPattern.matcher(text);
        StringBuilder sb = new StringBuilder();
        
        // appendReplacement copies the text between matches, and appendTail after the loop adds
        // the rest; an input with no match comes back unchanged.
        while (m.find()) {
            try {
                double val = Double.parseDouble(m.group(1));
                // Math.round rounds half up: "12.5" gives 13, "-2.5" gives -2 and "7" gives 7. The
                // output is only digits and a minus sign, so it needs no quoting as a replacement.
                m.appendReplacement(sb, String.valueOf(Math.round(val)));
            } catch (Exception e) {
                // If parsing fails, the captured text is kept without its surrounding match, and
                // quoteReplacement makes any $ or \ in it literal rather than a group reference.
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1)));
            }
        }
        // Adds the text after the last match; without this the end of the input would be dropped.
        m.appendTail(sb);
        return sb.toString();
    }

    // Bootstrap method, resolved by name; decodes an XOR-obfuscated string constant
    private static CallSite a(MethodHandles.Lookup lookup, String name, MethodType type, String encoded, int multiplier, int shift, int lengthFactor) {
        // Each char is XORed with key, i * multiplier, i >> shift and length * lengthFactor; Java
        // gives * and >> higher precedence than ^. For x(), the 13-char input with lengthFactor 15
        // gives a lengthMask of 195.
        char[] c = encoded.toCharArray();
        int length = c.length;
        int lengthMask = length * lengthFactor;
        for (int i = 0; i < length; i++)
            c[i] ^= key ^ i * multiplier ^ i >> shift ^ lengthMask;
        String decoded = new String(c);
        // The ConstantCallSite target never changes, so every later invocation returns this same
        // String instance.
        return new ConstantCallSite(MethodHandles.constant(String.class, decoded));
    }

    /**
     * Cell 1 holds the handle to a. It is shared by every x method and resolved at most once,
     * though threads racing on it may each do the lookup.
     */
    private static MethodHandle bootstrap() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                // findStatic needs a type that matches a's signature exactly; the class's own
                // lookup is what grants access to the private method.
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(PlaceholderReplacer.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // The reflective exception becomes the matching LinkageError and is cached, so
                // later calls fail the same way without retrying.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        // get() rethrows any cached error on every call, so a failed link keeps failing instead of
        // returning null.
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // Must match a's parameter list exactly, or findStatic throws NoSuchMethodException.
        return MethodType.methodType(CallSite.class, MethodHandles.Lookup.class, String.class, MethodType.class, String.class, int.class, int.class, int.class);
    }

    private static MethodType stringType() {
        // The type ()String matches the (String) cast on invokeExact in each x method, which needs
        // an exact type.
        return MethodType.methodType(String.class);
    }

    /**
     * Every x method follows this pattern: read its cell, link a call site on the first call, and
     * invoke the cached site's target after that.
     */
    private static String x() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // The arguments follow a's parameters in order: lookup, name "_", call-site type,
                // the encoded text and its three numeric parameters. Linkage.site checks the
                // result against the third argument.
                linked = Linkage.keep(0, Linkage.site(bootstrap(), MethodHandles.lookup(), "_", stringType(),
                        "\ud390\ud3e3\ud3d2\ud386\ud3f8\ud3b5\ud3ce\ud3ed\ud3fb\ud3b5\ud3d2\ud388\ud3c5", 7, 5, 15), null);
            } catch (LinkageError e) {
                // A linkage failure is stored in the cell, so later calls rethrow the same error
                // instead of linking again.
                linked = Linkage.keep(0, null, e);
            }
        }
        // Linkage.pass rethrows any Throwable from the target unchanged and without wrapping.
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static String x1() {
        // Cells 2 through 18 belong to x1 through x17 in order, with 0 for x() and 1 for
        // bootstrap(). Each index must stay unique, or two constants would share one cached site.
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrap(), MethodHandles.lookup(), "_", stringType(),
                        "\ud349\ud37d\ud368\ud362\ud35c\ud359\ud346\ud34d\ud33c\ud335\ud33a\ud301\ud328\ud339", 8, 3, 7), null);
            } catch (LinkageError e) {
                linked = Linkage.keep(2, null, e);
            }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static String x2() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrap(), MethodHandles.lookup(), "_", stringType(),
                        "\ud22e\ud261\ud265\ud245\ud242\ud254\ud23b\ud237\ud23d\ud20b\ud21e\ud22f\ud2f8\ud2e6\ud2f5\ud288", 11, 2, 23), null);
            } catch (LinkageError e) {
                linked = Linkage.keep(3, null, e);
            }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static String x3() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrap(), MethodHandles.lookup(), "_", stringType(),
                        "\ud3be\ud3fd\ud3ed\ud3e1\ud3e2\ud3d0\ud3c3\ud3db\ud3cd\ud3c7\ud3a6\ud38b\ud3b8\ud3a2\ud39d\ud3d4", 7, 2, 14), null);
            } catch (LinkageError e) {
                linked = Linkage.keep(4, null, e);
            }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static String x4() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrap(), MethodHandles.lookup(), "_", stringType(),
                        "\ud34f\ud30a\ud310\ud306\ud30a\ud306\ud31f\ud31d\ud30e\ud302\ud319\ud33e\ud312\ud306\ud303\ud316\ud35f", 1, 5, 1), null);
            } catch (LinkageError e) {
                linked = Linkage.keep(5, null, e);
            }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static String x5() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrap(), MethodHandles.lookup(), "_", stringType(),
                        "\ud2b3\ud2f4\ud2e9\ud2f1\ud2fc\ud2f2\ud2f4\ud2f0\ud2e6\ud2e8\ud2f4\ud2ed\ud2c0\ud2d6\ud2dc\ud2cf\ud28b", 3, 1, 29), null);
            } catch (LinkageError e) {
                linked = Linkage.keep(6, null, e);
            }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static String x6() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrap(), MethodHandles.lookup(), "_", stringType(),
                        "\ud3ce\ud38b\ud391\ud387\ud38b\ud387\ud39e\ud39c\ud38e\ud382\ud399\ud3be\ud392\ud386\ud383\ud3ba", 1, 3, 9), null);
            } catch (LinkageError e) {
                linked = Linkage.keep(7, null, e);
            }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static String x7() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                // A one-char input with lengthFactor 20 gives a lengthMask of 20 for this
                // constant.
                linked = Linkage.keep(8, Linkage.site(bootstrap(), MethodHandles.lookup(), "_", stringType(),
                        "\ud34a", 7, 3, 20), null);
            } catch (LinkageError e) {
                linked = Linkage.keep(8, null, e);
            }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static String x8() {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrap(), MethodHandles.lookup(), "_", stringType(),
                        "\ud25e\ud213\ud211\ud20f\ud23b\ud23f\ud23e\ud234\ud25f\ud24b\ud258\ud247\ud263\ud26f\ud262\ud2a3", 9, 5, 16), null);
            } catch (LinkageError e) {
                linked = Linkage.keep(9, null, e);
            }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static String x9() {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(bootstrap(), MethodHandles.lookup(), "_", stringType(),
                        "\ud23a\ud225\ud239\ud22c\ud228\ud234\ud20c\ud21e\ud20e\ud210\ud24c\ud27d\ud271\ud27e\ud261\ud268", 6, 1, 18), null);
            } catch (LinkageError e) {
                linked = Linkage.keep(10, null, e);
            }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static String x10() {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(bootstrap(), MethodHandles.lookup(), "_", stringType(),
                        "\ud20c\ud254\ud25f\ud26f\ud264\ud20d\ud215\ud22d\ud230\ud234\ud2c4\ud2c0\ud291", 13, 3, 26), null);
            } catch (LinkageError e) {
                linked = Linkage.keep(11, null, e);
            }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static String x11() {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(bootstrap(), MethodHandles.lookup(), "_", stringType(),
                        "\ud3f5\ud3a4\ud3b4\ud3bd\ud3b8\ud3a0\ud3bb\ud392\ud39f\ud397\ud382\ud3a1\ud38b\ud382\ud38a\ud383\ud3e0\ud3f8\ud3b9", 4, 2, 9), null);
            } catch (LinkageError e) {
                linked = Linkage.keep(12, null, e);
            }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static String x12() {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(bootstrap(), MethodHandles.lookup(), "_", stringType(),
                        "\ud351\ud30a\ud304\ud33f\ud335\ud357\ud352\ud349\ud36c\ud36f\ud399\ud382\ud3a8\ud3aa\ud395", 14, 5, 1), null);
            } catch (LinkageError e) {
                linked = Linkage.keep(13, null, e);
            }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static String x13() {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.site(bootstrap(), MethodHandles.lookup(), "_", stringType(),
                        "\ud3e0\ud3be\ud3bf\ud385\ud390\ud397\ud3f5\ud3d7\ud3f5\ud3c3\ud3ca\ud3d0\ud335\ud322\ud300\ud309\ud31a\ud30b\ud327", 11, 4, 10), null);
            } catch (LinkageError e) {
                linked = Linkage.keep(14, null, e);
            }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static String x14() {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.site(bootstrap(), MethodHandles.lookup(), "_", stringType(),
                        "\ud349\ud311\ud31a\ud32a\ud321\ud348\ud350\ud368\ud36c\ud37c\ud38f\ud38f\ud384\ud3ad\ud385\ud3dd\ud3d3\ud3c4\ud3e8\ud3ff\ud20d\ud219\ud257", 13, 5, 1), null);
            } catch (LinkageError e) {
                linked = Linkage.keep(15, null, e);
            }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static String x15() {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.site(bootstrap(), MethodHandles.lookup(), "_", stringType(),
                        "\ud3ae\ud3fc\ud3e9\ud3ff\ud3ef\ud3cc\ud3d2\ud3e4\ud3d5\ud3df\ud3bc\ud3b4\ud3b0\ud3b2\ud393\ud38f\ud39e\ud395\ud394\ud32f", 7, 2, 12), null);
            } catch (LinkageError e) {
                linked = Linkage.keep(16, null, e);
            }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static String x16() {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.site(bootstrap(), MethodHandles.lookup(), "_", stringType(),
                        "\ud3dc\ud385\ud38d\ud3bc\ud3b1\ud3a1\ud3c2\ud3f3\ud3f5\ud3f6\ud3ee\ud31a\ud34f", 12, 2, 10), null);
            } catch (LinkageError e) {
                linked = Linkage.keep(17, null, e);
            }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static String x17() {
        // Cell 18 is the last index of the 19-element array, so any further constant needs the
        // array to grow.
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.site(bootstrap(), MethodHandles.lookup(), "_", stringType(),
                        "\ud340", 4, 1, 21), null);
            } catch (LinkageError e) {
                linked = Linkage.keep(18, null, e);
            }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    // Lazily links and caches call sites, one cell per constant
    private static final class Linkage {
        /**
         * Indexes 0 to 18 cover the bootstrap handle and all 18 string constants; a null slot
         * means that entry is not yet linked.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(19);
        final Object value;
        final LinkageError error;
        Linkage(Object value, LinkageError error) { this.value = value; this.error = error; }
        static Linkage keep(int id, Object value, LinkageError error) {
            // compareAndSet lets the first stored result win in a race. Reading the cell back
            // returns that winner, so all threads use one call site even if several were built.
            cells.compareAndSet(id, null, new Linkage(value, error));
            return cells.get(id);
        }
        /**
         * Either the value or the error is meaningful: a stored error is thrown, otherwise the
         * value is returned.
         */
        Object get() {
            if (error != null) throw error;
            return value;
        }
        static Object site(MethodHandle h, Object... args) {
            try {
                // args[0] through args[2] are the lookup, name and expected MethodType passed by
                // the x methods.
                Object r = h.invokeWithArguments(args);
                if (!(r instanceof CallSite)) throw new ClassCastException();
                // Rejects a site whose target type differs from the requested one, which guards
                // the invokeExact that follows.
                if (!((CallSite) r).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return r;
            } catch (Error e) { throw e; } catch (Throwable t) { throw new BootstrapMethodError(t); }
        }
        static Object constant(MethodHandle h, Object... args) {
            try {
                if (h.type().parameterCount() < 2 || h.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) args[2]).invoke(h.invokeWithArguments(args));
            } catch (Error e) { throw e; } catch (Throwable t) { throw new BootstrapMethodError(t); }
        }
        static LinkageError failure(ReflectiveOperationException e) {
            // A LinkageError cause is returned directly. Otherwise the exception type picks the
            // error class: for example, NoSuchMethodException becomes NoSuchMethodError, and
            // unmatched types fall back to IncompatibleClassChangeError.
            if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
            LinkageError r = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) r = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) r = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) r = new NoSuchFieldError(e.getMessage());
            // The original cause, or the exception itself when there is none, is kept for
            // diagnosis.
            r.initCause(e.getCause() == null ? e : e.getCause());
            return r;
        }
        /**
         * T is inferred as RuntimeException at each call site, so checked throwables escape
         * without being declared. The return type lets callers write throw pass(t) so the compiler
         * treats the path as ending there.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T { throw (T) t; }
    }

}
