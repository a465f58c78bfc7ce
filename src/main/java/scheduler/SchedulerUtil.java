/*
 * Static helpers that pass a Runnable to Paper's region-aware schedulers, either the global region
 * scheduler or an entity's own scheduler, and report failure through the return value instead of
 * an exception. Each method rejects null arguments first and treats an IllegalStateException from
 * the scheduler as a refusal.
 */
package scheduler;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.Plugin;

public final class SchedulerUtil {
   private SchedulerUtil() {}

   public static boolean runGlobal(Plugin plugin, Runnable runnable) {
      if (plugin == null || runnable == null) return false;
      try {
         Bukkit.getGlobalRegionScheduler().execute(plugin, runnable);
         return true;
      } catch (IllegalStateException plugin_disabled) {
         return false;
      }
   }

   public static boolean runOnEntity(Plugin plugin, Entity entity, Runnable runnable) {
      if (plugin == null || entity == null || runnable == null) return false;
      // The inline run stays outside the try, so the task's own exceptions reach the caller.
      if (Bukkit.isOwnedByCurrentRegion(entity)) {
         runnable.run();
         return true;
      }
      try {
         // The current region does not own the entity, so the task is queued one tick later with
         // no retired callback, and the scheduler's own boolean is returned.
         return entity.getScheduler().execute(plugin, runnable, null, 1L);
      } catch (IllegalStateException plugin_disabled) {
         return false;
      }
   }

   public static ScheduledTask runDelayedOnEntity(
      Plugin plugin, Entity entity, Runnable runnable, Runnable retired, long delayTicks
   ) {
      if (plugin == null || entity == null || runnable == null) return null;
      try {
         // The delay is clamped to at least one tick, so 0 or -5 become 1; the lambda ignores its
         // ScheduledTask argument, and retired, which may be null, is passed through unchanged.
         return entity.getScheduler().runDelayed(plugin, t -> runnable.run(), retired, Math.max(1L, delayTicks));
      } catch (IllegalStateException plugin_disabled) {
         return null;
      }
   }
}
