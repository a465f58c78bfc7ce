/*
 * Builds a text display entity for a player through the DisplayNms helper and wraps it in a
 * HologramLabel, logging and returning null on any failure. The two strings it logs come from call
 * sites built on first use. A bootstrap method XOR-decodes a parameter string into a handle that
 * returns that fixed String. The nested cell class stores each site, or the LinkageError raised
 * while building it, in an atomic slot, so every later call reuses the first outcome.
 */
package display;

import packet.DisplayNms;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;

import app.model.HologramLabel;

public final class TextDisplaySpawner {
    private final Logger logger;
    // key mixed into every decoded character
    private static int hashKey = 7508 + 29605 ^ 0x12f6c533 ^ TextDisplaySpawner.class.getName().hashCode();

    public TextDisplaySpawner(Logger logger) { this.logger=logger; }

    /**
     * Returns null for a null or offline player or when DisplayNms is not ready. The display gets
     * a fresh random UUID, separate from the player's own, and is placed at the player's current
     * location. Its interpolation and teleport durations are zeroed so later updates are not
     * interpolated.
     */
    public HologramLabel createDisplay(Player player) {
        if (player==null||!player.isOnline()) return null;
        if (!DisplayNms.isReady()) { logger.warning(warningText()); return null; }
        // LinkageError is caught as well as Exception, so a missing or mismatched member reached
        // through the helper also logs and yields null instead of propagating.
        try {
            UUID entityUuid = UUID.randomUUID();
            Location loc = player.getLocation();
            // The handle must exist before its id is read and its UUID and position are set; the
            // Bukkit view is taken only after that.
            Object handle = DisplayNms.newTextDisplay(player.getWorld());
            int entityId = DisplayNms.getEntityId(handle);
            DisplayNms.setUniqueId(handle, entityUuid);
            DisplayNms.setPosition(handle, loc.getX(), loc.getY(), loc.getZ());
            TextDisplay textDisplay = DisplayNms.asTextDisplay(handle);
            textDisplay.setInterpolationDuration(0); textDisplay.setInterpolationDelay(0); textDisplay.setTeleportDuration(0);
            // The label keeps the owner's UUID and entity id next to the display's own id, UUID,
            // raw handle and Bukkit view.
            return new HologramLabel(player.getUniqueId(), player.getEntityId(), entityId, entityUuid, handle, textDisplay);
        } catch (Exception | LinkageError e) { logger.log(Level.SEVERE, logPrefix()+player.getName(), e); return null; }
    }

/**
 * Each character is XORed with hashKey ^ (i*g) ^ (i>>s) ^ (n*k). For warningText's parameters
 * (g=8, s=3, k=27) at i=2 the mask is hashKey ^ 16 ^ 0 ^ (n*27). The returned ConstantCallSite
 * always yields the same decoded string.
 */
private static CallSite bootstrap(MethodHandles.Lookup lookup, String name, MethodType type, String d, int g, int s, int k) {
    char[] chars = d.toCharArray();
    int n = chars.length;
    int keyMix = n * k;

    for (int i = 0; i < n; i++) {
        int mix = hashKey ^ (i * g) ^ (i >> s) ^ keyMix;
        // The compound assignment narrows to char, so only the low 16 bits of mix change the
        // character.
        chars[i] ^= mix;
    }

    String decoded = new String(chars);
    MethodHandle fixed = MethodHandles.constant(String.class, decoded);
    return new ConstantCallSite(fixed); 
}

/**
 * On first call, builds the site with bootstrap parameters (8, 3, 27) and keeps it in slot 0. A
 * LinkageError from building is kept instead, and get() rethrows it now and on every later call.
 * invokeExact needs the exact ()String shape and the String cast to match the target.
 */
private static String warningText() { CallSiteCell actual = CallSiteCell.cells.get(0);
if (actual == null) {
	try { actual = CallSiteCell.keep(0, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", noArgStringType(), "", 8, 3, 27), null); } catch (LinkageError e) {actual = CallSiteCell.keep(0, null, e);}
} try { return (String) ((CallSite) actual.get()).getTarget().invokeExact(); } catch(Throwable t) { throw CallSiteCell.pass(t); } }

/**
 * Looks up bootstrap once and keeps the handle in slot 1. failure() turns a
 * ReflectiveOperationException into a matching LinkageError, so it is cached and rethrown like the
 * other slots.
 */
private static MethodHandle bootstrapHandle() { CallSiteCell actual = CallSiteCell.cells.get(1);
if (actual == null) {
	try { actual = CallSiteCell.keep(1, MethodHandles.lookup().findStatic(TextDisplaySpawner.class, "bootstrap", bootstrapType()), null); } catch (ReflectiveOperationException e) {actual = CallSiteCell.keep(1, null, CallSiteCell.failure(e));} catch (LinkageError e) {
	actual = CallSiteCell.keep(1, null, e);
}} return (MethodHandle) actual.get(); }

/**
 * Must match bootstrap's parameter list exactly, or findStatic throws NoSuchMethodException.
 */
private static MethodType bootstrapType() { Class<?>[] p = { MethodHandles.Lookup.class, String.class, MethodType.class, String.class, int.class, int.class, int.class };
return MethodType.methodType(CallSite.class, p); 
}

private static MethodType noArgStringType() { Class<?>[] p = {};
return MethodType.methodType(String.class, p); }

/**
 * Works like warningText but uses slot 2 and parameters (3, 2, 28); the result is put before the
 * player name in the SEVERE log.
 */
private static String logPrefix() { CallSiteCell actual = CallSiteCell.cells.get(2);
if (actual == null) {
	try { actual = CallSiteCell.keep(2, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", noArgStringType(), "", 3, 2, 28), null); } catch (LinkageError e) {actual = CallSiteCell.keep(2, null, e);
	}} try { return (String) ((CallSite) actual.get()).getTarget().invokeExact();
} catch(Throwable t) { throw CallSiteCell.pass(t); } }

/**
 * Holds either a computed value or the LinkageError raised while computing it.
 */
private static final class CallSiteCell {
    /**
     * Slots 0 and 2 hold the two call sites, and slot 1 holds the bootstrap handle.
     */
    static final AtomicReferenceArray<CallSiteCell> cells = new AtomicReferenceArray<CallSiteCell>(3);
    final Object value;
    final LinkageError error;
    CallSiteCell(Object value, LinkageError error) { this.value = value; this.error = error; }
    /**
     * compareAndSet installs only the first cell in a slot. A racing thread's cell is dropped, and
     * both threads return the winner, so all callers see one outcome.
     */
    static CallSiteCell keep(int index, Object value, LinkageError error) { cells.compareAndSet(index, null, new CallSiteCell(value, error)); return cells.get(index);
    }
    Object get() { if (error != null) throw error; return value; }
    /**
     * Rejects a result that is not a CallSite, or whose target type differs from args[2], the
     * requested MethodType. Non-Error failures are wrapped in BootstrapMethodError, and Errors
     * pass through unchanged.
     */
    static Object site(MethodHandle callback, Object... args) { try { Object produced = callback.invokeWithArguments(args); if (!(produced instanceof CallSite)) throw new ClassCastException();
    if (!((CallSite) produced).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
    return produced;
    } catch (Error error) {
    	throw error;
    } catch (Throwable throwable) { throw new BootstrapMethodError(throwable); }
    } static Object constant(MethodHandle bootstrapMethod, Object... args) { try { if (bootstrapMethod.type().parameterCount() < 2
    || bootstrapMethod.type().parameterType(0) != MethodHandles.Lookup.class ) {
    		throw new BootstrapMethodError();
    } else {
    	return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrapMethod.invokeWithArguments(args));
    }	} catch (Error err) { throw err; } catch (Throwable t) { throw new BootstrapMethodError(t);
    }} static LinkageError failure(ReflectiveOperationException ex) {
    	// Prefers an existing LinkageError cause. Otherwise it maps IllegalAccessException,
    	// NoSuchMethodException and NoSuchFieldException to their Error counterparts, defaulting
    	// to IncompatibleClassChangeError, and attaches the cause or the exception itself.
    	if (ex.getCause() instanceof LinkageError) return (LinkageError) ex.getCause();
    	LinkageError err = new IncompatibleClassChangeError(ex.getMessage());
    if (ex instanceof IllegalAccessException) { err = new IllegalAccessError(ex.getMessage());
    } if (ex instanceof NoSuchMethodException) { err = new NoSuchMethodError(ex.getMessage());
    } if (ex instanceof NoSuchFieldException) {
    	err = new NoSuchFieldError(ex.getMessage());
    } err.initCause(ex.getCause() == null ? ex : ex.getCause());
    return err; } 
    /**
     * The unchecked generic cast rethrows any Throwable unwrapped. The RuntimeException return
     * type only lets callers write throw pass(t).
     */
    @SuppressWarnings("unchecked") static <T extends Throwable> RuntimeException pass(Throwable t) throws T { throw (T) t; }
    }
}
