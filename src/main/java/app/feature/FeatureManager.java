/*
 * Turns a filter predicate and each module type's dependency list into a set of enabled modules.
 * It runs per-module enable, disable and reload callbacks to move from the current set to the
 * wanted one. Callers register callbacks, then call apply or close under the object lock. sync
 * then disables unwanted modules in reverse declaration order, enables wanted ones in declaration
 * order once their dependencies are on, and reloads survivors. Readers call isEnabled or
 * getEnabled without locking, through an immutable snapshot replaced after every change. Log
 * message texts come from encoded constants, decoded on first use through a method-handle
 * bootstrap and cached per slot in a shared atomic array.
 */
package app.feature;

import modules.ModuleType;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Every change to hooks, enabled and closed happens inside synchronized methods; only
 * enabledSnapshot is read outside the lock, which is why it alone is volatile.
 */
public final class FeatureManager {

    /**
     * May be null, in which case log discards every message.
     */
    private final Logger logger;
    /**
     * Consulted on every sync for each module and every transitive dependency, so a predicate
     * whose answers change takes effect on the next apply.
     */
    private final Predicate<ModuleType> filter;
    /**
     * Holds at most one Hooks per module; a module with no entry can never become enabled.
     */
    private final Map<ModuleType, Hooks> hooks = new EnumMap<>(ModuleType.class);
    /**
     * The working set, changed only by enableModule and disableModule while the lock is held.
     */
    private final Set<ModuleType> enabled = EnumSet.noneOf(ModuleType.class);
    /**
     * Replaced as a whole with an immutable copy, so lock-free readers never see a half-updated
     * set; it starts empty.
     */
    private volatile Set<ModuleType> enabledSnapshot = Set.of();
    /**
     * Once set, nothing resets it, so every later register call throws.
     */
    private boolean closed;

    public FeatureManager(Logger logger, Predicate<ModuleType> filter) {
        this.logger = logger;
        this.filter = filter;
    }

    /**
     * Null actions become no-op lambdas, so the hook calls later need no null checks.
     */
    public synchronized void register(ModuleType module, Runnable enableAction,
                                      Runnable disableAction, Runnable reloadAction) {
        if (closed) {
            throw new IllegalStateException(string0());
        }
        // putIfAbsent keeps the first registration; on a duplicate the freshly built Hooks is
        // discarded.
        Hooks previous = hooks.putIfAbsent(module, new Hooks(
                enableAction == null ? () -> {
                } : enableAction,
                disableAction == null ? () -> {
                } : disableAction,
                reloadAction == null ? () -> {
                } : reloadAction
        ));
        // A second registration for the same module throws and leaves the original hooks in place.
        if (previous != null) {
            throw new IllegalStateException(string2() + module.name() + string1());
        }
    }

    /**
     * The flag is set before syncing so no registration can slip in afterwards. sync(false) then
     * aligns the enabled set with the filter without reload calls; modules the filter still
     * accepts and can enable stay enabled.
     */
    public synchronized void close() {
        closed = true;
        sync(false);
    }

    /**
     * Full reconciliation, including reload of modules that were enabled before and still are.
     */
    public synchronized void apply() {
        sync(true);
    }

    /**
     * Disables every enabled module in reverse declaration order whatever the filter says. closed
     * is not set, so a later apply re-enables whatever the filter accepts.
     */
    public synchronized void disableAll() {
        List<ModuleType> features = allFeatures();
        Collections.reverse(features);
        for (ModuleType module : features) {
            disableModule(module);
        }
    }

    /**
     * Lock-free read of the latest snapshot.
     */
    public boolean isEnabled(ModuleType module) {
        return enabledSnapshot.contains(module);
    }

    /**
     * The returned set is unmodifiable and is not updated by later changes; call again for a fresh
     * view.
     */
    public Set<ModuleType> getEnabled() {
        return enabledSnapshot;
    }

