/*
 * Sets nametag-related client settings for each joining player through one of two paths. enable
 * first reaches a client API by reflection, using the class loader of the first enabled host
 * plugin, and caches the resolved service, sender, methods and field values in static fields. If
 * neither the settings service nor the protocol sender resolves, it registers plugin channels and
 * uses text plugin messages instead. Join, quit and handshake events read that shared state:
 * trackedPlayers holds joined players and readyPlayers holds viewers that completed the handshake.
 * disable reverts both paths, clears all state and bumps a generation counter that a delayed
 * channel-unregister task checks.
 */
package nametag;

import scheduler.GlobalRegions;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;

import org.bralevan.talberex.TalbeRexPlugin;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Applies per-player nametag settings for Lunar Client viewers. Two mechanisms are used: a client
 * API reached by reflection, and, when that API is not available, plugin messages.
 *
 * <p>All string constants are stored encoded and decoded once per call site at runtime.</p>
 */
public class LunarNametagBridge {

    /**
     * Loader used by loadClass. enable sets it from the host plugin and disable nulls it; while it
     * is null, loadClass falls back to this class's own loader.
     */
    private static ClassLoader pluginClassLoader;

    // ===== Reflection state of the client API (mechanism 1) =====
    private static volatile boolean apiReady = false;
    /**
     * Result of the API's service lookup for the settings-service class. Non-null only when
     * initSettingsService got that far without failing; together with protocolSender it decides
     * apiReady.
     */
    private static Object apolloService;
    /**
     * Resolved on the runtime class of the object returned by the owner method, not on the API
     * class itself, and takes a UUID; findPlayerSettings treats anything it returns other than an
     * Optional as no settings.
     */
    private static Method playerSettingsMethod;
    /**
     * No-argument method on the service whose result is the receiver for settingsApplier;
     * applyNametagSettings invokes it again for every player instead of caching that receiver.
     */
    private static Method serviceGetter;
    /**
     * Three-argument method found by name on the class of the getter's result at enable time,
     * called as (player settings, field, boolean); the first match in getMethods order is kept.
     */
    private static Method settingsApplier;
    /**
     * Filled by collectFields during initSettingsService and cleared on setup failure or disable;
     * every entry is applied to a joining player's settings with false.
     */
    private static final List<Object> hideFields = new ArrayList<>();  // applied with false
    /**
     * Applied after all hide fields, each with true; cleared under the same conditions as
     * hideFields.
     */
    private static final List<Object> showFields = new ArrayList<>();  // applied with true

    // ===== Plugin-message state (mechanism 2) =====
    private static volatile boolean active = false;
    /**
     * Survives disable until the delayed unregister task runs, so a quick re-enable sees true and
     * does not register the channels a second time.
     */
    private static boolean channelsRegistered = false;
    /**
     * Owner plugin, nulled by disable; code that runs later, such as disable's scheduled tasks,
     * must use a copy captured beforehand.
     */
    private static TalbeRexPlugin plugin;
    /**
     * Viewers that have received the handshake. add doubles as the once-only guard in
     * handshakePlayer, and broadcastMessage prunes entries whose player is gone. A concurrent set
     * because scheduled per-player tasks change it as well as the callers of the public methods.
     */
    private static final Set<UUID> readyPlayers = ConcurrentHashMap.newKeySet();
    /**
     * Players seen joining while a path was usable. The first add for a UUID marks a first
     * sighting, and every entry is announced to each viewer that completes the handshake.
     */
    private static final Set<UUID> trackedPlayers = ConcurrentHashMap.newKeySet();
    /** Counts enable/disable calls, so a stale delayed unregister task can tell that a newer one ran. */
    private static long generation = 0L;

    private static final String overrideJson = "{\"@type\":\"type.googleapis.com/lunarclient.apollo.configurable.v1.OverrideConfigurableSettingsMessage\",\"configurable_settings\":[{\"apollo_module\":\"mod_setting\",\"enable\":true,\"properties\":{}},{\"apollo_module\":\"nametag\",\"enable\":true,\"properties\":{}}]}";

    private static final String settingsJson = "{\"@type\":\"type.googleapis.com/lunarclient.apollo.configurable.v1.ConfigurableSettings\",\"apollo_module\":\"mod_setting\",\"enable\":true,\"properties\":{\"nametag.enabled\":false,\"nametag.nametag\":false,\"nametag.toggle-nametags\":false,\"nametag.hide-nametag-f5-passengers\":true}}";

    // Null values revert the settings above.
    private static final String resetJson = "{\"@type\":\"type.googleapis.com/lunarclient.apollo.configurable.v1.ConfigurableSettings\",\"apollo_module\":\"mod_setting\",\"enable\":true,\"properties\":{\"nametag.enabled\":null,\"nametag.nametag\":null,\"nametag.toggle-nametags\":null,\"nametag.hide-nametag-f5-passengers\":null}}";

    /**
     * Sender obtained from the API for the sender class; the override and reset calls need it
     * together with moduleKey.
     */
    private static Object protocolSender;
    /**
     * Value from a static no-argument factory; passed as the first argument of both the override
     * and the reset send methods.
     */
    private static Object moduleKey;
    /**
     * Built once in initProtocolSender from a template builder with one empty component and an
     * enum setting type, then sent unchanged to every joining player.
     */
    private static Object settingsValue;
    /**
     * When several public methods share the name and this parameter count, the loop in
     * initProtocolSender keeps the last one it meets; the same holds for resetSender with two
     * parameters.
     */
    private static Method overrideSender;         // three parameters
    private static Method resetSender;            // two parameters

    // Key mixed into every encoded string constant below.
    private static int cipherKey = 25310 + 18461 ^ 0x8c6e0af7 ^ 0x0608785E;

    static {
        if (Integer.compare(88, 88) != 0) {
            throw new AssertionError(assertionMessage());
        }
    }

    // ============================================================
    //  Enable
    // ============================================================

    /**
     * Enable both mechanisms. Reflection failures are caught and logged; without the client API
     * the plugin-message channels are registered instead.
     */
    public static synchronized void enable(TalbeRexPlugin plugin) {
        // Bumping the counter first makes any delayed unregister task queued by an earlier disable
        // return without touching the channels.
        generation++;
        LunarNametagBridge.plugin = plugin;
        Logger log = plugin.getLogger();

        try {
            // The host plugin's loader is preferred so that Class.forName can see classes that
            // only it provides; with no enabled candidate, this class's own loader is used.
            Plugin host = findHostPlugin();
            pluginClassLoader = host == null
                    ? LunarNametagBridge.class.getClassLoader()
                    : host.getClass().getClassLoader();
            // A ClassNotFoundException here is logged by the first catch and leaves apiReady
            // false, which sends control to registerChannels below.
            Class<?> apiCls = loadClass(apiClassName());
            // Static no-argument call; its result is the receiver for both the service lookup and
            // the sender lookup.
            Object apiInst = apiCls.getMethod(apiInstanceMethod()).invoke(null);
            // Looked up on the runtime class of the owner object returned by a second static call;
            // a failure here skips both init calls, so neither half is set up.
            playerSettingsMethod = apiCls.getMethod(playerSettingsOwnerName()).invoke(null).getClass()
                    .getMethod(playerSettingsLookupName(), UUID.class);
            // Each init method catches its own failures and clears only its own fields, so either
            // half can work without the other.
            initSettingsService(apiInst);
            initProtocolSender(apiInst);
            // Either half is enough; with both null the plugin-message path is used instead.
            apiReady = apolloService != null || protocolSender != null;
            if (apiReady) log.info(apiReadyMessage());
            else log.info(apiUnavailableMessage());
        } catch (ClassNotFoundException missingPluginApi) {
            log.info(apiMissingMessage());
        } catch (ReflectiveOperationException | LinkageError | RuntimeException wrapped) {
            // Only the exception's simple class name is logged, appended to the decoded prefix.
            log.info(apiFailurePrefix() + wrapped.getClass().getSimpleName());
        }

        // Reached after a caught failure too, because apiReady is only set on the success path.
        if (!apiReady) {
            registerChannels(log);
        }
    }

