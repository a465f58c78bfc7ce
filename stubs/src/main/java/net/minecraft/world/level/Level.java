package net.minecraft.world.level;

/** Stand-in for the server's Level. */
public abstract class Level {
}
