/*
 * Tracks, per viewer, whether a player's label entity has been sent to that viewer's client,
 * sending spawn, data and passenger packets when the owner may be shown and is close enough, and
 * removal packets otherwise. Work runs as entity-bound tasks through GlobalRegions.runOnEntity: a
 * show first runs on the owner's task to gather a DisplaySnapshot of world, coordinates, passenger
 * ids and a prebuilt data packet, then hands it to a task on the viewer's side that checks range
 * and sends. ViewStore holds one session per viewer and owner pair with the entity id and a shown
 * flag; a show writes it only after every send succeeded, and a hide removes it. Permission names
 * and a log message come from static methods that build and cache a constant CallSite in a shared
 * seven-slot array. setDisplayManager must be called before any display can be shown.
 */
package display;

import modules.ModuleType;

import app.effect.LocationSender;

import app.passenger.PassengerSender;

import store.ViewStore;

import scheduler.GlobalRegions;

import tracking.DisplayManager;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.logging.Logger;

import org.bralevan.talberex.TalbeRexPlugin;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;

import vanish.VanishDetector;

import app.model.HologramLabel;

/**
 * Core tracking engine for managing display visibility per viewer.
 */
public final class DisplayTracker {
    
    /**
     * Supplies the configuration, module flags and the owner for every scheduled task.
     */
    private final TalbeRexPlugin plugin;
    private final ViewStore store;
    private final LocationSender packets;
    private final PassengerSender mounts;
    private final Logger logger;
    /**
     * Not final and null until setDisplayManager runs; refreshViewer and canShowDisplayOf both
     * handle the null case.
     */
    private DisplayManager displayManager;

    public DisplayTracker(
            TalbeRexPlugin plugin,
            ViewStore store,
            LocationSender packets,
            PassengerSender mounts,
            Logger logger) {
        this.plugin = plugin;
        this.store = store;
        this.packets = packets;
        this.mounts = mounts;
        this.logger = logger;
    }

    public void setDisplayManager(DisplayManager displayManager) {
        this.displayManager = displayManager;
    }

    public ViewStore getStore() {
        return store;
    }

    // ===========================================
    // Show Display
    // ===========================================

    public void scheduleShow(Player displayOwner, Player viewer) {
        if (displayOwner == null || viewer == null) {
            return;
        }
        
        // Only the UUID is captured, so refreshViewer looks the viewer up again when the task runs
        // instead of holding a possibly stale Player.
        UUID viewerUuid = viewer.getUniqueId();
        // Runs on the owner's entity task because the next steps read the owner's location, game
        // mode and tracked-by set.
        GlobalRegions.runOnEntity(plugin, displayOwner, () -> refreshViewer(displayOwner, viewerUuid));
    }

    private void refreshViewer(Player owner, UUID viewerUuid) {
        UUID ownerUuid = owner.getUniqueId();
        // A player viewing their own label skips the tracked-by test below.
        boolean isSelf = ownerUuid.equals(viewerUuid);
        
        // When the owner may not be shown, or the viewer is neither the owner nor tracking the
        // owner, any existing session is dropped and a removal is sent if needed.
        if (!canShowDisplayOf(owner) || !(isSelf || isTrackedBy(owner, viewerUuid))) {
            hideFromViewer(ownerUuid, viewerUuid);
            return;
        }
        // displayManager is set after construction through setDisplayManager, so refreshes before
        // then only log a warning.
        if (displayManager == null) {
            logger.warning(decodeString0());
            return;
        }
        
        HologramLabel display = displayManager.getOrCreateDisplay(owner);
        // A missing or inactive display returns without hiding, so an existing session for this
        // pair is left as it is.
        if (display == null || !display.isActive()) {
            return;
        }

        var loc = owner.getLocation();
        int[] passengerIds = mounts.collectIds(owner, display.getEntityId());
        // The data packet is built once on the owner's side and the same object is sent to the
        // viewer later.
        Object metadataPacket = packets.buildDataPacket(display);

        if (metadataPacket == null) {
            return;
        }

        // Coordinates are copied as plain doubles so the viewer task never has to read the owner's
        // state.
        DisplaySnapshot snapshot = new DisplaySnapshot(
                ownerUuid, owner.getWorld().getUID(),
                loc.getX(), loc.getY(), loc.getZ(),
                owner.getEntityId(), passengerIds,
                display, metadataPacket
        );

        // The viewer may have gone offline since scheduling; getPlayer then returns null and
        // nothing is sent.
        Player viewer = Bukkit.getPlayer(viewerUuid);
        if (viewer != null) {
            // A second hop moves the sending onto the viewer's entity task.
            GlobalRegions.runOnEntity(plugin, viewer, () -> showDisplay(viewer, snapshot));
        }
    }

