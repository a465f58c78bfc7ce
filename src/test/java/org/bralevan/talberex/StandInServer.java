package org.bralevan.talberex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import config.ProfileManager;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;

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

    /** A string as the class's own decoding gives it at run time. */
    static String hidden(Class<?> type, String method) throws ReflectiveOperationException {
        Method accessor = type.getDeclaredMethod(method);
        accessor.setAccessible(true);
        return (String) accessor.invoke(null);
    }

    /** Writes a group into the profile file, under the keys that ProfileManager reads. */
    static void writeGroup(File directory, String name, int priority, String permission, List<String> lines, String background)
            throws Exception {
        File file = new File(directory, "plugins/TalbeRex/" + hidden(ProfileManager.class, "configFileName"));
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        String path = hidden(ProfileManager.class, "profilesSection") + "." + name + ".";
        for (String key : List.of("priorityKey", "priorityPath")) config.set(path + hidden(ProfileManager.class, key), priority);
        for (String key : List.of("prefixKey", "prefixPath")) config.set(path + hidden(ProfileManager.class, key), permission);
        for (String key : List.of("suffixKey", "suffixPath")) config.set(path + hidden(ProfileManager.class, key), background);
        config.set(path + hidden(ProfileManager.class, "permissionsPath"), lines);
        config.set(path + hidden(ProfileManager.class, "worldsPath"), lines);
        config.save(file);
    }

    static List<String> packets(List<String> output, String player, String kind) {
        return output.stream().filter(line -> line.startsWith("-> " + player + ": " + kind)).toList();
    }

    @Override
    public void close() {
        server.stop();
    }
}
