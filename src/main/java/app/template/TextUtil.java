/*
 * Keeps or drops conditional blocks in a text. resolveConditionals finds each block with
 * tagPattern, passes its condition to evaluateCondition, and splices in either the block content
 * or nothing. evaluateCondition splits a condition with conditionPattern and compares the two
 * operands as numbers when both parse as doubles, and as case-insensitive strings otherwise. When
 * the condition does not fit the pattern, it compares the whole text against fixed literals. Every
 * regex and literal comes from a textN method, which links a constant CallSite through the
 * bootstrap method a on first use and caches it, or its LinkageError, in a shared
 * CallSiteLinker.cells slot.
 */
package app.template;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared utility methods.
 *
 * <p>{@link #resolveConditionals(String)} keeps or drops conditional blocks in a text,
 * depending on the condition attached to each block.
 */
public final class TextUtil {

    /**
     * The class has only static members, and the private constructor keeps it from being
     * instantiated.
     */
    private TextUtil() {
    }

    // Key for the string decoding in a(...); must be set before the patterns are built.
    private static int key = 3960 + 32621 ^ 0xa825b3e0 ^ TextUtil.class.getName().hashCode();

    /**
     * Regex matching a conditional block; group 1 is the condition, group 2 the content.
     *
     * <p>Uses {@link Pattern#DOTALL} so <code>.</code> also matches new-lines.
     */
    private static final Pattern tagPattern = Pattern.compile(text0(), Pattern.DOTALL);

    /**
     * Condition pattern; group 1 is the left operand, group 2 the operator and
     * group 3 the right operand.
     *
     * <p>{@code left/right} are treated as numbers when possible; otherwise
     * treated as (case-insensitive) string.
     */
    private static final Pattern conditionPattern = Pattern.compile(
            text1()
    );

    static {
        "".length();
    }

    /**
     * Resolve conditional blocks within the text.
     *
     * <p>For every block the condition is evaluated and the inner content is either kept or removed.
     */
    public static String resolveConditionals(String s) {

        // Fast path: null, or text without the marker from text2, comes back unchanged and no
        // matcher is built. The null check must come first, because tagPattern.matcher would fail
        // on null.
        if (s == null || !s.contains(text2())) {

            return s;

        }

        Matcher m = tagPattern.matcher(s);
        // sb collects the output. appendReplacement copies the text between matches plus each
        // replacement, and appendTail adds whatever follows the last block.
        StringBuilder sb = new StringBuilder();

        // Each find resumes after the previous match, so content spliced into sb is never searched
        // again by this loop.
        while (m.find()) {

            String expr = m.group(1);
            String content = m.group(2);

            // Each condition is evaluated on its own, and no state carries between blocks.
            // quoteReplacement below makes $ and \ in the content literal; otherwise
            // appendReplacement would read them as group references and could throw or insert the
            // wrong text.
            boolean ok = evaluateCondition(expr);

            // If condition is true, keep inner content; otherwise drop the whole block.
            m.appendReplacement(sb, Matcher.quoteReplacement(ok ? content : ""));

        }

        // Without appendTail the text after the last block would be lost. When nothing matched at
        // all, sb receives the whole input here.
        m.appendTail(sb);

        return sb.toString();

    }

    /**
     * Evaluate a simple boolean condition expression.
     *
     * <p>A null or blank expression counts as true. If the expression cannot be parsed,
     * it is compared against fixed literals.
     */
    public static boolean evaluateCondition(String expr) {

        // A null or blank condition is true, so a block with an empty condition is always kept.
        if (expr == null || expr.trim().isEmpty()) {

            return true;

        }

        Matcher cm = conditionPattern.matcher(expr);

        // Text the condition pattern rejects is not an error. It is trimmed and checked against
        // three fixed literals, the first two ignoring case and the third exactly, and any other
        // text makes the block false.
        if (!cm.matches()) {

            String x = expr.trim();

            // Fallback: compare the whole expression against fixed literals
            return x.equalsIgnoreCase(text3()) || x.equalsIgnoreCase(text4()) || x.equals(text5());

        }

        // Operands and operator are trimmed before use, so spacing around them changes neither the
        // parsing nor the string comparison.
        String left = cm.group(1).trim();
        String op = cm.group(2).trim();
        String right = cm.group(3).trim();

        // Both operands must parse for a numeric comparison. If only one does, for example left 5
        // and right abc, the string comparison below runs instead.
        Double ln = parseNumber(left);
        Double rn = parseNumber(right);

        if (ln != null && rn != null) {

            int index = -1;
            // The hash switch only narrows the candidates. Each case then checks the operator with
            // equals against a literal, so a colliding hash leaves index at -1. index then picks
            // the comparison in the next switch, and an unknown operator ends in false.
            switch (op.hashCode()) {
                case 60:
                    if (op.equals(text6())) {
                        index = 4;
                    }
                    break;
                case 62:
                    if (op.equals(text7())) {
                        index = 5;
                    }
                    break;
                case 1084:
                    if (op.equals(text8())) {
                        index = 3;
                    }
                    break;
                case 1921:
                    if (op.equals(text9())) {
                        index = 0;
                    }
                    break;
                case 1952:
                    if (op.equals(text10())) {
                        index = 2;
                    }
                    break;
                case 1983:
                    if (op.equals(text11())) {
                        index = 1;
                    }
                    break;
                default:
                    break;
            }

            switch (index) {
                case 0:
                    return ln <= rn;
                case 1:
                    return ln >= rn;
                case 2:
                    // Equality allows a tolerance of 0.0001: 3.0 against 3.00005 differs by
                    // 0.00005 and counts as equal, while 3.0 against 3.0002 does not. If either
                    // value is NaN, both this test and its complement below are false.
                    return Math.abs(ln.doubleValue() - rn.doubleValue()) < 0.0001;
                case 3:
                    // This is the exact complement of the tolerance test, so values within 0.0001
                    // of each other are never reported as different.
                    return Math.abs(ln.doubleValue() - rn.doubleValue()) >= 0.0001;
                case 4:
                    return ln < rn;
                case 5:
                    return ln > rn;
                default:
                    return false;
            }

        }

        // String comparison (case-insensitive)
        int index = -1;
        // Only two operators have a string meaning. Every other operator reaches the default and
        // makes the condition false, even when the operands look alike.
        switch (op.hashCode()) {
            case 1084:
                if (op.equals(text12())) {
                    index = 1;
                }
                break;
            case 1952:
                if (op.equals(text13())) {
                    index = 0;
                }
                break;
            default:
                break;
        }

        switch (index) {
            case 0:
                // Ignores case, so ABC equals abc.
                return left.equalsIgnoreCase(right);

            case 1:
                return !left.equalsIgnoreCase(right);

            default:
                return false;
        }


    }

    /**
     * Returns the operand as a Double, or null when it does not parse; evaluateCondition takes
     * null as the signal to compare strings. Double.parseDouble also accepts forms such as 1e3,
     * NaN and Infinity, so those count as numbers.
     */
    private static Double parseNumber(String s) {

        try {

            return Double.parseDouble(s);

        } catch (Exception e) {

            // Catching Exception covers NumberFormatException for non-numeric text and
            // NullPointerException for a null argument.
            return null;

        }

    }

    /**
     * Bootstrap method reached through bootstrapHandle. It builds the text once and returns it as
     * a constant call site whose target takes no arguments and returns that String, which matches
     * stringSiteType, so invokeBootstrap accepts it.
     */
    private static CallSite a(MethodHandles.Lookup caller, String name, MethodType type,
            String x, int init, int shift, int mask) {

        char[] c = x.toCharArray();
        // k depends on the array length and on mask, so the same chars produce different text at
        // different lengths.
        int k = c.length * mask;
        for (int i = 0; i < c.length; i++) {
            // Each char is XORed with key, i*init, i>>shift and k, and the int result is narrowed
            // to char, keeping the low 16 bits. For a one-char argument with mask 20, k is 20 and
            // both index terms are 0, so that char is XORed with key ^ 20 only.
            c[i] ^= key ^ i * init ^ (i >> shift) ^ k;
        }
        String text = new String(c);
        return new ConstantCallSite(MethodHandles.constant(String.class, text));

    }

    /**
     * Links the call site lazily and caches it in cell 0. A LinkageError from linking is cached
     * too, so every later call rethrows that same error instead of retrying. The returned String
     * builds tagPattern.
     */
    private static String text0() {
        CallSiteLinker cell = CallSiteLinker.cells.get(0);
        if (cell == null) {
            try {
                // store writes only while the slot is empty and returns whatever the slot then
                // holds, so two threads racing here both use the first stored entry.
                cell = CallSiteLinker.store(0, CallSiteLinker.invokeBootstrap(bootstrapHandle(), MethodHandles.lookup(), "_", stringSiteType(), "\u85bd\u85e9\u85f8\u85ce\u85c9\u858c\u85eb\u85e2\u85f2\u85dd\u85c6\u85c6\u852d\u8520\u8531\u851b\u8518\u8506\u8568\u8533\u8532\u8508\u8517\u8542", 11, 5, 18), null);
            } catch (LinkageError e) {
                cell = CallSiteLinker.store(0, null, e);
            }
        }
        try {
            // invokeExact needs the exact type ()String, which the target has; the cast to String
            // is part of that call signature.
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            // rethrow passes the Throwable on unchanged, including a cached LinkageError.
            throw CallSiteLinker.rethrow(e);
        }
    }

    /**
     * Caches the handle to a in cell 1, and every text method reuses it. A failed lookup is stored
     * as a LinkageError, which cell.get throws on each call.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinker cell = CallSiteLinker.cells.get(1);
        if (cell == null) {
            try {
                cell = CallSiteLinker.store(1, MethodHandles.lookup().findStatic(TextUtil.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                cell = CallSiteLinker.store(1, null, CallSiteLinker.toLinkageError(e));

            } catch (LinkageError e) {
                cell = CallSiteLinker.store(1, null, e);
            }
        }
        return (MethodHandle) cell.get();
    }

    /**
     * Must match the parameter list of a exactly. Otherwise findStatic throws
     * NoSuchMethodException, which becomes a NoSuchMethodError.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(CallSite.class, MethodHandles.Lookup.class, String.class, MethodType.class, String.class, int.class, int.class, int.class);
    }

    /**
     * Type of every call site in this class: no arguments, returns String.
     */
    private static MethodType stringSiteType() {
        return MethodType.methodType(String.class);
    }

    /**
     * Holds one linking outcome, either a value or a LinkageError, which is never replaced once
     * stored.
     */
    private static final class CallSiteLinker {
        /**
         * Fifteen slots: cell 1 holds the bootstrap handle, while cell 0 and cells 2 to 14 hold
         * one call site for each of text0 to text13.
         */
        static final AtomicReferenceArray<CallSiteLinker> cells = new AtomicReferenceArray<>(15);
        final Object value;
        final LinkageError error;

        CallSiteLinker(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteLinker store(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new CallSiteLinker(value, error));
            return cells.get(cell);
        }

        /**
         * Throws the stored error when linking failed and returns the value otherwise.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Checks that the bootstrap returned a CallSite whose target type equals arguments[2], the
         * requested MethodType. Errors pass through unchanged; any other Throwable is wrapped in
         * BootstrapMethodError, a LinkageError, so the text methods catch and cache it.
         */
        static Object invokeBootstrap(MethodHandle bootstrap, Object... arguments) {
            try {
                Object site = bootstrap.invokeWithArguments(arguments);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) site).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return site;
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        static Object constantBootstrap(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Maps a reflective exception to a matching LinkageError: IllegalAccessException to
         * IllegalAccessError, NoSuchMethodException to NoSuchMethodError, NoSuchFieldException to
         * NoSuchFieldError, and anything else to IncompatibleClassChangeError. A cause that is
         * already a LinkageError is returned as it is.
         */
        static LinkageError toLinkageError(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError result = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                result = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                result = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                result = new NoSuchFieldError(e.getMessage());
            }
            // The cause is the exception's own cause when there is one, otherwise the reflective
            // exception itself, so the original failure stays in the chain.
            result.initCause(e.getCause() == null ? e : e.getCause());
            return result;
        }

        /**
         * T is inferred as RuntimeException at each call, so checked Throwables are rethrown
         * without wrapping and without a throws clause. The RuntimeException return type lets
         * callers write throw rethrow(e), so the compiler sees that the method ends there.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

    /**
     * Same caching as text0, using cell 2; the result builds conditionPattern.
     */
    private static String text1() {
        CallSiteLinker cell = CallSiteLinker.cells.get(2);
        if (cell == null) {
            try {
                cell = CallSiteLinker.store(2, CallSiteLinker.invokeBootstrap(bootstrapHandle(), MethodHandles.lookup(), "_", stringSiteType(), "\u87e9\u87e0\u87d2\u87bc\u87b3\u87ae\u87df\u87c5\u87c7\u8789\u87ab\u87e5\u871a\u8705\u8711\u876f\u873b\u8733\u870f\u8759\u8754\u872e\u8766\u8775\u86c0\u869b\u86d6\u86a3\u86a9\u86d7\u868d\u86cb\u86fb\u86f6\u86ef\u860d\u8616\u8678\u8662\u8634\u862e", 11, 3, 22), null);
            } catch (LinkageError e) {
                cell = CallSiteLinker.store(2, null, e);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw CallSiteLinker.rethrow(e);
        }
    }

    /**
     * Uses cell 3; the result is the marker resolveConditionals looks for before running the
     * regex.
     */
    private static String text2() {
        CallSiteLinker cell = CallSiteLinker.cells.get(3);
        if (cell == null) {
            try {
                cell = CallSiteLinker.store(3, CallSiteLinker.invokeBootstrap(bootstrapHandle(), MethodHandles.lookup(), "_", stringSiteType(), "\u841f\u8443\u844a\u8444\u844b\u8416", 3, 6, 3), null);
            } catch (LinkageError e) {
                cell = CallSiteLinker.store(3, null, e);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw CallSiteLinker.rethrow(e);
        }
    }

    /**
     * Uses cell 4; it gives the first fallback literal, compared ignoring case.
     */
    private static String text3() {
        CallSiteLinker cell = CallSiteLinker.cells.get(4);
        if (cell == null) {
            try {
                cell = CallSiteLinker.store(4, CallSiteLinker.invokeBootstrap(bootstrapHandle(), MethodHandles.lookup(), "_", stringSiteType(), "\u8479\u8473\u8460\u844c", 12, 3, 15), null);
            } catch (LinkageError e) {
                cell = CallSiteLinker.store(4, null, e);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw CallSiteLinker.rethrow(e);
        }
    }

    /**
     * Uses cell 5; it gives the second fallback literal, compared ignoring case.
     */
    private static String text4() {
        CallSiteLinker cell = CallSiteLinker.cells.get(5);
        if (cell == null) {
            try {
                cell = CallSiteLinker.store(5, CallSiteLinker.invokeBootstrap(bootstrapHandle(), MethodHandles.lookup(), "_", stringSiteType(), "\u8419\u840d\u8403", 8, 3, 27), null);
            } catch (LinkageError e) {
                cell = CallSiteLinker.store(5, null, e);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw CallSiteLinker.rethrow(e);
        }
    }

    /**
     * Uses cell 6; it gives the third fallback literal, compared exactly.
     */
    private static String text5() {
        CallSiteLinker cell = CallSiteLinker.cells.get(6);
        if (cell == null) {
            try {
                cell = CallSiteLinker.store(6, CallSiteLinker.invokeBootstrap(bootstrapHandle(), MethodHandles.lookup(), "_", stringSiteType(), "\u8414", 9, 1, 20), null);
            } catch (LinkageError e) {
                cell = CallSiteLinker.store(6, null, e);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw CallSiteLinker.rethrow(e);
        }
    }

    /**
     * Uses cell 7; it gives the operator that maps to index 4, a strict less-than on numbers.
     */
    private static String text6() {
        CallSiteLinker cell = CallSiteLinker.cells.get(7);
        if (cell == null) {
            try {
                cell = CallSiteLinker.store(7, CallSiteLinker.invokeBootstrap(bootstrapHandle(), MethodHandles.lookup(), "_", stringSiteType(), "\u8413", 2, 5, 30), null);
            } catch (LinkageError e) {
                cell = CallSiteLinker.store(7, null, e);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw CallSiteLinker.rethrow(e);
        }
    }

    /**
     * Uses cell 8; it gives the operator that maps to index 5, a strict greater-than on numbers.
     */
    private static String text7() {
        CallSiteLinker cell = CallSiteLinker.cells.get(8);
        if (cell == null) {
            try {
                cell = CallSiteLinker.store(8, CallSiteLinker.invokeBootstrap(bootstrapHandle(), MethodHandles.lookup(), "_", stringSiteType(), "\u840d", 11, 5, 2), null);
            } catch (LinkageError e) {
                cell = CallSiteLinker.store(8, null, e);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw CallSiteLinker.rethrow(e);
        }
    }

    /**
     * Uses cell 9; it gives the operator that maps to index 3, the outside-tolerance test on
     * numbers.
     */
    private static String text8() {
        CallSiteLinker cell = CallSiteLinker.cells.get(9);
        if (cell == null) {
            try {
                cell = CallSiteLinker.store(9, CallSiteLinker.invokeBootstrap(bootstrapHandle(), MethodHandles.lookup(), "_", stringSiteType(), "\u8416\u8403", 9, 5, 3), null);
            } catch (LinkageError e) {
                cell = CallSiteLinker.store(9, null, e);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw CallSiteLinker.rethrow(e);
        }
    }

    /**
     * Uses cell 10; it gives the operator that maps to index 0, less-than-or-equal on numbers.
     */
    private static String text9() {
        CallSiteLinker cell = CallSiteLinker.cells.get(10);
        if (cell == null) {
            try {
                cell = CallSiteLinker.store(10, CallSiteLinker.invokeBootstrap(bootstrapHandle(), MethodHandles.lookup(), "_", stringSiteType(), "\u8421\u8424", 4, 4, 22), null);
            } catch (LinkageError e) {
                cell = CallSiteLinker.store(10, null, e);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw CallSiteLinker.rethrow(e);
        }
    }

    /**
     * Uses cell 11; it gives the operator that maps to index 2, the within-tolerance test on
     * numbers.
     */
    private static String text10() {
        CallSiteLinker cell = CallSiteLinker.cells.get(11);
        if (cell == null) {
            try {
                cell = CallSiteLinker.store(11, CallSiteLinker.invokeBootstrap(bootstrapHandle(), MethodHandles.lookup(), "_", stringSiteType(), "\u843a\u8439", 3, 6, 27), null);
            } catch (LinkageError e) {
                cell = CallSiteLinker.store(11, null, e);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw CallSiteLinker.rethrow(e);
        }
    }

    /**
     * Uses cell 12; it gives the operator that maps to index 1, greater-than-or-equal on numbers.
     */
    private static String text11() {
        CallSiteLinker cell = CallSiteLinker.cells.get(12);
        if (cell == null) {
            try {
                cell = CallSiteLinker.store(12, CallSiteLinker.invokeBootstrap(bootstrapHandle(), MethodHandles.lookup(), "_", stringSiteType(), "\u8437\u8438", 12, 5, 28), null);
            } catch (LinkageError e) {
                cell = CallSiteLinker.store(12, null, e);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw CallSiteLinker.rethrow(e);
        }
    }

    /**
     * Uses cell 13; it gives the string operator that is true when the operands differ, ignoring
     * case.
     */
    private static String text12() {
        CallSiteLinker cell = CallSiteLinker.cells.get(13);
        if (cell == null) {
            try {
                cell = CallSiteLinker.store(13, CallSiteLinker.invokeBootstrap(bootstrapHandle(), MethodHandles.lookup(), "_", stringSiteType(), "\u8412\u8407", 9, 5, 1), null);
            } catch (LinkageError e) {
                cell = CallSiteLinker.store(13, null, e);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw CallSiteLinker.rethrow(e);
        }
    }

    /**
     * Uses cell 14; it gives the string operator that is true when the operands are equal,
     * ignoring case.
     */
    private static String text13() {
        CallSiteLinker cell = CallSiteLinker.cells.get(14);
        if (cell == null) {
            try {
                cell = CallSiteLinker.store(14, CallSiteLinker.invokeBootstrap(bootstrapHandle(), MethodHandles.lookup(), "_", stringSiteType(), "\u840a\u840f", 5, 6, 3), null);
            } catch (LinkageError e) {
                cell = CallSiteLinker.store(14, null, e);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable e) {
            throw CallSiteLinker.rethrow(e);
        }
    }
}
