package org.bukkit.scoreboard;

/** Stand-in for Bukkit's ScoreboardManager. */
public final class ScoreboardManager {
    private final Scoreboard main = new Scoreboard();

    public Scoreboard getMainScoreboard() {
        return main;
    }
}
