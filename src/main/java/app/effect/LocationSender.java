/*
 * Turns a hologram label's entity into spawn, metadata and removal packets through DisplayNms and
 * hands each packet to the injected Dispatcher for one player. Every public send method returns
 * false instead of sending when an argument is null or the player is offline. Each one also
 * returns false and logs when building fails. The log texts come from private static methods that
 * run a stored char sequence through the static method a on first use. They then cache the
 * resulting call site, or the linkage error, in slots of Box.C so later calls reuse it.
 */
package app.effect;

import app.effect.api.Dispatcher;

import packet.DisplayNms;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import app.model.HologramLabel;

/** Builds label packets and sends them to players. */
public final class LocationSender {

    private final Dispatcher dispatcher;
    private final Logger     logger;

    public LocationSender(Dispatcher dispatcher, Logger logger) {
        this.dispatcher = dispatcher;
        this.logger     = logger;
    }

    /**
     * Builds an add-entity packet at the location's x, y and z from the label's entity id and
     * UUID, then returns what the dispatcher reports. LinkageError is caught as well, so a missing
     * or mismatched DisplayNms binding gives false and a warning rather than an error at the
     * caller.
     */
    public boolean sendSpawn(Player player, HologramLabel label, Location loc) {
        if (player == null || !player.isOnline() || label == null || loc == null) return false;
        try {
            Object packet = DisplayNms.newAddEntityPacket(label.getEntityId(), label.getEntityUuid(), loc.getX(), loc.getY(), loc.getZ());
            return dispatcher.deliver(player, packet);
        } catch (Exception | LinkageError e) {
            logger.log(Level.WARNING, message0(), e);
            return false;
        }
    }

    public boolean sendData(Player player, HologramLabel label) {
        if (player == null || !player.isOnline() || label == null) return false;
        Object packet = buildDataPacket(label);
        // A null packet means building failed, and buildDataPacket has already logged it.
        return packet != null && sendPacket(player, packet);
    }

    /**
     * Public so a caller can build the metadata packet once and pass it to sendPacket for several
     * players. Returns null for a null label or when building fails, which is logged as a warning.
     */
    public Object buildDataPacket(HologramLabel label) {
        if (label == null) return null;
        try {
            return DisplayNms.newEntityDataPacket(label.getEntityId(), label.getHandle());
        } catch (Exception | LinkageError e) {
            logger.log(Level.WARNING, message1(), e);
            return null;
        }
    }

    /**
     * Evaluated left to right, so dispatcher.deliver runs only for a non-null online player and a
     * non-null packet.
     */
    public boolean sendPacket(Player player, Object packet) {
        return player != null && player.isOnline() && packet != null && dispatcher.deliver(player, packet);
    }

    /**
     * Ids of zero or below are rejected before any packet is built. Only Exception is caught here,
     * so a LinkageError from DisplayNms reaches the caller. Failures are logged at fine level with
     * the exception message appended to the message text, and a null logger is tolerated.
     */
    public boolean sendRemove(Player player, int id) {
        if (player == null || !player.isOnline() || id <= 0) return false;
        try {
            Object packet = DisplayNms.newRemoveEntitiesPacket(id);
            return dispatcher.deliver(player, packet);
        } catch (Exception e) {
            if (logger != null) logger.fine(message2() + e.getMessage());
            return false;
        }
    }

    public boolean sendRemove(Player player, HologramLabel label) {
        if (label == null) return false;
        // The display's entity id is used, so a non-positive value sends nothing.
        return sendRemove(player, label.getEntityId());
    }

    // Encoded log messages, decoded once through a bootstrap method handle.

    // Decoding key; the last term is a fixed class-name hash.
    private static int key = 21184 + 32151 ^ 0x86d5d848 ^ 0xed7da4a5;

    /**
     * Bootstrap target found by bootstrapHandle; l, n and t are not read. Each char is XORed with
     * key, i*m, i>>s and len*off, and the result is wrapped in a constant call site that returns
     * the same String on every call. For i = 0 the i*m and i>>s terms are both 0, so the first
     * char depends only on key and len*off.
     */
    private static CallSite a(MethodHandles.Lookup l, String n, MethodType t, String p, int m, int s, int off) {
        char[] d = p.toCharArray();
        for (int i = 0, len = d.length; i < len; i++) {
            d[i] = (char)(d[i] ^ key ^ (i * m) ^ (i >> s) ^ (len * off));
        }
        return new ConstantCallSite(MethodHandles.constant(String.class, new String(d)));
    }

