// Stand-in for androidx.collection.SimpleArrayMap: an insertion-ordered array map with index access.
package collection;

import java.util.ArrayList;
import java.util.Objects;

public class SimpleMap<K, V> {
    private final ArrayList<K> keys = new ArrayList<>();
    private final ArrayList<V> values = new ArrayList<>();
    public int size;

    public V put(K key, V value) {
        int i = keys.indexOf(key);
        if (i >= 0) return values.set(i, value);
        keys.add(key);
        values.add(value);
        size = keys.size();
        return null;
    }

    public K keyAt(int index) {
        return keys.get(index);
    }

    public V valueAt(int index) {
        return values.get(index);
    }

    public V getOrDefault(Object key, V defaultValue) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(keys.get(i), key)) return values.get(i);
        }
        return defaultValue;
    }
}
