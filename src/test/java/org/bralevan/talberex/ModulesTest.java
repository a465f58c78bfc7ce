package org.bralevan.talberex;

import static org.bralevan.talberex.StandInServer.packets;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import modules.ModuleType;

import org.junit.jupiter.api.Test;

class ModulesTest extends ServerTest {

    private void switchModule(String path, boolean on) throws Exception {
        File config = new File(directory, "plugins/TalbeRex/config.yml");
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace(path + ": " + !on, path + ": " + on));
    }

    @Test
    void aModuleSwitchedInConfigIsDisabledAndEnabledOnReload() throws Exception {
        host.run("join Alice", "op Alice", "join Bob 3 64 0", "op Bob", "tick 5");
        int bobs = host.plugin.getDisplayManager().getDisplay(host.server.getPlayer("Bob")).getEntityId();

        switchModule(ModuleType.DISPLAY.getConfigPath().substring("modules.".length()), false);
        List<String> out = host.run("/ reload", "tick 2");
        assertFalse(host.plugin.isModuleEnabled(ModuleType.DISPLAY));
        assertTrue(packets(out, "Alice", "remove-entities").contains("-> Alice: remove-entities ids=[" + bobs + "]"));
        assertTrue(packets(host.run("join Carol 1 64 0", "op Carol", "tick 5"), "Carol", "").isEmpty(), "no display while off");

        switchModule(ModuleType.DISPLAY.getConfigPath().substring("modules.".length()), true);
        out = host.run("/ reload", "tick 5");
        assertTrue(host.plugin.isModuleEnabled(ModuleType.DISPLAY));
        assertEquals(3, packets(out, "Carol", "add-entity").size(), "Alice's, Bob's and Carol's own");
    }
}
