/*
 * Opens the local SQLite database that holds the history table, creating that table from the
 * schema string in HistoryEvent on first use and rebuilding it from scratch whenever the schema
 * version rises.
 */
package it.qualebex.qualebex.core.localdatabase;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import it.qualebex.qualebex.core.localdatabase.models.HistoryEvent;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "cn_database";

    public DBHelper(Context context) {
        // Version 1; raising this number makes onUpgrade run on existing installs.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(HistoryEvent.CREATE_TABLE);
        } catch (SQLException e) {
            Log.d(getClass().getSimpleName(), String.format("Failed to exec SQL %s", e.getLocalizedMessage()));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DBHelper.class.getName(), "Dropping db table after app update");

        // Stored history is discarded here, not migrated.
        db.execSQL("DROP TABLE IF EXISTS " + HistoryEvent.TABLE_NAME);

        onCreate(db);
    }
}