    /** Resolve the settings service of mechanism 1; on any failure its state is cleared. */
    private static void initSettingsService(Object apiInst) {
        try {
            // Loaded through loadClass so the host loader is used; the Class object itself is the
            // argument of the service lookup.
            Class<?> serviceCls = loadClass(settingsServiceClassName());
            apolloService = apiInst.getClass().getMethod(settingsServiceLookupName(), Class.class).invoke(apiInst, serviceCls);
            serviceGetter = apolloService.getClass().getMethod(serviceGetterName());
            // The applier is searched on the class of the getter's result at this moment; the
            // break keeps the first three-parameter match, and if none exists settingsApplier
            // stays null and applyNametagSettings returns early.
            for (Method m : serviceGetter.invoke(apolloService).getClass().getMethods()) {
                if (m.getName().equals(settingsApplierName()) && m.getParameterCount() == 3) {
                    settingsApplier = m;
                    break;
                }
            }
            // Three fields go to hideFields and one to showFields; collectFields swallows
            // per-field failures, so a missing field only drops that entry.
            Class<?> settingFieldsCls = loadClass(settingFieldsClassName());
            collectFields(settingFieldsCls, firstHiddenFieldName(), hideFields);
            collectFields(settingFieldsCls, secondHiddenFieldName(), hideFields);
            collectFields(settingFieldsCls, thirdHiddenFieldName(), hideFields);
            collectFields(settingFieldsCls, shownFieldName(), showFields);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException setupFailure) {
            // Everything from this half is cleared together, including fields already collected,
            // so applyNametagSettings never runs with half-resolved state; its null checks then
            // make it return at once.
            apolloService = null;
            serviceGetter = null;
            settingsApplier = null;
            hideFields.clear();
            showFields.clear();
        }
    }

    /** Resolve the protocol sender and its send methods; on any failure their state is cleared. */
    private static void initProtocolSender(Object apiInst) {
        try {
            // Class loaded through the host loader and passed to the API's sender lookup, like the
            // service lookup above.
            Class<?> senderCls = loadClass(protocolSenderClassName());
            protocolSender = apiInst.getClass().getMethod(protocolSenderLookupName(), Class.class).invoke(apiInst, senderCls);
            moduleKey = loadClass(moduleKeyClassName()).getMethod(moduleKeyFactoryName()).invoke(null);

            Class<?> templateCls = loadClass(settingsTemplateClassName());
            // enumConstant returns null for a non-enum type and invokeSetter then skips that
            // setter; an unknown constant name makes Enum.valueOf throw IllegalArgumentException,
            // which the catch below turns into a reset of this whole half.
            Object settingType = enumConstant(loadClass(settingTypeClassName()), settingTypeConstantName());
            Object builder = templateCls.getMethod(templateFactoryName()).invoke(null);
            // The list's runtime class is a JDK immutable list, so invokeSetter can only match a
            // parameter typed as a supertype such as List, Collection, Iterable or Object.
            invokeSetter(builder, componentsSetterName(), List.of(Component.empty()));
            invokeSetter(builder, settingTypeSetterName(), settingType);
            // build is looked up on the builder's runtime class, which need not be templateCls.
            settingsValue = builder.getClass().getMethod(templateBuildName()).invoke(builder);

            // Both send methods are matched by name and parameter count only; their parameter
            // types are not checked until the reflective invoke.
            for (Method m : protocolSender.getClass().getMethods()) {
                if (m.getName().equals(overrideSenderName()) && m.getParameterCount() == 3) {
                    overrideSender = m;
                } else if (m.getName().equals(resetSenderName()) && m.getParameterCount() == 2) {
                    resetSender = m;
                }
            }
        } catch (ReflectiveOperationException | LinkageError | RuntimeException setupFailure) {
            // All five fields are cleared together because applyOverrideSettings, onPlayerQuit and
            // disable each test several of them at once.
            protocolSender = null;
            moduleKey = null;
            settingsValue = null;
            overrideSender = null;
            resetSender = null;
        }
    }

    /** Read a public static field and add its value to {@code out} when it is not null. */
    private static void collectFields(Class<?> cls, String constName, List<Object> out) {
        try {
            // get(null) reads a static field; an instance field would throw NullPointerException
            // and be skipped exactly like a missing one.
            Object v = cls.getField(constName).get(null);
            // A null field value is skipped so the apply loops never pass null to the applier.
            if (v != null) {
                out.add(v);
            }
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
            // A missing field is skipped; the others still apply.
        }
    }

