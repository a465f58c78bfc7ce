package org.bralevan.talberex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;

/** Runs the real plug-in on the stand-in server and collects what the server prints. */
final class StandInServer implements AutoCloseable {
    final Server server;
    final TalbeRexPlugin plugin;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private int read;

    StandInServer(File directory) throws Exception {
        server = new Server(directory, new PrintStream(buffer, true, StandardCharsets.UTF_8));
        plugin = (TalbeRexPlugin) server.loadPlugin(getClass().getClassLoader());
    }

    /** Runs console lines and returns what was printed since the last call. */
    List<String> run(String... lines) {
        for (String line : lines) server.console(line);
        return output();
    }

    List<String> output() {
        String all = buffer.toString(StandardCharsets.UTF_8);
        String fresh = all.substring(read);
        read = all.length();
        return Arrays.stream(fresh.split("\n")).filter(line -> !line.isEmpty()).toList();
    }

    static List<String> packets(List<String> output, String player, String kind) {
        return output.stream().filter(line -> line.startsWith("-> " + player + ": " + kind)).toList();
    }

    @Override
    public void close() {
        server.stop();
    }
}
