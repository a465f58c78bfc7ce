package org.bralevan.talberex;

import java.io.File;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** A fresh stand-in server with the plug-in enabled for each test. */
abstract class ServerTest {

    @TempDir
    File directory;
    StandInServer host;

    @BeforeEach
    void startServer() throws Exception {
        host = new StandInServer(directory);
    }

    @AfterEach
    void stopServer() {
        host.close();
    }

    Player player(String name) {
        return host.server.getPlayer(name);
    }

    /** The entity id of the player's display. */
    int display(String name) {
        return host.plugin.getDisplayManager().getDisplay(player(name)).getEntityId();
    }
}
