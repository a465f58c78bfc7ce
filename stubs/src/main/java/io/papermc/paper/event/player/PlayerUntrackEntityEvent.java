/* Stand-in for Paper's PlayerUntrackEntityEvent. */
package io.papermc.paper.event.player;

import org.bukkit.event.player.CancellablePlayerEvent;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class PlayerUntrackEntityEvent extends CancellablePlayerEvent {
    private final Entity entity;

    public PlayerUntrackEntityEvent(Player player, Entity entity) {
        super(player);
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
