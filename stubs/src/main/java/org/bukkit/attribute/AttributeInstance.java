/* Stand-in for Bukkit's AttributeInstance. */
package org.bukkit.attribute;

public record AttributeInstance(double getValue) {
}
