package org.bukkit.attribute;

/** Stand-in for Bukkit's Attribute, under its 1.21.3+ name. */
public enum Attribute { MAX_HEALTH }
