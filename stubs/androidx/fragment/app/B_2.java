// Stand-in for FragmentLifecycleCallbacksDispatcher.FragmentLifecycleCallbacksHolder (obfuscated name).
package androidx.fragment.app;

import adapter.BindingTask;

public final class B_2 {
    public BindingTask a;
    public boolean b;
}
