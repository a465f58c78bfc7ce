/*
 * Loads named text animations from a YAML file in the plugin data folder and substitutes their
 * frames into strings. reload() makes sure the file exists, turns each animation section into an
 * Animation with a frame rate and a frame list, and publishes them as an immutable map.
 * advanceTicks moves a shared tick counter, and replacePlaceholders uses it to choose each
 * animation's current frame, while replaceWithFirstFrames uses the first frame. The file name, the
 * config keys and the placeholder regex come from private accessors that XOR-decode embedded
 * strings once, through a method-handle bootstrap, and cache the call site or the linkage error in
 * a fixed array of cells.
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

public class AnimationManager {

    /**
     * Assigned in the static block below, after key is set; group 1 of each match is taken as the
     * animation name.
     */
    private static final Pattern PLACEHOLDER_PATTERN;

    private final TalbeRexPlugin plugin;
    /**
     * Replaced as a whole by reload and clearAnimations rather than mutated, so a reader sees
     * either the old map or the new one, never a half-built one.
     */
    private volatile Map<String, Animation> animations = Map.of();
    /**
     * Total ticks passed to advanceTicks since the last clear; frameAt divides it by each
     * animation's ticksPerFrame.
     */
    private volatile long tickOffset = 0;

    public AnimationManager(TalbeRexPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Resets the tick counter as well, so animations loaded afterwards start again from their
     * first frame.
     */
    public void clearAnimations() {
        this.animations = Map.of();
        this.tickOffset = 0;
    }

    /**
     * Builds the new map locally and swaps it in only at the end, so placeholder lookups during a
     * reload keep using the previous animations.
     */
    public void reload() {
        ensureConfigExists();

        Map<String, Animation> newAnimations = new HashMap<>();
        File configFile = new File(plugin.getDataFolder(), decodedString2());

        FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
        ConfigurationSection animationsSection = config.getConfigurationSection(decodedString3());

        // Falls back to a second section key when the first section is absent; if neither exists,
        // the result is an empty map.
        if (animationsSection == null) {
            animationsSection = config.getConfigurationSection(decodedString4());
        }

        if (animationsSection != null) {
            for (String name : animationsSection.getKeys(false)) {
                ConfigurationSection animSection = animationsSection.getConfigurationSection(name);
                if (animSection == null) continue;

                int ticksPerFrame;
                // If the section has the first key, the rate is read from another key; otherwise a
                // third key is used. Either way the default is 4 ticks per frame.
                if (animSection.contains(decodedString5())) {
                    ticksPerFrame = animSection.getInt(decodedString6(), 4);
                } else {
                    ticksPerFrame = animSection.getInt(decodedString7(), 4);
                }
                // Clamps zero or negative values to 1, for example -2 becomes 1, so the division
                // in frameAt never divides by zero.
                ticksPerFrame = Math.max(1, ticksPerFrame);

                List<String> frames = animSection.getStringList(decodedString8());
                // Animations without frames are dropped, so every stored Animation has at least
                // one frame.
                if (frames.isEmpty()) continue;

                // Keys are lowercased to match the lowercased names from placeholders; two names
                // that differ only in case overwrite each other, and the later one in key order
                // wins.
                newAnimations.put(name.toLowerCase(), new Animation(name, ticksPerFrame, List.copyOf(frames)));
            }
        }

        this.animations = Map.copyOf(newAnimations);
    }

    /**
     * Not atomic: two threads calling this at the same moment can lose one of the increments.
     */
    public void advanceTicks(long deltaTicks) {
        this.tickOffset = this.tickOffset + deltaTicks;
    }

    public String replacePlaceholders(String text) {
        // Cheap substring check that skips the regex for null, empty or placeholder-free text,
        // returning the input unchanged.
        if (text == null || text.isEmpty() || !text.contains(decodedString9())) {
            return text;
        }

        Matcher matcher = PLACEHOLDER_PATTERN.matcher(text);
        StringBuilder sb = new StringBuilder();

        while (matcher.find()) {
            // Lowercased so that lookup matches the lowercased keys stored by reload.
            String animName = matcher.group(1).toLowerCase();
            Animation anim = this.animations.get(animName);
            String replacement;
            if (anim != null) {
                replacement = anim.frameAt(this.tickOffset);
            } else {
                // Unknown animation names are left as the original placeholder text.
                replacement = matcher.group(0);
            }
            // quoteReplacement makes any '$' or '\' inside a frame literal instead of a group
            // reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);

        return sb.toString();
    }

    /**
     * Like replacePlaceholders, but it ignores the tick counter and removes unknown placeholders
     * instead of keeping them.
     */
    public String replaceWithFirstFrames(String text) {
        if (text == null || text.isEmpty() || !text.contains(decodedString10())) {
            return text;
        }

        Matcher matcher = PLACEHOLDER_PATTERN.matcher(text);
        StringBuilder sb = new StringBuilder();

        while (matcher.find()) {
            String animName = matcher.group(1).toLowerCase();
            Animation anim = this.animations.get(animName);
            String replacement;
            if (anim != null && !anim.frames().isEmpty()) {
                replacement = anim.frames().getFirst();
            } else {
                // Unknown names become an empty string here, unlike in replacePlaceholders.
                replacement = "";
            }
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);

        return sb.toString();
    }

    private void ensureConfigExists() {
        File configFile = new File(plugin.getDataFolder(), decodedString11());
        if (!configFile.exists()) {
            // Copies the bundled resource into the data folder only when the file is missing;
            // false means an existing file is never overwritten.
            plugin.saveResource(decodedString12(), false);
        }
    }

    public record Animation(String name, int ticksPerFrame, List<String> frames) {

        /**
         * Example: ticksPerFrame 4 with three frames and tickOffset 10 gives 10/4 = 2, and 2 % 3 =
         * 2, so the third frame is returned; the index wraps around after the last frame.
         */
        public String frameAt(long tickOffset) {
            if (frames.isEmpty()) return "";
            long frameIndex = (tickOffset / ticksPerFrame) % frames.size();
            return frames.get((int) frameIndex);
        }
    }
    

	/**
	 * Because + binds tighter than ^, the two numbers are added first, then XORed with the
	 * constant and the class name's hash code; renaming the class changes the key.
	 */
	private static int key = 16703 + 23710 ^ 0xfb9810a1 ^ AnimationManager.class.getName().hashCode();

	// Runs after key is set, since decoding the pattern depends on it.
	static {
		PLACEHOLDER_PATTERN = Pattern.compile(decodedString0());
	}

	// Bootstrap that decodes an encoded string into a constant call site.
	private static CallSite a(MethodHandles.Lookup lookup, String name, MethodType type, String encrypted, int i, int k, int j) {
		// Each character is XORed with key, idx*i, idx>>k and the length-based offset n*j. For
		// example, with n=6 and j=8 the offset is 48, and at idx 3 with i=2 and k=2 the mask is
		// key^6^0^48. The decoded text is wrapped in a constant handle.
		char[] chs = encrypted.toCharArray();
		int n = chs.length;
		int offset = n * j;
		for (int idx = 0; idx < n; idx++) {
			chs[idx] = (char) (chs[idx] ^ ((key ^ (idx * i)) ^ (idx >> k)) ^ offset);
		}
		String val = new String(chs);
		// A ConstantCallSite can never be retargeted, so the decoded string is fixed for the life
		// of the class.
		return new ConstantCallSite(MethodHandles.constant(String.class, val));
	}

	private static String decodedString0() {
		int index = 0;
		// Cell 0 is shared by all callers; it is filled at most once, so the string is decoded
		// only the first time.
		CallLinker linker = CallLinker.cells.get(index);
		if (linker == null) {
			try {
				// Arguments passed to the bootstrap a: the lookup, a dummy name, the ()String
				// type, the encoded text and the three mixing integers i, k and j.
				linker = CallLinker.keepCell(index, CallLinker.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "_" , noArgsType() ,
				"\ufeb5\ufe93\ufe8a\ufe84\ufe84\ufe81\ufed5\ufec6\ufeba\ufe81\ufece\ufe98\ufea4\ufec9\ufebd\ufed6\ufed4\ufec1\ufea4\ufed7\ufea0\ufed7\ufed6\ufe83"
				, 1, 6, 16), null);
			} catch (LinkageError e) {
				// The error is stored in the cell, so every later call throws the same
				// LinkageError instead of retrying.
				linker = CallLinker.keepCell(index, null, e);
			}
		}
		try {
			// invokeExact needs the exact ()String type, which makeCallSite has already checked
			// against the target.
			return (java.lang.String) ((CallSite) linker.get()).getTarget().invokeExact();
		} catch (Throwable e) {
			throw CallLinker.rethrow(e);
		}
	}

	/**
	 * Resolves the static bootstrap a once and caches the handle in cell 1 for all the
	 * decodedString accessors.
	 */
	private static MethodHandle bootstrapHandle() {
		int index = 1;
		CallLinker linker = CallLinker.cells.get(index);
		if (linker == null) {
			try {
				linker = CallLinker.keepCell(index, MethodHandles.lookup().findStatic(AnimationManager.class, "a" , bootstrapType()) ,null);
			} catch (ReflectiveOperationException e) {
				// Reflective lookup failures are turned into matching LinkageErrors, so the cell
				// always holds an unchecked error.
				linker = CallLinker.keepCell(index, null, CallLinker.toLinkageError(e));
			} catch (LinkageError e) {
				linker = CallLinker.keepCell(index, null, e);
			}
		}
		return (MethodHandle) linker.get();
	}

	private static MethodType bootstrapType() {
		// Must match the parameter list of a exactly, or findStatic fails with
		// NoSuchMethodException.
		Class<?>[] args = { MethodHandles.Lookup.class, String.class, MethodType.class, String.class, int.class, int.class, int.class};
		return MethodType.methodType(CallSite.class, args);
	}

	/**
	 * The ()String type that every decoded call site's target must have.
	 */
	private static MethodType noArgsType() {
		Class<?>[] args = { };
		return MethodType.methodType(String.class, args);
	}

	/**
	 * Same caching pattern as decodedString0, using its own cell index and its own encoded text
	 * and mixing numbers.
	 */
	private static String decodedString2() {
		int index = 3;
		CallLinker linker = CallLinker.cells.get(index);
		if (linker == null) {
			try {
				linker = CallLinker.keepCell(index, CallLinker.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "_" , noArgsType() ,
				"\ufeca\ufec0\ufec9\ufec8\ufedc\ufed3\ufedf\ufee4\ufee9\ufee7\ufeef\ufeb7\ufee8\ufe81\ufe86"
				, 5, 1, 30), null);
			} catch (LinkageError e) {
				linker = CallLinker.keepCell(index, null, e);
			}
		}
		try {
			return (java.lang.String) ((CallSite) linker.get()).getTarget().invokeExact();
		} catch (Throwable e) {
			throw CallLinker.rethrow(e);
		}
	}

	private static String decodedString3() {
		int index = 4;
		CallLinker linker = CallLinker.cells.get(index);
		if (linker == null) {
			try {
				linker = CallLinker.keepCell(index, CallLinker.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "_" , noArgsType() ,
				"\uff20\uff27\uff38\uff34\uff01\uff1c\uff19\uff17\uff6d\uff78"
				, 8, 2, 4), null);
			} catch (LinkageError e) {
				linker = CallLinker.keepCell(index, null, e);
			}
		}
		try {
			return (java.lang.String) ((CallSite) linker.get()).getTarget().invokeExact();
		} catch (Throwable e) {
			throw CallLinker.rethrow(e);
		}
	}

	private static String decodedString4() {
		int index = 5;
		CallLinker linker = CallLinker.cells.get(index);
		if (linker == null) {
			try {
				linker = CallLinker.keepCell(index, CallLinker.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "_" , noArgsType() ,
				"\ufe3c\ufe3f\ufe2c\ufe14\ufe0c\ufe02\ufe7c\ufe66\ufe52\ufe55\ufe57"
				, 12, 3, 28), null);
			} catch (LinkageError e) {
				linker = CallLinker.keepCell(index, null, e);
			}
		}
		try {
			return (java.lang.String) ((CallSite) linker.get()).getTarget().invokeExact();
		} catch (Throwable e) {
			throw CallLinker.rethrow(e);
		}
	}

	private static String decodedString5() {
		int index = 6;
		CallLinker linker = CallLinker.cells.get(index);
		if (linker == null) {
			try {
				linker = CallLinker.keepCell(index, CallLinker.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "_" , noArgsType() ,
				"\ufe18\ufe13\ufe1d\ufe30\ufe32\ufe3a\ufe59\ufe48\ufe3e\ufe6b\ufe62\ufe94\ufe89\ufe9d"
				, 12, 2, 20), null);
			} catch (LinkageError e) {
				linker = CallLinker.keepCell(index, null, e);
			}
		}
		try {
			return (java.lang.String) ((CallSite) linker.get()).getTarget().invokeExact();
		} catch (Throwable e) {
			throw CallLinker.rethrow(e);
		}
	}

	private static String decodedString6() {
		int index = 7;
		CallLinker linker = CallLinker.cells.get(index);
		if (linker == null) {
			try {
				linker = CallLinker.keepCell(index, CallLinker.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "_" , noArgsType() ,
				"\ufe88\ufe86\ufe87\ufe9f\ufeb7\ufeba\ufeb6\ufeb2\ufe85\ufec5\ufed3\ufee0\ufee7\ufee6"
				, 9, 3, 28), null);
			} catch (LinkageError e) {
				linker = CallLinker.keepCell(index, null, e);
			}
		}
		try {
			return (java.lang.String) ((CallSite) linker.get()).getTarget().invokeExact();
		} catch (Throwable e) {
			throw CallLinker.rethrow(e);
		}
	}

	private static String decodedString7() {
		int index = 8;
		CallLinker linker = CallLinker.cells.get(index);
		if (linker == null) {
			try {
				linker = CallLinker.keepCell(index, CallLinker.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "_" , noArgsType() ,
				"\uffdf\uffcf\uffd4\uffd6\uffdd\uffc9\uffce\uffc7\ufff2\ufffe\uffbe\uffe3\uffe3\uffed\uffe9\ufff5"
				, 4, 2, 13), null);
			} catch (LinkageError e) {
				linker = CallLinker.keepCell(index, null, e);
			}
		}
		try {
			return (java.lang.String) ((CallSite) linker.get()).getTarget().invokeExact();
		} catch (Throwable e) {
			throw CallLinker.rethrow(e);
		}
	}

	private static String decodedString8() {
		int index = 9;
		CallLinker linker = CallLinker.cells.get(index);
		if (linker == null) {
			try {
				linker = CallLinker.keepCell(index, CallLinker.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "_" , noArgsType() ,
				"\uff3f\uff29\uff3c\uff32\uff35\uff21"
				, 2, 2, 8), null);
			} catch (LinkageError e) {
				linker = CallLinker.keepCell(index, null, e);
			}
		}
		try {
			return (java.lang.String) ((CallSite) linker.get()).getTarget().invokeExact();
		} catch (Throwable e) {
			throw CallLinker.rethrow(e);
		}
	}

	private static String decodedString9() {
		int index = 10;
		CallLinker linker = CallLinker.cells.get(index);
		if (linker == null) {
			try {
				linker = CallLinker.keepCell(index, CallLinker.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "_" , noArgsType() ,
				"\uff82\uff90\uff87\uff88\uffb4\uffeb"
				, 8, 3, 24), null);
			} catch (LinkageError e) {
				linker = CallLinker.keepCell(index, null, e);
			}
		}
		try {
			return (java.lang.String) ((CallSite) linker.get()).getTarget().invokeExact();
		} catch (Throwable e) {
			throw CallLinker.rethrow(e);
		}
	}

	private static String decodedString10() {
		int index = 11;
		CallLinker linker = CallLinker.cells.get(index);
		if (linker == null) {
			try {
				linker = CallLinker.keepCell(index, CallLinker.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "_" , noArgsType() ,
				"\uff98\uff84\uff81\uff98\uff96\uffc7"
				, 6, 3, 23), null);
			} catch (LinkageError e) {
				linker = CallLinker.keepCell(index, null, e);
			}
		}
		try {
			return (java.lang.String) ((CallSite) linker.get()).getTarget().invokeExact();
		} catch (Throwable e) {
			throw CallLinker.rethrow(e);
		}
	}

	private static String decodedString11() {
		int index = 12;
		CallLinker linker = CallLinker.cells.get(index);
		if (linker == null) {
			try {
				linker = CallLinker.keepCell(index, CallLinker.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "_" , noArgsType() ,
				"\ufe15\ufe18\ufe19\ufe1f\ufe1d\ufe1d\ufe11\ufe15\ufe0b\ufe02\ufe12\ufe4d\ufe14\ufe02\ufe05"
				, 2, 3, 19), null);
			} catch (LinkageError e) {
				linker = CallLinker.keepCell(index, null, e);
			}
		}
		try {
			return (java.lang.String) ((CallSite) linker.get()).getTarget().invokeExact();
		} catch (Throwable e) {
			throw CallLinker.rethrow(e);
		}
	}

	private static String decodedString12() {
		int index = 13;
		CallLinker linker = CallLinker.cells.get(index);
		if (linker == null) {
			try {
				linker = CallLinker.keepCell(index, CallLinker.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "_" , noArgsType() ,
				"\ufeca\ufecc\ufed0\ufedd\ufeee\ufee5\ufef4\ufefb\ufe8d\ufe9f\ufe82\ufee6\ufebe\ufeb3\ufeb9"
				, 9, 5, 30), null);
			} catch (LinkageError e) {
				linker = CallLinker.keepCell(index, null, e);
			}
		}
		try {
			return (java.lang.String) ((CallSite) linker.get()).getTarget().invokeExact();
		} catch (Throwable e) {
			throw CallLinker.rethrow(e);
		}
	}

