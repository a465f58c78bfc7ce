/*
 * Starts a Paper plugin: it builds its managers, chains one packet Dispatcher into the location
 * and passenger senders that the display tracker and display manager share, and registers eleven
 * features with a FeatureManager, each as three actions under a ModuleType key. onEnable builds
 * everything, registers the modules, queues the root command for the COMMANDS lifecycle event,
 * applies the modules and then catches up players who are already online. reloadPlugin reloads
 * settings, profiles and messages, then applies the modules again and rebuilds displays. Console
 * and log text comes from static methods that link one constant call site per string on first use
 * and cache it, or its linkage error, in a shared slot array.
 */
package org.bralevan.talberex;

import animation.AnimationManager;

import command.RootCommand;

import app.feature.FeatureManager;

import modules.ModuleType;

import packet.intercept.PacketInterceptor;

import app.effect.LocationSender;

import app.effect.impl.DefaultDispatcher;

import app.effect.api.Dispatcher;

import packet.DisplayNms;

import app.passenger.PassengerSender;

import app.nametag.NameTagHider;

import display.DisplayTracker;

import store.ViewStore;

import scheduler.GlobalRegions;

import talberex.config.DisplayConfig;

import config.ProfileManager;


import display.TextDisplaySpawner;

import tracking.DisplayManager;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import linkage.BedrockDetector;

import nametag.LunarNametagBridge;

import app.placeholders.MiniMessageBridge;

import talberex.text.PlaceholderFormatter;

import tag.TagManager;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import tab.TabBridge;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

import vanish.VanishDetector;

import messages.MessageManager;

import app.death.PlayerDeathListener;

import app.join.PlayerJoinListener;

import app.quit.PlayerQuitListener;

import app.respawn.PlayerRespawnListener;

import app.visibility.EntityVisibilityListener;

import app.teleport.PlayerTeleportListener;

import app.worldchange.PlayerWorldChangeListener;

public final class TalbeRexPlugin extends JavaPlugin {

    /**
     * Built first in onEnable, because the FeatureManager created later reads its isModuleEnabled
     * method as the predicate for each ModuleType.
     */
    private DisplayConfig configManager;
    private ProfileManager groupManager;
    private TagManager tagManager;
    private AnimationManager animationManager;
    private MessageManager languageManager;
    private BedrockDetector bedrockHook;
    private PlaceholderFormatter placeholderHook;

    /**
     * One Dispatcher instance is passed to both the location sender and the passenger sender, so
     * all display packets go out through the same dispatcher.
     */
    private Dispatcher packetSender;
    private LocationSender displayPacketManager;
    private PassengerSender passengerPacketManager;
    private ViewStore viewStore;
    private DisplayTracker trackingManager;
    private TextDisplaySpawner displayFactory;
    private DisplayManager displayManager;
    private PacketInterceptor nettyPipelineManager;
    private NameTagHider nameTagSuppressionManager;
    private FeatureManager moduleManager;
    /**
     * Holds the listeners owned by the display module; an empty list means none are registered,
     * and registerRuntimeListeners uses that to skip a second registration.
     */
    private List<Listener> runtimeListeners = List.of();

