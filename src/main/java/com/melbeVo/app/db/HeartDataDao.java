/*
 * Maps HeartData objects to heartTable rows. bindValues copies the nine fields into statement
 * slots 1 to 9, and readEntity reads them back from cursor columns offset + 0 to offset + 8, in
 * the same order as Properties and the CREATE TABLE text. Whenever the base class attaches a
 * loaded or inserted object, attachEntity also hands that object this DAO's session. The
 * detailTimestamp text column holds the same kind of value that HeartDetailDataDao's lookup
 * matches in heartDetailTable.
 */
package com.melbeVo.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melbeVo.app.bean.HeartData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "heartTable".
*/
public class HeartDataDao extends AbstractDao<HeartData, Long> {

    public static final String TABLENAME = "heartTable";

    /**
     * Properties of entity HeartData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, int.class, "mid", false, "mid");
        /**
         * This nullable text is the value that _queryHeartData_HeartDetails in HeartDetailDataDao
         * compares against heartDetailTable's detailTimestamp column.
         */
        public final static Property DetailTimestamp = new Property(2, String.class, "detailTimestamp", false, "detailTimestamp");
        public final static Property MacAddress = new Property(3, String.class, "macAddress", false, "macAddress");
        public final static Property Timestamp = new Property(4, long.class, "timestamp", false, "timestamp");
        public final static Property AvgHeart = new Property(5, int.class, "avgHeart", false, "avgHeart");
        public final static Property MaxHeart = new Property(6, int.class, "maxHeart", false, "maxHeart");
        public final static Property MinHeart = new Property(7, int.class, "minHeart", false, "minHeart");
        public final static Property HeartRate = new Property(8, int.class, "heartRate", false, "heartRate");
    }

    /**
     * It is set once in the constructor and used only by attachEntity to pass the session to each
     * HeartData.
     */
    private DaoSession daoSession;

    public HeartDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order fixes the ordinals. macAddress is ordinal 3 here but 2 in ecgTable, so
        // index lists cannot be copied between the two DAOs.
        db.execSQL("CREATE TABLE " + constraint + "\"heartTable\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mid\" INTEGER NOT NULL ," + // 1: mid
                "\"detailTimestamp\" TEXT ," + // 2: detailTimestamp
                "\"macAddress\" TEXT ," + // 3: macAddress
                "\"timestamp\" INTEGER NOT NULL ," + // 4: timestamp
                "\"avgHeart\" INTEGER NOT NULL ," + // 5: avgHeart
                "\"maxHeart\" INTEGER NOT NULL ," + // 6: maxHeart
                "\"minHeart\" INTEGER NOT NULL ," + // 7: minHeart
                "\"heartRate\" INTEGER NOT NULL );"); // 8: heartRate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"heartTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartData entity) {
        // Resets all slots to NULL, so any nullable field skipped below is stored as NULL and not
        // as a value from an earlier bind.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, so SQLite assigns the next autoincrement value on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMid());
 
        String detailTimestamp = entity.getDetailTimestamp();
        if (detailTimestamp != null) {
            stmt.bindString(3, detailTimestamp);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        // Five primitive fields fill slots 5 to 9 with no null checks, because their columns are
        // NOT NULL.
        stmt.bindLong(5, entity.getTimestamp());
        stmt.bindLong(6, entity.getAvgHeart());
        stmt.bindLong(7, entity.getMaxHeart());
        stmt.bindLong(8, entity.getMinHeart());
        stmt.bindLong(9, entity.getHeartRate());
    }

    /**
     * Must mirror the DatabaseStatement overload slot for slot, so that both write paths store
     * identical rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMid());
 
        String detailTimestamp = entity.getDetailTimestamp();
        if (detailTimestamp != null) {
            stmt.bindString(3, detailTimestamp);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        stmt.bindLong(5, entity.getTimestamp());
        stmt.bindLong(6, entity.getAvgHeart());
        stmt.bindLong(7, entity.getMaxHeart());
        stmt.bindLong(8, entity.getMinHeart());
        stmt.bindLong(9, entity.getHeartRate());
    }

    @Override
    protected final void attachEntity(HeartData entity) {
        // The base attach runs first, and then the object receives the session; without this step,
        // a HeartData from this DAO would hold no session reference.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from offset + 0, and NULL becomes a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public boolean hasKey(HeartData entity) {
        return entity.getId() != null;
    }

    @Override
    public HeartData readEntity(Cursor cursor, int offset) {
        // With offset 0, heartRate comes from column 8. The two text columns are guarded by
        // isNull, and the NOT NULL numeric columns are read directly.
        HeartData entity = new HeartData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // detailTimestamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // macAddress
            cursor.getLong(offset + 4), // timestamp
            cursor.getInt(offset + 5), // avgHeart
            cursor.getInt(offset + 6), // maxHeart
            cursor.getInt(offset + 7), // minHeart
            cursor.getInt(offset + 8) // heartRate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HeartData entity, int offset) {
        // Overwrites every field of an existing object, using the same offsets as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.getInt(offset + 1));
        entity.setDetailTimestamp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMacAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.getLong(offset + 4));
        entity.setAvgHeart(cursor.getInt(offset + 5));
        entity.setMaxHeart(cursor.getInt(offset + 6));
        entity.setMinHeart(cursor.getInt(offset + 7));
        entity.setHeartRate(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HeartData entity, long rowId) {
        // With _id as the INTEGER PRIMARY KEY, the SQLite rowid is the new _id, so the object now
        // carries its stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HeartData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to refill existing HeartData instances in place.
        return true;
    }

}
