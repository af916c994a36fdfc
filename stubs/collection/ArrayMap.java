// Stand-in for androidx.collection.ArrayMap.
package collection;

import java.util.Objects;

public class ArrayMap<K, V> extends SimpleMap<K, V> {
    public boolean containsKey(Object key) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(keyAt(i), key)) return true;
        }
        return false;
    }
}
