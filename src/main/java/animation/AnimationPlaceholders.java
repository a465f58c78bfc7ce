/*
 * Expands animated placeholders inside strings, using frame lists read from a YAML file in the
 * plugin's data folder. The constructor runs reload, which copies a bundled default file when none
 * exists, parses each animation entry and swaps in a new immutable map. advance moves a shared
 * tick counter, and replace puts in the frame for the current tick at each matched placeholder.
 * File names, config keys and the placeholder regex come from the private constantN methods. Each
 * builds its string once through the bootstrap method, caches the call site in a Linkage slot and
 * returns the same string on later calls.
 */
package animation;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bralevan.talberex.TalbeRexPlugin;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class AnimationPlaceholders
{
    private final TalbeRexPlugin plugin;

    /**
     * Replaced as a whole by reload and never changed in place, so replace on another thread sees
     * either the old map or the new one, never a half-built one. Keys are lowercased animation
     * ids.
     */
    private volatile Map<String, Animation> animations = Map.of();

    /**
     * Running tick count fed to Animation.frameAt; it only grows through advance and is never
     * reset, including by reload.
     */
    private volatile long tick = 0;

    public AnimationPlaceholders(TalbeRexPlugin plugin)
    {
        this.plugin = plugin;
        // Loads the animations before the object is used, so replace works as soon as the
        // constructor returns.
        reload();
    }

    /**
     * Builds the new map in a local HashMap and publishes it in one assignment at the end, so
     * readers never see a partly filled map. If the file is missing or has neither section, the
     * result is an empty map and replace leaves every placeholder as it is.
     */
    public void reload()
    {
        // Must run before the load below, so that a first start reads the bundled defaults rather
        // than an absent file.
        ensureConfig();
        Map<String, Animation> parsed = new HashMap<>();

        File file = new File(plugin.getDataFolder(), constant2());
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection section = config.getConfigurationSection(constant3());
        // The section named by constant4() is only a fallback, used when the constant3() section
        // is absent.
        if (section == null)
        {
            section = config.getConfigurationSection(constant4());
        }
        if (section != null)
        {
            for (String id : section.getKeys(false))
            {
                ConfigurationSection entry = section.getConfigurationSection(id);
                // Skips top-level keys whose value is a plain scalar rather than a nested section.
                if (entry == null)
                {
                    continue;
                }
                // Which key supplies the frame speed depends on whether constant5() is present;
                // either read defaults to 4. Math.max clamps zero or negative values to 1, so
                // frameAt never divides by zero.
                int ticksPerFrame = Math.max(1, entry.contains(constant5()) ? entry.getInt(constant6(), 4) : entry.getInt(constant7(), 4));
                List<String> frames = entry.getStringList(constant8());
                // An entry with no frames, or whose frames key is missing, is dropped rather than
                // stored. A placeholder naming it is then left unreplaced.
                if (frames.isEmpty())
                {
                    continue;
                }
                // Ids differing only in case collapse to one key; the entry met later in getKeys
                // order replaces the earlier one. List.copyOf gives the record an unmodifiable
                // frame list.
                parsed.put(id.toLowerCase(), new Animation(id, ticksPerFrame, List.copyOf(frames)));
            }
        }
        // Map.copyOf makes the published map immutable before the volatile write makes it visible.
        this.animations = Map.copyOf(parsed);
    }

    /**
     * Called with the number of ticks elapsed; the counter only moves forward by the given amount
     * and is not clamped.
     */
    public void advance(long ticks)
    {
        this.tick += ticks;
    }

    /**
     * Returns the input object itself when there is nothing to expand. Null or empty input, or
     * input lacking the constant9() text, skips the regex work entirely.
     */
    public String replace(String value)
    {
        if (value == null || value.isEmpty() || !value.contains(constant9()))
        {
            return value;
        }
        Matcher matcher = PATTERN.matcher(value);
        StringBuilder out = new StringBuilder();
        while (matcher.find())
        {
            // Group 1 of PATTERN is the animation id; lowercasing it matches the lowercased keys
            // stored by reload.
            String key = matcher.group(1).toLowerCase();
            Animation anim = animations.get(key);
            // Unknown ids keep the whole matched text, so a typo shows up literally instead of
            // vanishing.
            String repl = anim != null ? anim.frameAt(tick) : matcher.group(0);
            // quoteReplacement stops a frame containing dollar signs or backslashes from being
            // read as group references.
            matcher.appendReplacement(out, Matcher.quoteReplacement(repl));
        }
        // Copies the text after the last match; without it the string's tail would be lost.
        matcher.appendTail(out);
        return out.toString();
    }

    /**
     * Passing false to saveResource never overwrites a file the server owner has already edited.
     * The file checked and the resource copied are named by two separate constants.
     */
    private void ensureConfig()
    {
        File file = new File(plugin.getDataFolder(), constant10());
        if (!file.exists())
        {
            plugin.saveResource(constant11(), false);
        }
    }

    private static final Pattern PATTERN;

    /**
     * Resolves the static method handle passed to every constantN call and caches it, or the
     * failure, in slot 1. A failed lookup is stored as a LinkageError, so every later call
     * rethrows the same error instead of retrying.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            MethodHandle handle;
            try {
                handle = MethodHandles.lookup().findStatic(
                    AnimationPlaceholders.class,
                    "",
                    bootstrapType()
                );
                // store keeps whichever Linkage reached the slot first, so under a race all
                // threads end up with the same handle.
                linkage = Linkage.store(1, handle, null);
            } catch (ReflectiveOperationException reflectiveOperationException) {
                linkage = Linkage.store(1, null, Linkage.toLinkageError(reflectiveOperationException));
            } catch (LinkageError linkageError) {
                linkage = Linkage.store(1, null, linkageError);
            }
        }
        return (MethodHandle) linkage.get();
    }

    /**
     * Mirrors the parameter list of bootstrap: lookup, name, requested type, encoded text and
     * three int parameters, returning a CallSite.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = new Class[7];
        parameters[0] = MethodHandles.Lookup.class;
        parameters[1] = String.class;
        parameters[2] = MethodType.class;
        parameters[3] = String.class;
        parameters[4] = int.class;
        parameters[5] = int.class;
        parameters[6] = int.class;
        return MethodType.methodType(CallSite.class, parameters);
    }

    /**
     * The type each constant call site must have: no arguments, returning String. invokeBootstrap
     * checks the built target against it.
     */
    private static MethodType noArgsType() {
        Class<?>[] parameters = new Class[0];
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Immutable description of one animation: its id as written in the config, how many ticks each
     * frame is shown and the ordered frames.
     */
    public record Animation(String name, int ticksPerFrame, List<String> frames)
    {

        public String frameAt(long tick)
        {
            // Guards direct construction; reload itself never stores an empty frame list.
            if (frames.isEmpty())
            return "";
            // Integer division gives the frame number and the modulo wraps it. With ticksPerFrame
            // 4 and three frames, tick 10 gives 10 / 4 = 2, which is frame index 2. Tick 13 gives
            // 3 % 3 = 0, which wraps back to the first frame.
            long index = (tick / ticksPerFrame) % frames.size();
            return frames.get((int) index);
        }
    }

    /**
     * Supplies the regex for PATTERN, using slot 0. The pattern is identical to the other
     * constantN methods: build and cache the call site on first use, then invoke its target each
     * time.
     */
    private static String constant0() {
        Linkage linkage = Linkage.cells.get(0);
        if (linkage == null) {
            try {
                Object callSiteObject = Linkage.invokeBootstrap(
                    bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    noArgsType(),
                    ""
,
                    7,
                    5,
                    24
                );
                // A failure here is cached as well, so later calls rethrow the same LinkageError
                // instead of running the bootstrap again.
                linkage = Linkage.store(0, callSiteObject, null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.store(0, null, linkageError);
            }
        }
        try {
            CallSite callSite = (CallSite) linkage.get();
            MethodHandle target = callSite.getTarget();
            // invokeExact needs the call-site type to be exactly ()String; invokeBootstrap has
            // already checked this.
            return (String) target.invokeExact();
        } catch (Throwable throwable) {
            // Rethrows whatever the target or the cached error throws, unchanged and without
            // wrapping.
            throw Linkage.sneaky(throwable);
        }
    }

    /**
     * Name of the YAML file loaded by reload, cached in slot 3.
     */
    private static String constant2() {
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                Object callSiteObject = Linkage.invokeBootstrap(
                    bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    noArgsType(),
                    ""
,
                    7,
                    1,
                    27
                );
                linkage = Linkage.store(3, callSiteObject, null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.store(3, null, linkageError);
            }
        }
        try {
            CallSite callSite = (CallSite) linkage.get();
            MethodHandle target = callSite.getTarget();
            return (String) target.invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.sneaky(throwable);
        }
    }

    /**
     * Name of the preferred top-level config section holding the animations (slot 4).
     */
    private static String constant3() {
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                Object callSiteObject = Linkage.invokeBootstrap(
                    bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    noArgsType(),
                    ""
,
                    6,
                    4,
                    27
                );
                linkage = Linkage.store(4, callSiteObject, null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.store(4, null, linkageError);
            }
        }
        try {
            CallSite callSite = (CallSite) linkage.get();
            MethodHandle target = callSite.getTarget();
            return (String) target.invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.sneaky(throwable);
        }
    }

    /**
     * Name of the fallback section, read only when the constant3() section is absent (slot 5).
     */
    private static String constant4() {
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                Object callSiteObject = Linkage.invokeBootstrap(
                    bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    noArgsType(),
                    ""
,
                    8,
                    6,
                    24
                );
                linkage = Linkage.store(5, callSiteObject, null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.store(5, null, linkageError);
            }
        }
        try {
            CallSite callSite = (CallSite) linkage.get();
            MethodHandle target = callSite.getTarget();
            return (String) target.invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.sneaky(throwable);
        }
    }

    /**
     * Key whose presence decides which of the two speed keys reload reads (slot 6).
     */
    private static String constant5() {
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                Object callSiteObject = Linkage.invokeBootstrap(
                    bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    noArgsType(),
                    ""
,
                    5,
                    2,
                    6
                );
                linkage = Linkage.store(6, callSiteObject, null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.store(6, null, linkageError);
            }
        }
        try {
            CallSite callSite = (CallSite) linkage.get();
            MethodHandle target = callSite.getTarget();
            return (String) target.invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.sneaky(throwable);
        }
    }

    /**
     * Speed key read when the constant5() key is present (slot 7).
     */
    private static String constant6() {
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                Object callSiteObject = Linkage.invokeBootstrap(
                    bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    noArgsType(),
                    ""
,
                    3,
                    4,
                    15
                );
                linkage = Linkage.store(7, callSiteObject, null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.store(7, null, linkageError);
            }
        }
        try {
            CallSite callSite = (CallSite) linkage.get();
            MethodHandle target = callSite.getTarget();
            return (String) target.invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.sneaky(throwable);
        }
    }

    /**
     * Speed key read otherwise (slot 8).
     */
    private static String constant7() {
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                Object callSiteObject = Linkage.invokeBootstrap(
                    bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    noArgsType(),
                    ""
,
                    8,
                    6,
                    14
                );
                linkage = Linkage.store(8, callSiteObject, null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.store(8, null, linkageError);
            }
        }
        try {
            CallSite callSite = (CallSite) linkage.get();
            MethodHandle target = callSite.getTarget();
            return (String) target.invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.sneaky(throwable);
        }
    }

    /**
     * Key of the string list holding an animation's frames (slot 9).
     */
    private static String constant8() {
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                Object callSiteObject = Linkage.invokeBootstrap(
                    bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    noArgsType(),
                    ""
,
                    3,
                    6,
                    25
                );
                linkage = Linkage.store(9, callSiteObject, null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.store(9, null, linkageError);
            }
        }
        try {
            CallSite callSite = (CallSite) linkage.get();
            MethodHandle target = callSite.getTarget();
            return (String) target.invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.sneaky(throwable);
        }
    }

    /**
     * Text that must appear in a string before replace runs the regex at all (slot 10).
     */
    private static String constant9() {
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                Object callSiteObject = Linkage.invokeBootstrap(
                    bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    noArgsType(),
                    ""
,
                    12,
                    3,
                    10
                );
                linkage = Linkage.store(10, callSiteObject, null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.store(10, null, linkageError);
            }
        }
        try {
            CallSite callSite = (CallSite) linkage.get();
            MethodHandle target = callSite.getTarget();
            return (String) target.invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.sneaky(throwable);
        }
    }

    /**
     * File name checked for existence by ensureConfig (slot 11).
     */
    private static String constant10() {
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                Object callSiteObject = Linkage.invokeBootstrap(
                    bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    noArgsType(),
                    ""
,
                    1,
                    3,
                    29
                );
                linkage = Linkage.store(11, callSiteObject, null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.store(11, null, linkageError);
            }
        }
        try {
            CallSite callSite = (CallSite) linkage.get();
            MethodHandle target = callSite.getTarget();
            return (String) target.invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.sneaky(throwable);
        }
    }

    /**
     * Resource path copied by ensureConfig when that file is missing (slot 12).
     */
    private static String constant11() {
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                Object callSiteObject = Linkage.invokeBootstrap(
                    bootstrapHandle(),
                    MethodHandles.lookup(),
                    "",
                    noArgsType(),
                    ""
,
                    9,
                    4,
                    13
                );
                linkage = Linkage.store(12, callSiteObject, null);
            } catch (LinkageError linkageError) {
                linkage = Linkage.store(12, null, linkageError);
            }
        }
        try {
            CallSite callSite = (CallSite) linkage.get();
            MethodHandle target = callSite.getTarget();
            return (String) target.invokeExact();
        } catch (Throwable throwable) {
            throw Linkage.sneaky(throwable);
        }
    }

    // The key mixes in a class-name hash, fixed here to the hash of the class name at build time
    // (91049096)
    private static int key = 30593 + 20289 ^ 0x1ecc5e78 ^ 91049096;

    static {
        // Compiled once when the class initializes. If constant0 throws here, class initialization
        // fails and the class cannot be used.
        PATTERN = Pattern.compile(constant0());
    }

    // Restores a constant string by XOR at each position
    private static CallSite bootstrap(MethodHandles.Lookup lookup, String name, MethodType type, String encrypted, int multiplier, int rotate, int seed0) {
        // Each char is mixed with a value built from key, its position i, the multiplier, the
        // right-shift by rotate and a mask equal to length times seed0. For example, with
        // multiplier 7 and rotate 5, position 3 uses 3 * 7 = 21 and 3 >> 5 = 0. The cast keeps the
        // low 16 bits, so the result is always a valid char.
        char[] chars = encrypted.toCharArray();
        int n = chars.length;
        int mask = n * seed0;
        for (int i = 0; i < n; i++) {
            chars[i] = (char) (chars[i] ^ (key ^ (i * multiplier) ^ (i >> rotate) ^ mask));
        }

        String decoded = new String(chars);
        // The string is computed once, and the ConstantCallSite returns that same String object on
        // every later invocation.
        MethodHandle constant = MethodHandles.constant(String.class, decoded);
        return new ConstantCallSite(constant);
    }

    /**
     * Holds one resolved value or error for each lazily initialized slot. Slot numbers are fixed
     * by the callers, and all of them fit in the 13 cells.
     */
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(13);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage store(int slot, Object value, LinkageError error) {
            // compareAndSet keeps the first Linkage stored in a slot; a losing thread's value is
            // discarded, and it reads the winner back.
            cells.compareAndSet(slot, null, new Linkage(value, error));
            return cells.get(slot);
        }

        /**
         * Throws the stored error on every call, so a failed slot fails the same way each time.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object invokeBootstrap(MethodHandle bootstrapHandle, Object... args) {
            try {
                Object result = bootstrapHandle.invokeWithArguments(args);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                CallSite callSite = (CallSite) result;
                // args[2] is the MethodType requested by the caller; a call site of any other type
                // is rejected before it is cached.
                if (!callSite.getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return callSite;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object invokeConstantBootstrap(MethodHandle bootstrapHandle, Object... args) {
            try {
                // Requires the handle to take a Lookup first and at least two parameters before
                // calling it.
                if (bootstrapHandle.type().parameterCount() < 2 || bootstrapHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                Object value = bootstrapHandle.invokeWithArguments(args);
                // Passes the result through an identity handle for the Class in args[2], which
                // casts or unboxes the value to that type.
                return MethodHandles.identity((Class<?>) args[2]).invoke(value);
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Turns a reflective lookup failure into the matching LinkageError subtype, so callers
         * only deal with errors. A LinkageError cause is returned as it is. Other failures default
         * to IncompatibleClassChangeError, and the original cause, or the exception itself, is
         * kept as the cause.
         */
        static LinkageError toLinkageError(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }

            LinkageError error = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                error = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(e.getMessage());
            }
            error.initCause(e.getCause() == null ? e : e.getCause());
            return error;
        }

        /**
         * The cast to T is erased, so any throwable, checked or not, is rethrown unchanged. Its
         * RuntimeException return type lets callers write throw before the call.
         */
        static <T extends Throwable> RuntimeException sneaky(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }
}
