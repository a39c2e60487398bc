/*
 * Opens recognition_result.db at schema version 1 and creates the recognition_result table on
 * first open.
 */
package app.speech.translate.sdk.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of recognition results: table recognition_result, one row per result id.
 */
public class ResultDbHelper extends SQLiteOpenHelper {

    public ResultDbHelper(Context context) {
        super(context, "recognition_result.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is the text primary key, so inserting a second row with the same result id
        // conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS recognition_result (_id TEXT PRIMARY KEY, error_code INTEGER,"
                + " error_msg TEXT, lang_from TEXT, lang_to TEXT, asr_result TEXT, trans_result TEXT)");
    }

    /**
     * Does nothing, so raising the version number leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
