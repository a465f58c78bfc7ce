package org.bukkit.potion;

/** Stand-in for Bukkit's PotionEffectType: only the type the plug-in asks about. */
public enum PotionEffectType { INVISIBILITY }
