/* Stand-in for Bukkit's Scoreboard: its teams by name. */
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class Scoreboard {
    private final Map<String, Team> teams = new LinkedHashMap<>();

    public Team getTeam(String name) {
        return teams.get(name);
    }

    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team " + name + " already exists");
        Team team = new Team(name);
        teams.put(name, team);
        return team;
    }

    public Set<Team> getTeams() {
        return Set.copyOf(teams.values());
    }
}
