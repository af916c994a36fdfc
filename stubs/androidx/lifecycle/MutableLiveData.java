// Stand-in for androidx.lifecycle.MutableLiveData: postValue hands the value to observers on the main thread.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MutableLiveData {
    private final List<Observer> observers = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void observe(LifecycleOwner owner, Observer observer) {
        observers.add(observer);
    }

    public void postValue(Object value) {
        main.post(() -> {
            for (Observer observer : new ArrayList<>(observers)) observer.onChanged(value);
        });
    }
}
