/*
 * Immutable rank data: name, priority, permission, and separate Java and Bedrock display texts.
 */
package display.entry;

public record DisplayRank(String name, int priority, String permission, String javaDisplay, String bedrockDisplay) {
}
