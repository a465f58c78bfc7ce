/*
 * Hooks into another plugin at runtime by reflection and calls its per-player methods. initialize
 * loads the API class through that plugin's class loader, obtains an API instance and a target
 * object, and selects up to four methods taking the plugin's player-key type; attachPlayer and
 * detachPlayer turn a player's UUID into a key and invoke those methods on a freshly fetched
 * target. State is static: initialize, reset and restart are synchronized, and only the volatile
 * active flag is read without the lock. Lookup and log strings come from linkedText, which links
 * one constant call site per slot and caches it, or its failure, in LinkageCell.
 */
package tab;

import scheduler.GlobalRegions;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.logging.Logger;

import org.bralevan.talberex.TalbeRexPlugin;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class TabBridge {

    /**
     * Volatile because attachPlayer, detachPlayer and isActive read it without holding the class
     * lock; it becomes true only after an attach method has been found.
     */
    private static volatile boolean active = false;
    /**
     * Set at the start of initialize, before any check, so a missing or failed hook is not retried
     * until reset clears it.
     */
    private static boolean initialized = false;

    private static TalbeRexPlugin plugin;

    private static Object api;
    private static Method playerKeyMethod;
    private static Method getTargetMethod;

    private static Method attachMethod;
    private static Method detachFollowUpMethod;
    private static Method attachFollowUpMethod;
    private static Method detachMethod;

    /**
     * Addition binds tighter than ^, so 24440 + 2361 is summed first and then XORed with the
     * constant and the class name's hash; bootstrapString mixes this seed into every character
     * key.
     */
    private static final int keySeed = 24440 + 2361 ^ 0x7269cd17 ^ TabBridge.class.getName().hashCode();

    /**
     * Does its work at most once per reset cycle; any exception or linkage error during lookup is
     * logged as a warning and leaves active false, so attach and detach stay no-ops.
     */
    public static synchronized void initialize(TalbeRexPlugin plugin) {

        if (initialized) return;

        initialized = true;
        TabBridge.plugin = plugin;

        Logger logger = plugin.getLogger();

        Plugin targetPlugin = Bukkit.getPluginManager()
            .getPlugin(pluginNameText());

        // A disabled plugin is treated like an absent one, so nothing is loaded from its class
        // loader.
        if (targetPlugin == null || !targetPlugin.isEnabled()) {

            logger.info(pluginMissingText());
            return;
        }

        try {

            // Loading through the other plugin's class loader, with initialization, is what makes
            // its API and key classes resolvable here.
            ClassLoader pluginLoader = targetPlugin.getClass().getClassLoader();

            Class<?> bridgeClass =
                Class.forName(apiClassText(), true, pluginLoader);

            // The instance getter is static, so it is invoked with a null receiver.
            api = bridgeClass.getMethod(instanceMethodText())
                .invoke(null);

            if (api == null) {

                logger.warning(apiMissingText());

                return;
            }

            playerKeyMethod =
                bridgeClass.getMethod(keyMethodText(), UUID.class);

            getTargetMethod =
                bridgeClass.getMethod(targetGetterText());

            // The target is fetched here only to learn its runtime class; attach and detach fetch
            // it again on every call.
            Object target = getTargetMethod.invoke(api);

            if (target == null) {

                logger.warning(targetMissingText());

                return;
            }

            Class<?> playerKeyClass =
                Class.forName(keyClassText(),
                true,
                pluginLoader);

            // getMethods lists public methods including inherited ones; names match ignoring case,
            // the single parameter must be exactly the key class, and when several methods match
            // one name the one listed last wins.
            for (Method method : target.getClass().getMethods()) {

                if (method.getName().equalsIgnoreCase(attachNameText())
                    && method.getParameterCount() == 1
                    && method.getParameterTypes()[0].equals(playerKeyClass)) {

                    attachMethod = method;
                }

                if (method.getName().equalsIgnoreCase(detachFollowUpNameText())
                    && method.getParameterCount() == 1
                    && method.getParameterTypes()[0].equals(playerKeyClass)) {

                    detachFollowUpMethod = method;
                }

                if (method.getName().equalsIgnoreCase(attachFollowUpNameText())
                    && method.getParameterCount() == 1
                    && method.getParameterTypes()[0].equals(playerKeyClass)) {

                    attachFollowUpMethod = method;
                }

                if (method.getName().equalsIgnoreCase(detachNameText())
                    && method.getParameterCount() == 1
                    && method.getParameterTypes()[0].equals(playerKeyClass)) {

                    detachMethod = method;
                }
            }

            // Only the attach method is mandatory; the other three may stay null and are then
            // skipped.
            if (attachMethod == null) {

                logger.warning(methodsMissingText());

                return;
            }

            active = true;

            logger.info(hookedText());

        } catch (Exception | LinkageError e) {
            String type = e.getClass().getSimpleName();
            // The separator and message are appended only when a message exists, so a null message
            // logs just the exception's simple name.
            String detail = e.getMessage() == null ? "" : separatorText() + e.getMessage();

            logger.warning(hookFailedText() + type + detail);
        }
    }

    /**
     * Detaches current players, clears state, then hooks again with the given plugin, all under
     * one lock so no other initialize can run in between.
     */
    public static synchronized void restart(
            TalbeRexPlugin plugin
    ) {

        reset();

        initialize(plugin);
    }

    public static synchronized void reset() {

        // Fields are copied to locals because the detach tasks go through
        // GlobalRegions.runOnEntity and can run after the fields below are nulled; each task keeps
        // the handles it needs.
        TalbeRexPlugin shutdownPlugin = plugin;
        Object shutdownApi = api;
        Method shutdownPlayerKeyMethod = playerKeyMethod;
        Method shutdownGetTargetMethod = getTargetMethod;
        Method shutdownDetachFollowUpMethod = detachFollowUpMethod;
        Method shutdownDetachMethod = detachMethod;

        // Players are detached only when a hook was active and the owning plugin is still enabled.
        if (active
                && shutdownPlugin != null
                && shutdownPlugin.isEnabled()) {

            for (Player currentPlayer : Bukkit.getOnlinePlayers()) {

                GlobalRegions.runOnEntity(
                        shutdownPlugin,
                        currentPlayer,
                        () -> detach(
                                currentPlayer,
                                shutdownApi,
                                shutdownPlayerKeyMethod,
                                shutdownGetTargetMethod,
                                shutdownDetachFollowUpMethod,
                                shutdownDetachMethod
                        )
                );
            }
        }

        // Every handle is cleared along with initialized, so the next initialize does a full
        // lookup again.
        active = false;

        initialized = false;

        plugin = null;

        api = null;

        playerKeyMethod = null;

        getTargetMethod = null;

        attachMethod = null;

        detachFollowUpMethod = null;

        attachFollowUpMethod = null;

        detachMethod = null;
    }

    public static boolean isActive() {

        return active;
    }

    /**
     * Invokes the attach method and then the follow-up, each only if found; key and target are
     * looked up anew per call, and any exception, including one thrown inside an invoked method,
     * is swallowed.
     */
    public static void attachPlayer(Player player) {

        if (!active || player == null) return;

        try {

            Object key =
                playerKeyMethod.invoke(api, player.getUniqueId());

            // A null key or target ends the call silently, with nothing invoked.
            if (key == null) return;

            Object target = getTargetMethod.invoke(api);

            if (target == null) return;

            if (attachMethod != null) {

                attachMethod.invoke(target, key);
            }

            if (attachFollowUpMethod != null) {

                attachFollowUpMethod.invoke(target, key);
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Delegates to detach with the current fields, the same path reset uses with its snapshots.
     */
    public static void detachPlayer(Player player) {

        if (!active || player == null) return;

        detach(
                player,
                api,
                playerKeyMethod,
                getTargetMethod,
                detachFollowUpMethod,
                detachMethod
        );
    }

    /**
     * Takes every handle as a parameter rather than reading the fields, so it works on values
     * captured before reset cleared them. The order mirrors attachPlayer: detach first, then the
     * follow-up.
     */
    private static void detach(
            Player player,
            Object api,
            Method playerKeyMethod,
            Method getTargetMethod,
            Method detachFollowUpMethod,
            Method detachMethod
    ) {

        // Both the key factory and the target getter are needed to reach any method, so either
        // being null ends the call.
        if (player == null || api == null || playerKeyMethod == null || getTargetMethod == null) return;

        try {

            Object key = playerKeyMethod.invoke(api, player.getUniqueId());

            if (key == null) return;

            Object target = getTargetMethod.invoke(api);

            if (target == null) return;

            if (detachMethod != null) {

                detachMethod.invoke(target, key);
            }

            if (detachFollowUpMethod != null) {

                detachFollowUpMethod.invoke(target, key);
            }

        } catch (Exception ignored) {
        }
    }

    // Bootstrap that unmasks an XOR-encoded string constant.
    private static CallSite bootstrapString(MethodHandles.Lookup lookup, String name, MethodType type, String packed, int length, int rotation, int tag) {
        // Each character is XORed with a key built from keySeed, the index times length, the index
        // shifted right by rotation, and parity, the character count times tag; the (char) cast
        // keeps the low 16 bits. At index 0 both index terms are zero, so the key is keySeed ^
        // parity.
        char[] chars = packed.toCharArray();
        int parity = chars.length * tag;
        for (int i = 0; i < chars.length; i++) {
            int key = keySeed ^ (i * length) ^ (i >> rotation) ^ parity;
            chars[i] ^= (char) key;
        }
        // The resulting String is fixed in a ConstantCallSite, so this loop runs once per slot.
        return new ConstantCallSite(MethodHandles.constant(String.class, new String(chars)));
    }

    /**
     * Caches the handle to bootstrapString in slot 1 of the shared array; a lookup failure is
     * converted to a LinkageError, cached too and rethrown by every later call.
     */
    private static MethodHandle bootstrapHandle() {
        LinkageCell cell = LinkageCell.cells.get(1);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(1, MethodHandles.lookup().findStatic(TabBridge.class, "bootstrapString", bootstrapType()), null);
            } catch (ReflectiveOperationException exception) {
                cell = LinkageCell.keep(1, null, LinkageCell.failure(exception));
            } catch (LinkageError linkage) {
                cell = LinkageCell.keep(1, null, linkage);
            }
        }
        return (MethodHandle) cell.get();
    }

    private static MethodType bootstrapType() {
        // Must match bootstrapString's parameter list exactly, or findStatic fails with
        // NoSuchMethodException.
        return MethodType.methodType(CallSite.class, new Class<?>[]{MethodHandles.Lookup.class, String.class, MethodType.class, String.class, int.class, int.class, int.class});
    }

    private static MethodType stringType() {
        // The call-site target must have exactly this no-argument String type for invokeExact in
        // linkedText to succeed.
        return MethodType.methodType(String.class, new Class<?>[0]);
    }

    // Resolves the string call site stored in the given cell, linking it on first use.
    private static String linkedText(int index, String packed, int length, int rotation, int tag) {
        // Slots 0 and 2 to 17 hold text call sites; slot 1 is the bootstrap handle. If two threads
        // race, keep's compareAndSet lets the first stored cell win and both use it.
        LinkageCell cell = LinkageCell.cells.get(index);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(index, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), packed, length, rotation, tag), null);
            } catch (LinkageError linkage) {
                cell = LinkageCell.keep(index, null, linkage);
            }
        }
        try {
            // invokeExact needs the cast to String so the call matches the site type ()String
            // exactly.
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            // pass rethrows any throwable unchanged, checked or not, without wrapping.
            throw LinkageCell.pass(throwable);
        }
    }

    /**
     * Each getter passes a fixed slot index plus packed text and three mixing parameters to
     * linkedText; a slot must not be shared by two getters, since the first value linked there is
     * returned for both.
     */
    private static String pluginNameText() {
        return linkedText(0, "", 11, 1, 16);
    }

    private static String apiClassText() {
        return linkedText(2, "", 2, 4, 11);
    }

    private static String instanceMethodText() {
        return linkedText(3, "", 3, 2, 23);
    }

    private static String apiMissingText() {
        return linkedText(4, "", 1, 6, 20);
    }

    private static String keyMethodText() {
        return linkedText(5, "", 10, 2, 26);
    }

    private static String targetGetterText() {
        return linkedText(6, "", 10, 5, 13);
    }

    private static String targetMissingText() {
        return linkedText(7, "", 11, 6, 11);
    }

    private static String keyClassText() {
        return linkedText(8, "", 2, 6, 11);
    }

    private static String attachNameText() {
        return linkedText(9, "", 6, 2, 14);
    }

    private static String detachFollowUpNameText() {
        return linkedText(10, "", 12, 3, 4);
    }

    private static String attachFollowUpNameText() {
        return linkedText(11, "", 5, 5, 7);
    }

    private static String detachNameText() {
        return linkedText(12, "", 10, 3, 16);
    }

    private static String hookedText() {
        return linkedText(13, "", 1, 2, 16);
    }

    private static String methodsMissingText() {
        return linkedText(14, "", 13, 5, 12);
    }

    private static String separatorText() {
        return linkedText(15, "", 2, 1, 1);
    }

    private static String hookFailedText() {
        return linkedText(16, "", 9, 4, 4);
    }

    private static String pluginMissingText() {
        return linkedText(17, "", 8, 1, 1);
    }

    private static final class LinkageCell {
        /**
         * 18 slots cover indexes 0 to 17 used in this class.
         */
        private static final AtomicReferenceArray<LinkageCell> cells = new AtomicReferenceArray<>(18);
        /**
         * get throws error when it is set and otherwise returns value, so a cell holding an error
         * never yields its value.
         */
        private final Object value;
        private final LinkageError error;

        private LinkageCell(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only fills an empty slot, so an existing cell is never replaced; the
         * returned cell is whichever was stored first.
         */
        private static LinkageCell keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new LinkageCell(value, error));
            return cells.get(cell);
        }

        private Object get() {
            if (error != null) throw error;
            return value;
        }

        /**
         * args holds lookup, name, type and then the static arguments, so args[2] is the requested
         * MethodType and a call site whose target type differs is rejected. Errors pass through
         * unchanged; other throwables are wrapped in BootstrapMethodError.
         */
        private static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object callSite = bootstrap.invokeWithArguments(args);
                if (!(callSite instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) callSite).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return callSite;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Requires a handle with at least two parameters whose first is a Lookup; the result is
         * passed through an identity handle of the class in args[2], which casts it to that type.
         */
        private static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                Object constant = bootstrap.invokeWithArguments(args);
                return MethodHandles.identity((Class<?>) args[2]).invoke(constant);
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * A LinkageError cause is returned as is; otherwise IncompatibleClassChangeError is the
         * default, replaced by the matching error for access, method or field lookups, with the
         * original cause or the exception itself attached.
         */
        private static LinkageError failure(ReflectiveOperationException exception) {
            if (exception.getCause() instanceof LinkageError) return (LinkageError) exception.getCause();
            LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) error = new IllegalAccessError(exception.getMessage());
            if (exception instanceof NoSuchMethodException) error = new NoSuchMethodError(exception.getMessage());
            if (exception instanceof NoSuchFieldException) error = new NoSuchFieldError(exception.getMessage());
            error.initCause(exception.getCause() == null ? exception : exception.getCause());
            return error;
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