    /**
     * Sends in a fixed order, spawn, then data, then passengers, and records the session only when
     * all three succeed.
     */
    private void showDisplay(Player viewer, DisplaySnapshot snapshot) {
        UUID viewerUuid = viewer.getUniqueId();
        
        // The range test runs again here because the viewer may have moved or lost permission
        // since the owner task ran; failing it removes any session.
        if (!isInRange(viewer, snapshot)) {
            hideDisplay(snapshot.targetUuid(), viewer);
            return;
        }

        var session = store.find(viewerUuid, snapshot.targetUuid());
        // An already shown pair returns at once, so repeated scheduleShow calls never send a
        // second spawn.
        if (session != null && session.isShown()) {
            return;
        }

        // The viewer's world is used; isInRange has already required it to have the snapshot's
        // world UID.
        Location displayLoc = new Location(
                viewer.getWorld(),
                snapshot.x(), snapshot.y(), snapshot.z()
        );

        var display = snapshot.display();
        // A failed spawn leaves no session, so a later refresh will try again.
        if (!packets.sendSpawn(viewer, display, displayLoc)) {
            return;
        }
        // If the data packet fails, the passenger send is skipped by short-circuit; either failure
        // removes the spawned entity so the client is not left with a half-built one.
        if (!packets.sendPacket(viewer, snapshot.metadataPacket())
                || !mounts.sendEntityIds(viewer, snapshot.vehicleEntityId(), snapshot.passengerIds())) {
            packets.sendRemove(viewer, display);
            return;
        }

        // The session's entity id and shown flag are set before commit, which later lets
        // hideDisplay send the matching removal.
        var newSession = store.findOrCreate(viewerUuid, snapshot.targetUuid());
        newSession.setEntityId(display.getEntityId());
        newSession.setShown(true);
        store.commit(viewerUuid, snapshot.targetUuid());
    }

    /**
     * Returns false at the first failing rule: offline or dead, game mode against config flags,
     * disabled world, missing permission, frozen or hidden, then vanish.
     */
    private boolean canShowDisplayOf(Player owner) {
        if (!owner.isOnline() || owner.isDead()) {
            return false;
        }

        var mode = owner.getGameMode();
        var config = plugin.getConfigManager();
        
        // When isShowTitles is on, spectators are excluded; when isShowShadows is on, creative
        // players are excluded.
        if (config.isShowTitles() && mode == GameMode.SPECTATOR) return false;
        if (config.isShowShadows() && mode == GameMode.CREATIVE) return false;
        // Disabled worlds are matched by world name, not UID.
        if (config.getDisabledWorlds().contains(owner.getWorld().getName())) return false;
        if (!owner.hasPermission(decodeString1())) return false;
        
        UUID ownerUuid = owner.getUniqueId();
        // displayManager may still be null here; in that case frozen and hidden states are not
        // checked.
        if (displayManager != null && (displayManager.isFrozen(ownerUuid) || displayManager.isHidden(ownerUuid))) {
            return false;
        }
        
        // Vanish only counts when the VANISH module is enabled and isShowOutlines is on.
        if (plugin.isModuleEnabled(ModuleType.VANISH)
                && config.isShowOutlines() && VanishDetector.isVanished(owner)) {
            return false;
        }
        
        return true;
    }

