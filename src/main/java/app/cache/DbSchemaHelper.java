package app.cache;

import db.translate.TranslateDaoMaster;

/**
 * Description: DB Schema Helper
 *
 */
public class DbSchemaHelper implements f.d.a.a.a.a.a_2 {

    // db open helper
    public final DbOpenHelper openHelper;

    public DbSchemaHelper(DbOpenHelper openHelper) {
        this.openHelper = openHelper;
    }

    @Override
    public void a(k.a.a.g.a db, boolean ifNotExists) {
        TranslateDaoMaster.createTable(db, ifNotExists);
    }

    @Override
    public void b(k.a.a.g.a db, boolean ifExists) {
        db.a("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSLATE_ENTITY\"");
    }

}
