// Stand-in for Guava's Lists.transform: a list mapped element by element.
package collect;

import functions.Mapper;

import java.util.ArrayList;
import java.util.List;

public final class ListViews {
    public static List transform(List items, Mapper mapper) {
        List result = new ArrayList(items.size());
        for (Object item : items) result.add(mapper.apply(item));
        return result;
    }
}
