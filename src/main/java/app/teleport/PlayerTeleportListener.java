/*
 * Reschedules tracking after a completed, non-cancelled teleport. A move into another world first
 * hides the player from all viewers and then schedules the refresh. A move within the same world
 * only schedules the refresh.
 */
package app.teleport;

import org.bralevan.talberex.TalbeRexPlugin;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

public final class PlayerTeleportListener implements Listener {

    private final TalbeRexPlugin plugin;

    public PlayerTeleportListener(TalbeRexPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        Location from = event.getFrom();
        Location to = event.getTo();
        // When there is no destination there is nothing to refresh, so the handler stops.
        if (to == null) return;

        Player player = event.getPlayer();
        World fromWorld = from.getWorld();
        World toWorld = to.getWorld();

        // A null source world fails this test and is handled as a world change, so the hide step
        // runs too.
        if (fromWorld != null && fromWorld.equals(toWorld)) {
            // Same world - refresh tracking one tick later
            this.plugin.getTrackingManager().scheduleRefresh(player);
        } else {
            // Different world - stop tracking right away
            this.plugin.getTrackingManager().hideFromAllViewers(player);
            this.plugin.getTrackingManager().scheduleRefresh(player);
        }
    }
}
