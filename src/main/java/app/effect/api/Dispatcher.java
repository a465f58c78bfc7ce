package app.effect.api;

import org.bukkit.entity.Player;

/** Delivers prebuilt packet instances to a player viewpoint. */
public interface Dispatcher {
    /**
     * Callers return this value unchanged as the result of their send.
     */
    boolean deliver(Player viewer, Object packetInstance);
}
