/*
 * Keeps one hologram label per player, indexed by player UUID and by owner entity id, and ties its
 * creation, replacement and removal to the tracker and renderer. The spawner creates a label and
 * the renderer then draws it. Removal cancels any pending delayed refresh, hides the label from
 * all viewers, drops both index entries and deactivates it. Hidden and frozen flags live in
 * concurrent UUID sets, and the enabled flag gates creation, refresh and scheduling. The
 * constructor builds the renderer and registers itself with the tracker.
 */
package tracking;

import app.effect.LocationSender;

import app.passenger.PassengerSender;

import display.DisplayTracker;

import scheduler.GlobalRegions;

import display.TextDisplaySpawner;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import display.TextDisplayRenderer;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.bralevan.talberex.TalbeRexPlugin;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import app.model.HologramLabel;

public final class DisplayManager {
    private final TalbeRexPlugin plugin; private final TextDisplaySpawner displayFactory;
    private final DisplayTracker trackingManager; private final TextDisplayRenderer renderer;
    private final Map<UUID,HologramLabel> displaysByUuid = new ConcurrentHashMap<UUID,HologramLabel>();
    /**
     * Entries are removed with the two-argument remove, so only the matching label is dropped from
     * this index.
     */
    private final Map<Integer,HologramLabel> displaysByOwnerEntityId = new ConcurrentHashMap<Integer,HologramLabel>();
    /**
     * Holds at most one delayed refresh per player; cancelTask removes and cancels the old one
     * before a new one is stored.
     */
    private final Map<UUID,ScheduledTask> pendingTasks = new ConcurrentHashMap<UUID,ScheduledTask>();
    private final Set<UUID> hiddenPlayers = ConcurrentHashMap.newKeySet();
    private final Set<UUID> frozenPlayers = ConcurrentHashMap.newKeySet();
    /**
     * Volatile so an enable or disable made on one thread is seen by tasks running on region
     * threads.
     */
    private volatile boolean enabled;

   
    public DisplayManager(TalbeRexPlugin plugin, TextDisplaySpawner displayFactory, LocationSender displayPacketManager, PassengerSender passengerPacketManager, DisplayTracker trackingManager, Logger logger) {
        this.plugin=plugin; this.displayFactory=displayFactory; this.trackingManager=trackingManager;
        // The renderer gets this manager and the tracker's store, and the tracker gets a reference
        // back, so all three are linked from construction.
        renderer = new TextDisplayRenderer(plugin, this, displayPacketManager, trackingManager.getStore(), logger);
        trackingManager.setDisplayManager(this);
    }

    public void enable() { enabled=true; renderer.start(); }
    /**
     * Stops the renderer before clearAll, so rendering has stopped before labels are torn down.
     */
    public void disable() { enabled=false; renderer.stop(); clearAll(); }

    
    /**
     * Reuses the stored label only if it is active and its owner entity id equals the player's
     * current one. Otherwise the old label is removed and a new one spawned. Returns null when
     * disabled, when the player is offline, or when spawning fails.
     */
    public HologramLabel getOrCreateDisplay(Player p) {
        if (!enabled||p==null||!p.isOnline()) return null;
        UUID uid = p.getUniqueId(); HologramLabel e = displaysByUuid.get(uid);
        if (e!=null&&e.isActive()&&e.getOwnerEntityId()==p.getEntityId()) return e;
        if (e!=null) removeDisplay(p);
        HologramLabel created = displayFactory.createDisplay(p);
        // Both indexes are filled before the renderer runs for this player.
        if (created!=null) { displaysByUuid.put(uid,created); displaysByOwnerEntityId.put(created.getOwnerEntityId(),created); renderer.renderPlayer(p); }
        return created;
    }

    
    public HologramLabel getDisplay(Player p) { return p==null?null:displaysByUuid.get(p.getUniqueId()); }
    public HologramLabel getDisplayByUuid(UUID u) { return u==null?null:displaysByUuid.get(u); }
    /**
     * Inactive labels count as absent here, while getDisplay and getDisplayByUuid return whatever
     * is stored.
     */
    public HologramLabel getDisplayById(int ownerEntityId) { HologramLabel l=displaysByOwnerEntityId.get(ownerEntityId); return l!=null&&l.isActive()?l:null; }

