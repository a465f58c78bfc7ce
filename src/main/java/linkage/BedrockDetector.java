package linkage;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.geysermc.floodgate.api.FloodgateApi;
import org.geysermc.geyser.api.GeyserApi;

public class BedrockDetector {

    private final Logger logger;
    private volatile boolean floodgateAvailable = false;
    private volatile boolean geyserAvailable = false;

    private static int xorKey = 27720 + 1697 ^ 0x4abf38f5 ^ BedrockDetector.class.getName().hashCode();

    public BedrockDetector(Logger logger) {
        this.logger = logger;
    }

    public synchronized void reload() {
        detectPlatforms();
    }

    public synchronized void enable() {
        detectPlatforms();
    }

    public synchronized void disable() {
        floodgateAvailable = false;
        geyserAvailable = false;
    }

    private void detectPlatforms() {
        floodgateAvailable = false;
        geyserAvailable = false;

        if (Bukkit.getPluginManager().isPluginEnabled(floodgatePluginName())) {
            try {
                Class.forName(floodgateClassName());
                floodgateAvailable = true;
                logger.info(floodgateMessage());
            } catch (ClassNotFoundException e) {

            }
        }

        if (Bukkit.getPluginManager().isPluginEnabled(geyserPluginName())) {
            try {
                Class.forName(geyserClassName());
                geyserAvailable = true;
                logger.info(geyserMessage());
            } catch (ClassNotFoundException e) {

            }
        }
    }

    public boolean isBedrockPlayer(Player player) {
        if (player == null) {
            return false;
        }
        final UUID uuid = player.getUniqueId();

        if (floodgateAvailable) {
            try {
                if (FloodgateApi.getInstance().isFloodgatePlayer(uuid)) {
                    return true;
                }
            } catch (Throwable t) {

            }
        }

        if (geyserAvailable) {
            try {
                return GeyserApi.api().isBedrockPlayer(uuid);
            } catch (Throwable t) {
                return false;
            }
        }
        return false;
    }

    // Decodes a string constant with a position-dependent XOR
    private static CallSite constantBootstrap(MethodHandles.Lookup caller, String name, MethodType type, String encoded, int xorMod, int xorShift, int decryptConst) {
        char[] chars = encoded.toCharArray();
        int len = chars.length;
        int lenKey = len * decryptConst;
        
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (chars[i] ^ xorKey ^ (i * xorMod) ^ (i >> xorShift) ^ lenKey);
        }
        String s = new String(chars);
        return new ConstantCallSite(MethodHandles.constant(String.class, s));
    }

    private static String floodgatePluginName() {
        CallSiteLinkage cache = CallSiteLinkage.cells.get(0);
        if (cache == null) {
            try {
                cache = CallSiteLinkage.keep(0, CallSiteLinkage.site(_link(), MethodHandles.lookup(), "", stringNoArgsType(), "", 3, 2, 17), null);
            } catch (LinkageError e) {
                cache = CallSiteLinkage.keep(0, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodHandle _link() {
        CallSiteLinkage cache = CallSiteLinkage.cells.get(1);
        if (cache == null) {
            try {
                cache = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(BedrockDetector.class, "constantBootstrap", _type()), null);
            } catch (ReflectiveOperationException e) {
                cache = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(e));
            } catch (LinkageError e) {
                cache = CallSiteLinkage.keep(1, null, e);
            }
        }
        return (MethodHandle) cache.get();
    }

    private static MethodType _type() {
        return MethodType.methodType(CallSite.class, MethodHandles.Lookup.class, String.class, MethodType.class, String.class, int.class, int.class, int.class);
    }

    private static MethodType stringNoArgsType() {
        return MethodType.methodType(String.class);
    }

    private static String floodgateClassName() {
        CallSiteLinkage cache = CallSiteLinkage.cells.get(2);
        if (cache == null) {
            try {
                cache = CallSiteLinkage.keep(2, CallSiteLinkage.site(_link(), MethodHandles.lookup(), "", stringNoArgsType(), "", 14, 3, 22), null);
            } catch (LinkageError e) {
                cache = CallSiteLinkage.keep(2, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static String floodgateMessage() {
        CallSiteLinkage cache = CallSiteLinkage.cells.get(3);
        if (cache == null) {
            try {
                cache = CallSiteLinkage.keep(3, CallSiteLinkage.site(_link(), MethodHandles.lookup(), "", stringNoArgsType(), "", 9, 6, 29), null);
            } catch (LinkageError e) {
                cache = CallSiteLinkage.keep(3, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static String geyserPluginName() {
        CallSiteLinkage cache = CallSiteLinkage.cells.get(4);
        if (cache == null) {
            try {
                cache = CallSiteLinkage.keep(4, CallSiteLinkage.site(_link(), MethodHandles.lookup(), "", stringNoArgsType(), "", 10, 2, 11), null);
            } catch (LinkageError e) {
                cache = CallSiteLinkage.keep(4, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static String geyserClassName() {
        CallSiteLinkage cache = CallSiteLinkage.cells.get(5);
        if (cache == null) {
            try {
                cache = CallSiteLinkage.keep(5, CallSiteLinkage.site(_link(), MethodHandles.lookup(), "", stringNoArgsType(), "", 9, 3, 27), null);
            } catch (LinkageError e) {
                cache = CallSiteLinkage.keep(5, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static String geyserMessage() {
        CallSiteLinkage cache = CallSiteLinkage.cells.get(6);
        if (cache == null) {
            try {
                cache = CallSiteLinkage.keep(6, CallSiteLinkage.site(_link(), MethodHandles.lookup(), "", stringNoArgsType(), "", 14, 6, 18), null);
            } catch (LinkageError e) {
                cache = CallSiteLinkage.keep(6, null, e);
            }
        }
        try {
            return (String) ((CallSite) cache.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static final class CallSiteLinkage {
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(7);

        final Object value;
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteLinkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new CallSiteLinkage(value, error));
            return cells.get(index);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object result = bootstrap.invokeWithArguments(args);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError result = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                result = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                result = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                result = new NoSuchFieldError(e.getMessage());
            }
            result.initCause(e.getCause() == null ? e : e.getCause());
            return result;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }
}
