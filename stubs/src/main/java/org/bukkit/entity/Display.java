package org.bukkit.entity;

/** Stand-in for Bukkit's Display entity. */
public abstract class Display extends Entity {
    public enum Billboard { FIXED, VERTICAL, HORIZONTAL, CENTER }
}
