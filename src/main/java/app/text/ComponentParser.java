/*
 * Converts a message string into an Adventure Component. normalize rewrites the text through a
 * fixed chain of pattern-based substitutions. parseForPlayer then gives the result to
 * MiniMessageBridge when it is enabled, or else to the shared MiniMessage deserializer, and any
 * RuntimeException on that path switches to an ampersand legacy serializer applied to the raw
 * message. Every regex, tag piece and replacement string comes from a literalN method, which on
 * its first call runs the bootstrap a through CallSiteCache to XOR-decode stored characters into a
 * constant call site kept in its own cell. The static initializer calls literal0 to literal29
 * while compiling the patterns and building the code map, so that decoding needs key to be set
 * first. A linkage failure for a constant is stored in its cell and rethrown on every later call;
 * because it is an Error, the RuntimeException fallback does not catch it.
 */
package app.text;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.placeholders.MiniMessageBridge;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.entity.Player;

/**
 * All members are static and no instance is ever built. The shared mutable state is
 * CallSiteCache.cells, written only through compare-and-set so that threads racing on a first call
 * agree on one stored value, and key, which is written only by its initializer.
 */
public final class ComponentParser {
    /**
     * Created once in the static initializer from MiniMessage.miniMessage(). It is handed to the
     * bridge and also used for direct deserialization, so both paths parse with the same instance.
     */
    private static final MiniMessage miniMessage;

    private static final String resetTagsDefault = "<bold:false><italic:false><underlined:false><strikethrough:false><obfuscated:false>";

    /**
     * Configured with '&' as its format character, '#' as its hex character and Adventure's
     * unusual-X-repeated hex option. Only the fallback branch of parseForPlayer uses it.
     */
    private static final LegacyComponentSerializer legacySerializer;

    /**
     * Compiled from literal0. normalize reads groups 1 to 6 of each match, so the decoded regex
     * must define at least six capturing groups; otherwise group(6) throws
     * IndexOutOfBoundsException, which is a RuntimeException and sends parseForPlayer to its
     * fallback.
     */
    private static final Pattern bracketTagPattern;

    /**
     * Compiled from literal1 and used twice: normalize replaces each match with its wrapped group
     * 1, and the fallback in parseForPlayer replaces each match with literal33. The regex
     * therefore needs at least one capturing group.
     */
    private static final Pattern hexTagPattern;

    /**
     * Compiled from literal2; normalize replaces every match with the wrapped text of group 1,
     * after the hex stage and before the rainbow stage.
     */
    private static final Pattern gradientTagPattern;

    /**
     * Compiled from literal3; the last of the three wrap stages, so it also sees the tags inserted
     * by the hex and gradient stages.
     */
    private static final Pattern rainbowTagPattern;

    /**
     * Compiled from literal4. normalize uses only the first character of group 1, lowercased, as
     * the lookup key into legacyCodeToTag.
     */
    private static final Pattern legacyCodePattern;

    /**
     * Compiled from literal5 and handled by replaceRgbTags with no reset prefix; its groups 1 to 3
     * are parsed as decimal ints.
     */
    private static final Pattern rgbTagPattern;

    /**
     * Compiled from literal6 and handled the same way as rgbTagPattern, but one stage later, on
     * text the rgb stage has already rewritten.
     */
    private static final Pattern shortRgbPattern;

    /**
     * Compiled from literal7; the only pattern passed to replaceRgbTags with addReset true.
     */
    private static final Pattern transitionTagPattern;

    /**
     * Holds 22 entries keyed by lowercase characters: the digits 0 to 9, the letters a to f, k to
     * o, and r. Each value is the string decoded by its own literal method. The map is immutable,
     * so it cannot be extended at runtime.
     */
    private static final Map<Character, String> legacyCodeToTag;

    /**
     * The private constructor keeps this static-only class from being instantiated.
     */
    private ComponentParser() {
    }

    /**
     * Same as parseForPlayer with no player, so MiniMessageBridge.render receives null as its
     * player whenever the bridge is enabled.
     */
    public static Component parse(String message) {
        return parseForPlayer(message, null);
    }

    /**
     * Gets its result in up to three tries: the bridge render of the normalized text when the
     * bridge is enabled and returns non-null, else MiniMessage deserialization of that same text,
     * else, after any RuntimeException, the legacy serializer on a rewritten copy of the raw
     * message. Null and empty input return Component.empty() without reaching normalize or the
     * bridge.
     */
    public static Component parseForPlayer(String message, Player player) {
        if (message == null || message.isEmpty()) {
            return Component.empty();
        }
        try {
            // normalize runs inside the try, so an exception from it, such as NumberFormatException
            // from replaceRgbTags, also switches to the legacy fallback.
            String sanitized = normalize(message);
            // A null render result counts as no answer and falls through to the plain deserializer
            // with the same sanitized text.
            if (MiniMessageBridge.isEnabled()) {
                Component bridged = MiniMessageBridge.render(miniMessage, sanitized, player);
                if (bridged != null) {
                    return bridged;
                }
            }
            return miniMessage.deserialize(sanitized);
        } catch (RuntimeException ex) {
            // Starts again from the raw message rather than the sanitized text. Each section sign
            // becomes '&' to match the serializer's format character, then the regex literal31 is
            // applied with replacement literal32; replaceAll treats '$' and backslash in that
            // replacement as group references and escapes.
            String fallback = message.replace('\u00a7', '&').replaceAll(literal31(), literal32());
            // Matches of hexTagPattern are replaced with literal33, a replacement string that can
            // refer to the pattern's groups, before the legacy serializer reads the text.
            fallback = hexTagPattern.matcher(fallback).replaceAll(literal33());
            return legacySerializer.deserialize(fallback);
        }
    }

