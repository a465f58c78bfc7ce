package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/** Stand-in for Bukkit's PlayerHideEntityEvent. */
public class PlayerHideEntityEvent extends PlayerEvent {
    private final Entity entity;

    public PlayerHideEntityEvent(Player player, Entity entity) {
        super(player);
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
