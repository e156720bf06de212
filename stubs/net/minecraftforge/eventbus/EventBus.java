// Stand-in for Forge 1.20.1 (written from otherworld's calls).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    private record Listener(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> type,
                            Consumer<Event> call, Set<Class<?>> notFor, long seq) {}

    private final String name;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private long seq;

    public EventBus(String name) { this.name = name; }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        int found = 0;
        for (Class<?> c = cls; c != null && c != Object.class; c = statics ? null : c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                    throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take one Event");
                m.setAccessible(true);
                Object receiver = statics ? null : target;
                add(target, sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], e -> invoke(m, receiver, e));
                found++;
            }
        }
        // Forge's bus throws IllegalArgumentException when register finds no @SubscribeEvent
        // methods; this stub only prints a warning and returns.
        if (found == 0) System.err.println("[" + name + "] " + cls.getName() + " has no " + (statics ? "static" : "instance") + " @SubscribeEvent methods");
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            Throwable t = ex.getCause();
            if (t instanceof RuntimeException r) throw r;
            if (t instanceof Error err) throw err;
            throw new RuntimeException(t);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void unregister(Object target) { listeners.removeIf(l -> l.owner == target); }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) { addListener(EventPriority.NORMAL, consumer); }

    /** The event type of a bare lambda is learned on dispatch: a cast failure inside the lambda's own bridge means "not this type". */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        // Forge works out a lambda's event type when it is added and refuses one it cannot type;
        // here the listener is tried on each posted event until its cast fails.
        add(consumer, priority, false, null, (Consumer<Event>) consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
        add(consumer, priority, receiveCanceled, eventType, (Consumer<Event>) consumer);
    }

    private synchronized void add(Object owner, EventPriority p, boolean rc, Class<?> type, Consumer<Event> call) {
        listeners.add(new Listener(owner, p, rc, type, call, Collections.synchronizedSet(new HashSet<>()), seq++));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> order = new ArrayList<>(listeners);
        order.sort(Comparator.comparing(Listener::priority).thenComparingLong(Listener::seq));
        for (Listener l : order) {
            if (l.type != null ? !l.type.isInstance(event) : l.notFor.contains(event.getClass())) continue;
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.type != null) { l.call.accept(event); continue; }
            try {
                l.call.accept(event);
            } catch (ClassCastException cce) {
                StackTraceElement[] st = cce.getStackTrace();
                if (st.length > 0 && !st[0].getClassName().equals(EventBus.class.getName()) && !st[0].getClassName().contains("$$Lambda")) throw cce;
                l.notFor.add(event.getClass());
            }
        }
        return event.isCanceled();
    }


    @Override
    public String toString() { return "EventBus[" + name + ", " + listeners.size() + " listeners]"; }
}