    @Override
    public void onEnable() {
        // The config, profile, tag, animation and message managers are created here. Each later
        // manager only receives the objects built before it, so this order must stay as it is.
        this.configManager = new DisplayConfig(this);
        this.groupManager = new ProfileManager(this);
        this.tagManager = new TagManager(this);
        this.animationManager = new AnimationManager(this);
        this.languageManager = new MessageManager(this);
        this.bedrockHook = new BedrockDetector(getLogger());
        this.placeholderHook = new PlaceholderFormatter(this);

        this.packetSender = new DefaultDispatcher();
        this.displayPacketManager = new LocationSender(packetSender, getLogger());
        this.passengerPacketManager = new PassengerSender(packetSender, getLogger());
        this.viewStore = new ViewStore();
        // The tracker and the display manager get the same ViewStore, LocationSender and
        // PassengerSender instances. Building a second copy of any of them would split the state
        // they share.
        this.trackingManager = new DisplayTracker(this, viewStore, displayPacketManager, passengerPacketManager, getLogger());
        this.displayFactory = new TextDisplaySpawner(getLogger());
        this.displayManager = new DisplayManager(this, displayFactory, displayPacketManager, passengerPacketManager, trackingManager, getLogger());
        // The interceptor is given the display manager, so it must be built after it.
        this.nettyPipelineManager = new PacketInterceptor(displayManager, getLogger());
        this.nameTagSuppressionManager = new NameTagHider(this, getLogger());
        // The method reference is read each time the FeatureManager calls it, so after
        // configManager.reloadSettings the predicate gives the new values without being registered
        // again.
        this.moduleManager = new FeatureManager(getLogger(), configManager::isModuleEnabled);

        registerModules();
        // The handler does not run here. Paper calls it when it fires the COMMANDS lifecycle
        // event. The arguments follow Commands.register(label, description, aliases, command):
        // decodedString11 gives the label, decodedString12 the description, and decodedString13
        // and decodedString14 the two aliases.
        getLifecycleManager().registerEventHandler(LifecycleEvents.COMMANDS, event -> {
            Commands commands = event.registrar();
            commands.register(decodedString11(), decodedString12(), List.of(decodedString13(), decodedString14()), new RootCommand(this));
        });
        moduleManager.apply();

        // Passing false keeps the displays that already exist. Players who are already connected
        // get the interceptor and their displays here, because their join events happened before
        // the listeners were registered.
        refreshRuntime(false);
        printConsoleBanner();
        // The version from the plugin metadata is placed between two decoded strings.
        getLogger().info(decodedString7() + getPluginMeta().getVersion() + decodedString6());
    }

    /**
     * Sends the six CONSOLE_BANNER lines in dark purple, then one light purple line that ends with
     * the plugin version.
     */
    private void printConsoleBanner() {
        for (String line : CONSOLE_BANNER) {
            getServer().getConsoleSender().sendMessage(Component.text(line, NamedTextColor.DARK_PURPLE));
        }
        getServer().getConsoleSender().sendMessage(Component.text(decodedString8() + getPluginMeta().getVersion(), NamedTextColor.LIGHT_PURPLE));
    }

    /**
     * The null check covers a failed onEnable that threw before the FeatureManager was created; in
     * that case no module is disabled.
     */
    @Override
    public void onDisable() {
        if (moduleManager != null) moduleManager.disableAll();
        getLogger().info(decodedString9());
    }

    /**
     * Each register call takes a ModuleType and three actions, always in the same order: the one
     * run first, the one that undoes it, and the one run on reload. For DISPLAY the third action
     * is only displayManager.enable, so a reload does not initialize DisplayNms or register the
     * listeners again.
     */
    private void registerModules() {
        // NETTY_INTERCEPTOR has no reload step, so this no-op fills its third slot.
        Runnable noReload = () -> {
        };

        moduleManager.register(
                ModuleType.DISPLAY,
                this::enableDisplayModule,
                this::disableDisplayModule,
                displayManager::enable
        );
        moduleManager.register(
                ModuleType.ANIMATIONS,
                animationManager::reload,
                animationManager::clearAnimations,
                animationManager::reload
        );
        moduleManager.register(
                ModuleType.TAGS,
                tagManager::load,
                tagManager::reset,
                tagManager::load
        );
        moduleManager.register(
                ModuleType.PLACEHOLDER_API,
                placeholderHook::init,
                placeholderHook::disablePlaceholderApi,
                placeholderHook::refreshPlaceholderApi
        );
        moduleManager.register(
                ModuleType.MINI_PLACEHOLDERS,
                () -> MiniMessageBridge.enable(getLogger()),
                MiniMessageBridge::disable,
                () -> MiniMessageBridge.enable(getLogger())
        );
        moduleManager.register(
                ModuleType.BEDROCK,
                bedrockHook::reload,
                bedrockHook::disable,
                bedrockHook::enable
        );
        moduleManager.register(
                ModuleType.VANISH,
                VanishDetector::refresh,
                VanishDetector::clearCache,
                VanishDetector::resetAll
        );
        // TAB, LUNAR_CLIENT and MINI_PLACEHOLDERS use static bridges, so lambdas pass the plugin
        // or logger that the bare method references could not supply.
        moduleManager.register(
                ModuleType.TAB,
                () -> TabBridge.initialize(this),
                TabBridge::reset,
                () -> TabBridge.restart(this)
        );
        moduleManager.register(
                ModuleType.LUNAR_CLIENT,
                () -> LunarNametagBridge.enable(this),
                LunarNametagBridge::disable,
                () -> LunarNametagBridge.reload(this)
        );
        moduleManager.register(
                ModuleType.NETTY_INTERCEPTOR,
                nettyPipelineManager::start,
                nettyPipelineManager::stop,
                noReload
        );
        moduleManager.register(
                ModuleType.NAMETAG_SUPPRESSION,
                nameTagSuppressionManager::enable,
                nameTagSuppressionManager::disable,
                nameTagSuppressionManager::refreshAll
        );
    }

