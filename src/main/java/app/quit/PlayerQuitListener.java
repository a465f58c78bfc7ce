/*
 * When a player quits, clears what the plugin holds for them: tracking state, their display and
 * display records, and name tag suppression. It also removes the Netty pipeline injection and the
 * Lunar bridge's per-player data.
 */
package app.quit;

import nametag.LunarNametagBridge;

import org.bralevan.talberex.TalbeRexPlugin;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public final class PlayerQuitListener implements Listener {

    private final TalbeRexPlugin plugin;

    public PlayerQuitListener(TalbeRexPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();

        // Runs at monitor priority, so the teardown happens after other quit handlers.
        this.plugin.getTrackingManager().forgetPlayer(player);
        this.plugin.getDisplayManager().removeDisplay(player);
        this.plugin.getDisplayManager().forgetPlayer(player);
        this.plugin.getNameTagSuppressionManager().showNameTag(player);
        this.plugin.getNettyPipelineManager().uninject(player);
        LunarNametagBridge.forgetPlayer(player);
    }
}
