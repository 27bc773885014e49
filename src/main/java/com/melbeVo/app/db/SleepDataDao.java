/*
 * Maps SleepData objects to and from rows of the SQLite table "sleepTable" on top of the greenDAO
 * AbstractDao base class, which drives inserts, updates, loads and key handling by calling the
 * overrides here. A write goes through bindValues, which copies entity fields into a prepared
 * statement in column order. A read goes through readEntity, which pulls the same columns back out
 * of a Cursor row. The Properties ordinals, the CREATE TABLE column order, the bind indexes and
 * the cursor offsets must all line up, so any column change has to be made in every one of these
 * places together.
 */
package com.melbeVo.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melbeVo.app.bean.SleepData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "sleepTable".
*/
public class SleepDataDao extends AbstractDao<SleepData, Long> {

    /**
     * Table name shared by createTable, dropTable and any raw queries against this DAO's rows.
     */
    public static final String TABLENAME = "sleepTable";

    /**
     * Properties of entity SleepData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property is (ordinal, Java type, field name, primary-key flag, column name); the
         * ordinal is the column's position, so it equals the cursor offset and is one less than
         * the statement bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, int.class, "mid", false, "mid");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "macAddress");
        public final static Property Timestamp = new Property(3, long.class, "timestamp", false, "timestamp");
        public final static Property FallSleepTime = new Property(4, String.class, "fallSleepTime", false, "fallSleepTime");
        public final static Property DeepSleepDuration = new Property(5, int.class, "deepSleepDuration", false, "deepSleepDuration");
        public final static Property LightSleepDuration = new Property(6, int.class, "lightSleepDuration", false, "lightSleepDuration");
        public final static Property AwakeDuration = new Property(7, int.class, "awakeDuration", false, "awakeDuration");
        public final static Property AwakeTime = new Property(8, String.class, "awakeTime", false, "awakeTime");
        public final static Property AwakeCount = new Property(9, int.class, "awakeCount", false, "awakeCount");
        public final static Property TotalSleepDuration = new Property(10, int.class, "totalSleepDuration", false, "totalSleepDuration");
        /**
         * Last column, ordinal 11, which makes twelve columns in all; a new column must take
         * ordinal 12 and bind index 13.
         */
        public final static Property SleepDetailTimestamp = new Property(11, String.class, "sleepDetailTimestamp", false, "sleepDetailTimestamp");
    }

    /**
     * Kept so attachEntity can hand the session to each loaded or inserted SleepData.
     */
    private DaoSession daoSession;

    public SleepDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so calling
        // it on an existing database does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields map to NOT NULL columns and object fields (Long, String) to nullable
        // ones; AUTOINCREMENT lets SQLite pick the _id when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"sleepTable\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mid\" INTEGER NOT NULL ," + // 1: mid
                "\"macAddress\" TEXT ," + // 2: macAddress
                "\"timestamp\" INTEGER NOT NULL ," + // 3: timestamp
                "\"fallSleepTime\" TEXT ," + // 4: fallSleepTime
                "\"deepSleepDuration\" INTEGER NOT NULL ," + // 5: deepSleepDuration
                "\"lightSleepDuration\" INTEGER NOT NULL ," + // 6: lightSleepDuration
                "\"awakeDuration\" INTEGER NOT NULL ," + // 7: awakeDuration
                "\"awakeTime\" TEXT ," + // 8: awakeTime
                "\"awakeCount\" INTEGER NOT NULL ," + // 9: awakeCount
                "\"totalSleepDuration\" INTEGER NOT NULL ," + // 10: totalSleepDuration
                "\"sleepDetailTimestamp\" TEXT );"); // 11: sleepDetailTimestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sleepTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepData entity) {
        // Bindings are cleared first so that, on a reused statement, a null field leaves its
        // parameter NULL and not the value bound for the previous entity.
        stmt.clearBindings();
 
        // A null id is left unbound, so NULL reaches the _id column and SQLite assigns the next
        // row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are 1-based: mid has ordinal 1 and so binds at 2.
        stmt.bindLong(2, entity.getMid());
 
        // Nullable text fields are bound only when present; otherwise the cleared parameter stays
        // NULL.
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(3, macAddress);
        }
        stmt.bindLong(4, entity.getTimestamp());
 
        String fallSleepTime = entity.getFallSleepTime();
        if (fallSleepTime != null) {
            stmt.bindString(5, fallSleepTime);
        }
        stmt.bindLong(6, entity.getDeepSleepDuration());
        stmt.bindLong(7, entity.getLightSleepDuration());
        stmt.bindLong(8, entity.getAwakeDuration());
 
        String awakeTime = entity.getAwakeTime();
        if (awakeTime != null) {
            stmt.bindString(9, awakeTime);
        }
        stmt.bindLong(10, entity.getAwakeCount());
        stmt.bindLong(11, entity.getTotalSleepDuration());
 
        String sleepDetailTimestamp = entity.getSleepDetailTimestamp();
        if (sleepDetailTimestamp != null) {
            stmt.bindString(12, sleepDetailTimestamp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepData entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; the
        // two must be kept identical or rows would differ by statement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMid());
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(3, macAddress);
        }
        stmt.bindLong(4, entity.getTimestamp());
 
        String fallSleepTime = entity.getFallSleepTime();
        if (fallSleepTime != null) {
            stmt.bindString(5, fallSleepTime);
        }
        stmt.bindLong(6, entity.getDeepSleepDuration());
        stmt.bindLong(7, entity.getLightSleepDuration());
        stmt.bindLong(8, entity.getAwakeDuration());
 
        String awakeTime = entity.getAwakeTime();
        if (awakeTime != null) {
            stmt.bindString(9, awakeTime);
        }
        stmt.bindLong(10, entity.getAwakeCount());
        stmt.bindLong(11, entity.getTotalSleepDuration());
 
        String sleepDetailTimestamp = entity.getSleepDetailTimestamp();
        if (sleepDetailTimestamp != null) {
            stmt.bindString(12, sleepDetailTimestamp);
        }
    }

    @Override
    protected final void attachEntity(SleepData entity) {
        // The base class registers the entity first; the session is then set on the entity itself.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public boolean hasKey(SleepData entity) {
        // Expects a non-null entity; an entity that has never been inserted has a null id and so
        // reports no key.
        return entity.getId() != null;
    }

    @Override
    public SleepData readEntity(Cursor cursor, int offset) {
        // Column i of this entity is read from cursor position offset + i, so with offset 5 the id
        // comes from position 5 and timestamp from position 8; nullable columns are checked with
        // isNull so they come back as null, not as an empty string or zero.
        SleepData entity = new SleepData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // macAddress
            cursor.getLong(offset + 3), // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fallSleepTime
            cursor.getInt(offset + 5), // deepSleepDuration
            cursor.getInt(offset + 6), // lightSleepDuration
            cursor.getInt(offset + 7), // awakeDuration
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // awakeTime
            cursor.getInt(offset + 9), // awakeCount
            cursor.getInt(offset + 10), // totalSleepDuration
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // sleepDetailTimestamp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SleepData entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same offsets as
        // the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.getInt(offset + 1));
        entity.setMacAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.getLong(offset + 3));
        entity.setFallSleepTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeepSleepDuration(cursor.getInt(offset + 5));
        entity.setLightSleepDuration(cursor.getInt(offset + 6));
        entity.setAwakeDuration(cursor.getInt(offset + 7));
        entity.setAwakeTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAwakeCount(cursor.getInt(offset + 9));
        entity.setTotalSleepDuration(cursor.getInt(offset + 10));
        entity.setSleepDetailTimestamp(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SleepData entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so a later update or delete
        // finds the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SleepData entity) {
        // Unlike hasKey, a null entity is accepted here and gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that instances of this type may be updated after
        // they are loaded.
        return true;
    }

}