    /**
     * DisplayNms must be ready before any listener is registered. Otherwise the
     * IllegalStateException leaves no listeners behind, and displayManager.enable is never
     * reached.
     */
    private void enableDisplayModule() {
        DisplayNms.initialize(getLogger());
        if (!DisplayNms.isReady()) throw new IllegalStateException(decodedString10());
        // Listeners are registered before displayManager.enable. A join or teleport event fired in
        // between reaches a manager that is not enabled yet, so maintainers must keep that in mind
        // when reordering.
        registerRuntimeListeners();
        displayManager.enable();
    }

    /**
     * This runs in the reverse order of enableDisplayModule: the displays are disabled first, then
     * the listeners are removed.
     */
    private void disableDisplayModule() {
        displayManager.disable();
        unregisterRuntimeListeners();
    }

    /**
     * The early return keeps this method idempotent. Calling it twice never registers the same
     * events twice, because a non-empty list means a set of listeners is already active.
     */
    private void registerRuntimeListeners() {
        if (!runtimeListeners.isEmpty()) return;
        runtimeListeners = List.of(
                new PlayerJoinListener(this),
                new PlayerQuitListener(this),
                new PlayerTeleportListener(this),
                new PlayerWorldChangeListener(this),
                new PlayerRespawnListener(this),
                new PlayerDeathListener(this),
                new EntityVisibilityListener(this)
        );
        // Each listener is registered with the plugin itself as owner, so Bukkit ties these
        // handlers to this plugin.
        for (Listener listener : runtimeListeners) {
            getServer().getPluginManager().registerEvents(listener, this);
        }
    }

    /**
     * Unregisters every listener in the current list. When the list is empty this does nothing, so
     * calling it without a matching register is harmless.
     */
    private void unregisterRuntimeListeners() {
        for (Listener listener : runtimeListeners) {
            HandlerList.unregisterAll(listener);
        }
        // Resetting to an empty list lets the next registerRuntimeListeners call build fresh
        // listener instances and not return early.
        runtimeListeners = List.of();
    }

    /**
     * Settings are reloaded before apply, so the module predicate sees the new enabled flags.
     * refreshRuntime(true) then drops the old displays and builds new ones for every online
     * player.
     */
    public void reloadPlugin() {
        configManager.reloadSettings();
        groupManager.reload();
        languageManager.reload();
        moduleManager.apply();
        refreshRuntime(true);
    }

