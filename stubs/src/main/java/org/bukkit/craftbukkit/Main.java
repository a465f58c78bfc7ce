/*
 * Starts the stand-in server with one plug-in jar and reads console lines from standard input.
 * Arguments: PLUGIN_JAR [SERVER_DIRECTORY].
 */
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Server;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 1 ? args[1] : "run"), System.out);
        server.loadPlugin(new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, Main.class.getClassLoader()));
        System.out.println("[INFO] Done; type console lines, 'stop' to end");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && server.console(line)) {
            System.out.flush();
        }
        server.stop();
    }
}
