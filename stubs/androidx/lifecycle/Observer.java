// Stand-in for androidx.lifecycle.Observer: told each new LiveData value.
package androidx.lifecycle;

public interface Observer {
    void onChanged(Object value);
}
