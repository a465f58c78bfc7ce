package org.bukkit.plugin;

/** Stand-in for Bukkit's IllegalPluginAccessException. */
public class IllegalPluginAccessException extends RuntimeException {
    public IllegalPluginAccessException(String message) {
        super(message);
    }
}
