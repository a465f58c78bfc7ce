/* Stand-in for the server's Packet. */
package net.minecraft.network.protocol;

public interface Packet {
}
