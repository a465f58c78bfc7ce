/*
 * Prepares each joining player in two stages. A lowest-priority handler injects the Netty pipeline
 * right away. A monitor handler then schedules the rest two ticks later on the player's scheduler:
 * it injects again, creates a display if none exists, refreshes and updates tracking, and may hide
 * the name tag. Channel registrations are passed to the Lunar bridge for its handshake.
 */
package app.join;

import nametag.LunarNametagBridge;
import scheduler.GlobalRegions;

import org.bralevan.talberex.TalbeRexPlugin;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRegisterChannelEvent;

public final class PlayerJoinListener implements Listener {

    private final TalbeRexPlugin plugin;

    public PlayerJoinListener(TalbeRexPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerJoinSetup(PlayerJoinEvent event) {
        this.plugin.getNettyPipelineManager().inject(event.getPlayer());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onChannelRegistered(PlayerRegisterChannelEvent event) {
        LunarNametagBridge.onHandshake(event.getPlayer(), event.getChannel());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerJoinDelayed(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // The task checks isOnline because the player may leave during the two ticks, and its
        // inject call runs after every join handler has finished.
        GlobalRegions.runOnEntityDelayed(this.plugin, player, () -> {
            if (!player.isOnline()) return;

            this.plugin.getNettyPipelineManager().inject(player);

            this.plugin.getDisplayManager().getOrCreateDisplay(player);
            this.plugin.getTrackingManager().refreshPlayer(player);
            this.plugin.getTrackingManager().updatePlayer(player);

            // The name tag is hidden only when the fade-out setting is on.
            if (this.plugin.getConfigManager().isFadeOut()) {
                this.plugin.getNameTagSuppressionManager().hideNameTag(player);
            }
        }, null, 2L);
    }
}
