/* Stand-in for the server's Connection: the player's netty channel. */
package net.minecraft.network;

import io.netty.channel.Channel;

public final class Connection {
    public final Channel channel;

    public Connection(Channel channel) {
        this.channel = channel;
    }
}
