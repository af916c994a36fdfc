/*
 * Checks Task.createAllTables and Task.validateSchema on the app database and on an in-memory
 * database. The test verifies that creating the schema twice keeps a single identity row. It also
 * verifies that validation reports the first mismatched table, moving on to the next table once
 * that one is repaired.
 */
package app.shim;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import com.tornerix.android.tv.db.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app database's tables as Task.createAllTables makes them, and Task.validateSchema's check of them. */
@RunWith(RobolectricTestRunner.class)
public class TaskSchemaTest {
    @Test
    public void createdSchemaValidatesAndRerunKeepsOneIdentity() {
        // Clearing the singleton makes AppDatabase.get build a fresh database.
        AppDatabase.instance = null;
        SQLiteDatabase db = AppDatabase.get().getWritableDatabase();
        SupportSQLiteDatabase support = new FrameworkSQLiteDatabase(db);
        // The schema the app database creates already validates.
        assertTrue(Task.validateSchema(support).isValid);
        // Running createAllTables again is harmless: room_master_table still holds one identity
        // row, with the fixed hash below.
        Task.createAllTables(support);
        try (Cursor cursor = db.rawQuery("SELECT identity_hash FROM room_master_table", null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("37f3e389d660e69de7dc209d06a2781e", cursor.getString(0));
        }
    }

    @Test
    public void schemaMismatchNamesFirstBadTable() {
        // A null path gives an in-memory database, separate from the app database.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        SupportSQLiteDatabase support = new FrameworkSQLiteDatabase(db);
        Task.createAllTables(support);
        // Two mismatches are made: the Device index is dropped, and History is recreated with only
        // a key column.
        db.execSQL("DROP INDEX index_Device_uuid_name");
        db.execSQL("DROP TABLE History");
        db.execSQL("CREATE TABLE History (`key` TEXT NOT NULL, PRIMARY KEY(`key`))");
        RoomOpenHelper.ValidationResult result = Task.validateSchema(support);
        assertFalse(result.isValid);
        // Validation stops at the first bad table, and here that is Device.
        assertTrue(result.expectedFoundMsg, result.expectedFoundMsg.startsWith("Device(com.tornerix.android.tv.bean.Device)."));
        // Restoring the index moves the reported mismatch on to History.
        db.execSQL("CREATE UNIQUE INDEX `index_Device_uuid_name` ON `Device` (`uuid`, `name`)");
        assertTrue(Task.validateSchema(support).expectedFoundMsg.startsWith("History("));
        db.close();
    }
}
