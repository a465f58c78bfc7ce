/*
 * Injects a per-player Netty handler that rewrites outgoing passenger packets, dropping a
 * display's own entity id from the passenger list of the vehicle mapped to it, for players viewing
 * that display's owner. inject installs the handler on the channel's event loop, and uninject and
 * stop remove it there. start must run first because shutdown begins true. pendingPlayers and
 * channels are shared between caller threads and event-loop tasks, so both are concurrent maps.
 * Every pipeline key and log text comes from a static accessor that decodes a string once through
 * a bootstrap method and caches the resulting call site in one slot of Linkage.cells.
 */
package packet.intercept;

import app.model.HologramLabel;

import app.passenger.PassengerSender;

import packet.DisplayNms;

import tracking.DisplayManager;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

public final class PacketInterceptor {

    /**
     * Supplies the display lookup by vehicle entity id and the tracking store that decides, per
     * player, whether a packet is rewritten.
     */
    private final DisplayManager host;
    /**
     * May be null; every log call checks it first, and failures are logged only at fine level.
     */
    private final Logger logger;
    /**
     * Used as a concurrent set: the value is always TRUE and only the key's presence matters.
     */
    private final Map<UUID, Boolean> pendingPlayers = new ConcurrentHashMap<>();
    /**
     * Last channel handed to the install step for each player, so uninject and stop can reach it
     * without asking DisplayNms again.
     */
    private final Map<UUID, Channel> channels = new ConcurrentHashMap<>();
    /**
     * Volatile because it is written by the caller of stop and read inside tasks running on channel
     * event loops.
     */
    private volatile boolean shutdown = true;

    /**
     * The instance starts stopped, so inject does nothing until start is called.
     */
    public PacketInterceptor(DisplayManager host, Logger logger) {
        this.host = host;
        this.logger = logger;
    }

    /**
     * Returns silently for a null or offline player, or while stopped. Install runs inline when
     * the caller is already on the channel's event loop and is queued otherwise, so the handler
     * may not be present yet when inject returns.
     */
    public void inject(Player player) {
        if (player == null || !player.isOnline() || shutdown) {
            return;
        }
        final UUID playerId = player.getUniqueId();
        // putIfAbsent makes this a one-shot per player. A second call returns here until uninject or a
        // failed install removes the entry. This holds even after a successful install, because
        // success never clears it.
        if (pendingPlayers.putIfAbsent(playerId, Boolean.TRUE) != null) {
            return;
        }
        final Channel channel = DisplayNms.getChannel(player);
        // A null channel releases the claim so that a later call can retry.
        if (channel == null) {
            pendingPlayers.remove(playerId);
            return;
        }
        // Stored before the install task runs, so uninject and stop can find the channel even while that
        // task is still queued.
        channels.put(playerId, channel);

        Runnable install = () -> {
            try {
                // Checked again inside the task because stop or a channel close may have happened
                // while it was queued. The two-argument remove drops the mapping only if it still
                // points at this channel, which leaves a newer mapping intact.
                if (shutdown || !channel.isOpen()) {
                    pendingPlayers.remove(playerId);
                    channels.remove(playerId, channel);
                    return;
                }
                // The existing handler is found under one key and removed under another before the
                // new handler is added.
                if (channel.pipeline().get(oldHandlerName()) != null) {
                    channel.pipeline().remove(oldHandlerId());
                }
                // When this lookup finds a handler, the new one is inserted before the handler
                // named by anchorName. Otherwise it is appended at the pipeline tail under the
                // fallback name.
                String anchor = channel.pipeline().get(anchorHandler()) != null
                    ? anchorName() : null;
                // Rewrites outgoing packets for this player before they are encoded
                ChannelDuplexHandler handler = new ChannelDuplexHandler() {
                    // Only write is overridden, so inbound events and flushes pass through
                    // unchanged. The original promise is kept whether filterPacket returns msg
                    // itself or a rebuilt packet.
                    @Override
                    public void write(ChannelHandlerContext ctx, Object msg,
                                      ChannelPromise promise) throws Exception {
                        super.write(ctx, filterPacket(playerId, msg), promise);
                    }
                };
                if (anchor != null) {
                    channel.pipeline().addBefore(anchor, injectedHandlerName(), handler);
                } else {
                    channel.pipeline().addLast(fallbackHandlerName(), handler);
                }
            } catch (Exception e) {
                pendingPlayers.remove(playerId);
                channels.remove(playerId, channel);
                if (logger != null) {
                    logger.fine(logPrefix() + player.getName() + logSeparator() + e.getMessage());
                }
            }
        };

        if (channel.eventLoop().inEventLoop()) {
            install.run();
        } else {
            channel.eventLoop().execute(install);
        }
    }