    private void refreshRuntime(boolean recreate) {
        // This returns at once when neither the display module nor the interceptor is active. For
        // example, when both are off after a reload, no player task is scheduled.
        if (!displayManager.isEnabled() && !nettyPipelineManager.isRunning()) return;

        // Only a reload passes true. Clearing every display here lets getOrCreateDisplay build new
        // ones from the reloaded settings and not reuse old ones.
        if (recreate && displayManager.isEnabled()) displayManager.clearAll();
        for (Player player : Bukkit.getOnlinePlayers()) {
            // The work for each player runs through GlobalRegions.runOnEntity. Because the lambda
            // reads isRunning and isEnabled again when it runs, a module turned off in between is
            // skipped for that player.
            GlobalRegions.runOnEntity(this, player, () -> {
                if (nettyPipelineManager.isRunning()) nettyPipelineManager.inject(player);
                if (displayManager.isEnabled()) {
                    // The display is created first, then refreshPlayer and then updatePlayer run
                    // for the same player, in that order.
                    displayManager.getOrCreateDisplay(player);
                    trackingManager.refreshPlayer(player);
                    trackingManager.updatePlayer(player);
                }
            });
        }
    }

    /**
     * This returns false while the FeatureManager is null, which is the case before onEnable
     * reaches it or after an early failure there, so callers never get a NullPointerException from
     * this check.
     */
    public boolean isModuleEnabled(ModuleType moduleType) {
        return moduleManager != null && moduleManager.isEnabled(moduleType);
    }

    /**
     * The getters below return the instances built in onEnable; each is null until onEnable has
     * run.
     */
    public DisplayConfig getConfigManager() {
        return configManager;
    }

