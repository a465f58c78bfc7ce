/* Stand-in for the server's set-passengers packet, read from a buffer as the server's is. */
package net.minecraft.network.protocol.game;

import java.util.Arrays;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public final class ClientboundSetPassengersPacket implements Packet {
    private final int vehicle;
    private final int[] passengers;

    private ClientboundSetPassengersPacket(FriendlyByteBuf buffer) {
        this.vehicle = buffer.readVarInt();
        this.passengers = buffer.readVarIntArray();
    }

    public int getVehicle() {
        return vehicle;
    }

    public int[] getPassengers() {
        return passengers;
    }

    @Override
    public String toString() {
        return "set-passengers vehicle=" + vehicle + " passengers=" + Arrays.toString(passengers);
    }
}
