/* Stand-in for Bukkit's World; getHandle gives the server-side level, as the server's does. */
package org.bukkit;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

public final class World {
    private final String name;
    private final UUID uid = UUID.randomUUID();
    private final ServerLevel handle = new ServerLevel();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public UUID getUID() {
        return uid;
    }

    public ServerLevel getHandle() {
        return handle;
    }
}