    /**
     * Besides distance, this requires an online viewer, an active display, the right permission
     * and the same world.
     */
    private boolean isInRange(Player viewer, DisplaySnapshot snapshot) {
        if (!viewer.isOnline() || !snapshot.display().isActive()) {
            return false;
        }

        boolean isSelf = viewer.getUniqueId().equals(snapshot.targetUuid());
        if (isSelf) {
            // Self-viewing also requires isShowNames.
            if (!plugin.getConfigManager().isShowNames()) return false;
            if (!hasViewPermission(viewer, true)) return false;
        } else {
            if (!hasViewPermission(viewer, false)) return false;
        }

        if (!viewer.getWorld().getUID().equals(snapshot.worldUuid())) {
            return false;
        }

        // Compares squared distance to the squared range, which avoids a square root; with range
        // 16 the limit is 256, so an offset of (10, 0, 12) gives 244 and is in range, while (12,
        // 0, 12) gives 288 and is not.
        double dx = viewer.getX() - snapshot.x();
        double dy = viewer.getY() - snapshot.y();
        double dz = viewer.getZ() - snapshot.z();
        double distanceSq = dx * dx + dy * dy + dz * dz;
        double range = plugin.getConfigManager().getMaxWidth();
        
        return distanceSq <= range * range;
    }

    /**
     * Either of the first two permissions grants viewing in both cases; otherwise one permission
     * is needed for self-viewing and a different one for viewing others.
     */
    private boolean hasViewPermission(Player viewer, boolean isSelf) {
        if (viewer.hasPermission(decodeString2()) 
                || viewer.hasPermission(decodeString3())) {
            return true;
        }
        
        return isSelf 
            ? viewer.hasPermission(decodeString4())
            : viewer.hasPermission(decodeString5());
    }

    private boolean isTrackedBy(Player owner, UUID viewerUuid) {
        // Scans the owner's tracked-by collection linearly for a matching UUID.
        return owner.getTrackedBy().stream()
            .anyMatch(p -> p.getUniqueId().equals(viewerUuid));
    }

    /**
     * Schedules hiding the display for a specific viewer.
     */
    public void scheduleHide(Player displayOwner, Player viewer) {
        if (displayOwner == null || viewer == null) {
            return;
        }
        
        scheduleHideFor(displayOwner.getUniqueId(), viewer);
    }

    /**
     * Runs on the viewer's task because hideDisplay may send a packet to that viewer.
     */
    private void scheduleHideFor(UUID ownerUuid, Player viewer) {
        GlobalRegions.runOnEntity(plugin, viewer, () -> hideDisplay(ownerUuid, viewer));
    }

    /**
     * The session is removed in every case; a removal packet is sent only when it was shown, the
     * viewer is online and the stored entity id is positive.
     */
    private void hideDisplay(UUID ownerUuid, Player viewer) {
        UUID viewerUuid = viewer.getUniqueId();
        
        var session = store.find(viewerUuid, ownerUuid);
        if (session != null && session.isShown()) {
            int entityId = session.getEntityId();
            store.remove(viewerUuid, ownerUuid);
            
            if (viewer.isOnline() && entityId > 0) {
                packets.sendRemove(viewer, entityId);
            }
        } else {
            store.remove(viewerUuid, ownerUuid);
        }
    }

    /**
     * An offline viewer has no entity to schedule on, so their store entry is dropped at once on
     * the calling thread.
     */
    private void hideFromViewer(UUID ownerUuid, UUID viewerUuid) {
        Player viewer = Bukkit.getPlayer(viewerUuid);
        if (viewer != null) {
            scheduleHideFor(ownerUuid, viewer);
        } else {
            store.remove(viewerUuid, ownerUuid);
        }
    }

    // ===========================================
    // Bulk Operations
    // ===========================================

    /**
     * Hides a player's display from all of its current viewers.
     */
    public void hideFromAllViewers(Player owner) {
        if (owner == null) return;
        UUID ownerUuid = owner.getUniqueId();
        
        // The loop iterates over a copy because hideFromViewer can remove store entries while it
        // runs.
        for (UUID viewerUuid : new HashSet<>(store.getViewersOf(ownerUuid))) {
            hideFromViewer(ownerUuid, viewerUuid);
        }
    }

