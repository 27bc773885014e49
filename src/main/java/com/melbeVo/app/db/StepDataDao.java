/*
 * Maps StepData objects to rows of the SQLite table stepTable for greenDAO and back. The column
 * order is fixed in several places that must agree: the Properties ordinals, the CREATE TABLE
 * statement, the 1-based bind positions in both bindValues overloads and the 0-based cursor
 * offsets in both readEntity methods. An entity inserted with a null id gets its _id from SQLite,
 * and updateKeyAfterInsert writes it back. Entities attached through this DAO also receive the
 * DaoSession.
 */
package com.melbeVo.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melbeVo.app.bean.StepData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "stepTable".
*/
public class StepDataDao extends AbstractDao<StepData, Long> {

    /**
     * createTable and dropTable spell the table name out in their SQL, so a rename has to change
     * those strings too.
     */
    public static final String TABLENAME = "stepTable";

    /**
     * Properties of entity StepData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in column _id; a boxed Long so that null can mean
         * the row is not inserted yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive types match NOT NULL columns, while the String properties map to columns that
         * may hold NULL.
         */
        public final static Property Timestamp = new Property(1, long.class, "timestamp", false, "timestamp");
        public final static Property Mid = new Property(2, int.class, "mid", false, "mid");
        public final static Property MacAddress = new Property(3, String.class, "macAddress", false, "macAddress");
        public final static Property TotalStep = new Property(4, int.class, "totalStep", false, "totalStep");
        public final static Property TotalCalorie = new Property(5, double.class, "totalCalorie", false, "totalCalorie");
        public final static Property TotalDistance = new Property(6, double.class, "totalDistance", false, "totalDistance");
        public final static Property StepDetailTimestamp = new Property(7, String.class, "stepDetailTimestamp", false, "stepDetailTimestamp");
        public final static Property DeviceType = new Property(8, int.class, "deviceType", false, "deviceType");
    }

    /**
     * Kept only to hand to each entity in attachEntity.
     */
    private DaoSession daoSession;

    public StepDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, creating a table that already exists is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order 0 to 8; binding and reading rely on exactly this
        // order.
        db.execSQL("CREATE TABLE " + constraint + "\"stepTable\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"timestamp\" INTEGER NOT NULL ," + // 1: timestamp
                "\"mid\" INTEGER NOT NULL ," + // 2: mid
                "\"macAddress\" TEXT ," + // 3: macAddress
                "\"totalStep\" INTEGER NOT NULL ," + // 4: totalStep
                "\"totalCalorie\" REAL NOT NULL ," + // 5: totalCalorie
                "\"totalDistance\" REAL NOT NULL ," + // 6: totalDistance
                "\"stepDetailTimestamp\" TEXT ," + // 7: stepDetailTimestamp
                "\"deviceType\" INTEGER NOT NULL );"); // 8: deviceType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"stepTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepData entity) {
        // Statements are reused and null fields below are skipped, not bound; clearing first
        // resets every parameter to NULL so nothing is left over from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays NULL, so SQLite assigns the next AUTOINCREMENT value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind position is the ordinal plus one because SQLite parameters start at 1: timestamp,
        // ordinal 1, goes to position 2.
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getMid());
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        stmt.bindLong(5, entity.getTotalStep());
        stmt.bindDouble(6, entity.getTotalCalorie());
        stmt.bindDouble(7, entity.getTotalDistance());
 
        String stepDetailTimestamp = entity.getStepDetailTimestamp();
        if (stepDetailTimestamp != null) {
            stmt.bindString(8, stepDetailTimestamp);
        }
        stmt.bindLong(9, entity.getDeviceType());
    }

    /**
     * Same binding for the platform SQLiteStatement type; a change to one overload must be made to
     * the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StepData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimestamp());
        stmt.bindLong(3, entity.getMid());
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        stmt.bindLong(5, entity.getTotalStep());
        stmt.bindDouble(6, entity.getTotalCalorie());
        stmt.bindDouble(7, entity.getTotalDistance());
 
        String stepDetailTimestamp = entity.getStepDetailTimestamp();
        if (stepDetailTimestamp != null) {
            stmt.bindString(8, stepDetailTimestamp);
        }
        stmt.bindLong(9, entity.getDeviceType());
    }

    @Override
    protected final void attachEntity(StepData entity) {
        super.attachEntity(entity);
        // The entity receives the session after the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key sits at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public boolean hasKey(StepData entity) {
        return entity.getId() != null;
    }

    @Override
    public StepData readEntity(Cursor cursor, int offset) {
        // Arguments follow the StepData constructor order; nullable columns are checked with
        // isNull, NOT NULL ones read directly. With offset 3, totalStep comes from cursor column
        // 7.
        StepData entity = new StepData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // timestamp
            cursor.getInt(offset + 2), // mid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // macAddress
            cursor.getInt(offset + 4), // totalStep
            cursor.getDouble(offset + 5), // totalCalorie
            cursor.getDouble(offset + 6), // totalDistance
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // stepDetailTimestamp
            cursor.getInt(offset + 8) // deviceType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StepData entity, int offset) {
        // Fills an existing instance from the same column positions instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.getLong(offset + 1));
        entity.setMid(cursor.getInt(offset + 2));
        entity.setMacAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotalStep(cursor.getInt(offset + 4));
        entity.setTotalCalorie(cursor.getDouble(offset + 5));
        entity.setTotalDistance(cursor.getDouble(offset + 6));
        entity.setStepDetailTimestamp(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDeviceType(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StepData entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite row id equals _id, so it becomes the
        // entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StepData entity) {
        // A null entity yields a null key instead of a NullPointerException.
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
