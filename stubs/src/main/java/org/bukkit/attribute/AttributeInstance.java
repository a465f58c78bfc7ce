package org.bukkit.attribute;

/** Stand-in for Bukkit's AttributeInstance. */
public record AttributeInstance(double getValue) {
}