    public ProfileManager getGroupManager() {
        return groupManager;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public AnimationManager getAnimationManager() {
        return animationManager;
    }

    public MessageManager getLanguageManager() {
        return languageManager;
    }

    public BedrockDetector getBedrockHook() {
        return bedrockHook;
    }

    public PlaceholderFormatter getPlaceholderHook() {
        return placeholderHook;
    }

    public DisplayManager getDisplayManager() {
        return displayManager;
    }

    public DisplayTracker getTrackingManager() {
        return trackingManager;
    }

    public PacketInterceptor getNettyPipelineManager() {
        return nettyPipelineManager;
    }

    public NameTagHider getNameTagSuppressionManager() {
        return nameTagSuppressionManager;
    }

    public PassengerSender getPassengerPacketManager() {
        return passengerPacketManager;
    }

    public LocationSender getDisplayPacketManager() {
        return displayPacketManager;
    }

    public FeatureManager getModuleManager() {
        return moduleManager;
    }

    /**
     * By Java operator precedence, + is applied first, then the two XORs run left to right. The
     * key depends on the class name's hashCode, so renaming or moving this class changes the key
     * and with it every decoded string. The field must stay above CONSOLE_BANNER, because static
     * initializers run in source order and the banner decodes during class initialization.
     */
    private static int xorKey = 27197 + 12948 ^ 0xfdabf263 ^ TalbeRexPlugin.class.getName().hashCode();

    /**
     * The six banner lines are decoded once, when the class is initialized, and are read-only
     * afterwards.
     */
    private static final List<String> CONSOLE_BANNER = List.of(
            decodedString0(), decodedString1(), decodedString2(),
            decodedString3(), decodedString4(), decodedString5()
    );

    // Bootstrap that XOR-decodes an embedded string into a constant call site.
    private static CallSite bootstrapDecode(MethodHandles.Lookup lookup, String callSiteName, MethodType type, String encoded, int multiplier, int keyBits, int offset) {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        // Each string has its own extra key: the string's length times the offset argument. For a
        // four-character input with offset 11 this key is 44.
        int key = length * offset;
        // By precedence this is xorKey ^ (i * multiplier) ^ (i >> keyBits) ^ key, so each
        // character's mask also depends on its index. The same mask applied twice gives back the
        // input.
        for (int i = 0; i < length; i++) chars[i] ^= xorKey ^ i * multiplier ^ i >> keyBits ^ key;
        String decoded = new String(chars);
        // The constant handle has type ()String, which is the type that LinkageCell.site checks
        // against args[2] and that the invokeExact callers rely on.
        return new ConstantCallSite(MethodHandles.constant(String.class, decoded));
    }

    // Caches, per slot, a lazily linked call site or method handle, or the error that linking raised.
    private static final class LinkageCell {
        /**
         * There are sixteen slots: slot 1 holds the bootstrap MethodHandle, and slots 0 and 2
         * through 15 hold the call sites for decodedString0 to decodedString14. A new slot needs a
         * larger array.
         */
        static final AtomicReferenceArray<LinkageCell> cells = new AtomicReferenceArray<>(16);

        final Object value;
        final LinkageError error;

        /**
         * Exactly one of the two fields is meant to be set: value on success, error on failure.
         */
        LinkageCell(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Only the first compareAndSet on an empty slot succeeds. Every caller then reads back the
         * stored cell, so threads that race on the same slot all get one shared result, and any
         * losing cell is thrown away.
         */
        static LinkageCell keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new LinkageCell(value, error));
            return cells.get(cell);
        }

        /**
         * A cached error is thrown again on every later call. Once linking fails for a slot, it is
         * never retried.
         */
        Object get() {
            if (error != null) throw error;
            return value;
        }

        /**
         * The bootstrap is called with the arguments given. Its result must be a CallSite, and its
         * target type must equal args[2], the requested MethodType; otherwise a ClassCastException
         * or WrongMethodTypeException is raised and wrapped in the next catch.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object made = bootstrap.invokeWithArguments(args);
                if (!(made instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) made).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable error) {
                throw new BootstrapMethodError(error);
            }
        }

        /**
         * This accepts only a bootstrap whose first parameter is a Lookup and that has at least
         * two parameters. It invokes it, then passes the result through an identity handle for the
         * type in args[2], which converts the result to that type when invoked this way.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable error) {
                throw new BootstrapMethodError(error);
            }
        }

        /**
         * A LinkageError already present as the cause is returned as it is. Otherwise the
         * exception type picks the error: IllegalAccessException gives IllegalAccessError,
         * NoSuchMethodException gives NoSuchMethodError, NoSuchFieldException gives
         * NoSuchFieldError, and any other type gives IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException error) {
            if (error.getCause() instanceof LinkageError) return (LinkageError) error.getCause();
            LinkageError converted = new IncompatibleClassChangeError(error.getMessage());
            if (error instanceof IllegalAccessException) converted = new IllegalAccessError(error.getMessage());
            if (error instanceof NoSuchMethodException) converted = new NoSuchMethodError(error.getMessage());
            if (error instanceof NoSuchFieldException) converted = new NoSuchFieldError(error.getMessage());
            // The new error's cause is the original cause when there is one, and the reflective
            // exception itself otherwise, so the stack trace keeps the real source.
            converted.initCause(error.getCause() == null ? error : error.getCause());
            return converted;
        }

        /**
         * The unchecked cast lets any Throwable, checked ones included, be rethrown without a
         * throws clause. The declared RuntimeException return type only lets callers write throw
         * pass(error) and satisfy the compiler; the method never returns.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
            throw (T) error;
        }
    }

    /**
     * Finds the static bootstrapDecode method once and caches its handle in slot 1. A failed
     * lookup is stored as a LinkageError, so every later string access fails the same way.
     */
    private static MethodHandle bootstrapHandle() {
        LinkageCell cell = LinkageCell.cells.get(1);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(1, MethodHandles.lookup().findStatic(TalbeRexPlugin.class, "bootstrapDecode", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                cell = LinkageCell.keep(1, null, LinkageCell.failure(error));
            } catch (LinkageError error) {
                cell = LinkageCell.keep(1, null, error);
            }
        }
        return (MethodHandle) cell.get();
    }

    /**
     * This type must match bootstrapDecode's parameter list exactly, or findStatic fails with
     * NoSuchMethodException, which is then turned into NoSuchMethodError.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(CallSite.class, MethodHandles.Lookup.class, String.class, MethodType.class, String.class, int.class, int.class, int.class);
    }

    private static MethodType stringSupplierType() {
        return MethodType.methodType(String.class);
    }

    /**
     * Links slot 0 on the first call with its own multiplier, shift and offset arguments, then
     * calls the constant target. The (String) cast sets the symbolic type of invokeExact to
     * ()String; without it the type would be ()Object and invokeExact would throw
     * WrongMethodTypeException. Each decodedString method below follows the same pattern with its
     * own slot and arguments.
     */
    private static String decodedString0() {
        LinkageCell cell = LinkageCell.cells.get(0);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(0, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSupplierType(), "",  8, 2, 11), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(0, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            // pass rethrows whatever the target or a cached linkage error raised, unchanged and
            // without wrapping.
            throw LinkageCell.<RuntimeException>pass(error);
        }
    }

    private static String decodedString1() {
        LinkageCell cell = LinkageCell.cells.get(2);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(2, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSupplierType(), "",  13, 4, 7), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(2, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw LinkageCell.<RuntimeException>pass(error);
        }
    }

    private static String decodedString2() {
        LinkageCell cell = LinkageCell.cells.get(3);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(3, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSupplierType(), "",  11, 2, 10), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw LinkageCell.<RuntimeException>pass(error);
        }
    }

