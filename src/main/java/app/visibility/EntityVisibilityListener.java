/*
 * Turns server visibility and player-state events into tracking and display updates. Track and
 * show events queue a show of the tracked player for the viewer one tick later, while untrack and
 * hide events queue a hide at once. Game mode, sneak and invisibility changes re-check the player
 * a tick later; the sneak and invisibility paths run only when their config flag is on. Each
 * delayed task runs through GlobalRegions on the given entity's scheduler and stops early if a
 * player it needs has gone offline.
 */
package app.visibility;

import scheduler.GlobalRegions;

import io.papermc.paper.event.player.PlayerTrackEntityEvent;
import io.papermc.paper.event.player.PlayerUntrackEntityEvent;

import org.bralevan.talberex.TalbeRexPlugin;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerHideEntityEvent;
import org.bukkit.event.player.PlayerShowEntityEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.potion.PotionEffectType;

import vanish.VanishDetector;

public final class EntityVisibilityListener implements Listener {

    private final TalbeRexPlugin plugin;

    public EntityVisibilityListener(TalbeRexPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onTrackEntity(PlayerTrackEntityEvent event) {
        // Only player entities are handled; any other tracked entity returns early.
        if (!(event.getEntity() instanceof Player tracked)) return;
        Player viewer = event.getPlayer();

        // Run one tick later on the viewer's scheduler
        GlobalRegions.runOnEntityDelayed(this.plugin, viewer, () -> {
            // Either player may disconnect within the tick, so both are checked before the show is
            // queued.
            if (!viewer.isOnline() || !tracked.isOnline()) return;
            this.plugin.getTrackingManager().scheduleShow(tracked, viewer);
        }, null, 1L);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onUntrackEntity(PlayerUntrackEntityEvent event) {
        if (!(event.getEntity() instanceof Player tracked)) return;
        // Unlike a show, a hide is queued immediately, without the one-tick delay.
        this.plugin.getTrackingManager().scheduleHide(tracked, event.getPlayer());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onHideEntity(PlayerHideEntityEvent event) {
        if (!(event.getEntity() instanceof Player tracked)) return;
        this.plugin.getTrackingManager().scheduleHide(tracked, event.getPlayer());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onShowEntity(PlayerShowEntityEvent event) {
        if (!(event.getEntity() instanceof Player tracked)) return;
        Player viewer = event.getPlayer();

        GlobalRegions.runOnEntityDelayed(this.plugin, viewer, () -> {
            if (!viewer.isOnline() || !tracked.isOnline()) return;
            this.plugin.getTrackingManager().scheduleShow(tracked, viewer);
        }, null, 1L);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onGameModeChange(PlayerGameModeChangeEvent event) {
        Player player = event.getPlayer();
        // The new mode is captured now because the event fires before the change is applied, and
        // the task uses this value.
        GameMode newGameMode = event.getNewGameMode();

        GlobalRegions.runOnEntityDelayed(this.plugin, player, () -> {
            if (!player.isOnline()) return;

            // Example: switching to SPECTATOR with showTitles on hides the player from every
            // viewer, while switching to CREATIVE with showShadows off falls through to
            // updatePlayer.
            if ((newGameMode == GameMode.SPECTATOR && this.plugin.getConfigManager().isShowTitles())
                    || (newGameMode == GameMode.CREATIVE && this.plugin.getConfigManager().isShowShadows())) {
                this.plugin.getTrackingManager().hideFromAllViewers(player);
            } else {
                this.plugin.getTrackingManager().updatePlayer(player);
            }
        }, null, 1L);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onToggleSneak(PlayerToggleSneakEvent event) {
        Player player = event.getPlayer();

        // Viewers are refreshed only when the always-facing setting is on; otherwise sneaking
        // changes nothing here.
        if (this.plugin.getConfigManager().isAlwaysFacing()) {
            GlobalRegions.runOnEntityDelayed(this.plugin, player, () -> {
                if (player.isOnline()) {
                    this.plugin.getDisplayManager().refreshViewers(player);
                }
            }, null, 1L);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPotionEffectChange(EntityPotionEffectEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;

        // Either effect may be null, since an added effect has no old value and a removed one has
        // no new value, so each side is checked before its type is read.
        boolean isInvisibilityChange = (event.getNewEffect() != null && event.getNewEffect().getType().equals(PotionEffectType.INVISIBILITY))
                || (event.getOldEffect() != null && event.getOldEffect().getType().equals(PotionEffectType.INVISIBILITY));

        if (isInvisibilityChange && this.plugin.getConfigManager().isSmoothTeleport()) {
            GlobalRegions.runOnEntityDelayed(this.plugin, player, () -> {
                if (!player.isOnline()) return;
                // VanishDetector is invalidated for this player before updatePlayer runs.
                VanishDetector.invalidate(player);
                this.plugin.getTrackingManager().updatePlayer(player);
            }, null, 1L);
        }
    }
}
