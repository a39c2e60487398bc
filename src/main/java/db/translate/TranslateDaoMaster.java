/*
 * Sets up the greenDAO schema for translation history. The master registers TranslateEntityDao at
 * schema version 1 and passes that config map to each session it creates. Its open helper creates
 * the table the first time the database is opened. Build the master before any session, because
 * each session copies the DAO config the master registered.
 */
package db.translate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.yz.android.wzx.greendao.gen.TranslateEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * greenDAO master of the translation history schema: one table, TRANSLATE_ENTITY.
 */
public class TranslateDaoMaster extends AbstractDaoMaster {

    /**
     * Passed both to the master and to the open helper, so the two agree on the version stored in
     * the database.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates the schema's table. */
    public static void createTable(Database db, boolean ifNotExists) {
        TranslateEntityDao.createTable(db, ifNotExists);
    }

    public TranslateDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public TranslateDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Must run in the constructor, because sessions look up this DAO's config in daoConfigMap
        // and clone it.
        registerDaoClass(TranslateEntityDao.class);
    }

    @Override
    public TranslateDaoSession newSession() {
        // Default sessions use a session-wide identity scope, so repeated loads of one row within
        // a session can return the same object.
        return new TranslateDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public TranslateDaoSession newSession(IdentityScopeType type) {
        return new TranslateDaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the table when the database file is first made.
     */
    public static class DatabaseOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only for a new database file, where the
            // table cannot exist yet.
            createTable(db, false);
        }
    }
}