/**
 * A cell holds either a resolved value or the LinkageError met while resolving it, never both.
 */
private static final class CallLinker {
		final Object value;
		final LinkageError error;
		CallLinker(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * Sized to hold the highest index used by the accessors, 13.
		 */
		final static AtomicReferenceArray<CallLinker> cells = new AtomicReferenceArray<>(14);
		static CallLinker keepCell(int index, Object value, LinkageError error) {
			// compareAndSet keeps whichever cell was stored first, so when threads race, they all
			// return the same stored result.
			cells.compareAndSet(index, null, new CallLinker(value, error));
			return cells.get(index);
		}

		/**
		 * Throws the cached error again, so a failed resolution fails the same way on every call.
		 */
		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * args[0] is the Lookup and args[2] the expected MethodType, the same order as the
		 * parameters of a.
		 */
		static Object makeCallSite(MethodHandle bootstrap, Object... args) {
			try {
				Object p = bootstrap.invokeWithArguments(args);
				if (!(p instanceof CallSite))
					throw new ClassCastException();
				// Rejects a call site whose target type differs from the requested type, which is
				// what makes invokeExact safe to call later.
				if (!((CallSite) p).getTarget().type().equals(args[2]))
					throw new WrongMethodTypeException();
				return p;
			} catch (Error e) {
				throw e;
			} catch (Throwable e) {
				throw new java.lang.BootstrapMethodError(e);
			}
		}

		/**
		 * Accepts only bootstraps whose first parameter is a Lookup and that take at least two
		 * parameters, then passes the result through identity of args[2] as the target class.
		 */
		static Object makeConstant(MethodHandle bootstrap, Object... args) {
			try {
				if (bootstrap.type().parameterCount() < 2
						|| bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
					throw new java.lang.BootstrapMethodError();
				return MethodHandles.identity((Class<?>)args[2]).invoke(bootstrap.invokeWithArguments(args));
			} catch (Error e) {
				throw e;
			} catch (Throwable e) {
				throw new java.lang.BootstrapMethodError(e);
			}
		}

		/**
		 * An existing LinkageError cause is returned as is; otherwise the subtype follows the
		 * exception kind, with IncompatibleClassChangeError as the default.
		 */
		static LinkageError toLinkageError(ReflectiveOperationException roe) {
			if (roe.getCause() instanceof LinkageError) return (LinkageError)roe.getCause();
			LinkageError e = new IncompatibleClassChangeError(roe.getMessage());
			if (roe instanceof IllegalAccessException)
				e = new IllegalAccessError(roe.getMessage());
			if (roe instanceof NoSuchMethodException)
				e = new NoSuchMethodError(roe.getMessage());
			if (roe instanceof NoSuchFieldException)
				e = new NoSuchFieldError(roe.getMessage());
			// Keeps the deepest known cause for diagnostics.
			e.initCause((roe.getCause() == null ? roe : roe.getCause()));
			return e;
		}

		@SuppressWarnings({ "unchecked", "unused" })
		static <T extends Throwable> RuntimeException rethrow(final Throwable ex) throws T {
			throw (T)ex;
		}
	}
}
