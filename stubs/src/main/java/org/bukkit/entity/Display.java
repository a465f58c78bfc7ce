/* Stand-in for Bukkit's Display entity. */
package org.bukkit.entity;

public abstract class Display extends Entity {
    public enum Billboard { FIXED, VERTICAL, HORIZONTAL, CENTER }
}
