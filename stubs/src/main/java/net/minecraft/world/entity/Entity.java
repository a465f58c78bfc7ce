/* Stand-in for the server's Entity: an id from the shared counter, a UUID, a position, data values. */
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.network.syncher.SynchedEntityData;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final int id = ENTITY_COUNTER.incrementAndGet();
    private final SynchedEntityData entityData = new SynchedEntityData();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public abstract org.bukkit.entity.Entity getBukkitEntity();
}
