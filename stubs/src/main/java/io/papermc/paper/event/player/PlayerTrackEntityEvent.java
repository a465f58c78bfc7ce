package io.papermc.paper.event.player;

import org.bukkit.event.player.CancellablePlayerEvent;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/** Stand-in for Paper's PlayerTrackEntityEvent. */
public class PlayerTrackEntityEvent extends CancellablePlayerEvent {
    private final Entity entity;

    public PlayerTrackEntityEvent(Player player, Entity entity) {
        super(player);
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
