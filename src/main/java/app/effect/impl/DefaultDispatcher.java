package app.effect.impl;

import app.effect.api.Dispatcher;

import packet.DisplayNms;

import org.bukkit.entity.Player;

/** Direct dispatch implementation. Delivers packet instances to players. */
public final class DefaultDispatcher implements Dispatcher {

    /**
     * Returns the result of DisplayNms.sendPacket. Online and null checks happen in callers.
     */
    @Override
    public boolean deliver(Player viewer, Object packetInstance) {
        return DisplayNms.sendPacket(viewer, packetInstance);
    }
}
