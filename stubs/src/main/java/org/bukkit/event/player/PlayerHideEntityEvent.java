/* Stand-in for Bukkit's PlayerHideEntityEvent. */
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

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