    /**
     * Clears the claim first so that a later inject can run again even if nothing is removed
     * below. When no channel was recorded, for example after a failed install released its entry,
     * it asks DisplayNms for the channel.
     */
    public void uninject(Player player) {
        if (player == null) {
            return;
        }
        final UUID uuid = player.getUniqueId();
        pendingPlayers.remove(uuid);
        Channel channel = channels.remove(uuid);
        if (channel == null) {
            channel = DisplayNms.getChannel(player);
        }
        if (channel == null || !channel.isOpen()) {
            return;
        }
        final Channel target = channel;
        Runnable task = () -> {
            try {
                // A missing handler is skipped, and any pipeline exception is ignored.
                if (target.pipeline().get(uninjectHandlerName()) != null) {
                    target.pipeline().remove(uninjectHandlerAlias());
                }
            } catch (Exception ignored) {
            }
        };
        if (target.eventLoop().inEventLoop()) {
            task.run();
        } else {
            target.eventLoop().execute(task);
        }
    }

    /**
     * Runs on the event loop for every outbound message. Non-passenger packets, unknown or
     * inactive displays and players not viewing the display's owner all get msg back untouched.
     * For example, vehicle 40 with passengers [12, 57, 63] and display entity id 57 yields a new
     * packet for vehicle 40 with passengers [12, 63].
     */
    private Object filterPacket(UUID playerId, Object msg) {
        if (!DisplayNms.isPassengersPacket(msg)) {
            return msg;
        }
        try {
            int vehicleId = DisplayNms.getVehicleId(msg);
            HologramLabel display = host.getDisplayById(vehicleId);
            if (display == null || !display.isActive()) {
                return msg;
            }
            // The viewing check is keyed by the display's owner id, not by the display itself.
            if (!host.getTrackingManager().getStore().isViewing(playerId, display.getOwnerId())) {
                return msg;
            }
            int displayId = display.getEntityId();
            int[] ids = DisplayNms.getPassengerIds(msg);
            int[] filtered = PassengerSender.removeId(ids, displayId);
            // An equal length means nothing was removed. The original message object is forwarded
            // and no packet is rebuilt. For example, three ids in and two out builds a new packet
            // from the same vehicleId and the two remaining ids.
            if (filtered.length == ids.length) {
                return msg;
            }
            return DisplayNms.newPassengersPacket(vehicleId, filtered);
        } catch (Exception | LinkageError e) {
            if (logger != null) {
                logger.fine(filterLogPrefix() + e.getMessage());
            }
            return msg;
        }
    }

    /**
     * Must be called before inject has any effect. It only clears the flag and does not install
     * handlers for players already online.
     */
    public void start() {
        shutdown = false;
    }

    public boolean isRunning() {
        return !shutdown;
    }

