// Stand-in for androidx.sqlite.db.SupportSQLiteDatabase (obfuscated name) over a framework SQLiteDatabase.
package L1;

import android.database.sqlite.SQLiteDatabase;

public class c_2 {
    public final SQLiteDatabase db;

    public c_2(SQLiteDatabase db) {
        this.db = db;
    }

    // execSQL
    public void f(String sql) {
        db.execSQL(sql);
    }
}
