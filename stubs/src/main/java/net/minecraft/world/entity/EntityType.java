/* Stand-in for the server's EntityType. */
package net.minecraft.world.entity;

public record EntityType<T extends Entity>(String name) {
    public static final EntityType<Display.TextDisplay> TEXT_DISPLAY = new EntityType<>("text_display");

    @Override
    public String toString() {
        return name;
    }
}
