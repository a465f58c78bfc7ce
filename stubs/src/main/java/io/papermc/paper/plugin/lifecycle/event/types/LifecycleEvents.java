/* Stand-in for Paper's LifecycleEvents: only the command registration event. */
package io.papermc.paper.plugin.lifecycle.event.types;

import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager.RegistrarEvent;

public final class LifecycleEvents {
    /** Stand-in for Paper's LifecycleEventType. */
    public record Type<E>(String name) {
    }

    public static final Type<RegistrarEvent<Commands>> COMMANDS = new Type<>("commands");

    private LifecycleEvents() {
    }
}
