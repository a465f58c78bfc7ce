package net.minecraft.server.level;

import net.minecraft.world.level.Level;

/** Stand-in for the server's ServerLevel. */
public final class ServerLevel extends Level {
}
