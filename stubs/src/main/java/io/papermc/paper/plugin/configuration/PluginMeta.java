/* Stand-in for Paper's PluginMeta, read from plugin.yml. */
package io.papermc.paper.plugin.configuration;

public record PluginMeta(String getName, String getVersion, String getMainClass) {
}
