/*
 * Loads message text from a YAML language file, chosen through the plugin's main config, and turns
 * looked-up entries into Adventure Components. The constructor runs reload(), which can be called
 * again later. reload() copies two bundled resources into the data folder when they are absent,
 * reads the prefix and the language setting, and swaps in a freshly loaded configuration.
 * getMessage and getMessageWithPlaceholders read that shared state. Each fixed string the class
 * uses comes from a private accessor that links a constant call site through the bootstrap method
 * a on first call and caches it in a shared AtomicReferenceArray.
 */
package messages;

import app.text.ComponentParser;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.kyori.adventure.text.Component;

import org.bralevan.talberex.TalbeRexPlugin;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Instances hold only the plugin and two volatile fields. The decoded strings and their cache are
 * static and shared by every instance.
 */
public class MessageManager {

    /**
     * Supplies the data folder, main configuration and bundled resources used by reload() and
     * saveDefaultResource().
     */
    private final TalbeRexPlugin plugin;
    /**
     * reload() replaces this as a whole. It is volatile so threads that call getMessage after a
     * reload see the new configuration object and not a stale one.
     */
    private volatile FileConfiguration messageConfig;
    private volatile String prefix;

    /**
     * Calls reload() at once, so a constructed instance is ready for lookups. Any failure while
     * saving resources or linking strings propagates out of the constructor.
     */
    public MessageManager(TalbeRexPlugin plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        // The two bundled resources are saved before the language file is located. A default file
        // copied in on this call is therefore already present for the exists() check below.
        saveDefaultResource(firstDefaultResource());
        saveDefaultResource(secondDefaultResource());

        FileConfiguration config = plugin.getConfig();
        // Uses the string from defaultPrefix() when the main config has no value at the path.
        this.prefix = config.getString(prefixConfigPath(), defaultPrefix());

        String language = config.getString(languageConfigPath(), defaultLanguage());
        // The file name is the three strings joined with no separator, resolved inside the plugin
        // data folder.
        File languageFile = new File(plugin.getDataFolder(),
                languageFilePrefix() + language + languageFileSuffix());
        // A language setting with no matching file falls back to one fixed file instead of
        // failing. The fallback file's existence is not checked here.
        if (!languageFile.exists()) {
            languageFile = new File(plugin.getDataFolder(), fallbackLanguageFile());
        }

        // The new configuration is fully built before it is assigned, so readers see either the
        // old object or the new one.
        this.messageConfig = YamlConfiguration.loadConfiguration(languageFile);
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * A missing key does not throw. The default text wraps the key between two fixed strings, so
     * the key itself shows in the output. The prefix placeholder is then replaced with the current
     * prefix before parsing.
     */
    public Component getMessage(String key) {
        String message = messageConfig.getString(key, missingMessagePrefix() + key + missingMessageSuffix());
        message = message.replace(prefixPlaceholder(), prefix);
        return ComponentParser.parse(message);
    }

    /**
     * Uses its own prefix-placeholder and missing-key strings, separate from those in getMessage,
     * so changing one method's strings leaves the other unaffected.
     */
    public Component getMessageWithPlaceholders(String key, String... replacements) {
        String message = messageConfig.getString(key,
                argumentMissingMessagePrefix() + key + argumentMissingMessageSuffix());
        message = message.replace(argumentPrefixPlaceholder(), prefix);

        // Replacements are read as name/value pairs. The bound length - 1 drops a trailing
        // unpaired name, and an empty array leaves the text unchanged. For ("player", "Steve",
        // "count", "3") the loop runs at i = 0 and i = 2: it replaces the wrapped token for player
        // with Steve, then the one for count with 3. Pairs apply in order, so a value that
        // contains a later pair's token is replaced too.
        for (int i = 0; i < replacements.length - 1; i += 2) {
            String placeholder = replacements[i];
            String value = replacements[i + 1];
            // String.replace substitutes every occurrence of the wrapped token, not only the
            // first.
            message = message.replace(placeholderOpen() + placeholder + placeholderClose(), value);
        }

        return ComponentParser.parse(message);
    }

    /**
     * Copies a bundled resource only when the target is absent. It passes false, so saveResource
     * does not overwrite a file that is already there, and edited copies survive reloads.
     */
    private void saveDefaultResource(String name) {
        // The existence check and the save call build their paths from two separate folder
        // strings, each joined directly to the name.
        File file = new File(plugin.getDataFolder(), resourceCheckFolder() + name);
        if (!file.exists()) {
            plugin.saveResource(resourceSaveFolder() + name, false);
        }
    }

    /**
     * Computed once at class initialization and read by a for every decoded string. Because it
     * mixes in the hash of the fully qualified class name, renaming or moving the class changes
     * every decoded value.
     */
    private static int key = (0x3F60 + 0x1D24) ^ 0x0ADD81EF ^ MessageManager.class.getName().hashCode();

    // Bootstrap that decodes an encoded string constant into a constant call site.
    private static CallSite a(MethodHandles.Lookup lookup, String name, MethodType mt,
                              String enc, int multiplier, int shift, int lengthFactor) {
        // Works on the copy returned by toCharArray, so the enc argument stays untouched.
        char[] chars = enc.toCharArray();
        int len = chars.length;
        // lo depends only on length and lengthFactor, so it is the same at every index. For a
        // nine-character input with lengthFactor 7 it is 63.
        int lo = len * lengthFactor;
        for (int i = 0; i < len; i++) {
            // The compound ^= narrows the int mask to char, so only its low 16 bits affect each
            // character. The mask also varies by position through i * multiplier and i >> shift.
            // At index 0 both terms are zero, leaving key ^ lo.
            chars[i] ^= key ^ (i * multiplier) ^ (i >> shift) ^ lo;
        }
        // ConstantCallSite fixes the target to a handle that returns the same String every time,
        // so decoding runs once per slot.
        return new ConstantCallSite(MethodHandles.constant(String.class, new String(chars)));
    }

    private static String firstDefaultResource() {
        // Slot 0 caches this accessor's call site. Each accessor has its own fixed index and slot
        // 1 holds the bootstrap handle, so indexes must stay distinct and below 20.
        IndyLinkage slot = IndyLinkage.cells.get(0);
        if (slot == null) {
            try {
                // The arguments after stringType() reach a as enc, multiplier, shift and
                // lengthFactor. Changing any of them changes the returned string.
                slot = IndyLinkage.keep(0,
                        IndyLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u7307\u7315\u7335\u732b\u7321\u7358\u7303\u7313\u732e", 4, 4, 7), null);
            } catch (LinkageError error) {
                // A linkage failure is cached too, so each later call rethrows the same error
                // instead of linking again.
                slot = IndyLinkage.keep(0, null, error);
            }
        }
        try {
            // The (String) cast gives the call the type ()String. invokeExact requires that type
            // to match the target's type exactly, or it throws WrongMethodTypeException.
            return (String) ((CallSite) slot.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            // pass rethrows the original throwable unchanged, checked ones included, without
            // wrapping.
            throw IndyLinkage.pass(thrown);
        }
    }

    private static String secondDefaultResource() {
        // Same lazy link-and-cache sequence as above, on slot 2. Slot 1 is skipped because the
        // bootstrap handle lives there.
        IndyLinkage slot = IndyLinkage.cells.get(2);
        if (slot == null) {
            try {
                slot = IndyLinkage.keep(2,
                        IndyLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u7331\u7339\u730c\u7309\u7309\u7377\u733c\u732f\u7324", 3, 1, 1), null);
            } catch (LinkageError error) {
                slot = IndyLinkage.keep(2, null, error);
            }
        }
        try {
            return (String) ((CallSite) slot.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw IndyLinkage.pass(thrown);
        }
    }

    private static String prefixConfigPath() {
        // Slot 3. The string this returns is used as the config path read for the prefix.
        IndyLinkage slot = IndyLinkage.cells.get(3);
        if (slot == null) {
            try {
                slot = IndyLinkage.keep(3,
                        IndyLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u73bd\u73bc\u73ae\u73a2\u73a8\u73ba", 3, 6, 24), null);
            } catch (LinkageError error) {
                slot = IndyLinkage.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) slot.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw IndyLinkage.pass(thrown);
        }
    }

    private static String defaultPrefix() {
        // Slot 4. The long encoded input gives a large lo, since lo is length times 6 here.
        IndyLinkage slot = IndyLinkage.cells.get(4);
        if (slot == null) {
            try {
                slot = IndyLinkage.keep(4,
                        IndyLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u7299\u72d3\u72c7\u72cb\u72d5\u72d3\u72cc\u72bc\u72ae\u72b8\u72a7\u72a2\u72a9\u72d4\u72d3\u72d4\u72c4\u72ce\u72c3\u729d\u72b3\u72ad\u72af\u72bf\u72b8\u72b6\u7253\u7218\u720a\u7277\u720b\u7208\u7230\u7247\u724b\u7231\u7233\u722d\u722a\u7223\u725e\u722f\u7230\u724d\u7244\u7227\u727c\u720e\u722c\u723e\u721a\u7232\u73d3\u73dd\u73c6\u73d6\u73c5\u7385\u73a9\u73e1\u73b6\u73b5\u7329\u73a3\u73c8\u7385\u739f\u7389\u7397\u7397\u739c\u73aa\u73bb\u73f4\u73e9\u73ff\u73a8\u734e\u7340\u7348\u7358\u7345\u7303\u7318",
                        5, 5, 6), null);
            } catch (LinkageError error) {
                slot = IndyLinkage.keep(4, null, error);
            }
        }
        try {
            return (String) ((CallSite) slot.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw IndyLinkage.pass(thrown);
        }
    }

    private static String languageConfigPath() {
        // Slot 5. The returned string is the config path holding the language setting.
        IndyLinkage slot = IndyLinkage.cells.get(5);
        if (slot == null) {
            try {
                slot = IndyLinkage.keep(5,
                        IndyLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u732d\u7325\u7325\u7329", 5, 3, 7), null);
            } catch (LinkageError error) {
                slot = IndyLinkage.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) slot.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw IndyLinkage.pass(thrown);
        }
    }

    private static String defaultLanguage() {
        IndyLinkage slot = IndyLinkage.cells.get(6);
        if (slot == null) {
            try {
                slot = IndyLinkage.keep(6,
                        IndyLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u73b4\u73a4\u7382\u7386\u739b", 6, 2, 28), null);
            } catch (LinkageError error) {
                slot = IndyLinkage.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) slot.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw IndyLinkage.pass(thrown);
        }
    }

    private static String languageFileSuffix() {
        // Slot 7. The returned string is appended after the language setting to form the file
        // name.
        IndyLinkage slot = IndyLinkage.cells.get(7);
        if (slot == null) {
            try {
                slot = IndyLinkage.keep(7,
                        IndyLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u7367\u7334\u732c\u7329", 4, 5, 5), null);
            } catch (LinkageError error) {
                slot = IndyLinkage.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) slot.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw IndyLinkage.pass(thrown);
        }
    }

    private static String languageFilePrefix() {
        IndyLinkage slot = IndyLinkage.cells.get(8);
        if (slot == null) {
            try {
                slot = IndyLinkage.keep(8,
                        IndyLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u7364\u736b\u7362\u7369\u732f", 2, 5, 17), null);
            } catch (LinkageError error) {
                slot = IndyLinkage.keep(8, null, error);
            }
        }
        try {
            return (String) ((CallSite) slot.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw IndyLinkage.pass(thrown);
        }
    }

    private static String fallbackLanguageFile() {
        // Slot 9. The returned string is a file name resolved directly in the data folder when the
        // configured language file is absent.
        IndyLinkage slot = IndyLinkage.cells.get(9);
        if (slot == null) {
            try {
                slot = IndyLinkage.keep(9,
                        IndyLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u7353\u735d\u7357\u7351\u731d\u7354\u735f\u7374\u7360\u7375\u730d\u7365\u7375\u7377", 3, 2, 7),
                        null);
            } catch (LinkageError error) {
                slot = IndyLinkage.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) slot.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw IndyLinkage.pass(thrown);
        }
    }

    private static String prefixPlaceholder() {
        // Slot 10. getMessage replaces every occurrence of the returned string with the current
        // prefix.
        IndyLinkage slot = IndyLinkage.cells.get(10);
        if (slot == null) {
            try {
                slot = IndyLinkage.keep(10,
                        IndyLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u73be\u73b4\u73b5\u73a3\u73a7\u73a9\u73bb\u73bf", 1, 4, 19), null);
            } catch (LinkageError error) {
                slot = IndyLinkage.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) slot.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw IndyLinkage.pass(thrown);
        }
    }

    private static String missingMessageSuffix() {
        IndyLinkage slot = IndyLinkage.cells.get(11);
        if (slot == null) {
            try {
                slot = IndyLinkage.keep(11,
                        IndyLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u73eb\u73f5\u73bf\u7395\u7386\u73a9", 13, 2, 23), null);
            } catch (LinkageError error) {
                slot = IndyLinkage.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) slot.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw IndyLinkage.pass(thrown);
        }
    }

    private static String missingMessagePrefix() {
        // Slot 12. The returned string precedes the key in getMessage's default text for a missing
        // entry.
        IndyLinkage slot = IndyLinkage.cells.get(12);
        if (slot == null) {
            try {
                slot = IndyLinkage.keep(12,
                        IndyLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u73d7\u7393\u739a\u7391\u73fd\u7394\u73be\u73de\u73c8\u73d8\u73e1\u73e2\u73b3\u7304\u7302\u730e\u7338\u7320\u7338\u7330\u7303\u7352\u7352\u7374\u7321\u7331",
                        10, 6, 7), null);
            } catch (LinkageError error) {
                slot = IndyLinkage.keep(12, null, error);
            }
        }
        try {
            return (String) ((CallSite) slot.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw IndyLinkage.pass(thrown);
        }
    }

    private static String argumentPrefixPlaceholder() {
        // Slot 13. This is getMessageWithPlaceholders' counterpart to prefixPlaceholder, held in
        // its own slot.
        IndyLinkage slot = IndyLinkage.cells.get(13);
        if (slot == null) {
            try {
                slot = IndyLinkage.keep(13,
                        IndyLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u734e\u7348\u735d\u7377\u7367\u731d\u7303\u7313", 13, 4, 13), null);
            } catch (LinkageError error) {
                slot = IndyLinkage.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) slot.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw IndyLinkage.pass(thrown);
        }
    }

    private static String argumentMissingMessageSuffix() {
        IndyLinkage slot = IndyLinkage.cells.get(14);
        if (slot == null) {
            try {
                slot = IndyLinkage.keep(14,
                        IndyLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u73e5\u73f0\u73a6\u73af\u73a7\u73fb", 6, 1, 22), null);
            } catch (LinkageError error) {
                slot = IndyLinkage.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) slot.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw IndyLinkage.pass(thrown);
        }
    }

    private static String argumentMissingMessagePrefix() {
        IndyLinkage slot = IndyLinkage.cells.get(15);
        if (slot == null) {
            try {
                slot = IndyLinkage.keep(15,
                        IndyLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u73d7\u739c\u7384\u7380\u73c0\u73be\u739d\u73ba\u73b2\u73ad\u73b5\u73b9\u73f4\u73c4\u73cb\u73d0\u73cc\u73db\u73d2\u73d5\u73aa\u73ec\u73e5\u73e4\u73af\u73b0",
                        5, 2, 7), null);
            } catch (LinkageError error) {
                slot = IndyLinkage.keep(15, null, error);
            }
        }
        try {
            return (String) ((CallSite) slot.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw IndyLinkage.pass(thrown);
        }
    }

    private static String placeholderClose() {
        // One-character input, so lo is 1 × 16 = 16 and only the index-0 mask, key ^ 16, applies.
        IndyLinkage slot = IndyLinkage.cells.get(16);
        if (slot == null) {
            try {
                slot = IndyLinkage.keep(16,
                        IndyLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u7330", 7, 3, 16), null);
            } catch (LinkageError error) {
                slot = IndyLinkage.keep(16, null, error);
            }
        }
        try {
            return (String) ((CallSite) slot.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw IndyLinkage.pass(thrown);
        }
    }

    private static String placeholderOpen() {
        // Also a single character with lengthFactor 16. multiplier and shift have no effect at
        // index 0, so its mask equals placeholderClose's.
        IndyLinkage slot = IndyLinkage.cells.get(17);
        if (slot == null) {
            try {
                slot = IndyLinkage.keep(17,
                        IndyLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u7336", 14, 3, 16), null);
            } catch (LinkageError error) {
                slot = IndyLinkage.keep(17, null, error);
            }
        }
        try {
            return (String) ((CallSite) slot.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw IndyLinkage.pass(thrown);
        }
    }

    private static String resourceCheckFolder() {
        // Slot 18. The returned string prefixes the name for the existence check in the data
        // folder.
        IndyLinkage slot = IndyLinkage.cells.get(18);
        if (slot == null) {
            try {
                slot = IndyLinkage.keep(18,
                        IndyLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u7334\u733f\u733a\u732d\u736f", 6, 5, 1), null);
            } catch (LinkageError error) {
                slot = IndyLinkage.keep(18, null, error);
            }
        }
        try {
            return (String) ((CallSite) slot.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw IndyLinkage.pass(thrown);
        }
    }

    private static String resourceSaveFolder() {
        // Slot 19, the last index the twenty-slot array allows. The returned string prefixes the
        // resource name passed to saveResource.
        IndyLinkage slot = IndyLinkage.cells.get(19);
        if (slot == null) {
            try {
                slot = IndyLinkage.keep(19,
                        IndyLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", stringType(),
                        "\u7328\u7321\u7322\u732f\u737a", 4, 2, 5), null);
            } catch (LinkageError error) {
                slot = IndyLinkage.keep(19, null, error);
            }
        }
        try {
            return (String) ((CallSite) slot.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw IndyLinkage.pass(thrown);
        }
    }

    // Caches each linked call site (or its linkage error) in its own slot.
    private static final class IndyLinkage {
        /**
         * Twenty slots, indexed 0 to 19: one per accessor, plus the bootstrap handle at index 1. A
         * null slot means it has not been linked yet.
         */
        static final java.util.concurrent.atomic.AtomicReferenceArray<IndyLinkage> cells =
                new java.util.concurrent.atomic.AtomicReferenceArray<>(20);
        /**
         * Holds the linked object on success and null when error holds the failure.
         */
        final Object value;
        final LinkageError error;
        IndyLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }
        /**
         * compareAndSet installs the entry only if the slot is still empty, and the slot is then
         * reread. When two threads link the same slot at once, both return the first stored entry
         * and the other result is discarded.
         */
        static IndyLinkage keep(int slot, Object value, LinkageError error) {
            cells.compareAndSet(slot, null, new IndyLinkage(value, error));
            return cells.get(slot);
        }
        /**
         * Rethrows the stored error on each call, so a failed link keeps failing the same way.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }
        /**
         * args follow the bootstrap's parameter order, so args[2] is the requested MethodType, and
         * the linked target's type must equal it. Errors pass through untouched. Any other
         * throwable, including the ClassCastException for a non-CallSite result, is wrapped in
         * BootstrapMethodError.
         */
        static Object site(java.lang.invoke.MethodHandle factory, Object... args) {
            try {
                Object result = factory.invokeWithArguments(args);
                if (!(result instanceof java.lang.invoke.CallSite)) {
                    throw new ClassCastException();
                }
                if (!((java.lang.invoke.CallSite) result).getTarget().type().equals(args[2])) {
                    throw new java.lang.invoke.WrongMethodTypeException();
                }
                return result;
            } catch (Error error) {
                throw error;
            } catch (Throwable error) {
                throw new BootstrapMethodError(error);
            }
        }
        static Object constant(java.lang.invoke.MethodHandle factory, Object... args) {
            try {
                if (factory.type().parameterCount() < 2 || factory.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return java.lang.invoke.MethodHandles.identity((Class<?>) args[2]).invoke(factory.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable error) {
                throw new BootstrapMethodError(error);
            }
        }
        /**
         * Turns a reflective lookup failure into a LinkageError. A LinkageError cause is returned
         * as is. Otherwise the exception type picks IllegalAccessError, NoSuchMethodError or
         * NoSuchFieldError, with IncompatibleClassChangeError for any other type.
         */
        static LinkageError failure(ReflectiveOperationException error) {
            if (error.getCause() instanceof LinkageError) {
                return (LinkageError) error.getCause();
            }
            LinkageError result = new IncompatibleClassChangeError(error.getMessage());
            if (error instanceof IllegalAccessException) {
                result = new IllegalAccessError(error.getMessage());
            }
            if (error instanceof NoSuchMethodException) {
                result = new NoSuchMethodError(error.getMessage());
            }
            if (error instanceof NoSuchFieldException) {
                result = new NoSuchFieldError(error.getMessage());
            }
            // The new error's cause is the original cause when there is one, otherwise the
            // exception itself.
            result.initCause(error.getCause() == null ? error : error.getCause());
            return result;
        }
        /**
         * The cast to T is erased, so the throwable leaves unchanged even when it is checked.
         * Declaring a RuntimeException return lets callers write throw pass(...) so the compiler
         * sees the branch end.
         */
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T) throwable;
        }
    }

    /**
     * Looks up the private static method a once and caches its handle in slot 1. The lookup is
     * made from inside this class, which gives it access to private members.
     */
    private static java.lang.invoke.MethodHandle bootstrapHandle() {
        IndyLinkage slot = IndyLinkage.cells.get(1);
        if (slot == null) {
            try {
                // bootstrapType must list exactly a's parameters and return type. Otherwise
                // findStatic throws, and the mapped NoSuchMethodError is cached and rethrown by
                // every accessor.
                slot = IndyLinkage.keep(1, java.lang.invoke.MethodHandles.lookup()
                                .findStatic(messages.MessageManager.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective exceptions are converted before caching, so get() only ever throws a
                // LinkageError from this slot.
                slot = IndyLinkage.keep(1, null, IndyLinkage.failure(error));
            } catch (LinkageError error) {
                slot = IndyLinkage.keep(1, null, error);
            }
        }
        return (java.lang.invoke.MethodHandle) slot.get();
    }

    /**
     * Parameters mirror a in order: lookup, name, requested type, the encoded string and the three
     * int arguments. The return type is CallSite.
     */
    private static java.lang.invoke.MethodType bootstrapType() {
        Class<?>[] t = {java.lang.invoke.MethodHandles.Lookup.class, java.lang.String.class, java.lang.invoke.MethodType.class, java.lang.String.class, int.class, int.class, int.class};
        return java.lang.invoke.MethodType.methodType(java.lang.invoke.CallSite.class, t);
    }

    /**
     * A zero-argument type returning String. Every accessor requests it, and site checks each
     * linked target against it.
     */
    private static java.lang.invoke.MethodType stringType() {
        Class<?>[] t = {};
        return java.lang.invoke.MethodType.methodType(java.lang.String.class, t);
    }
}