    /**
     * Forgets all data about a player.
     */
    public void forgetPlayer(Player player) {
        // Unlike clearPlayer, this sends no removal packets and runs on the calling thread; it
        // drops every session where the player is the viewer, then calls removeAll for the player.
        if (player == null) return;
        
        UUID uuid = player.getUniqueId();
        for (UUID target : new HashSet<>(store.getTargetsOf(uuid))) {
            store.remove(uuid, target);
        }
        store.removeAll(uuid);
    }

    public void clearPlayer(Player player) {
        if (player == null) return;
        
        // Runs on the player's task and hides every display the player currently sees, sending
        // removals while they are online.
        GlobalRegions.runOnEntity(plugin, player, () -> {
            UUID uuid = player.getUniqueId();
            for (UUID target : new HashSet<>(store.getTargetsOf(uuid))) {
                hideDisplay(target, player);
            }
            store.removeAll(uuid);
        });
    }

    public void refreshPlayer(Player player) {
        if (player == null) return;
        GlobalRegions.runOnEntity(plugin, player, () -> refreshPlayerNow(player));
    }

    /**
     * First hides displays of owners who are no longer online, then shows or hides the player's
     * own label depending on isShowNames.
     */
    private void refreshPlayerNow(Player player) {
        if (!player.isOnline()) return;
        
        UUID uuid = player.getUniqueId();
        
        for (UUID target : new HashSet<>(store.getTargetsOf(uuid))) {
            if (Bukkit.getPlayer(target) == null) {
                hideDisplay(target, player);
            }
        }
        
        if (plugin.getConfigManager().isShowNames()) {
            scheduleShow(player, player);
        } else {
            hideDisplay(uuid, player);
        }
    }

    public void updatePlayer(Player player) {
        if (player == null) return;
        GlobalRegions.runOnEntity(plugin, player, () -> updateViewers(player));
    }

    /**
     * Builds the set of viewers who should see the label, hides it from stored viewers outside
     * that set, then schedules a show for each one in it.
     */
    private void updateViewers(Player player) {
        // A player who is offline or whose display may no longer be shown has it hidden from every
        // current viewer.
        if (!player.isOnline() || !canShowDisplayOf(player)) {
            hideFromAllViewers(player);
            return;
        }
        
        UUID playerUuid = player.getUniqueId();
        Set<UUID> shouldSee = new HashSet<>();
        
        for (Player viewer : player.getTrackedBy()) {
            shouldSee.add(viewer.getUniqueId());
        }
        
        // The owner counts as a viewer of their own label only when isShowNames is on.
        if (plugin.getConfigManager().isShowNames()) {
            shouldSee.add(playerUuid);
        }
        
        Set<UUID> currentViewers = new HashSet<>(store.getViewersOf(playerUuid));
        
        for (UUID viewerUuid : currentViewers) {
            if (!shouldSee.contains(viewerUuid)) {
                hideFromViewer(playerUuid, viewerUuid);
            }
        }
        
        // Shows are scheduled for viewers who already have the label as well; showDisplay returns
        // early for those.
        for (UUID viewerUuid : shouldSee) {
            Player viewer = Bukkit.getPlayer(viewerUuid);
            if (viewer != null) {
                scheduleShow(player, viewer);
            }
        }
    }

    /**
     * Refreshes the player's tracking one tick later, after a teleport or a world change.
     */
    public void scheduleRefresh(Player player) {
        // Runs one tick (1L) later on the player's task; updatePlayer covers the other viewers and
        // refreshPlayer covers stale targets and the player's own view.
        GlobalRegions.runOnEntityDelayed(plugin, player, () -> {
            if (!player.isOnline()) return;
            updatePlayer(player);
            refreshPlayer(player);
        }, null, 1L);
    }

    /**
     * Drops the sessions whose viewer or owner is no longer online.
     */
    public void cleanup() {
        // The predicate counts a UUID as online when Bukkit.getPlayer finds it.
        store.retainOnline(uuid -> Bukkit.getPlayer(uuid) != null);
    }

