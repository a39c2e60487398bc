package com.yz.android.wzx.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yz.android.wzx.greendao.entity.TranslateEntity;

import db.translate.TranslateDaoSession;

import k.a.a.a;
import k.a.a.f_2;
import k.a.a.g.d_2;

public class TranslateEntityDao extends a {

    public static final String TABLENAME = "TRANSLATE_ENTITY";

    /**
     * Keep each ordinal, its bind index (ordinal + 1) and its cursor index (offset + ordinal) in
     * step; for example, CTime is ordinal 5 and bind index 6.
     */
    public static class Properties {
        public final static f_2 Id = new f_2(0, Long.class, "id", true, "_id");
        public final static f_2 FromNational = new f_2(1, String.class, "fromNational", false, "FROM_NATIONAL");
        public final static f_2 FromWords = new f_2(2, String.class, "fromWords", false, "FROM_WORDS");
        public final static f_2 ToNational = new f_2(3, String.class, "toNational", false, "TO_NATIONAL");
        public final static f_2 ToWords = new f_2(4, String.class, "toWords", false, "TO_WORDS");
        public final static f_2 CTime = new f_2(5, Long.class, "cTime", false, "C_TIME");
    }

    public TranslateEntityDao(k.a.a.i.a config, TranslateDaoSession daoSession) {
        super(config, daoSession);
    }

    // Binds the entity's non-null columns to the statement
    @Override
    public void a(SQLiteStatement stmt, Object o) {
        TranslateEntity entity = (TranslateEntity) o;
        // Clearing first matters because the statement is reused: a null field is skipped below,
        // and without this it would keep the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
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
    public Object b(Cursor cursor, int offset) {
        // A NULL key column yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    /** @inheritdoc */
    @Override
    public void a(d_2 databaseStatement, Object o) {
        TranslateEntity entity = (TranslateEntity) o;
        // Must bind the same indices as the SQLiteStatement overload above, so the two stay in
        // step for one row layout.
        databaseStatement.a.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            databaseStatement.a.bindLong(1, id);
        }
        String fromNational = entity.getFromNational();
        if (fromNational != null) {
            databaseStatement.a.bindString(2, fromNational);
        }
        String fromWords = entity.getFromWords();
        if (fromWords != null) {
            databaseStatement.a.bindString(3, fromWords);
        }
        String toNational = entity.getToNational();
        if (toNational != null) {
            databaseStatement.a.bindString(4, toNational);
        }
        String toWords = entity.getToWords();
        if (toWords != null) {
            databaseStatement.a.bindString(5, toWords);
        }
 
        Long cTime = entity.getCTime();
        if (cTime != null) {
            databaseStatement.a.bindLong(6, cTime);
        }
    }

    // Builds an entity from the row's columns
    @Override    
    public Object a(Cursor cursor, int offset)  {
        // offset is the index of the id column and the rest follow in Properties order, so with
        // offset 3, cTime is read from column 8. Each NULL column becomes null, never 0 or an
        // empty string.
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
}
