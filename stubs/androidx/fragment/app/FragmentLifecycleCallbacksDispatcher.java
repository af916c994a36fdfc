// Stand-in for androidx.fragment.app.FragmentLifecycleCallbacksDispatcher: its FragmentLifecycleCallbacksHolder, where a is the callback and b whether it also hears child fragments.
package androidx.fragment.app;

import adapter.BindingTask;

public final class FragmentLifecycleCallbacksDispatcher {
    public static final class FragmentLifecycleCallbacksHolder {
        public BindingTask a;
        public boolean b;
    }
}
