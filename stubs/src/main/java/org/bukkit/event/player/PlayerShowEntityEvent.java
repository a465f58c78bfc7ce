/* Stand-in for Bukkit's PlayerShowEntityEvent. */
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class PlayerShowEntityEvent extends PlayerEvent {
    private final Entity entity;

    public PlayerShowEntityEvent(Player player, Entity entity) {
        super(player);
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
