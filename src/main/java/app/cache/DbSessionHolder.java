/*
 * Lazily creates one process-wide holder whose session is taken from the DbManager singleton, so
 * callers of either getInstance reach the same session.
 */
package app.cache;

import db.translate.TranslateDaoSession;

/**
 * Description: DB Session Holder
 *
 */
public class DbSessionHolder {

    // holder
    public static DbSessionHolder instance;

    // db session
    public TranslateDaoSession daoSession;

    public DbSessionHolder() {
        daoSession = DbManager.getInstance().daoSession;
    }

    public static DbSessionHolder getInstance() {
        if (instance == null) {
            synchronized (DbSessionHolder.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a holder.
                if (instance == null) {
                    instance = new DbSessionHolder();
                }
            }
        }
        return instance;
    }

}
