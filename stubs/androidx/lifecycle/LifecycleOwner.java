// Stand-in for androidx.lifecycle.LifecycleOwner: something with a lifecycle (activity, fragment).
package androidx.lifecycle;

public interface LifecycleOwner {
}
