/*
 * Maps SleepDetailData objects to and from the SQLite table "sleepDetailTable" for the greenDAO
 * AbstractDao base class, in the same pattern as the other DAOs: bindValues writes fields in
 * column order and readEntity reads them back by cursor offset. Besides the standard overrides, it
 * keeps one lazily built query that loads every detail row whose sleepDetailTimestamp text equals
 * a given value. That query is built once per DAO instance and then reused, with a per-thread copy
 * for each call.
 */
package com.melbeVo.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melbeVo.app.bean.SleepDetailData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "sleepDetailTable".
*/
public class SleepDetailDataDao extends AbstractDao<SleepDetailData, Long> {

    public static final String TABLENAME = "sleepDetailTable";

    /**
     * Properties of entity SleepDetailData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 5 fix the column order used by createTable, the bind indexes (ordinal + 1)
         * and the cursor offsets.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SleepDetailTimestamp = new Property(1, String.class, "sleepDetailTimestamp", false, "sleepDetailTimestamp");
        public final static Property BeginTime = new Property(2, long.class, "beginTime", false, "beginTime");
        public final static Property SleepBeginMode = new Property(3, int.class, "sleepBeginMode", false, "sleepBeginMode");
        public final static Property EndTime = new Property(4, long.class, "endTime", false, "endTime");
        public final static Property SleepDuration = new Property(5, long.class, "sleepDuration", false, "sleepDuration");
    }

    /**
     * Stays null until the first call to _queryHistorySleepDayData_SleepDetails builds it; it is
     * then shared by all threads.
     */
    private Query<SleepDetailData> sleepDetailDataQuery;

    public SleepDetailDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so a repeat call on an existing database does
        // not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only sleepDetailTimestamp and _id may hold NULL; the long and int fields map to NOT NULL
        // columns.
        db.execSQL("CREATE TABLE " + constraint + "\"sleepDetailTable\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"sleepDetailTimestamp\" TEXT ," + // 1: sleepDetailTimestamp
                "\"beginTime\" INTEGER NOT NULL ," + // 2: beginTime
                "\"sleepBeginMode\" INTEGER NOT NULL ," + // 3: sleepBeginMode
                "\"endTime\" INTEGER NOT NULL ," + // 4: endTime
                "\"sleepDuration\" INTEGER NOT NULL );"); // 5: sleepDuration
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sleepDetailTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepDetailData entity) {
        // Clearing first keeps a null sleepDetailTimestamp from inheriting the value bound for an
        // earlier entity on the same reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null timestamp is left unbound and stored as NULL; such rows never match the lookup
        // below, because SQL equality with NULL is never true.
        String sleepDetailTimestamp = entity.getSleepDetailTimestamp();
        if (sleepDetailTimestamp != null) {
            stmt.bindString(2, sleepDetailTimestamp);
        }
        // sleepBeginMode is an int but is widened to long for binding at index 4.
        stmt.bindLong(3, entity.getBeginTime());
        stmt.bindLong(4, entity.getSleepBeginMode());
        stmt.bindLong(5, entity.getEndTime());
        stmt.bindLong(6, entity.getSleepDuration());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepDetailData entity) {
        // Mirror of the DatabaseStatement overload; both must bind the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sleepDetailTimestamp = entity.getSleepDetailTimestamp();
        if (sleepDetailTimestamp != null) {
            stmt.bindString(2, sleepDetailTimestamp);
        }
        stmt.bindLong(3, entity.getBeginTime());
        stmt.bindLong(4, entity.getSleepBeginMode());
        stmt.bindLong(5, entity.getEndTime());
        stmt.bindLong(6, entity.getSleepDuration());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public boolean hasKey(SleepDetailData entity) {
        return entity.getId() != null;
    }

    @Override
    public SleepDetailData readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 5; with offset 0 the endTime comes from position 4
        // and sleepDuration from position 5.
        SleepDetailData entity = new SleepDetailData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sleepDetailTimestamp
            cursor.getLong(offset + 2), // beginTime
            cursor.getInt(offset + 3), // sleepBeginMode
            cursor.getLong(offset + 4), // endTime
            cursor.getLong(offset + 5) // sleepDuration
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SleepDetailData entity, int offset) {
        // Refreshes an existing instance in place with the same column-to-offset mapping as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSleepDetailTimestamp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBeginTime(cursor.getLong(offset + 2));
        entity.setSleepBeginMode(cursor.getInt(offset + 3));
        entity.setEndTime(cursor.getLong(offset + 4));
        entity.setSleepDuration(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SleepDetailData entity, long rowId) {
        // Stores the assigned row id on the entity so later updates target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SleepDetailData entity) {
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
    public List<SleepDetailData> _queryHistorySleepDayData_SleepDetails(String sleepDetailTimestamp) {
        // Locking on the DAO makes sure only one thread builds the shared query; the unlocked path
        // that follows only reads the field once it is set.
        synchronized (this) {
            if (sleepDetailDataQuery == null) {
                QueryBuilder<SleepDetailData> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real value is supplied on each call
                // through setParameter.
                queryBuilder.where(Properties.SleepDetailTimestamp.eq(null));
                sleepDetailDataQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting the parameter
        // here cannot race with another thread using the shared query.
        Query<SleepDetailData> query = sleepDetailDataQuery.forCurrentThread();
        // Parameter 0 is the slot reserved by eq(null) above; a null argument matches no rows.
        query.setParameter(0, sleepDetailTimestamp);
        // Runs the query and loads all matching rows; an empty list comes back when none match.
        return query.list();
    }

}
