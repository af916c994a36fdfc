// Stand-in for androidx.lifecycle.LifecycleRegistry (obfuscated name): a(add), c(remove) observers, d(event) tells them.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class u_2 {
    private final LifecycleOwner owner;
    private final List<e_2> observers = new ArrayList<>();

    public u_2(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void a(e_2 observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    public void c(e_2 observer) {
        observers.remove(observer);
    }

    public void d(m_2 event) {
        for (e_2 observer : new ArrayList<>(observers)) observer.onStateChanged(owner, event);
    }
}
