/* Stand-in for the server's remove-entities packet. */
package net.minecraft.network.protocol.game;

import java.util.Arrays;

import net.minecraft.network.protocol.Packet;

public record ClientboundRemoveEntitiesPacket(int... ids) implements Packet {
    @Override
    public String toString() {
        return "remove-entities ids=" + Arrays.toString(ids);
    }
}
