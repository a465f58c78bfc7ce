package config;

import java.util.List;

public record DisplayGroup(String name, int priority, String permission, String backgroundColor, List<String> javaLines, List<String> bedrockLines) {
   /**
    * Seed comes from the clock at class load; nothing here reads it.
    */
   private static int seed = (int)System.nanoTime();
}
