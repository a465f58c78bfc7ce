/* Stand-in for Bukkit's Player: the state the stand-in server keeps for one connected player. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.minecraft.server.level.ServerPlayer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

public final class Player extends Entity implements CommandSender {
    private final String name;
    private final ServerPlayer handle;
    private World world;
    private double x;
    private double y;
    private double z;
    private boolean online = true;
    private boolean dead;
    private boolean sneaking;
    private boolean op;
    private boolean customNameVisible = true;
    private GameMode gameMode = GameMode.SURVIVAL;
    private final Map<String, Boolean> permissions = new ConcurrentHashMap<>();
    private final Set<PotionEffectType> effects = ConcurrentHashMap.newKeySet();
    private final Set<Player> trackedBy = ConcurrentHashMap.newKeySet();
    private final Set<String> channels = ConcurrentHashMap.newKeySet();
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

    public Player(String name, UUID uuid, Location location) {
        this.name = name;
        this.handle = new ServerPlayer(this, uuid);
        setLocation(location);
    }

    @Override
    public ServerPlayer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isValid() {
        return online;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public void setLocation(Location location) {
        world = location.getWorld();
        x = location.getX();
        y = location.getY();
        z = location.getZ();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public boolean isDead() {
        return dead;
    }

    public void setDead(boolean dead) {
        this.dead = dead;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** Sets a permission node to true or false; a node set false is refused even to an operator. */
    public void setPermission(String node, boolean granted) {
        permissions.put(node, granted);
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.getOrDefault(permission, op);
    }

    public Set<Player> getTrackedBy() {
        return trackedBy;
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.contains(type);
    }

    public void setPotionEffect(PotionEffectType type, boolean active) {
        if (active) effects.add(type);
        else effects.remove(type);
    }

    public boolean isInvisible() {
        return false;
    }

    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public Scoreboard getScoreboard() {
        return Bukkit.getScoreboardManager().getMainScoreboard();
    }

    public Component displayName() {
        return Component.text(name);
    }

    public double getHealth() {
        return dead ? 0 : 20;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return new AttributeInstance(20);
    }

    public int getPing() {
        return 0;
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public List<MetadataValue> getMetadata(String key) {
        return metadata.getOrDefault(key, List.of());
    }

    public void setMetadata(String key, MetadataValue value) {
        metadata.put(key, List.of(value));
    }

    public Set<String> getListeningPluginChannels() {
        return new HashSet<>(channels);
    }

    public void addChannel(String channel) {
        channels.add(channel);
    }

    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        Bukkit.getServer().print(this, "plugin-message channel=" + channel + " data=" + new String(message, StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(Component message) {
        Bukkit.getServer().print(this, "message " + PlainTextComponentSerializer.plainText().serialize(message));
    }
}
