/*
 * Turns text colour settings into Bukkit Color values: parseColor trims and lower-cases the input,
 * strips wrapper and prefix forms, then tries a table of named colours, a four-group regex match
 * and finally a six- or eight-digit hex form, returning the caller's fallback whenever none
 * applies. Every literal the parser compares against, plus the regex and the keywords list, is
 * produced at run time by the strN methods. Each strN method decodes a character array through
 * bootstrap method a and caches the resulting call site in Linkage.cells, next to the cached
 * bootstrap handle in cell 1. str0 to str17 run during class initialisation, after key is
 * assigned, while the remaining strings are decoded on first use.
 */
package talberex.color;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Color;

// Parses colour values into Bukkit colours, falling back to a given default
public class ColorReader {

    /**
     * Compiled once from str0; parseColor reads groups 1 to 3 as decimal integers and group 4,
     * when present, as alpha, so any change to the pattern must keep that group numbering.
     */
    private static final Pattern colorPattern;
    /**
     * Public, unmodifiable list holding str1 to str17 in order, filled once during class
     * initialisation; its entries are separate from the names parseColor matches, which come from
     * str18 to str48.
     */
    public static final List<String> keywords;
    /**
     * The key mixes in the hash of this class's original name, written out so that moving the
     * class keeps every decoded string constant. The 24330 + 22145 sum (46475) is taken first and
     * only then XORed, because + binds tighter than ^.
     */
    private static final int key = (24330 + 22145 ^ 0xa7eec5c9 ^ "bk.bp".hashCode());

    static {
        // Static initialisers run in text order, so key is already set when this block decodes its
        // first string. Moving the block above the key declaration would decode every string
        // before key holds its value. Any failure here, including a LinkageError stored in a cell,
        // fails class initialisation and leaves ColorReader unusable.
        colorPattern = Pattern.compile(str0());
        // List.of makes keywords unmodifiable and rejects null elements. Its order follows str1 to
        // str17.
        keywords = List.of(
                str1(),
                str2(),
                str3(),
                str4(),
                str5(),
                str6(),
                str7(),
                str8(),
                str9(),
                str10(),
                str11(),
                str12(),
                str13(),
                str14(),
                str15(),
                str16(),
                str17()
        );
    }

