package io.papermc.paper.plugin.configuration;

/** Stand-in for Paper's PluginMeta, read from plugin.yml. */
public record PluginMeta(String getName, String getVersion, String getMainClass) {
}
