/*
 * Maps StepDetailData objects to rows of the "stepDetailTable" SQLite table through greenDAO's
 * AbstractDao. AbstractDao calls bindValues to write an entity into an insert or update statement,
 * and calls readKey and readEntity to rebuild an entity from a cursor row. The Properties
 * ordinals, the CREATE TABLE column list, the bind positions (ordinal plus one) and the cursor
 * offsets all follow one column order, so a column change must be made in each of them.
 * queryByStepDetailTimestamp builds one shared query the first time it runs, keeps it in
 * stepDetailQuery, and reuses it through a per-thread copy.
 */
package com.melbeVo.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melbeVo.app.bean.StepDetailData;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "stepDetailTable".
*/
public class StepDetailDataDao extends AbstractDao<StepDetailData, Long> {

    /**
     * The same name is also written literally inside the SQL of createTable and dropTable, so a
     * rename has to change those strings too.
     */
    public static final String TABLENAME = "stepDetailTable";

    /**
     * Properties of entity StepDetailData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column "_id". The boxed Long lets an entity that has not
         * been inserted yet carry a null id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StepDetailTimestamp = new Property(1, String.class, "stepDetailTimestamp", false, "stepDetailTimestamp");
        /**
         * Primitive fields such as this one cannot be null, which is why their columns are NOT
         * NULL and bindValues binds them without a null check.
         */
        public final static Property Timestamp = new Property(2, long.class, "timestamp", false, "timestamp");
        public final static Property Hour = new Property(3, int.class, "hour", false, "hour");
        public final static Property RealStep = new Property(4, int.class, "realStep", false, "realStep");
        public final static Property RealCalorie = new Property(5, double.class, "realCalorie", false, "realCalorie");
        public final static Property RealDistance = new Property(6, double.class, "realDistance", false, "realDistance");
    }

    /**
     * Shared query template that queryByStepDetailTimestamp builds at most once under
     * synchronized(this) and then reuses for every caller.
     */
    private Query<StepDetailData> stepDetailQuery;

    public StepDetailDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so running
        // it on a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only stepDetailTimestamp accepts NULL, and the column order here must match the
        // Properties ordinals and the readEntity offsets.
        db.execSQL("CREATE TABLE " + constraint + "\"stepDetailTable\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"stepDetailTimestamp\" TEXT," + // 1: stepDetailTimestamp
                "\"timestamp\" INTEGER NOT NULL ," + // 2: timestamp
                "\"hour\" INTEGER NOT NULL ," + // 3: hour
                "\"realStep\" INTEGER NOT NULL ," + // 4: realStep
                "\"realCalorie\" REAL NOT NULL ," + // 5: realCalorie
                "\"realDistance\" REAL NOT NULL );"); // 6: realDistance
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"stepDetailTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepDetailData entity) {
        // Clearing first matters because null fields are skipped below, and a reused statement
        // would otherwise keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next key of the
        // AUTOINCREMENT column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String stepDetailTimestamp = entity.getStepDetailTimestamp();
        if (stepDetailTimestamp != null) {
            stmt.bindString(2, stepDetailTimestamp);
        }
        // Parameters are 1-based, one above the property ordinal: timestamp has ordinal 2 and
        // binds to parameter 3.
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getHour());
        stmt.bindLong(5, entity.getRealStep());
        stmt.bindDouble(6, entity.getRealCalorie());
        stmt.bindDouble(7, entity.getRealDistance());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StepDetailData entity) {
        // Uses the same mapping as the DatabaseStatement variant above, and both must change
        // together when a column is added or reordered.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String stepDetailTimestamp = entity.getStepDetailTimestamp();
        if (stepDetailTimestamp != null) {
            stmt.bindString(2, stepDetailTimestamp);
        }
        stmt.bindLong(3, entity.getTimestamp());
        stmt.bindLong(4, entity.getHour());
        stmt.bindLong(5, entity.getRealStep());
        stmt.bindDouble(6, entity.getRealCalorie());
        stmt.bindDouble(7, entity.getRealDistance());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, and offset shifts that block when it
        // starts later in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public boolean hasKey(StepDetailData entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public StepDetailData readEntity(Cursor cursor, int offset) {
        // With offset 0 the fields come from columns 0 to 6; with offset 4 they come from columns
        // 4 to 10. A NULL id or stepDetailTimestamp becomes null.
        StepDetailData entity = new StepDetailData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // stepDetailTimestamp
            cursor.getLong(offset + 2), // timestamp
            cursor.getInt(offset + 3), // hour
            cursor.getInt(offset + 4), // realStep
            cursor.getDouble(offset + 5), // realCalorie
            cursor.getDouble(offset + 6) // realDistance
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StepDetailData entity, int offset) {
        // Refills an existing entity in place, using the same column-to-field mapping as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStepDetailTimestamp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimestamp(cursor.getLong(offset + 2));
        entity.setHour(cursor.getInt(offset + 3));
        entity.setRealStep(cursor.getInt(offset + 4));
        entity.setRealCalorie(cursor.getDouble(offset + 5));
        entity.setRealDistance(cursor.getDouble(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StepDetailData entity, long rowId) {
        // Stores the row id that SQLite generated back into the entity, so hasKey and getKey see
        // it afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StepDetailData entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Returns the entries whose stepDetailTimestamp equals the given value. */
    public List<StepDetailData> queryByStepDetailTimestamp(String stepDetailTimestamp) {
        // Only the lazy build is locked, so concurrent first calls create one query rather than
        // two.
        synchronized (this) {
            if (stepDetailQuery == null) {
                QueryBuilder<StepDetailData> queryBuilder = queryBuilder();
                // The null passed to eq only reserves parameter 0, which setParameter fills on
                // each call.
                queryBuilder.where(Properties.StepDetailTimestamp.eq(null));
                stepDetailQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter here does not
        // change a query running on another thread.
        Query<StepDetailData> query = stepDetailQuery.forCurrentThread();
        query.setParameter(0, stepDetailTimestamp);
        return query.list();
    }

}
