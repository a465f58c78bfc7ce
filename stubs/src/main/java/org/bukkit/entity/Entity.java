/* Stand-in for Bukkit's Entity: a view of a server-side entity. */
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;

public abstract class Entity {
    private final EntityScheduler scheduler = new EntityScheduler(this);

    public abstract net.minecraft.world.entity.Entity getHandle();

    public abstract boolean isValid();

    public int getEntityId() {
        return getHandle().getId();
    }

    public UUID getUniqueId() {
        return getHandle().getUUID();
    }

    public List<Entity> getPassengers() {
        return List.of();
    }

    public EntityScheduler getScheduler() {
        return scheduler;
    }
}
