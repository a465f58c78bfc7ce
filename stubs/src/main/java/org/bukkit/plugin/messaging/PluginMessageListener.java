package org.bukkit.plugin.messaging;

import org.bukkit.entity.Player;

/** Stand-in for Bukkit's PluginMessageListener. */
public interface PluginMessageListener {
    void onPluginMessageReceived(String channel, Player player, byte[] message);
}
