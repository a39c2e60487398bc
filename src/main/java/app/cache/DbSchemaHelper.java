/*
 * Supplies the two callbacks a greenDAO migration helper calls when it rebuilds the schema.
 * Creating goes through the generated master's createTable with the same ifNotExists flag.
 * Dropping issues a DROP TABLE for TRANSLATE_ENTITY directly.
 */
package app.cache;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import db.translate.TranslateDaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Description: DB Schema Helper
 *
 */
public class DbSchemaHelper implements MigrationHelper.ReCreateAllTableListener {

    // db open helper
    public final DbOpenHelper openHelper;

    public DbSchemaHelper(DbOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    @Override
    public void onCreateAllTables(Database db, boolean ifNotExists) {
        TranslateDaoMaster.createTable(db, ifNotExists);
    }

    @Override
    public void onDropAllTables(Database db, boolean ifExists) {
        // With ifExists true this builds DROP TABLE IF EXISTS "TRANSLATE_ENTITY", so a missing
        // table is not an error; with false the statement fails if the table is absent.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSLATE_ENTITY\"");
    }

}