    /**
     * Example: enabled {A,B}, desired {B,C}, C depends on B. Pass one disables A. Pass two enables
     * C because B is already on. With reloadChanged, only B is reloaded, since C was not in the
     * earlier copy.
     */
    private void sync(boolean reloadChanged) {
        // The copy is taken before any change so the reload step can tell surviving modules from
        // newly enabled ones.
        Set<ModuleType> previous = enabled.isEmpty()
                ? EnumSet.noneOf(ModuleType.class) : EnumSet.copyOf(enabled);
        Set<ModuleType> desired = resolveEnableable();

        List<ModuleType> features = allFeatures();
        // allFeatures returns a fresh mutable list, so reversing it here does not affect the
        // forward passes below.
        Collections.reverse(features);
        for (ModuleType module : features) {
            if (enabled.contains(module) && !desired.contains(module)) {
                disableModule(module);
            }
        }

        // Forward order means a dependency counts only if it is already enabled. A dependency
        // declared after its dependent is still off at that point, so the dependent is skipped
        // until a later sync.
        for (ModuleType module : allFeatures()) {
            if (desired.contains(module) && !enabled.contains(module)) {
                // Also catches dependencies that failed to enable or had no hooks in this same
                // pass.
                if (!enabled.containsAll(module.dependencies())) {
                    log(Level.WARNING, string4() + module.displayName() + string3(), null);
                    continue;
                }
                enableModule(module);
            }
        }

        // Reloads only modules in both the earlier copy and the current set; newly enabled ones
        // have just run their enable hook.
        if (reloadChanged) {
            for (ModuleType module : allFeatures()) {
                if (previous.contains(module) && enabled.contains(module)) {
                    reloadModule(module);
                }
            }
        }
    }

    /**
     * Collects every constant that passes the filter and whose whole dependency tree passes too;
     * unregistered constants can be included and are caught later in enableModule.
     */
    private Set<ModuleType> resolveEnableable() {
        Set<ModuleType> result = EnumSet.noneOf(ModuleType.class);
        for (ModuleType module : ModuleType.values()) {
            // A fresh path per root keeps cycle tracking separate for each top-level check.
            if (filter.test(module) && canEnable(module, EnumSet.noneOf(ModuleType.class))) {
                result.add(module);
            }
        }
        return result;
    }

    /**
     * Depth-first walk in which path holds the chain from the root to the current module.
     */
    private boolean canEnable(ModuleType module, Set<ModuleType> path) {
        // A false return means the module is already on the chain, which is a dependency cycle.
        // For A needing B and B needing A, the chain goes A, then B, then A again, and this throws
        // out of sync and its caller.
        if (!path.add(module)) {
            throw new IllegalStateException(string5() + module.name());
        }
        try {
            for (ModuleType dependency : module.dependencies()) {
                // The filter check comes first, so a rejected dependency is never descended into.
                if (!filter.test(dependency) || !canEnable(dependency, path)) {
                    return false;
                }
            }
            return true;
        } finally {
            // Removing on every exit stops a shared dependency from being taken for a cycle. For
            // example, A needs B and C, both need D: D leaves the path after B's branch, so C's
            // branch can add it again.
            path.remove(module);
        }
    }

    private void enableModule(ModuleType module) {
        Hooks hook = hooks.get(module);
        // The module stays out of enabled, so its dependents are skipped in the same pass.
        if (hook == null) {
            log(Level.WARNING, string7() + module.displayName() + string6(), null);
            return;
        }
        try {
            hook.enable().run();
            // Added only after the hook returns; the snapshot is refreshed per module so readers
            // see progress during a long sync.
            enabled.add(module);
            updateSnapshot();
            log(Level.INFO, string8() + module.displayName(), null);
        } catch (RuntimeException | LinkageError throwable) {
            // After a failed enable the disable hook runs as cleanup, and its own failure is
            // attached as suppressed so one log entry carries both. The module is never added.
            // Errors other than LinkageError are not caught and propagate out of sync.
            try {
                hook.disable().run();
            } catch (RuntimeException | LinkageError cleanupFailure) {
                throwable.addSuppressed(cleanupFailure);
            }
            log(Level.SEVERE, string10() + module.displayName() + string9() + throwable.getMessage(), throwable);
        }
    }

