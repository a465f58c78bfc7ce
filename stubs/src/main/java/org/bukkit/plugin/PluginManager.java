/* Stand-in for Bukkit's PluginManager: the loaded plug-ins by name and event dispatch. */
package org.bukkit.plugin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public final class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    /** Lists an enabled plug-in of that name with no code of its own, so that hooks find it. */
    public void addNamedPlugin(String name) {
        Logger logger = Logger.getLogger(name);
        addPlugin(new Plugin() {
            public String getName() {
                return name;
            }

            public boolean isEnabled() {
                return true;
            }

            public Logger getLogger() {
                return logger;
            }
        });
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) throw new IllegalPluginAccessException("Plugin attempted to register " + listener + " while not enabled");
        HandlerList.register(listener);
    }

    public void callEvent(Event event) {
        HandlerList.call(event);
    }
}