    /**
     * Tries each form in a fixed order and stops at the first that applies: named colour, then
     * regex, then hex prefix. The fallback is returned unchanged, null included, for blank input,
     * unknown text, out-of-range channels and malformed numbers.
     */
    public static Color parseColor(String value, Color fallback) {
        // trim runs before the empty check, so whitespace-only text counts as blank; a null value
        // never reaches trim.
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        String clean = value.trim().toLowerCase(Locale.ROOT);
        // strip runs after lower-casing, so its wrapper and prefix tests compare the decoded
        // strings exactly against already lower-cased text.
        clean = strip(clean);

        // Named colours are matched by hash first, then confirmed with equals
        int index = -1;
        // Each case label must equal String.hashCode of the string its equals call checks; if a
        // name is edited without recomputing its label, that name silently stops matching.
        // Different text with an equal hash falls through with index still -1, which is why equals
        // follows the hash test.
        switch (clean.hashCode()) {
            case -1972417197 -> {
                if (clean.equals(str18())) {
                    index = 1;
                }
            }
            case -1906891581 -> {
                if (clean.equals(str19())) {
                    index = 16;
                }
            }
            case -1852623997 -> {
                if (clean.equals(str20())) {
                    index = 14;
                }
            }
            case -1852469876 -> {
                if (clean.equals(str21())) {
                    index = 30;
                }
            }
            case -1726194350 -> {
                if (clean.equals(str22())) {
                    index = 0;
                }
            }
            case -1596788234 -> {
                if (clean.equals(str23())) {
                    index = 5;
                }
            }
            case -1591987974 -> {
                if (clean.equals(str24())) {
                    index = 11;
                }
            }
            case -1386571613 -> {
                if (clean.equals(str25())) {
                    index = 27;
                }
            }
            case -1326048763 -> {
                if (clean.equals(str26())) {
                    index = 18;
                }
            }
            case -1068386404 -> {
                if (clean.equals(str27())) {
                    index = 20;
                }
            }
            case -976943172 -> {
                if (clean.equals(str28())) {
                    index = 19;
                }
            }
            case -925210858 -> {
                if (clean.equals(str29())) {
                    index = 23;
                }
            }
            case -734239628 -> {
                if (clean.equals(str30())) {
                    index = 15;
                }
            }
            case -220458111 -> {
                if (clean.equals(str31())) {
                    index = 21;
                }
            }
            case 112785 -> {
                if (clean.equals(str32())) {
                    index = 6;
                }
            }
            case 3010704 -> {
                if (clean.equals(str33())) {
                    index = 13;
                }
            }
            case 3027034 -> {
                if (clean.equals(str34())) {
                    index = 12;
                }
            }
            case 3068707 -> {
                if (clean.equals(str35())) {
                    index = 25;
                }
            }
            case 3178592 -> {
                if (clean.equals(str36())) {
                    index = 17;
                }
            }
            case 3181155 -> {
                if (clean.equals(str37())) {
                    index = 28;
                }
            }
            case 3181397 -> {
                if (clean.equals(str38())) {
                    index = 29;
                }
            }
            case 3387192 -> {
                if (clean.equals(str39())) {
                    index = 2;
                }
            }
            case 3441014 -> {
                if (clean.equals(str40())) {
                    index = 22;
                }
            }
            case 3506242 -> {
                if (clean.equals(str41())) {
                    index = 7;
                }
            }
            case 3506507 -> {
                if (clean.equals(str42())) {
                    index = 24;
                }
            }
            case 93818879 -> {
                if (clean.equals(str43())) {
                    index = 3;
                }
            }
            case 98619139 -> {
                if (clean.equals(str44())) {
                    index = 9;
                }
            }
            case 104698829 -> {
                if (clean.equals(str45())) {
                    index = 4;
                }
            }
            case 112097124 -> {
                if (clean.equals(str46())) {
                    index = 10;
                }
            }
            case 113101865 -> {
                if (clean.equals(str47())) {
                    index = 26;
                }
            }
            case 1741368392 -> {
                if (clean.equals(str48())) {
                    index = 8;
                }
            }
            // Unknown names and hash collisions both leave index at -1 and reach the default
            // branch of the next switch.
            default -> {
            }
        }

        // Index numbers group names that share a colour, and index order does not follow the str
        // order, so adding a name means reusing an index or adding both a case here and a label
        // above. Example: a name confirmed by str32 sets index 6, which returns alpha 120, red
        // 255, green 0, blue 0.
        switch (index) {
            case 0, 1, 2 -> {
                // Alpha 0 makes the result fully transparent; the zero RGB channels carry no
                // visible colour.
                return Color.fromARGB(0, 0, 0, 0);
            }
            case 3, 4 -> {
                // Alpha 80 out of 255 gives black at roughly 31 percent opacity.
                return Color.fromARGB(80, 0, 0, 0);
            }
            case 5 -> {
                // Alpha 180, about 71 percent opacity, is the densest of the three black results.
                return Color.fromARGB(180, 0, 0, 0);
            }
            case 6, 7 -> {
                // From here on every named colour uses alpha 120, about 47 percent opacity, the
                // same default that the regex path and six-digit hex use when no alpha is given.
                return Color.fromARGB(120, 255, 0, 0);
            }
            case 8 -> {
                return Color.fromARGB(120, 139, 0, 0);
            }
            case 9, 10 -> {
                return Color.fromARGB(120, 0, 255, 0);
            }
            case 11 -> {
                return Color.fromARGB(120, 0, 100, 0);
            }
            case 12, 13 -> {
                return Color.fromARGB(120, 0, 102, 255);
            }
            case 14 -> {
                return Color.fromARGB(120, 0, 0, 139);
            }
            case 15, 16 -> {
                return Color.fromARGB(120, 255, 255, 0);
            }
            case 17, 18 -> {
                return Color.fromARGB(120, 255, 170, 0);
            }
            case 19, 20, 21 -> {
                return Color.fromARGB(120, 128, 0, 128);
            }
            case 22, 23, 24 -> {
                return Color.fromARGB(120, 255, 105, 180);
            }
            case 25 -> {
                return Color.fromARGB(120, 0, 255, 255);
            }
            case 26, 27 -> {
                return Color.fromARGB(120, 255, 255, 255);
            }
            case 28, 29 -> {
                return Color.fromARGB(120, 128, 128, 128);
            }
            case 30 -> {
                return Color.fromARGB(120, 64, 64, 64);
            }
            // Index -1 leaves this switch without returning, so text that is no known name goes on
            // to the regex and hex checks.
            default -> {
            }
        }

        // matches requires the whole stripped string to fit the pattern, not just a part of it.
        Matcher ds = colorPattern.matcher(clean);
        if (ds.matches()) {
            try {
                // Digits too long for an int make parseInt throw NumberFormatException, which the
                // catch below turns into the fallback.
                int r = Integer.parseInt(ds.group(1));
                int g = Integer.parseInt(ds.group(2));
                int b = Integer.parseInt(ds.group(3));
                // A channel such as 256 fails isChannel and returns the fallback rather than being
                // clamped; alpha is parsed only after all three channels are valid.
                if (!isChannel(r) || !isChannel(g) || !isChannel(b)) {
                    return fallback;
                }
                // If group 4 did not take part in the match, group returns null and parseAlpha
                // supplies 120.
                int a = parseAlpha(ds.group(4), 120);
                return Color.fromARGB(a, r, g, b);
            } catch (IllegalArgumentException ignored) {
                return fallback;
            }
        }

        // str49 is one character long, which is why the hex text starts at index 1.
        if (clean.startsWith(str49())) {
            try {
                String hex = clean.substring(1);
                // Eight digits are read as alpha, red, green, blue in that order; for example
                // 80ff0000 gives a = 128, r = 255, g = 0, b = 0.
                if (hex.length() == 8) {
                    int a = Integer.parseInt(hex.substring(0, 2), 16);
                    int r = Integer.parseInt(hex.substring(2, 4), 16);
                    int g = Integer.parseInt(hex.substring(4, 6), 16);
                    int b = Integer.parseInt(hex.substring(6, 8), 16);
                    return Color.fromARGB(a, r, g, b);
                }
                // Six digits carry no alpha, so 120 is used; for example 00ff00 gives r = 0, g =
                // 255, b = 0 at alpha 120.
                if (hex.length() == 6) {
                    int r = Integer.parseInt(hex.substring(0, 2), 16);
                    int g = Integer.parseInt(hex.substring(2, 4), 16);
                    int b = Integer.parseInt(hex.substring(4, 6), 16);
                    return Color.fromARGB(120, r, g, b);
                }
            } catch (NumberFormatException ignored) {
                // A non-hex digit anywhere in a slice ends the parse with the fallback.
                return fallback;
            }
        }

        // Reached by text that matched nothing, including hex text whose length is neither 6 nor
        // 8, such as a three-digit short form.
        return fallback;
    }

