package org.bralevan.talberex;

import static org.bralevan.talberex.StandInServer.packets;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import config.ProfileManager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayerEventsTest extends ServerTest {

    @BeforeEach
    void joinTwo() {
        host.run("join Alice", "op Alice", "join Bob 3 64 0", "op Bob", "tick 5");
    }

    private void assertHiddenThenShown(String hide, String show) {
        int display = display("Bob");
        assertEquals(List.of("-> Alice: remove-entities ids=[" + display + "]"), packets(host.run(hide, "tick 2"), "Alice", "remove"), hide);
        assertEquals(1, packets(host.run(show, "tick 3"), "Alice", "add-entity id=" + display("Bob")).size(), show);
    }

    @Test
    void teleportAndWorldChangeHideTheDisplayAndRecreateIt() {
        assertHiddenThenShown("tp Bob 200 64 0", "tp Bob 3 64 0");
        int before = display("Bob");
        List<String> out = host.run("tp Bob 3 64 0 nether", "tick 5");
        assertTrue(packets(out, "Alice", "remove-entities").contains("-> Alice: remove-entities ids=[" + before + "]"));
        assertTrue(packets(out, "Alice", "add-entity").isEmpty());
        assertNotEquals(before, display("Bob"), "re-created");
        assertEquals(1, packets(out, "Bob", "add-entity id=" + display("Bob")).size());
    }

    @Test
    void deathHidesTheDisplayAndRespawnRecreatesItAfterItsDelay() {
        int before = display("Bob");
        assertEquals(List.of("-> Alice: remove-entities ids=[" + before + "]"), packets(host.run("kill Bob", "tick 1"), "Alice", "remove"));
        assertTrue(packets(host.run("respawn Bob", "tick 1"), "Alice", "add-entity").isEmpty(), "waits two ticks");
        List<String> out = host.run("tick 2");
        assertNotEquals(before, display("Bob"));
        assertEquals(1, packets(out, "Alice", "add-entity id=" + display("Bob")).size());
    }

    @Test
    void gameModeInvisibilityAndEntityVisibilityStopAndResumeTracking() {
        assertHiddenThenShown("gamemode Bob creative", "gamemode Bob survival");
        assertHiddenThenShown("gamemode Bob spectator", "gamemode Bob adventure");
        assertHiddenThenShown("effect Bob invisibility on", "effect Bob invisibility off");
        assertHiddenThenShown("hide Alice Bob", "show Alice Bob");
    }

    @Test
    void sneakingReRendersAtOnce() throws Exception {
        StandInServer.writeGroup(directory, "base", 0, "", List.of("base line"), "");
        StandInServer.writeGroup(directory, "vip", 10, "group.vip", List.of("vip line"), "");
        String byName = StandInServer.hidden(ProfileManager.class, "permissionPrefix") + "vip";
        host.run("/ reload", "perm Bob group.vip off", "perm Bob " + byName + " off", "tick 20");
        host.output();
        assertTrue(packets(host.run("perm Bob group.vip", "tick 1"), "Alice", "entity-data").isEmpty(), "the renderer is not due");
        assertEquals(1, packets(host.run("sneak Bob on", "tick 1"), "Alice", "entity-data id=" + display("Bob") + " text=vip line").size());
    }
}