    public void updateAllPlayers() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Each online player gets a separate task on their own entity.
            GlobalRegions.runOnEntity(plugin, player, () -> updateViewers(player));
        }
    }

    /**
     * Everything the viewer task needs, gathered on the owner's task; targetUuid is the owner and
     * vehicleEntityId is the owner's entity id.
     */
    private record DisplaySnapshot(
            UUID targetUuid, UUID worldUuid, double x, double y, double z,
            int vehicleEntityId, int[] passengerIds, HologramLabel display,
            Object metadataPacket
    ) {}

    /**
     * Holds either a resolved value or a LinkageError for one slot, so a failed lookup throws the
     * same error on every later call instead of being retried.
     */
    private static final class CallSiteLinker {
		/**
		 * Seven slots, indexed 0 to 6 by the key constants in the methods below.
		 */
		static final AtomicReferenceArray<CallSiteLinker> cells = new AtomicReferenceArray<>(7);
		final Object value;
		final LinkageError error;

		CallSiteLinker(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static CallSiteLinker keep(int cell, Object value, LinkageError error) {
			// compareAndSet fills only an empty slot, so when two threads resolve at once the
			// first stored result wins and both return it.
			cells.compareAndSet(cell, null, new CallSiteLinker(value, error));
			return cells.get(cell);
		}

		/**
		 * Throws the stored error instead of returning when resolution failed.
		 */
		Object get() {
			if (this.error != null) {
				throw this.error;
			}
			return this.value;
		}

		/**
		 * arguments[2] must be the expected MethodType; the bootstrap result must be a CallSite
		 * whose target has exactly that type.
		 */
		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object made = bootstrap.invokeWithArguments(arguments);
				if (!(made instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return made;
			}
			catch (Error e) {
				throw e;
			}
			catch (Throwable e) {
				throw new BootstrapMethodError(e);
			}
		}

		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				// Requires a bootstrap taking at least two parameters with a Lookup first; the
				// result is passed through identity on the class in arguments[2], which casts it
				// to that class.
				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			}
			catch (Error e) {
				throw e;
			}
			catch (Throwable e) {
				throw new BootstrapMethodError(e);
			}
		}

		/**
		 * A LinkageError already set as the cause is returned as is; otherwise the exception kind
		 * picks the error, with IncompatibleClassChangeError as the default.
		 */
		static LinkageError failure(ReflectiveOperationException cause) {
			if (cause.getCause() instanceof LinkageError) {
				return (LinkageError)cause.getCause();
			}
			LinkageError e = new IncompatibleClassChangeError(cause.getMessage());
			if (cause instanceof IllegalAccessException) {
				e = new IllegalAccessError(cause.getMessage());
			}
			if (cause instanceof NoSuchMethodException) {
				e = new NoSuchMethodError(cause.getMessage());
			}
			if (cause instanceof NoSuchFieldException) {
				e = new NoSuchFieldError(cause.getMessage());
			}
			// The new error's cause is the underlying cause, or the reflective exception when it
			// has none.
			e.initCause(cause.getCause() == null ? cause : cause.getCause());
			return e;
		}

		/**
		 * The unchecked generic cast lets any throwable, checked or not, escape without a throws
		 * clause; callers write throw pass(t) so the compiler sees the method end.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
			throw (T)thrown;
		}
	}


	// Bootstrap looked up by its name "a"; decodes the string argument into a constant call site.
	private static CallSite a(MethodHandles.Lookup callerLookup, String name, MethodType type, String encoded, int i, int j, int k) {
		// Each char is XORed with xorKey, index * i, index >> j and length * k; shifts and
		// products bind tighter than XOR, and only the low 16 bits reach the char.
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		// For the 21-char argument of decodeString1, with k of 3, mix is 63 for every index.
		int mix = length * k;
		for (int index = 0; index < length; index++) {
			chars[index] ^= xorKey ^ index * i ^ index >> j ^ mix;
		}
		return typeInit(new String(chars));
	}

    // Key is derived from the class's original name.
    private static int xorKey = (9415+32513) ^ 0x5440cb41 ^ ("bj.bp_2".hashCode());
    
    /**
     * The target returns the same String on every call, so each string is built once per slot.
     */
    private static CallSite typeInit(String data) {
        return new ConstantCallSite(MethodHandles.constant(String.class, data));
    }


    /**
     * Slot 0; the first call builds the call site, and every later call reuses the cached site or
     * rethrows the cached error.
     */
    private static String decodeString0() {
        int key = 0;
    	// Two threads that both see an empty slot both resolve it; keep makes them share the first
    	// stored result.
    	CallSiteLinker link = CallSiteLinker.cells.get(key);
        if (link == null) {
            try {
				// The arguments arrive at a in order: lookup, the name "_", a no-argument String
				// type, the encoded text, then i, j and k.
				link = CallSiteLinker.keep(key, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgStringType() , "\u8a76\u8a66\u8a41\u8a5c\u8a41\u8a76\u8a62\u8a1b\u8a11\u8a16\u8a30\u8a1e\u8a75\u8ae1\u8ace\u8a9b\u8afe\u8ae2\u8ab9\u8ae3\u8a90\u8a9a\u8a95\u8aae\u8afd\u8aba\u8b46\u8b50\u8b41\u8b7d\u8b60\u8b69\u8b4d\u8b12\u8b17\u8b53\u8b21\u8b36\u8b22\u8bdb\u8bd1\u8bd6\u8bf0\u8bb9\u8bb5\u8bab\u8b88\u8b88\u8bbd\u8bab\u8bb8\u8baa\u8868\u885e\u885f\u886a\u887a\u8872\u881b\u8843\u881b\u8820\u8861\u883e\u88df\u88d2\u8859\u8892\u88ed\u88f0\u88f9\u8889\u8895\u8897\u88a4\u88ab\u88ae\u894f\u8944\u8955\u8922", 0xa, 0x6, 0x10), null);
			}
			catch (LinkageError error) {
				link = CallSiteLinker.keep(key, null, error);
			}
        }
        try {
        	// invokeExact needs the String cast so the call type matches the target's no-argument
        	// String type exactly.
        	return (String)((CallSite)link.get()).getTarget().invokeExact();
        }
        catch (Throwable t) {
			throw CallSiteLinker.pass(t);
        } 
	}
    
    /**
     * Slot 1; resolves the static method a with bootstrapType, turning reflective failures into
     * LinkageErrors that are cached like any other result.
     */
    private static MethodHandle bootstrapHandle() {
        int key = 1;
    	CallSiteLinker link = CallSiteLinker.cells.get(key);
        if (link == null) {
            try {
				link = CallSiteLinker.keep(key, MethodHandles.lookup().findStatic(DisplayTracker.class, "a", bootstrapType()), null);
			}
			catch (ReflectiveOperationException re) {
				link = CallSiteLinker.keep(key, null, CallSiteLinker.failure(re));
			}
			catch (LinkageError error) {
				link = CallSiteLinker.keep(key, null, error);
			}
        }
        return (MethodHandle)link.get();
    }
    
    /**
     * Must match a's parameter list exactly, otherwise findStatic fails and that failure is
     * cached.
     */
    private static MethodType bootstrapType() {
    	Class<?>[] args = new Class[]{
    		MethodHandles.Lookup.class, String.class, MethodType.class, String.class, int.class, int.class, int.class
    	};
    	return MethodType.methodType(CallSite.class, args);
    }
    
    /**
     * Passed to site as arguments[2], so it is also the type the built call site is checked
     * against.
     */
    private static MethodType noArgStringType() {
    	Class<?>[] args = new Class[]{};
    	return MethodType.methodType(String.class, args);
    }

    /**
     * Slot 2; canShowDisplayOf uses this as the permission the owner needs.
     */
    private static String decodeString1() {
        int key = 2;
    	CallSiteLinker link = CallSiteLinker.cells.get(key);
        if (link == null) {
            try {
				link = CallSiteLinker.keep(key, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgStringType() , "\u8f63\u8f79\u8f6b\u8f6f\u8f67\u8f7e\u8f60\u8f7b\u8f7b\u8f60\u8f32\u8f53\u8f4a\u8f44\u8f51\u8f4a\u8f40\u8f1f\u8f41\u8f48\u8f5b", 0x3, 0x5, 0x3), null);
			}
			catch (LinkageError error) {
				link = CallSiteLinker.keep(key, null, error);
			}
        }
        try {
        	return (String)((CallSite)link.get()).getTarget().invokeExact();
        }
        catch (Throwable t) {
			throw CallSiteLinker.pass(t);
        } 
	}

    /**
     * Slot 3; one of the two permissions that let hasViewPermission grant viewing in both cases.
     */
    private static String decodeString2() {
        int key = 3;
    	CallSiteLinker link = CallSiteLinker.cells.get(key);
        if (link == null) {
            try {
				link = CallSiteLinker.keep(key, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgStringType() , "\u8e8c\u8e97\u8e87\u8e8e\u8e8e\u8e96\u8e92\u8e8c\u8e98\u8e82\u8ed2\u8e9f\u8e97\u8e9c\u8e9f\u8e9a", 0x2, 0x1, 0x1d), null);
			}
			catch (LinkageError error) {
				link = CallSiteLinker.keep(key, null, error);
			}
        }
        try {
        	return (String)((CallSite)link.get()).getTarget().invokeExact();
        }
        catch (Throwable t) {
			throw CallSiteLinker.pass(t);
        } 
	}

    /**
     * Slot 4; the second of those two permissions.
     */
    private static String decodeString3() {
        int key = 4;
    	CallSiteLinker link = CallSiteLinker.cells.get(key);
        if (link == null) {
            try {
				link = CallSiteLinker.keep(key, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgStringType() , "\u8d7e\u8d66\u8d72\u8d78\u8d72\u8d69\u8d69\u8d74\u8d77\u8d6e\u8d3a\u8d65\u8d7e\u8d72\u8d69\u8d74\u8d7f\u8d22\u8d7c\u8d6b\u8d6c", 0x1, 0x3, 0x1a), null);
			}
			catch (LinkageError error) {
				link = CallSiteLinker.keep(key, null, error);
			}
        }
        try {
        	return (String)((CallSite)link.get()).getTarget().invokeExact();
        }
        catch (Throwable t) {
			throw CallSiteLinker.pass(t);
        } 
	}

    /**
     * Slot 5; checked by hasViewPermission for a player viewing their own label.
     */
    private static String decodeString4() {
        int key = 5;
    	CallSiteLinker link = CallSiteLinker.cells.get(key);
        if (link == null) {
            try {
				link = CallSiteLinker.keep(key, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgStringType() , "\u8e64\u8e7e\u8e6c\u8e68\u8e60\u8e79\u8e67\u8e7c\u8e7c\u8e67\u8e35\u8e54\u8e4d\u8e43\u8e56\u8e4d\u8e47\u8e18\u8e40\u8e59\u8e5c\u8e14\u8e34\u8e25\u8e21\u8e28", 0x3, 0x5, 0xc), null);
			}
			catch (LinkageError error) {
				link = CallSiteLinker.keep(key, null, error);
			}
        }
        try {
        	return (String)((CallSite)link.get()).getTarget().invokeExact();
        }
        catch (Throwable t) {
			throw CallSiteLinker.pass(t);
        } 
	}

    /**
     * Slot 6; checked by hasViewPermission for viewing another player's label.
     */
    private static String decodeString5() {
        int key = 6;
    	CallSiteLinker link = CallSiteLinker.cells.get(key);
        if (link == null) {
            try {
				link = CallSiteLinker.keep(key, CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(), "_", noArgStringType() , "\u8f40\u8f57\u8f52\u8f6f\u8f70\u8f14\u8f05\u8f2f\u8f30\u8f26\u8f83\u8fcb\u8fe5\u8ff6\u8f9c\u8f96\u8fb2\u8fe0\u8faf\u8e4f\u8e5d\u8e28\u8e7b\u8e16\u8e18\u8e1b\u8e3e\u8e29", 0xe, 0x4, 0x1), null);
			}
			catch (LinkageError error) {
				link = CallSiteLinker.keep(key, null, error);
			}
        }
        try {
        	return (String)((CallSite)link.get()).getTarget().invokeExact();
        }
        catch (Throwable t) {
			throw CallSiteLinker.pass(t);
        } 
	}
}
