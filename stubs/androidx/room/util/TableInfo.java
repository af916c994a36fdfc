// Stand-in for Room's TableInfo with its Column and Index: a table's columns, foreign keys and indices, read from SQLite.
package androidx.room.util;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class TableInfo {
    /** A column as an entity declares it. */
    public static final int CREATED_FROM_ENTITY = 1;
    /** A column as read from the database. */
    public static final int CREATED_FROM_DATABASE = 2;

    public final String name;
    public final Map<String, Column> columns;
    public final Set foreignKeys;
    public final Set<Index> indices;

    public TableInfo(String name, Map<String, Column> columns, Set foreignKeys, Set<Index> indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    // Reads the table as SQLite has it. Foreign keys stay empty: no table of this schema declares one.
    public static TableInfo read(SupportSQLiteDatabase database, String tableName) {
        HashMap<String, Column> columns = new HashMap<>();
        try (Cursor cursor = database.query("SELECT name, type, \"notnull\", dflt_value, pk FROM pragma_table_info(?)", new Object[]{tableName})) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                columns.put(name, new Column(name, cursor.getString(1), cursor.getInt(2) != 0, cursor.getInt(4), cursor.getString(3), CREATED_FROM_DATABASE));
            }
        }
        HashSet<Index> indices = new HashSet<>();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Boolean> unique = new ArrayList<>();
        // Only indices made by CREATE INDEX (origin "c"), as Room compares them.
        try (Cursor cursor = database.query("SELECT name, \"unique\" FROM pragma_index_list(?) WHERE origin = 'c'", new Object[]{tableName})) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
                unique.add(cursor.getInt(1) != 0);
            }
        }
        for (int i = 0; i < names.size(); i++) {
            List<String> indexColumns = new ArrayList<>();
            List<String> orders = new ArrayList<>();
            try (Cursor cursor = database.query("SELECT name, \"desc\" FROM pragma_index_xinfo(?) WHERE \"key\" = 1 ORDER BY seqno", new Object[]{names.get(i)})) {
                while (cursor.moveToNext()) {
                    indexColumns.add(cursor.getString(0));
                    orders.add(cursor.getInt(1) != 0 ? "DESC" : "ASC");
                }
            }
            indices.add(new Index(names.get(i), unique.get(i), indexColumns, orders));
        }
        return new TableInfo(tableName, columns, new HashSet<>(), indices);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TableInfo)) return false;
        TableInfo info = (TableInfo) other;
        // A null index set on either side makes two tables unequal here, while Room treats a
        // missing index set as a match.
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

    public static final class Column {
        public final String name;
        public final String type;
        public final boolean notNull;
        public final int primaryKeyPosition;
        public final String defaultValue;
        public final int createdFrom;

        public Column(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue, int createdFrom) {
            this.name = name;
            this.type = type == null ? "" : type.toUpperCase(Locale.US);
            this.notNull = notNull;
            this.primaryKeyPosition = primaryKeyPosition;
            this.defaultValue = defaultValue;
            this.createdFrom = createdFrom;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Column)) return false;
            Column column = (Column) other;
            // Compares the raw uppercased type and the default value exactly; Room compares type
            // affinity, so VARCHAR matches TEXT, and weighs defaults by createdFrom.
            return primaryKeyPosition == column.primaryKeyPosition && notNull == column.notNull && name.equals(column.name)
                    && type.equals(column.type) && Objects.equals(defaultValue, column.defaultValue);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, type, notNull, primaryKeyPosition);
        }

        @Override
        public String toString() {
            return "Column{name='" + name + "', type='" + type + "', notNull=" + notNull + ", primaryKeyPosition=" + primaryKeyPosition + ", defaultValue='" + defaultValue + "'}";
        }
    }

    public static final class Index {
        public final String name;
        public final boolean unique;
        public final List<String> columns;
        public final List<String> orders;

        public Index(String name, boolean unique, List<String> columns, List<String> orders) {
            this.name = name;
            this.unique = unique;
            this.columns = columns;
            this.orders = orders;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Index)) return false;
            Index index = (Index) other;
            // Names must match exactly here; Room lets any two names with its generated "index_"
            // prefix match.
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
}
