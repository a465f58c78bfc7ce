package org.bralevan.talberex;

import static org.bralevan.talberex.StandInServer.hidden;
import static org.bralevan.talberex.StandInServer.packets;
import static org.bralevan.talberex.StandInServer.writeGroup;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import animation.AnimationManager;

import config.ProfileManager;

import messages.MessageManager;

import modules.ModuleType;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import talberex.text.PlaceholderFormatter;

class TextPipelineTest extends ServerTest {

    /** Alice sees Bob's display (both operators); returns the entity data Alice is sent of it. */
    private List<String> bobSeenByAlice(String... setup) {
        host.run(setup);
        List<String> out = host.run("join Alice", "op Alice", "join Bob 3 64 0", "op Bob", "tick 5");
        int display = host.plugin.getDisplayManager().getDisplay(host.server.getPlayer("Bob")).getEntityId();
        return packets(out, "Alice", "entity-data id=" + display);
    }

    @Test
    void theGroupIsTheHighestPriorityOneThatThePermissionsGive() throws Exception {
        writeGroup(directory, "low", 0, "", List.of("low"), "");
        writeGroup(directory, "mid", 5, "group.mid", List.of("mid"), "");
        writeGroup(directory, "high", 10, "group.high", List.of("high"), "");
        host.run("/ reload", "join Bob");
        Player bob = host.server.getPlayer("Bob");
        ProfileManager groups = host.plugin.getGroupManager();
        assertEquals("low", groups.profileFor(bob).name(), "no permission: the lowest priority group");
        host.run("perm Bob group.mid");
        assertEquals("mid", groups.profileFor(bob).name());
        host.run("perm Bob group.high");
        assertEquals("high", groups.profileFor(bob).name());
        host.run("perm Bob group.mid off", "perm Bob group.high off", "perm Bob " + hidden(ProfileManager.class, "permissionPrefix") + "mid");
        assertEquals("mid", groups.profileFor(bob).name(), "the permission named after the group");
    }

    @Test
    void theDisplayShowsTheGroupLinesAndReloadChangesThem() throws Exception {
        writeGroup(directory, "base", 0, "", List.of("first line", "second line"), "");
        assertTrue(bobSeenByAlice("/ reload").get(0).contains(" text=first line\\nsecond line "));
        writeGroup(directory, "base", 0, "", List.of("changed"), "");
        List<String> out = host.run("/ reload", "tick 3");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("-> Alice: entity-data") && line.contains(" text=changed ")), out.toString());
    }

    @Test
    void aBackgroundColourFromTheGroupReachesTheEntityData() throws Exception {
        writeGroup(directory, "base", 0, "", List.of("line"), "#80ff0000");
        assertTrue(bobSeenByAlice("/ reload").get(0).contains(" background=#80FF0000 "));
        writeGroup(directory, "base", 0, "", List.of("line"), "#12345");
        host.run("/ reload", "tick 3");
        List<String> out = host.run("quit Bob", "join Bob 3 64 0", "op Bob", "tick 5");
        assertTrue(packets(out, "Alice", "entity-data").get(0).contains(" background=#00000000 "), "bad input: transparent");
    }

    @Test
    void placeholderApiPlaceholdersAreReplaced() throws Exception {
        writeGroup(directory, "base", 0, "", List.of("rank %demo_rank%"), "");
        List<String> data = bobSeenByAlice("plugin " + hidden(PlaceholderFormatter.class, "placeholderApiName"),
                "placeholder demo Gold", "/ reload");
        assertTrue(data.get(0).contains(" text=rank Gold "), data.toString());
    }

    @Test
    void tagsAreResolvedIntoTheLine() throws Exception {
        YamlConfiguration tags = new YamlConfiguration();
        tags.set(hidden(tag.TagManager.class, "decoded2") + ".vip." + hidden(tag.TagManager.class, "decoded5"), "VIP");
        tags.save(new File(directory, "plugins/TalbeRex/" + hidden(tag.TagManager.class, "decoded0")));
        String tag = hidden(PlaceholderFormatter.class, "tagKeyA") + hidden(PlaceholderFormatter.class, "tagPlaceholderA");
        writeGroup(directory, "base", 0, "", List.of("tag " + tag), "");
        List<String> data = bobSeenByAlice("/ reload");
        assertTrue(host.plugin.isModuleEnabled(ModuleType.TAGS));
        assertTrue(data.get(0).contains("VIP"), data.toString());
    }

    @Test
    void animationsLoadTheirFileAndAdvanceFrameByFrame() throws Exception {
        YamlConfiguration file = new YamlConfiguration();
        String animation = hidden(AnimationManager.class, "decodedString3") + ".wave.";
        file.set(animation + hidden(AnimationManager.class, "decodedString5"), 2);
        file.set(animation + hidden(AnimationManager.class, "decodedString6"), 2);
        file.set(animation + hidden(AnimationManager.class, "decodedString8"), List.of("a", "b", "c"));
        file.save(new File(directory, "plugins/TalbeRex/" + hidden(AnimationManager.class, "decodedString2")));
        host.run("/ reload");
        assertTrue(host.plugin.isModuleEnabled(ModuleType.ANIMATIONS));

        AnimationManager.Animation wave = new AnimationManager.Animation("wave", 2, List.of("a", "b", "c"));
        assertEquals(List.of("a", "a", "b", "b", "c", "c", "a"),
                List.of(0L, 1L, 2L, 3L, 4L, 5L, 6L).stream().map(wave::frameAt).toList());
    }

    @Test
    void messagesRenderThroughTheParserWithTheirPlaceholders() throws Exception {
        String open = hidden(MessageManager.class, "placeholderOpen");
        String close = hidden(MessageManager.class, "placeholderClose");
        Files.writeString(new File(directory, "plugins/TalbeRex/" + hidden(MessageManager.class, "fallbackLanguageFile")).toPath(),
                "reloaded: '<green>Reloaded</green> all'\nplayer-not-found: 'No player " + open + "player" + close + "'\n");
        assertTrue(host.run("/ reload").contains("Reloaded all"));
        assertTrue(host.run("/ freeze Zed").contains("No player Zed"));
    }
}
