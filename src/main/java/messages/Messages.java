/*
 * Loads a language file and builds Adventure text components for keyed messages, while every
 * string literal is kept encoded and produced only on first use. reload, also run by the
 * constructor, copies two bundled resources into the plugin data folder if they are absent. It
 * then reads the prefix and language from the main config and loads the matching YAML language
 * file, falling back to a fixed file when that one is missing. message and formatted look up a
 * key, substitute the prefix token and named placeholders, and parse the result. Each siteN method
 * decodes its literal once through the bootstrap method a and caches the call site in a shared
 * atomic array.
 */
package messages;

import app.text.ComponentParser;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.kyori.adventure.text.Component;

import org.bralevan.talberex.TalbeRexPlugin;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Messages {

    private final TalbeRexPlugin plugin;
    /**
     * Both fields are volatile so a reload on one thread is seen by threads calling message or
     * formatted; they are replaced one after the other, not as a single unit.
     */
    private volatile FileConfiguration config;
    private volatile String prefix;

    // salt for the encoded string constants below
    private static final int key = 10820 + 16297 ^ 0x4d086db8 ^ "q.s_2".hashCode();

    public Messages(TalbeRexPlugin plugin) {
        this.plugin = plugin;
        // Running reload here sets config and prefix before any lookup; otherwise message would
        // read a null config.
        reload();
    }

    public void reload() {
        // Resources are ensured first so that, on a fresh data folder, the files read below can
        // already exist.
        ensureResource(site0());
        ensureResource(site1());

        FileConfiguration cfg = plugin.getConfig();
        // The second argument is the default getString returns when the main config lacks the key.
        this.prefix = cfg.getString(site2(), site3());
        String configLang = cfg.getString(site4(), site5());
        // The file name is a fixed start, then the configured language code, then a fixed end,
        // relative to the data folder.
        File langFile = new File(plugin.getDataFolder(), site7() + configLang + site6());
        if (!langFile.exists()) {
            langFile = new File(plugin.getDataFolder(), site8());
        }
        this.config = YamlConfiguration.loadConfiguration(langFile);
    }

    public String prefix() {
        return prefix;
    }

    public Component message(String key) {
        // A missing key yields a default built by wrapping the key in two fixed strings, so a
        // missing entry shows up in the text instead of failing.
        String raw = config.getString(key, site11() + key + site10());
        // The prefix token is replaced before parsing, so any markup inside the prefix is parsed
        // together with the message.
        return ComponentParser.parse(raw.replace(site9(), prefix));
    }

    public Component formatted(String key, String... placeholders) {
        String raw = config.getString(key, site14() + key + site13());
        raw = raw.replace(site12(), prefix);
        // placeholders come as name/value pairs
        for (int i = 0; i < placeholders.length - 1; i += 2) {
            // Example: for {"a", "1", "b"} the length is 3, the loop runs only for i = 0, and the
            // unpaired "b" is ignored.
            String ph = placeholders[i];
            String val = placeholders[i + 1];
            // Replacements apply in order to the current text, so a value that contains a later
            // placeholder's token is replaced too.
            raw = raw.replace(site16() + ph + site15(), val);
        }
        return ComponentParser.parse(raw);
    }

    /**
     * Copies a bundled resource into the data folder under a fixed subpath only when no file is
     * there yet; the false flag also keeps saveResource from overwriting.
     */
    private void ensureResource(String name) {
        File f = new File(plugin.getDataFolder(), site17() + name);
        if (!f.exists()) {
            plugin.saveResource(site18() + name, false);
        }
    }

    /**
     * Bootstrap for the string constants. It XORs each char with a mask built from the class key,
     * i times k1, i shifted right by k2, and the length times k3, then binds the result to a
     * constant handle. Because XOR is its own inverse, the same formula both encodes and decodes.
     * Example: at i = 0 both index terms are zero, so the mask is just key XOR cnt.
     */
    private static CallSite a(MethodHandles.Lookup caller, String name, MethodType type, String encoded, int k1, int k2, int k3) {
        char[] cs = encoded.toCharArray();
        final int len = cs.length;
        final int cnt = len * k3;
        for (int i = 0; i < len; i++) {
            // The (char) cast keeps only the low 16 bits of the int mask, which is all a char can
            // hold.
            cs[i] ^= (char) (key ^ (i * k1) ^ (i >> k2) ^ cnt);
        }
        String s = new String(cs);
        return new ConstantCallSite(MethodHandles.constant(String.class, s));
    }

    /**
     * Links string site 0 lazily. On a cache miss it runs a through handle0 and stores either the
     * call site or the LinkageError, so a failure is rethrown on every later call without
     * relinking. Each siteN method follows this pattern with its own cell index and decoding
     * arguments.
     */
    private static String site0() {
        Linkage cached = Linkage.cells.get(0);
        if (cached == null) {
            try {
                cached = Linkage.keep(0, Linkage.site(handle0(), MethodHandles.lookup(), "_", type1(),
                        "\uaae7\uaafa\uaacb\uaae6\uaafc\uaa9a\uaab8\uaaa3\uaab4", 11, 2, 25), null);
            } catch (LinkageError e) {
                // Caching the error makes a failure permanent, so later and concurrent callers get
                // the same error instead of retrying.
                cached = Linkage.keep(0, null, e);
            }
        }
        try {
            // invokeExact needs the static call type ()String, which site has already checked
            // against type1.
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            // pass rethrows the Throwable unchecked and never returns; the throw keyword only
            // satisfies the compiler.
            throw Linkage.pass(t);
        }
    }

    /**
     * Looks up a once and caches it in cell 1. Reflective exceptions are converted into the
     * matching LinkageError, so the cache only ever holds that error type.
     */
    private static MethodHandle handle0() {
        Linkage cached = Linkage.cells.get(1);
        if (cached == null) {
            try {
                MethodHandle mh = MethodHandles.lookup().findStatic(Messages.class, "a", type0());
                cached = Linkage.keep(1, mh, null);
            } catch (ReflectiveOperationException e) {
                cached = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                cached = Linkage.keep(1, null, e);
            }
        }
        return (MethodHandle) cached.get();
    }

    /**
     * Must match a's parameter and return types exactly, or findStatic fails with
     * NoSuchMethodException.
     */
    private static MethodType type0() {
        Class<?>[] params = new Class<?>[] {
                MethodHandles.Lookup.class,
                String.class,
                MethodType.class,
                String.class,
                int.class,
                int.class,
                int.class
        };
        return MethodType.methodType(CallSite.class, params);
    }

    /**
     * The type of every string site, taking no arguments and returning String; site compares each
     * linked target against it.
     */
    private static MethodType type1() {
        Class<?>[] params = new Class<?>[] {};
        return MethodType.methodType(String.class, params);
    }

    private static String site1() {
        Linkage cached = Linkage.cells.get(2);
        if (cached == null) {
            try {
                cached = Linkage.keep(2, Linkage.site(handle0(), MethodHandles.lookup(), "_", type1(),
                        "\uaaec\uaae2\uaadd\uaad2\uaacc\uaabc\uaaed\uaac4\uaac9", 5, 1, 26), null);
            } catch (LinkageError e) {
                cached = Linkage.keep(2, null, e);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String site2() {
        Linkage cached = Linkage.cells.get(3);
        if (cached == null) {
            try {
                cached = Linkage.keep(3, Linkage.site(handle0(), MethodHandles.lookup(), "_", type1(),
                        "\uaabb\uaabe\uaaa1\uaab9\uaabc\uaa92", 7, 1, 28), null);
            } catch (LinkageError e) {
                cached = Linkage.keep(3, null, e);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String site3() {
        Linkage cached = Linkage.cells.get(4);
        if (cached == null) {
            try {
                cached = Linkage.keep(4, Linkage.site(handle0(), MethodHandles.lookup(), "_", type1(),
                        "\uadd3\uad92\uad9b\uada4\uadb3\uadc6\uadcc\uadb7\uadbc\uada1\uad53\uad45\uad77\uad69\uad1b\uad07\uad3e\uad3f\uad2f\uac82\uac85\uaca8\uacbf\uacc4\uacda\uacdf\uacf7\uacaf\uac44\uac3a\uac73\uac6b\uac1a\uac66\uac77\uac3e\uac35\uafd8\uafca\uaf88\uafec\uaf96\uafe4\uaf8a\uafba\uaffa\uaf54\uaf3d\uaf36\uaf2f\uaf16\uaf4d\uaf45\uaf78\uaf76\uae8d\uae87\uaecc\uaeed\uaeb6\uae98\uae98\uae31\uaea0\uae42\uae04\uae03\uae26\uae31\uae42\uae5c\uae61\uae69\uae2d\ua9dd\ua9d8\ua9b6\ua9b3\ua9c8\ua9db\ua9e2\ua9f4\ua9af\ua947",
                        14, 5, 23), null);
            } catch (LinkageError e) {
                cached = Linkage.keep(4, null, e);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String site4() {
        Linkage cached = Linkage.cells.get(5);
        if (cached == null) {
            try {
                cached = Linkage.keep(5, Linkage.site(handle0(), MethodHandles.lookup(), "_", type1(),
                        "\uaa47\uaa4d\uaa4b\uaa59", 7, 2, 18), null);
            } catch (LinkageError e) {
                cached = Linkage.keep(5, null, e);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String site5() {
        Linkage cached = Linkage.cells.get(6);
        if (cached == null) {
            try {
                cached = Linkage.keep(6, Linkage.site(handle0(), MethodHandles.lookup(), "_", type1(),
                        "\uaa09\uaa15\uaa27\uaa37\uaa17", 10, 4, 3), null);
            } catch (LinkageError e) {
                cached = Linkage.keep(6, null, e);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String site6() {
        Linkage cached = Linkage.cells.get(7);
        if (cached == null) {
            try {
                cached = Linkage.keep(7, Linkage.site(handle0(), MethodHandles.lookup(), "_", type1(),
                        "\uaa59\uaa0c\uaa1e\uaa1d", 2, 6, 5), null);
            } catch (LinkageError e) {
                cached = Linkage.keep(7, null, e);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String site7() {
        Linkage cached = Linkage.cells.get(8);
        if (cached == null) {
            try {
                cached = Linkage.keep(8, Linkage.site(handle0(), MethodHandles.lookup(), "_", type1(),
                        "\uaa83\uaa87\uaa93\uaa93\uaae4", 9, 3, 28), null);
            } catch (LinkageError e) {
                cached = Linkage.keep(8, null, e);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String site8() {
        Linkage cached = Linkage.cells.get(9);
        if (cached == null) {
            try {
                cached = Linkage.keep(9, Linkage.site(handle0(), MethodHandles.lookup(), "_", type1(),
                        "\uaa95\uaa93\uaa81\uaabf\uaafb\uaaaa\uaac9\uaaea\uaae6\uaacb\uaabb\uaafb\uaa13\uaa19", 11, 2,
                        11), null);
            } catch (LinkageError e) {
                cached = Linkage.keep(9, null, e);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String site9() {
        Linkage cached = Linkage.cells.get(10);
        if (cached == null) {
            try {
                cached = Linkage.keep(10, Linkage.site(handle0(), MethodHandles.lookup(), "_", type1(),
                        "\uaa40\uaa46\uaa53\uaa79\uaa69\uaa13\uaa0d\uaa1d", 13, 4, 11), null);
            } catch (LinkageError e) {
                cached = Linkage.keep(10, null, e);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String site10() {
        Linkage cached = Linkage.cells.get(11);
        if (cached == null) {
            try {
                cached = Linkage.keep(11, Linkage.site(handle0(), MethodHandles.lookup(), "_", type1(),
                        "\uaac9\uaad4\uaa9b\uaaba\uaaa9\uaa8d", 14, 3, 25), null);
            } catch (LinkageError e) {
                cached = Linkage.keep(11, null, e);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String site11() {
        Linkage cached = Linkage.cells.get(12);
        if (cached == null) {
            try {
                cached = Linkage.keep(12, Linkage.site(handle0(), MethodHandles.lookup(), "_", type1(),
                        "\ua8d5\ua89d\ua880\ua89f\ua8cf\ua8ba\ua8a4\ua8b0\ua8aa\ua8b6\ua8bb\ua8cc\ua881\ua8ca\ua8d8\ua8c0\ua8fa\ua8ee\ua8e2\ua8fe\ua8b1\ua8fc\ua808\ua81a\ua843\ua85f",
                        6, 5, 25), null);
            } catch (LinkageError e) {
                cached = Linkage.keep(12, null, e);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String site12() {
        Linkage cached = Linkage.cells.get(13);
        if (cached == null) {
            try {
                cached = Linkage.keep(13, Linkage.site(handle0(), MethodHandles.lookup(), "_", type1(),
                        "\uaa40\uaa4e\uaa43\uaa51\uaa49\uaa4b\uaa5d\uaa65", 5, 6, 11), null);
            } catch (LinkageError e) {
                cached = Linkage.keep(13, null, e);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String site13() {
        Linkage cached = Linkage.cells.get(14);
        if (cached == null) {
            try {
                cached = Linkage.keep(14, Linkage.site(handle0(), MethodHandles.lookup(), "_", type1(),
                        "\uaa59\uaa43\uaa05\uaa1b\uaa25\uaa76", 9, 6, 1), null);
            } catch (LinkageError e) {
                cached = Linkage.keep(14, null, e);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String site14() {
        Linkage cached = Linkage.cells.get(15);
        if (cached == null) {
            try {
                cached = Linkage.keep(15, Linkage.site(handle0(), MethodHandles.lookup(), "_", type1(),
                        "\ua863\ua82b\ua836\ua829\ua879\ua80c\ua812\ua806\ua81c\ua800\ua80d\ua87a\ua837\ua87c\ua86e\ua876\ua84c\ua858\ua854\ua848\ua807\ua84a\ua8be\ua8ac\ua8f5\ua8e9",
                        6, 5, 22), null);
            } catch (LinkageError e) {
                cached = Linkage.keep(15, null, e);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String site15() {
        Linkage cached = Linkage.cells.get(16);
        if (cached == null) {
            try {
                cached = Linkage.keep(16, Linkage.site(handle0(), MethodHandles.lookup(), "_", type1(),
                        "\uaa05", 4, 4, 27), null);
            } catch (LinkageError e) {
                cached = Linkage.keep(16, null, e);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String site16() {
        Linkage cached = Linkage.cells.get(17);
        if (cached == null) {
            try {
                cached = Linkage.keep(17, Linkage.site(handle0(), MethodHandles.lookup(), "_", type1(),
                        "\uaa00", 7, 3, 24), null);
            } catch (LinkageError e) {
                cached = Linkage.keep(17, null, e);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String site17() {
        Linkage cached = Linkage.cells.get(18);
        if (cached == null) {
            try {
                cached = Linkage.keep(18, Linkage.site(handle0(), MethodHandles.lookup(), "_", type1(),
                        "\uaa38\uaa3c\uaa28\uaa28\uaa5f", 9, 3, 11), null);
            } catch (LinkageError e) {
                cached = Linkage.keep(18, null, e);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String site18() {
        Linkage cached = Linkage.cells.get(19);
        if (cached == null) {
            try {
                cached = Linkage.keep(19, Linkage.site(handle0(), MethodHandles.lookup(), "_", type1(),
                        "\uaa77\uaa7b\uaa76\uaa7e\uaa32", 1, 1, 24), null);
            } catch (LinkageError e) {
                cached = Linkage.keep(19, null, e);
            }
        }
        try {
            return (String) ((CallSite) cached.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static final class Linkage {
        /**
         * Twenty slots: cell 0 is site0, cell 1 holds the handle to a, and siteN for N from 1 to
         * 18 uses cell N + 1, so one more site needs a larger array.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(20);
        final Object value;
        /**
         * At most one of value and error is set by the callers, and get reports the error first.
         */
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int index, Object value, LinkageError error) {
            // compareAndSet only fills an empty slot, so when threads race the first stored result
            // wins and every caller gets that same instance back.
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Applies the checks made when linking a call site: the bootstrap result must be a
         * CallSite whose target type equals args[2], the requested type. Errors pass through
         * unchanged, and any other Throwable is wrapped in BootstrapMethodError.
         */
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
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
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
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Maps a reflective exception to the matching LinkageError. A LinkageError cause is
         * returned as it is; otherwise the exception type picks the subclass, with
         * IncompatibleClassChangeError as the default.
         */
        static LinkageError failure(ReflectiveOperationException rethrow) {
            if (rethrow.getCause() instanceof LinkageError) {
                return (LinkageError) rethrow.getCause();
            }

            LinkageError error = new IncompatibleClassChangeError(rethrow.getMessage());
            if (rethrow instanceof IllegalAccessException) {
                error = new IllegalAccessError(rethrow.getMessage());
            }
            if (rethrow instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(rethrow.getMessage());
            }
            if (rethrow instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(rethrow.getMessage());
            }

            // Chains the original cause if there is one, else the exception itself, so the
            // reflective detail stays in the stack trace.
            error.initCause(rethrow.getCause() == null ? rethrow : rethrow.getCause());
            return error;
        }

        /**
         * The cast to T is erased, so any Throwable, checked or not, leaves unwrapped. The
         * RuntimeException return type lets callers write throw pass(t) and satisfy the compiler.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
