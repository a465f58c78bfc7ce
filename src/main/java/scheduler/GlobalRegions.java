/*
 * Wraps the Paper global and entity region schedulers so callers can submit work without handling
 * scheduler failures themselves. Every method first requires a non-null, enabled plugin and a
 * non-null action, and the entity methods also require a non-null entity. A disabled plugin or a
 * scheduler that throws IllegalPluginAccessException or IllegalStateException is reported as false
 * or null rather than propagated. The delayed variants clamp the tick delay to at least one.
 */
package scheduler;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;

public final class GlobalRegions {

    private GlobalRegions() {
    }

    /**
     * Returns true only when the action was handed to the global region scheduler; false covers
     * both failed input checks and a rejected submission.
     */
    public static boolean runGlobal(Plugin plugin, Runnable action) {
        if (!isPluginActive(plugin) || action == null) {
            return false;
        }
        try {
            Bukkit.getGlobalRegionScheduler().execute(plugin, action);
            return true;
        } catch (IllegalPluginAccessException | IllegalStateException exception) {
            return false;
        }
    }

    public static ScheduledTask runGlobalDelayed(Plugin plugin, Runnable action, long delayTicks) {
        if (!isPluginActive(plugin) || action == null) {
            return null;
        }
        try {
            // Math.max turns a delay of 0 or -5 into 1 tick, while 20 stays 20; the lambda drops
            // the ScheduledTask argument so a plain Runnable fits the consumer signature.
            return Bukkit.getGlobalRegionScheduler().runDelayed(
                    plugin,
                    task -> action.run(),
                    Math.max(1L, delayTicks)
            );
        } catch (IllegalPluginAccessException | IllegalStateException exception) {
            return null;
        }
    }

    public static boolean runOnEntity(Plugin plugin, Entity entity, Runnable action) {
        if (!isPluginActive(plugin) || entity == null || action == null) {
            return false;
        }
        // When the calling thread already owns the entity's region, the action runs at once and is
        // not queued. It runs outside the try, so its own exceptions reach the caller.
        if (Bukkit.isOwnedByCurrentRegion(entity)) {
            action.run();
            return true;
        }
        try {
            // The entity scheduler's execute returns false when that scheduler is retired, and
            // that value is passed straight to the caller; no retired callback is given, and the
            // 1-tick delay queues the action for a later tick.
            return entity.getScheduler().execute(plugin, action, null, 1L);
        } catch (IllegalPluginAccessException | IllegalStateException exception) {
            return false;
        }
    }

    /**
     * The retired runnable goes to the entity scheduler, which runs it in place of the action if
     * the entity is retired first; a null return means nothing was scheduled.
     */
    public static ScheduledTask runOnEntityDelayed(Plugin plugin, Entity entity, Runnable action,
                                                   Runnable retired, long delayTicks) {
        if (!isPluginActive(plugin) || entity == null || action == null) {
            return null;
        }
        try {
            return entity.getScheduler().runDelayed(
                    plugin,
                    task -> action.run(),
                    retired,
                    Math.max(1L, delayTicks)
            );
        } catch (IllegalPluginAccessException | IllegalStateException exception) {
            return null;
        }
    }

    /**
     * Rejecting a disabled plugin up front matters because Bukkit refuses scheduling for disabled
     * plugins.
     */
    private static boolean isPluginActive(Plugin plugin) {
        return plugin != null && plugin.isEnabled();
    }

}