    /**
     * Removes at most one outer wrapper and then rewrites at most one leading prefix, in that
     * order, so a prefixed value inside a wrapper is unwrapped before its prefix is handled. Text
     * matching no rule comes back unchanged.
     */
    private static String strip(String value) {
        String out = value;
        if (out.startsWith(str50()) && out.endsWith(str51())) {
            // str50 is seven characters, so substring(7, length - 1) drops exactly it and the
            // single closing character from str51.
            out = out.substring(7, out.length() - 1);
        } else if (out.startsWith(str52()) && out.endsWith(str53())) {
            // str52 and str53 are one character each, so one character comes off each end.
            out = out.substring(1, out.length() - 1);
        }
        // The else-if chain applies only the first prefix rule that matches, so a value carrying
        // two prefixes keeps the second.
        if (out.startsWith(str54()) || out.startsWith(str55())) {
            // str54 and str55 are two characters long but only the first character is removed,
            // leaving the second at the front of the result.
            out = out.substring(1);
        } else if ((out.startsWith(str56()) || out.startsWith(str57())) && out.endsWith(str58())) {
            // str56 and str57 are three characters long; two are removed from the front and the
            // one-character str58 from the end, so the third prefix character is kept.
            out = out.substring(2, out.length() - 1);
        } else if (out.startsWith(str59())) {
            // The two-character str59 prefix is replaced by the one-character str60, shortening
            // the text by one; a ten-character input becomes nine characters.
            out = str60() + out.substring(2);
        }
        return out;
    }

    /**
     * Returns an alpha from 0 to 255 for the optional regex group, or the given fallback when the
     * group is absent. Failures surface as NumberFormatException or IllegalArgumentException for
     * parseColor to catch.
     */
    private static int parseAlpha(String raw, int fallback) {
        if (raw == null) {
            return fallback;
        }
        // Parsed as a double so fractional and whole-number alpha text share one path; malformed
        // text throws NumberFormatException here.
        double parsed = Double.parseDouble(raw);
        // Only a value from 0 to 1 whose text also contains the one-character str61 marker is
        // taken as a fraction and scaled: a parsed 0.5 gives Math.round(127.5) = 128. Text whose
        // parsed value is 1 but lacks the marker is read as a raw channel and stays 1 rather than
        // becoming 255.
        if (parsed >= 0.0 && parsed <= 1.0 && raw.contains(str61())) {
            return (int) Math.round(parsed * 255.0);
        }
        // Math.round rounds halves upward, so a parsed 127.5 outside the fraction rule becomes 128
        // before the range check.
        int a = (int) Math.round(parsed);
        if (!isChannel(a)) {
            // Out-of-range alpha such as 300 throws with the str62 message; parseColor's catch
            // turns it into the fallback.
            throw new IllegalArgumentException(str62());
        }
        return a;
    }

