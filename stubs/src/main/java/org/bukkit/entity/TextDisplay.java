/* Stand-in for Bukkit's TextDisplay: each setter writes the server entity's data value. */
package org.bukkit.entity;

import net.kyori.adventure.text.Component;
import net.minecraft.world.entity.Display.TextDisplay.Slot;

import org.bukkit.Color;
import org.bukkit.util.Transformation;

public final class TextDisplay extends Display {
    private final net.minecraft.world.entity.Display.TextDisplay handle;

    public TextDisplay(net.minecraft.world.entity.Display.TextDisplay handle) {
        this.handle = handle;
    }

    @Override
    public net.minecraft.world.entity.Display.TextDisplay getHandle() {
        return handle;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    private void set(Slot slot, Object value) {
        handle.getEntityData().set(slot.ordinal(), slot.name().toLowerCase(), value);
    }

    public void text(Component text) {
        set(Slot.TEXT, text);
    }

    public void setInterpolationDuration(int ticks) {
        set(Slot.INTERPOLATION_DURATION, ticks);
    }

    public void setInterpolationDelay(int ticks) {
        set(Slot.INTERPOLATION_DELAY, ticks);
    }

    public void setTeleportDuration(int ticks) {
        set(Slot.TELEPORT_DURATION, ticks);
    }

    public void setBackgroundColor(Color color) {
        set(Slot.BACKGROUND, color);
    }

    public void setSeeThrough(boolean seeThrough) {
        set(Slot.SEE_THROUGH, seeThrough);
    }

    public void setBillboard(Billboard billboard) {
        set(Slot.BILLBOARD, billboard);
    }

    public void setShadowed(boolean shadowed) {
        set(Slot.SHADOW, shadowed);
    }

    public void setLineWidth(int width) {
        set(Slot.LINE_WIDTH, width);
    }

    public void setViewRange(float range) {
        set(Slot.VIEW_RANGE, range);
    }

    public void setTransformation(Transformation transformation) {
        set(Slot.TRANSLATION, transformation.getTranslation());
        set(Slot.SCALE, transformation.getScale());
    }
}
