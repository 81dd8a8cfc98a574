// Stand-in host (not Forge): the one event bus, for Forge and mod-bus events alike.
package standin;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {
    private record Listener(EventPriority priority, Method method) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    /** Adds the static @SubscribeEvent methods of a subscriber class. */
    public void register(Class<?> subscriber) {
        for (Method method : subscriber.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe != null && Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 1) {
                listeners.add(new Listener(subscribe.priority(), method));
            }
        }
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    /** Calls, in priority order, each listener whose parameter the event is, until one cancels it; returns whether it was cancelled. */
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            if (event.isCanceled()) break;
            if (listener.method.getParameterTypes()[0].isInstance(event)) Game.invoke(listener.method, null, event);
        }
        return event.isCanceled();
    }
}
