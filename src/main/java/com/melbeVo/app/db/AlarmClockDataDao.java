/*
 * Maps AlarmClockData objects to rows of the alarmClockTable table for greenDAO. createTable and
 * dropTable manage the schema, the two bindValues methods write an entity's fields into an insert
 * or update statement, and the readEntity methods build or refill an entity from a cursor row. All
 * of them rely on the same column order, 0 for _id through 11 for alarmType, which the Properties
 * ordinals follow too, so a column added or moved must change each of them together. Keys are the
 * nullable Long id, filled in from the row id after insert.
 */
package com.melbeVo.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melbeVo.app.bean.AlarmClockData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "alarmClockTable".
*/
public class AlarmClockDataDao extends AbstractDao<AlarmClockData, Long> {

    /**
     * Table name; it is the same string written into the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "alarmClockTable";

    /**
     * Properties of entity AlarmClockData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal, which readEntity adds to the
         * cursor offset and bindValues adds one to; the fourth argument marks Id as the primary
         * key, and the last is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "mac");
        /**
         * Mid, VepAlarmId and AlarmType are primitive int, so their columns are NOT NULL and they
         * are bound and read without a null check; the String fields map to nullable TEXT columns.
         */
        public final static Property Mid = new Property(2, int.class, "mid", false, "mid");
        public final static Property Upload = new Property(3, String.class, "upload", false, "upload");
        public final static Property Time = new Property(4, String.class, "time", false, "time");
        public final static Property Type = new Property(5, String.class, "type", false, "type");
        public final static Property Cycle = new Property(6, String.class, "cycle", false, "cycle");
        public final static Property Alarm_time = new Property(7, String.class, "alarm_time", false, "alarm_time");
        public final static Property Remind = new Property(8, String.class, "remind", false, "remind");
        public final static Property VepAlarmId = new Property(9, int.class, "vepAlarmId", false, "vepAlarmId");
        public final static Property VepAlarmFlag = new Property(10, String.class, "vepAlarmFlag", false, "vepAlarmFlag");
        public final static Property AlarmType = new Property(11, int.class, "alarmType", false, "alarmType");
    }

    public AlarmClockDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"alarmClockTable\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mac\" TEXT ," + // 1: mac
                "\"mid\" INTEGER NOT NULL ," + // 2: mid
                "\"upload\" TEXT ," + // 3: upload
                "\"time\" TEXT ," + // 4: time
                "\"type\" TEXT ," + // 5: type
                "\"cycle\" TEXT ," + // 6: cycle
                "\"alarm_time\" TEXT ," + // 7: alarm_time
                "\"remind\" TEXT ," + // 8: remind
                "\"vepAlarmId\" INTEGER NOT NULL ," + // 9: vepAlarmId
                "\"vepAlarmFlag\" TEXT ," + // 10: vepAlarmFlag
                "\"alarmType\" INTEGER NOT NULL );"); // 11: alarmType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"alarmClockTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmClockData entity) {
        // Clearing first matters because a compiled statement is reused: a null field is skipped
        // below, and without the clear it would keep the value bound for the previous entity
        // instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameter indexes start at 1, so each column binds at its ordinal plus one; a
            // null id leaves _id NULL, and the AUTOINCREMENT key lets SQLite pick the row id on
            // insert.
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        stmt.bindLong(3, entity.getMid());
 
        String upload = entity.getUpload();
        if (upload != null) {
            stmt.bindString(4, upload);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        String cycle = entity.getCycle();
        if (cycle != null) {
            stmt.bindString(7, cycle);
        }
 
        String alarm_time = entity.getAlarm_time();
        if (alarm_time != null) {
            stmt.bindString(8, alarm_time);
        }
 
        String remind = entity.getRemind();
        if (remind != null) {
            stmt.bindString(9, remind);
        }
        stmt.bindLong(10, entity.getVepAlarmId());
 
        String vepAlarmFlag = entity.getVepAlarmFlag();
        if (vepAlarmFlag != null) {
            stmt.bindString(11, vepAlarmFlag);
        }
        stmt.bindLong(12, entity.getAlarmType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmClockData entity) {
        // Same bindings as the DatabaseStatement version above, for Android's own SQLiteStatement;
        // the two must keep the same indexes and the same null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        stmt.bindLong(3, entity.getMid());
 
        String upload = entity.getUpload();
        if (upload != null) {
            stmt.bindString(4, upload);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        String cycle = entity.getCycle();
        if (cycle != null) {
            stmt.bindString(7, cycle);
        }
 
        String alarm_time = entity.getAlarm_time();
        if (alarm_time != null) {
            stmt.bindString(8, alarm_time);
        }
 
        String remind = entity.getRemind();
        if (remind != null) {
            stmt.bindString(9, remind);
        }
        stmt.bindLong(10, entity.getVepAlarmId());
 
        String vepAlarmFlag = entity.getVepAlarmFlag();
        if (vepAlarmFlag != null) {
            stmt.bindString(11, vepAlarmFlag);
        }
        stmt.bindLong(12, entity.getAlarmType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 after the offset; checking isNull first makes a NULL _id give a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public boolean hasKey(AlarmClockData entity) {
        // An entity inserted with a null id gets one from updateKeyAfterInsert, after which this
        // reports true.
        return entity.getId() != null;
    }

    @Override
    public AlarmClockData readEntity(Cursor cursor, int offset) {
        // Offset is the index of this entity's first column in the cursor, so the row may sit
        // after other columns: with offset 0, mid is read from index 2; with offset 12, from index
        // 14.
        AlarmClockData entity = new AlarmClockData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.getInt(offset + 2), // mid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // upload
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cycle
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // alarm_time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // remind
            cursor.getInt(offset + 9), // vepAlarmId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // vepAlarmFlag
            cursor.getInt(offset + 11) // alarmType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlarmClockData entity, int offset) {
        // Refills an existing entity in place, field by field, from the same column layout the
        // constructor-based readEntity above uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMid(cursor.getInt(offset + 2));
        entity.setUpload(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCycle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAlarm_time(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemind(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVepAlarmId(cursor.getInt(offset + 9));
        entity.setVepAlarmFlag(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAlarmType(cursor.getInt(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AlarmClockData entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so a later update or delete of
        // the same object finds its row by this key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AlarmClockData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
