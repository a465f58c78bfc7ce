/* Stand-in for Paper's CommandSourceStack. */
package io.papermc.paper.command.brigadier;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;

public record CommandSourceStack(CommandSender getSender, Entity getExecutor) {
}
