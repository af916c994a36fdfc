// Stand-in for androidx.lifecycle.LifecycleEventObserver (obfuscated name): told each lifecycle event.
package androidx.lifecycle;

public interface e_2 {
    void onStateChanged(LifecycleOwner source, m_2 event);
}
