package org.bralevan.talberex;

import static org.bralevan.talberex.StandInServer.hidden;
import static org.bralevan.talberex.StandInServer.packets;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.UUID;

import config.ProfileManager;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

    @BeforeEach
    void joinTwo() {
        host.run("join Alice", "op Alice", "join Bob 3 64 0", "op Bob", "tick 5");
    }

    private UUID uuid(String name) {
        return host.server.getPlayer(name).getUniqueId();
    }

    private static boolean replied(List<String> out, String key) {
        return out.stream().anyMatch(line -> line.contains(key));
    }

    @Test
    void reloadRecreatesTheDisplays() {
        int before = display("Alice");
        List<String> out = host.run("/ reload", "tick 2");
        assertTrue(replied(out, "reloaded"));
        assertTrue(packets(out, "Bob", "remove-entities").contains("-> Bob: remove-entities ids=[" + before + "]"));
        assertNotEquals(before, display("Alice"));
        assertEquals(1, packets(out, "Bob", "add-entity id=" + display("Alice")).size());
    }

    @Test
    void toggleHidesAndShowsOnesOwnDisplay() {
        List<String> out = host.run("as Alice / toggle", "tick 1");
        assertTrue(replied(out, "display-hidden"));
        assertEquals(List.of("-> Bob: remove-entities ids=[" + display("Alice") + "]"), packets(out, "Bob", ""));
        out = host.run("as Alice / toggle", "tick 1");
        assertTrue(replied(out, "display-shown"));
        assertEquals(1, packets(out, "Bob", "add-entity id=" + display("Alice")).size());
    }

    @Test
    void freezeAndUnfreezeAPlayersDisplay() {
        List<String> out = host.run("/ freeze Alice", "tick 1");
        assertTrue(replied(out, "frozen"));
        assertEquals(List.of("-> Bob: remove-entities ids=[" + display("Alice") + "]"), packets(out, "Bob", ""));
        assertTrue(replied(host.run("/ freeze Alice"), "already-frozen"));
        out = host.run("as Bob / unfreeze Alice", "tick 1");
        assertTrue(replied(out, "unfrozen"));
        assertEquals(1, packets(out, "Bob", "add-entity id=" + display("Alice")).size());
    }

    @Test
    void tagSetShowAndClear() throws Exception {
        File tags = new File(directory, "plugins/TalbeRex/" + hidden(tag.TagManager.class, "decoded0"));
        YamlConfiguration config = new YamlConfiguration();
        config.set(hidden(tag.TagManager.class, "decoded2") + ".vip." + hidden(tag.TagManager.class, "decoded5"), "VIP");
        config.save(tags);
        host.run("/ reload");

        assertTrue(replied(host.run("/ tag set Alice VIP"), "tag-set"));
        assertEquals("vip", host.plugin.getTagManager().getAssignedEntry(uuid("Alice")));
        assertTrue(replied(host.run("as Alice / tag show Alice"), "tag-show"));
        assertTrue(replied(host.run("/ tag clear Alice"), "tag-cleared"));
        assertNull(host.plugin.getTagManager().getAssignedEntry(uuid("Alice")));
    }

    @Test
    void renameChangesAnExistingProfileEntry() throws Exception {
        File entries = new File(directory, "plugins/TalbeRex/" + hidden(ProfileManager.class, "entriesFileName"));
        YamlConfiguration config = new YamlConfiguration();
        String root = hidden(ProfileManager.class, "secondaryRoot");
        config.set(root + ".Alice", "old");
        config.save(entries);

        assertTrue(replied(host.run("/ rename Alice Ally"), "renamed"));
        String path = root + hidden(ProfileManager.class, "pathSeparator") + "Alice" + hidden(ProfileManager.class, "entryValueSuffix");
        assertEquals("Ally", YamlConfiguration.loadConfiguration(entries).getString(path));
        assertTrue(replied(host.run("/ rename Carol Caz"), "rename-failed"));
    }

    @Test
    void vanishShowsTheDebugLines() {
        List<String> out = host.run("effect Alice invisibility on", "tick 1", "/ vanish Alice");
        out = out.subList(out.size() - 7, out.size());
        assertTrue(out.get(0).endsWith("true"), "vanished by the potion");
        assertTrue(out.get(2).endsWith("true"), "the potion line");
    }

    @Test
    void modulesListsTheEnabledOnes() {
        List<String> out = host.run("/ modules");
        assertTrue(out.get(0).endsWith("Display, Animations, Tags, PlaceholderAPI, MiniPlaceholders, Bedrock, Vanish, TAB, Lunar Client, Netty interceptor, "
                + "Nametag suppression"), out.toString());
    }

    @Test
    void wrongUsesGetTheirReplies() {
        host.run("op Bob off");
        assertTrue(replied(host.run("/ nope"), "unknown-subcommand"));
        assertTrue(replied(host.run("/ freeze"), "usage"));
        assertTrue(replied(host.run("/ freeze Zed"), "player-not-found"));
        assertTrue(replied(host.run("/ tag set Alice nothing"), "tag-not-found"));
        assertTrue(replied(host.run("/ toggle"), "players-only"));
        assertTrue(replied(host.run("as Bob / reload"), "no-permission"));
        assertEquals("suggestions: [set, clear, show]", host.run("suggest Alice / tag ").get(0));
        assertEquals("suggestions: [Alice]", host.run("suggest Alice / freeze A").get(0));
        assertEquals("suggestions: []", host.run("suggest Bob / ").get(0), "no permission, no sub-commands");
    }
}
