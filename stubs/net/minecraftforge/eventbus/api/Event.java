// Stand-in for Forge 1.20.1 (written from otherworld's calls).
package net.minecraftforge.eventbus.api;

/**
 * Lacks the getResult and setResult of Forge's Event.
 */
public class Event {
    private boolean canceled;

    public Event() {}

    public boolean isCancelable() { return getClass().isAnnotationPresent(Cancelable.class); }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("Event " + getClass().getName() + " is not cancelable");
        canceled = cancel;
    }
}