    private static String decodedString3() {
        LinkageCell cell = LinkageCell.cells.get(4);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(4, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSupplierType(), "",  12, 2, 30), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(4, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw LinkageCell.<RuntimeException>pass(error);
        }
    }

    private static String decodedString4() {
        LinkageCell cell = LinkageCell.cells.get(5);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(5, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSupplierType(), "",  9, 2, 22), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw LinkageCell.<RuntimeException>pass(error);
        }
    }

    private static String decodedString5() {
        LinkageCell cell = LinkageCell.cells.get(6);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(6, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSupplierType(), "",  6, 2, 17), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw LinkageCell.<RuntimeException>pass(error);
        }
    }

    private static String decodedString6() {
        LinkageCell cell = LinkageCell.cells.get(7);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(7, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSupplierType(), "",  1, 5, 24), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw LinkageCell.<RuntimeException>pass(error);
        }
    }

    private static String decodedString7() {
        LinkageCell cell = LinkageCell.cells.get(8);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(8, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSupplierType(), "",  4, 2, 16), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(8, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw LinkageCell.<RuntimeException>pass(error);
        }
    }

    private static String decodedString8() {
        LinkageCell cell = LinkageCell.cells.get(9);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(9, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSupplierType(), "",  14, 1, 9), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw LinkageCell.<RuntimeException>pass(error);
        }
    }

    private static String decodedString9() {
        LinkageCell cell = LinkageCell.cells.get(10);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(10, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSupplierType(), "",  9, 3, 16), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw LinkageCell.<RuntimeException>pass(error);
        }
    }

    /**
     * The message decoded here is the text of the IllegalStateException thrown when DisplayNms is
     * not ready.
     */
    private static String decodedString10() {
        LinkageCell cell = LinkageCell.cells.get(11);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(11, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSupplierType(), "",  2, 5, 22), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw LinkageCell.<RuntimeException>pass(error);
        }
    }

    /**
     * The strings decoded in slots 12 through 15 are read only inside the COMMANDS handler, so
     * they are first linked when Paper fires that event.
     */
    private static String decodedString11() {
        LinkageCell cell = LinkageCell.cells.get(12);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(12, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSupplierType(), "",  8, 1, 11), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(12, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw LinkageCell.<RuntimeException>pass(error);
        }
    }

    private static String decodedString12() {
        LinkageCell cell = LinkageCell.cells.get(13);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(13, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSupplierType(), "",  1, 6, 28), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw LinkageCell.<RuntimeException>pass(error);
        }
    }

    private static String decodedString13() {
        LinkageCell cell = LinkageCell.cells.get(14);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(14, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSupplierType(), "",  4, 5, 26), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw LinkageCell.<RuntimeException>pass(error);
        }
    }

    private static String decodedString14() {
        LinkageCell cell = LinkageCell.cells.get(15);
        if (cell == null) {
            try {
                cell = LinkageCell.keep(15, LinkageCell.site(bootstrapHandle(), MethodHandles.lookup(), "", stringSupplierType(), "",  13, 4, 3), null);
            } catch (LinkageError error) {
                cell = LinkageCell.keep(15, null, error);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable error) {
            throw LinkageCell.<RuntimeException>pass(error);
        }
    }

}
