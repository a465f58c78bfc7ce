package org.bukkit.event;

/** Stand-in for Bukkit's Event base class. */
public abstract class Event {
}
