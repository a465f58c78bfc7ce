package app.model;

import java.util.UUID;

import org.bukkit.entity.TextDisplay;

/**
 * Represents a hologram label backed by a text display.
 */
public final class HologramLabel {
    private final UUID anchorId;
    private final int gridX;
    private final int gridY;
    private final UUID worldId;
    private final Object payload;
    private final TextDisplay display;
    /**
     * Null until setText is first called; volatile so writes from one thread are seen by readers
     * on others.
     */
    private volatile String text;
    private volatile boolean active = true;

    /**
     * No argument is checked; nulls pass straight through to the getters.
     */
    public HologramLabel(UUID anchorId, int gridX, int gridY, UUID worldId, Object payload, TextDisplay display) {
        this.anchorId = anchorId;
        this.gridX = gridX;
        this.gridY = gridY;
        this.worldId = worldId;
        this.payload = payload;
        this.display = display;
    }

    public UUID getAnchorId() {
        return anchorId;
    }

    public int getGridY() {
        return gridY;
    }

    public int getGridX() {
        return gridX;
    }

    public UUID getWorldId() {
        return worldId;
    }

    public Object getPayload() {
        return payload;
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
     * One-way: nothing in this class sets active back to true.
     */
    public void deactivate() {
        this.active = false;
    }
}
