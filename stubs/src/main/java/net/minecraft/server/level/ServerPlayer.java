/*
 * Stand-in for the server's ServerPlayer. Its connection is an EmbeddedChannel whose "encoder"
 * prints every packet that reaches it, as the stand-in's view of what the client receives.
 */
package net.minecraft.server.level;

import java.util.UUID;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;
import io.netty.channel.embedded.EmbeddedChannel;
import net.minecraft.network.Connection;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class ServerPlayer extends Entity {
    private final Player bukkitEntity;
    public final ServerGamePacketListenerImpl connection;

    public ServerPlayer(Player bukkitEntity, UUID uuid) {
        this.bukkitEntity = bukkitEntity;
        setUUID(uuid);
        EmbeddedChannel channel = new EmbeddedChannel();
        channel.pipeline().addLast("encoder", new ChannelOutboundHandlerAdapter() {
            @Override
            public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) {
                Bukkit.getServer().print(bukkitEntity, String.valueOf(msg));
                promise.setSuccess();
            }
        });
        channel.pipeline().addLast("packet_handler", new ChannelInboundHandlerAdapter());
        this.connection = new ServerGamePacketListenerImpl(new Connection(channel));
    }

    @Override
    public Player getBukkitEntity() {
        return bukkitEntity;
    }
}
