package packet;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;

/**
 * The plug-in's bridge to the server internals, reached by reflection on Paper's Mojang-mapped
 * classes: a client-side TextDisplay entity and the packets that show, update, bind and remove it.
 */
public final class DisplayNms {

    private static volatile boolean ready;

    private static Constructor<?> textDisplayConstructor;
    private static Object textDisplayType;
    private static Object zeroVelocity;
    private static Method getId;
    private static Method setUuid;
    private static Method setPos;
    private static Method getBukkitEntity;
    private static Method getEntityData;
    private static Field itemsById;
    private static Method dataItemValue;
    private static Constructor<?> addEntityPacket;
    private static Constructor<?> entityDataPacket;
    private static Constructor<?> removeEntitiesPacket;
    private static Constructor<?> passengersPacket;
    private static Constructor<?> byteBuf;
    private static Method writeVarInt;
    private static Method writeVarIntArray;
    private static Class<?> passengersClass;
    private static Method getVehicle;
    private static Method getPassengers;
    private static Field playerConnection;
    private static Method send;

    private DisplayNms() {
    }

    public static synchronized void initialize(Logger logger) {
        if (ready) return;
        try {
            Class<?> entityType = Class.forName("net.minecraft.world.entity.EntityType");
            Class<?> level = Class.forName("net.minecraft.world.level.Level");
            Class<?> entity = Class.forName("net.minecraft.world.entity.Entity");
            Class<?> textDisplay = Class.forName("net.minecraft.world.entity.Display$TextDisplay");
            Class<?> vec3 = Class.forName("net.minecraft.world.phys.Vec3");
            Class<?> entityData = Class.forName("net.minecraft.network.syncher.SynchedEntityData");
            Class<?> dataItem = Class.forName("net.minecraft.network.syncher.SynchedEntityData$DataItem");
            Class<?> friendlyByteBuf = Class.forName("net.minecraft.network.FriendlyByteBuf");
            String packets = "net.minecraft.network.protocol.game.";

            textDisplayConstructor = textDisplay.getConstructor(entityType, level);
            textDisplayType = entityType.getField("TEXT_DISPLAY").get(null);
            zeroVelocity = vec3.getField("ZERO").get(null);
            getId = entity.getMethod("getId");
            setUuid = entity.getMethod("setUUID", UUID.class);
            setPos = entity.getMethod("setPos", double.class, double.class, double.class);
            getBukkitEntity = entity.getMethod("getBukkitEntity");
            getEntityData = entity.getMethod("getEntityData");
            itemsById = entityData.getDeclaredField("itemsById");
            itemsById.setAccessible(true);
            dataItemValue = dataItem.getMethod("value");
            dataItemValue.setAccessible(true);

            addEntityPacket = Class.forName(packets + "ClientboundAddEntityPacket").getConstructor(
                    int.class, UUID.class, double.class, double.class, double.class, float.class, float.class,
                    entityType, int.class, vec3, double.class);
            entityDataPacket = Class.forName(packets + "ClientboundSetEntityDataPacket").getConstructor(int.class, List.class);
            removeEntitiesPacket = Class.forName(packets + "ClientboundRemoveEntitiesPacket").getConstructor(int[].class);
            passengersClass = Class.forName(packets + "ClientboundSetPassengersPacket");
            passengersPacket = passengersClass.getDeclaredConstructor(friendlyByteBuf);
            passengersPacket.setAccessible(true);
            getVehicle = passengersClass.getMethod("getVehicle");
            getPassengers = passengersClass.getMethod("getPassengers");
            byteBuf = friendlyByteBuf.getConstructor(io.netty.buffer.ByteBuf.class);
            writeVarInt = friendlyByteBuf.getMethod("writeVarInt", int.class);
            writeVarIntArray = friendlyByteBuf.getMethod("writeVarIntArray", int[].class);
            playerConnection = Class.forName("net.minecraft.server.level.ServerPlayer").getField("connection");
            send = Class.forName("net.minecraft.server.network.ServerGamePacketListenerImpl")
                    .getMethod("send", Class.forName("net.minecraft.network.protocol.Packet"));
            ready = true;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            logger.log(Level.SEVERE, "Server internals not found: " + e, e);
        }
    }

    public static boolean isReady() {
        return ready;
    }

    /** Creates a TextDisplay entity in the world's server level; it is never added to the world. */
    public static Object newTextDisplay(World world) throws ReflectiveOperationException {
        Object handle = world.getClass().getMethod("getHandle").invoke(world);
        return textDisplayConstructor.newInstance(textDisplayType, handle);
    }

    public static int getEntityId(Object entity) throws ReflectiveOperationException {
        return (int) getId.invoke(entity);
    }

    public static void setUniqueId(Object entity, UUID uuid) throws ReflectiveOperationException {
        setUuid.invoke(entity, uuid);
    }

    public static void setPosition(Object entity, double x, double y, double z) throws ReflectiveOperationException {
        setPos.invoke(entity, x, y, z);
    }

    public static TextDisplay asTextDisplay(Object entity) throws ReflectiveOperationException {
        return (TextDisplay) getBukkitEntity.invoke(entity);
    }

    public static Object newAddEntityPacket(int id, UUID uuid, double x, double y, double z) throws ReflectiveOperationException {
        return addEntityPacket.newInstance(id, uuid, x, y, z, 0f, 0f, textDisplayType, 0, zeroVelocity, 0d);
    }

    /** The set-entity-data packet with every data value of the entity, as new viewers need it. */
    public static Object newEntityDataPacket(int id, Object entity) throws ReflectiveOperationException {
        List<Object> values = new ArrayList<>();
        for (Object item : (Object[]) itemsById.get(getEntityData.invoke(entity))) {
            if (item != null) values.add(dataItemValue.invoke(item));
        }
        return entityDataPacket.newInstance(id, values);
    }

    public static Object newRemoveEntitiesPacket(int id) throws ReflectiveOperationException {
        return removeEntitiesPacket.newInstance((Object) new int[]{id});
    }

    public static Object newPassengersPacket(int vehicleId, int[] passengerIds) throws ReflectiveOperationException {
        Object buffer = byteBuf.newInstance(Unpooled.buffer());
        writeVarInt.invoke(buffer, vehicleId);
        writeVarIntArray.invoke(buffer, (Object) passengerIds);
        return passengersPacket.newInstance(buffer);
    }

    public static boolean isPassengersPacket(Object packet) {
        return ready && passengersClass.isInstance(packet);
    }

    public static int getVehicleId(Object packet) throws ReflectiveOperationException {
        return (int) getVehicle.invoke(packet);
    }

    public static int[] getPassengerIds(Object packet) throws ReflectiveOperationException {
        return (int[]) getPassengers.invoke(packet);
    }

    public static boolean sendPacket(Player player, Object packet) {
        try {
            send.invoke(connection(player), packet);
            return true;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return false;
        }
    }

    /** The player's netty channel, or null when it cannot be read. */
    public static Channel getChannel(Player player) {
        try {
            Object network = field(connection(player), "connection");
            return (Channel) field(network, "channel");
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return null;
        }
    }

    private static Object connection(Player player) throws ReflectiveOperationException {
        return playerConnection.get(player.getClass().getMethod("getHandle").invoke(player));
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
