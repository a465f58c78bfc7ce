/* Stand-in for the server's Level. */
package net.minecraft.world.level;

public abstract class Level {
}
