package app.speech.translate.sdk.data.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the open recognition result database that results are written to.
 */
public class ResultStore {
    public final SQLiteDatabase db;

    public ResultStore(SQLiteDatabase db) {
        this.db = db;
    }
}
