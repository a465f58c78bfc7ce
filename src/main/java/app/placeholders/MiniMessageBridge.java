/*
 * Bridges MiniMessage parsing to MiniPlaceholders when that plugin is active, and returns null
 * otherwise so callers can fall back. enable checks the plugin manager and loads an API class by
 * name, then sets a volatile flag; render reads that flag on every call, and disable clears it.
 * The plugin name, class name and log text come from private helpers. Each helper builds its
 * string once through a bootstrap method handle and caches the resulting call site, or the linkage
 * error, in one slot of a shared atomic array.
 */
package app.placeholders;

import io.github.miniplaceholders.api.MiniPlaceholders;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Optional bridge to MiniPlaceholders. When that plugin is enabled, MiniMessage input is
 * parsed with its global and audience placeholders; otherwise {@link #render} returns
 * {@code null} so callers can fall back.
 */
public final class MiniMessageBridge {

    private MiniMessageBridge() {
        // utility class; never instantiated
    }

    // fail-open default
    private static volatile boolean enabled = false;
    /**
     * Set by enable and cleared by disable, so it may be null whenever enable has not run; the
     * info call in enable checks for that.
     */
    private static Logger logger;

    /**
     * Called at plugin startup. Activates the bridge only when the MiniPlaceholders plugin
     * is enabled and its API class can be loaded.
     */
    public static void enable(Logger log) {
        logger = log;
        try {
            // pluginName can rethrow a cached linkage error; the Throwable catch below turns that
            // into a disabled bridge.
            if (Bukkit.getPluginManager().isPluginEnabled(pluginName())) {
                // Make sure the API class is actually loadable before activating.
                Class.forName(loaderClassName());
                // The flag is set only after forName succeeds, so a missing API class leaves the
                // bridge off.
                enabled = true;
                if (logger != null) logger.info(enabledMessage());
            } else {
                // Reset explicitly so that calling enable again after MiniPlaceholders goes away
                // turns the bridge off.
                enabled = false;
            }
        } catch (Throwable t) {
            // Any failure here means the integration is not in play, fail-open and
            // let callers fall back
            enabled = false;
        }
    }

    /** Release the logger reference on plugin disable. */
    public static void disable() {
        enabled = false;
        logger = null;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Parse {@code raw} as a MiniMessage with MiniPlaceholders' global and audience
     * placeholders wired into the parse step. Returns {@code null} when the integration
     * is disabled, when the input is null or empty, or when the parse itself throws, so
     * callers can fall back uniformly.
     */
    public static Component render(MiniMessage mm, String raw, Player player) {
        // An empty string returns null rather than an empty Component, so callers use their
        // fallback for it too.
        if (!enabled || mm == null || raw == null || raw.isEmpty()) {
            return null;
        }
        try {
            // The resolvers are rebuilt on every call, so each parse gets the placeholders as they
            // currently stand.
            TagResolver resolver = TagResolver.resolver(
                MiniPlaceholders.globalPlaceholders(),
                MiniPlaceholders.audiencePlaceholders());
            // Only the three-argument overload is given the player; with no player, no audience is
            // supplied to the parse.
            return player != null
                ? mm.deserialize(raw, player, resolver)
                : mm.deserialize(raw, resolver);
        } catch (Throwable t) {
            // Any failure while building the resolvers or parsing yields no Component.
            return null;
        }
    }

    /** Decodes an encoded string and wraps it in a constant call site. */
    private static CallSite bootstrapString(MethodHandles.Lookup l, String n, MethodType t, String enc, int mixBase, int xorMask, int rotRight) {
        // Works on a copy of the chars, so enc itself is left as it is.
        char[] c = enc.toCharArray();
        int length = c.length;
        // Mixes length into every char; for example, a 10-char input with rotRight 19 gives mix
        // 190.
        int mix = length * rotRight;
        // Shift and multiply bind tighter than XOR, so each char is XORed with key, i*mixBase,
        // i>>xorMask and mix; at i=3 with mixBase 4 and xorMask 1 those terms are 12 and 1.
        for (int i = 0; i < length; i++) c[i] ^= key ^ i * mixBase ^ i >> xorMask ^ mix;
        String dec = new String(c);
        // A constant call site's target is a no-argument handle returning String, which matches
        // stringSiteType, so the type check in LinkageCell.site passes.
        return new ConstantCallSite(MethodHandles.constant(String.class, dec));
    }

    private static String guardMessage() {
        // Slot 0 is checked first so the bootstrap runs only until a cell is stored; on a
        // LinkageError the error itself is stored, and every later call rethrows it instead of
        // retrying.
        LinkageCell found = LinkageCell.cells.get(0);
        if (found == null) {
            try {
                found = LinkageCell.keep(0, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(),
                    "", stringSiteType(),
                    "", 4, 1, 19
                ), null);
            } catch (LinkageError e) {
                found = LinkageCell.keep(0, null, e);
            }
        }
        try {
            // invokeExact needs the (String) cast and no arguments to match the ()String site type
            // exactly; get() throws any cached error first.
            return (String) ((CallSite) found.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            // pass rethrows the throwable unchanged through an unchecked generic cast, so checked
            // exceptions are not wrapped.
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Must match bootstrapString's parameter list exactly, or findStatic fails and failure turns
     * that into NoSuchMethodError.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class, String.class, int.class,
                int.class, int.class};
        return MethodType.methodType(CallSite.class, parameters);
    }

    private static MethodType stringSiteType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(String.class, parameters);
    }

    private static String pluginName() {
        // Same cache-or-build steps as guardMessage, using slot 2.
        LinkageCell found = LinkageCell.cells.get(2);
        if (found == null) {
            try {
                found = LinkageCell.keep(2, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(),
                    "", stringSiteType(),
                    "", 2, 4, 25
                ), null);
            } catch (LinkageError e) {
                found = LinkageCell.keep(2, null, e);
            }
        }
        try {
            return (String) ((CallSite) found.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    private static String loaderClassName() {
        // Same steps, using slot 3.
        LinkageCell found = LinkageCell.cells.get(3);
        if (found == null) {
            try {
                found = LinkageCell.keep(3, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(),
                    "", stringSiteType(),
                    "", 13, 1, 9
                ), null);
            } catch (LinkageError e) {
                found = LinkageCell.keep(3, null, e);
            }
        }
        try {
            return (String) ((CallSite) found.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    private static String enabledMessage() {
        // Same steps, using slot 4.
        LinkageCell found = LinkageCell.cells.get(4);
        if (found == null) {
            try {
                found = LinkageCell.keep(4, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(),
                    "", stringSiteType(),
                    "",
                    12, 3, 28
                ), null);
            } catch (LinkageError e) {
                found = LinkageCell.keep(4, null, e);
            }
        }
        try {
            return (String) ((CallSite) found.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw LinkageCell.pass(t);
        }
    }

    /**
     * Holds either a cached value or the LinkageError that stopped it from being built, so a
     * failure is reported the same way on every call.
     */
    private static final class LinkageCell {
        /**
         * Five slots: 0, 2, 3 and 4 for the string helpers, and 1 for the bootstrap handle.
         */
        static final java.util.concurrent.atomic.AtomicReferenceArray<LinkageCell> cells = new java.util.concurrent.atomic.AtomicReferenceArray<>(5);
        final Object value;
        final LinkageError error;
        LinkageCell(Object value, LinkageError error) { this.value = value; this.error = error; }
        static LinkageCell keep(int slot, Object value, LinkageError error) {
            // The first stored cell wins; a caller that loses the race drops its own cell and gets
            // the winner's, so all callers share one result.
            cells.compareAndSet(slot, null, new LinkageCell(value, error));
            return cells.get(slot);
        }
        Object get() {
            if (error != null) throw error;
            return value;
        }
        /**
         * Expects args in the order lookup, name, MethodType, encoded string and three ints;
         * args[2] is the type the returned site must have.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object site = bootstrap.invokeWithArguments(args);
                if (!(site instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) site).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return site;
            } catch (Error error) {
                throw error;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T { throw (T) t; }
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                // Rejects bootstrap handles whose first parameter is not a Lookup before invoking;
                // the result is then passed through identity for args[2] as a class.
                if (bootstrap.type().parameterCount() < 2
                    || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        static LinkageError failure(ReflectiveOperationException exc) {
            // Checks run in order and later ones override earlier ones, with
            // IncompatibleClassChangeError as the default; for example, a NoSuchMethodException
            // with no cause becomes a NoSuchMethodError whose cause is that exception.
            if (exc.getCause() instanceof LinkageError) return (LinkageError) exc.getCause();
            LinkageError error = new IncompatibleClassChangeError(exc.getMessage());
            if (exc instanceof IllegalAccessException) error = new IllegalAccessError(exc.getMessage());
            if (exc instanceof NoSuchMethodException) error = new NoSuchMethodError(exc.getMessage());
            if (exc instanceof NoSuchFieldException) error = new NoSuchFieldError(exc.getMessage());
            error.initCause(exc.getCause() == null ? exc : exc.getCause());
            return error;
        }
    }
    /**
     * + binds tighter than ^, and the class name's hash is mixed in, so renaming or moving the
     * class changes every decoded string; this field initializer runs before the static block
     * below.
     */
    private static int key = 2094 + 11289 ^ 0x57575245 ^ MiniMessageBridge.class.getName().hashCode();

    static {
        if (new int[1].length - 1 != 0) {
            throw new IllegalStateException(guardMessage());
        }
    }

    private static MethodHandle bootstrapHandle() {
        LinkageCell found = LinkageCell.cells.get(1);
        if (found == null) {
            try {
                // Finds bootstrapString through this class's own lookup, which can see the private
                // method.
                found = LinkageCell.keep(1, MethodHandles.lookup().findStatic(MiniMessageBridge.class, "bootstrapString", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                // Reflective failures are cached as LinkageErrors, so later calls rethrow the same
                // error.
                found = LinkageCell.keep(1, null, LinkageCell.failure(e));
            } catch (LinkageError e) {
                found = LinkageCell.keep(1, null, e);
            }
        }
        // get() rethrows a cached error, which the string helpers' catch blocks pass on unchanged.
        return (MethodHandle) found.get();
    }
}
