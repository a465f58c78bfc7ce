/* Stand-in for the server's game packet listener: sends packets down the player's channel. */
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;

public final class ServerGamePacketListenerImpl {
    protected final Connection connection;

    public ServerGamePacketListenerImpl(Connection connection) {
        this.connection = connection;
    }

    public Connection connection() {
        return connection;
    }

    public void send(Packet packet) {
        connection.channel.writeAndFlush(packet);
    }
}
