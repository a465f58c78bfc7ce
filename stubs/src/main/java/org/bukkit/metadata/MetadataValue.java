/* Stand-in for Bukkit's MetadataValue: a fixed value. */
package org.bukkit.metadata;

public final class MetadataValue {
    private final Object value;

    public MetadataValue(Object value) {
        this.value = value;
    }

    public Object value() {
        return value;
    }

    public boolean asBoolean() {
        if (value instanceof Boolean bool) return bool;
        if (value instanceof Number number) return number.intValue() != 0;
        return Boolean.parseBoolean(String.valueOf(value));
    }
}
