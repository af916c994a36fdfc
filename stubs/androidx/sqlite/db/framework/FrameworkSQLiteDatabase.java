// Stand-in for androidx.sqlite.db.framework.FrameworkSQLiteDatabase: SupportSQLiteDatabase over a framework SQLiteDatabase.
package androidx.sqlite.db.framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class FrameworkSQLiteDatabase implements SupportSQLiteDatabase {
    private final SQLiteDatabase delegate;

    public FrameworkSQLiteDatabase(SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execSQL(String sql) {
        delegate.execSQL(sql);
    }

    @Override
    public Cursor query(String query, Object[] bindArgs) {
        // Binds every argument as text, and null as "null"; the library binds typed values and
        // NULL.
        String[] args = new String[bindArgs.length];
        for (int i = 0; i < bindArgs.length; i++) args[i] = String.valueOf(bindArgs[i]);
        return delegate.rawQuery(query, args);
    }
}
