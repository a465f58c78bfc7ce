/*
 * Bundles one group's name, priority, permission, background color, and separate Java and Bedrock
 * lines.
 */
package config;

import java.util.List;

public record DisplayGroup(String name, int priority, String permission, String backgroundColor, List<String> javaLines, List<String> bedrockLines) {
}
