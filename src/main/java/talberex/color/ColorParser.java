/*
 * Turns a colour setting string into a Bukkit Color, and returns the caller's fallback when the
 * text is blank, unknown or out of range. parseColor trims and lower-cases the input, and
 * stripWrapper removes at most one outer wrapper and one inner prefix form. parseColor then tries
 * three forms in turn: a fixed table of named colours, a regular expression with three decimal
 * channels and an optional alpha, and finally six or eight hex digits. The strings these methods
 * compare against come from textN methods. Each links a constant call site through bootstrap on
 * first use and caches it in a shared CallSiteCell slot. The static block needs xorKey to be set
 * first, so the order of the field declarations matters.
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

/**
 * All members are static. The shared state is the compiled pattern, the keyword list, xorKey and
 * the CallSiteCell cache, which fills slot by slot as each textN method is first called.
 */
public class ColorParser {

    /**
     * Built once in the static block from text0(). Pattern is immutable and shared across threads,
     * and each parseColor call makes its own Matcher. parseColor reads groups 1 to 3 as decimal
     * channels and group 4 as an optional alpha that is null when it did not take part in the
     * match.
     */
    private static final Pattern colorPattern;
    /**
     * Holds the strings from text1 to text17, in that order. List.of makes the list unmodifiable
     * and would throw NullPointerException if any element came back null.
     */
    public static final List<String> keywords;
    /**
     * Seed for the per-character mask in bootstrap. Java adds 31253 and 733 before applying either
     * XOR, so the value is that sum XORed with the hex constant and then with the hash of the
     * fully qualified class name. Renaming or moving the class changes the seed, and with it every
     * string bootstrap produces. Static initializers run in textual order, so this field must stay
     * above the static block; placed below it, the field would still read 0 while colorPattern and
     * keywords are built.
     */
    private static int xorKey = 31253 + 733 ^ 0x5435d423 ^ ColorParser.class.getName().hashCode();

    static {
        // The first textN call also links the bootstrap method handle into cell 1, and every later
        // textN call reuses it.
        colorPattern = Pattern.compile(text0());
        // Each element is fetched in order, and each call fills its own cache cell, 2 to 18, on
        // the way.
        keywords = List.of(
                text1(),
                text2(),
                text3(),
                text4(),
                text5(),
                text6(),
                text7(),
                text8(),
                text9(),
                text10(),
                text11(),
                text12(),
                text13(),
                text14(),
                text15(),
                text16(),
                text17()
        );
    }

