// Stand-in for Room's TableInfo.Index (obfuscated name).
package I1;

import java.util.List;
import java.util.Objects;

public final class d {
    public final String name;
    public final boolean unique;
    public final List<String> columns;
    public final List<String> orders;

    public d(String name, boolean unique, List<String> columns, List<String> orders) {
        this.name = name;
        this.unique = unique;
        this.columns = columns;
        this.orders = orders;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof d)) return false;
        d index = (d) other;
        return unique == index.unique && name.equals(index.name) && columns.equals(index.columns) && orders.equals(index.orders);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, unique, columns, orders);
    }

    @Override
    public String toString() {
        return "Index{name='" + name + "', unique=" + unique + ", columns=" + columns + ", orders=" + orders + "}";
    }
}
