/*
 * Tells a viewer's client which entity ids ride a mount by building a passengers packet through
 * DisplayNms and handing it to the injected Dispatcher. sendEntityAndPassengers uses collectIds to
 * merge the mount's valid passengers with the hologram's id. sendPassengers sends only the mount's
 * own valid passengers. appendId and removeId are static helpers for editing such id arrays. Send
 * failures return false and are logged at fine level, with the message text supplied by private
 * methods that link it once and cache it in Box.C.
 */
package app.passenger;

import app.effect.api.Dispatcher;

import packet.DisplayNms;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.logging.Logger;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

import app.model.HologramLabel;

/** Sends client-side passenger bindings for hologram and mount entities. */
public final class PassengerSender {

    private final Dispatcher dispatcher;
    private final Logger     logger;

    public PassengerSender(Dispatcher dispatcher, Logger logger) {
        this.dispatcher = dispatcher;
        this.logger     = logger;
    }

    /**
     * Both the viewer and the mount must be online. The id list holds the mount's valid passengers
     * in order, with the hologram id last.
     */
    public boolean sendEntityAndPassengers(Player viewer, Player mount, HologramLabel label) {
        if (viewer == null || !viewer.isOnline() || mount == null || !mount.isOnline() || label == null) return false;
        int mountId = mount.getEntityId();
        // The display's entity id is the hologram's id in the passenger list.
        int hologramId = label.getEntityId();
        int[] passengerIds = collectIds(mount, hologramId);
        return sendEntityIds(viewer, mountId, passengerIds);
    }

    /**
     * Rejects mount ids of zero or below and a null array, but an empty array is still built and
     * delivered. Only Exception is caught, so a LinkageError from DisplayNms reaches the caller.
     */
    public boolean sendEntityIds(Player viewer, int mountId, int[] passengerIds) {
        if (viewer == null || !viewer.isOnline() || mountId <= 0 || passengerIds == null) return false;
        try {
            Object packet = DisplayNms.newPassengersPacket(mountId, passengerIds);
            return dispatcher.deliver(viewer, packet);
        } catch (Exception e) {
            if (logger != null) logger.fine(message0() + e.getMessage());
            return false;
        }
    }

    /**
     * Unlike sendEntityAndPassengers, this does not require the mount to be online, and the mount
     * id is not range-checked. For an invalid mount, passengerIds gives an empty array and that
     * empty list is sent.
     */
    public boolean sendPassengers(Player viewer, Player mount) {
        if (viewer == null || !viewer.isOnline() || mount == null) return false;
        int mountId = mount.getEntityId();
        int[] ids   = passengerIds(mount);
        try {
            Object packet = DisplayNms.newPassengersPacket(mountId, ids);
            return dispatcher.deliver(viewer, packet);
        } catch (Exception e) {
            if (logger != null) logger.fine(message1() + e.getMessage());
            return false;
        }
    }

    /**
     * LinkedHashSet keeps passenger order and drops repeated ids. The hologram id is skipped in
     * the loop and added once at the end, so it is always last. Example: passengers 12 and 40 with
     * hologram 40 give [12, 40]. A null or invalid mount gives just [hologramId].
     */
    public int[] collectIds(Player mount, int hologramId) {
        Set<Integer> ids = new LinkedHashSet<>();
        if (mount != null && mount.isValid()) {
            for (Entity passenger : mount.getPassengers()) {
                if (passenger.isValid() && passenger.getEntityId() != hologramId) {
                    ids.add(passenger.getEntityId());
                }
            }
        }
        ids.add(hologramId);
        return ids.stream().mapToInt(Integer::intValue).toArray();
    }

    /**
     * A null or invalid mount gives a new empty array. Otherwise only valid passengers count, and
     * distinct drops repeated ids while keeping first-seen order.
     */
    public int[] passengerIds(Player mount) {
        if (mount == null || !mount.isValid()) return new int[0];
        return mount.getPassengers()
                .stream()
                .filter(Entity::isValid)
                .mapToInt(Entity::getEntityId)
                .distinct()
                .toArray();
    }

    /** Returns a copy of the array with the value appended unless it is already present. */
    public static int[] appendId(int[] current, int value) {
        // The caller always gets a new array, never the input itself: a clone when the value is
        // already present. Example: [3, 5] with 7 gives [3, 5, 7], and [3, 5] with 5 gives a copy
        // of [3, 5].
        int[] arr = current == null ? new int[0] : current;
        for (int v : arr) if (v == value) return arr.clone();
        int[] next = Arrays.copyOf(arr, arr.length + 1);
        next[arr.length] = value;
        return next;
    }

    /** Returns a copy of the array without any occurrence of the value; null counts as empty. */
    public static int[] removeId(int[] current, int value) {
        // Example: [4, 9, 4] without 4 gives [9]. Input without the value gives an equal new
        // array.
        return current == null ? new int[0] : Arrays.stream(current).filter(v -> v != value).toArray();
    }

    // Encoded log messages, decoded once through a bootstrap method handle.

    // Decoding key; the last term is a fixed class-name hash.
    private static int key = 19760 + 11670 ^ 0xe66d144e ^ 0xf45119e6;

    /**
     * Bootstrap target found by bootstrapHandle; l, n and t are not read. Each char is XORed with
     * key, i*m, i>>s and len*off, and the result becomes a constant call site returning that
     * String. At i = 0 only key and len*off affect the char.
     */
    private static CallSite a(MethodHandles.Lookup l, String n, MethodType t, String p, int m, int s, int off) {
        char[] d = p.toCharArray();
        for (int i = 0, len = d.length; i < len; i++) {
            d[i] = (char)(d[i] ^ key ^ (i * m) ^ (i >> s) ^ (len * off));
        }
        return new ConstantCallSite(MethodHandles.constant(String.class, new String(d)));
    }

