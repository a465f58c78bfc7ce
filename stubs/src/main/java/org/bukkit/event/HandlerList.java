/* Stand-in for Bukkit's HandlerList: every registered handler method, called by priority. */
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class HandlerList {
    private record Handler(Listener listener, Method method, EventHandler options) {
    }

    private static final List<Handler> HANDLERS = new ArrayList<>();

    private HandlerList() {
    }

    public static synchronized void register(Listener listener) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler options = method.getAnnotation(EventHandler.class);
            if (options != null && method.getParameterCount() == 1) HANDLERS.add(new Handler(listener, method, options));
        }
    }

    public static synchronized void unregisterAll(Listener listener) {
        HANDLERS.removeIf(handler -> handler.listener() == listener);
    }

    public static synchronized void unregisterAll() {
        HANDLERS.clear();
    }

    public static void call(Event event) {
        List<Handler> handlers;
        synchronized (HandlerList.class) {
            handlers = new ArrayList<>(HANDLERS);
        }
        handlers.sort(Comparator.comparing(handler -> handler.options().priority()));
        for (Handler handler : handlers) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            if (handler.options().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.listener().getClass().getName());
                e.getCause().printStackTrace();
            }
        }
    }
}
