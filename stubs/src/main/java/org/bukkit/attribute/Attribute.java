/* Stand-in for Bukkit's Attribute, under its 1.21.3+ name. */
package org.bukkit.attribute;

public enum Attribute { MAX_HEALTH }
