/*
 * Queues user history events in a local SQLite "history" table and uploads them in batches of at
 * most 100. saveEvent inserts one row. sendHistory needs a token from getToken; with one it calls
 * uploadPendingHistory, and without one it reports success at once and leaves the rows queued.
 * Each upload reads a batch, sends it as JSON, and on success deletes exactly those rows. It
 * repeats with the same token while a full batch leaves rows behind. Every method opens and closes
 * its own database handle.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.annotation.Nullable;

import app.callbacks2.HistoryListener;

import it.qualebex.qualebex.core.localdatabase.DBHelper;
import it.qualebex.qualebex.core.localdatabase.models.HistoryEvent;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryCtrl extends UICtrl {
    public DBHelper dbHelper;

    public HistoryCtrl(VolleyUi view) {
        super(view);
        dbHelper = new DBHelper(view.getContext());
    }

    /**
     * Static so it can run without a controller; the statement removes every queued row, sent or
     * not.
     */
    public static void clearHistory(Context ctx) {
        DBHelper db = new DBHelper(ctx);
        SQLiteDatabase writableDatabase = db.getWritableDatabase();
        writableDatabase.execSQL("delete from history");
        writableDatabase.close();
    }

    public void saveEvent(HistoryEvent event) {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        writableDatabase.insert("history", null, event.toDbRow());
        writableDatabase.close();
    }

    public void sendHistory(@Nullable ParsedResponse<Void> completion) {
        String token = getToken();
        if (token != null) {
            uploadPendingHistory(token, completion);
        } else {
            // With no token nothing is uploaded, yet the completion still gets onSuccess.
            if (completion != null) completion.onSuccess(null);
        }
    }

    public final void uploadPendingHistory(final String token, @Nullable final ParsedResponse<Void> completion) {
        final List<HistoryEvent> eventList = new ArrayList<>();
        SQLiteDatabase readDatabase = dbHelper.getReadableDatabase();

        // The rows are sorted by the HistoryEvent id column, and the limit string "100" caps one
        // batch at 100 rows.
        Cursor c = readDatabase.query("history", HistoryEvent.COLUMNS, null, null, null, null, HistoryEvent.getIdName(), Integer.toString(100));
        c.moveToFirst();
        // On an empty table moveToFirst finds no row, and the count check keeps the do/while from
        // reading one.
        if (c.getCount() != 0) {
            do {
                try {
                    eventList.add(new HistoryEvent(c));
                } catch (JSONException e) {
                    // A row that fails to parse is only logged. It is not in eventList, so the
                    // delete after upload never touches it and it stays in the table.
                    Log.d(getClass().getSimpleName(), String.format("Failed to add 'History event' %s", e.getLocalizedMessage()));
                }
            } while (c.moveToNext());
        }
        readDatabase.close();

        ParsedResponse<Void> uploadCompletion = new ParsedResponse<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // upload succeeded
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The clause joins each sent event's own condition with OR, for example "c1 OR c2
                // OR c3" for three events.
                String whereConditions = "";
                for (int i = 0; i < eventList.size(); i++) {
                    whereConditions = whereConditions + eventList.get(i).getWhereContition();
                    if (i != eventList.size() - 1) whereConditions += " OR ";
                }
                // With no events there is nothing to delete, and an empty where clause would match
                // every row, so the delete is skipped.
                if (!whereConditions.isEmpty()) db.delete("history", whereConditions, null);
                db.close();
                // if the number is equal, there could be more
                if (eventList.size() == 100) {
                    // upload again
                    SQLiteDatabase countDb = dbHelper.getReadableDatabase();

                    // A batch of exactly 100 may be the last one, so the remaining rows are
                    // counted before recursing; a count of 0 ends with success instead of an empty
                    // upload.
                    Cursor countCursor = countDb.rawQuery("select count(*) from history", null);
                    countCursor.moveToFirst();
                    int count = countCursor.getInt(0);
                    countCursor.close();
                    if (count != 0) {
                        uploadPendingHistory(token, completion);
                    } else {
                        if (completion != null) completion.onSuccess(null);
                    }
                } else {
                    if (completion != null) completion.onSuccess(null);
                }
            }

            @Override
            public void onError(String error) {
                // The server's error text is dropped and null is passed on; the rows stay queued
                // for the next sendHistory.
                if (completion != null) completion.onError(null);
            }
        };

        ArrayList<JSONObject> jsons = new ArrayList<>();
        for (HistoryEvent event : eventList) {
            JSONObject object = event.toJSON();
            // An event whose toJSON returns null is left out of the upload, but it is still in
            // eventList, so a successful upload deletes its row too.
            if (object != null) jsons.add(object);
        }
        // The same uploadCompletion is given to HistoryListener as both of its callback arguments.
        rest.sendHistory(jsons, token, new HistoryListener(this, uploadCompletion, uploadCompletion));
    }
}