    /**
     * Forms are tried in a fixed order: named colour, then the decimal-channel pattern, then hex.
     * The first form that applies decides the result. A malformed value inside that form returns
     * fallback rather than trying a later form, so a pattern match with a channel of 300 never
     * reaches the hex check. fallback is returned unchanged and may itself be null.
     */
    public static Color parseColor(final String value, final Color fallback) {
        // Whitespace-only input such as three spaces returns fallback here, so stripWrapper and
        // the switches below never see an empty string from blank input.
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        // Locale.ROOT keeps matching independent of the default locale, where a Turkish default
        // would otherwise change how the letter i is lowered. Lower-casing happens before
        // stripWrapper, so every text constant only needs to match lower-case input.
        String normalized = stripWrapper(value.trim().toLowerCase(Locale.ROOT));
        // Named colours are matched by hash first, then by exact name.
        int colorIndex = -1;
        // colorIndex stays -1 when the hash matches no case, or when the equals check fails after
        // a hash collision, and -1 sends the value on to the pattern and hex branches. Each index
        // from 0 to 30 is assigned by exactly one case. If a textN name is changed, its case label
        // must change to that string's hashCode, or the name can never match.
        switch (normalized.hashCode()) {
            case -1972417197:
                if (normalized.equals(text18())) {
                    colorIndex = 1;
                }
                break;
            case -1906891581:
                if (normalized.equals(text19())) {
                    colorIndex = 16;
                }
                break;
            case -1852623997:
                if (normalized.equals(text20())) {
                    colorIndex = 14;
                }
                break;
            case -1852469876:
                if (normalized.equals(text21())) {
                    colorIndex = 30;
                }
                break;
            case -1726194350:
                if (normalized.equals(text22())) {
                    colorIndex = 0;
                }
                break;
            case -1596788234:
                if (normalized.equals(text23())) {
                    colorIndex = 5;
                }
                break;
            case -1591987974:
                if (normalized.equals(text24())) {
                    colorIndex = 11;
                }
                break;
            case -1386571613:
                if (normalized.equals(text25())) {
                    colorIndex = 27;
                }
                break;
            case -1326048763:
                if (normalized.equals(text26())) {
                    colorIndex = 18;
                }
                break;
            case -1068386404:
                if (normalized.equals(text27())) {
                    colorIndex = 20;
                }
                break;
            case -976943172:
                if (normalized.equals(text28())) {
                    colorIndex = 19;
                }
                break;
            case -925210858:
                if (normalized.equals(text29())) {
                    colorIndex = 23;
                }
                break;
            case -734239628:
                if (normalized.equals(text30())) {
                    colorIndex = 15;
                }
                break;
            case -220458111:
                if (normalized.equals(text31())) {
                    colorIndex = 21;
                }
                break;
            case 112785:
                if (normalized.equals(text32())) {
                    colorIndex = 6;
                }
                break;
            case 3010704:
                if (normalized.equals(text33())) {
                    colorIndex = 13;
                }
                break;
            case 3027034:
                if (normalized.equals(text34())) {
                    colorIndex = 12;
                }
                break;
            case 3068707:
                if (normalized.equals(text35())) {
                    colorIndex = 25;
                }
                break;
            case 3178592:
                if (normalized.equals(text36())) {
                    colorIndex = 17;
                }
                break;
            case 3181155:
                if (normalized.equals(text37())) {
                    colorIndex = 28;
                }
                break;
            case 3181397:
                if (normalized.equals(text38())) {
                    colorIndex = 29;
                }
                break;
            case 3387192:
                if (normalized.equals(text39())) {
                    colorIndex = 2;
                }
                break;
            case 3441014:
                if (normalized.equals(text40())) {
                    colorIndex = 22;
                }
                break;
            case 3506242:
                if (normalized.equals(text41())) {
                    colorIndex = 7;
                }
                break;
            case 3506507:
                if (normalized.equals(text42())) {
                    colorIndex = 24;
                }
                break;
            case 93818879:
                if (normalized.equals(text43())) {
                    colorIndex = 3;
                }
                break;
            case 98619139:
                if (normalized.equals(text44())) {
                    colorIndex = 9;
                }
                break;
            case 104698829:
                if (normalized.equals(text45())) {
                    colorIndex = 4;
                }
                break;
            case 112097124:
                if (normalized.equals(text46())) {
                    colorIndex = 10;
                }
                break;
            case 113101865:
                if (normalized.equals(text47())) {
                    colorIndex = 26;
                }
                break;
            case 1741368392:
                if (normalized.equals(text48())) {
                    colorIndex = 8;
                }
                break;
            default:
                break;
        }
        // Each index maps to Color.fromARGB(alpha, red, green, blue). Several indices share one
        // colour, for example 19, 20 and 21 all give alpha 120 with red 128, green 0, blue 128.
        // Every index from 6 upward uses alpha 120, the same default the pattern and six-digit hex
        // forms apply. So such a name gives the same Color as its six-digit hex spelling.
        return switch (colorIndex) {
            // Alpha 0 with black channels gives a fully transparent colour for indices 0 to 2.
            case 0, 1, 2 -> Color.fromARGB(0, 0, 0, 0);
            // Indices 3 and 4 give partly transparent black at alpha 80; index 5 below is denser
            // at alpha 180.
            case 3, 4 -> Color.fromARGB(80, 0, 0, 0);
            case 5 -> Color.fromARGB(180, 0, 0, 0);
            case 6, 7 -> Color.fromARGB(120, 255, 0, 0);
            case 8 -> Color.fromARGB(120, 139, 0, 0);
            case 9, 10 -> Color.fromARGB(120, 0, 255, 0);
            case 11 -> Color.fromARGB(120, 0, 100, 0);
            case 12, 13 -> Color.fromARGB(120, 0, 102, 255);
            case 14 -> Color.fromARGB(120, 0, 0, 139);
            case 15, 16 -> Color.fromARGB(120, 255, 255, 0);
            case 17, 18 -> Color.fromARGB(120, 255, 170, 0);
            case 19, 20, 21 -> Color.fromARGB(120, 128, 0, 128);
            case 22, 23, 24 -> Color.fromARGB(120, 255, 105, 180);
            case 25 -> Color.fromARGB(120, 0, 255, 255);
            case 26, 27 -> Color.fromARGB(120, 255, 255, 255);
            case 28, 29 -> Color.fromARGB(120, 128, 128, 128);
            case 30 -> Color.fromARGB(120, 64, 64, 64);
            // Only the -1 left by an unmatched or colliding name reaches this block.
            default -> {
                // matches() requires the whole normalized string to fit the pattern, not just a
                // prefix of it.
                Matcher matcher = colorPattern.matcher(normalized);
                if (matcher.matches()) {
                    try {
                        // Integer.parseInt throws NumberFormatException, a subclass of
                        // IllegalArgumentException, for digit runs too long for an int. The catch
                        // below turns that into fallback.
                        int r = Integer.parseInt(matcher.group(1));
                        int g = Integer.parseInt(matcher.group(2));
                        int b = Integer.parseInt(matcher.group(3));
                        // The range check includes both ends, 0 and 255. A red of 256 gives
                        // fallback rather than being clamped to 255.
                        if (!isChannelValue(r) || !isChannelValue(g) || !isChannelValue(b)) {
                            yield fallback;
                        }
                        // When group 4 is absent, matcher.group(4) is null and parseAlpha returns
                        // the default 120.
                        yield Color.fromARGB(parseAlpha(matcher.group(4), 120), r, g, b);
                    } catch (IllegalArgumentException ignored) {
                        // Catches both number-parsing failures and the out-of-range alpha
                        // exception that parseAlpha throws.
                        yield fallback;
                    }
                }
                // Reached only when the pattern did not match. The value must start with text49,
                // and the next line then drops exactly one leading character with substring(1).
                if (normalized.startsWith(text49())) {
                    try {
                        String hex = normalized.substring(1);
                        // Eight digits are read alpha first. For 80ff0000 the pairs 80, ff, 00 and
                        // 00 give alpha 128, red 255, green 0 and blue 0.
                        if (hex.length() == 8) {
                            yield Color.fromARGB(
                                    Integer.parseInt(hex.substring(0, 2), 16),
                                    Integer.parseInt(hex.substring(2, 4), 16),
                                    Integer.parseInt(hex.substring(4, 6), 16),
                                    Integer.parseInt(hex.substring(6, 8), 16)
                            );
                        }
                        // Six digits get the default alpha 120. Any other length, such as 3 or 7
                        // digits, leaves this block and reaches the final fallback.
                        if (hex.length() == 6) {
                            yield Color.fromARGB(120,
                                    Integer.parseInt(hex.substring(0, 2), 16),
                                    Integer.parseInt(hex.substring(2, 4), 16),
                                    Integer.parseInt(hex.substring(4, 6), 16)
                            );
                        }
                    } catch (NumberFormatException ignored) {
                        // A pair that is not hex, such as zz, lands here.
                        yield fallback;
                    }
                }
                // Also reached when the value lacks the text49 prefix or has a hex length other
                // than 6 or 8.
                yield fallback;
            }
        };
    }

