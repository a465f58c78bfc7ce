package modules;

import java.util.Locale;
import java.util.Set;

/**
 * The plug-in's switchable modules, in the order FeatureManager enables them. Each is switched by
 * a boolean under "modules." in config.yml.
 */
public enum ModuleType {
    DISPLAY("Display"),
    ANIMATIONS("Animations"),
    TAGS("Tags"),
    PLACEHOLDER_API("PlaceholderAPI"),
    MINI_PLACEHOLDERS("MiniPlaceholders"),
    BEDROCK("Bedrock"),
    VANISH("Vanish"),
    TAB("TAB"),
    LUNAR_CLIENT("Lunar Client"),
    NETTY_INTERCEPTOR("Netty interceptor"),
    NAMETAG_SUPPRESSION("Nametag suppression");

    private final String displayName;

    ModuleType(String displayName) {
        this.displayName = displayName;
    }

    public String getConfigPath() {
        return "modules." + name().toLowerCase(Locale.ROOT).replace('_', '-');
    }

    public boolean isEnabledByDefault() {
        return true;
    }

    public Set<ModuleType> dependencies() {
        return Set.of();
    }

    public String displayName() {
        return displayName;
    }
}
