/*
 * Maps BloodDetailData objects to rows of bloodDetailTable for greenDAO, with the five columns in
 * the same order in Properties, createTable, both bindValues and both readEntity. Besides the
 * usual key handling it answers the to-many lookup by bloodDetailTimestamp: one parameterized
 * query is built on first use and cached, and each call takes a per-thread copy, sets the
 * timestamp and lists the matching rows.
 */
package com.melbeVo.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melbeVo.app.bean.BloodDetailData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "bloodDetailTable".
*/
public class BloodDetailDataDao extends AbstractDao<BloodDetailData, Long> {

    public static final String TABLENAME = "bloodDetailTable";

    /**
     * Properties of entity BloodDetailData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BloodDetailTimestamp = new Property(1, String.class, "bloodDetailTimestamp", false, "bloodDetailTimestamp");
        /**
         * Timestamp is a NOT NULL long column, while BloodDetailTimestamp is the nullable TEXT
         * column that the relation query matches on.
         */
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "timestamp");
        public final static Property SBP = new Property(3, int.class, "SBP", false, "SBP");
        public final static Property DBP = new Property(4, int.class, "DBP", false, "DBP");
    }

    /**
     * Built lazily by _queryBloodData_BloodDetails and reused for the life of this DAO; its
     * construction is guarded by synchronizing on this DAO.
     */
    private Query<BloodDetailData> bloodDetailDataQuery;

    public BloodDetailDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"bloodDetailTable\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"bloodDetailTimestamp\" TEXT ," + // 1: bloodDetailTimestamp
                "\"timestamp\" INTEGER NOT NULL ," + // 2: timestamp
                "\"SBP\" INTEGER NOT NULL ," + // 3: SBP
                "\"DBP\" INTEGER NOT NULL );"); // 4: DBP
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"bloodDetailTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodDetailData entity) {
        // Clearing first makes a null bloodDetailTimestamp bind as NULL rather than keep the
        // string bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters are 1-based, at column ordinal plus one, so _id is 1 and DBP is 5; a null
            // id leaves _id to AUTOINCREMENT.
            stmt.bindLong(1, id);
        }
 
        String bloodDetailTimestamp = entity.getBloodDetailTimestamp();
        if (bloodDetailTimestamp != null) {
            stmt.bindString(2, bloodDetailTimestamp);
        }
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getSBP());
        stmt.bindLong(5, entity.getDBP());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodDetailData entity) {
        // Same bindings for Android's SQLiteStatement; keep the indexes in step with the version
        // above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bloodDetailTimestamp = entity.getBloodDetailTimestamp();
        if (bloodDetailTimestamp != null) {
            stmt.bindString(2, bloodDetailTimestamp);
        }
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getSBP());
        stmt.bindLong(5, entity.getDBP());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public boolean hasKey(BloodDetailData entity) {
        return entity.getId() != null;
    }

    @Override
    public BloodDetailData readEntity(Cursor cursor, int offset) {
        // Column values come at offset plus ordinal: with offset 2, SBP is read from index 5 and
        // DBP from index 6.
        BloodDetailData entity = new BloodDetailData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bloodDetailTimestamp
            cursor.getLong(offset + 2), // timestamp
            cursor.getInt(offset + 3), // SBP
            cursor.getInt(offset + 4) // DBP
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BloodDetailData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBloodDetailTimestamp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
        entity.setSBP(cursor.getInt(offset + 3));
        entity.setDBP(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BloodDetailData entity, long rowId) {
        // Stores the assigned row id in the entity so that it is keyed for later updates and
        // deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BloodDetailData entity) {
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
    
    /** Internal query to resolve the to-many relation of the parent day entity. */
    public List<BloodDetailData> _queryBloodData_BloodDetails(String bloodDetailTimestamp) {
        // Building under the lock keeps two threads from each building and storing their own query
        // on first use.
        synchronized (this) {
            if (bloodDetailDataQuery == null) {
                QueryBuilder<BloodDetailData> queryBuilder = queryBuilder();
                // The null here is only a placeholder for parameter 0, which setParameter replaces
                // on every call.
                queryBuilder.where(Properties.BloodDetailTimestamp.eq(null));
                bloodDetailDataQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread, so setting the
        // parameter does not disturb other threads using the cached query.
        Query<BloodDetailData> query = bloodDetailDataQuery.forCurrentThread();
        query.setParameter(0, bloodDetailTimestamp);
        // Returns the detail rows whose bloodDetailTimestamp equals the argument, as a list that
        // is empty when none match.
        return query.list();
    }

}