    /**
     * Applies two stages in order: first at most one outer wrapper is removed, then at most one
     * inner prefix form is handled. A value that is both wrapped and prefixed is therefore handled
     * in one call. Each stage is an else-if chain, so once one branch applies the others in that
     * stage are skipped. The input is already trimmed and lower-case.
     */
    private static String stripWrapper(final String value) {
        String normalized = value;
        if (normalized.startsWith(text50()) && normalized.endsWith(text51())) {
            // Cuts a fixed 7 characters from the front and 1 from the end whatever the lengths of
            // text50 and text51. Those constants and these numbers must be kept in step.
            normalized = normalized.substring(7, normalized.length() - 1);
        } else if (normalized.startsWith(text52()) && normalized.endsWith(text53())) {
            // Removes one character from each end when the value both starts with text52 and ends
            // with text53.
            normalized = normalized.substring(1, normalized.length() - 1);
        }

        if (normalized.startsWith(text54()) || normalized.startsWith(text55())) {
            // Drops a single leading character when the value starts with text54 or text55.
            normalized = normalized.substring(1);
        } else if ((normalized.startsWith(text56()) || normalized.startsWith(text57())) && normalized.endsWith(text58())) {
            // Drops two leading characters and one trailing character, and only when the value
            // also ends with text58.
            normalized = normalized.substring(2, normalized.length() - 1);
        } else if (normalized.startsWith(text59())) {
            // Replaces the first two characters with text60, so the checks in parseColor see that
            // text instead.
            normalized = text60() + normalized.substring(2);
        }
        return normalized;
    }