    /**
     * Slot 0 caches this message's call site, linked once with the parameters 2, 2 and 7. A
     * linkage failure is cached too and rethrown on every later call.
     */
    private static String message0() {
        Box linked = Box.C.get(0);
        if (linked == null) {
            try {
                linked = Box.store(0, perform(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u9162\u917a\u9145\u9150\u9174\u915b\u9147\u9146\u9147\u9148\u9156\u9170\u9102\u9165\u9154\u9156\u9172\u916d\u9139\u917a\u9178\u9136\u9175\u917c\u9179\u9164\u916a\u917b\u9126\u9169\u916d\u916e\u9105\u9112\u911f\u9112\u9158\u910c\u9115\u910c\u9117\u9114\u9106\u9109\u9150\u9148",
                        2, 2, 7), null);
            } catch (LinkageError e) {
                linked = Box.store(0, null, e);
            }
        }
        // invokeExact relies on perform having checked that the target type is ()String. Any
        // throwable is rethrown unwrapped through pass.
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); }
        catch (Throwable t) { throw pass(t); }
    }
    /**
     * Same scheme as message0, using slot 2 and the parameters 7, 3 and 16.
     */
    private static String message1() {
        Box linked = Box.C.get(2);
        if (linked == null) {
            try {
                linked = Box.store(2, perform(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u9330\u932d\u931d\u9311\u9333\u9321\u9332\u932a\u933e\u9334\u9355\u937a\u931e\u9374\u937a\u9371\u9376\u936c\u9337\u938d\u9389\u93da\u9396\u93a6\u93b6\u93ae\u93bf\u93a7\u938c\u93c7\u93df\u93c2\u93e2\u93e7\u93ef\u93ee\u93f2\u9206\u9200\u925e\u9200\u9218\u923a\u9237\u922f\u9234\u9240\u921d\u921d",
                        7, 3, 16), null);
            } catch (LinkageError e) {
                linked = Box.store(2, null, e);
            }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); }
        catch (Throwable t) { throw pass(t); }
    }

    // Caches a linked value or the error that linking raised.
    private static final class Box {
        /**
         * Three slots: 0 and 2 for the two messages, and 1 for the bootstrap handle.
         */
        static final AtomicReferenceArray<Box> C = new AtomicReferenceArray<>(3);
        final Object v; final LinkageError e;
        Box(Object v, LinkageError e) { this.v = v; this.e = e; }
        /**
         * Only the first Box stored in a slot is kept. Racing callers all get that winner back.
         */
        static Box store(int i, Object val, LinkageError er) { C.compareAndSet(i, null, new Box(val, er)); return C.get(i); }
        Object get() { if (e != null) throw e; return v; }
    }

    /**
     * args[2] must be the expected MethodType. A result that is not a CallSite, or a target of
     * another type, is rejected. Errors pass through, and any other throwable is wrapped in
     * BootstrapMethodError.
     */
    private static Object perform(MethodHandle b, Object... args) {
        try {
            Object r = b.invokeWithArguments(args);
            if (!(r instanceof CallSite)) throw new ClassCastException();
            if (!((CallSite) r).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
            return r;
        } catch (Error e) { throw e; } catch (Throwable t) { throw new BootstrapMethodError(t); }
    }

    private static Object constant(MethodHandle b, Object... args) {
        try {
            if (b.type().parameterCount() < 2 || b.type().parameterType(0) != MethodHandles.Lookup.class)
                throw new BootstrapMethodError();
            return MethodHandles.identity((Class<?>) args[2]).invoke(b.invokeWithArguments(args));
        } catch (Error e) { throw e; } catch (Throwable t) { throw new BootstrapMethodError(t); }
    }

    /**
     * Looks up a with the mt signature once and caches the handle, or the converted linkage error,
     * in slot 1.
     */
    private static MethodHandle bootstrapHandle() {
        Box r = Box.C.get(1);
        if (r == null) {
            try { r = Box.store(1, MethodHandles.lookup().findStatic(PassengerSender.class, "a", mt()), null); }
            catch (ReflectiveOperationException e) { r = Box.store(1, null, _fail(e)); }
            catch (LinkageError e) { r = Box.store(1, null, e); }
        }
        return (MethodHandle) r.get();
    }

    private static MethodType mt() { return MethodType.methodType(CallSite.class, MethodHandles.Lookup.class, String.class, MethodType.class, String.class, int.class, int.class, int.class); }
    private static MethodType stringType() { return MethodType.methodType(String.class); }

    /**
     * Returns a LinkageError cause as is. Otherwise it maps the reflective exception to its
     * linkage counterpart, falling back to IncompatibleClassChangeError, and keeps the original
     * cause or the exception itself as the cause.
     */
    private static LinkageError _fail(ReflectiveOperationException e) {
        if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
        LinkageError x = new IncompatibleClassChangeError(e.getMessage());
        if (e instanceof IllegalAccessException) x = new IllegalAccessError(e.getMessage());
        if (e instanceof NoSuchMethodException) x = new NoSuchMethodError(e.getMessage());
        if (e instanceof NoSuchFieldException) x = new NoSuchFieldError(e.getMessage());
        if (x.initCause(e.getCause() != null ? e.getCause() : e) != x) return x;
        return x;
    }

    /**
     * The erased cast lets checked throwables be thrown without wrapping. The RuntimeException
     * return type only allows the form throw pass(t).
     */
    @SuppressWarnings("unchecked") private static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
        throw (T) t;
    }
}
