// Stand-in for androidx.core ActivityRecreator: the framework fields and method it relaunches an activity through (null when absent).
package app.compat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ActivityRecreator {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Class<?> activityClass = find("android.app.ActivityThread");
    public static final Field tokenMap = field(Activity.class, "mToken");
    public static final Field threadMap = field(Activity.class, "mMainThread");
    public static final Method activitiesField = method("performStopActivity", 3);
    public static final Method recordsField = method("performStopActivity", 2);
    public static final Method relaunch = android.os.Build.VERSION.SDK_INT == 26 || android.os.Build.VERSION.SDK_INT == 27
            ? method("requestRelaunchActivity", 9) : null;

    public static Class<?> find(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable error) {
            return null;
        }
    }

    public static Field field(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable error) {
            return null;
        }
    }

    /** The ActivityThread method of that name and parameter count, accessible, or null. */
    public static Method method(String name, int parameters) {
        if (activityClass == null) return null;
        // Matches on name and parameter count only and takes the first such method; the library
        // asks for exact parameter types.
        for (Method method : activityClass.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == parameters) {
                method.setAccessible(true);
                return method;
            }
        }
        return null;
    }
}