    /**
     * Each stage's output is the next stage's input, so a later pattern also sees text that
     * earlier stages inserted, and moving a stage changes which spans match. A null message throws
     * NullPointerException at the first replace; parseForPlayer only calls this after its own null
     * check.
     */
    public static String normalize(String message) {
        // The two replace calls substitute literal text with no regex meaning: literal38 becomes
        // literal39, then literal36 becomes literal37. The replaceAll that follows treats
        // literal34 as a regex and literal35 as a replacement string.
        String str2 = message.replace(literal38(), literal39()).replace(literal36(), literal37())
                .replaceAll(literal34(), literal35());
        // Decimal-triple matches are converted first, without a reset prefix; str1 is reused below
        // to hold the transition result.
        String str1 = replaceRgbTags(rgbTagPattern.matcher(str2), false);
        // The short form is converted the same way, and the result then passes through the regex
        // literal40 with replacement literal41 before the transition stage sees it.
        String temp = replaceRgbTags(shortRgbPattern.matcher(str1), false)
                .replaceAll(literal40(), literal41());
        // Only this stage passes addReset true, so each converted transition match is prefixed
        // with literal48.
        str1 = replaceRgbTags(transitionTagPattern.matcher(temp), true);
        Matcher bracketMatcher = bracketTagPattern.matcher(str1);
        StringBuilder normalizedBracketBuffer = new StringBuilder();
        // The six groups of each match are joined back in order 1 to 6, and the joined text is
        // wrapped by wrapWithTag. appendReplacement copies the text between matches unchanged.
        while (bracketMatcher.find()) {
            String openTags = bracketMatcher.group(1);
            String auditPrefix = bracketMatcher.group(2);
            String protectedGroup = bracketMatcher.group(3);
            String internalTags = bracketMatcher.group(4);
            String auditSuffix = bracketMatcher.group(5);
            String closeTags = bracketMatcher.group(6);
            String normalizedTag = wrapWithTag(
                    openTags + auditPrefix + protectedGroup + internalTags + auditSuffix + closeTags);
            // quoteReplacement keeps any '$' or backslash in the wrapped text literal. Without it,
            // appendReplacement would read them as group references or escapes and could throw
            // IllegalArgumentException or IndexOutOfBoundsException.
            bracketMatcher.appendReplacement(normalizedBracketBuffer, Matcher.quoteReplacement(normalizedTag));
        }
        // appendTail copies what follows the last match; with no match at all the buffer receives
        // the whole string unchanged.
        bracketMatcher.appendTail(normalizedBracketBuffer);
        message = normalizedBracketBuffer.toString();
        // The hex, gradient and rainbow stages run in that order, and each replaces a whole match
        // with the wrapped text of its group 1.
        message = hexTagPattern.matcher(message).replaceAll(matchResult -> wrapWithTag(matchResult.group(1)));
        message = gradientTagPattern.matcher(message).replaceAll(matchResult -> wrapWithTag(matchResult.group(1)));
        message = rainbowTagPattern.matcher(message).replaceAll(matchResult -> wrapWithTag(matchResult.group(1)));
        Matcher legacyMatcher = legacyCodePattern.matcher(message);
        StringBuilder buffer = new StringBuilder();
        while (legacyMatcher.find()) {
            // Only the first character of group 1 is used. It is lowercased with Locale.ROOT so
            // that upper-case codes share the lowercase keys whatever the default locale is; a
            // matched 'C', for example, becomes 'c'.
            char code = legacyMatcher.group(1).toLowerCase(Locale.ROOT).charAt(0);
            // The lookup runs before the branch, so it also runs for 'r', whose branch below does
            // not use the fetched value.
            String tag = legacyCodeToTag.get(code);
            String replacement;
            // There are three output shapes. 'r' maps to the fixed text literal42; digits and a to
            // f give literal46 + tag + literal45; the remaining keys k, l, m, n and o give
            // literal44 + tag + literal43. For example, 'l' is above '9' and outside a to f, so it
            // takes the last branch with literal25 as its tag.
            if (code == 'r') {
                replacement = literal42();
            } else if (code <= '9' || (code >= 'a' && code <= 'f')) {
                replacement = literal46() + tag + literal45();
            } else {
                replacement = literal44() + tag + literal43();
            }
            // quoteReplacement makes the decoded pieces appear verbatim, even if they contain '$'
            // or a backslash.
            legacyMatcher.appendReplacement(buffer, Matcher.quoteReplacement(replacement));
        }
        legacyMatcher.appendTail(buffer);
        return buffer.toString();
    }

