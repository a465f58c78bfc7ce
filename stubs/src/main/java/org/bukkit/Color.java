/* Stand-in for Bukkit's Color: an ARGB value. */
package org.bukkit;

public final class Color {
    private final int argb;

    private Color(int argb) {
        this.argb = argb;
    }

    public static Color fromARGB(int alpha, int red, int green, int blue) {
        for (int channel : new int[]{alpha, red, green, blue}) {
            if (channel < 0 || channel > 255) throw new IllegalArgumentException("channel out of range: " + channel);
        }
        return new Color(alpha << 24 | red << 16 | green << 8 | blue);
    }

    public int asARGB() {
        return argb;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Color color && color.argb == argb;
    }

    @Override
    public int hashCode() {
        return argb;
    }

    @Override
    public String toString() {
        return String.format("#%08X", argb);
    }
}
