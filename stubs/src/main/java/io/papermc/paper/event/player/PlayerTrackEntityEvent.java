/* Stand-in for Paper's PlayerTrackEntityEvent. */
package io.papermc.paper.event.player;

import org.bukkit.event.player.CancellablePlayerEvent;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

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
