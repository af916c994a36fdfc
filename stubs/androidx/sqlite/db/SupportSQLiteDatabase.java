// Stand-in for androidx.sqlite.db.SupportSQLiteDatabase: execSQL and a query with bind arguments.
package androidx.sqlite.db;

import android.database.Cursor;

public interface SupportSQLiteDatabase {
    void execSQL(String sql);

    Cursor query(String query, Object[] bindArgs);
}
