/*
 * Maps HeartDetailData objects to heartDetailTable rows with four columns: id, detailTimestamp
 * text, timestamp and heart. bindValues slots 1 to 4 line up with readEntity offsets 0 to 3. It
 * also returns every row that shares one detailTimestamp through _queryHeartData_HeartDetails.
 * That method builds its query once, caches it in a field guarded by this DAO's monitor, and runs
 * a per-thread copy of it on each call.
 */
package com.melbeVo.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melbeVo.app.bean.HeartDetailData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "heartDetailTable".
*/
public class HeartDetailDataDao extends AbstractDao<HeartDetailData, Long> {

    public static final String TABLENAME = "heartDetailTable";

    /**
     * Properties of entity HeartDetailData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DetailTimestamp = new Property(1, String.class, "detailTimestamp", false, "detailTimestamp");
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "timestamp");
        /**
         * heart is an int in a NOT NULL column, so a value is always bound and read.
         */
        public final static Property Heart = new Property(3, int.class, "heart", false, "heart");
    }

    /**
     * Stays null until the first lookup builds it, and is reused by every later lookup; the null
     * check and the assignment both happen inside synchronized(this).
     */
    private Query<HeartDetailData> heartDetailDataQuery;

    public HeartDetailDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // detailTimestamp has no UNIQUE constraint, so many rows may share one value, and the
        // lookup returns all of them together.
        db.execSQL("CREATE TABLE " + constraint + "\"heartDetailTable\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"detailTimestamp\" TEXT ," + // 1: detailTimestamp
                "\"timestamp\" INTEGER NOT NULL ," + // 2: timestamp
                "\"heart\" INTEGER NOT NULL );"); // 3: heart
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"heartDetailTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartDetailData entity) {
        // Resets all slots to NULL, so a null detailTimestamp skipped below is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so SQLite assigns the next autoincrement key.
            stmt.bindLong(1, id);
        }
 
        String detailTimestamp = entity.getDetailTimestamp();
        if (detailTimestamp != null) {
            stmt.bindString(2, detailTimestamp);
        }
        // timestamp and heart are primitives in NOT NULL columns, so they are bound without
        // checks.
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getHeart());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartDetailData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String detailTimestamp = entity.getDetailTimestamp();
        if (detailTimestamp != null) {
            stmt.bindString(2, detailTimestamp);
        }
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getHeart());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0, and NULL comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public boolean hasKey(HeartDetailData entity) {
        return entity.getId() != null;
    }

    @Override
    public HeartDetailData readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order; only id and detailTimestamp can be NULL,
        // so only those two pass through isNull.
        HeartDetailData entity = new HeartDetailData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // detailTimestamp
            cursor.getLong(offset + 2), // timestamp
            cursor.getInt(offset + 3) // heart
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HeartDetailData entity, int offset) {
        // Refills an existing object in place, overwriting all four fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDetailTimestamp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
        entity.setHeart(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HeartDetailData entity, long rowId) {
        // The SQLite rowid equals _id here, so the object receives the key that was just assigned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HeartDetailData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class refill existing instances through the three-argument
        // readEntity.
        return true;
    }
    
    /** Internal query to resolve the to-many relation of the parent day entity. */
    public List<HeartDetailData> _queryHeartData_HeartDetails(String detailTimestamp) {
        // The lock lets only one thread build and store the shared query; without it, two threads
        // could both see null and each build one.
        synchronized (this) {
            if (heartDetailDataQuery == null) {
                QueryBuilder<HeartDetailData> queryBuilder = queryBuilder();
                // eq(null) only creates a placeholder parameter at index 0; the real value is set
                // on each call below.
                queryBuilder.where(Properties.DetailTimestamp.eq(null));
                heartDetailDataQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance for the calling thread, so setting its parameter
        // does not disturb another thread running the same lookup.
        Query<HeartDetailData> query = heartDetailDataQuery.forCurrentThread();
        query.setParameter(0, detailTimestamp);
        // Runs the query and loads every matching row, giving an empty list when no row matches.
        return query.list();
    }

}
