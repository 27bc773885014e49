/*
 * Maps OxygenData objects to oxygenTable rows. bindValues writes the eight fields to statement
 * slots 1 to 8, and readEntity reads them back from cursor columns offset + 0 to offset + 7, using
 * the same order as Properties and the CREATE TABLE text. attachEntity gives each attached object
 * this DAO's session. The oxygenDetailTimestamp column holds the same kind of text that
 * OxygenDetailDataDao's lookup matches in oxygenDetailTable.
 */
package com.melbeVo.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melbeVo.app.bean.OxygenData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "oxygenTable".
*/
public class OxygenDataDao extends AbstractDao<OxygenData, Long> {

    public static final String TABLENAME = "oxygenTable";

    /**
     * Properties of entity OxygenData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mid = new Property(1, int.class, "mid", false, "mid");
        /**
         * This nullable text is the value that _queryOxygenData_OxygenDetailDataList compares
         * against oxygenDetailTable's column of the same name.
         */
        public final static Property OxygenDetailTimestamp = new Property(2, String.class, "oxygenDetailTimestamp", false, "oxygenDetailTimestamp");
        public final static Property MacAddress = new Property(3, String.class, "macAddress", false, "macAddress");
        public final static Property Timestamp = new Property(4, long.class, "timestamp", false, "timestamp");
        public final static Property MaxOxygen = new Property(5, int.class, "maxOxygen", false, "maxOxygen");
        public final static Property MinOxygen = new Property(6, int.class, "minOxygen", false, "minOxygen");
        public final static Property Oxygen = new Property(7, int.class, "oxygen", false, "oxygen");
    }

    /**
     * It is set once in the constructor and used only to hand the session to each OxygenData in
     * attachEntity.
     */
    private DaoSession daoSession;

    public OxygenDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order fixes the ordinals used in Properties, bindValues and readEntity.
        // Changing a column means changing it in all of them together.
        db.execSQL("CREATE TABLE " + constraint + "\"oxygenTable\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mid\" INTEGER NOT NULL ," + // 1: mid
                "\"oxygenDetailTimestamp\" TEXT ," + // 2: oxygenDetailTimestamp
                "\"macAddress\" TEXT ," + // 3: macAddress
                "\"timestamp\" INTEGER NOT NULL ," + // 4: timestamp
                "\"maxOxygen\" INTEGER NOT NULL ," + // 5: maxOxygen
                "\"minOxygen\" INTEGER NOT NULL ," + // 6: minOxygen
                "\"oxygen\" INTEGER NOT NULL );"); // 7: oxygen
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"oxygenTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OxygenData entity) {
        // Resets every slot to NULL, so skipped null text fields are stored as NULL rather than as
        // stale values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so SQLite assigns the next autoincrement key.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMid());
 
        String oxygenDetailTimestamp = entity.getOxygenDetailTimestamp();
        if (oxygenDetailTimestamp != null) {
            stmt.bindString(3, oxygenDetailTimestamp);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        // Four primitive fields fill slots 5 to 8 without null checks, because their columns are
        // NOT NULL.
        stmt.bindLong(5, entity.getTimestamp());
        stmt.bindLong(6, entity.getMaxOxygen());
        stmt.bindLong(7, entity.getMinOxygen());
        stmt.bindLong(8, entity.getOxygen());
    }

    /**
     * Must match the DatabaseStatement overload slot for slot.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OxygenData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMid());
 
        String oxygenDetailTimestamp = entity.getOxygenDetailTimestamp();
        if (oxygenDetailTimestamp != null) {
            stmt.bindString(3, oxygenDetailTimestamp);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(4, macAddress);
        }
        stmt.bindLong(5, entity.getTimestamp());
        stmt.bindLong(6, entity.getMaxOxygen());
        stmt.bindLong(7, entity.getMinOxygen());
        stmt.bindLong(8, entity.getOxygen());
    }

    @Override
    protected final void attachEntity(OxygenData entity) {
        // The base attach runs before the session is set; without this step, the object would
        // carry no session reference.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0, and NULL becomes a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public boolean hasKey(OxygenData entity) {
        return entity.getId() != null;
    }

    @Override
    public OxygenData readEntity(Cursor cursor, int offset) {
        // With offset 0, oxygen (ordinal 7) is read from column 7. The two text columns and the id
        // are guarded by isNull, and the NOT NULL numbers are read directly.
        OxygenData entity = new OxygenData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // oxygenDetailTimestamp
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // macAddress
            cursor.getLong(offset + 4), // timestamp
            cursor.getInt(offset + 5), // maxOxygen
            cursor.getInt(offset + 6), // minOxygen
            cursor.getInt(offset + 7) // oxygen
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OxygenData entity, int offset) {
        // Overwrites every field of an existing object, using the constructor path's offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.getInt(offset + 1));
        entity.setOxygenDetailTimestamp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMacAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.getLong(offset + 4));
        entity.setMaxOxygen(cursor.getInt(offset + 5));
        entity.setMinOxygen(cursor.getInt(offset + 6));
        entity.setOxygen(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OxygenData entity, long rowId) {
        // The SQLite rowid of an INTEGER PRIMARY KEY table is the _id, so this copies the new key
        // onto the object.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OxygenData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class refill existing instances in place.
        return true;
    }

}