    private void disableModule(ModuleType module) {
        // Returns early for modules not enabled, which lets disableAll walk every constant.
        if (!enabled.contains(module)) {
            return;
        }
        Hooks hook = hooks.get(module);
        // The closing message differs for a completed hook, a failed hook and an interrupting error.
        boolean completed = false;
        boolean failed = false;
        try {
            // A module with no hooks counts as completed.
            if (hook != null) {
                hook.disable().run();
            }
            completed = true;
        } catch (RuntimeException | LinkageError throwable) {
            log(Level.WARNING, string12() + module.displayName() + string11()
                    + throwable.getMessage(), throwable);
            failed = true;
        } finally {
            // The module is removed even when the hook throws or an uncaught Error escapes, so
            // enabled never keeps a module whose disable was attempted.
            enabled.remove(module);
            updateSnapshot();
            // completed selects string14 and failed selects string15. string13 is left for the
            // case where an Error other than LinkageError is propagating.
            String prefix = completed ? string14() : failed ? string15() : string13();
            log(Level.INFO, prefix + module.displayName(), null);
        }
    }

    /**
     * Reload failures are only logged; the module stays enabled.
     */
    private void reloadModule(ModuleType module) {
        Hooks hook = hooks.get(module);
        if (hook == null) {
            return;
        }
        try {
            hook.reload().run();
        } catch (RuntimeException | LinkageError throwable) {
            log(Level.WARNING, string17() + module.displayName() + string16() + throwable.getMessage(), throwable);
        }
    }

    private List<ModuleType> allFeatures() {
        // The copy matters because List.of is immutable and Collections.reverse would throw on it.
        return new ArrayList<>(List.of(ModuleType.values()));
    }

    private void updateSnapshot() {
        // Set.copyOf yields an immutable set, which is what makes the snapshot safe to hand out
        // from getEnabled.
        enabledSnapshot = Set.copyOf(enabled);
    }

    private void log(Level level, String message, Throwable throwable) {
        if (logger == null) {
            return;
        }
        // The logger is called without a throwable when there is none.
        if (throwable == null) {
            logger.log(level, message);
        } else {
            logger.log(level, message, throwable);
        }
    }

    /**
     * After register, all three components are non-null.
     */
    private record Hooks(Runnable enable, Runnable disable, Runnable reload) {
    }

    // Bootstrap that decodes an encoded string constant; looked up by name.
    private static CallSite a(
            MethodHandles.Lookup caller,
            String name,
            MethodType type,
            String encoded,
            int keyMultiplier,
            int keyShift,
            int saltMultiplier) {
        // Works on a copy of the characters and XORs each with a key stream derived from the
        // static key and the three int arguments.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        // The salt mixes in length times saltMultiplier. For example, a 10-character constant with
        // multiplier 7 uses key ^ 70, so equal keys still give different streams for different
        // constants.
        int decodeSalt = FeatureManager.key ^ (length * saltMultiplier);
        for (int index = 0; index < length; index++) {
            // index*keyMultiplier varies the key for every character, while index>>keyShift
            // changes once per 2^keyShift characters; with keyShift 3 it steps at index 8, 16 and
            // so on. The char cast keeps the low 16 bits.
            chars[index] ^= (char) (decodeSalt
                    ^ (index * keyMultiplier)
                    ^ (index >> keyShift));
        }

        String decoded = new String(chars);
        // The ConstantCallSite's target has type ()String, which site checks against
        // stringSiteType, and returns the same decoded String on every call.
        return new ConstantCallSite(MethodHandles.constant(String.class, decoded));
    }

