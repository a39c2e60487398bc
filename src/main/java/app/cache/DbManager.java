package app.cache;

import android.database.sqlite.SQLiteDatabase;

import com.yz.android.wzx.base.BaseApplication;

import db.translate.TranslateDaoMaster;
import db.translate.TranslateDaoSession;

/**
 * Description: DB Manager
 *
 */
public class DbManager {

    // db open helper
    public static DbOpenHelper openHelper;

    // singleton instance
    public static DbManager instance;

    // db
    public SQLiteDatabase database;

    // db master
    public TranslateDaoMaster daoMaster;

    // db session
    public TranslateDaoSession daoSession;

    public DbManager() {
        // The database name is blank in this source and an empty name can't be opened; without a name the
        // database lives in memory for as long as the process does.
        openHelper = new DbOpenHelper(BaseApplication.appContext, null, null);
        database = openHelper.getWritableDatabase();
        daoMaster = new TranslateDaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

}
