/* Stand-in for Bukkit's PotionEffectType: only the type the plug-in asks about. */
package org.bukkit.potion;

public enum PotionEffectType { INVISIBILITY }
