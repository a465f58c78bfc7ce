/*
 * Immutable bundle of display options: vertical offset, scale, view range, billboard mode, text
 * shadow, see-through flag, line width and background colour, with one factory for the defaults.
 */
package app.display;

import org.bukkit.Color;
import org.bukkit.entity.Display;

public record DisplaySettings(
    float yOffset,
    float scale,
    float viewRange,
    Display.Billboard billboard,
    boolean textShadow,
    boolean seeThrough,
    int lineWidth,
    Color backgroundColor
) {
    public static DisplaySettings defaultSettings() {
        // The default background is built with alpha zero, so it is fully transparent.
        return new DisplaySettings(
            0.25f,
            1.0f,
            0.5f,
            Display.Billboard.CENTER,
            true,
            false,
            1000,
            Color.fromARGB(0, 0, 0, 0)
        );
    }
}
