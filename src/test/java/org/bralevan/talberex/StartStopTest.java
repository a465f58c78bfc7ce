package org.bralevan.talberex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import modules.ModuleType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartStopTest {

    @TempDir
    File directory;

    @Test
    void enablesRegistersItsCommandAndDisablesCleanly() throws Exception {
        StandInServer host = new StandInServer(directory);
        List<String> start = host.output();
        assertTrue(host.plugin.isEnabled());
        assertTrue(start.stream().anyMatch(line -> line.contains("1.0.0") && !line.contains("Enabling")), "banner with the version");
        assertTrue(new File(directory, "plugins/TalbeRex/config.yml").isFile());
        assertTrue(host.plugin.isModuleEnabled(ModuleType.DISPLAY));
        assertTrue(host.plugin.isModuleEnabled(ModuleType.NETTY_INTERCEPTOR));

        List<String> joined = host.run("join Alice", "tick 3");
        assertTrue(joined.stream().noneMatch(line -> line.contains("Exception")), joined.toString());
        assertFalse(host.run("/ modules").isEmpty(), "the command answers under its label");

        host.close();
        assertFalse(host.plugin.isEnabled());
        assertEquals(0, host.plugin.getModuleManager().getEnabled().size());
    }
}
