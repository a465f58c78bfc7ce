/*
 * Holds one text-display label's fixed identity (its owner's UUID and entity id, its own entity
 * id, UUID, untyped handle and the display) together with its current text and an active flag.
 */
package app.model;

import java.util.UUID;

import org.bukkit.entity.TextDisplay;

/**
 * Represents a hologram label backed by a text display.
 */
public final class HologramLabel {
    private final UUID ownerId;
    private final int ownerEntityId;
    private final int entityId;
    private final UUID entityUuid;
    /**
     * Stored and returned exactly as passed, with no type checks.
     */
    private final Object handle;
    private final TextDisplay display;
    /**
     * Volatile, so text written by setText on one thread is seen by getText on another without
     * locking; it stays null until setText is first called.
     */
    private volatile String text;
    private volatile boolean active = true;

    public HologramLabel(UUID ownerId, int ownerEntityId, int entityId, UUID entityUuid, Object handle, TextDisplay display) {
        this.ownerId = ownerId;
        this.ownerEntityId = ownerEntityId;
        this.entityId = entityId;
        this.entityUuid = entityUuid;
        this.handle = handle;
        this.display = display;
    }

    public UUID getOwnerId() {
        return ownerId;
    }

    public int getEntityId() {
        return entityId;
    }

    public int getOwnerEntityId() {
        return ownerEntityId;
    }

    public UUID getEntityUuid() {
        return entityUuid;
    }

    public Object getHandle() {
        return handle;
    }

    public TextDisplay getDisplay() {
        return display;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * One-way: no method sets active back to true.
     */
    public void deactivate() {
        this.active = false;
    }
}
