/* Stand-in for the server's set-entity-data packet. */
package net.minecraft.network.protocol.game;

import java.util.List;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.SynchedEntityData.DataValue;

public record ClientboundSetEntityDataPacket(int id, List<DataValue<?>> packedItems) implements Packet {
    @Override
    public String toString() {
        return "entity-data id=" + id + packedItems.stream().map(item -> " " + item.name() + "=" + (item.value() instanceof Component text
                ? PlainTextComponentSerializer.plainText().serialize(text).replace("\n", "\\n") : item.value())).collect(Collectors.joining());
    }
}
