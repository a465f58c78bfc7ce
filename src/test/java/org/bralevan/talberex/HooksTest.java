package org.bralevan.talberex;

import static org.bralevan.talberex.StandInServer.hidden;
import static org.bralevan.talberex.StandInServer.packets;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import modules.ModuleType;

import nametag.LunarNametagBridge;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Team;
import org.geysermc.floodgate.api.FloodgateApi;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import packet.DisplayNms;

import tab.TabBridge;

import vanish.VanishDetector;

class HooksTest extends ServerTest {

    @BeforeEach
    void joinTwo() {
        host.run("join Alice", "op Alice", "join Bob 3 64 0", "op Bob", "tick 5");
    }

    @Test
    void theNettyInterceptorDropsTheDisplayFromPassengerPacketsOfAShownOwner() throws Exception {
        int pipeline = DisplayNms.getChannel(player("Alice")).pipeline().names().size();
        host.run("join Carol 300 64 0", "op Carol", "tick 3");
        assertEquals(pipeline, DisplayNms.getChannel(player("Carol")).pipeline().names().size(), "injected on join");

        int[] passengers = {display("Bob"), 99};
        DisplayNms.sendPacket(player("Alice"), DisplayNms.newPassengersPacket(player("Bob").getEntityId(), passengers));
        DisplayNms.sendPacket(player("Carol"), DisplayNms.newPassengersPacket(player("Bob").getEntityId(), passengers));
        List<String> out = host.output();
        assertEquals(List.of("-> Alice: set-passengers vehicle=" + player("Bob").getEntityId() + " passengers=[99]"), out.subList(0, 1));
        assertTrue(out.get(1).endsWith("passengers=[" + display("Bob") + ", 99]"), "a viewer not shown the display gets it unchanged");

        Player carol = player("Carol");
        host.run("quit Carol");
        assertEquals(pipeline - 1, DisplayNms.getChannel(carol).pipeline().names().size(), "uninjected on quit");
    }

    @Test
    void theBedrockDetectorStaysInactiveWithoutItsPlugins() {
        FloodgateApi.getInstance().addPlayer(player("Bob").getUniqueId());
        assertTrue(host.plugin.isModuleEnabled(ModuleType.BEDROCK));
        assertFalse(host.plugin.getBedrockHook().isBedrockPlayer(player("Bob")));
    }

    @Test
    void aPlayerVanishedByMetadataIsHiddenFromViewers() throws Exception {
        host.run("meta Bob " + hidden(VanishDetector.class, "metadataKey0") + " true");
        List<String> out = host.run("/ reload", "tick 3");
        assertTrue(VanishDetector.isVanished(player("Bob")));
        assertTrue(packets(out, "Alice", "add-entity id=" + display("Bob")).isEmpty(), out.toString());
        assertEquals(1, packets(out, "Bob", "add-entity id=" + display("Alice")).size());
    }

    @Test
    void theTabBridgeStaysInactiveWithoutTab() {
        assertTrue(host.plugin.isModuleEnabled(ModuleType.TAB));
        assertFalse(TabBridge.isActive());
    }

    @Test
    void lunarClientHandshakesAndAnnouncesQuits() throws Exception {
        assertTrue(LunarNametagBridge.isActive(), "on plug-in channels, with no client API");
        List<String> out = host.run("channel Bob " + hidden(LunarNametagBridge.class, "handshakeText"));
        assertTrue(packets(out, "Bob", "plugin-message").size() >= 2, out.toString());
        UUID alice = player("Alice").getUniqueId();
        out = host.run("quit Alice");
        assertTrue(packets(out, "Bob", "plugin-message").stream()
                .anyMatch(line -> line.contains(Long.toUnsignedString(alice.getMostSignificantBits()))), out.toString());
    }

    @Test
    void nametagSuppressionHidesTheVanillaNametagAndRestoresIt() throws Exception {
        Team team = host.server.getScoreboardManager().getMainScoreboard().getTeams().stream()
                .filter(candidate -> candidate.hasEntry("Alice")).findFirst().orElseThrow();
        assertEquals(Team.OptionStatus.NEVER, team.getOption(Team.Option.NAME_TAG_VISIBILITY));
        assertFalse(player("Alice").isCustomNameVisible());

        File config = new File(directory, "plugins/TalbeRex/config.yml");
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("nametag-suppression: true", "nametag-suppression: false"));
        host.run("/ reload", "tick 2");
        assertFalse(host.plugin.isModuleEnabled(ModuleType.NAMETAG_SUPPRESSION));
        assertFalse(team.hasEntry("Alice"));
    }
}