    /**
     * Converts the optional alpha group into a value from 0 to 255. The fraction rule applies when
     * the number lies between 0 and 1 inclusive and its text contains text61; the value is then
     * scaled by 255, so 0.5 gives Math.round(127.5) = 128 and 1.0 gives 255. Otherwise the value
     * is rounded to a whole number and must lie between 0 and 255, so 200 stays 200 and 300
     * throws. Text that is not a number makes Double.parseDouble throw NumberFormatException.
     * parseColor catches both exceptions and returns its own fallback.
     */
    private static int parseAlpha(final String alpha, final int fallback) {
        // Null means the alpha group did not take part in the match, so the caller's default is
        // used.
        if (alpha == null) {
            return fallback;
        }
        double value = Double.parseDouble(alpha);
        // Both conditions are needed. A value between 0 and 1 whose text lacks text61 skips the
        // scaling and falls through to the whole-number branch below.
        if (value >= 0.0D && value <= 1.0D && alpha.contains(text61())) {
            return (int) Math.round(value * 255.0D);
        }
        // Math.round returns a long here, which the cast narrows to int. 127.5 rounds up to 128
        // and 127.4 down to 127.
        int parsed = (int) Math.round(value);
        if (!isChannelValue(parsed)) {
            // The message comes from text62. parseColor catches this as IllegalArgumentException
            // and returns its fallback.
            throw new IllegalArgumentException(text62());
        }
        return parsed;
    }

    /**
     * Shared bounds test for the three channels and for whole-number alpha; both ends are allowed.
     */
    private static boolean isChannelValue(final int value) {
        return value >= 0 && value <= 255;
    }

    // Decodes an XOR-obfuscated string constant into a constant call site.
    private static CallSite bootstrap(MethodHandles.Lookup lookup, String name, MethodType type, String encoded,
                                      int multiplier, int shift, int lengthFactor) {
        // toCharArray returns a fresh array, so the mask is applied to a copy and the encoded
        // argument is left as it was.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        // The same length-based term is mixed into every position. For example, a 5-character
        // input with lengthFactor 7 gives 35.
        int transform = length * lengthFactor;
        for (int index = 0; index < length; index++) {
            // Precedence makes this xorKey ^ (index * multiplier) ^ (index >> shift) ^ transform.
            // For index 9, multiplier 6 and shift 3 the middle terms are 54 and 1. The compound ^=
            // narrows the int result back to char, so only the low 16 bits of the mask reach each
            // character.
            chars[index] ^= xorKey ^ index * multiplier ^ index >> shift ^ transform;
        }
        // MethodHandles.constant yields a handle with no parameters that returns a String, and it
        // always returns the same String. That is why the site can be constant and cached for
        // good, and its type is what CallSiteCell.site compares against stringType().
        return new ConstantCallSite(MethodHandles.constant(String.class, new String(chars)));
    }

