package net.minecraft.network.protocol;

/** Stand-in for the server's Packet. */
public interface Packet {
}
