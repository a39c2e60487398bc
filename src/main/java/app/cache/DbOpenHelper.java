/*
 * Subclasses the generated DAO master's open helper so the app can build it from a context,
 * database name and cursor factory, passing all three straight to the superclass.
 */
package app.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import db.translate.TranslateDaoMaster;

/**
 * Description: DB Open Helper
 *
 */
public class DbOpenHelper extends TranslateDaoMaster.DatabaseOpenHelper {

    public static final String TAG = DbOpenHelper.class.getSimpleName();

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

}
