/* Stand-in for Paper's LifecycleEventManager: handlers that the server runs after enabling. */
package io.papermc.paper.plugin.lifecycle.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

public final class LifecycleEventManager {
    /** Stand-in for Paper's registrar events. */
    public interface RegistrarEvent<R> {
        R registrar();
    }

    private record Registration<E>(LifecycleEvents.Type<E> type, Consumer<? super E> handler) {
    }

    private final List<Registration<?>> registrations = new ArrayList<>();

    public <E> void registerEventHandler(LifecycleEvents.Type<E> type, Consumer<? super E> handler) {
        registrations.add(new Registration<>(type, handler));
    }

    @SuppressWarnings("unchecked")
    public <E> void fire(LifecycleEvents.Type<E> type, E event) {
        for (Registration<?> registration : registrations) {
            if (registration.type() == type) ((Consumer<? super E>) registration.handler()).accept(event);
        }
    }
}