    /**
     * Removal is always queued with execute, even from the event loop. Each lambda holds its own
     * channel reference, so clearing the map afterwards does not affect the queued tasks. If
     * execute throws for a channel, that channel is skipped.
     */
    public void stop() {
        // Set before anything else. Install tasks that are still queued then see it at their first
        // check and bail out, and new inject calls return at once.
        shutdown = true;
        // Clearing the claims lets inject run again for every player after a later start.
        pendingPlayers.clear();
        for (Channel channel : channels.values()) {
            if (channel != null && channel.isOpen()) {
                try {
                    channel.eventLoop().execute(() -> {
                        try {
                            if (channel.pipeline().get(closeHandlerName()) != null) {
                                channel.pipeline().remove(closeHandlerAlias());
                            }
                        } catch (Exception ignored) {
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        }
        channels.clear();
    }

    // Depends on the class's former name, written out so the key survives the rename
    private static int key = 8882 + 31717 ^ 0x8ff37fdd ^ "ba.bd_2".hashCode();

    // Decodes an XOR-obfuscated string constant into a constant call site
    private static CallSite bootstrap(MethodHandles.Lookup lookup, String name, MethodType type, String encoded, int factor, int shift, int scale) {
        // Because + binds tighter than ^, key is 40599 XOR the hex constant XOR the hash code of
        // the literal. Each char is XORed with key, i*factor, i>>shift and length*scale, and only
        // the low 16 bits survive the cast to char. For a two-char input with factor 1, shift 2
        // and scale 5, offset is 10, and index 1 adds 1 from i*factor and 0 from i>>shift.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int offset = length * scale;
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (chars[i] ^ key ^ (i * factor) ^ (i >> shift) ^ offset);
        }
        String decoded = new String(chars);
        // The call site's target takes no arguments and returns the decoded String, which matches
        // stringSupplierType.
        return new ConstantCallSite(MethodHandles.constant(String.class, decoded));
    }

    /**
     * Holds the outcome of one lazy link: either a value or the LinkageError it failed with. cells
     * has 14 slots. Slot 1 holds the bootstrap handle, and each other slot belongs to one string
     * accessor.
     */
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(14);

        final Object value;
        final LinkageError error;

        private Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet from null means the first stored outcome wins. A thread that loses the
         * race returns the winner's Linkage, so all callers see one value or one error per slot.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * A stored error is thrown again on every call, so a failed link is never retried.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * arguments[2] must be the requested MethodType, and the target of the created call site
         * must have exactly that type. Errors pass through unchanged. Any other throwable is
         * wrapped in BootstrapMethodError, which the accessors catch as a LinkageError and store.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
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
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Maps a reflective lookup failure to the matching LinkageError subtype, defaulting to
         * IncompatibleClassChangeError. A cause that is already a LinkageError is returned as it
         * is. For example, NoSuchMethodException becomes NoSuchMethodError, with the original
         * exception as its cause.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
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
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * T is erased, so the cast is unchecked and the original throwable is rethrown unchanged,
         * checked or not, without a throws clause at the caller. The RuntimeException return type
         * only lets callers write throw pass(...); the method never returns.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Looks up the static bootstrap method with the seven-parameter type from bootstrapType on
     * first use, and caches the handle or the failure in slot 1. Each string accessor goes through
     * here while its own slot is still empty.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(PacketInterceptor.class, "bootstrap", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class, String.class, int.class, int.class, int.class};
        return MethodType.methodType(CallSite.class, parameters);
    }

    private static MethodType stringSupplierType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Each string accessor follows one pattern. On first use it runs the bootstrap with its
     * encoded text and three mixing numbers, caches the call site or LinkageError in its own slot,
     * then invokes the target. The (String) cast with invokeExact fixes the call type to ()String,
     * which must equal stringSupplierType. Its result is the key install probes for an existing
     * handler.
     */
    private static String oldHandlerName() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringSupplierType(), "\u31bc\u31a1\u31ba\u31b5\u31a4\u31ba\u31b5\u31ad\u319c\u3180\u31aa\u3198\u3183\u319d\u3180\u3193\u31fe\u31fc\u31e5\u31e5\u31e2\u31fb", 4, 6, 9), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Its result names the handler that install removes when the oldHandlerName probe succeeds.
     */
    private static String oldHandlerId() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringSupplierType(), "\u336a\u3379\u3371\u3370\u3348\u3348\u3344\u3322\u333e\u332c\u3335\u3309\u331b\u33fb\u33e5\u33e8\u33c0\u33cc\u33c6\u33c8\u33a6\u33a1", 10, 1, 24), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Pipeline key probed to choose between addBefore and addLast in install.
     */
    private static String anchorHandler() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringSupplierType(), "\u312d\u3137\u3128\u3117\u3114\u311e\u3140\u3178\u3164\u3150\u3157\u3148\u31bc\u31a0", 11, 4, 5), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Names the handler that the new one is inserted before when the probe succeeds.
     */
    private static String anchorName() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringSupplierType(), "\u312d\u3138\u3136\u313a\u3128\u313d\u311a\u3129\u311c\u3117\u3111\u311d\u3108\u311b", 4, 5, 5), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Handler name used for the addBefore placement.
     */
    private static String injectedHandlerName() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringSupplierType(), "\u3138\u312c\u312c\u311a\u3104\u316b\u3167\u316e\u3150\u3155\u3184\u31bf\u31ab\u3184\u318a\u31e8\u31ea\u31e1\u31c3\u31da\u3032\u303a", 13, 6, 3), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Handler name used when the handler is appended at the tail instead.
     */
    private static String fallbackHandlerName() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringSupplierType(), "\u30c2\u30d0\u30da\u30e6\u30e6\u30e7\u3091\u3082\u309a\u30b9\u3092\u30b3\u3049\u3058\u305c\u3074\u3071\u307c\u3014\u3007\u3011\u3037", 11, 4, 20), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Placed between the player name and the exception message in install's failure log.
     */
    private static String logSeparator() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringSupplierType(), "\u312b\u3130", 1, 2, 5), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Starts install's failure log line and is followed by the player name.
     */
    private static String logPrefix() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringSupplierType(), "\u3174\u316f\u3155\u3143\u316f\u3143\u315a\u3158\u314b\u3147\u315c\u3179\u3103\u316c\u314e\u3100\u314c\u315b\u311d\u314c\u314e\u315e\u3156\u3118\u315e\u3158\u314c\u3151\u3150\u3146\u3150\u3142\u312f\u3166\u316c\u3162\u316f\u3166\u316c\u317a\u3127\u3148\u3160\u3170\u3177\u317b\u3121\u3170\u317e\u316c\u317c\u313c", 1, 6, 1), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Key that uninject probes before it removes anything.
     */
    private static String uninjectHandlerName() {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringSupplierType(), "\u31ca\u31dd\u31d8\u31e5\u31fb\u319f\u318e\u31a4\u31b8\u31ae\u317a\u315a\u316e\u316a\u3109\u3108\u312c\u3124\u3123\u30d1\u30d9\u30fa", 14, 2, 8), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Key that uninject passes to remove once the probe succeeds.
     */
    private static String uninjectHandlerAlias() {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringSupplierType(), "\u300c\u301e\u3014\u3028\u3029\u3028\u305e\u304d\u3056\u3075\u305e\u307f\u3084\u3095\u3091\u30b9\u30ba\u30b7\u30df\u30cc\u30db\u30fd", 11, 2, 17), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Starts the fine-level log line written when filterPacket catches a failure.
     */
    private static String filterLogPrefix() {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringSupplierType(), "\u32e7\u32fe\u32c2\u32da\u32f4\u32da\u32dd\u32d9\u32c8\u32c6\u32db\u32c0\u32b8\u32d5\u32f9\u32b1\u32fe\u32eb\u32ab\u32f4\u32f4\u32e6\u3290\u32d8\u3285\u3284\u3296\u329f\u328c\u3298\u3291\u3281\u32ac\u32fd\u32ad\u32b9\u32f2\u32a1\u32ad\u32b8\u32a7\u32af\u32a5\u324d\u3255\u3219\u3242\u325a\u325d\u3258\u325c\u3247\u324f\u321a\u323d", 3, 4, 17), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Key that stop's queued removal task probes on each recorded channel.
     */
    private static String closeHandlerName() {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringSupplierType(), "\u336a\u3379\u3370\u3371\u334a\u334a\u3347\u3321\u333a\u3328\u3330\u330c\u331d\u33fd\u33e2\u33ef\u33c9\u33c5\u33ce\u33c0\u33ad\u33aa", 10, 4, 24), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Key that the task removes once the probe succeeds. As with every accessor, the value stays
     * fixed after the first successful link.
     */
    private static String closeHandlerAlias() {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringSupplierType(), "\u3328\u3332\u3320\u3324\u332c\u3335\u332b\u3330\u3331\u332a\u3309\u3300\u3302\u331b\u3307\u3317\u3318\u331d\u330d\u3306\u3318\u3306", 3, 3, 27), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }
}
