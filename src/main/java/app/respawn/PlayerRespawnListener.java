package app.respawn;

import org.bralevan.talberex.TalbeRexPlugin;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

public final class PlayerRespawnListener implements Listener {

    private final TalbeRexPlugin plugin;

    public PlayerRespawnListener(TalbeRexPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        // Same two-tick delay as the join setup; the delay is handed to scheduleDisplay rather
        // than scheduled here.
        this.plugin.getDisplayManager().scheduleDisplay(player, 2L);
    }
}
