/* Stand-in for Paper's EntityScheduler: tasks retire when their entity is no longer valid. */
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.plugin.Plugin;

public final class EntityScheduler {
    private final Entity entity;

    public EntityScheduler(Entity entity) {
        this.entity = entity;
    }

    public boolean execute(Plugin plugin, Runnable task, Runnable retired, long delayTicks) {
        return runDelayed(plugin, scheduled -> task.run(), retired, delayTicks) != null;
    }

    public ScheduledTask runDelayed(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired, long delayTicks) {
        if (!entity.isValid()) return null;
        return Bukkit.getServer().schedule(plugin, entity, task, retired, delayTicks, 0);
    }
}
