/*
 * Listens for player deaths at monitor priority, which runs after the other priorities, and asks
 * the plugin's tracking manager to hide the dead player from every viewer.
 */
package app.death;

import org.bralevan.talberex.TalbeRexPlugin;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public final class PlayerDeathListener implements Listener {

    private final TalbeRexPlugin plugin;

    public PlayerDeathListener(TalbeRexPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        this.plugin.getTrackingManager().hideFromAllViewers(player);
    }
}
