// Stand-in for androidx.lifecycle.LifecycleRegistry: keeps observers and tells them each lifecycle event.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private final List<LifecycleObserver> observers = new ArrayList<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner provider) {
        this.owner = provider;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        // New observers get no catch-up events for the current state, unlike the library.
        if (!observers.contains(observer)) observers.add(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        state = event.getTargetState();
        for (LifecycleObserver observer : new ArrayList<>(observers)) ((LifecycleEventObserver) observer).onStateChanged(owner, event);
    }
}
