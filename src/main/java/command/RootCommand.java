package command;

import display.entry.DisplayRank;

import io.papermc.paper.command.brigadier.BasicCommand;
import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import app.text.ComponentParser;

import modules.ModuleType;

import org.bralevan.talberex.TalbeRexPlugin;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import vanish.VanishDetector;

/**
 * The plug-in's one command: reload, toggling one's own display, freezing a player's display,
 * tags, profile names, vanish debug and the enabled modules. Each sub-command needs the
 * permission "talberex.command." followed by its name.
 */
public final class RootCommand implements BasicCommand {

    private static final List<String> SUBCOMMANDS = List.of("reload", "toggle", "freeze", "unfreeze", "tag", "rename", "vanish", "modules");
    private static final List<String> TAG_ACTIONS = List.of("set", "clear", "show");
    private static final List<String> PLAYER_SUBCOMMANDS = List.of("freeze", "unfreeze", "rename", "vanish");

    private final TalbeRexPlugin plugin;

    public RootCommand(TalbeRexPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSourceStack source, String[] args) {
        CommandSender sender = source.getSender();
        if (args.length == 0 || !SUBCOMMANDS.contains(args[0].toLowerCase(Locale.ROOT))) {
            reply(sender, "unknown-subcommand", "subcommands", String.join(", ", SUBCOMMANDS));
            return;
        }
        String subcommand = args[0].toLowerCase(Locale.ROOT);
        if (!sender.hasPermission("talberex.command." + subcommand)) {
            reply(sender, "no-permission");
            return;
        }
        switch (subcommand) {
            case "reload" -> {
                plugin.reloadPlugin();
                reply(sender, "reloaded");
            }
            case "toggle" -> {
                if (!(sender instanceof Player player)) {
                    reply(sender, "players-only");
                    return;
                }
                boolean shown = plugin.getDisplayManager().toggleHidden(player);
                reply(sender, shown ? "display-shown" : "display-hidden");
            }
            case "freeze", "unfreeze" -> {
                Player target = target(sender, args, 1, subcommand + " <player>");
                if (target == null) return;
                boolean frozen = subcommand.equals("freeze");
                boolean changed = plugin.getDisplayManager().setFrozen(target, frozen);
                reply(sender, changed ? (frozen ? "frozen" : "unfrozen") : (frozen ? "already-frozen" : "not-frozen"), "player", target.getName());
            }
            case "tag" -> tag(sender, args);
            case "rename" -> {
                if (args.length < 3) {
                    reply(sender, "usage", "usage", "rename <player> <name>");
                    return;
                }
                boolean renamed = plugin.getGroupManager().updateEntry(args[1], args[2]);
                reply(sender, renamed ? "renamed" : "rename-failed", "player", args[1], "name", args[2]);
            }
            case "vanish" -> {
                Player target = target(sender, args, 1, "vanish <player>");
                if (target == null) return;
                VanishDetector.debugInfo(target).forEach(line -> list(sender, line));
            }
            default -> {
                List<String> names = new ArrayList<>();
                for (ModuleType module : new TreeSet<>(plugin.getModuleManager().getEnabled())) {
                    names.add(module.displayName());
                }
                list(sender, String.join(", ", names));
            }
        }
    }

    private void tag(CommandSender sender, String[] args) {
        if (args.length < 3 || !TAG_ACTIONS.contains(args[1].toLowerCase(Locale.ROOT))) {
            reply(sender, "usage", "usage", "tag <set|clear|show> <player> [tag]");
            return;
        }
        Player target = target(sender, args, 2, "tag " + args[1] + " <player>");
        if (target == null) return;
        switch (args[1].toLowerCase(Locale.ROOT)) {
            case "set" -> {
                if (args.length < 4) {
                    reply(sender, "usage", "usage", "tag set <player> <tag>");
                } else if (plugin.getTagManager().assignEntry(target.getUniqueId(), args[3])) {
                    reply(sender, "tag-set", "player", target.getName(), "tag", args[3]);
                } else {
                    reply(sender, "tag-not-found", "tag", args[3]);
                }
            }
            case "clear" -> {
                plugin.getTagManager().unassignEntry(target.getUniqueId());
                reply(sender, "tag-cleared", "player", target.getName());
            }
            default -> {
                String tag = plugin.getTagManager().getAssignedEntry(target.getUniqueId());
                reply(sender, "tag-show", "player", target.getName(), "tag", tag == null ? "-" : tag);
            }
        }
    }

    /** The online player named at args[index], or null after replying why there is none. */
    private Player target(CommandSender sender, String[] args, int index, String usage) {
        if (args.length <= index) {
            reply(sender, "usage", "usage", usage);
            return null;
        }
        Player target = findPlayer(args[index]);
        if (target == null) reply(sender, "player-not-found", "player", args[index]);
        return target;
    }

    private static Player findPlayer(String name) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    /** Sends a line of listed values after the message prefix. */
    private void list(CommandSender sender, String line) {
        sender.sendMessage(ComponentParser.parse(plugin.getLanguageManager().getPrefix() + line));
    }

    private void reply(CommandSender sender, String key, String... placeholders) {
        sender.sendMessage(placeholders.length == 0
                ? plugin.getLanguageManager().getMessage(key)
                : plugin.getLanguageManager().getMessageWithPlaceholders(key, placeholders));
    }

    @Override
    public Collection<String> suggest(CommandSourceStack source, String[] args) {
        CommandSender sender = source.getSender();
        List<String> options = new ArrayList<>();
        if (args.length <= 1) {
            for (String subcommand : SUBCOMMANDS) {
                if (sender.hasPermission("talberex.command." + subcommand)) options.add(subcommand);
            }
        } else if (args[0].equalsIgnoreCase("tag") && args.length == 2) {
            options.addAll(TAG_ACTIONS);
        } else if (args[0].equalsIgnoreCase("tag") && args.length == 4 && args[1].equalsIgnoreCase("set")) {
            for (DisplayRank rank : plugin.getTagManager().getEntries()) options.add(rank.name());
        } else if (args.length == 2 && PLAYER_SUBCOMMANDS.contains(args[0].toLowerCase(Locale.ROOT))
                || args.length == 3 && args[0].equalsIgnoreCase("tag")) {
            for (Player player : Bukkit.getOnlinePlayers()) options.add(player.getName());
        }
        String typed = args.length == 0 ? "" : args[args.length - 1].toLowerCase(Locale.ROOT);
        options.removeIf(option -> !option.toLowerCase(Locale.ROOT).startsWith(typed));
        return options;
    }
}
