/*
 * Loads rank definitions from a YAML file in the plugin's data folder, copying the bundled
 * resource there if the file is missing, into an immutable list sorted by priority, then answers
 * which display text a player gets. getDisplay prefers a per-player selection kept in an in-memory
 * map and otherwise falls back to the first rank the player is permitted; getCombinedDisplay joins
 * every permitted rank. Config keys, permission names and the separator come from the text
 * accessors, which each decode a string constant on first use and cache it in a Linkage slot
 * shared by all instances. The cached slots are never reset, so each string is decoded at most
 * once per class load.
 */
package tag;

import display.entry.DisplayRank;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.bralevan.talberex.TalbeRexPlugin;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class RankManager {
   private final TalbeRexPlugin plugin;
   /**
    * Replaced as a whole by load, so readers see either the old or the new list and never one that
    * is half built.
    */
   private volatile List<DisplayRank> groups = List.of();
   /**
    * Holds the rank name as spelled in the config, not as the caller typed it; reload does not
    * clear it, and a name that no longer exists simply fails findGroup and falls back to the
    * permission scan.
    */
   private final Map<UUID, String> selected = new ConcurrentHashMap();
   /**
    * Resolved once and then reused by every later reload.
    */
   private File configFile;
   private FileConfiguration config;
   // Mixing key for the encoded strings; derived from the fixed name "f.g_2".
   private static int stringKey = 18953 + 28917 ^ 0x6ad95fa ^ "f.g_2".hashCode();

   public RankManager(TalbeRexPlugin plugin) {
      this.plugin = plugin;
      this.load();
   }

   public void load() {
      if (this.configFile == null) {
         this.configFile = new File(this.plugin.getDataFolder(), text0());
      }

      if (!this.configFile.exists()) {
         // The false flag keeps an existing file from being overwritten; this step runs only when
         // the file is absent anyway.
         this.plugin.saveResource(text1(), false);
      }

      this.config = YamlConfiguration.loadConfiguration(this.configFile);
      List<DisplayRank> loaded = new ArrayList();
      ConfigurationSection section = this.config.getConfigurationSection(text2());
      if (section != null) {
         // Only direct children are read; a child that is a plain value rather than a section is
         // skipped.
         for (String name : section.getKeys(false)) {
            ConfigurationSection entry = section.getConfigurationSection(name);
            if (entry == null) {
               continue;
            }

            // Missing keys fall back to priority 99, no permission, empty Java text, and Bedrock
            // text equal to the Java text.
            int priority = entry.getInt(text3(), 99);
            String permission = entry.getString(text4(), "");
            String javaDisplay = entry.getString(text5(), "");
            String bedrockDisplay = entry.getString(text6(), javaDisplay);
            loaded.add(new DisplayRank(name, priority, permission, javaDisplay, bedrockDisplay));
         }
      }

      // Ascending order puts lower numbers first: priorities 10, 99 and 5 end up as 5, 10, 99. The
      // sort is stable, so equal priorities keep their order from the file.
      loaded.sort(Comparator.comparingInt(DisplayRank::priority));
      // An unmodifiable snapshot, so the list returned by getGroups cannot be changed by callers.
      this.groups = List.copyOf(loaded);
   }

   public List<DisplayRank> getGroups() {
      return this.groups;
   }

   /**
    * Case-insensitive linear scan in priority order, so if two names differ only in case the one
    * with the lower priority number wins; null or empty input gives null.
    */
   public DisplayRank findGroup(String name) {
      if (name != null && !name.isEmpty()) {
         for (DisplayRank g : this.groups) {
            if (g.name().equalsIgnoreCase(name)) {
               return g;
            }
         }

         return null;
      } else {
         return null;
      }
   }

   /**
    * Returns a new mutable list in priority order. A rank matches when it needs no permission,
    * when the player holds its permission, or when the player holds the extra permission from
    * text7(); a null player gives an empty list.
    */
   public List<DisplayRank> getGroupsFor(Player p) {
      List<DisplayRank> matched = new ArrayList();
      if (p == null) {
         return matched;
      } else {
         for (DisplayRank g : this.groups) {
            if (!g.permission().isEmpty() && !p.hasPermission(g.permission()) && !p.hasPermission(text7())) {
               continue;
            }

            matched.add(g);
         }

         return matched;
      }
   }

   /**
    * The selection is checked against permissions at read time, so a selected rank the player has
    * since lost is ignored. Example: the player selected a rank they no longer hold and lack the
    * text8() permission, so the loop below returns the first permitted rank by priority, or "" if
    * there is none.
    */
   public String getDisplay(Player p, boolean bedrock) {
      if (p == null) {
         return "";
      } else {
         UUID id = p.getUniqueId();
         String chosen = this.selected.get(id);
         if (chosen != null && !chosen.isEmpty()) {
            DisplayRank g = this.findGroup(chosen);
            if (g != null
               && (g.permission().isEmpty() || p.hasPermission(g.permission()) || p.hasPermission(text8()))) {
               return bedrock ? g.bedrockDisplay() : g.javaDisplay();
            }
         }

         for (DisplayRank gx : this.groups) {
            // This fallback uses the text9() permission, while the selected-rank check above uses
            // text8() and getGroupsFor uses text7().
            if (gx.permission().isEmpty() || p.hasPermission(gx.permission()) || p.hasPermission(text9())) {
               return bedrock ? gx.bedrockDisplay() : gx.javaDisplay();
            }
         }

         return "";
      }
   }

   public String getCombinedDisplay(Player p, boolean bedrock) {
      if (p == null) {
         return "";
      } else {
         List<DisplayRank> matched = this.getGroupsFor(p);
         if (matched.isEmpty()) {
            return "";
         } else {
            // The separator goes only between entries: ranks A, B and C give A, separator, B,
            // separator, C, and a single rank gives its text with no separator.
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < matched.size(); i++) {
               DisplayRank g = matched.get(i);
               sb.append(bedrock ? g.bedrockDisplay() : g.javaDisplay());
               if (i < matched.size() - 1) {
                  sb.append(text10());
               }
            }

            return sb.toString();
         }
      }
   }

   /**
    * Permission is not checked here; getDisplay checks it on every read. An unknown name returns
    * false and leaves any earlier selection in place. A null id makes ConcurrentHashMap throw a
    * NullPointerException.
    */
   public boolean setSelected(UUID id, String groupName) {
      DisplayRank g = this.findGroup(groupName);
      if (g == null) {
         return false;
      } else {
         this.selected.put(id, g.name());
         return true;
      }
   }

   public void clearSelected(UUID id) {
      this.selected.remove(id);
   }

   /**
    * Returns null when the player has no selection.
    */
   public String getSelected(UUID id) {
      return this.selected.get(id);
   }

   // Decodes an encoded string constant and binds it to a constant call site.
   private static CallSite bootstrap(MethodHandles.Lookup caller, String name, MethodType expectedType, String encrypted, int linkageKey, int taintShift, int integrityTaint) {
      // Each char is XORed with stringKey, i*linkageKey, i shifted right by taintShift, and
      // length*integrityTaint. Because * and >> bind tighter than ^, this is a plain XOR of four
      // terms, and applying the same mask again restores the input. For a one-char string with
      // integrityTaint 19, index 0 gives the mask stringKey ^ 0 ^ 0 ^ 19.
      char[] array = encrypted.toCharArray();
      int length = array.length;
      int mix = length * integrityTaint;
      for (int i = 0; i < length; i++) {
         array[i] ^= stringKey ^ i * linkageKey ^ i >> taintShift ^ mix;
      }
      // The decoded string is fixed inside a constant call site, so later calls return the same
      // String without decoding again.
      return new ConstantCallSite(MethodHandles.constant(String.class, new String(array)));
   }

   /**
    * Slot 1 caches the handle to bootstrap. A lookup failure is cached as a LinkageError, so every
    * later call rethrows that same error instead of retrying.
    */
   private static MethodHandle bootstrapHandle() {
      Linkage cs = Linkage.cells.get(1);
      if (cs == null) {
         try {
            cs = Linkage.keep(
               1,
               MethodHandles.lookup().findStatic(
                  RankManager.class,
                  "bootstrap",
                  MethodType.methodType(
                     CallSite.class, MethodHandles.Lookup.class, String.class, MethodType.class, String.class, int.class, int.class, int.class
                  )
               ),
               null
            );
         } catch (ReflectiveOperationException error) {
            cs = Linkage.keep(1, null, Linkage.failure(error));
         } catch (LinkageError error) {
            cs = Linkage.keep(1, null, error);
         }
      }

      return (MethodHandle)cs.get();
   }

   /**
    * Same pattern as every text accessor: the first call builds the call site and stores it in its
    * own slot (text0 uses slot 0, text1 to text10 use slots 2 to 11), and later calls reuse it.
    * invokeExact needs the exact type of no arguments returning String, which site has already
    * checked.
    */
   private static String text0() {
      Linkage cs = Linkage.cells.get(0);
      if (cs == null) {
         try {
            cs = Linkage.keep(
               0,
               Linkage.site(
                  bootstrapHandle(),
                  MethodHandles.lookup(),
                  "_",
                  MethodType.methodType(String.class),
                  "\uabcf\uabd8\uabd8\uabce\uab9d\uabc8\uabda\uabd9",
                  2,
                  3,
                  12
               ),
               null
            );
         } catch (LinkageError error) {
            // A failed link is cached too, so later calls throw the same error.
            cs = Linkage.keep(0, null, error);
         }
      }

      try {
         return (String)((CallSite)cs.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         // Rethrows any Throwable as it is, checked or not, without wrapping it.
         throw Linkage.pass(thrown);
      }
   }

   private static String text1() {
      Linkage cs = Linkage.cells.get(2);
      if (cs == null) {
         try {
            cs = Linkage.keep(
               2,
               Linkage.site(
                  bootstrapHandle(),
                  MethodHandles.lookup(),
                  "_",
                  MethodType.methodType(String.class),
                  "\uab7f\uab6d\uab62\uab6d\uab39\uab51\uab4c\uab56",
                  7,
                  3,
                  26
               ),
               null
            );
         } catch (LinkageError error) {
            cs = Linkage.keep(2, null, error);
         }
      }

      try {
         return (String)((CallSite)cs.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static String text2() {
      Linkage cs = Linkage.cells.get(3);
      if (cs == null) {
         try {
            cs = Linkage.keep(
               3,
               Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", MethodType.methodType(String.class), "\uabef\uabfb\uabfe\uabeb", 1, 5, 16),
               null
            );
         } catch (LinkageError error) {
            cs = Linkage.keep(3, null, error);
         }
      }

      try {
         return (String)((CallSite)cs.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static String text3() {
      Linkage cs = Linkage.cells.get(4);
      if (cs == null) {
         try {
            cs = Linkage.keep(
               4,
               Linkage.site(
                  bootstrapHandle(),
                  MethodHandles.lookup(),
                  "_",
                  MethodType.methodType(String.class),
                  "\uabfb\uabf1\uabf2\uabfc\uabd9\uabca\uabcf\uabca",
                  8,
                  5,
                  10
               ),
               null
            );
         } catch (LinkageError error) {
            cs = Linkage.keep(4, null, error);
         }
      }

      try {
         return (String)((CallSite)cs.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static String text4() {
      Linkage cs = Linkage.cells.get(5);
      if (cs == null) {
         try {
            cs = Linkage.keep(
               5,
               Linkage.site(
                  bootstrapHandle(),
                  MethodHandles.lookup(),
                  "_",
                  MethodType.methodType(String.class),
                  "\uaa87\uaa9f\uaa9f\uaabd\uaaaa\uaac5\uaaca\uaac5\uaaf0\uaaec",
                  13,
                  4,
                  30
               ),
               null
            );
         } catch (LinkageError error) {
            cs = Linkage.keep(5, null, error);
         }
      }

      try {
         return (String)((CallSite)cs.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static String text5() {
      Linkage cs = Linkage.cells.get(6);
      if (cs == null) {
         try {
            cs = Linkage.keep(
               6,
               Linkage.site(
                  bootstrapHandle(), MethodHandles.lookup(), "_", MethodType.methodType(String.class), "\uabc1\uabc4\uabc1\uabe0", 14, 5, 28
               ),
               null
            );
         } catch (LinkageError error) {
            cs = Linkage.keep(6, null, error);
         }
      }

      try {
         return (String)((CallSite)cs.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static String text6() {
      Linkage cs = Linkage.cells.get(7);
      if (cs == null) {
         try {
            cs = Linkage.keep(
               7,
               Linkage.site(
                  bootstrapHandle(),
                  MethodHandles.lookup(),
                  "_",
                  MethodType.methodType(String.class),
                  "\uab7d\uab77\uab61\uab4a\uab45\uab3c\uab3b",
                  13,
                  2,
                  28
               ),
               null
            );
         } catch (LinkageError error) {
            cs = Linkage.keep(7, null, error);
         }
      }

      try {
         return (String)((CallSite)cs.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static String text7() {
      Linkage cs = Linkage.cells.get(8);
      if (cs == null) {
         try {
            cs = Linkage.keep(
               8,
               Linkage.site(
                  bootstrapHandle(),
                  MethodHandles.lookup(),
                  "_",
                  MethodType.methodType(String.class),
                  "\uaa6a\uaa71\uaa60\uaa69\uaa6a\uaa72\uaa77\uaa69\uaa7b\uaa61\uaa30\uaa7d\uaa76\uaa7d\uaa7f\uaa7a",
                  2,
                  3,
                  29
               ),
               null
            );
         } catch (LinkageError error) {
            cs = Linkage.keep(8, null, error);
         }
      }

      try {
         return (String)((CallSite)cs.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static String text8() {
      Linkage cs = Linkage.cells.get(9);
      if (cs == null) {
         try {
            cs = Linkage.keep(
               9,
               Linkage.site(
                  bootstrapHandle(),
                  MethodHandles.lookup(),
                  "_",
                  MethodType.methodType(String.class),
                  "\uaa7a\uaa6d\uaa68\uaa55\uaa4a\uaa2e\uaa3f\uaa15\uaa0b\uaa1d\uaab8\uaae1\uaad6\uaac1\uaab7\uaaa6",
                  14,
                  3,
                  28
               ),
               null
            );
         } catch (LinkageError error) {
            cs = Linkage.keep(9, null, error);
         }
      }

      try {
         return (String)((CallSite)cs.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static String text9() {
      Linkage cs = Linkage.cells.get(10);
      if (cs == null) {
         try {
            cs = Linkage.keep(
               10,
               Linkage.site(
                  bootstrapHandle(),
                  MethodHandles.lookup(),
                  "_",
                  MethodType.methodType(String.class),
                  "\uaa7a\uaa66\uaa7f\uaa71\uaa64\uaa73\uaa76\uaa57\uaa56\uaa4b\uaa02\uaa48\uaa45\uaa31\uaa33\uaa39",
                  5,
                  1,
                  28
               ),
               null
            );
         } catch (LinkageError error) {
            cs = Linkage.keep(10, null, error);
         }
      }

      try {
         return (String)((CallSite)cs.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   private static String text10() {
      Linkage cs = Linkage.cells.get(11);
      if (cs == null) {
         try {
            cs = Linkage.keep(
               11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "_", MethodType.methodType(String.class), "\uabe8", 6, 1, 19), null
            );
         } catch (LinkageError error) {
            cs = Linkage.keep(11, null, error);
         }
      }

      try {
         return (String)((CallSite)cs.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw Linkage.pass(thrown);
      }
   }

   /**
    * One cache cell holds either a value or the LinkageError that replaced it; cells has twelve
    * slots, slot 1 for the bootstrap handle and the rest for decoded strings.
    */
   private static final class Linkage {
      static final AtomicReferenceArray<RankManager.Linkage> cells = new AtomicReferenceArray<>(12);
      final Object value;
      final LinkageError error;

      Linkage(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      /**
       * Only the first value stored in a slot is kept. If two threads race, the loser's object is
       * dropped and both get the winner's cell back.
       */
      static RankManager.Linkage keep(int slot, Object value, LinkageError error) {
         cells.compareAndSet(slot, null, new RankManager.Linkage(value, error));
         return cells.get(slot);
      }

      /**
       * An error cell throws the same error object each time it is read.
       */
      Object get() {
         if (this.error != null) {
            throw this.error;
         } else {
            return this.value;
         }
      }

      /**
       * args[2] is the expected MethodType, because args runs lookup, name, type, then the
       * bootstrap's own arguments. A result that is not a CallSite, or whose target has another
       * type, is rejected; Errors pass through unchanged and anything else is wrapped in a
       * BootstrapMethodError.
       */
      static Object site(MethodHandle bootstrap, Object... args) {
         try {
            Object site = bootstrap.invokeWithArguments(args);
            if (!(site instanceof CallSite)) {
               throw new ClassCastException();
            } else if (!((CallSite)site).getTarget().type().equals(args[2])) {
               throw new WrongMethodTypeException();
            } else {
               return site;
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      static Object constant(MethodHandle bootstrap, Object... args) {
         try {
            if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
               return MethodHandles.identity((Class<?>)args[2]).invoke(bootstrap.invokeWithArguments(args));
            } else {
               throw new BootstrapMethodError();
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      /**
       * A cause that is already a LinkageError is returned as is. Otherwise the exception type
       * picks the error, such as NoSuchMethodException giving NoSuchMethodError, with
       * IncompatibleClassChangeError as the default, and the original cause, or the exception
       * itself if it has none, is attached.
       */
      static LinkageError failure(ReflectiveOperationException exception) {
         if (exception.getCause() instanceof LinkageError) {
            return (LinkageError)exception.getCause();
         } else {
            LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) {
               error = new IllegalAccessError(exception.getMessage());
            }

            if (exception instanceof NoSuchMethodException) {
               error = new NoSuchMethodError(exception.getMessage());
            }

            if (exception instanceof NoSuchFieldException) {
               error = new NoSuchFieldError(exception.getMessage());
            }

            error.initCause(exception.getCause() == null ? exception : exception.getCause());
            return error;
         }
      }

      /**
       * The unchecked cast to T lets any Throwable be thrown without a throws clause; the method
       * never returns, and its RuntimeException return type lets callers write throw pass(x) so
       * the compiler sees the branch end.
       */
      static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
         throw (T)error;
      }
   }
}
