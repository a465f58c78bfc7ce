/* Stand-in for the server's Display entities. */
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Display extends Entity {

    /** Stand-in for the server's text display entity; its Bukkit view writes its data slots. */
    public static class TextDisplay extends Display {
        /** The data slots, in id order. */
        public enum Slot {
            TEXT, BACKGROUND, BILLBOARD, SEE_THROUGH, SHADOW, LINE_WIDTH, VIEW_RANGE, TRANSLATION, SCALE,
            INTERPOLATION_DURATION, INTERPOLATION_DELAY, TELEPORT_DURATION
        }

        private final org.bukkit.entity.TextDisplay bukkitEntity = new org.bukkit.entity.TextDisplay(this);

        public TextDisplay(EntityType<?> type, Level level) {
        }

        @Override
        public org.bukkit.entity.TextDisplay getBukkitEntity() {
            return bukkitEntity;
        }
    }
}
