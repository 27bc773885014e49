/*
 * Maps BloodData objects to rows of bloodTable for greenDAO: bindValues writes fields into a
 * statement at column ordinal plus one, the readEntity methods read them back at offset plus
 * ordinal, and the key is the nullable id filled in from the row id after insert. It also keeps
 * the DaoSession and hands it to each entity it attaches, so the entity can reach other DAOs
 * through it. Column order 0 to 6 is shared by Properties, createTable, both bindValues and both
 * readEntity.
 */
package com.melbeVo.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melbeVo.app.bean.BloodData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "bloodTable".
*/
public class BloodDataDao extends AbstractDao<BloodData, Long> {

    public static final String TABLENAME = "bloodTable";

    /**
     * Properties of entity BloodData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, int.class, "mid", false, "mid");
        /**
         * BloodDetailTimestamp and MacAddress are the only String fields and so the only nullable
         * columns besides _id; the ints and the long timestamp are NOT NULL and are bound without
         * checks.
         */
        public final static Property BloodDetailTimestamp = new Property(2, String.class, "bloodDetailTimestamp", false, "bloodDetailTimestamp");
        public final static Property MacAddress = new Property(3, String.class, "macAddress", false, "macAddress");
        public final static Property Timestamp = new Property(4, long.class, "timestamp", false, "timestamp");
        public final static Property AvgSBP = new Property(5, int.class, "avgSBP", false, "avgSBP");
        public final static Property AvgDBP = new Property(6, int.class, "avgDBP", false, "avgDBP");
    }

    /**
     * Held so that attachEntity can pass it on to each entity; the superclass constructor also
     * receives it.
     */
    private DaoSession daoSession;

    public BloodDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"bloodTable\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mid\" INTEGER NOT NULL ," + // 1: mid
                "\"bloodDetailTimestamp\" TEXT ," + // 2: bloodDetailTimestamp
                "\"macAddress\" TEXT ," + // 3: macAddress
                "\"timestamp\" INTEGER NOT NULL ," + // 4: timestamp
                "\"avgSBP\" INTEGER NOT NULL ," + // 5: avgSBP
                "\"avgDBP\" INTEGER NOT NULL );"); // 6: avgDBP
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"bloodTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodData entity) {
        // Clearing first makes every skipped null field bind as NULL instead of a value left from
        // an earlier entity on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMid());
 
        String bloodDetailTimestamp = entity.getBloodDetailTimestamp();
        if (bloodDetailTimestamp != null) {
            stmt.bindString(3, bloodDetailTimestamp);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        // timestamp is a long and goes in whole, while mid, avgSBP and avgDBP are ints widened by
        // bindLong.
        stmt.bindLong(5, entity.getTimestamp());
        stmt.bindLong(6, entity.getAvgSBP());
        stmt.bindLong(7, entity.getAvgDBP());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodData entity) {
        // Mirror of the DatabaseStatement version for Android's SQLiteStatement; indexes 1 to 7
        // must match the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMid());
 
        String bloodDetailTimestamp = entity.getBloodDetailTimestamp();
        if (bloodDetailTimestamp != null) {
            stmt.bindString(3, bloodDetailTimestamp);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        stmt.bindLong(5, entity.getTimestamp());
        stmt.bindLong(6, entity.getAvgSBP());
        stmt.bindLong(7, entity.getAvgDBP());
    }

    @Override
    protected final void attachEntity(BloodData entity) {
        // Called by greenDAO when it attaches an entity through this DAO; the session is set after
        // the superclass step.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public boolean hasKey(BloodData entity) {
        return entity.getId() != null;
    }

    @Override
    public BloodData readEntity(Cursor cursor, int offset) {
        // Reads columns at offset plus ordinal: with offset 0 the long timestamp comes from index
        // 4 and avgDBP from index 6, the last column.
        BloodData entity = new BloodData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bloodDetailTimestamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // macAddress
            cursor.getLong(offset + 4), // timestamp
            cursor.getInt(offset + 5), // avgSBP
            cursor.getInt(offset + 6) // avgDBP
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BloodData entity, int offset) {
        // Refills an existing entity from the same seven-column layout, setting the nullable
        // fields to null where their column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.getInt(offset + 1));
        entity.setBloodDetailTimestamp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMacAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.getLong(offset + 4));
        entity.setAvgSBP(cursor.getInt(offset + 5));
        entity.setAvgDBP(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BloodData entity, long rowId) {
        // After insert the entity takes the row id SQLite assigned, so hasKey becomes true for it
        // and later updates find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BloodData entity) {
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