    /**
     * Inclusive bounds: 0 and 255 pass, -1 and 256 fail.
     */
    private static boolean isChannel(int value) {
        return value >= 0 && value <= 255;
    }

    // Decodes an encrypted string constant into a constant call site
    private static CallSite a(MethodHandles.Lookup lookup, String name, MethodType type, String encoded, int mul, int shift, int factor) {
        // Acts as a bootstrap method: Linkage.site passes it the lookup, name and type followed by
        // the encoded text and three mixing parameters. Each character is XORed with a mask built
        // from key, its index times mul, its index shifted right by shift, and the text length
        // times factor. Because XOR undoes itself, the same mask turns plain text into encoded
        // text, and length is preserved.
        char[] chars = encoded.toCharArray();
        int len = chars.length;
        // offset is the same for every character; for str4, length 3 times factor 9 gives 27.
        int offset = len * factor;
        for (int i = 0; i < len; i++) {
            // Compound assignment narrows the int mask back to char, so only its low 16 bits
            // affect each character. Example for str4 at i = 2: mul 2 gives 4, shift 5 gives 2 >>
            // 5 = 0, so the mask is key ^ 4 ^ 0 ^ 27.
            chars[i] ^= key ^ (i * mul) ^ (i >> shift) ^ offset;
        }
        String value = new String(chars);
        // MethodHandles.constant yields a handle of type ()String that returns the same String on
        // each call, and ConstantCallSite fixes that target permanently, which is why Linkage can
        // cache it.
        return new ConstantCallSite(MethodHandles.constant(String.class, value));
    }

