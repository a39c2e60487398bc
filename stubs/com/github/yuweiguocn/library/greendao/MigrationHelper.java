/*
 * Stand-in for GreenDaoUpgradeHelper's MigrationHelper (com.github.yuweiguocn:GreenDaoUpgradeHelper),
 * which no reachable registry serves. Only the listener interface the app implements
 * (app.cache.DbSchemaHelper) is declared; the migration itself is not provided.
 */
package com.github.yuweiguocn.library.greendao;

import org.greenrobot.greendao.database.Database;

public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }
}
