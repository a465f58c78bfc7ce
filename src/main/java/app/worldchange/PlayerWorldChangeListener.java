/*
 * After a player changes world, hides them from all viewers, schedules a tracking refresh, and
 * asks the display manager to schedule their display.
 */
package app.worldchange;

import org.bralevan.talberex.TalbeRexPlugin;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;

public final class PlayerWorldChangeListener implements Listener {

    private final TalbeRexPlugin plugin;

    public PlayerWorldChangeListener(TalbeRexPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onChangedWorld(PlayerChangedWorldEvent event) {
        Player player = event.getPlayer();

        this.plugin.getTrackingManager().hideFromAllViewers(player);
        this.plugin.getTrackingManager().scheduleRefresh(player);
        // The two-tick delay matches the one the join handler waits before creating the display.
        this.plugin.getDisplayManager().scheduleDisplay(player, 2L);
    }
}
