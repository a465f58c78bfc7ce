/* Stand-in for Bukkit's Messenger: the registered plug-in channels. */
package org.bukkit.plugin.messaging;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.plugin.Plugin;

public final class Messenger {
    private final Map<String, PluginMessageListener> incoming = new ConcurrentHashMap<>();
    private final Set<String> outgoing = ConcurrentHashMap.newKeySet();

    public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
        incoming.put(channel, listener);
    }

    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        outgoing.add(channel);
    }

    public void unregisterIncomingPluginChannel(Plugin plugin, String channel) {
        incoming.remove(channel);
    }

    public void unregisterOutgoingPluginChannel(Plugin plugin, String channel) {
        outgoing.remove(channel);
    }

    public boolean isOutgoingChannelRegistered(String channel) {
        return outgoing.contains(channel);
    }
}