    /**
     * Supplies the regular expression for colorPattern. It reads cell 0 first; on a miss it links
     * a call site through bootstrapHandle and stores either the site or the LinkageError raised
     * while linking. Later calls reuse whatever was stored, so a failed link fails the same way on
     * every call instead of retrying.
     */
    private static String text0() {
        CallSiteCell linked = CallSiteCell.cells.get(0);
        if (linked == null) {
            try {
                // If another thread filled cell 0 first, keep returns that thread's entry, so
                // every caller works with one result.
                linked = CallSiteCell.keep(0,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 6, 3, 7), null);
            } catch (LinkageError error) {
                // Because site wraps other throwables in BootstrapMethodError, which is a
                // LinkageError, those failures are cached here too. Other Error types pass through
                // uncached.
                linked = CallSiteCell.keep(0, null, error);
            }
        }
        try {
            // get() rethrows a cached error. Otherwise invokeExact calls the constant target,
            // which needs its type to be exactly no parameters and a String result; site has
            // already checked this.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            // pass rethrows the original throwable unchanged, even a checked one. Writing throw in
            // front lets the compiler treat the method as ending here.
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Looks up the private static bootstrap method once and keeps the handle in cell 1 for every
     * textN method. failure converts a ReflectiveOperationException into the matching
     * LinkageError, so it can be cached and rethrown like any other linking failure.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteCell linked = CallSiteCell.cells.get(1);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(1, MethodHandles.lookup().findStatic(ColorParser.class, "bootstrap", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = CallSiteCell.keep(1, null, CallSiteCell.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(1, null, error);
            }
        }
        // After a failed lookup, every call throws the same cached error from here.
        return (MethodHandle) linked.get();
    }

    /**
     * Must match bootstrap's parameter list exactly: Lookup, String, MethodType, String and three
     * ints, returning CallSite. If either side changes alone, findStatic fails with
     * NoSuchMethodException, which failure turns into NoSuchMethodError.
     */
    private static MethodType bootstrapType() {
        Class<?>[] pTypes = new Class[7];
        pTypes[0] = MethodHandles.Lookup.class;
        pTypes[1] = String.class;
        pTypes[2] = MethodType.class;
        pTypes[3] = String.class;
        pTypes[4] = Integer.TYPE;
        pTypes[5] = Integer.TYPE;
        pTypes[6] = Integer.TYPE;
        return MethodType.methodType(CallSite.class, pTypes);
    }

    /**
     * The type every linked site must have: no parameters and a String result. site compares each
     * target's type against this value, and the invokeExact calls rely on it.
     */
    private static MethodType stringType() {
        Class<?>[] pTypes = new Class[0];
        return MethodType.methodType(String.class, pTypes);
    }

    /**
     * Element 0 of keywords, read from the static initializer. Its site lives in cell 2, and like
     * every textN method it links once and then returns the cached constant.
     */
    private static String text1() {
        CallSiteCell linked = CallSiteCell.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(2,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 12, 2, 16), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(2, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Element 1 of keywords; cached in cell 3.
     */
    private static String text2() {
        CallSiteCell linked = CallSiteCell.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(3,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 1, 4, 12), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Element 2 of keywords; cached in cell 4.
     */
    private static String text3() {
        CallSiteCell linked = CallSiteCell.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(4,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 9, 1, 29), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(4, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Element 3 of keywords; cached in cell 5.
     */
    private static String text4() {
        CallSiteCell linked = CallSiteCell.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(5,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 9, 4, 14), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Element 4 of keywords; cached in cell 6.
     */
    private static String text5() {
        CallSiteCell linked = CallSiteCell.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(6,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 3, 3, 10), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Element 5 of keywords; cached in cell 7.
     */
    private static String text6() {
        CallSiteCell linked = CallSiteCell.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(7,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 3, 1, 4), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Element 6 of keywords; cached in cell 8.
     */
    private static String text7() {
        CallSiteCell linked = CallSiteCell.cells.get(8);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(8,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 9, 5, 12), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(8, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Element 7 of keywords; cached in cell 9.
     */
    private static String text8() {
        CallSiteCell linked = CallSiteCell.cells.get(9);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(9,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 12, 3, 26), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Element 8 of keywords; cached in cell 10.
     */
    private static String text9() {
        CallSiteCell linked = CallSiteCell.cells.get(10);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(10,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 8, 6, 15), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Element 9 of keywords; cached in cell 11.
     */
    private static String text10() {
        CallSiteCell linked = CallSiteCell.cells.get(11);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(11,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 7, 6, 23), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Element 10 of keywords; cached in cell 12.
     */
    private static String text11() {
        CallSiteCell linked = CallSiteCell.cells.get(12);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(12,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 14, 2, 13), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(12, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Element 11 of keywords; cached in cell 13.
     */
    private static String text12() {
        CallSiteCell linked = CallSiteCell.cells.get(13);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(13,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 14, 6, 6), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Element 12 of keywords; cached in cell 14.
     */
    private static String text13() {
        CallSiteCell linked = CallSiteCell.cells.get(14);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(14,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 1, 5, 8), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Element 13 of keywords; cached in cell 15.
     */
    private static String text14() {
        CallSiteCell linked = CallSiteCell.cells.get(15);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(15,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 5, 1, 4), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(15, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Element 14 of keywords; cached in cell 16.
     */
    private static String text15() {
        CallSiteCell linked = CallSiteCell.cells.get(16);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(16,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 13, 4, 8), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(16, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Element 15 of keywords; cached in cell 17.
     */
    private static String text16() {
        CallSiteCell linked = CallSiteCell.cells.get(17);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(17,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 12, 3, 22), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(17, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Element 16, the last element of keywords; cached in cell 18.
     */
    private static String text17() {
        CallSiteCell linked = CallSiteCell.cells.get(18);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(18,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 5, 3, 4), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(18, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name checked under hash -1972417197. A match selects index 1, which is transparent black at
     * alpha 0; cached in cell 19.
     */
    private static String text18() {
        CallSiteCell linked = CallSiteCell.cells.get(19);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(19,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 1, 3, 22), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(19, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash -1906891581, selecting index 16: alpha 120 with red 255, green 255, blue 0.
     * Cached in cell 20.
     */
    private static String text19() {
        CallSiteCell linked = CallSiteCell.cells.get(20);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(20,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 13, 6, 24), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(20, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash -1852623997, selecting index 14: alpha 120, blue 139. Cached in cell 21.
     */
    private static String text20() {
        CallSiteCell linked = CallSiteCell.cells.get(21);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(21,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 13, 5, 26), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(21, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash -1852469876, selecting index 30: alpha 120 with all channels 64. Cached in
     * cell 22.
     */
    private static String text21() {
        CallSiteCell linked = CallSiteCell.cells.get(22);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(22,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 14, 2, 16), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(22, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash -1726194350, selecting index 0, which is fully transparent. Cached in cell 23.
     */
    private static String text22() {
        CallSiteCell linked = CallSiteCell.cells.get(23);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(23,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 8, 2, 30), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(23, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash -1596788234, selecting index 5: black at alpha 180. Cached in cell 24.
     */
    private static String text23() {
        CallSiteCell linked = CallSiteCell.cells.get(24);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(24,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 8, 3, 26), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(24, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash -1591987974, selecting index 11: alpha 120, green 100. Cached in cell 25.
     */
    private static String text24() {
        CallSiteCell linked = CallSiteCell.cells.get(25);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(25,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 3, 3, 15), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(25, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash -1386571613, selecting index 27: alpha 120 with all channels 255. Cached in
     * cell 26.
     */
    private static String text25() {
        CallSiteCell linked = CallSiteCell.cells.get(26);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(26,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 3, 5, 22), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash -1326048763, selecting index 18: alpha 120 with red 255, green 170, blue 0.
     * Cached in cell 27.
     */
    private static String text26() {
        CallSiteCell linked = CallSiteCell.cells.get(27);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(27,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 13, 1, 24), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(27, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash -1068386404, selecting index 20: alpha 120 with red 128, blue 128. Cached in
     * cell 28.
     */
    private static String text27() {
        CallSiteCell linked = CallSiteCell.cells.get(28);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(28,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 4, 1, 11), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(28, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash -976943172, selecting index 19, which gives the same colour as index 20.
     * Cached in cell 29.
     */
    private static String text28() {
        CallSiteCell linked = CallSiteCell.cells.get(29);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(29,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 12, 3, 30), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(29, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash -925210858, selecting index 23: alpha 120 with red 255, green 105, blue 180.
     * Cached in cell 30.
     */
    private static String text29() {
        CallSiteCell linked = CallSiteCell.cells.get(30);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(30,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 3, 3, 5), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(30, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash -734239628, selecting index 15, which gives the same colour as index 16.
     * Cached in cell 31.
     */
    private static String text30() {
        CallSiteCell linked = CallSiteCell.cells.get(31);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(31,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 13, 6, 22), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(31, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash -220458111, selecting index 21, which shares its colour with 19 and 20. Cached
     * in cell 32.
     */
    private static String text31() {
        CallSiteCell linked = CallSiteCell.cells.get(32);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(32,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 1, 6, 14), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(32, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash 112785, selecting index 6: alpha 120, red 255. Cached in cell 33.
     */
    private static String text32() {
        CallSiteCell linked = CallSiteCell.cells.get(33);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(33,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 1, 6, 4), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(33, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash 3010704, selecting index 13: alpha 120 with red 0, green 102, blue 255. Cached
     * in cell 34.
     */
    private static String text33() {
        CallSiteCell linked = CallSiteCell.cells.get(34);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(34,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 8, 1, 20), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(34, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash 3027034, selecting index 12, which gives the same colour as index 13. Cached
     * in cell 35.
     */
    private static String text34() {
        CallSiteCell linked = CallSiteCell.cells.get(35);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(35,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 8, 1, 15), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(35, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash 3068707, selecting index 25: alpha 120 with green 255, blue 255. Cached in
     * cell 36.
     */
    private static String text35() {
        CallSiteCell linked = CallSiteCell.cells.get(36);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(36,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 8, 4, 27), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(36, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash 3178592, selecting index 17, which gives the same colour as index 18. Cached
     * in cell 37.
     */
    private static String text36() {
        CallSiteCell linked = CallSiteCell.cells.get(37);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(37,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 6, 6, 11), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(37, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash 3181155, selecting index 28: alpha 120 with all channels 128. Cached in cell
     * 38.
     */
    private static String text37() {
        CallSiteCell linked = CallSiteCell.cells.get(38);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(38,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 6, 2, 15), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(38, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash 3181397, selecting index 29, which gives the same colour as index 28. Cached
     * in cell 39.
     */
    private static String text38() {
        CallSiteCell linked = CallSiteCell.cells.get(39);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(39,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 12, 4, 28), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(39, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash 3387192, selecting index 2, which is fully transparent. Cached in cell 40.
     */
    private static String text39() {
        CallSiteCell linked = CallSiteCell.cells.get(40);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(40,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 2, 3, 12), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(40, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash 3441014, selecting index 22, which gives the same colour as index 23. Cached
     * in cell 41.
     */
    private static String text40() {
        CallSiteCell linked = CallSiteCell.cells.get(41);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(41,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 9, 2, 29), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(41, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash 3506242, selecting index 7, which gives the same colour as index 6. Cached in
     * cell 42.
     */
    private static String text41() {
        CallSiteCell linked = CallSiteCell.cells.get(42);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(42,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 13, 1, 13), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(42, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash 3506507, selecting index 24, which shares its colour with 22 and 23. Cached in
     * cell 43.
     */
    private static String text42() {
        CallSiteCell linked = CallSiteCell.cells.get(43);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(43,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 2, 6, 19), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(43, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash 93818879, selecting index 3: black at alpha 80. Cached in cell 44.
     */
    private static String text43() {
        CallSiteCell linked = CallSiteCell.cells.get(44);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(44,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 7, 3, 5), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(44, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash 98619139, selecting index 9: alpha 120, green 255. Cached in cell 45.
     */
    private static String text44() {
        CallSiteCell linked = CallSiteCell.cells.get(45);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(45,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 3, 3, 25), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(45, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash 104698829, selecting index 4, which gives the same colour as index 3. Cached
     * in cell 46.
     */
    private static String text45() {
        CallSiteCell linked = CallSiteCell.cells.get(46);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(46,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 8, 5, 24), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(46, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash 112097124, selecting index 10, which gives the same colour as index 9. Cached
     * in cell 47.
     */
    private static String text46() {
        CallSiteCell linked = CallSiteCell.cells.get(47);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(47,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 9, 1, 12), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(47, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash 113101865, selecting index 26, which gives the same colour as index 27. Cached
     * in cell 48.
     */
    private static String text47() {
        CallSiteCell linked = CallSiteCell.cells.get(48);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(48,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 3, 4, 21), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(48, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Name for hash 1741368392, selecting index 8: alpha 120, red 139. Cached in cell 49.
     */
    private static String text48() {
        CallSiteCell linked = CallSiteCell.cells.get(49);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(49,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 12, 1, 22), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(49, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Prefix that routes a value to the hex branch of parseColor, which then drops one character
     * regardless of this string's length. Cached in cell 50.
     */
    private static String text49() {
        CallSiteCell linked = CallSiteCell.cells.get(50);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(50,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 13, 4, 19), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(50, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Start marker of the first wrapper in stripWrapper, paired with the fixed 7-character cut
     * there. Cached in cell 51.
     */
    private static String text50() {
        CallSiteCell linked = CallSiteCell.cells.get(51);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(51,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 1, 1, 17), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(51, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * End marker paired with text50, removed as a single trailing character. Cached in cell 52.
     */
    private static String text51() {
        CallSiteCell linked = CallSiteCell.cells.get(52);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(52,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 2, 4, 12), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(52, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Start marker of the second wrapper, removed as one leading character. Cached in cell 53.
     */
    private static String text52() {
        CallSiteCell linked = CallSiteCell.cells.get(53);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(53,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 11, 5, 28), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(53, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * End marker paired with text52, removed as one trailing character. Cached in cell 54.
     */
    private static String text53() {
        CallSiteCell linked = CallSiteCell.cells.get(54);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(54,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 5, 2, 12), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(54, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * First of two prefixes that stripWrapper removes as one leading character. Cached in cell 55.
     */
    private static String text54() {
        CallSiteCell linked = CallSiteCell.cells.get(55);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(55,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 12, 5, 3), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(55, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Second prefix removed as one leading character, tested only when text54 did not match.
     * Cached in cell 56.
     */
    private static String text55() {
        CallSiteCell linked = CallSiteCell.cells.get(56);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(56,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 1, 6, 19), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(56, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Prefix for the branch that cuts two leading and one trailing character. It applies only
     * together with the text58 ending. Cached in cell 57.
     */
    private static String text56() {
        CallSiteCell linked = CallSiteCell.cells.get(57);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(57,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 7, 3, 7), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(57, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Alternative prefix for the same two-and-one cut as text56. Cached in cell 58.
     */
    private static String text57() {
        CallSiteCell linked = CallSiteCell.cells.get(58);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(58,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 13, 2, 18), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(58, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Required ending for the text56 and text57 branch; without it that branch is skipped. Cached
     * in cell 59.
     */
    private static String text58() {
        CallSiteCell linked = CallSiteCell.cells.get(59);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(59,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 7, 5, 8), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(59, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Prefix whose first two characters stripWrapper replaces with text60. It is tested only after
     * the earlier prefix branches fail. Cached in cell 60.
     */
    private static String text59() {
        CallSiteCell linked = CallSiteCell.cells.get(60);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(60,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 1, 1, 18), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(60, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Replacement text written in front of the remainder after a text59 prefix is cut. Cached in
     * cell 61.
     */
    private static String text60() {
        CallSiteCell linked = CallSiteCell.cells.get(61);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(61,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 11, 3, 28), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(61, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Marker parseAlpha looks for before treating a value between 0 and 1 as a fraction of 255.
     * Cached in cell 62.
     */
    private static String text61() {
        CallSiteCell linked = CallSiteCell.cells.get(62);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(62,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 4, 3, 18), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(62, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Message for the out-of-range alpha exception. Cached in cell 63, the last slot of the
     * 64-entry array.
     */
    private static String text62() {
        CallSiteCell linked = CallSiteCell.cells.get(63);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(63,
                        CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), "", 3, 6, 12), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(63, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Cache entry holding either a linked value or the LinkageError raised while linking it. The
     * 64 slots are shared by role: slot 0 for text0, slot 1 for the bootstrap handle, and slot N+1
     * for textN, up to 63 for text62. Adding another text method therefore needs a larger array.
     */
    private static final class CallSiteCell {
        /**
         * Slots start null. keep only writes over null, so once a slot is set it is never
         * replaced.
         */
        static final AtomicReferenceArray<CallSiteCell> cells = new AtomicReferenceArray<>(64);
        final Object value;
        final LinkageError error;

        CallSiteCell(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet lets the first writer win. A losing thread's new entry is discarded and
         * the stored one is returned, so racing threads all use one result.
         */
        static CallSiteCell keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new CallSiteCell(value, error));
            return cells.get(index);
        }

        /**
         * Rethrows the same stored error object each time, so its stack trace points at the first
         * linking attempt.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap handle and checks the result before it is cached. The result must be
         * a CallSite whose target type equals args[2], which is the MethodType argument. Error
         * subclasses pass through as they are. Any other throwable, including the
         * ClassCastException and WrongMethodTypeException raised here, is wrapped in
         * BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                // invokeWithArguments adapts the boxed arguments to the handle's types; for
                // example, an Integer 6 becomes the int multiplier.
                Object value = bootstrap.invokeWithArguments(args);
                if (!(value instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) value).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return value;
            } catch (Error errorValue) {
                throw errorValue;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * For a bootstrap that returns a plain value instead of a CallSite. The handle must take
         * at least two parameters with a Lookup first. The result is then passed through an
         * identity handle for the class in args[2], which casts or unboxes it to that type.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error errorValue) {
                throw errorValue;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Chooses the LinkageError subtype that matches the reflective exception.
         * IllegalAccessException becomes IllegalAccessError, NoSuchMethodException becomes
         * NoSuchMethodError, NoSuchFieldException becomes NoSuchFieldError, and anything else
         * becomes IncompatibleClassChangeError. A cause that is already a LinkageError is returned
         * directly.
         */
        static LinkageError failure(ReflectiveOperationException exception) {
            if (exception.getCause() instanceof LinkageError) {
                return (LinkageError) exception.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) {
                error = new IllegalAccessError(exception.getMessage());
            }
            if (exception instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(exception.getMessage());
            }
            if (exception instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(exception.getMessage());
            }
            // The cause becomes the exception's own cause when it has one, otherwise the exception
            // itself. initCause works because each of these errors was just built without a cause.
            error.initCause(exception.getCause() == null ? exception : exception.getCause());
            return error;
        }

        /**
         * The cast to T is erased, so nothing is checked at run time and the throwable leaves
         * unchanged. At the call sites T is inferred as an unchecked type, so no throws clause is
         * needed. The method never returns normally; the RuntimeException return type only lets
         * callers write throw pass(...).
         */
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
