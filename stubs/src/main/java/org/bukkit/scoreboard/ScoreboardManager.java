/* Stand-in for Bukkit's ScoreboardManager. */
package org.bukkit.scoreboard;

public final class ScoreboardManager {
    private final Scoreboard main = new Scoreboard();

    public Scoreboard getMainScoreboard() {
        return main;
    }
}