    /** Invoke the first public method named {@code name} accepting one argument assignable from {@code arg}. */
    private static void invokeSetter(Object target, String name, Object arg) throws ReflectiveOperationException {
        // A null target or argument makes this a no-op, so a null enum constant simply leaves that
        // setter uncalled.
        if (target == null || arg == null) {
            return;
        }
        // getMethods includes inherited public methods and has no fixed order; the first method
        // whose single parameter type accepts the argument's runtime class is called, and with no
        // match nothing is called and no error is raised.
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == 1
                    && m.getParameterTypes()[0].isAssignableFrom(arg.getClass())) {
                m.invoke(target, arg);
                return;
            }
        }
    }

    /** Resolve a named constant of an enum type, or null when the type is missing or not an enum. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumConstant(Class<?> enumClass, String name) {
        if (enumClass == null || !enumClass.isEnum()) {
            return null;
        }
        // The raw cast lets Enum.valueOf accept a class known only at runtime; the name must match
        // a declared constant exactly.
        return Enum.valueOf((Class) enumClass.asSubclass(Enum.class), name);
    }

    /**
     * True while either path is usable; both flags are volatile, so this read needs no lock.
     */
    public static boolean isActive() {
        return apiReady || active;
    }

    // ============================================================
    //  Player join / quit
    // ============================================================

    /** A player joined: apply mechanism 1, and for mechanism 2 announce the player to ready viewers. */
    public static void onPlayerJoin(Player player) {
        // Nothing is recorded while both paths are off, so players already online at enable are
        // not in trackedPlayers until they join again.
        if (player == null || (!apiReady && !active)) {
            return;
        }
        // add returns false for a UUID already tracked, for example a repeated join call, so the
        // plugin-message path announces each player once.
        boolean firstSighting = trackedPlayers.add(player.getUniqueId());
        // The client API path runs on every call, repeated joins included; both apply methods
        // swallow their own failures.
        if (apiReady) {
            applyNametagSettings(player);
            applyOverrideSettings(player);
        }
        // handshakeOnlinePlayers only queues per-player tasks, while the broadcast reaches viewers
        // that are already ready right away; the joining player, once its own task handshakes it,
        // gets enable messages from handshakePlayer for every tracked UUID, its own included,
        // since it was added above.
        if (active && firstSighting) {
            handshakeOnlinePlayers();
            broadcastMessage(buildEnableMessage(player.getUniqueId()));
        }
    }

    /** A player quit: reset mechanism 1 for them and send the disable message to ready viewers. */
    public static void onPlayerQuit(Player player) {
        if (player == null) return;
        // All three reflective values must be present; any failure is swallowed so a quit never
        // throws from here.
        if (apiReady && protocolSender != null && resetSender != null && moduleKey != null) {
            try { resetSender.invoke(protocolSender, moduleKey, player.getUniqueId()); }
            catch (ReflectiveOperationException | LinkageError | RuntimeException ex) { }
        }
        // Only a player who was tracked triggers a disable broadcast; the else branch still drops
        // the UUID when the plugin-message path is off. The player stays in readyPlayers until
        // broadcastMessage finds them offline or forgetPlayer is called.
        if (active && trackedPlayers.remove(player.getUniqueId())) {
            broadcastMessage(buildDisableMessage(player.getUniqueId()));
        } else {
            trackedPlayers.remove(player.getUniqueId());
        }
    }

    /** Start the handshake with a player whose reported text matches the expected one. */
    public static void onHandshake(Player player, String text) {
        // Ignored unless the plugin-message path is active, so handshakes before enable or after
        // disable have no effect.
        if (!active || player == null || text == null) return;
        // Case-insensitive comparison with the decoded handshake text; any other text is ignored.
        if (!text.equalsIgnoreCase(handshakeText())) return;
        handshakePlayer(player);
    }

    /** Forget a player without sending anything. */
    public static void forgetPlayer(Player player) {
        // Unlike onPlayerQuit, this sends neither a reset nor a disable message; it only drops the
        // UUID from both sets.
        if (player == null) return;
        readyPlayers.remove(player.getUniqueId());
        trackedPlayers.remove(player.getUniqueId());
    }

    // ============================================================
    //  Disable / reload
    // ============================================================

    /**
     * Revert both mechanisms for online players and clear all state. The plugin channels are
     * unregistered by a delayed task, which does nothing if a newer enable/disable ran meanwhile.
     */
    public static synchronized void disable() {
        // The incremented value is captured so the delayed task can tell whether another enable or
        // disable ran in the meantime.
        long myGeneration = ++generation;
        // These values are copied before they are nulled below, because the scheduled tasks run
        // later and still need them.
        final TalbeRexPlugin p = plugin;
        final Object sender = protocolSender;
        final Object module = moduleKey;
        final Method reset = resetSender;
        // Snapshot taken before the sets are cleared; it drives both the per-player resets and the
        // per-viewer disable messages.
        final List<UUID> players = List.copyOf(trackedPlayers);
        // Resets are queued only when the owner plugin is still enabled and the API path was ready
        // with all three reflective values.
        if (p != null && p.isEnabled() && apiReady && sender != null && module != null && reset != null) {
            for (UUID id : players) {
                Player player = Bukkit.getPlayer(id);
                if (player != null && player.isOnline()) {
                    // Each reset runs on the player's own entity scheduler with the captured
                    // values; errors are ignored so one failing player does not stop the others.
                    GlobalRegions.runOnEntity(p, player, () -> {
                        try { reset.invoke(sender, module, id); }
                        catch (ReflectiveOperationException | LinkageError | RuntimeException ignore) {}
                    });
                }
            }
        }
        // Channel teardown depends only on whether channels were registered, not on which path is
        // current.
        final boolean closeChannels = p != null && channelsRegistered;
        if (closeChannels) {
            // Each ready viewer gets one disable message per tracked player and then the closing
            // message; p is passed explicitly because plugin is nulled before these tasks run.
            for (UUID id : List.copyOf(readyPlayers)) {
                Player player = Bukkit.getPlayer(id);
                if (player != null && player.isOnline()) {
                    for (UUID uuid : players) {
                        sendPluginMessage(p, player, buildDisableMessage(uuid));
                    }
                    sendPluginMessage(p, player, closingMessage());
                }
            }
        }
        // From here every field goes back to its state before enable; channelsRegistered is left
        // for the delayed task to clear.
        readyPlayers.clear();
        trackedPlayers.clear();
        active = false;
        apiReady = false;
        apolloService = null;
        protocolSender = null;
        moduleKey = null;
        settingsValue = null;
        pluginClassLoader = null;
        playerSettingsMethod = null;
        serviceGetter = null;
        settingsApplier = null;
        overrideSender = null;
        resetSender = null;
        hideFields.clear();
        showFields.clear();
        plugin = null;
        // A null return means the task was not scheduled, so the flag is cleared at once without
        // unregistering; otherwise the task runs after a delay of 5 and unregisters the two named
        // channels unless the generation moved on.
        if (closeChannels && GlobalRegions.runGlobalDelayed(p, () -> {
            // Holding the class lock keeps the generation check and the unregister atomic with
            // respect to enable, disable and reload, which use the same lock.
            synchronized (LunarNametagBridge.class) {
                // A later enable or disable changed the counter, for example enable right after
                // disable: the channels stay registered and channelsRegistered stays true, so
                // registerChannels will not register them again.
                if (generation != myGeneration) return;
                Bukkit.getMessenger().unregisterIncomingPluginChannel(p, closedIncomingChannel());
                Bukkit.getMessenger().unregisterOutgoingPluginChannel(p, closedOutgoingChannel());
                channelsRegistered = false;
            }
        }, 5L) == null) {
            channelsRegistered = false;
        }
    }

    /** Disable and enable again with a new plugin instance, unless it is the current one. */
    public static synchronized void reload(TalbeRexPlugin replacement) {
        // Passing the current instance does nothing. The nested synchronized calls reenter the
        // lock already held, so no other thread sees the gap between disable and enable.
        if (plugin != replacement) {
            disable();
            enable(replacement);
        }
    }

    // ============================================================
    //  Mechanism 1
    // ============================================================

    private static void applyNametagSettings(Player player) {
        // Any of these being null means initSettingsService failed or disable ran.
        if (apolloService == null || serviceGetter == null || settingsApplier == null) return;
        try {
            // An empty result, or a lookup that returned something other than an Optional, means
            // nothing is applied for this player.
            Optional<?> opt = findPlayerSettings(player);
            if (opt.isEmpty()) return;
            // The receiver is resolved again for each player rather than reused from enable.
            Object settingsOwner = serviceGetter.invoke(apolloService);
            Object playerSettings = opt.get();
            // Hide fields are applied before show fields; the first failing invoke ends both
            // loops, and the remaining fields are skipped for this player.
            for (Object field : hideFields) {
                settingsApplier.invoke(settingsOwner, playerSettings, field, false);
            }
            for (Object field : showFields) {
                settingsApplier.invoke(settingsOwner, playerSettings, field, true);
            }
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
        }
    }

    private static void applyOverrideSettings(Player player) {
        // Returns early unless initProtocolSender fully succeeded and disable has not run since.
        if (protocolSender == null || overrideSender == null || moduleKey == null || settingsValue == null) return;
        try {
            // Arguments follow the three-parameter shape matched in initProtocolSender: module
            // key, player UUID, then the prebuilt settings value.
            overrideSender.invoke(protocolSender, moduleKey, player.getUniqueId(), settingsValue);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
        }
    }

    // ============================================================
    //  Mechanism 2
    // ============================================================

    /** Send the handshake messages once per player, followed by an enable message for every tracked player. */
    private static void handshakePlayer(Player player) {
        if (!active || player == null || !player.isOnline()) return;
        // add fails for a viewer already ready, so the handshake is sent once per viewer until
        // forgetPlayer or disable clears the entry.
        if (!readyPlayers.add(player.getUniqueId())) return;
        sendMessage(player, firstHandshakeMessage());
        sendMessage(player, secondHandshakeMessage());
        // Iterating a copy avoids walking the set while joins and quits change it; each tracked
        // player, including this viewer if tracked, gets an enable message.
        for (UUID id : List.copyOf(trackedPlayers)) {
            sendMessage(player, buildEnableMessage(id));
        }
    }

    /** Send a message to every ready player; players no longer online are dropped. */
    private static void broadcastMessage(String message) {
        // A copy is iterated so removal inside the loop is safe; a viewer no longer found online
        // is removed instead of being sent to.
        for (UUID id : List.copyOf(readyPlayers)) {
            Player player = Bukkit.getPlayer(id);
            if (player != null && player.isOnline()) sendMessage(player, message);
            else readyPlayers.remove(id);
        }
    }

    /**
     * Uses the current plugin field; after disable it is null and sendPluginMessage returns
     * without sending.
     */
    private static void sendMessage(Player player, String message) {
        sendPluginMessage(plugin, player, message);
    }

    private static void sendPluginMessage(TalbeRexPlugin owner, Player player, String message) {
        // A null owner or a player already offline sends nothing and schedules nothing.
        if (owner == null || player == null || !player.isOnline()) return;
        // Online state is checked again inside the task because the player can leave between
        // scheduling and running; runtime errors from sending, such as an unregistered channel,
        // are ignored.
        GlobalRegions.runOnEntity(owner, player, () -> {
            if (!player.isOnline()) return;
            try {
                // The text is sent as UTF-8 bytes on the decoded message channel.
                player.sendPluginMessage(owner, messageChannel(), message.getBytes(StandardCharsets.UTF_8));
            } catch (RuntimeException ignore) {
            }
        });
    }

    private static String buildEnableMessage(UUID uuid) {
        // Enable and disable messages share this payload and differ only in the prefix and suffix
        // wrapped around it.
        String payload = buildUuidPayload(uuid);
        return enablePrefix() + payload + enableSuffix();
    }

    private static String buildDisableMessage(UUID uuid) {
        String payload = buildUuidPayload(uuid);
        return disablePrefix() + payload + disableSuffix();
    }

    /** Both halves of the UUID as unsigned decimal numbers inside the payload text. */
    private static String buildUuidPayload(UUID uuid) {
        // Unsigned decimal keeps a set top bit from turning into a minus sign: bits
        // 0xFFFFFFFFFFFFFFFF give 18446744073709551615 rather than -1.
        String mostSignificantBits = Long.toUnsignedString(uuid.getMostSignificantBits());
        String leastSignificantBits = Long.toUnsignedString(uuid.getLeastSignificantBits());
        // Most significant half first, then the separator, then the least significant half, all
        // inside the payload prefix and suffix.
        return payloadPrefix() + mostSignificantBits + payloadSeparator() + leastSignificantBits + payloadSuffix();
    }

    // ============================================================
    //  Reflection helpers
    // ============================================================

    /** The first enabled plugin among the candidates, whose class loader is used for reflection. */
    private static Plugin findHostPlugin() {
        // Candidates are tried in this fixed order; the first that exists and is enabled wins, and
        // a disabled one is skipped.
        for (String name : List.of(firstHostPluginName(), secondHostPluginName(), thirdHostPluginName())) {
            Plugin candidate = Bukkit.getPluginManager().getPlugin(name);
            if (candidate != null && candidate.isEnabled()) {
                return candidate;
            }
        }
        // Null makes enable fall back to this class's own loader.
        return null;
    }

    private static Class<?> loadClass(String name) throws ClassNotFoundException {
        // initialize is true, so the class's static initializer runs on first load through this
        // call.
        return Class.forName(name, true, pluginClassLoader == null
                ? LunarNametagBridge.class.getClassLoader()
                : pluginClassLoader);
    }

    private static Optional<?> findPlayerSettings(Player player) throws ReflectiveOperationException {
        // The holder comes from a static getter on every call, not from state cached at enable.
        Object holder = loadClass(settingsHolderClassName()).getMethod(settingsHolderGetterName()).invoke(null);
        // A result that is not an Optional, null included, is treated as no settings.
        if (playerSettingsMethod.invoke(holder, player.getUniqueId()) instanceof Optional<?> o) {
            return o;
        }
        return Optional.empty();
    }

    /** Register the plugin channels once and handshake with the players already online. */
    private static void registerChannels(Logger log) {
        // No owner or already active means nothing to do, so repeated calls register at most once.
        if (plugin == null || active) {
            return;
        }
        try {
            // Skipped when the channels survived a disable whose delayed unregister has not yet
            // run, or returned early on the generation check.
            if (!channelsRegistered) {
                // The incoming listener does nothing with received messages; only the registration
                // itself matters here.
                Bukkit.getMessenger().registerIncomingPluginChannel(plugin, openedIncomingChannel(), (channel, player, message) -> {
                    // Incoming messages are ignored.
                });
                Bukkit.getMessenger().registerOutgoingPluginChannel(plugin, openedOutgoingChannel());
                channelsRegistered = true;
            }
            // active is set before the handshake task is queued because handshakeOnlinePlayers
            // returns at once while it is false.
            active = true;
            log.info(channelsReadyMessage());
            // Runs on the global region scheduler, which then queues one task per player on that
            // player's own scheduler.
            Bukkit.getGlobalRegionScheduler().run(plugin, task -> handshakeOnlinePlayers());
        } catch (RuntimeException channelFailure) {
            // A failure before active is set leaves the plugin-message path off; only the
            // exception class name is logged.
            log.warning(channelFailurePrefix() + channelFailure.getClass().getSimpleName());
        }
    }

    /** Handshake with every online player that listens on the expected channel. */
    private static void handshakeOnlinePlayers() {
        // Returns at once unless the plugin-message path is active.
        if (!active) return;
        for (Player player : Bukkit.getOnlinePlayers()) {
            // The channel check runs inside the player's own task, so listening channels are read
            // on that player's scheduler.
            GlobalRegions.runOnEntity(plugin, player, () -> {
                // Case-insensitive match on the decoded channel name; players not listening on it
                // are never handshaked here.
                if (player.getListeningPluginChannels().stream().anyMatch(channel -> channel.equalsIgnoreCase(listenedChannel()))) {
                    handshakePlayer(player);
                }
            });
        }
    }

    // ============================================================
    //  Encoded string constants
    // ============================================================

    /** Bootstrap that decodes one string constant into a constant call site. */
    private static CallSite a(MethodHandles.Lookup lookup, String name, MethodType type, String encoded, int step, int shift, int lengthFactor) {
        // Bootstrap shared by every constant accessor; lookup, name and type fit the bootstrap
        // shape but are unused. Each char is XORed with cipherKey ^ index*step ^ (index >> shift)
        // ^ length*lengthFactor, as * and >> bind tighter than ^. For a 4-char input with step 3,
        // shift 1 and factor 5, lengthKey is 20, and at index 2 the index terms are 6 and 1.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int lengthKey = length * lengthFactor;
        for (int index = 0; index < length; index++) {
            // The compound ^= narrows the int mask to char, so only its low 16 bits change each
            // char.
            chars[index] ^= cipherKey ^ index * step ^ index >> shift ^ lengthKey;
        }
        String decoded = new String(chars);
        // The call site's target takes no arguments and returns the decoded String, matching
        // constantType, so callers can invokeExact it as ()String.
        return new ConstantCallSite(MethodHandles.constant(String.class, decoded));
    }

    private static String assertionMessage() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3b54\u3b52\u3b5b\u3b5b\u3b41\u3b18\u3b54\u3b4f\u3b41\u3b14\u3b58\u3b50\u3b11\u3b42\u3b52\u3b5c\u3b4a\u3b49",
                        1, 6, 5), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 1 caches the handle to a; a ReflectiveOperationException is converted into a matching
     * LinkageError so that the failure is cached and rethrown on every later call.
     */
    private static MethodHandle decoder() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(LunarNametagBridge.class, "a", decoderType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        // Throws the cached error, if any, instead of returning a handle.
        return (MethodHandle) linked.get();
    }

    private static MethodType decoderType() {
        // Must match a's parameter list exactly, or findStatic fails with NoSuchMethodException.
        Class<?>[] parameters = {MethodHandles.Lookup.class, String.class, MethodType.class, String.class, int.class,
                int.class, int.class};
        return MethodType.methodType(CallSite.class, parameters);
    }

    private static MethodType constantType() {
        // Zero parameters returning String: site checks every decoded call site against this type,
        // and the accessors' invokeExact calls use the same shape.
        Class<?>[] parameters = {};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Every accessor below follows this pattern with its own cell: on first use it builds the call
     * site through site and stores it with keep; when two threads race, compareAndSet keeps the
     * first result and both use it. A LinkageError is cached too, so a failing constant fails the
     * same way on each later call.
     */
    private static String apiClassName() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3965\u396d\u3963\u3924\u397a\u3967\u3970\u397b\u3954\u3941\u3942\u3943\u3953\u395c\u394a\u3914\u3927\u3932\u3921\u3926\u393a\u393d\u3970\u391b\u3916\u390d\u3902\u3906\u3919",
                        4, 6, 21), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            // The (String) cast gives invokeExact the symbolic type ()String; without it the call
            // would be typed ()Object and throw WrongMethodTypeException.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            // pass rethrows the original throwable unchanged; the throw keyword only satisfies the
            // compiler, since pass never returns.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 3: name of the static no-argument method enable calls on the API class to get the
     * instance used for both lookups.
     */
    private static String apiInstanceMethod() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3a50\u3a5e\u3a5b\u3a5e\u3a68\u3a6f\u3a0a\u3a0f\u3a32\u3a16\u3a2e\u3add\u3ac6\u3acc\u3afa\u3af1",
                        12, 4, 21), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 4: method name looked up with a single UUID parameter on the owner object's runtime
     * class.
     */
    private static String playerSettingsLookupName() {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3ba2\u3bad\u3bab\u3bb2\u3b9d\u3be5\u3bf2\u3bfb\u3bde", 13, 3, 18), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 5: static no-argument method on the API class whose result supplies the class searched
     * for the lookup method.
     */
    private static String playerSettingsOwnerName() {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3b50\u3b57\u3b48\u3b69\u3b4d\u3b4d\u3b53\u3b72\u3b69\u3b53\u3b61\u3b6b\u3b6c\u3b17\u3b13\u3b09",
                        5, 1, 5), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 6: logged when at least one half of the API path resolved; decoded only on that branch.
     */
    private static String apiReadyMessage() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3cf8\u3cef\u3cc1\u3ceb\u3cd3\u3c8b\u3c9e\u3c88\u3ca7\u3cb7\u3c58\u3c71\u3c1f\u3c4b\u3c65\u3c0f\u3c1f\u3c12\u3c26\u3c74\u3dc3\u3dd7\u3dc9\u3ded\u3df8\u3d92\u3d90\u3d98\u3da0\u3dfa\u1d31\u3d10\u3d6d\u3d6c\u3d6d\u3d09\u3d02\u3d22\u3d21\u3d30\u3ecf\u3ed9\u3ef4\u3ee2\u3ebe\u3e8f\u3e91\u3ee1\u3ebc\u3ebe\u3e45\u3e50\u3e72\u3e72\u3e7b\u3e49\u3e36\u3e32\u3e3e\u3e3c\u3fdc\u3f9b\u3fe5\u3ff2\u3f95\u3f85\u3f8d\u3fa7\u3fb1\u3f4f\u3f01",
                        13, 5, 28), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 7: logged when the API class loaded but neither half resolved.
     */
    private static String apiUnavailableMessage() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3df6\u3de1\u3dcf\u3de5\u3ddd\u3d85\u3d90\u3d86\u3da9\u3db9\u3d56\u3d7f\u3d11\u3d45\u3d6b\u3d01\u3d11\u3d1c\u3d28\u3d7a\u3ccd\u3cd9\u3cc7\u3ce3\u3cf6\u3c9c\u3c9e\u3c96\u3cae\u3cf8\u3c0b\u3c4e\u3c68\u3c72\u3c78\u3c4a\u3c0a\u3c25\u3c2d\u3c76\u3fc8\u3f4b\u3feb\u3ff7\u3ffd\u3f8b\u3f88\u3fee\u3f90\u3fbf\u3f43\u3f69\u3f6c\u3f68\u3f67\u3f0f\u3f1b\u3f2f\u3f70\u3f1c\u3ec0\u3ed9\u3eee\u3eea\u3e8d\u3e86\u3ed6\u3ea8\u3eb7\u3e40\u3e52\u3e56\u3e70\u3e70\u3e0c\u3e0f\u3e15\u3e36\u3e74",
                        13, 6, 22), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 8: logged when the API class is not found on the chosen loader.
     */
    private static String apiMissingMessage() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3816\u3801\u382e\u3804\u383f\u3867\u3873\u3865\u384d\u385d\u38b3\u389a\u38f7\u38a3\u388c\u38e6\u38f9\u38f4\u38c1\u3893\u3902\u3906\u3911\u394d\u3917\u396b\u3932\u397b\u394a\u394e\u39a1\u39b2\u3989\u3991\u3982\u39fa\u39b0\u399e\u39d1\u39c6\u3a25\u3a25\u3a0c\u3a16\u3a09\u3a76\u3a63\u3a19\u3a4c\u3a46\u3aaa\u3aa6\u3a94\u3a94\u3a89\u3afe\u3ae0\u3a47\u3acc\u3a8f\u3b15\u3b19\u3b3b\u3b2f\u3b0d\u3b4c\u3b5f\u3b6c\u3b7e\u3b9c\u3b81\u3bd5\u3bb1\u3bbd\u3bd8\u3bc6\u3b97\u3bce\u3be9\u3c07\u3c14\u3c0a\u3c6e\u3c10\u3c4f\u3c5f\u3c5d\u3c63\u3c6d\u3cca",
                        13, 1, 9), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 9: prefix followed directly by the exception's simple class name.
     */
    private static String apiFailurePrefix() {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3d00\u3d10\u3d37\u3d2a\u3d37\u3d00\u3d14\u3d6d\u3d67\u3d60\u3d46\u3d68\u3d03\u3d98\u3da7\u3da2\u3d97\u3d9d\u3d80\u3dc5\u3dd2\u3dd9\u3dce\u3d9d\u3dc5\u3dce\u3c7f\u3c31\u3c2a\u3c0a\u3c07\u3c02\u3c74\u3c79\u3c6c\u3c68\u3c57\u3c08\u3c56\u3cbd\u3cb8\u3ca1\u3cde\u3cb8\u3c97\u3cf6\u3cf7\u3cfe\u3c9a\u3cf3\u3cc2\u3ccd\u3f37\u3f26\u3f32\u3f46\u3f4a",
                        10, 5, 28), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 10: settings-service class name; a failure anywhere from here on is handled inside
     * initSettingsService.
     */
    private static String settingsServiceClassName() {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u39e1\u39e3\u39f2\u3987\u39d4\u39b3\u39bb\u3982\u3984\u399b\u3967\u3974\u3949\u395c\u3935\u3979\u390b\u3914\u3918\u38ed\u38fc\u38c1\u3893\u38a6\u38b1\u38b4\u3896\u3899\u3861\u3834\u3844\u3850\u3836\u382f\u382a\u380d\u381c\u3bff\u3beb\u3bd4\u3b88\u3be5\u3bb4\u3ba9\u3baf\u3b87\u3b65\u3b73\u3b53\u3b5a\u3b40\u3b1c\u3b2f\u3b1a\u3b18\u3af7\u3aeb",
                        14, 1, 13), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 11: API method taking a Class argument that returns the settings service.
     */
    private static String settingsServiceLookupName() {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3a05\u3a01\u3a1a\u3a3d\u3a15\u3a18\u3a33\u3a24\u3a36", 6, 3, 29), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 12: no-argument getter on the service whose result receives the applier calls.
     */
    private static String serviceGetterName() {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3b64\u3b6f\u3b65\u3b57\u3b57\u3b5a\u3b5c\u3b53\u3b25\u3b21", 9, 5, 10), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 13: matched only together with a parameter count of 3.
     */
    private static String settingsApplierName() {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(), "\u3b2b\u3b3c\u3b2e", 1, 5, 21),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 14: class whose public static fields supply the hide and show entries.
     */
    private static String settingFieldsClassName() {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3bd3\u3bd9\u3bd1\u3b8c\u3bc4\u3bdb\u3bfa\u3bfb\u3bf3\u3be4\u3be1\u3b9a\u3b9c\u3b91\u3b91\u3bc5\u3bb3\u3ba4\u3bb1\u3bac\u3ba6\u3ba3\u3b18\u3b55\u3b4c\u3b41\u3b5c\u3b3f\u3b72\u3b70\u3b77\u3b65\u3b5a\u3b3f\u3b17\u3b02\u3b22\u3b0b\u3b3d\u3b3b\u3b31\u3b22\u3b2e",
                        6, 3, 5), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 15: first of the three field names collected into hideFields.
     */
    private static String firstHiddenFieldName() {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3b94\u3b95\u3b84\u3b8d\u3bb5\u3ba6\u3ba9", 10, 3, 26), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 16: second field name collected into hideFields.
     */
    private static String secondHiddenFieldName() {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3b40\u3b41\u3b5f\u3b61\u3b62\u3b09\u3b1d", 14, 5, 15), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 17: third field name collected into hideFields.
     */
    private static String thirdHiddenFieldName() {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3be1\u3bf9\u3bf5\u3bfa\u3bf7\u3bfd\u3bfb\u3bed\u3be8\u3be7\u3beb\u3bc5\u3bd6\u3bd3\u3bcb", 3,
                        1, 14), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 18: the only field name collected into showFields.
     */
    private static String shownFieldName() {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3af4\u3afc\u3aea\u3ae2\u3ac7\u3adf\u3acb\u3ace\u3ab1\u3ab9\u3aa7\u3a98\u3a8f\u3a8f\u3af7\u3a6b\u3a6d\u3a76\u3a4d\u3a52\u3a46\u3a46\u3a3f\u3a21\u3a37",
                        9, 5, 19), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 19: sender class name; failures from here on are handled inside initProtocolSender.
     */
    private static String protocolSenderClassName() {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3e2a\u3e20\u3e28\u3e75\u3e3c\u3e23\u3e02\u3e03\u3e09\u3e1e\u3e1b\u3e60\u3e67\u3e6a\u3e6a\u3e3e\u3e4c\u3e5b\u3e4e\u3e53\u3e58\u3e5d\u3ee6\u3eab\u3eb0\u3ebd\u3ea6\u3e81\u3e83\u3ece\u3e94\u3e95\u3eec\u3ee2\u3ef9\u3ef2\u3eff\u3eb0\u3eea\u3ecb\u3ede\u3ed0\u3ecb\u3f20\u3f2d\u3f01\u3f39\u3f3c\u3f10\u3f0f\u3f0c",
                        6, 2, 26), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 20: API method taking a Class argument that returns the protocol sender.
     */
    private static String protocolSenderLookupName() {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3bab\u3ba0\u3baa\u3b9a\u3b87\u3b85\u3b8f\u3b9f\u3be1", 9, 4, 19), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 21: static no-argument factory on the module-key class.
     */
    private static String moduleKeyFactoryName() {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3b52\u3b5c\u3b76\u3b5e\u3b44\u3b6c\u3b6e\u3b63\u3b6b\u3b67", 7, 5, 9), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 22: class whose factory yields moduleKey.
     */
    private static String moduleKeyClassName() {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3b80\u3b86\u3b9a\u3bd3\u3ba7\u3ba4\u3bb1\u3bc4\u3bc1\u3bda\u3beb\u3be4\u3bfe\u3b0f\u3b1b\u3b5b\u3b22\u3b39\u3b38\u3b31\u3b47\u3b5e\u3b11\u3b77\u3b76\u3b7a\u3a8e\u3a9d\u3a92\u3aa4\u3aa1\u3aa1\u3ad0\u3a87\u3ae5\u3ad8\u3ae8\u3af8\u3aef\u3a0c\u3a16\u3a17\u3a33\u3a3e",
                        10, 6, 3), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 23: class providing the static builder factory for settingsValue.
     */
    private static String settingsTemplateClassName() {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3853\u3855\u3849\u3800\u3874\u3877\u3862\u3817\u3812\u3809\u3838\u3837\u382d\u38dc\u38c8\u3888\u38f1\u38ea\u38eb\u38e2\u3894\u388d\u38c2\u38bb\u38af\u38ae\u3941\u3952\u394d\u393c\u3972\u3967\u391c\u391e\u3911\u390e\u393e\u396d\u3903\u39d6\u39cc\u39ce\u39e1\u39fe\u39ee",
                        10, 5, 19), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 24: enum type of the setting-type constant; enumConstant returns null if the loaded
     * class is not an enum.
     */
    private static String settingTypeClassName() {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3933\u3938\u3933\u396b\u3921\u3907\u3915\u3901\u3918\u390e\u3978\u3976\u3962\u3966\u3945\u3914\u3945\u3953\u3945\u39bd\u39b5\u39a9\u39e1\u3999\u3991\u399d\u3995\u3987\u39f6\u39b2\u39eb\u39ef\u39d5\u39da\u39c2\u39cc\u39c2\u3874\u381d\u3829\u382f\u3820\u3808\u3816\u3808\u3836\u3870\u3861\u3865\u3869\u386b\u3855\u3858\u385a\u385e\u3893\u38a0\u38b4\u38ba\u38b1\u3892\u3890\u3888",
                        7, 2, 9), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 25: must equal a declared constant name exactly, because Enum.valueOf is
     * case-sensitive.
     */
    private static String settingTypeConstantName() {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3b0b\u3b09\u3b01\u3b0e\u3b0a\u3b02", 3, 3, 6), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 26: static no-argument factory that returns the builder.
     */
    private static String templateFactoryName() {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3bb8\u3bae\u3bb1\u3bb5\u3bba\u3bba\u3bae", 1, 5, 27), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 27: builder setter that receives the single-element component list.
     */
    private static String componentsSetterName() {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3b62\u3b6b\u3b78\u3b4f\u3b4c", 12, 2, 21), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 28: builder setter that receives the enum constant.
     */
    private static String settingTypeSetterName() {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3bd7\u3bce\u3bdf\u3bdb\u3bd9\u3bd4\u3bea\u3be1\u3be1\u3bea\u3bd7\u3b90\u3b8a\u3b9b\u3b80\u3b95\u3bad\u3baa",
                        6, 1, 11), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 29: no-argument method on the builder whose result becomes settingsValue.
     */
    private static String templateBuildName() {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3b1b\u3b02\u3b0c\u3b3f\u3b25", 14, 3, 6), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(29, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 30: matched only together with a parameter count of 3.
     */
    private static String overrideSenderName() {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(30,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3b52\u3b4e\u3b53\u3b41\u3b59\u3b4f\u3b44\u3b78\u3b5f\u3b75\u3b67\u3b6a\u3b73\u3b1b\u3b1b", 5,
                        1, 6), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(30, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 31: matched only together with a parameter count of 2.
     */
    private static String resetSenderName() {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.keep(31,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3b91\u3b82\u3b98\u3b8a\u3b87\u3bb9\u3b9a\u3b92\u3ba6\u3bb3\u3baa\u3ba8", 4, 6, 11), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(31, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 32: text compared case-insensitively in onHandshake.
     */
    private static String handshakeText() {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.keep(32,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3b8f\u3b92\u3b85\u3b8e\u3b81\u3bcd\u3b9a\u3b8f\u3bac\u3bab\u3ba7\u3ba0", 4, 6, 11), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(32, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 33: sent to each ready viewer after its disable messages when disable tears down the
     * channels.
     */
    private static String closingMessage() {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.keep(33,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3a15\u3a41\u3a34\u3a3d\u3a22\u3a5e\u3a44\u3a16\u3a3e\u3a3b\u3a9a\u3a9a\u3a81\u3aa1\u3af5\u3ac9\u3ad5\u3ad8\u3ae7\u3af1\u3b0a\u3b1b\u3b05\u3b29\u3b23\u3b03\u3b59\u3b58\u3b68\u3b3f\u3b83\u3b8f\u3ba8\u3baa\u3bae\u3bc2\u3bdf\u3bef\u3bec\u3bf2\u3818\u385f\u3827\u383b\u3836\u3840\u385f\u3869\u383c\u387c\u3887\u389b\u38a1\u38bb\u38ba\u38dd\u38ca\u38e4\u38f0\u38f3\u3908\u3956\u3931\u3963\u3910\u3970\u394b\u3977\u396d\u3997\u3996\u3991\u39a6\u39a8\u39dc\u39df\u39c4\u39c7\u39ee\u3e0a\u3e1e\u3e0e\u3e3e\u3e2a\u3e4c\u3e08\u3e09\u3e32\u3e61\u3e8d\u3e85\u3e8b\u3eb9\u3eaf\u3ee0\u3ec7\u3ef9\u3eff\u3ef9\u3f1d\u3f06\u3f74\u3f63\u3f6e\u3f51\u3f4e\u3f72\u3f44\u3f7a\u3f99\u3f97\u3fa2\u3fab\u3fa1\u3fdf\u3f87\u3fbb\u3fa0\u3fe8\u3c16\u3c09\u3c37\u3c2e\u3c2a\u3c1f\u3c12\u3c63\u3c70\u3cbb\u3ca6\u3cf8\u3ccb\u3c8b\u3cfc\u3cee\u3ce4\u3cc1\u3ccb\u3d3a\u3d2a\u3d34\u3d17\u3d59\u3d34\u3d61\u3d35\u3d4e\u3d5c\u3da2\u3dbf\u3da1\u3d81\u3d97\u3da3\u3dff\u3df9\u3dc4\u3dd2\u3223\u323f\u3202\u3249\u3246\u326f\u3266\u324a\u3245\u3210\u32ee\u32bf\u3287\u3286\u329c\u32f8\u32f2\u32c1\u329c\u32d1\u3329\u3338\u3302\u3306\u331c\u336f\u333a\u331f\u335c\u334a\u33a1\u33b4\u33cb\u33d0\u33f0\u33f2\u33e9\u33dc\u33df\u303f\u3036\u306a\u3000\u3006\u3079\u3074\u306d\u3051\u3006\u30b0\u30ab\u30aa\u3095\u3099\u30fe\u30ed\u30f6\u3092\u309a\u3133\u313f\u312b\u3119\u314c\u313d\u3164\u3157\u3156\u3149\u31a5\u31a2\u3191\u31d7\u3184\u31f5\u31e5\u31d3\u3196\u31c7\u363d\u362e\u3613\u3616\u360e\u367f\u3628\u3651\u3617\u3600\u36a8\u36a9\u3686\u3691\u368a\u36f3\u36ef\u36d2\u36d0\u375d\u3701\u370e\u3767\u376e\u3702\u370d\u3709\u3739",
                        13, 2, 1), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(33, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 34: incoming channel unregistered by disable's delayed task.
     */
    private static String closedIncomingChannel() {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(34,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3bc7\u3bd0\u3bd9\u3be0\u3be0\u3bd6\u3b9f\u3bb8\u3bb6\u3bbb\u3b49\u3b5c", 14, 2, 17), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(34, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 35: outgoing channel unregistered by disable's delayed task.
     */
    private static String closedOutgoingChannel() {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(35,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3bbd\u3ba1\u3ba9\u3b97\u3b85\u3bf3\u3ba9\u3bec\u3bc5\u3bc4\u3b32", 13, 2, 17), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(35, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 36: static no-argument getter on the holder class, called on every settings lookup.
     */
    private static String settingsHolderGetterName() {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(36,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3a20\u3a2c\u3a2f\u3a3d\u3a13\u3a60\u3a6a\u3a40\u3a45\u3a74\u3aaa\u3ab3\u3a8e\u3a96\u3ae6\u3ae7",
                        14, 4, 18), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(36, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 37: holder class loaded again on every findPlayerSettings call.
     */
    private static String settingsHolderClassName() {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(37,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3b95\u3b95\u3b83\u3bfc\u3bab\u3bbe\u3bd1\u3bc2\u3be6\u3bfb\u3be0\u3b19\u3b00\u3b07\u3b29\u3b6f\u3b53\u3b4e\u3b45\u3b7a\u3b6f\u3b60\u3ad5\u3aa6\u3aa0\u3ab3\u3aa4\u3ad8\u3ace",
                        12, 2, 5), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(37, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 38: incoming channel registered by registerChannels.
     */
    private static String openedIncomingChannel() {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.keep(38,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3b3b\u3b21\u3b3f\u3b3f\u3b29\u3b62\u3b24\u3b32\u3b20\u3b20\u3b25\u3b19", 3, 5, 4), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(38, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 39: outgoing channel registered by registerChannels.
     */
    private static String openedOutgoingChannel() {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.keep(39,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3b27\u3b32\u3b21\u3b26\u3b3a\u3b3d\u3b64\u3b30\u3b15\u3b0d\u3b00", 4, 6, 3), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(39, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 40: logged once the plugin-message path is active.
     */
    private static String channelsReadyMessage() {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.keep(40,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3d7c\u3d61\u3d51\u3d5d\u3d7f\u3d6d\u3d7e\u3d66\u3d73\u3d79\u3d18\u3d37\u3d53\u3d35\u3d2b\u3d3a\u3d32\u3d37\u3d2b\u3dc3\u3dc8\u3ddd\u3d4e\u3de8\u3daf\u3dc2\u3dc2\u3dd5\u3dad\u3dcc\u3d99\u3d97\u3da0\u3da5\u3dbb\u3db3\u3dfb\u3c40\u3c48\u3c16\u3c73\u3c4d\u3c6f\u3c6b\u3c61\u3c3c\u3c26\u3c02\u3c1e\u3c15\u3c17\u3c36\u3c6b\u3c3d\u3c33\u3ccf\u3ccc\u3cc1\u3cd0\u3cd6\u3cea\u3cf6\u3cf4\u3cfa\u3c87\u3cc1\u3c8b\u3c9c\u3c88\u3cb7\u3ca9\u3cb4\u3caa\u3cb8\u3f4d\u3f4e\u3f5c\u3f49\u3f61\u3f21",
                        7, 6, 20), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(40, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 41: warning prefix followed by the exception's simple class name.
     */
    private static String channelFailurePrefix() {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.keep(41,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u399f\u3988\u39a6\u398c\u39b4\u39ec\u39f9\u39ef\u39c1\u39d1\u393e\u3917\u3979\u3922\u391c\u3926\u3965\u397e\u390c\u3941\u38b7\u38b3\u38b7\u38cd\u3896\u38ec\u38fc\u38fb\u38c2\u38df\u382d\u383d\u381a\u380c\u3808\u3827\u3878\u3840\u380e\u3852\u3ba7\u3ba0\u3b86\u3b89\u3b8f\u3be9\u3bf4\u3bcb\u3b41\u3bd1\u3b68\u3b39\u3b0f\u3b14\u3b19\u3b7b\u3b7a\u3b06\u3b55\u3b59\u3aef\u3a96\u3a90\u3a9e\u3aed\u3af3\u3ab6\u3ae8\u3ad4\u3a24\u3a27\u3a39\u3a11\u3a42\u3a2f",
                        13, 3, 9), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(41, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 42: compared case-insensitively with each of a player's listening channels.
     */
    private static String listenedChannel() {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.keep(42,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3a63\u3a79\u3a67\u3a67\u3a70\u3a3b\u3a7d\u3a6b\u3a7a\u3a7a\u3a7f\u3a43", 3, 2, 30), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(42, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 43: first message sent to a viewer on its first handshake.
     */
    private static String firstHandshakeMessage() {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.keep(43,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3fc4\u3f99\u3ff7\u3fc7\u3fd6\u3fdb\u3fc2\u3f81\u3fa4\u3fb8\u3fe2\u3feb\u3ffe\u3fef\u3fa8\u3fe5\u3f92\u3f96\u3f92\u3f9d\u3f88\u3f88\u3f95\u3f88\u3faf\u3ff6\u3fb7\u3fbf\u3fa1\u3fe7\u3fa8\u3fb5\u3f55\u3f5e\u3f41\u3f54\u3f47\u3f46\u3f46\u3f49\u3f6e\u3f30\u3f73\u3f66\u3f65\u3f62\u3f6e\u3f69\u3f57\u3f1e\u3f1e\u3f1b\u3f0f\u3f04\u3f06\u3f10\u3f2a\u3f3d\u3f32\u3f38\u3f2d\u3f62\u3f36\u3f75\u3e99\u3efc\u3ec9\u3ede\u3ed5\u3ed1\u3ec6\u3ecf\u3ef3\u3ed1\u3ef1\u3ef4\u3ee0\u3eeb\u3ee9\u3eff\u3e87\u3e90\u3e9f\u3e95\u3e80\u3eb2\u3e88\u3e9d\u3ea0\u3eb9\u3eb2\u3ebf\u3eb7\u3e8d\u3ea9\u3ebb\u3e40\u3e56\u3e5c\u3e5a\u3e01\u3e0b\u3e09\u3e4c\u3e7d\u3e78\u3e7c\u3e77\u3e65\u3e73\u3e78\u3e6f\u3e13\u3e19\u3e1c\u3e22\u3e12\u3e00\u3e1d\u3e19\u3e39\u3e3a\u3e3f\u3e2f\u3e62\u3e7e\u3e13\u3e37\u3d8d\u3dca\u3dd7\u3dcc\u3dd3\u3dd7\u3dd8\u3dec\u3de3\u3de5\u3de2\u3df7\u3df2\u3dff\u3db4\u3da8\u3dcf\u3d84\u3d8a\u3d85\u3da2\u3d8a\u3d90\u3d85\u3db8\u3da1\u3daa\u3da7\u3dfe\u3df4\u3df6\u3db5\u3d45\u3d4e\u3d41\u3d4b\u3d5e\u3d1d\u3d09\u3d43\u3d78\u3d7b\u3d67\u3d2a\u3d38\u3d6e\u3d60\u3d79\u3d19\u3d08\u3d13\u3d11\u3d10\u3d18\u3d02\u3d57\u3d72\u3d37\u3d3d\u3d39\u3d74\u3d27\u3d72\u3d35\u3cd7\u3ccc\u3cc3\u3cc7\u3cd8\u3cec\u3cd2\u3cd4\u3ce2\u3cf7\u3ce2\u3cef\u3cb4\u3ca8\u3cbc\u3cf4\u3c84\u3c8c\u3c88\u3c9d\u3c94\u3c96\u3cdf\u3cd5\u3ce6\u3ca5\u3ca2\u3ca9\u3cb6\u3cbc\u3cb9\u3cfa\u3c19\u3c53\u3c59\u3c5a\u3c56\u3c1b\u3c19\u3c4f\u3c70\u3c69\u3c7a\u3c6b\u3c60\u3c62\u3c73\u3c7b\u3c12\u3c47\u3c53\u3c16\u3c0c\u3c08\u3c24\u3c00",
                        4, 3, 5), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(43, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 44: second message sent to a viewer on its first handshake.
     */
    private static String secondHandshakeMessage() {
        Linkage linked = Linkage.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage.keep(44,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3270\u3220\u3259\u3264\u3256\u3256\u3258\u3216\u3279\u3278\u3225\u3211\u3217\u321b\u325b\u32eb\u32f4\u32fd\u32ce\u32cc\u32da\u32d7\u32bd\u32ad\u32a0\u32c4\u3282\u3297\u329a\u3321\u3369\u3369\u3345\u3343\u334b\u3353\u3323\u332f\u3338\u333a\u3317\u3354\u3310\u33f8\u33e8\u33f2\u33f9\u33c3\u3395\u33d1\u33a6\u33ae\u33b9\u33bf\u338a\u3391\u3381\u306b\u3063\u3074\u3072\u3000\u3053\u300d\u3064\u3000\u3037\u303f\u3008\u300e\u301b\u3000\u30f0\u30fa\u30f2\u30c5\u30c3\u30ec\u30d1\u30b9\u30ae\u30ba\u3086\u3086\u308d\u30d5\u3120\u3127\u3173\u315b\u314f\u3155\u315a\u3120\u311b\u3130\u3105\u3107\u310d\u311d\u31eb\u31a5\u31a6\u31b7\u31cf\u31d4\u31d4\u3196\u31b5\u31ba\u31a0\u3199\u3193\u319d\u366f\u3623\u3632\u3635\u3649\u364b\u3653\u3629\u362c\u363c\u3674\u3655\u3610\u360f\u36fc\u36e5\u36b7\u36b0\u36dd\u36d6\u36d0\u36c6\u36a4\u36aa\u36a7\u3683\u3680\u368f\u36d5\u3734\u3762\u3732\u3745\u3743\u3750\u3751\u373b\u3727\u3736\u3746\u3706\u3714\u3714\u37ee\u37eb\u37fb\u37cd\u3782\u3781\u37d4\u37ac\u37a8\u37ac\u37b3\u37cd\u37da\u379d\u346b\u3468\u3479\u3463\u344f\u345e\u341e\u3425\u3423\u3430\u3431\u341b\u3407\u3416\u34aa\u34b9\u34fc\u34f4\u34c0\u34d4\u34db\u34e4\u34e3\u34b4\u34b2\u3481\u3480\u348a\u3496\u3567\u3537\u3566\u3544\u3543\u355a\u355a\u352a\u3575\u353f\u350b\u350e\u3519\u3501\u35ef\u35e0\u35e3\u358b\u3598\u35dd\u35d5\u35a1\u35b5\u35ba\u35c4\u35c3\u3594\u3592\u3a61\u3a60\u3a6a\u3a76\u3a47\u3a17\u3a5a\u3a22\u3a20\u3a38\u3a7b\u3a01\u3a19\u3a1c\u3aef\u3af7\u3afd\u3af2\u3a83\u3ac1\u3a85\u3ae4\u3ab2\u3aba\u3aa7\u3a9e\u3a83\u3a91\u3b68\u3b63\u3b6f\u3b67\u3b09\u3b18\u3b4d\u3b42\u3b32\u3b3b\u3b28\u3b11",
                        9, 6, 9), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(44, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 45: channel every plugin message is sent on; decoded inside each per-player task.
     */
    private static String messageChannel() {
        Linkage linked = Linkage.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage.keep(45,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3bfb\u3beb\u3bf7\u3bf5\u3bf2\u3bf0\u3ba6\u3bf7\u3be1\u3bfc\u3bfe", 1, 6, 23), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(45, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 46: appended after the payload in every enable message.
     */
    private static String enableSuffix() {
        Linkage linked = Linkage.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage.keep(46,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3921\u392b\u3964\u3965\u396b\u397c\u397b\u3965\u3958\u395b\u3940\u397e\u3957\u394a\u395a\u395f\u3912\u3925\u392c\u392f\u3938\u392a\u3977\u396b\u3936\u394b\u391e\u393d\u395f\u390d\u3910\u3909\u39f9\u39d5\u39a7\u39bb\u39c1\u39bb\u39c9\u39b3\u39d0\u398b\u39f8\u398d\u399f\u39cf\u39dc\u39c2\u39a4\u39ab\u39ac\u39ad\u39b4\u39ad\u39ac\u398e\u3982\u399f\u3980\u3993\u398f\u3990\u3991\u3994\u382e\u3832\u3826\u384e\u385d\u3855\u3851\u3844\u386d\u386f\u387b\u3876\u3875\u386b\u387d\u3872\u3805\u3804\u380d\u3814\u3805\u3807\u381b\u3806\u3829\u383a\u3836\u3829\u3838\u383d\u382b\u3838\u38c5\u38cc\u38c0\u38c5\u38d2\u38ba\u38e9",
                        4, 6, 6), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(46, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 47: placed before the payload in every enable message.
     */
    private static String enablePrefix() {
        Linkage linked = Linkage.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage.keep(47,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u32e8\u32b0\u32d1\u32e4\u32ee\u32e6\u32f0\u32b6\u32a1\u32b8\u32ed\u32e1\u32ef\u32fb\u32b3\u32fb\u32ec\u32ed\u32e6\u32ec\u32e2\u32e7\u32f5\u32ed\u32f8\u32a4\u32ea\u32e7\u32e2\u32a1\u32e1\u32f9\u32dd\u32d3\u32c3\u32d3\u32db\u32df\u32d0\u32da\u32cf\u3294\u32d8\u32c8\u32d0\u32d2\u32d1\u32d3\u328d\u32cc\u32c0\u32cd\u32c2\u32d2\u32c4\u32c3\u3285\u32dc\u3298\u3286\u32e0\u32d8\u32c8\u32de\u32a0\u32ba\u32b4\u32b4\u3298\u32b6\u32b9\u32b0\u32ae\u32ba\u32bf\u3294\u32bb\u32ac\u32af\u32bc\u32a5\u32a6\u32e2\u32ed\u32e4\u32b7\u32a8\u32a4\u32b3\u32ae\u32ba\u3296\u32bb\u32ba\u32a5\u32a9\u32d0\u32c9",
                        1, 6, 26), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(47, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 48: appended after the payload in every disable message.
     */
    private static String disableSuffix() {
        Linkage linked = Linkage.cells.get(48);
        if (linked == null) {
            try {
                linked = Linkage.keep(48,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(), "\u3b06", 10, 6, 28), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(48, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 49: placed before the payload in every disable message.
     */
    private static String disablePrefix() {
        Linkage linked = Linkage.cells.get(49);
        if (linked == null) {
            try {
                linked = Linkage.keep(49,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3178\u3125\u314b\u317b\u316a\u3167\u317e\u313d\u3119\u3105\u315f\u3156\u3143\u3152\u3115\u3158\u312d\u3129\u312d\u3122\u3137\u3137\u312a\u3137\u3111\u3148\u3109\u3101\u311f\u3159\u3116\u310b\u31ef\u31e4\u31fb\u31ee\u31fd\u31fc\u31fc\u31f3\u31d5\u318b\u31c8\u31dd\u31de\u31d9\u31d5\u31d2\u31ee\u31aa\u31a9\u31a1\u31b5\u31a0\u31b9\u31bb\u31ce\u3192\u31d9\u31c2\u31a2\u3191\u318b\u3199\u3073\u304d\u306e\u3066\u3072\u3067\u307e\u307c\u306a\u3046\u305c\u3058\u3056\u3054\u305a\u3019\u306a\u3060\u303e\u3026\u3037\u302b\u303b\u3028\u3039\u3017\u301b\u3003\u3012\u3050\u3044",
                        4, 4, 28), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(49, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 50: closes the payload after the least significant half.
     */
    private static String payloadSuffix() {
        Linkage linked = Linkage.cells.get(50);
        if (linked == null) {
            try {
                linked = Linkage.keep(50,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(), "\u3b7d\u3b2e", 12, 2, 28),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(50, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 51: placed between the two decimal halves of the UUID.
     */
    private static String payloadSeparator() {
        Linkage linked = Linkage.cells.get(51);
        if (linked == null) {
            try {
                linked = Linkage.keep(51,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3a7a\u3a70\u3a72\u3a38\u3a27\u3a3b\u3a76\u3a70\u3a5a\u3a46\u3a52", 4, 5, 29), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(51, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 52: opens the payload before the most significant half.
     */
    private static String payloadPrefix() {
        Linkage linked = Linkage.cells.get(52);
        if (linked == null) {
            try {
                linked = Linkage.keep(52,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3ba7\u3bfb\u3bbf\u3bbb\u3bad\u3baf\u3bf7\u3bc8\u3bd2\u3bcf\u3bc9", 5, 1, 17), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(52, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 53: first host plugin candidate, tried before the other two.
     */
    private static String firstHostPluginName() {
        Linkage linked = Linkage.cells.get(53);
        if (linked == null) {
            try {
                linked = Linkage.keep(53,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3b12\u3b25\u3b30\u3b2d\u3b27\u3b22\u3b5a\u3b3b\u3b17\u3b0f\u3b05\u3b79\u3b6e", 6, 3, 4),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(53, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 54: second host plugin candidate.
     */
    private static String secondHostPluginName() {
        Linkage linked = Linkage.cells.get(54);
        if (linked == null) {
            try {
                linked = Linkage.keep(54,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3b7c\u3b40\u3b48\u3b76\u3b64\u3b12", 13, 2, 15), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(54, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 55: third and last host plugin candidate.
     */
    private static String thirdHostPluginName() {
        Linkage linked = Linkage.cells.get(55);
        if (linked == null) {
            try {
                linked = Linkage.keep(55,
                        Linkage.site(decoder(), MethodHandles.lookup(), "_", constantType(),
                        "\u3b14\u3b0d\u3b0a\u3b01\u3b39\u3b32", 8, 5, 3), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(55, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /** Caches one linked call site (or its linkage error) per cell. */
    private static final class Linkage {
        /**
         * Cells 0 to 55, one per decoded constant plus the decoder handle in cell 1; keep only
         * fills an empty cell, so a cell once set is never replaced.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(56);
        /**
         * keep is always given either a value with a null error or a null value with an error.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only fills an empty cell, so the first stored result wins; reading the
         * cell back returns that winner even when this call's result was discarded.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * Rethrowing the cached error makes a failed link fail identically on every use.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * arguments[2] is the MethodType, coming after lookup and name, so the returned site must
         * have exactly the type the caller asked for. Errors pass through unchanged; any other
         * throwable, including the ClassCastException and WrongMethodTypeException thrown here, is
         * wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            // A LinkageError cause is reused directly; otherwise the exception type picks the
            // error: IllegalAccessException gives IllegalAccessError, NoSuchMethodException gives
            // NoSuchMethodError, NoSuchFieldException gives NoSuchFieldError, and anything else
            // IncompatibleClassChangeError.
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            // The cause is the original exception's own cause when it has one, otherwise the
            // exception itself.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * The cast to the type variable is erased, so any Throwable, checked ones included, is
         * thrown without being declared; the RuntimeException return type only lets callers write
         * throw pass(...).
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
