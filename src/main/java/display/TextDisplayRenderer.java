package display;

import modules.ModuleType;

import app.effect.LocationSender;

import store.ViewStore;

import talberex.color.ColorReader;

import app.template.TextUtil;

import scheduler.GlobalRegions;

import app.text.ComponentParser;

import layout.DisplayOption;

import tracking.DisplayManager;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;

import org.bralevan.talberex.TalbeRexPlugin;
import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.util.Transformation;
import org.joml.AxisAngle4f;
import org.joml.Vector3f;

import app.display.DisplaySettings;

import app.model.HologramLabel;

public final class TextDisplayRenderer {

    private final TalbeRexPlugin plugin;
    private final DisplayManager displayManager;
    private final LocationSender packets;
    private final ViewStore viewers;
    private final Logger logger;
    private ScheduledTask task;
    private int tickCounter;

    public TextDisplayRenderer(
            TalbeRexPlugin plugin,
            DisplayManager displayManager,
            LocationSender packets,
            ViewStore viewers,
            Logger logger
    ) {
        this.plugin = plugin;
        this.displayManager = displayManager;
        this.packets = packets;
        this.viewers = viewers;
        this.logger = logger;
    }

    public void start() {
        stop();
        final int interval = plugin.getConfigManager().getRenderDistance();
        this.tickCounter = 0;
        this.task = Bukkit.getGlobalRegionScheduler().runAtFixedRate(
                plugin,
                t -> tick(),
                interval,
                interval
        );
    }

    public void stop() {
        if (task != null && !task.isCancelled()) {
            task.cancel();
            task = null;
        }
    }

    public void tick() {
        if (!displayManager.isEnabled()) return;

        final int interval = plugin.getConfigManager().getRenderDistance();
        plugin.getAnimationManager().advanceTicks(interval);
        tickCounter += interval;
        if (tickCounter >= 100) {
            tickCounter = 0;
            displayManager.getTrackingManager().cleanup();
        }
        renderAll();
    }

    public void renderAll() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            GlobalRegions.runOnEntity(plugin, player, () -> renderPlayer(player));
        }
    }

    public void renderPlayer(Player player) {
        if (player == null || !player.isOnline()) return;

        final HologramLabel display = displayManager.getDisplay(player);
        if (display == null || !display.isActive()) return;

        final boolean hiddenBySneaking = plugin.getConfigManager().isHideWhenSneaking() && player.isSneaking();
        final boolean bedrockPlayer = plugin.getBedrockHook().isBedrockPlayer(player);
        final DisplaySettings settings = bedrockPlayer
                ? plugin.getConfigManager().getSmallStyle()
                : plugin.getConfigManager().getLargeStyle();

        final DisplayOption group = plugin.getGroupManager().profileFor(player);
        final List<String> lines = bedrockPlayer ? group.bedrockLines() : group.javaLines();

        // State key of the rendered text; the update is skipped when it has not changed
        final StringBuilder builder = new StringBuilder();
        builder.append(group.backgroundColor()).append('|').append(hiddenBySneaking).append('|');
        final List<String> displayOutput = new ArrayList<>(lines.size());
        if (!hiddenBySneaking) {
            for (String line : lines) {
                String processed;
                if (plugin.isModuleEnabled(ModuleType.ANIMATIONS)) {
                    processed = plugin.getAnimationManager().replacePlaceholders(line);
                } else {
                    processed = plugin.getAnimationManager().replaceWithFirstFrames(line);
                }

                processed = plugin.getPlaceholderHook().format(player, processed);
                final String processedLine = TextUtil.resolveConditionals(processed);
                if (shouldShowLine(line, processedLine)) {
                    builder.append(processedLine).append('\n');
                    displayOutput.add(processedLine);
                }
            }
        }

        final String text = builder.toString();
        final boolean metaChanged = !plugin.getConfigManager().isShowBackground() ||
                !Objects.equals(display.getText(), text);
        if (!metaChanged) return;

        display.setText(text);

        final List<Component> componentLines = new ArrayList<>(displayOutput.size());
        for (String processedLine : displayOutput) {
            componentLines.add(ComponentParser.parseForPlayer(processedLine, player));
        }

        final TextDisplay entity = display.getDisplay();
        final Color transparent = Color.fromARGB(0, 0, 0, 0);
        final Color backgroundColor;
        if (group.backgroundColor() != null && !group.backgroundColor().trim().isEmpty()) {
            backgroundColor = ColorReader.parseColor(group.backgroundColor(), transparent);
        } else {
            backgroundColor = Objects.requireNonNullElse(settings.backgroundColor(), transparent);
        }
        entity.setBackgroundColor(backgroundColor);
        entity.setSeeThrough(settings.seeThrough());
        entity.setBillboard(settings.billboard());
        entity.setShadowed(settings.textShadow());
        entity.setLineWidth(settings.lineWidth());
        entity.setViewRange(settings.viewRange());

        final float scale = settings.scale();
        final float yOffset = settings.yOffset();
        entity.setTransformation(new Transformation(
                new Vector3f(0f, yOffset, 0f),
                new AxisAngle4f(),
                new Vector3f(scale, scale, scale),
                new AxisAngle4f()
        ));

        entity.text(joinLines(componentLines));

        final Set<UUID> viewerIds = viewers.getViewers(player.getUniqueId());
        if (viewerIds.isEmpty()) return;

        final Object metadata = packets.buildDataPacket(display);
        if (metadata == null) return;

        final UUID targetId = player.getUniqueId();
        for (UUID viewerId : viewerIds) {
            final Player viewer = Bukkit.getPlayer(viewerId);
            if (viewer == null) continue;
            GlobalRegions.runOnEntity(plugin, viewer, () -> {
                if (viewers.isViewing(viewerId, targetId)) {
                    packets.sendPacket(viewer, metadata);
                }
            });
        }
    }

    public static boolean shouldShowLine(String rawLine, String processedLine) {
        if (processedLine == null) {
            return false;
        }
        if (!processedLine.trim().isEmpty()) {
            return true;
        }
        return rawLine != null && rawLine.trim().isEmpty();
    }

    public static Component joinLines(List<Component> componentLines) {
        Component textComponent = Component.empty();
        for (int i = 0; i < componentLines.size(); i++) {
            textComponent = textComponent.append(componentLines.get(i));
            if (i < componentLines.size() - 1) {
                textComponent = textComponent.append(Component.newline());
            }
        }
        return textComponent;
    }
}
