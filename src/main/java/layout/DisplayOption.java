/*
 * Immutable record bundling a display entry's priority, permission, color and per-edition line
 * lists.
 */
package layout;

import java.util.List;

public record DisplayOption(
        String name,
        int priority,
        String permission,
        String backgroundColor,
        List<String> javaLines,
        List<String> bedrockLines
) {
}
