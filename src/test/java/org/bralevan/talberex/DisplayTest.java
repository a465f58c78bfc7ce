package org.bralevan.talberex;

import static org.bralevan.talberex.StandInServer.packets;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import config.ProfileManager;

import org.junit.jupiter.api.Test;

class DisplayTest extends ServerTest {

    @Test
    void viewersInRangeAreShownTheDisplayAndOthersAreSentARemove() {
        List<String> out = host.run("join Alice", "op Alice", "join Bob 3 64 0", "op Bob", "tick 5");
        int alice = display("Alice");
        int bob = display("Bob");
        assertEquals(List.of("-> Alice: add-entity id=" + bob + " type=text_display at 3.0 64.0 0.0"),
                packets(out, "Alice", "add-entity id=" + bob));
        assertEquals(1, packets(out, "Alice", "entity-data id=" + bob).size());
        assertTrue(packets(out, "Alice", "set-passengers").contains(
                "-> Alice: set-passengers vehicle=" + host.server.getPlayer("Bob").getEntityId() + " passengers=[" + bob + "]"));
        assertEquals(1, packets(out, "Bob", "add-entity id=" + alice).size());
        assertEquals(1, packets(out, "Alice", "add-entity id=" + alice).size(), "self view");

        out = host.run("move Bob 100 64 0", "tick 2");
        assertEquals(List.of("-> Alice: remove-entities ids=[" + bob + "]"), packets(out, "Alice", "remove-entities"));
        assertEquals(List.of("-> Bob: remove-entities ids=[" + alice + "]"), packets(out, "Bob", "remove-entities"));

        out = host.run("move Bob 5 64 0", "tick 2");
        assertEquals(List.of("-> Alice: add-entity id=" + bob + " type=text_display at 5.0 64.0 0.0"), packets(out, "Alice", "add-entity"));

        out = host.run("quit Bob", "tick 2");
        assertEquals(List.of("-> Alice: remove-entities ids=[" + bob + "]"), packets(out, "Alice", "remove-entities"));
    }

    @Test
    void aPlayerWithoutTheViewPermissionIsShownNothing() {
        List<String> out = host.run("join Alice", "join Bob 3 64 0", "op Bob", "tick 5");
        assertTrue(packets(out, "Alice", "").isEmpty(), out.toString());
    }

    @Test
    void theRendererResendsEntityDataOnlyWhenTheTextChanged() throws Exception {
        StandInServer.writeGroup(directory, "base", 0, "", List.of("base line"), "");
        StandInServer.writeGroup(directory, "vip", 10, "group.vip", List.of("vip line"), "");
        String byName = StandInServer.hidden(ProfileManager.class, "permissionPrefix") + "vip";
        host.run("/ reload", "join Alice", "op Alice", "perm Alice group.vip off", "perm Alice " + byName + " off",
                "join Bob 3 64 0", "op Bob", "tick 5");
        host.output();
        assertTrue(packets(host.run("tick 30"), "Bob", "entity-data").isEmpty(), "unchanged text is not sent again");

        List<String> out = host.run("perm Alice group.vip", "tick 10");
        assertEquals(List.of("-> Bob: entity-data id=" + display("Alice") + " text=vip line"),
                packets(out, "Bob", "entity-data").stream().map(line -> line.replaceAll(" background=.*", "")).toList());
    }
}
