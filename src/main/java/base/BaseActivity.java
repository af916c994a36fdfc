/*
 * Subclasses supply a binding and may override the hooks. onCreate sets the light status bar flag
 * when asked, then sets the binding's root as the content. It then calls bindListeners and
 * initView, and registers with EventBus last. onDestroy unregisters when registered, and
 * onBackPressed leaves through exitApp for required screens.
 */
package base;

import android.os.Bundle;
import android.view.View;

import androidx.viewbinding.ViewBinding;
import compat.HostActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/** Base screen: shows the binding's root, runs the setup hooks and joins the EventBus when it subscribes. */
public abstract class BaseActivity extends HostActivity {

    public abstract ViewBinding createBinding();

    public boolean isRequired() {
        return false;
    }

    public boolean isLightTheme() {
        return false;
    }

    public void bindListeners() {
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void exitApp() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isLightTheme()) getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        ViewBinding binding = createBinding();
        // A null binding skips setContentView.
        if (binding != null) setContentView(binding.getRoot());
        bindListeners();
        initView(savedInstanceState);
        // Registration happens only when a @Subscribe method exists, because EventBus rejects a
        // subscriber class without one.
        if (hasSubscribers()) EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        // A screen the app cannot go on without leaves the app instead of going back.
        if (isRequired()) exitApp();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The check comes first so that screens which never registered do not call unregister on
        // an unknown subscriber.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private boolean hasSubscribers() {
        // Walks from the runtime class up to BaseActivity, leaving BaseActivity out, and checks
        // each level's declared methods. Subscriber methods in intermediate subclasses therefore
        // count too.
        for (Class<?> type = getClass(); type != BaseActivity.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) if (method.isAnnotationPresent(Subscribe.class)) return true;
        }
        return false;
    }
}