    public void removeDisplay(Player p) {
        if (p==null) return;
        // The player is hidden from viewers before the label is dropped, and clearPlayer runs even
        // when no label was stored.
        UUID uid=p.getUniqueId(); cancelTask(uid); trackingManager.hideFromAllViewers(p);
        HologramLabel e=displaysByUuid.remove(uid);
        if (e!=null) { displaysByOwnerEntityId.remove(e.getOwnerEntityId(),e); e.deactivate(); }
        trackingManager.clearPlayer(p);
    }

  
    public void refreshDisplay(Player p) {
        if (!enabled||p==null||!p.isOnline()) return;
        // Full rebuild: removes the display, creates a new one, then updates the tracker.
        removeDisplay(p); getOrCreateDisplay(p); trackingManager.updatePlayer(p);
    }

    /**
     * d is the delay passed to runOnEntityDelayed. The task clears its own pending entry first and
     * skips offline players. The second callback also clears the entry, and a null task is not
     * recorded.
     */
    public void scheduleDisplay(Player p, long d) { if (!enabled||p==null) return;
    UUID uid=p.getUniqueId();
    cancelTask(uid);
    ScheduledTask task = GlobalRegions.runOnEntityDelayed(plugin,p,() -> { pendingTasks.remove(uid);
    if (!p.isOnline()) return; refreshDisplay(p); trackingManager.refreshPlayer(p); },() -> pendingTasks.remove(uid),d);
    if (task!=null) pendingTasks.put(uid,task); }

    /**
     * Clears only the pending task and the hidden and frozen flags; any display stays in place.
     */
    public void forgetPlayer(Player p) { if (p==null) return;
    UUID uid=p.getUniqueId(); cancelTask(uid); hiddenPlayers.remove(uid); frozenPlayers.remove(uid); }

    private void cancelTask(UUID uid) { ScheduledTask t=pendingTasks.remove(uid); if (t!=null&&!t.isCancelled()) t.cancel(); }

   
    public void refreshViewers(Player p) { if (!enabled||p==null) return; GlobalRegions.runOnEntity(plugin,p,() -> renderer.renderPlayer(p)); }

    public void relinkViewer(Player owner, Player viewer) { trackingManager.scheduleShow(owner,viewer); }
    public void unlinkViewer(Player owner, Player viewer) { trackingManager.scheduleHide(owner,viewer); }

    public boolean isHidden(UUID u) { return hiddenPlayers.contains(u); }
    public boolean isFrozen(UUID u) { return frozenPlayers.contains(u); }

    /**
     * Returns true when the player becomes visible again, and false when the player becomes hidden
     * or p is null.
     */
    public boolean toggleHidden(Player p) { if (p==null) return false;
    UUID uid=p.getUniqueId();
    if (hiddenPlayers.contains(uid)) { hiddenPlayers.remove(uid); trackingManager.updatePlayer(p); return true; }
    hiddenPlayers.add(uid); trackingManager.hideFromAllViewers(p); return false; }

    /**
     * Returns true only when the state actually changes. Freezing hides the player from all
     * viewers, and unfreezing updates the tracker.
     */
    public boolean setFrozen(Player p, boolean frozen) { if (p==null) return false;
    UUID uid=p.getUniqueId();
    if (frozen) { if (frozenPlayers.contains(uid)) return false; frozenPlayers.add(uid); trackingManager.hideFromAllViewers(p); return true; }
    if (!frozenPlayers.contains(uid)) return false; frozenPlayers.remove(uid); trackingManager.updatePlayer(p); return true; }

    
    /**
     * Tasks are cancelled first so none rebuilds a display during teardown. Online players go
     * through removeDisplay, and labels still left, such as those of offline players, are
     * deactivated before both indexes and the tracker store are cleared.
     */
    public void clearAll() { for (ScheduledTask t : pendingTasks.values()) { if (t!=null&&!t.isCancelled()) t.cancel(); }
    pendingTasks.clear();
    for (Player p : Bukkit.getOnlinePlayers()) removeDisplay(p);
    for (HologramLabel e : displaysByUuid.values()) e.deactivate();
    displaysByUuid.clear(); displaysByOwnerEntityId.clear(); trackingManager.getStore().clear(); }

    public DisplayTracker getTrackingManager() { return trackingManager; }
    public TextDisplayRenderer getRenderer() { return renderer; }
    public boolean isEnabled() { return enabled; }
}