    /**
     * Supplies the regex for colorPattern from cell 0. Like every strN method, it decodes once,
     * stores the call site or the LinkageError in its cell, and reuses that stored outcome on
     * later calls.
     */
    private static String str0() {
        // A null cell means no call has finished linking this string yet.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // Two threads may both reach this point and decode; keep stores only the first
                // result, and both threads continue with that stored one.
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2969\u2970\u2934\u2942\u290a\u2961\u2976\u2943\u290c\u2961\u29e7\u2985\u2999\u29de\u29ae\u29cc\u29c1\u29d0\u2988\u2863\u286f\u281f\u2859\u285a\u2864\u2833\u2807\u2861\u28bd\u28fa\u28ca\u28a8\u28ed\u28fc\u28a4\u288f\u2883\u2b33\u2b75\u2b36\u2b08\u2b5f\u2b2b\u2b4d\u2b51\u2b16\u2be6\u2b84\u2b89\u2b98\u2bc0\u2bab\u2ba7\u2bd7\u2b91\u2a66\u2a60\u2a6b\u2a3f\u2a06\u2a2c\u2a34\u2a76\u2a4f\u2afb\u2af7\u2a96\u2acb\u2ac5\u2aaf\u2aaa\u2aef\u2a88\u2a84\u2d76\u2d76\u2d26\u2d17\u2d3c\u2d5c\u2d1c", 14, 2, 16), null);
            } catch (LinkageError error) {
                // Failures are cached too, so every later call rethrows the same LinkageError
                // instead of retrying.
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // get throws the cached error, if any. invokeExact needs the target type to be exactly
            // ()String, which Linkage.site checked, and the String cast makes the call's own type
            // match it.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            // pass rethrows the Throwable without wrapping it, while letting this method compile
            // without a throws clause.
            throw Linkage.pass(target);
        }
    }

    /**
     * Looks up method a once and caches the handle in cell 1, shared by every strN method; a
     * failed lookup is cached and rethrown on each use.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                // The name and type here must match a's declaration exactly, or findStatic throws
                // NoSuchMethodException and every string fails to link.
                MethodHandle handle = MethodHandles.lookup().findStatic(ColorReader.class, "a", bootstrapType());
                linked = Linkage.keep(1, handle, null);
            } catch (ReflectiveOperationException error) {
                // Reflective failures become the matching LinkageError so they can be stored in a
                // Linkage cell.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        // Throws the cached LinkageError if the lookup failed.
        return (MethodHandle) linked.get();
    }

    /**
     * Must list a's parameters in the same order: lookup, name, type, encoded text, mul, shift and
     * factor, with CallSite as the return type.
     */
    private static MethodType bootstrapType() {
        Class<?>[] types = new Class<?>[]{MethodHandles.Lookup.class, String.class, MethodType.class, String.class, int.class, int.class, int.class};
        return MethodType.methodType(CallSite.class, types);
    }

    /**
     * The ()String type passed to every bootstrap call; Linkage.site compares each call site's
     * target type against it.
     */
    private static MethodType stringType() {
        Class<?>[] types = new Class<?>[]{};
        return MethodType.methodType(String.class, types);
    }

    /**
     * Cell 2; first keywords entry. Eleven encoded characters with factor 24 give an offset of
     * 264, and shift 1 makes the i >> shift term change at every second index.
     */
    private static String str1() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2d2d\u2d21\u2d2d\u2d28\u2d00\u2d19\u2d07\u2d6e\u2d68\u2d69\u2d4c", 10, 1, 24), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 3; second keywords entry. With shift 6 the i >> shift term stays 0 for all five
     * characters, leaving key, i times 9 and offset 55 in the mask.
     */
    private static String str2() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c04\u2c03\u2c15\u2c1e\u2c29", 9, 6, 11), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 4; third keywords entry. Ten characters times factor 15 give offset 150, and shift 6
     * again zeroes the i >> shift term.
     */
    private static String str3() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2ca3\u2caa\u2cad\u2c88\u2ca8\u2c99\u2ce3\u2cf2\u2cc4\u2cc0", 12, 6, 15), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 5; fourth keywords entry, the three-character string used in the worked mask example
     * inside a.
     */
    private static String str4() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c38\u2c2d\u2c2a", 2, 5, 9), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 6; fifth keywords entry. Eight characters times 29 give offset 232, and with shift 4
     * the i >> shift term is 0 for every index below 16.
     */
    private static String str5() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2cdd\u2cd6\u2cd7\u2cf8\u2cde\u2c8d\u2c88\u2cbf", 14, 4, 29), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 7; sixth keywords entry. Factor 1 makes the offset equal to the length, 5.
     */
    private static String str6() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c33\u2c2d\u2c26\u2c11\u2c14", 11, 1, 1), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 8; seventh keywords entry, ten characters with offset 60.
     */
    private static String str7() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c09\u2c05\u2c0d\u2c1d\u2c17\u2c26\u2c28\u2c36\u2c42\u2c50", 9, 2, 6), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 9; eighth keywords entry, four characters with offset 116 from factor 29.
     */
    private static String str8() {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c47\u2c4a\u2c56\u2c49", 3, 2, 29), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 10; ninth keywords entry, nine characters with offset 45.
     */
    private static String str9() {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c18\u2c1b\u2c02\u2c05\u2c3a\u2c01\u2c35\u2c22\u2c2b", 6, 2, 5), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 11; tenth keywords entry, six characters with offset 18.
     */
    private static String str10() {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c3a\u2c2a\u2c36\u2c0a\u2c1e\u2c0a", 12, 1, 3), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 12; eleventh keywords entry, four characters with offset 72.
     */
    private static String str11() {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c7e\u2c7f\u2c67\u2c66", 9, 2, 18), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 13; twelfth keywords entry, six characters with offset 132.
     */
    private static String str12() {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2ca5\u2ca9\u2cb5\u2cbe\u2c9d\u2c9d", 9, 6, 22), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 14; thirteenth keywords entry. It shares mul 9, shift 2 and factor 6 with str7, but its
     * length of four gives offset 24 instead of 60.
     */
    private static String str13() {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c39\u2c29\u2c35\u2c39", 9, 2, 6), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 15; fourteenth keywords entry, four characters with offset 116.
     */
    private static String str14() {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c46\u2c59\u2c4f\u2c45", 5, 1, 29), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 16; fifteenth keywords entry, five characters with offset 85.
     */
    private static String str15() {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c73\u2c6b\u2c62\u2c64\u2c7f", 7, 1, 17), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 17; sixteenth keywords entry, four characters with offset 76.
     */
    private static String str16() {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c7a\u2c66\u2c6e\u2c7f", 9, 2, 19), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 18; last keywords entry and the last string decoded during class initialisation; nine
     * characters with offset 225.
     */
    private static String str17() {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2cd4\u2cdf\u2cde\u2cf1\u2cd7\u2c91\u2c96\u2cb3\u2cb9", 14, 6, 25), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 19; name checked under hash -1972417197, giving index 1 and a fully transparent result.
     */
    private static String str18() {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2d2d\u2d27\u2d20\u2d13\u2d1a\u2d15\u2d70\u2d7f\u2d5c\u2d5b\u2d55\u2db8", 12, 5, 22), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 20; name for index 16, returned as alpha 120 with red 255, green 255, blue 0, the same
     * colour as index 15.
     */
    private static String str19() {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c60\u2c6d\u2c62\u2c70\u2c6d\u2c69\u2c6a\u2c68", 1, 2, 10), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 21; name for index 14, alpha 120 with blue 139 and no red or green.
     */
    private static String str20() {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2cc9\u2cc1\u2cc4\u2ce0\u2cc4\u2c8c\u2c8c\u2c80\u2ca4", 13, 1, 28), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 22; name for index 30, the only index giving grey 64, 64, 64.
     */
    private static String str21() {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c64\u2c67\u2c7e\u2c79\u2c46\u2c78\u2c57\u2c4a\u2c4b", 6, 2, 9), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 23; name for index 0, one of three indices that return alpha 0.
     */
    private static String str22() {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2ce3\u2ce1\u2cfe\u2cf5\u2cf4\u2cf3\u2cee\u2cf9\u2cd2\u2cdd\u2ccb", 4, 4, 18), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 24; name for index 5, the only index returning black at alpha 180.
     */
    private static String str23() {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2d19\u2d1e\u2d0b\u2d10\u2d2a\u2d15\u2d1d\u2d12\u2d0f\u2d05", 2, 3, 30), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 25; name for index 11, alpha 120 with green 100 and no red or blue.
     */
    private static String str24() {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c4d\u2c43\u2c4c\u2c62\u2c58\u2c7b\u2c1a\u2c02\u2c10\u2c20", 11, 1, 12), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 26; name for index 27, white 255, 255, 255 at alpha 120, shared with index 26.
     */
    private static String str25() {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2cb9\u2cba\u2ca0\u2c92\u2c8c\u2cf5", 13, 3, 23), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 27; name for index 18, giving 255, 170, 0 at alpha 120 like index 17.
     */
    private static String str26() {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2ca5\u2cad\u2cb5\u2ca9\u2ca9\u2ca1", 3, 3, 24), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 28; name for index 20, one of three indices returning 128, 0, 128.
     */
    private static String str27() {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c50\u2c5b\u2c5c\u2c46\u2c7f\u2c7d", 9, 1, 18), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 29; name for index 19, also 128, 0, 128.
     */
    private static String str28() {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2cbd\u2cb4\u2ca6\u2c98\u2c93\u2c96", 12, 1, 26), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(29, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 30; name for index 23, one of three indices returning 255, 105, 180.
     */
    private static String str29() {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2cb3\u2ca4\u2ca6\u2cbe\u2c8d\u2c9c", 10, 4, 24), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(30, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 31; name for index 15, alpha 120 with red and green at 255.
     */
    private static String str30() {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c18\u2c06\u2c09\u2c0b\u2c06\u2c1c", 2, 4, 8), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(31, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 32; name for index 21, the third route to 128, 0, 128.
     */
    private static String str31() {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c02\u2c02\u2c0a\u2c0d\u2c13\u2c19\u2c0d", 5, 5, 5), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(32, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 33; name for index 6, red 255 at alpha 120, the example traced at the index switch.
     */
    private static String str32() {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c38\u2c28\u2c21", 7, 1, 9), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(33, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 34; name for index 13, returning 0, 102, 255 at alpha 120.
     */
    private static String str33() {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c40\u2c51\u2c40\u2c53", 10, 4, 28), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(34, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 35; name for index 12, the same 0, 102, 255 as index 13.
     */
    private static String str34() {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(35, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c5b\u2c52\u2c42\u2c49", 7, 2, 26), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(35, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 36; name for index 25, the only index returning 0, 255, 255.
     */
    private static String str35() {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(36, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c52\u2c41\u2c42\u2c44", 9, 2, 24), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(36, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 37; name for index 17, returning 255, 170, 0.
     */
    private static String str36() {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(37, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c06\u2c0f\u2c0f\u2c06", 1, 2, 12), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(37, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 38; name for index 28, grey 128, 128, 128.
     */
    private static String str37() {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.keep(38, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c42\u2c53\u2c4d\u2c51", 4, 1, 29), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(38, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 39; name for index 29, the same grey as index 28.
     */
    private static String str38() {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.keep(39, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c72\u2c64\u2c7a\u2c6f", 3, 6, 17), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(39, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 40; name for index 2, the third fully transparent result.
     */
    private static String str39() {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.keep(40, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c6f\u2c6b\u2c65\u2c6b", 5, 5, 20), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(40, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 41; name for index 22, returning 255, 105, 180. Factor 1 and length 4 give offset 4.
     */
    private static String str40() {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.keep(41, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c25\u2c35\u2c29\u2c25", 9, 2, 1), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(41, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 42; name for index 7, red 255 at alpha 120 like index 6.
     */
    private static String str41() {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.keep(42, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c17\u2c0e\u2c07\u2c06", 4, 5, 13), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(42, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 43; name for index 24, the last route to 255, 105, 180.
     */
    private static String str42() {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.keep(43, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c1b\u2c04\u2c1e\u2c0e", 2, 4, 14), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(43, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 44; name for index 3, black at alpha 80.
     */
    private static String str43() {
        Linkage linked = Linkage.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage.keep(44, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c4b\u2c46\u2c4f\u2c42\u2c4c", 3, 1, 24), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(44, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 45; name for index 9, green 255 at alpha 120.
     */
    private static String str44() {
        Linkage linked = Linkage.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage.keep(45, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c7d\u2c6c\u2c77\u2c73\u2c64", 4, 5, 15), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(45, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 46; name for index 4, the other alpha-80 black.
     */
    private static String str45() {
        Linkage linked = Linkage.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage.keep(46, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c0d\u2c05\u2c02\u2c18\u2c01", 3, 2, 10), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(46, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 47; name for index 10, the same green 255 as index 9.
     */
    private static String str46() {
        Linkage linked = Linkage.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage.keep(47, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2ca0\u2cb5\u2ca9\u2ca1\u2ca9", 6, 1, 27), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(47, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 48; name for index 26, white at alpha 120.
     */
    private static String str47() {
        Linkage linked = Linkage.cells.get(48);
        if (linked == null) {
            try {
                linked = Linkage.keep(48, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c73\u2c65\u2c7e\u2c6a\u2c47", 9, 1, 17), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(48, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 49; name for index 8, red 139 with green and blue 0 at alpha 120.
     */
    private static String str48() {
        Linkage linked = Linkage.cells.get(49);
        if (linked == null) {
            try {
                linked = Linkage.keep(49, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c0d\u2c06\u2c06\u2c29\u2c0c\u2c5f\u2c5b\u2c6c", 14, 1, 7), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(49, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 50; one-character prefix that selects the hex branch; its length is what makes
     * substring(1) in parseColor line up with the first digit.
     */
    private static String str49() {
        Linkage linked = Linkage.cells.get(50);
        if (linked == null) {
            try {
                linked = Linkage.keep(50, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c79", 9, 5, 11), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(50, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 51; seven-character opening tested first in strip, paired with the str51 closing
     * character.
     */
    private static String str50() {
        Linkage linked = Linkage.cells.get(51);
        if (linked == null) {
            try {
                linked = Linkage.keep(51, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c5c\u2c08\u2c19\u2c2d\u2c23\u2c25\u2c18", 11, 6, 7), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(51, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 52; one-character closing paired with str50.
     */
    private static String str51() {
        Linkage linked = Linkage.cells.get(52);
        if (linked == null) {
            try {
                linked = Linkage.keep(52, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c62", 5, 5, 13), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(52, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 53; one-character opening for strip's second wrapper form.
     */
    private static String str52() {
        Linkage linked = Linkage.cells.get(53);
        if (linked == null) {
            try {
                linked = Linkage.keep(53, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c62", 11, 4, 15), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(53, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 54; one-character closing paired with str52.
     */
    private static String str53() {
        Linkage linked = Linkage.cells.get(54);
        if (linked == null) {
            try {
                linked = Linkage.keep(54, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c63", 2, 5, 12), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(54, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 55; first of the two-character prefixes from which strip removes only the first
     * character.
     */
    private static String str54() {
        Linkage linked = Linkage.cells.get(55);
        if (linked == null) {
            try {
                linked = Linkage.keep(55, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c51\u2c58", 12, 5, 19), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(55, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 56; the second such two-character prefix.
     */
    private static String str55() {
        Linkage linked = Linkage.cells.get(56);
        if (linked == null) {
            try {
                linked = Linkage.keep(56, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2ce6\u2c6b", 9, 2, 8), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(56, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 57; three-character prefix that strip handles only when the text also ends with str58.
     */
    private static String str56() {
        Linkage linked = Linkage.cells.get(57);
        if (linked == null) {
            try {
                linked = Linkage.keep(57, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c78\u2c28\u2c67", 13, 3, 5), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(57, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 58; the other three-character prefix used with the str58 ending.
     */
    private static String str57() {
        Linkage linked = Linkage.cells.get(58);
        if (linked == null) {
            try {
                linked = Linkage.keep(58, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2cb4\u2c60\u2c20", 8, 6, 22), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(58, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 59; one-character ending required together with str56 or str57.
     */
    private static String str58() {
        Linkage linked = Linkage.cells.get(59);
        if (linked == null) {
            try {
                linked = Linkage.keep(59, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c3f", 8, 5, 19), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(59, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 60; two-character prefix that strip replaces with str60.
     */
    private static String str59() {
        Linkage linked = Linkage.cells.get(60);
        if (linked == null) {
            try {
                linked = Linkage.keep(60, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c41\u2c0b", 2, 1, 16), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(60, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 61; one-character replacement for the str59 prefix.
     */
    private static String str60() {
        Linkage linked = Linkage.cells.get(61);
        if (linked == null) {
            try {
                linked = Linkage.keep(61, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c6a", 5, 5, 24), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(61, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 62; one-character marker that parseAlpha requires before treating a value from 0 to 1
     * as a fraction.
     */
    private static String str61() {
        Linkage linked = Linkage.cells.get(62);
        if (linked == null) {
            try {
                linked = Linkage.keep(62, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2c6f", 3, 3, 16), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(62, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Cell 63, the last slot of the 64-entry array; message for the alpha range error. Twenty
     * characters times factor 30 give offset 600.
     */
    private static String str62() {
        Linkage linked = Linkage.cells.get(63);
        if (linked == null) {
            try {
                linked = Linkage.keep(63, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(), "\u2e48\u2e68\u2e62\u2e47\u2e5e\u2e6a\u2e22\u2e24\u2e00\u2e0a\u2eef\u2ea3\u2ef7\u2ec3\u2e98\u2ebf\u2eb0\u2eb2\u2e8d\u2e98", 13, 1, 30), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(63, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable target) {
            throw Linkage.pass(target);
        }
    }

    /**
     * Holds the outcome of one linking step, either a value or a LinkageError, together with the
     * shared table of such outcomes indexed by cell number.
     */
    private static final class Linkage {
        /**
         * Sixty-four slots: cell 0 for str0, cell 1 for the bootstrap handle and cells 2 to 63 for
         * str1 to str62. A new strN method needs a free index, since get on index 64 or higher
         * throws IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(64);
        /**
         * A CallSite for string cells or a MethodHandle for cell 1; keep is passed null here
         * whenever error is set.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet installs the new outcome only if the cell is still empty, so the first
         * caller wins and every later caller gets that stored outcome back, whatever its own
         * attempt produced.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * Rethrows the same stored error object each time rather than creating a new one, so
         * repeated failures carry the first failure's stack trace.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Invokes a bootstrap method and validates its result: arguments[2] must be the expected
         * MethodType, and the returned object must be a CallSite whose target has exactly that
         * type.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                // invokeWithArguments adapts the Object array to the handle's parameter types,
                // unboxing the three Integer arguments into a's int parameters.
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // This check is what lets the strN methods rely on invokeExact with type ()String.
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                // Errors pass through unchanged, so a LinkageError raised inside a is stored as it
                // is.
                throw error;
            } catch (Throwable throwable) {
                // Any other throwable, including the ClassCastException and
                // WrongMethodTypeException above, is wrapped in BootstrapMethodError, a
                // LinkageError that the strN catch blocks can store.
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Converts a reflective exception into the nearest LinkageError; a LinkageError cause is
         * returned directly rather than wrapped.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            // IncompatibleClassChangeError is the default for exception types not tested below;
            // each of the three instanceof tests replaces it for its own type.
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
            // The cause chain keeps the underlying detail: the exception's own cause if it has
            // one, otherwise the exception itself.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * The cast to type variable T is unchecked, so the throwable leaves unchanged even when it
         * is a checked exception; the RuntimeException return type only lets callers write throw
         * Linkage.pass(...), and the method never returns normally.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