    /**
     * Shared by the three decimal-triple stages. It reads groups 1, 2 and 3 of each match as
     * base-10 ints, converts valid triples and copies invalid ones back verbatim. Each caller
     * supplies a fresh matcher, whose search state is consumed here.
     */
    private static String replaceRgbTags(Matcher matcher, boolean addReset) {
        StringBuilder buffer = new StringBuilder();
        while (matcher.find()) {
            // A group with more digits than an int can hold makes parseInt throw
            // NumberFormatException, which ends the whole normalize call; parseForPlayer then
            // takes the legacy fallback.
            int red = Integer.parseInt(matcher.group(1));
            int green = Integer.parseInt(matcher.group(2));
            int blue = Integer.parseInt(matcher.group(3));
            // Any value outside 0 to 255 keeps the whole matched text. For groups 300, 10 and 10
            // the first check fails and group() is appended quoted, while 255, 128 and 0 pass all
            // three checks and are formatted.
            if (!isRgbComponent(red) || !isRgbComponent(green) || !isRgbComponent(blue)) {
                matcher.appendReplacement(buffer, Matcher.quoteReplacement(matcher.group()));
                continue;
            }
            // literal47 is a format string applied to the three ints with Locale.ROOT, so the
            // default locale cannot change the digits it prints.
            String hex = String.format(Locale.ROOT, literal47(), red, green, blue);
            String reset = addReset ? literal48() : "";
            // Output order is the optional reset, then literal50, the formatted value and
            // literal49; quoteReplacement keeps any '$' in these pieces literal.
            matcher.appendReplacement(
                    buffer,
                    Matcher.quoteReplacement(reset + literal50() + hex + literal49())
            );
        }
        // appendTail copies the text after the last match; with no match, the input comes back
        // unchanged as a new string.
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    /**
     * Bounds are inclusive: 0 and 255 pass, while -1 and 256 fail.
     */
    private static boolean isRgbComponent(int value) {
        return value >= 0 && value <= 255;
    }

    /**
     * Puts literal52 before the text and literal51 after it, with no escaping, so the wrapped text
     * appears exactly as given.
     */
    private static String wrapWithTag(String text) {
        return literal52() + text + literal51();
    }


    /**
     * Decoding key read by a. By operator precedence, 2010 + 1927 = 3937 is computed first and
     * then XORed with 0x7d89ef30 and the hash of the class's fully qualified name, so renaming or
     * moving the class changes every decoded constant. Its initializer sits above the static block
     * and so runs first; placed after the block, key would still be 0 while the block decodes the
     * patterns.
     */
    private static int key = 2010 + 1927 ^ 0x7d89ef30 ^ ComponentParser.class
            .getName().hashCode();

    static {
        MiniMessage tmpMiniMessage = MiniMessage.miniMessage();
        miniMessage = tmpMiniMessage;
        legacySerializer = LegacyComponentSerializer.builder().character('&').hexCharacter('#').useUnusualXRepeatedCharacterHexFormat().build();
        // Each call here is the first use of its cell, so decoding, linking and regex compilation
        // all happen during class initialization. A malformed regex throws PatternSyntaxException
        // and a link failure throws a LinkageError, and either one stops the class from
        // initializing.
        bracketTagPattern = Pattern.compile(literal0());
        hexTagPattern = Pattern.compile(literal1());
        gradientTagPattern = Pattern.compile(literal2());
        rainbowTagPattern = Pattern.compile(literal3());
        legacyCodePattern = Pattern.compile(literal4());
        rgbTagPattern = Pattern.compile(literal5());
        shortRgbPattern = Pattern.compile(literal6());
        transitionTagPattern = Pattern.compile(literal7());
        // Map.ofEntries builds an immutable map and would throw IllegalArgumentException on a
        // repeated key. The 22 keys here are distinct, and their values come from literal8 for '0'
        // through literal29 for 'r'.
        legacyCodeToTag = Map.ofEntries(
                Map.entry('0', literal8()),
                Map.entry('1', literal9()),
                Map.entry('2', literal10()),
                Map.entry('3', literal11()),
                Map.entry('4', literal12()),
                Map.entry('5', literal13()),
                Map.entry('6', literal14()),
                Map.entry('7', literal15()),
                Map.entry('8', literal16()),
                Map.entry('9', literal17()),
                Map.entry('a', literal18()),
                Map.entry('b', literal19()),
                Map.entry('c', literal20()),
                Map.entry('d', literal21()),
                Map.entry('e', literal22()),
                Map.entry('f', literal23()),
                Map.entry('k', literal24()),
                Map.entry('l', literal25()),
                Map.entry('m', literal26()),
                Map.entry('n', literal27()),
                Map.entry('o', literal28()),
                Map.entry('r', literal29())
        );
        if (127 - 128 + 1 != 0) {
            String string = literal30();
            throw new RuntimeException(string);
        }
    }

    // Bootstrap that decodes an encoded string constant into a constant call site.
    private static CallSite a(MethodHandles.Lookup lookup, String name, MethodType type, String data,
                                      int multiplier, int shift, int sourceKey) {
        // Only data, multiplier, shift and sourceKey affect the result; the lookup, name and type
        // arguments that CallSiteCache.site passes are not read. toCharArray works on a copy, so
        // the caller's encoded string is unchanged.
        char[] chars = data.toCharArray();
        // The mask grows with the length of the data. For the one-character literal37 with
        // sourceKey 6, for example, it is 1 * 6 = 6.
        int mask = chars.length * sourceKey;
        for (int index = 0; index < chars.length; index++) {
            // By precedence this is key ^ (index * multiplier) ^ (index >> shift) ^ mask, and the
            // compound assignment narrows back to char, so only the low 16 bits count. At index 0
            // both index terms are 0; at index 5 of literal1 (multiplier 8, shift 1) they are 40
            // and 2. XOR with the same value restores its input, so a new constant must be stored
            // by applying this formula with the same key and parameters.
            chars[index] ^= key ^ index * multiplier ^ index >> shift ^ mask;
        }
        String decoded = new String(chars);
        // MethodHandles.constant yields a ()String target, the type that CallSiteCache.site checks
        // against. A ConstantCallSite cannot be retargeted, so each cached site keeps returning
        // the same decoded String.
        return new ConstantCallSite(MethodHandles.constant(String.class, decoded));
    }



    /**
     * Supplies the bracketTagPattern regex from cell 0. Like each literalN method, it links its
     * cell once and then invokes the cached call site on every call. The encoded data, multiplier,
     * shift and sourceKey are the bootstrap's only inputs, so editing any one of them changes the
     * decoded text.
     */
    private static String literal0() {
                CallSiteCache cache = CallSiteCache.cells.get(0);
                // A null cell means the constant is not linked yet. Two threads can both reach
                // this point and link, and keep lets only the first stored result survive.
                if (cache == null) {
                    try {
                        // Getting the bootstrap handle can throw the LinkageError stored in cell
                        // 1. The catch below then stores that error in this cell as well, so this
                        // constant stays failed.
                        MethodHandle bootstrap = bootstrapHandle();
                        String encoded = "\u41d0\u41ca\u418b\u41f6\u4197\u419f\u4111\u41fe\u41e8\u41d6\u415c\u41d0\u4139\u4179\u4115\u410b\u4104\u411d\u4172\u4123\u409b\u40b5\u40ce\u4089\u40e7\u401b\u40f6\u408e\u40ce\u40b0\u4052\u4053\u403b\u407a\u4026\u4060\u4007\u4040\u4032\u40a6\u43af\u43c7\u4383\u43e5\u43eb\u438a\u43cd\u43b4\u43ed\u43db\u4358\u4337\u4379\u43ed\u4318\u4318\u4378\u432e\u4324\u433d\u4296\u42cf\u42bb\u4295\u4295\u42ea\u4280\u423c\u42d5\u4255\u4229\u4257\u4279\u4270\u425f\u421e\u4246\u4248\u4223\u45a4\u45cb\u4547\u458a\u45e2\u45e2\u459c\u458e\u45af\u45e4\u4555\u4509\u453f\u4578";
                        int multiplier = 13;
                        int shift = 4;
                        int sourceKey = 1;
                        // site invokes a with these arguments and rejects anything but a CallSite
                        // whose target type equals noArgsStringType(). A non-Error failure arrives
                        // as BootstrapMethodError, which is a LinkageError, so the catch below
                        // records it.
                        Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                        cache = CallSiteCache.keep(0, site, null);
                    } catch (LinkageError error) {
                        cache = CallSiteCache.keep(0, null, error);
                    }
                }
                try {
                    // cache.get() rethrows a stored LinkageError; a stored value here is always
                    // one that site returned, which is a CallSite.
                    CallSite callSite = ((CallSite) cache.get());
                    MethodHandle target = callSite.getTarget();
                    // invokeExact requires the call's exact type, no arguments and a String
                    // result, which matches the ()String target that was checked at link time.
                    String result = (String) target.invokeExact();
                    return result;
                } catch (Throwable thrown) {
                    // pass rethrows whatever was caught without wrapping it, including a stored
                    // LinkageError; writing throw tells the compiler the method ends here.
                    throw CallSiteCache.pass(thrown);
                }
    }

    /**
     * Resolves the static method a in this class with bootstrapType() and caches the handle in
     * cell 1, which every literal cell shares. A lookup failure is turned into a LinkageError by
     * CallSiteCache.failure and stored, so each constant linked afterwards fails the same way;
     * renaming a or changing its parameter list breaks all of them.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteCache cache = CallSiteCache.cells.get(1);
        if (cache == null) {
            try {
                MethodHandles.Lookup lookup = MethodHandles.lookup();
                // findStatic needs the exact signature (Lookup, String, MethodType, String, int,
                // int, int)CallSite. The lookup is created in this class, so the private method is
                // accessible to it.
                MethodHandle handle = lookup.findStatic(ComponentParser.class, "a", bootstrapType());
                cache = CallSiteCache.keep(1, handle, null);
            } catch (ReflectiveOperationException error) {
                cache = CallSiteCache.keep(1, null, CallSiteCache.failure(error));
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(1, null, error);
            }
        }
        // Cell 1 receives only a MethodHandle or an error, so the cast matches what keep stored,
        // and a stored error is thrown instead of returned.
        return (MethodHandle) cache.get();
    }

    /**
     * Describes a's parameter order. It must stay in step with both the declaration of a and the
     * seven arguments that each literal passes to CallSiteCache.site.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameterTypes = {
                MethodHandles.Lookup.class,
                String.class,
                MethodType.class,
                String.class,
                int.class,
                int.class,
                int.class
        };
        return MethodType.methodType(CallSite.class, parameterTypes);
    }

    /**
     * The ()String type of each constant. It is passed to the bootstrap as its type argument and
     * is also what site compares each target against.
     */
    private static MethodType noArgsStringType() {
        Class<?>[] parameterTypes = new Class[0];
        return MethodType.methodType(String.class, parameterTypes);
    }

    /**
     * Regex for hexTagPattern, cell 2. From here on, each literal's cell number is one above its
     * own number. Its 22 stored characters with sourceKey 21 give mask 22 * 21 = 462.
     */
    private static String literal1() {
        CallSiteCache cache = CallSiteCache.cells.get(2);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u4043\u405c\u4013\u405b\u4012\u4067\u40ff\u400d\u400c\u400f\u4065\u4006\u4020\u403c\u407d\u4039\u4085\u40b6\u4089\u40cc\u40bc\u40e0";
                int multiplier = 8;
                int shift = 1;
                int sourceKey = 21;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(2, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(2, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Regex for gradientTagPattern, cell 3. Its 26 characters with sourceKey 16 give mask 416, and
     * with shift 6 the index >> shift term is 0 for all indices from 0 to 25.
     */
    private static String literal2() {
        CallSiteCache cache = CallSiteCache.cells.get(3);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u402d\u4032\u407c\u4034\u407e\u400b\u4092\u4060\u4019\u4036\u4076\u4062\u404d\u4036\u4045\u4050\u40bc\u40ec\u40b8\u40fb\u40f8\u40d6\u4083\u40c0\u40ec\u40b0";
                int multiplier = 8;
                int shift = 6;
                int sourceKey = 16;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(3, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(3, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Regex for rainbowTagPattern, cell 4. With shift 4, the index >> shift term is 0 for indices
     * 0 to 15 and becomes 1 from index 16.
     */
    private static String literal3() {
        CallSiteCache cache = CallSiteCache.cells.get(4);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u41a0\u41b0\u41ef\u41b4\u41bc\u4194\u419e\u4198\u41eb\u418d\u41f2\u41f5\u41f1\u41ea\u418b\u41cc\u419f\u41a3\u41de\u412f\u412d\u4141\u4123\u4105\u4118\u4147\u4112\u4152\u4110\u4139\u416d\u412d\u4143\u4145\u415b\u415e\u412d\u40b9\u40ad\u40a2\u40f3\u40b8\u40ca\u40fa\u4097";
                int multiplier = 7;
                int shift = 4;
                int sourceKey = 1;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(4, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(4, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Regex for legacyCodePattern, cell 5; 22 characters with sourceKey 8 give mask 176.
     */
    private static String literal4() {
        CallSiteCache cache = CallSiteCache.cells.get(5);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u413d\u4128\u4178\u413a\u4146\u4139\u41be\u4146\u412d\u415c\u4131\u412e\u4134\u416e\u4124\u416d\u415f\u411b\u415f\u4140\u4161\u4117";
                int multiplier = 2;
                int shift = 4;
                int sourceKey = 8;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(5, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(5, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Regex for rgbTagPattern, cell 6. The decoded pattern needs capturing groups 1 to 3, because
     * replaceRgbTags parses all three.
     */
    private static String literal5() {
        CallSiteCache cache = CallSiteCache.cells.get(6);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u43c4\u43d4\u438a\u43d1\u43ce\u43bf\u43a2\u43bc\u43ea\u43ff\u43f3\u43c0\u43c5\u4380\u43a5\u43b1\u43e9\u43ba\u43a1\u4348\u4336\u4311\u4306\u4377\u4364\u437c\u432a\u4375\u431c\u4301\u436d\u435e\u4367\u432a\u433f\u433b\u437f\u42d4\u42cb";
                int multiplier = 7;
                int shift = 1;
                int sourceKey = 15;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(6, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(6, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Regex for shortRgbPattern, cell 7. Like literal5, it needs three capturing groups for
     * replaceRgbTags.
     */
    private static String literal6() {
        CallSiteCache cache = CallSiteCache.cells.get(7);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u47d9\u47cb\u4792\u47d7\u47d9\u479a\u4788\u47b0\u4785\u47f4\u479f\u47b5\u47e7\u4798\u47eb\u47de\u47da\u4795\u4787\u479d\u47e8\u47b1\u47c3\u47f1\u47a3\u47a0\u472f\u4705\u4757\u4748\u473b\u470e\u472b\u4764\u4776\u476c\u4739\u4760\u4712\u4740\u4712\u4711\u477e\u4754\u4706\u4739\u474a\u477f\u477b\u4734\u4726\u473c\u4689\u46d0\u46a2\u4690\u46c2\u46b1\u46fb\u46e9";
                int multiplier = 5;
                int shift = 5;
                int sourceKey = 27;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(7, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(7, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Regex for transitionTagPattern, cell 8. It also needs three groups, and its matches are the
     * only ones that receive the literal48 prefix.
     */
    private static String literal7() {
        CallSiteCache cache = CallSiteCache.cells.get(8);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u45d1\u45c8\u458c\u45fa\u459a\u4599\u450a\u45c6\u45fb\u45e0\u4517\u453f\u4579\u4513\u454e\u4501\u4531\u454b\u4561\u4488\u44d0\u44f3\u44fe\u44c6\u4480\u44fb\u44e6\u44a9\u445d\u4433\u442e\u4461\u4410\u446a\u4440\u4469\u4431\u47d2\u47df\u47a7\u47e1\u479a\u47c7\u4788\u47bc\u47d2\u470f\u4740\u4770\u470a\u4720\u4749\u4711\u4732\u473f\u4687\u46c1\u46ba\u46a7\u46e8\u46ec\u4687";
                int multiplier = 14;
                int shift = 5;
                int sourceKey = 18;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(8, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(8, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Map value for key '0', cell 9; five characters with sourceKey 23 give mask 115.
     */
    private static String literal8() {
        CallSiteCache cache = CallSiteCache.cells.get(9);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u41b4\u41b4\u41ab\u419f\u4184";
                int multiplier = 14;
                int shift = 2;
                int sourceKey = 23;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(9, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(9, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Map value for key '1', cell 10; nine characters with sourceKey 9 give mask 81.
     */
    private static String literal9() {
        CallSiteCache cache = CallSiteCache.cells.get(10);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u4190\u419c\u4194\u4184\u418f\u41bb\u41ae\u41be\u41d9";
                int multiplier = 9;
                int shift = 6;
                int sourceKey = 9;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(10, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(10, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Map value for key '2', cell 11; mask 10 * 7 = 70. With shift 1, index >> shift is half the
     * index rounded down, for example 3 at index 7.
     */
    private static String literal10() {
        CallSiteCache cache = CallSiteCache.cells.get(11);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u4187\u4184\u419c\u419b\u41a6\u4198\u41b6\u41af\u41b2\u41bf";
                int multiplier = 6;
                int shift = 1;
                int sourceKey = 7;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(11, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(11, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Map value for key '3', cell 12; nine characters with sourceKey 10 give mask 90.
     */
    private static String literal11() {
        CallSiteCache cache = CallSiteCache.cells.get(12);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u419b\u4199\u4183\u4181\u41bc\u41bd\u41a4\u41bb\u41a6";
                int multiplier = 7;
                int shift = 5;
                int sourceKey = 10;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(12, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(12, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Map value for key '4', cell 13; mask 8 * 29 = 232. With multiplier 1, the index * multiplier
     * term is the index itself.
     */
    private static String literal12() {
        CallSiteCache cache = CallSiteCache.cells.get(13);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u4129\u412d\u413d\u4125\u4116\u413a\u412e\u412e";
                int multiplier = 1;
                int shift = 6;
                int sourceKey = 29;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(13, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(13, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Map value for key '5', cell 14; eleven characters with sourceKey 11 give mask 121.
     */
    private static String literal13() {
        CallSiteCache cache = CallSiteCache.cells.get(14);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u41b8\u41b6\u41b8\u4196\u41af\u419b\u41eb\u41e3\u41f4\u41d3\u41d7";
                int multiplier = 11;
                int shift = 5;
                int sourceKey = 11;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(14, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(14, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Map value for key '6', cell 15; four characters with sourceKey 16 give mask 64.
     */
    private static String literal14() {
        CallSiteCache cache = CallSiteCache.cells.get(15);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u4182\u4186\u4191\u41a5";
                int multiplier = 12;
                int shift = 3;
                int sourceKey = 16;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(15, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(15, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Map value for key '7', cell 16; four characters with sourceKey 27 give mask 108.
     */
    private static String literal15() {
        CallSiteCache cache = CallSiteCache.cells.get(16);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u41ae\u41be\u41a2\u41bf";
                int multiplier = 5;
                int shift = 2;
                int sourceKey = 27;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(16, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(16, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Map value for key '8', cell 17; mask 9 * 7 = 63. With multiplier 1 and shift 1, index 4
     * contributes 4 ^ 2.
     */
    private static String literal16() {
        CallSiteCache cache = CallSiteCache.cells.get(17);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u41fe\u41fa\u41eb\u41f3\u41c3\u41fa\u41ed\u41ff\u41ef";
                int multiplier = 1;
                int shift = 1;
                int sourceKey = 7;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(17, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(17, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Map value for key '9', cell 18; four characters with sourceKey 4 give mask 16.
     */
    private static String literal17() {
        CallSiteCache cache = CallSiteCache.cells.get(18);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u41d7\u41da\u41c6\u41d9";
                int multiplier = 3;
                int shift = 2;
                int sourceKey = 4;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(18, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(18, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Map value for key 'a', cell 19; five characters with sourceKey 30 give mask 150.
     */
    private static String literal18() {
        CallSiteCache cache = CallSiteCache.cells.get(19);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u4154\u414a\u4140\u4177\u4171";
                int multiplier = 11;
                int shift = 6;
                int sourceKey = 30;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(19, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(19, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Map value for key 'b', cell 20; four characters with sourceKey 8 give mask 32.
     */
    private static String literal19() {
        CallSiteCache cache = CallSiteCache.cells.get(20);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u41e4\u41f6\u41f4\u41e2";
                int multiplier = 2;
                int shift = 4;
                int sourceKey = 8;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(20, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(20, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Map value for key 'c', cell 21; three characters with sourceKey 28 give mask 84.
     */
    private static String literal20() {
        CallSiteCache cache = CallSiteCache.cells.get(21);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u4183\u419e\u4181";
                int multiplier = 10;
                int shift = 6;
                int sourceKey = 28;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(21, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(21, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Map value for key 'd', cell 22; twelve characters with sourceKey 27 give mask 324.
     */
    private static String literal21() {
        CallSiteCache cache = CallSiteCache.cells.get(22);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u408d\u4080\u4097\u4090\u40b7\u4094\u40a2\u40af\u40d7\u40dd\u40d8\u40d9";
                int multiplier = 8;
                int shift = 1;
                int sourceKey = 27;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(22, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(22, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Map value for key 'e', cell 23; six characters with sourceKey 15 give mask 90.
     */
    private static String literal22() {
        CallSiteCache cache = CallSiteCache.cells.get(23);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u4186\u4190\u4187\u418d\u41b8\u41ba";
                int multiplier = 10;
                int shift = 4;
                int sourceKey = 15;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(23, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(23, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Map value for key 'f', the last key on the digit and a-to-f branch, cell 24; mask 5 * 5 =
     * 25.
     */
    private static String literal23() {
        CallSiteCache cache = CallSiteCache.cells.get(24);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u41cb\u41d2\u41d9\u41da\u41c1";
                int multiplier = 6;
                int shift = 3;
                int sourceKey = 5;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(24, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(24, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Map value for key 'k', the first key on the k-to-o branch, cell 25; mask 10 * 19 = 190.
     */
    private static String literal24() {
        CallSiteCache cache = CallSiteCache.cells.get(25);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u4174\u4173\u4169\u4170\u4141\u414b\u4147\u4128\u412c\u4127";
                int multiplier = 10;
                int shift = 2;
                int sourceKey = 19;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(25, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(25, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Map value for key 'l', cell 26; four characters with sourceKey 15 give mask 60.
     */
    private static String literal25() {
        CallSiteCache cache = CallSiteCache.cells.get(26);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u41fb\u41f8\u41e8\u41d6";
                int multiplier = 14;
                int shift = 1;
                int sourceKey = 15;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(26, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(26, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Map value for key 'm', cell 27; thirteen characters with sourceKey 6 give mask 78.
     */
    private static String literal26() {
        CallSiteCache cache = CallSiteCache.cells.get(27);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u4198\u4192\u4183\u41a5\u41b4\u41cf\u41d1\u41d8\u41f1\u41f1\u411c\u4103\u411f";
                int multiplier = 13;
                int shift = 4;
                int sourceKey = 6;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(27, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(27, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Map value for key 'n', cell 28; ten characters with sourceKey 15 give mask 150.
     */
    private static String literal27() {
        CallSiteCache cache = CallSiteCache.cells.get(28);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u4146\u4156\u4141\u4177\u416d\u4168\u4118\u4110\u410e\u4134";
                int multiplier = 11;
                int shift = 5;
                int sourceKey = 15;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(28, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(28, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Map value for key 'o', cell 29; six characters with sourceKey 11 give mask 66.
     */
    private static String literal28() {
        CallSiteCache cache = CallSiteCache.cells.get(29);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u418e\u4199\u4192\u4195\u41a6\u41b6";
                int multiplier = 10;
                int shift = 4;
                int sourceKey = 11;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(29, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(29, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Map value for key 'r', cell 30; mask 5 * 11 = 55. normalize emits literal42 for 'r' whatever
     * this value is.
     */
    private static String literal29() {
        CallSiteCache cache = CallSiteCache.cells.get(30);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u41e0\u41f5\u41e5\u41f1\u41ee";
                int multiplier = 2;
                int shift = 6;
                int sourceKey = 11;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(30, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(30, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Constant in cell 31; its 18 characters with sourceKey 23 give mask 414.
     */
    private static String literal30() {
                CallSiteCache cache = CallSiteCache.cells.get(31);
                if (cache == null) {
                    try {
                        MethodHandle bootstrap = bootstrapHandle();
                        String encoded = "\u4052\u4052\u4043\u404f\u4055\u4071\u4070\u4064\u4077\u4024\u400b\u401f\u4000\u400c\u4038\u4026\u402e\u4028";
                        int multiplier = 7;
                        int shift = 5;
                        int sourceKey = 23;
                        Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                        cache = CallSiteCache.keep(31, site, null);
                    } catch (LinkageError error) {
                        cache = CallSiteCache.keep(31, null, error);
                    }
                }
                try {
                    CallSite callSite = ((CallSite) cache.get());
                    MethodHandle target = callSite.getTarget();
                    String result = (String) target.invokeExact();
                    return result;
                } catch (Throwable thrown) {
                    throw CallSiteCache.pass(thrown);
                }
    }

    /**
     * Regex applied by the fallback in parseForPlayer after the section-sign conversion, cell 32;
     * mask 6 * 21 = 126. It is first decoded on the first fallback, so a failure here surfaces
     * only then.
     */
    private static String literal31() {
        CallSiteCache cache = CallSiteCache.cells.get(32);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u41e7\u41f0\u418f\u41a4\u41e1\u41f1";
                int multiplier = 4;
                int shift = 6;
                int sourceKey = 21;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(32, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(32, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Replacement for matches of literal31 in the fallback, cell 33; mask 2 * 21 = 42. As a
     * replaceAll replacement, any '$' in it refers to a group of literal31's regex.
     */
    private static String literal32() {
                CallSiteCache cache = CallSiteCache.cells.get(33);
                if (cache == null) {
                    try {
                        MethodHandle bootstrap = bootstrapHandle();
                        String encoded = "\u41a9\u41ff";
                        int multiplier = 2;
                        int shift = 1;
                        int sourceKey = 21;
                        Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                        cache = CallSiteCache.keep(33, site, null);
                    } catch (LinkageError error) {
                        cache = CallSiteCache.keep(33, null, error);
                    }
                }
                try {
                    CallSite callSite = ((CallSite) cache.get());
                    MethodHandle target = callSite.getTarget();
                    String result = (String) target.invokeExact();
                    return result;
                } catch (Throwable thrown) {
                    throw CallSiteCache.pass(thrown);
                }
    }

    /**
     * Replacement for hexTagPattern matches in the fallback, cell 34; mask 20 * 8 = 160. Group
     * references in it resolve against hexTagPattern's groups.
     */
    private static String literal33() {
        CallSiteCache cache = CallSiteCache.cells.get(34);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u4123\u417e\u4125\u4128\u4138\u412c\u4133\u4122\u413b\u413a\u4128\u4102\u4105\u4116\u4109\u410c\u4100\u4110\u4117\u410a";
                int multiplier = 3;
                int shift = 6;
                int sourceKey = 8;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(34, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(34, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Regex of the third substitution in normalize, cell 35; mask 6 * 10 = 60. Decoded on the
     * first normalize call rather than during class initialization.
     */
    private static String literal34() {
        CallSiteCache cache = CallSiteCache.cells.get(35);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u41a5\u41bd\u41d3\u41cb\u419e\u4191";
                int multiplier = 11;
                int shift = 2;
                int sourceKey = 10;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(35, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(35, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Replacement for literal34 matches, cell 36; mask 7 * 12 = 84.
     */
    private static String literal35() {
        CallSiteCache cache = CallSiteCache.cells.get(36);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u41cd\u4182\u4196\u4181\u4190\u4180\u41c9";
                int multiplier = 1;
                int shift = 6;
                int sourceKey = 12;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(36, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(36, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Plain search text for the second String.replace in normalize, cell 37; mask 2 * 29 = 58.
     * Regex characters in it carry no special meaning.
     */
    private static String literal36() {
        CallSiteCache cache = CallSiteCache.cells.get(37);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u415d\u413c";
                int multiplier = 4;
                int shift = 1;
                int sourceKey = 29;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(37, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(37, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Replacement for literal36, cell 38. As a single character at index 0 it is XORed only with
     * key ^ 6.
     */
    private static String literal37() {
        CallSiteCache cache = CallSiteCache.cells.get(38);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u4104";
                int multiplier = 10;
                int shift = 4;
                int sourceKey = 6;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(38, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(38, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Plain search text for the first String.replace in normalize, cell 39; mask 4 * 16 = 64. With
     * shift 6, the index >> shift term stays 0 for all four characters.
     */
    private static String literal38() {
        CallSiteCache cache = CallSiteCache.cells.get(39);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u4126\u61fd\u4123\u4144";
                int multiplier = 2;
                int shift = 6;
                int sourceKey = 16;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(39, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(39, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Replacement for literal38, cell 40; a single character whose mask is 1 * 21 = 21.
     */
    private static String literal39() {
                CallSiteCache cache = CallSiteCache.cells.get(40);
                if (cache == null) {
                    try {
                        MethodHandle bootstrap = bootstrapHandle();
                        String encoded = "\u4117";
                        int multiplier = 13;
                        int shift = 2;
                        int sourceKey = 21;
                        Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                        cache = CallSiteCache.keep(40, site, null);
                    } catch (LinkageError error) {
                        cache = CallSiteCache.keep(40, null, error);
                    }
                }
                try {
                    CallSite callSite = ((CallSite) cache.get());
                    MethodHandle target = callSite.getTarget();
                    String result = (String) target.invokeExact();
                    return result;
                } catch (Throwable thrown) {
                    throw CallSiteCache.pass(thrown);
                }
    }

    /**
     * Regex applied after the short-form stage, cell 41; mask 10 * 9 = 90.
     */
    private static String literal40() {
        CallSiteCache cache = CallSiteCache.cells.get(41);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u41d7\u41ca\u4182\u41c8\u41eb\u41e2\u41b1\u41de\u41cd\u419b";
                int multiplier = 10;
                int shift = 5;
                int sourceKey = 9;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(41, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(41, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Replacement for literal40 matches, cell 42; eight characters with sourceKey 3 give mask 24.
     */
    private static String literal41() {
        CallSiteCache cache = CallSiteCache.cells.get(42);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u4181\u4194\u41d3\u41c1\u41cb\u41ce\u41e8\u41aa";
                int multiplier = 6;
                int shift = 1;
                int sourceKey = 3;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(42, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(42, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Fixed output for the legacy code 'r', cell 43. It passes through quoteReplacement, so its
     * characters appear literally.
     */
    private static String literal42() {
        CallSiteCache cache = CallSiteCache.cells.get(43);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u48e7\u48b4\u48ae\u4890\u488b\u48a0\u48f3\u48e1\u48df\u48dd\u483c\u486a\u487b\u481b\u4819\u4879\u4867\u486f\u4852\u4816\u49b9\u49ab\u49a9\u4983\u4986\u49a0\u49b5\u49f1\u49d9\u49c6\u4938\u493a\u4916\u491e\u490e\u4978\u496a\u4901\u4952\u4940\u4abe\u4abc\u4a9d\u4acb\u4ada\u4ae0\u4af8\u4acb\u4ac3\u4acc\u4a35\u4a39\u4a16\u4a19\u4a0b\u4a64\u4a65\u4a57\u4a12\u4a43\u4bb7\u4baf\u4b8f\u4b8c\u4ba7\u4ba8\u4bec\u4bdc\u4bcb\u4b2d\u4b24\u4b21\u4b10\u4b18\u4b7e\u4b72\u4b3f\u4b56\u4b4e\u4cb6\u4cba\u4ca1\u4ccd\u4cd2\u4cea\u4ce0\u4cee\u4cc6\u4cc4\u4c62";
                int multiplier = 13;
                int shift = 5;
                int sourceKey = 27;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(43, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(43, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Suffix for the k-to-o branch, cell 44; a single character with mask 6.
     */
    private static String literal43() {
        CallSiteCache cache = CallSiteCache.cells.get(44);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u419d";
                int multiplier = 7;
                int shift = 4;
                int sourceKey = 6;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(44, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(44, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Prefix for the k-to-o branch, cell 45; a single character with mask 14.
     */
    private static String literal44() {
                CallSiteCache cache = CallSiteCache.cells.get(45);
                if (cache == null) {
                    try {
                        MethodHandle bootstrap = bootstrapHandle();
                        String encoded = "\u4197";
                        int multiplier = 13;
                        int shift = 1;
                        int sourceKey = 14;
                        Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                        cache = CallSiteCache.keep(45, site, null);
                    } catch (LinkageError error) {
                        cache = CallSiteCache.keep(45, null, error);
                    }
                }
                try {
                    CallSite callSite = ((CallSite) cache.get());
                    MethodHandle target = callSite.getTarget();
                    String result = (String) target.invokeExact();
                    return result;
                } catch (Throwable thrown) {
                    throw CallSiteCache.pass(thrown);
                }
    }

    /**
     * Suffix for the digit and a-to-f branch, cell 46; a single character with mask 10.
     */
    private static String literal45() {
        CallSiteCache cache = CallSiteCache.cells.get(46);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u4191";
                int multiplier = 10;
                int shift = 6;
                int sourceKey = 10;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(46, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(46, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Prefix for the digit and a-to-f branch, cell 47. With multiplier 5 and shift 4, index 20
     * contributes 100 ^ 1.
     */
    private static String literal46() {
        CallSiteCache cache = CallSiteCache.cells.get(47);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u4269\u4232\u4230\u4236\u4225\u4276\u422d\u4217\u4211\u420b\u4202\u425c\u4255\u427d\u4267\u427f\u4268\u4268\u426d\u4231\u4256\u425c\u4256\u4254\u4249\u4217\u42ea\u42a6\u42b6\u42a1\u42a7\u42bd\u429b\u429b\u4293\u429d\u4287\u42d4\u428f\u42f5\u42f3\u42e9\u42e0\u42be\u42b7\u42c5\u42c5\u42ce\u42cf\u42c8\u42c9\u42dd\u433a\u432d\u4337\u4330\u4329\u4323\u434e\u4317\u431b\u430b\u4313\u4308\u432f\u4328\u4374\u437c\u4363\u437d\u437c\u4351\u4358\u4348\u4346\u4342\u4317\u43b6\u43b6\u43b6\u43b3\u43a0\u43f4\u43f3";
                int multiplier = 5;
                int shift = 4;
                int sourceKey = 12;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(47, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(47, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Format string for the three ints in replaceRgbTags, cell 48; mask 13 * 12 = 156. If it
     * referenced more than three arguments, String.format would throw
     * MissingFormatArgumentException, which parseForPlayer's fallback catches.
     */
    private static String literal47() {
        CallSiteCache cache = CallSiteCache.cells.get(48);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u411a\u411f\u410f\u4102\u414d\u4113\u411b\u411e\u4159\u4107\u4117\u412a\u4165";
                int multiplier = 3;
                int shift = 6;
                int sourceKey = 12;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(48, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(48, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Prefix put before transition conversions when addReset is true, cell 49.
     */
    private static String literal48() {
        CallSiteCache cache = CallSiteCache.cells.get(49);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u47b0\u47e0\u47ff\u47ca\u47d0\u47f0\u47be\u478f\u4790\u4781\u4765\u4728\u4718\u4753\u473c\u473f\u4701\u470a\u4712\u46bd\u46f3\u46ca\u46d5\u46bc\u46b8\u46ed\u46dd\u4682\u466b\u467f\u464c\u464d\u4622\u4629\u463c\u4601\u4612\u45b2\u45fc\u45cd\u45d2\u45c3\u45a7\u45ea\u45da\u458b\u457e\u456e\u4546\u454a\u4556\u4531\u453f\u451b\u4514\u44f8\u44f8\u44f9\u4499\u44d3\u44a6\u44b5\u4498\u4498\u4436\u443a\u447b\u4440\u4456\u443b\u442f\u4409\u4419\u4402\u43e1\u43f6\u439a\u43d8\u43ad\u43b6\u439a\u4382\u43cb";
                int multiplier = 14;
                int shift = 4;
                int sourceKey = 19;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(49, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(49, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Suffix after the formatted value in replaceRgbTags, cell 50; a single character with mask
     * 20.
     */
    private static String literal49() {
                CallSiteCache cache = CallSiteCache.cells.get(50);
                if (cache == null) {
                    try {
                        MethodHandle bootstrap = bootstrapHandle();
                        String encoded = "\u418f";
                        int multiplier = 2;
                        int shift = 5;
                        int sourceKey = 20;
                        Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                        cache = CallSiteCache.keep(50, site, null);
                    } catch (LinkageError error) {
                        cache = CallSiteCache.keep(50, null, error);
                    }
                }
                try {
                    CallSite callSite = ((CallSite) cache.get());
                    MethodHandle target = callSite.getTarget();
                    String result = (String) target.invokeExact();
                    return result;
                } catch (Throwable thrown) {
                    throw CallSiteCache.pass(thrown);
                }
    }

    /**
     * Prefix before the formatted value in replaceRgbTags, cell 51; seven characters with
     * sourceKey 28 give mask 196.
     */
    private static String literal50() {
                CallSiteCache cache = CallSiteCache.cells.get(51);
                if (cache == null) {
                    try {
                        MethodHandle bootstrap = bootstrapHandle();
                        String encoded = "\u415d\u410e\u4116\u4129\u413e\u412f\u4113";
                        int multiplier = 12;
                        int shift = 5;
                        int sourceKey = 28;
                        Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                        cache = CallSiteCache.keep(51, site, null);
                    } catch (LinkageError error) {
                        cache = CallSiteCache.keep(51, null, error);
                    }
                }
                try {
                    CallSite callSite = ((CallSite) cache.get());
                    MethodHandle target = callSite.getTarget();
                    String result = (String) target.invokeExact();
                    return result;
                } catch (Throwable thrown) {
                    throw CallSiteCache.pass(thrown);
                }
    }

    /**
     * Closing part added by wrapWithTag, cell 52; a single character with mask 27.
     */
    private static String literal51() {
        CallSiteCache cache = CallSiteCache.cells.get(52);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u4180";
                int multiplier = 5;
                int shift = 4;
                int sourceKey = 27;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(52, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(52, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    /**
     * Opening part added by wrapWithTag, cell 53, the last index of the 54-element array.
     */
    private static String literal52() {
        CallSiteCache cache = CallSiteCache.cells.get(53);
        if (cache == null) {
            try {
                MethodHandle bootstrap = bootstrapHandle();
                String encoded = "\u49d4\u4984\u499b\u49ae\u49b4\u4994\u49da\u49eb\u49f4\u49e5\u4901\u494c\u497c\u4937\u4958\u495b\u4965\u496e\u4976\u48d9\u4897\u48ae\u48b1\u48d8\u48dc\u4889\u48b9\u48e6\u480f\u481b\u4828\u4829\u4846\u484d\u4858\u4865\u4876\u4bd6\u4b98\u4ba9\u4bb6\u4ba7\u4bc3\u4b8e\u4bbe\u4bef\u4b1a\u4b0a\u4b22\u4b2e\u4b32\u4b55\u4b5b\u4b7f\u4b70\u4a9c\u4a9c\u4a9d\u4afd\u4ab7\u4ac2\u4ad1\u4afc\u4afc\u4a52\u4a5e\u4a1f\u4a24\u4a32\u4a5f\u4a4b\u4a6d\u4a7d\u4a66\u4d85\u4d92\u4dfe\u4dbc\u4dc9\u4dd2\u4dfe\u4de6\u4daf\u4d5b\u4d56";
                int multiplier = 14;
                int shift = 4;
                int sourceKey = 25;
                Object site = CallSiteCache.site(bootstrap, MethodHandles.lookup(), "_", noArgsStringType(), encoded, multiplier, shift, sourceKey);
                cache = CallSiteCache.keep(53, site, null);
            } catch (LinkageError error) {
                cache = CallSiteCache.keep(53, null, error);
            }
        }
        try {
            CallSite callSite = ((CallSite) cache.get());
            MethodHandle target = callSite.getTarget();
            String result = (String) target.invokeExact();
            return result;
        } catch (Throwable thrown) {
            throw CallSiteCache.pass(thrown);
        }
    }

    // Lazily linked call sites and handles, one cell per constant; a linkage failure is kept and rethrown.
    private static final class CallSiteCache {
        /**
         * Cell 0 is literal0, cell 1 is the bootstrap handle, and cell N + 1 is literalN for N
         * from 1 to 52. That makes 53 constants plus one handle in exactly 54 cells; adding a
         * constant needs a larger size, or get throws IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<CallSiteCache> cells = new AtomicReferenceArray<>(54);

        /**
         * Holds a CallSite for a constant cell or the bootstrap MethodHandle for cell 1; it is
         * null whenever error is set.
         */
        final Object value;

        /**
         * A non-null value marks a cell that failed to link. It is final and the cell is not
         * replaced, so a failed cell is not retried.
         */
        final LinkageError error;

        CallSiteCache(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet installs only into an empty cell, and the cell is then read again so the
         * caller receives whichever value won. When threads race, a thread that linked its own
         * site discards it and uses the other thread's.
         */
        static CallSiteCache keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new CallSiteCache(value, error));
            return cells.get(cell);
        }

        /**
         * Throws the stored error unchanged, so every caller of a failed cell sees the same
         * LinkageError instance.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Runs the bootstrap with the arguments (lookup, name, type, data, multiplier, shift,
         * sourceKey); invokeWithArguments unboxes the Integer arguments into a's int parameters.
         * Errors pass through as they are, while any other throwable, including the
         * ClassCastException and WrongMethodTypeException raised here, is wrapped in
         * BootstrapMethodError, so callers only need to catch LinkageError.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object candidate = bootstrap.invokeWithArguments(args);
                if (!(candidate instanceof CallSite)) {
                    throw new ClassCastException();
                }
                CallSite site = (CallSite) candidate;
                // args[2] is the expected MethodType. Checking the target against it once at link
                // time stops a type mismatch from surfacing on every later invokeExact.
                if (!site.getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return site;
            } catch (Error error) {
                throw error;
            } catch (Throwable cause) {
                throw new BootstrapMethodError(cause);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() >= 2 && bootstrap
                        .type().parameterType(0).equals(MethodHandles.Lookup.class)) {
                    MethodHandle identity = MethodHandles.identity((Class<?>) args[2]);
                    Object generated = bootstrap.invokeWithArguments(args);
                    return identity.invoke(generated);
                }
                throw new BootstrapMethodError();
            } catch (Error error) {
                throw error;
            } catch (Throwable cause) {
                throw new BootstrapMethodError(cause);
            }
        }

        /**
         * Maps a failed reflective lookup to a LinkageError. A LinkageError cause is returned as
         * it is; otherwise IllegalAccessException becomes IllegalAccessError,
         * NoSuchMethodException becomes NoSuchMethodError, NoSuchFieldException becomes
         * NoSuchFieldError, and anything else becomes IncompatibleClassChangeError, each keeping
         * the exception's message.
         */
        static LinkageError failure(ReflectiveOperationException exception) {
            if (exception
                    .getCause() instanceof LinkageError) {
                return (LinkageError) exception.getCause();
            }
            LinkageError out = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) {
                out = new IllegalAccessError(exception.getMessage());
            }
            if (exception instanceof NoSuchMethodException) {
                out = new NoSuchMethodError(exception.getMessage());
            }
            if (exception instanceof NoSuchFieldException) {
                out = new NoSuchFieldError(exception.getMessage());
            }
            // The new error's cause is the original cause when there is one, otherwise the
            // exception itself, so the failed lookup's stack trace stays reachable.
            out.initCause((exception.getCause() != null) ? exception.getCause() : exception);
            return out;
        }

        /**
         * Rethrows any Throwable unchanged without declaring it, because T is inferred as
         * RuntimeException at the call sites and the checked-exception rule does not apply. It
         * never returns normally; the RuntimeException return type only lets callers write throw
         * pass(x).
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
