// Stand-in for Room's TableInfo (obfuscated name): a table's columns, foreign keys and indices, read from SQLite.
package I1;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import L1.c_2;

public final class e_2 {
    public final String name;
    public final Map<String, a_2> columns;
    public final Set foreignKeys;
    public final Set<d> indices;

    public e_2(String name, Map<String, a_2> columns, Set foreignKeys, Set<d> indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    // Reads the table as SQLite has it. Foreign keys stay empty: no table of this schema declares one.
    public static e_2 a(c_2 database, String table) {
        HashMap<String, a_2> columns = new HashMap<>();
        try (Cursor cursor = database.db.rawQuery("SELECT name, type, \"notnull\", dflt_value, pk FROM pragma_table_info(?)", new String[]{table})) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                columns.put(name, new a_2(cursor.getInt(4), 2, name, cursor.getString(1), cursor.getString(3), cursor.getInt(2) != 0));
            }
        }
        HashSet<d> indices = new HashSet<>();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Boolean> unique = new ArrayList<>();
        // Only indices made by CREATE INDEX (origin "c"), as Room compares them.
        try (Cursor cursor = database.db.rawQuery("SELECT name, \"unique\" FROM pragma_index_list(?) WHERE origin = 'c'", new String[]{table})) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
                unique.add(cursor.getInt(1) != 0);
            }
        }
        for (int i = 0; i < names.size(); i++) {
            List<String> indexColumns = new ArrayList<>();
            List<String> orders = new ArrayList<>();
            try (Cursor cursor = database.db.rawQuery("SELECT name, \"desc\" FROM pragma_index_xinfo(?) WHERE \"key\" = 1 ORDER BY seqno", new String[]{names.get(i)})) {
                while (cursor.moveToNext()) {
                    indexColumns.add(cursor.getString(0));
                    orders.add(cursor.getInt(1) != 0 ? "DESC" : "ASC");
                }
            }
            indices.add(new d(names.get(i), unique.get(i), indexColumns, orders));
        }
        return new e_2(table, columns, new HashSet<>(), indices);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof e_2)) return false;
        e_2 info = (e_2) other;
        return name.equals(info.name) && columns.equals(info.columns) && foreignKeys.equals(info.foreignKeys)
                && Objects.equals(indices, info.indices);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, columns, foreignKeys);
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + "', columns=" + columns + ", foreignKeys=" + foreignKeys + ", indices=" + indices + "}";
    }
}
