/*
 * Maps TranslateEntity to the TRANSLATE_ENTITY SQLite table for greenDAO. Properties, both
 * bindValues methods, both readEntity methods and createTable share one column order (id,
 * fromNational, fromWords, toNational, toWords, cTime). These are cursor offsets 0 to 5 and
 * statement positions 1 to 6, so a column change must be made in all of them. On insert, an entity
 * with a null id gets a row id from SQLite, and updateKeyAfterInsert writes that id back into the
 * entity.
 */
package com.yz.android.wzx.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yz.android.wzx.greendao.entity.TranslateEntity;

import db.translate.TranslateDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TranslateEntityDao extends AbstractDao<TranslateEntity, Long> {

    /**
     * Same name as the literal in createTable and dropTable; a rename must change all three.
     */
    public static final String TABLENAME = "TRANSLATE_ENTITY";

    /**
     * Each Property's first argument is its ordinal, equal to the cursor offset the read methods
     * use and one less than its bind position.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FromNational = new Property(1, String.class, "fromNational", false, "FROM_NATIONAL");
        public final static Property FromWords = new Property(2, String.class, "fromWords", false, "FROM_WORDS");
        public final static Property ToNational = new Property(3, String.class, "toNational", false, "TO_NATIONAL");
        public final static Property ToWords = new Property(4, String.class, "toWords", false, "TO_WORDS");
        public final static Property CTime = new Property(5, Long.class, "cTime", false, "C_TIME");
    }

    public TranslateEntityDao(DaoConfig config, TranslateDaoSession daoSession) {
        super(config, daoSession);
    }

    // Binds the entity's non-null columns to the statement
    @Override
    public void bindValues(SQLiteStatement stmt, TranslateEntity o) {
        TranslateEntity entity = (TranslateEntity) o;
        // Statements are reused, so clearing first makes a null field bind as SQL NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 NULL, so on insert SQLite picks the next row id for the
        // INTEGER PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String fromNational = entity.getFromNational();
        if (fromNational != null) {
            stmt.bindString(2, fromNational);
        }
        String fromWords = entity.getFromWords();
        if (fromWords != null) {
            stmt.bindString(3, fromWords);
        }
        String toNational = entity.getToNational();
        if (toNational != null) {
            stmt.bindString(4, toNational);
        }
        String toWords = entity.getToWords();
        if (toWords != null) {
            stmt.bindString(5, toWords);
        }
 
        Long cTime = entity.getCTime();
        if (cTime != null) {
            stmt.bindLong(6, cTime);
        }
    }

    // Reads the primary key from the row
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset 0 is the _id column; a NULL there yields null rather than a number.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    /** @inheritdoc */
    @Override
    public void bindValues(DatabaseStatement databaseStatement, TranslateEntity o) {
        // Same steps as the SQLiteStatement overload but through greenDAO's Database wrapper; the
        // two must stay in step.
        TranslateEntity entity = (TranslateEntity) o;
        databaseStatement.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            databaseStatement.bindLong(1, id);
        }
        String fromNational = entity.getFromNational();
        if (fromNational != null) {
            databaseStatement.bindString(2, fromNational);
        }
        String fromWords = entity.getFromWords();
        if (fromWords != null) {
            databaseStatement.bindString(3, fromWords);
        }
        String toNational = entity.getToNational();
        if (toNational != null) {
            databaseStatement.bindString(4, toNational);
        }
        String toWords = entity.getToWords();
        if (toWords != null) {
            databaseStatement.bindString(5, toWords);
        }
 
        Long cTime = entity.getCTime();
        if (cTime != null) {
            databaseStatement.bindLong(6, cTime);
        }
    }

    // Builds an entity from the row's columns
    @Override    
    public TranslateEntity readEntity(Cursor cursor, int offset)  {
        // Each column is tested with isNull first so that SQL NULL becomes a Java null; for
        // example, a row whose C_TIME is NULL yields cTime null. The arguments follow the
        // constructor's parameter order.
        TranslateEntity entity = new TranslateEntity( //
            cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fromNational
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fromWords
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // toNational
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // toWords
            cursor.isNull(offset + 5) ? null : Long.valueOf(cursor.getLong(offset + 5)) // cTime
        );
        return entity;
    }

    /** Creates the table; the columns follow Properties. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "TRANSLATE_ENTITY", so running it against an existing table does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the six persisted fields get columns; _id declared INTEGER PRIMARY KEY is an alias
        // for SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSLATE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FROM_NATIONAL\" TEXT," + // 1: fromNational
                "\"FROM_WORDS\" TEXT," + // 2: fromWords
                "\"TO_NATIONAL\" TEXT," + // 3: toNational
                "\"TO_WORDS\" TEXT," + // 4: toWords
                "\"C_TIME\" INTEGER);"); // 5: cTime
    }

    /** Drops the table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSLATE_ENTITY\"");
    }

    // Fills an existing entity from the row's columns, in the same order as readEntity above
    @Override
    public void readEntity(Cursor cursor, TranslateEntity entity, int offset) {
        // Overwrites every persisted field of the given entity, nulls included, but leaves
        // isSelect and isShow as they were.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFromNational(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromWords(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToNational(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setToWords(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    public Long updateKeyAfterInsert(TranslateEntity entity, long rowId) {
        // The rowid equals _id because of the INTEGER PRIMARY KEY, so storing it lets later
        // updates and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TranslateEntity entity) {
        // Returns null both for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(TranslateEntity entity) {
        // Unlike getKey, passing a null entity here throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
