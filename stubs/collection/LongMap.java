// Stand-in for androidx.collection.LongSparseArray.
package collection;

public final class LongMap<V> {
}