    // The decoding key is bound to this fixed name, independent of the class name.
    private static int key = 4547 + 20852 ^ 0x65e2e7b7 ^ "ba.bd_2".hashCode();

    /**
     * Slot 0 holds the text for register's closed-state error. The first call builds and caches
     * the call site; a LinkageError is cached too, so every later call rethrows the same error.
     */
    private static String string0() {
        CallSiteCell cell = CallSiteCell.cells.get(0);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(0, CallSiteCell.site(stringBootstrap(),MethodHandles.lookup(),"_",stringSiteType(),"\u553b\u5510\u5541\u5518\u5538\u5567\u5539\u5546\u5541\u554a\u5575\u5574\u552c\u5584\u559d\u5585\u55be\u55ae\u55b7\u55bb\u55de\u55d7\u558b\u55fc\u5575\u55e8\u5407\u5414\u5401\u5427\u547a\u5424\u5454\u5448\u5455\u545a\u54f0\u5470\u542d\u5493\u5485\u54ca\u54bd\u54b0\u54a1\u54d1\u54d5\u54c7\u54e1\u54b9\u54e2\u54e1\u575b\u5712\u5706\u5726\u5736\u572d\u575b\u575d",10,3,7),null);
            } catch(LinkageError error) {
                cell = CallSiteCell.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the exact symbolic type ()String, which the cast to String and the
            // empty argument list supply.
            return (String) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            // pass rethrows whatever the target threw, unchanged and unwrapped.
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 1 caches the handle to a, shared by every string method. MethodHandles.lookup() from
     * this class can reach the private method.
     */
    private static java.lang.invoke.MethodHandle stringBootstrap() {
        CallSiteCell cell = CallSiteCell.cells.get(1);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(
                        1, MethodHandles.lookup().findStatic(FeatureManager.class, "a", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective failures are turned into LinkageErrors so a cell only ever stores
                // that error type.
                cell = CallSiteCell.keep(1, null, CallSiteCell.failure(error));
            } catch (LinkageError error) {
                cell = CallSiteCell.keep(1, null, error);
            }
        }
        return (MethodHandle) cell.get();
    }

    private static MethodType bootstrapType() {
        // Must match a's parameter list exactly, or findStatic fails with NoSuchMethodException.
        Class<?>[] parameters = {MethodHandles.Lookup.class,String.class,MethodType.class,String.class,int.class,int.class,int.class};
        return MethodType.methodType(java.lang.invoke.CallSite.class, parameters);
    }

    private static MethodType stringSiteType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 2, same pattern as string0; its text follows the module name in the
     * duplicate-registration error.
     */
    private static String string1() {
        CallSiteCell cell = CallSiteCell.cells.get(2);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(2, CallSiteCell.site(stringBootstrap(),MethodHandles.lookup(),"_",stringSiteType(),"\u55ff\u55a1\u55b0\u55ea\u55a5\u5589\u5590\u55ce\u5595\u5585\u55fe\u55fb\u55f8\u55f0\u55cf\u55d7\u55cb\u55c7",7,6,15),null);
            } catch(LinkageError error) {
                cell = CallSiteCell.keep(2, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 3; its text precedes the module name in the duplicate-registration error.
     */
    private static String string2() {
        CallSiteCell cell = CallSiteCell.cells.get(3);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(3, CallSiteCell.site(stringBootstrap(),MethodHandles.lookup(),"_",stringSiteType(),"\u5590\u55bc\u55ff\u55b7\u5532\u55a8\u55be\u559a\u5592\u55d8",5,5,26),null);
            } catch(LinkageError error) {
                cell = CallSiteCell.keep(3, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 4; its text follows the display name in sync's missing-dependency warning.
     */
    private static String string3() {
        CallSiteCell cell = CallSiteCell.cells.get(4);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(4, CallSiteCell.site(stringBootstrap(),MethodHandles.lookup(),"_",stringSiteType(),"\u5651\u5602\u5618\u560a\u560d\u560a\u5607\u5645\u561e\u5606\u560c\u5672\u5632\u5630\u5628\u563a\u562b\u5622\u5626\u5622\u562b\u5622\u5657\u5611\u5651\u5653\u5619\u5656\u5657\u5645\u5643\u560b\u5670\u5674\u5676\u5673\u567d\u5676\u5678\u567e\u5666\u562e",3,2,16),null);
            } catch(LinkageError error) {
                cell = CallSiteCell.keep(4, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 5; its text precedes the display name in that warning.
     */
    private static String string4() {
        CallSiteCell cell = CallSiteCell.cells.get(5);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(5, CallSiteCell.site(stringBootstrap(),MethodHandles.lookup(),"_",stringSiteType(),"\u5476\u5468\u545d\u544e\u5478\u5451\u5447\u5440\u5463\u546a\u547e\u545e\u543e\u5454\u5479\u5432\u541a\u5408\u5441\u5404\u541b\u5408\u5419\u5402\u54b8\u546f\u5426\u542b\u547a\u5433\u54a1\u5432\u54d0\u54cd\u54c2\u5489",4,2,7),null);
            } catch(LinkageError error) {
                cell = CallSiteCell.keep(5, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 6; its text prefixes the cycle error thrown by canEnable.
     */
    private static String string5() {
        CallSiteCell cell = CallSiteCell.cells.get(6);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(6, CallSiteCell.site(stringBootstrap(),MethodHandles.lookup(),"_",stringSiteType(),"\u5585\u55a1\u55bb\u55ab\u55bb\u55bc\u55ba\u558c\u558a\u5585\u5592\u55d6\u559e\u55e9\u55f5\u55e9\u55e5\u55f9\u55fb\u55ed\u5584\u55cd\u55cb\u55c7\u55dd\u55de\u5536\u5526\u5528\u5530\u5576\u553e\u550d\u5546",5,4,8),null);
            } catch(LinkageError error) {
                cell = CallSiteCell.keep(6, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 7; its text follows the display name in enableModule's missing-hooks warning.
     */
    private static String string6() {
        CallSiteCell cell = CallSiteCell.cells.get(7);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(7, CallSiteCell.site(stringBootstrap(),MethodHandles.lookup(),"_",stringSiteType(),"\u5498\u54df\u54c5\u5483\u54e9\u54fd\u54ea\u54e8\u5497\u54cb\u5483\u54b0\u54b4\u54a2\u54aa\u541c\u5448\u5440\u543e\u5461\u5460\u5464\u541a\u5452\u5414\u543a\u5433\u5424\u5430\u55ce\u55c3\u55c9\u55f4\u55f6\u55ac",9,2,3),null);
            } catch(LinkageError error) {
                cell = CallSiteCell.keep(7, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 8; its text precedes the display name in that warning.
     */
    private static String string7() {
        CallSiteCell cell = CallSiteCell.cells.get(8);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(8, CallSiteCell.site(stringBootstrap(),MethodHandles.lookup(),"_",stringSiteType(),"\u54d6\u54c8\u54fd\u54ee\u54d9\u54f0\u54e6\u54e1\u54c1\u54c8\u54dc\u54fc\u549d\u54fc\u54d9\u5491\u54a0\u543a\u54a1\u54b4\u54b1\u54b6\u54f5",4,6,4),null);
            } catch(LinkageError error) {
                cell = CallSiteCell.keep(8, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 9; its text prefixes the display name in the successful-enable message.
     */
    private static String string8() {
        CallSiteCell cell = CallSiteCell.cells.get(9);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(9, CallSiteCell.site(stringBootstrap(),MethodHandles.lookup(),"_",stringSiteType(),"\u5696\u5682\u56a8\u5689\u56b3\u56e0\u56e9\u56dc\u56d5\u56d6\u563d\u560f\u5643\u5630\u56fd\u567c\u5650\u5647\u5657\u57ee\u57be\u5782\u5786\u57ed\u57e7\u57fe\u57c8\u57d5\u5771\u5775",14,1,18),null);
            } catch(LinkageError error) {
                cell = CallSiteCell.keep(9, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 10; its text sits between the display name and the exception message when enable fails.
     */
    private static String string9() {
        CallSiteCell cell = CallSiteCell.cells.get(10);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(10, CallSiteCell.site(stringBootstrap(),MethodHandles.lookup(),"_",stringSiteType(),"\u54f9\u54ed",14,4,9),null);
            } catch(LinkageError error) {
                cell = CallSiteCell.keep(10, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 11; its text opens the failed-enable message.
     */
    private static String string10() {
        CallSiteCell cell = CallSiteCell.cells.get(11);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(11, CallSiteCell.site(stringBootstrap(),MethodHandles.lookup(),"_",stringSiteType(),"\u57f8\u57e0\u57df\u57ca\u57ef\u57c0\u57dc\u57dd\u57df\u57d0\u57ce\u57e8\u579b\u57f7\u57d0\u579d\u57f0\u57e4\u57a7\u57f5\u57fe\u57ed\u57e0\u57ad\u57f2\u57f2\u57e3\u57fc\u57ed\u57f8\u57ed\u57bd\u5786\u578d\u57c7\u5788\u5718\u578d\u579a\u5781\u579c\u57d1",2,6,21),null);
            } catch(LinkageError error) {
                cell = CallSiteCell.keep(11, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 12; its text sits between the display name and the exception message when disable
     * fails.
     */
    private static String string11() {
        CallSiteCell cell = CallSiteCell.cells.get(12);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(12, CallSiteCell.site(stringBootstrap(),MethodHandles.lookup(),"_",stringSiteType(),"\u54f1\u54e2",9,1,13),null);
            } catch(LinkageError error) {
                cell = CallSiteCell.keep(12, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 13; its text opens the failed-disable warning.
     */
    private static String string12() {
        CallSiteCell cell = CallSiteCell.cells.get(13);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(13, CallSiteCell.site(stringBootstrap(),MethodHandles.lookup(),"_",stringSiteType(),"\u56c6\u56d9\u56ef\u56fd\u56cd\u56ed\u56f0\u56ce\u56d9\u56d1\u56d6\u56f7\u5681\u5699\u56a9\u56a4\u56a3\u56bb\u56e6\u56a7\u569d\u5686\u5693\u568c\u5690\u5688\u5668\u567a\u567e\u5669\u5665\u5627\u565a\u5656\u5615\u565d\u56d8\u5642\u5654\u5630\u5638\u5672",5,4,14),null);
            } catch(LinkageError error) {
                cell = CallSiteCell.keep(13, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 14; its text prefixes the closing message when neither completed nor failed was set.
     */
    private static String string13() {
        CallSiteCell cell = CallSiteCell.cells.get(14);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(14, CallSiteCell.site(stringBootstrap(),MethodHandles.lookup(),"_",stringSiteType(),"\u5737\u5725\u5704\u571b\u5708\u572d\u572f\u5724\u5740\u5745\u5745\u5769\u572c\u5749\u57ef\u5770\u5799\u5788\u5793\u57d4\u57a8\u57a1\u57af\u57b5\u57cf\u57d0\u57d5\u57c2\u57ed\u57e0\u57f3\u57ae\u564c",8,6,29),null);
            } catch(LinkageError error) {
                cell = CallSiteCell.keep(14, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 15; its text prefixes the closing message after a completed disable.
     */
    private static String string14() {
        CallSiteCell cell = CallSiteCell.cells.get(15);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(15, CallSiteCell.site(stringBootstrap(),MethodHandles.lookup(),"_",stringSiteType(),"\u540e\u5415\u542f\u5439\u5415\u5439\u5420\u5422\u5431\u543d\u5426\u5403\u5479\u5415\u54a8\u543e\u5431\u5429\u5429\u5467\u5424\u5424\u5431\u5422\u542f\u5439\u5427\u5439\u5429\u542d\u5425\u5471\u5457",1,4,4),null);
            } catch(LinkageError error) {
                cell = CallSiteCell.keep(15, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 16; its text prefixes the closing message after a failed disable hook.
     */
    private static String string15() {
        CallSiteCell cell = CallSiteCell.cells.get(16);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(16, CallSiteCell.site(stringBootstrap(),MethodHandles.lookup(),"_",stringSiteType(),"\u5527\u5534\u5516\u5508\u551c\u5538\u5539\u5533\u5558\u554c\u555f\u5542\u5530\u5544\u55f1\u559f\u5599\u5589\u55b1\u55f7\u55ac\u55a4\u55c9\u55d2\u55c7\u55e9\u55ff\u55f9\u55e1\u541d\u541d\u5451\u547d",9,5,13),null);
            } catch(LinkageError error) {
                cell = CallSiteCell.keep(16, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 17; its text sits between the display name and the exception message when reload fails.
     */
    private static String string16() {
        CallSiteCell cell = CallSiteCell.cells.get(17);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(17, CallSiteCell.site(stringBootstrap(),MethodHandles.lookup(),"_",stringSiteType(),"\u54cf\u54d0",5,4,18),null);
            } catch(LinkageError error) {
                cell = CallSiteCell.keep(17, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Slot 18, the last of the 19 slots; its text opens the reload-failure warning.
     */
    private static String string17() {
        CallSiteCell cell = CallSiteCell.cells.get(18);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(18, CallSiteCell.site(stringBootstrap(),MethodHandles.lookup(),"_",stringSiteType(),"\u54da\u54c3\u54ff\u54e7\u54c9\u54e7\u54e0\u54e4\u54f4\u54fa\u54e7\u54fc\u5484\u54e2\u54d8\u54df\u54dc\u54c2\u5495\u54c8\u54da\u54df\u54a0\u54b4\u54ad\u54a8\u54a2\u54b7\u54b9\u54f5\u54bd\u54b3\u54c5\u548b\u5410\u5488\u549c\u5486\u5498\u54d0",3,3,2),null);
            } catch(LinkageError error) {
                cell = CallSiteCell.keep(18, null, error);
            }
        }
        try {
            return (String) ((java.lang.invoke.CallSite) cell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Holds either a linked value or the LinkageError met while linking it; slot 1 holds the
     * bootstrap handle and slots 0 and 2 to 18 hold string call sites.
     */
    private static final class CallSiteCell {
        static final java.util.concurrent.atomic.AtomicReferenceArray<CallSiteCell> cells =
                new java.util.concurrent.atomic.AtomicReferenceArray<>(19);

        final Object value;
        final LinkageError error;

        CallSiteCell(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteCell keep(int index, Object value, LinkageError error) {
            // compareAndSet from null lets the first writer win. Threads that race may each build
            // a cell, but all of them return the stored one.
            cells.compareAndSet(index, null, new CallSiteCell(value, error));
            return cells.get(index);
        }

        Object get() {
            // A cached failure is rethrown on every access instead of retrying the link.
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Argument order is lookup, name, type, then the bootstrap's extra values, so arguments[2]
         * is the expected MethodType.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // Rejects a call site whose target type differs from the requested one, so the
                // later invokeExact cannot mismatch.
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                // Errors pass through as they are; any other Throwable is wrapped in
                // BootstrapMethodError, a LinkageError, so the callers' catch blocks cache it.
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

        /**
         * Maps a reflective exception to the matching linkage error. A LinkageError cause is
         * returned as is, and any type not matched below falls back to
         * IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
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
            // These message-only constructors leave the cause unset, so this single initCause call
            // succeeds.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * The unchecked cast is erased, so the throw rethrows any Throwable, checked ones
         * included, unchanged. The RuntimeException return type lets callers write throw pass(...)
         * so the compiler sees the path end.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
