/* Stand-in for the server's SynchedEntityData: one data item per slot id. */
package net.minecraft.network.syncher;

import java.util.Arrays;

public final class SynchedEntityData {
    private DataItem<?>[] itemsById = new DataItem<?>[0];

    public synchronized void set(int id, String name, Object value) {
        if (id >= itemsById.length) itemsById = Arrays.copyOf(itemsById, id + 1);
        itemsById[id] = new DataItem<>(new DataValue<>(id, name, value));
    }

    /** Stand-in for the server's DataItem. */
    public record DataItem<T>(DataValue<T> value) {
    }

    /** Stand-in for the server's DataValue. */
    public record DataValue<T>(int id, String name, T value) {
    }
}