    /**
     * Slot 0 of Box.C caches this message's call site. On the first call, perform runs the
     * bootstrap with the stored text and the parameters 11, 5 and 12, and checks that the target
     * returns a String. A LinkageError from linking is cached instead, so every later call
     * rethrows that same error rather than retrying.
     */
    private static String message0() {
        Box linked = Box.C.get(0);
        if (linked == null) {
            try {
                linked = Box.store(0, perform(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u27f2\u27e3\u27c7\u27e7\u27c1\u27f7\u2798\u2794\u279d\u27ab\u27be\u278d\u270d\u2763\u2741\u277e\u2776\u2760\u274f\u271b\u2707\u272b\u273a\u273a\u26c5\u26d5\u2697\u26e5\u26f1\u26b6\u2693\u269d\u26b9\u26b6\u26bb\u265d\u2641\u261f\u2679\u2675\u2671\u261c\u2608\u2651\u2628\u2622\u263e\u258d\u25ec\u25d6\u25f6\u25ed\u25d0\u2586\u2589\u2585\u25ac\u25ba\u25af",
                        11, 5, 12), null);
            } catch (LinkageError e) {
                linked = Box.store(0, null, e);
            }
        }
        // invokeExact needs the target type to be exactly ()String, which perform has already
        // checked. Any throwable is rethrown unwrapped through pass.
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); }
        catch (Throwable t) { throw pass(t); }
    }
    /**
     * Same scheme as message0, using slot 2 and the parameters 1, 5 and 24; slot 1 holds the
     * bootstrap handle.
     */
    private static String message1() {
        Box linked = Box.C.get(2);
        if (linked == null) {
            try {
                linked = Box.store(2, perform(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u21fe\u21e5\u21df\u21c9\u21e5\u21c9\u21d0\u21d2\u21c1\u21cd\u21d6\u21f3\u2189\u21ed\u21d9\u21d8\u21da\u21c6\u2197\u21d5\u21c3\u21d5\u21d2\u21dc\u21d9\u21d3\u219f\u21d3\u21dc\u21cc\u21da\u21de\u21e5\u21f1\u21e7\u21a7\u21e4\u21e4\u21ee\u21a3\u21d8\u21e8\u21f6\u21fb\u21cc\u21e0\u21f9\u21fb\u21f8\u21f4\u21ef",
                        1, 5, 24), null);
            } catch (LinkageError e) {
                linked = Box.store(2, null, e);
            }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); }
        catch (Throwable t) { throw pass(t); }
    }
    /**
     * Same scheme as message0, using slot 3 and the parameters 8, 5 and 7.
     */
    private static String message2() {
        Box linked = Box.C.get(3);
        if (linked == null) {
            try {
                linked = Box.store(3, perform(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u2453\u2441\u2460\u247f\u246c\u2449\u244b\u2440\u2424\u2421\u2421\u240d\u2448\u2425\u240a\u2402\u24e7\u24f2\u24b8\u24f3\u24da\u24c5\u24d9\u24de\u24ac\u24af\u24f8\u24a0\u2489\u2491\u248d\u2495\u257d\u2564\u2539\u2575\u254c\u2501\u255d\u2554\u253a\u2535\u252b\u2524\u250a\u2502\u2510\u2582\u25e7\u25bb\u25b9",
                        8, 5, 7), null);
            } catch (LinkageError e) {
                linked = Box.store(3, null, e);
            }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(); }
        catch (Throwable t) { throw pass(t); }
    }

    // Caches a linked value or the error that linking raised.
    private static final class Box {
        /**
         * Four slots: 0, 2 and 3 for the three messages, and 1 for the bootstrap handle.
         */
        static final AtomicReferenceArray<Box> C = new AtomicReferenceArray<>(4);
        final Object v; final LinkageError e;
        Box(Object v, LinkageError e) { this.v = v; this.e = e; }
        /**
         * compareAndSet keeps the first Box stored in a slot. When threads race, each caller gets
         * the winner's Box back rather than its own.
         */
        static Box store(int i, Object val, LinkageError er) { C.compareAndSet(i, null, new Box(val, er)); return C.get(i); }
        /**
         * Rethrows the cached linkage error if there is one; otherwise returns the value.
         */
        Object get() { if (e != null) throw e; return v; }
    }

    /**
     * The third element of args must be the expected MethodType. A result that is not a CallSite,
     * or a target of another type, is rejected. Errors pass through unchanged, and any other
     * throwable is wrapped in BootstrapMethodError.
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
     * Looks up a with the mt signature once and caches it in slot 1. A reflective failure is
     * turned into the matching LinkageError by _fail and cached, so later calls rethrow it.
     */
    private static MethodHandle bootstrapHandle() {
        Box r = Box.C.get(1);
        if (r == null) {
            try { r = Box.store(1, MethodHandles.lookup().findStatic(LocationSender.class, "a", mt()), null); }
            catch (ReflectiveOperationException e) { r = Box.store(1, null, _fail(e)); }
            catch (LinkageError e) { r = Box.store(1, null, e); }
        }
        return (MethodHandle) r.get();
    }

    private static MethodType mt() { return MethodType.methodType(CallSite.class, MethodHandles.Lookup.class, String.class, MethodType.class, String.class, int.class, int.class, int.class); }
    private static MethodType stringType() { return MethodType.methodType(String.class); }

    /**
     * Returns the exception's cause directly if it is already a LinkageError. Otherwise it maps
     * the exception type to its linkage counterpart, such as NoSuchMethodException to
     * NoSuchMethodError, with IncompatibleClassChangeError as the fallback. The original cause, or
     * the exception itself, is attached as the cause.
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
     * Throws any throwable, checked ones included, without wrapping, because the cast to T is
     * erased. The declared RuntimeException return only lets callers write throw pass(t).
     */
    @SuppressWarnings("unchecked") private static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
        throw (T) t;
    }
}
