/*
 * Maps OxygenDetailData objects to oxygenDetailTable rows with four columns: id,
 * oxygenDetailTimestamp text, timestamp and oxygen. bindValues slots 1 to 4 match readEntity
 * offsets 0 to 3. _queryOxygenData_OxygenDetailDataList returns every row that shares one
 * oxygenDetailTimestamp. It builds its query lazily under this DAO's monitor, caches it, and then
 * runs a per-thread instance with the caller's value.
 */
package com.melbeVo.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melbeVo.app.bean.OxygenDetailData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "oxygenDetailTable".
*/
public class OxygenDetailDataDao extends AbstractDao<OxygenDetailData, Long> {

    public static final String TABLENAME = "oxygenDetailTable";

    /**
     * Properties of entity OxygenDetailData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OxygenDetailTimestamp = new Property(1, String.class, "oxygenDetailTimestamp", false, "oxygenDetailTimestamp");
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "timestamp");
        /**
         * oxygen is a primitive int in a NOT NULL column, so it is never NULL on read.
         */
        public final static Property Oxygen = new Property(3, int.class, "oxygen", false, "oxygen");
    }

    /**
     * Stays null until the first lookup builds it and is shared by later calls; it is checked and
     * assigned only inside synchronized(this).
     */
    private Query<OxygenDetailData> oxygenDetailDataQuery;

    public OxygenDetailDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // oxygenDetailTimestamp has no UNIQUE constraint, so several rows can share a value, and
        // the lookup returns them all.
        db.execSQL("CREATE TABLE " + constraint + "\"oxygenDetailTable\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"oxygenDetailTimestamp\" TEXT ," + // 1: oxygenDetailTimestamp
                "\"timestamp\" INTEGER NOT NULL ," + // 2: timestamp
                "\"oxygen\" INTEGER NOT NULL );"); // 3: oxygen
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"oxygenDetailTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OxygenDetailData entity) {
        // Clearing first turns a skipped null oxygenDetailTimestamp into NULL instead of a
        // leftover binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, and SQLite then assigns the next autoincrement key.
            stmt.bindLong(1, id);
        }
 
        String oxygenDetailTimestamp = entity.getOxygenDetailTimestamp();
        if (oxygenDetailTimestamp != null) {
            stmt.bindString(2, oxygenDetailTimestamp);
        }
        // timestamp and oxygen are NOT NULL primitives, so they are always bound.
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getOxygen());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OxygenDetailData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String oxygenDetailTimestamp = entity.getOxygenDetailTimestamp();
        if (oxygenDetailTimestamp != null) {
            stmt.bindString(2, oxygenDetailTimestamp);
        }
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getOxygen());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0, and NULL becomes a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public boolean hasKey(OxygenDetailData entity) {
        return entity.getId() != null;
    }

    @Override
    public OxygenDetailData readEntity(Cursor cursor, int offset) {
        // Only id and oxygenDetailTimestamp may be NULL, so only they pass through isNull; the
        // arguments follow the column order.
        OxygenDetailData entity = new OxygenDetailData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // oxygenDetailTimestamp
            cursor.getLong(offset + 2), // timestamp
            cursor.getInt(offset + 3) // oxygen
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OxygenDetailData entity, int offset) {
        // Refills all four fields of an existing object in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOxygenDetailTimestamp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
        entity.setOxygen(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OxygenDetailData entity, long rowId) {
        // The SQLite rowid here is the _id, so the object takes on its stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OxygenDetailData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class reuse and refill existing instances.
        return true;
    }
    
    /** Internal query to resolve the to-many relation of the parent day entity. */
    public List<OxygenDetailData> _queryOxygenData_OxygenDetailDataList(String oxygenDetailTimestamp) {
        // Only one thread at a time may check and build the cached query, so it is built once even
        // under concurrent first calls.
        synchronized (this) {
            if (oxygenDetailDataQuery == null) {
                QueryBuilder<OxygenDetailData> queryBuilder = queryBuilder();
                // eq(null) creates the placeholder at parameter index 0; each call fills it in
                // below.
                queryBuilder.where(Properties.OxygenDetailTimestamp.eq(null));
                oxygenDetailDataQuery = queryBuilder.build();
            }
        }
        // The per-thread instance keeps each thread's parameter separate, so concurrent lookups do
        // not overwrite one another's value.
        Query<OxygenDetailData> query = oxygenDetailDataQuery.forCurrentThread();
        query.setParameter(0, oxygenDetailTimestamp);
        // Loads all rows whose oxygenDetailTimestamp matches, giving an empty list when none do.
        return query.list();
    }

}
