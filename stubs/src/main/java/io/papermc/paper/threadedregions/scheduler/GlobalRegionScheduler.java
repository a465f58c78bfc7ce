/* Stand-in for Paper's GlobalRegionScheduler: tasks run on the stand-in server's ticks. */
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public final class GlobalRegionScheduler {

    public void execute(Plugin plugin, Runnable task) {
        run(plugin, scheduled -> task.run());
    }

    public ScheduledTask run(Plugin plugin, Consumer<ScheduledTask> task) {
        return runDelayed(plugin, task, 1);
    }

    public ScheduledTask runDelayed(Plugin plugin, Consumer<ScheduledTask> task, long delayTicks) {
        return Bukkit.getServer().schedule(plugin, null, task, null, delayTicks, 0);
    }

    public ScheduledTask runAtFixedRate(Plugin plugin, Consumer<ScheduledTask> task, long initialDelayTicks, long periodTicks) {
        return Bukkit.getServer().schedule(plugin, null, task, null, initialDelayTicks, periodTicks);
    }
}
