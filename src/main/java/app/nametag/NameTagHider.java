/*
 * Hides and restores player name tags through scoreboard team membership. hideNameTag and
 * showNameTag also notify the tab and Lunar bridges, then push the change to the main scoreboard
 * and to every online player's own scoreboard through region-aware scheduling. The volatile
 * enabled flag and the fade-out config setting together decide whether hiding happens, and enable,
 * disable and refreshAll reapply that decision to all online players. Team names come from encoded
 * strings that are decoded once into constant call sites and cached in BootstrapCell slots.
 */
package app.nametag;

import scheduler.GlobalRegions;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.logging.Logger;

import nametag.LunarNametagBridge;

import tab.TabBridge;

import org.bralevan.talberex.TalbeRexPlugin;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public final class NameTagHider {

    private final TalbeRexPlugin plugin;
    private final Logger logger;
    /**
     * Volatile because scheduled tasks on other threads read it inside hideNameTag.
     */
    private volatile boolean enabled;

    public NameTagHider(TalbeRexPlugin plugin, Logger logger) {
        this.plugin = plugin;
        this.logger = logger;
    }

    /**
     * Returns without any change for a null or offline player, while disabled, or when fade-out is
     * off; otherwise it notifies both bridges, clears the custom name, and moves the player into
     * the hidden team on every scoreboard.
     */
    public void hideNameTag(Player player) {
        if (player == null || !player.isOnline()) return;
        if (!enabled) return;
        if (!plugin.getConfigManager().isFadeOut()) return;
        if (TabBridge.isActive()) TabBridge.attachPlayer(player);
        LunarNametagBridge.onPlayerJoin(player);
        try {
            // Failures here are ignored so the team update below still runs.
            player.setCustomNameVisible(false);
        } catch (Exception ignored) {}
        updateTeamVisibility(player.getName(), true);
    }

    /**
     * Has no enabled or online check, so it can always restore a tag during disable or shutdown.
     */
    public void showNameTag(Player player) {
        if (player == null) return;
        if (TabBridge.isActive()) TabBridge.detachPlayer(player);
        LunarNametagBridge.onPlayerQuit(player);
        updateTeamVisibility(player.getName(), false);
    }

    private void updateTeamVisibility(String playerName, boolean hide) {
        // The main scoreboard is shared, so it is updated once on the global region.
        GlobalRegions.runGlobal(plugin, () -> applyVisibility(Bukkit.getScoreboardManager().getMainScoreboard(), playerName, hide));
        // A player can have a private scoreboard, and the change must reach each one or that
        // viewer would still see the tag.
        for (Player player : Bukkit.getOnlinePlayers()) {
            GlobalRegions.runOnEntity(plugin, player, () -> applyVisibility(player.getScoreboard(), playerName, hide));
        }
    }

    private void applyVisibility(Scoreboard scoreboard, String playerName, boolean hide) {
        if (hide) {
            addToHiddenTeam(scoreboard, playerName);
        } else {
            removeFromHiddenTeam(scoreboard, playerName);
        }
    }

    /**
     * Does nothing for a null scoreboard, and any exception from the team API is swallowed.
     */
    private void addToHiddenTeam(Scoreboard scoreboard, String playerName) {
        if (scoreboard == null) return;
        try {
            Team team = scoreboard.getTeam(lookupTeamName());
            if (team == null) {
                team = scoreboard.registerNewTeam(createTeamName());
            }
            // Set on every call, so a team that already existed with a different visibility
            // setting is corrected too.
            team.setOption(Team.Option.NAME_TAG_VISIBILITY, Team.OptionStatus.NEVER);
            // Strips the name from each other team first, so only the hidden team governs this
            // entry on this scoreboard.
            for (Team other : scoreboard.getTeams()) {
                if (other.equals(team)) continue;
                if (other.hasEntry(playerName)) other.removeEntry(playerName);
            }
            // The hasEntry check makes repeated hides harmless.
            if (!team.hasEntry(playerName)) team.addEntry(playerName);
        } catch (Exception ignored) {}
    }

    private void removeFromHiddenTeam(Scoreboard scoreboard, String playerName) {
        if (scoreboard == null) return;
        try {
            // Uses removeTeamName, so it only removes the entry from the team with that decoded
            // name.
            Team team = scoreboard.getTeam(removeTeamName());
            if (team != null && team.hasEntry(playerName)) {
                team.removeEntry(playerName);
            }
        } catch (Exception ignored) {}
    }

    public void refreshAll() {
        // Computed once before scheduling, so every player's task applies the same decision even
        // if the config changes meanwhile.
        boolean shouldHide = enabled && plugin.getConfigManager().isFadeOut();
        for (Player player : Bukkit.getOnlinePlayers()) {
            GlobalRegions.runOnEntity(plugin, player, () -> {
                if (shouldHide) hideNameTag(player);
                else showNameTag(player);
            });
        }
    }

    public void enable() {
        // Must be set before refreshAll, because hideNameTag returns early while the flag is
        // false.
        this.enabled = true;
        refreshAll();
    }

    public void disable() {
        // Repeated calls do nothing, so shutdown after disable does not schedule the restore
        // twice.
        if (!enabled) return;
        // Cleared before scheduling, so any hide task that runs later returns early and does not
        // undo the restore.
        this.enabled = false;
        for (Player player : Bukkit.getOnlinePlayers()) {
            GlobalRegions.runOnEntity(plugin, player, () -> showNameTag(player));
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void shutdown() {
        disable();
    }

    // Unmasks an XOR-encoded string and binds it as a constant call site.
    private static CallSite decodeCallSite(MethodHandles.Lookup lookup, String method, MethodType type, String payload, int seedA, int seedB, int seedC) {
        // Each character is XORed with decodeKey, i times seedA, i shifted right by seedB, and
        // seedC times the length. For a 15-character payload with seedC 20, that last term is 300;
        // at i = 0 the two index terms are 0.
        char[] buffer = payload.toCharArray();
        int length = buffer.length;
        int key = seedC * length;
        for (int i = 0; i < length; i++) {
            buffer[i] = (char) (buffer[i] ^ decodeKey ^ i * seedA ^ i >> seedB ^ key);
        }
        String decoded = new String(buffer);
        // The constant call site always returns the same decoded String, so each string is decoded
        // only once.
        return new ConstantCallSite(MethodHandles.constant(String.class, decoded));
    }

    private static String lookupTeamName() {
        // Slot 0 caches this call site; a LinkageError is cached too, so later calls rethrow the
        // same error instead of retrying.
        BootstrapCell cell = BootstrapCell.cells.get(0);
        if (cell == null) {
            try {
                cell = BootstrapCell.keep(0, BootstrapCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", emptyStringType(), "\ub3a4\ub3b6\ub3bc\ub380\ub380\ub381\ub3f7\ub3e4\ub3fc\ub3df\ub3f4\ub3d4\ub328\ub32e\ub33a", 11, 6, 20), null);
            } catch (LinkageError error) {
                cell = BootstrapCell.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the call type ()String exactly, which is why the result is cast to
            // String.
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            // pass rethrows the original throwable unchanged, including checked ones.
            throw BootstrapCell.pass(throwable);
        }
    }

    /**
     * Depends on the fully qualified class name's hash, so renaming or moving the class changes
     * every decoded string.
     */
    private static int decodeKey = 6463 + 3136 ^ 0xA756E4C5 ^ NameTagHider.class.getName().hashCode();

    private static MethodHandle bootstrapHandle() {
        // Slot 1 caches the handle to decodeCallSite, shared by all three team-name methods.
        BootstrapCell cell = BootstrapCell.cells.get(1);
        if (cell == null) {
            try {
                cell = BootstrapCell.keep(1, MethodHandles.lookup().findStatic(NameTagHider.class, "decodeCallSite", bootstrapType()), null);
            } catch (ReflectiveOperationException roe) {
                // Reflective failures are turned into a LinkageError so the cell can store and
                // rethrow them.
                cell = BootstrapCell.keep(1, null, BootstrapCell.failure(roe));
            } catch (LinkageError error) {
                cell = BootstrapCell.keep(1, null, error);
            }
        }
        return (MethodHandle) cell.get();
    }

    private static MethodType bootstrapType() {
        // Must match decodeCallSite's parameter list exactly, or findStatic fails.
        return MethodType.methodType(CallSite.class,
                MethodHandles.Lookup.class, String.class, MethodType.class, String.class, int.class, int.class, int.class);
    }

    private static MethodType emptyStringType() {
        return MethodType.methodType(String.class);
    }

    private static String createTeamName() {
        // Slot 2 caches the name used when a new team has to be registered.
        BootstrapCell cell = BootstrapCell.cells.get(2);
        if (cell == null) {
            try {
                cell = BootstrapCell.keep(2, BootstrapCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", emptyStringType(), "\ub24b\ub25f\ub25f\ub269\ub277\ub218\ub214\ub21d\ub222\ub227\ub2f6\ub2cc\ub2de\ub2e6\ub2f8", 13, 3, 13), null);
            } catch (LinkageError error) {
                cell = BootstrapCell.keep(2, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw BootstrapCell.pass(throwable);
        }
    }

    private static String removeTeamName() {
        // Slot 3 caches the name whose team the player is removed from.
        BootstrapCell cell = BootstrapCell.cells.get(3);
        if (cell == null) {
            try {
                cell = BootstrapCell.keep(3, BootstrapCell.site(bootstrapHandle(), MethodHandles.lookup(), "_", emptyStringType(), "\ub278\ub266\ub278\ub268\ub26d\ub248\ub242\ub245\ub242\ub25d\ub202\ub23e\ub227\ub225\ub21d", 7, 2, 16), null);
            } catch (LinkageError error) {
                cell = BootstrapCell.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable throwable) {
            throw BootstrapCell.pass(throwable);
        }
    }

    private static final class BootstrapCell {

        /**
         * Four slots, indexed 0 to 3, one per cached call site or handle.
         */
        static final AtomicReferenceArray<BootstrapCell> cells = new AtomicReferenceArray<>(4);

        final Object value;
        final LinkageError error;

        BootstrapCell(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static BootstrapCell keep(int index, Object value, LinkageError error) {
            // Only the first writer wins when threads race; each of them then returns the stored
            // cell, so all callers share one result.
            cells.compareAndSet(index, null, new BootstrapCell(value, error));
            return cells.get(index);
        }

        Object get() {
            // A cached failure is thrown again on every access.
            if (error != null) throw error;
            return value;
        }

        /**
         * Arguments are passed in order as lookup, name, type, payload and the three seeds, so
         * args[2] is the expected MethodType.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object result = bootstrap.invokeWithArguments(args);
                if (!(result instanceof CallSite)) throw new ClassCastException();
                // The target's type must equal the requested type, or the later invokeExact would
                // fail.
                if (!((CallSite) result).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return result;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                // Requires at least two parameters with a Lookup first; otherwise it throws
                // BootstrapMethodError.
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // The bootstrap result is passed through an identity handle of the class in
                // args[2], which converts it to that type.
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static LinkageError failure(ReflectiveOperationException roe) {
            // An existing LinkageError cause is returned as is; otherwise the exception type picks
            // the matching error, defaulting to IncompatibleClassChangeError.
            if (roe.getCause() instanceof LinkageError) return (LinkageError) roe.getCause();
            LinkageError error = new IncompatibleClassChangeError(roe.getMessage());
            if (roe instanceof IllegalAccessException) error = new IllegalAccessError(roe.getMessage());
            if (roe instanceof NoSuchMethodException) error = new NoSuchMethodError(roe.getMessage());
            if (roe instanceof NoSuchFieldException) error = new NoSuchFieldError(roe.getMessage());
            // The cause chain keeps the underlying reason, or the reflective exception itself when
            // it has no cause.
            error.initCause(roe.getCause() == null ? roe : roe.getCause());
            return error;
        }

        /**
         * The unchecked cast is erased at runtime, so any throwable, checked ones included, is
         * thrown without wrapping. The RuntimeException return type lets callers write throw
         * pass(t), but the method never returns.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
