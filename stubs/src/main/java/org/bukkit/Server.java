/*
 * Stand-in for the Paper server: loads a plug-in from its plugin.yml, fires events, runs tasks
 * on ticks, tracks players within range of each other and takes its input as console lines.
 * Every packet a player receives is printed as "-> NAME: packet". No game logic.
 */
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import io.papermc.paper.command.brigadier.BasicCommand;
import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.event.player.PlayerTrackEntityEvent;
import io.papermc.paper.event.player.PlayerUntrackEntityEvent;
import io.papermc.paper.plugin.configuration.PluginMeta;
import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager.RegistrarEvent;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;
import io.papermc.paper.threadedregions.scheduler.GlobalRegionScheduler;
import io.papermc.paper.threadedregions.scheduler.ScheduledTask;
import me.clip.placeholderapi.PlaceholderAPI;
import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerHideEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRegisterChannelEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerShowEntityEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public final class Server {
    /** Players closer than this see each other, as the server's entity tracker would. */
    public static final double TRACKING_RANGE = 48;

    private final File directory;
    private final PrintStream out;
    private final Thread primaryThread = Thread.currentThread();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, Set<UUID>> hiddenByViewer = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final GlobalRegionScheduler globalRegionScheduler = new GlobalRegionScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final Messenger messenger = new Messenger();
    private final ConsoleCommandSender console;
    private final Map<String, BasicCommand> commands = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private long currentTick;

    public Server(File directory, PrintStream out) {
        this.directory = directory;
        this.out = out;
        this.console = new ConsoleCommandSender(out);
        Bukkit.setServer(this);
    }

    public Collection<Player> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    public Player getPlayer(UUID uuid) {
        return players.get(uuid);
    }

    public Player getPlayer(String name) {
        return players.values().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public World getWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public GlobalRegionScheduler getGlobalRegionScheduler() {
        return globalRegionScheduler;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == primaryThread;
    }

    public void print(Player player, String line) {
        out.println("-> " + player.getName() + ": " + line);
    }

    // ---- plug-ins

    /** Loads the plug-in that the loader's plugin.yml names and enables it, as the server does. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws ReflectiveOperationException, java.io.IOException {
        YamlConfiguration description = new YamlConfiguration();
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new java.io.FileNotFoundException("plugin.yml");
            description.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        PluginMeta meta = new PluginMeta(description.getString("name"), description.getString("version"), description.getString("main"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(meta.getMainClass(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, meta, new File(directory, "plugins/" + meta.getName()), logger(meta.getName()));
        pluginManager.addPlugin(plugin);
        plugins.add(plugin);
        out.println("[INFO] Enabling " + meta.getName() + " v" + meta.getVersion());
        try {
            plugin.setEnabled(true);
        } catch (RuntimeException | LinkageError e) {
            out.println("[SEVERE] Error occurred while enabling " + meta.getName());
            e.printStackTrace(out);
            plugin.setEnabled(false);
            return plugin;
        }
        RegistrarEvent<Commands> event = () -> (label, summary, aliases, command) -> {
            commands.put(label.toLowerCase(Locale.ROOT), command);
            aliases.forEach(alias -> commands.putIfAbsent(alias.toLowerCase(Locale.ROOT), command));
        };
        plugin.getLifecycleManager().fire(LifecycleEvents.COMMANDS, event);
        return plugin;
    }

    private Logger logger(String name) {
        Logger logger = Logger.getLogger(name);
        logger.setUseParentHandlers(false);
        for (Handler handler : logger.getHandlers()) logger.removeHandler(handler);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
                if (record.getThrown() != null) out.println("    " + record.getThrown());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    public void stop() {
        for (int i = plugins.size() - 1; i >= 0; i--) {
            out.println("[INFO] Disabling " + plugins.get(i).getName());
            plugins.get(i).setEnabled(false);
        }
        HandlerList.unregisterAll();
        tasks.clear();
        out.println("[INFO] Server stopped");
    }

    // ---- scheduling

    private static final class Task implements ScheduledTask {
        final Plugin plugin;
        final Entity entity;
        final Consumer<ScheduledTask> action;
        final Runnable retired;
        final long period;
        long due;
        boolean cancelled;

        Task(Plugin plugin, Entity entity, Consumer<ScheduledTask> action, Runnable retired, long due, long period) {
            this.plugin = plugin;
            this.entity = entity;
            this.action = action;
            this.retired = retired;
            this.due = due;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }

    public ScheduledTask schedule(Plugin plugin, Entity entity, Consumer<ScheduledTask> action, Runnable retired, long delay, long period) {
        if (!plugin.isEnabled()) throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
        Task task = new Task(plugin, entity, action, retired, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            currentTick++;
            for (Task task : tasks.stream().filter(task -> task.due <= currentTick).toList()) {
                if (task.cancelled || !task.plugin.isEnabled()) {
                    tasks.remove(task);
                } else if (task.entity != null && !task.entity.isValid()) {
                    tasks.remove(task);
                    if (task.retired != null) task.retired.run();
                } else {
                    try {
                        task.action.accept(task);
                    } catch (RuntimeException e) {
                        out.println("[WARNING] Task of " + task.plugin.getName() + " threw " + e);
                    }
                    if (task.period > 0 && !task.cancelled) task.due += task.period;
                    else tasks.remove(task);
                }
            }
        }
    }

    // ---- players

    private void call(Event event) {
        pluginManager.callEvent(event);
    }

    public Player join(String name, Location location) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player player = new Player(name, uuid, location);
        players.put(uuid, player);
        call(new PlayerJoinEvent(player));
        updateTracking();
        return player;
    }

    public void quit(Player player) {
        call(new PlayerQuitEvent(player));
        players.remove(player.getUniqueId());
        player.setOnline(false);
        player.getTrackedBy().clear();
        for (Player other : players.values()) other.getTrackedBy().remove(player);
    }

    /** Fires track and untrack events for every pair whose tracking changed. */
    public void updateTracking() {
        List<Player> online = List.copyOf(players.values());
        for (Player viewer : online) {
            for (Player target : online) {
                if (viewer == target || !viewer.isOnline() || !target.isOnline()) continue;
                boolean tracked = target.getTrackedBy().contains(viewer);
                boolean inRange = viewer.getWorld() == target.getWorld()
                        && square(viewer.getX() - target.getX()) + square(viewer.getY() - target.getY())
                        + square(viewer.getZ() - target.getZ()) <= square(TRACKING_RANGE)
                        && !hiddenByViewer.getOrDefault(viewer.getUniqueId(), Set.of()).contains(target.getUniqueId());
                if (inRange && !tracked) {
                    target.getTrackedBy().add(viewer);
                    call(new PlayerTrackEntityEvent(viewer, target));
                } else if (!inRange && tracked) {
                    target.getTrackedBy().remove(viewer);
                    call(new PlayerUntrackEntityEvent(viewer, target));
                }
            }
        }
    }

    private static double square(double value) {
        return value * value;
    }

    public void teleport(Player player, Location to) {
        Location from = player.getLocation();
        PlayerTeleportEvent event = new PlayerTeleportEvent(player, from, to);
        call(event);
        if (event.isCancelled()) return;
        player.setLocation(to);
        if (from.getWorld() != to.getWorld()) call(new PlayerChangedWorldEvent(player));
        updateTracking();
    }

    public void setHidden(Player viewer, Player target, boolean hidden) {
        Set<UUID> hiddenTargets = hiddenByViewer.computeIfAbsent(viewer.getUniqueId(), key -> new HashSet<>());
        if (hidden) {
            hiddenTargets.add(target.getUniqueId());
            call(new PlayerHideEntityEvent(viewer, target));
        } else {
            hiddenTargets.remove(target.getUniqueId());
            call(new PlayerShowEntityEvent(viewer, target));
        }
        updateTracking();
    }

    // ---- console

    /** Runs one console line; returns false for "stop". */
    public boolean console(String line) {
        String[] words = line.trim().split("\\s+");
        if (line.trim().isEmpty()) return true;
        if (line.startsWith("/")) {
            dispatch(console, null, line.substring(1));
            return true;
        }
        Player player = words.length > 1 ? getPlayer(words[1]) : null;
        try {
            switch (words[0]) {
                case "stop" -> {
                    return false;
                }
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "join" -> join(words[1], location(words, 2, getWorld("world")));
                case "plugin" -> pluginManager.addNamedPlugin(words[1]);
                case "placeholder" -> PlaceholderAPI.registerExpansion(words[1], (who, params) -> words[2]);
                case "teams" -> scoreboardManager.getMainScoreboard().getTeams().forEach(team -> out.println("team " + team.getName()
                        + " name-tags=" + team.getOption(Team.Option.NAME_TAG_VISIBILITY) + " entries=" + team.getEntries()));
                default -> {
                    if (player == null) {
                        out.println("Unknown console input or player: " + line);
                        return true;
                    }
                    playerAction(player, words, line);
                }
            }
        } catch (RuntimeException e) {
            out.println("Cannot run '" + line + "': " + e);
        }
        return true;
    }

    private void playerAction(Player player, String[] words, String line) {
        switch (words[0]) {
            case "quit" -> quit(player);
            case "move" -> {
                player.setLocation(location(words, 2, player.getWorld()));
                updateTracking();
            }
            case "tp" -> teleport(player, location(words, 2, words.length > 5 ? getWorld(words[5]) : player.getWorld()));
            case "sneak" -> {
                PlayerToggleSneakEvent event = new PlayerToggleSneakEvent(player, words[2].equals("on"));
                call(event);
                if (!event.isCancelled()) player.setSneaking(event.isSneaking());
            }
            case "gamemode" -> {
                PlayerGameModeChangeEvent event = new PlayerGameModeChangeEvent(player, GameMode.valueOf(words[2].toUpperCase(Locale.ROOT)));
                call(event);
                if (!event.isCancelled()) player.setGameMode(event.getNewGameMode());
            }
            case "effect" -> {
                PotionEffectType type = PotionEffectType.valueOf(words[2].toUpperCase(Locale.ROOT));
                boolean on = words[3].equals("on");
                PotionEffect old = player.hasPotionEffect(type) ? new PotionEffect(type) : null;
                EntityPotionEffectEvent event = new EntityPotionEffectEvent(player, old, on ? new PotionEffect(type) : null);
                call(event);
                if (!event.isCancelled()) player.setPotionEffect(type, on);
            }
            case "kill" -> {
                player.setDead(true);
                call(new PlayerDeathEvent(player));
            }
            case "respawn" -> {
                player.setDead(false);
                call(new PlayerRespawnEvent(player));
            }
            case "hide", "show" -> setHidden(player, getPlayer(words[2]), words[0].equals("hide"));
            case "op" -> player.setOp(words.length < 3 || !words[2].equals("off"));
            case "perm" -> player.setPermission(words[2], words.length < 4 || !words[3].equals("off"));
            case "meta" -> player.setMetadata(words[2], new MetadataValue(words[3]));
            case "channel" -> {
                player.addChannel(words[2]);
                call(new PlayerRegisterChannelEvent(player, words[2]));
            }
            case "pipeline" -> out.println("pipeline " + player.getHandle().connection.connection().channel.pipeline().names());
            case "as" -> dispatch(player, player, line.substring(line.indexOf('/') + 1));
            case "suggest" -> out.println("suggestions: " + suggest(player, line.substring(line.indexOf('/') + 1)));
            default -> out.println("Unknown console input: " + line);
        }
    }

    private static Location location(String[] words, int from, World world) {
        if (words.length < from + 3) return new Location(world, 0, 64, 0);
        return new Location(world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
    }

    private BasicCommand command(CommandSender sender, String label) {
        BasicCommand command = commands.get(label.toLowerCase(Locale.ROOT));
        return command != null && command.canUse(sender) ? command : null;
    }

    /** Runs "label args" for the sender, as a typed command. */
    public void dispatch(CommandSender sender, Entity executor, String input) {
        int space = input.indexOf(' ');
        String label = space < 0 ? input : input.substring(0, space);
        BasicCommand command = command(sender, label);
        if (command == null) {
            sender.sendMessage(Component.text("Unknown or incomplete command: " + label));
            return;
        }
        command.execute(new CommandSourceStack(sender, executor), arguments(input, space));
    }

    public Collection<String> suggest(CommandSender sender, String input) {
        int space = input.indexOf(' ');
        BasicCommand command = command(sender, space < 0 ? input : input.substring(0, space));
        return command == null ? List.of() : command.suggest(new CommandSourceStack(sender, sender instanceof Entity e ? e : null), arguments(input, space));
    }

    private static String[] arguments(String input, int space) {
        return space < 0 ? new String[0] : input.substring(space + 1).split(" ", -1);
    }
}
