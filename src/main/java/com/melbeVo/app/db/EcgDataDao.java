/*
 * Maps EcgData objects to rows of the SQLite table ecgTable for greenDAO's AbstractDao, which
 * drives inserts, updates and loads through the overrides here. Writes go through bindValues,
 * which copies each getter into a numbered statement slot. Reads go through readEntity, which
 * pulls the same fields back from cursor columns in the same order. Properties, the CREATE TABLE
 * text, both bindValues and both readEntity methods must all list the nineteen columns in one
 * shared order. The _id column is an autoincrement key: a new object with a null id gets its value
 * from SQLite, and updateKeyAfterInsert writes that value back onto the object.
 */
package com.melbeVo.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melbeVo.app.bean.EcgData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ecgTable".
*/
public class EcgDataDao extends AbstractDao<EcgData, Long> {

    /**
     * Kept equal to the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "ecgTable";

    /**
     * Properties of entity EcgData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal. It equals the cursor offset used in readEntity
         * and is one less than the 1-based slot used in bindValues, so Id at ordinal 0 is bound at
         * slot 1 and read at offset + 0. The fourth argument true marks the primary key, and the
         * last argument is the SQL column name, here _id rather than id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive types such as int and long pair with NOT NULL columns, while Long and String
         * pair with nullable columns that are read through an isNull check.
         */
        public final static Property Mid = new Property(1, int.class, "mid", false, "mid");
        public final static Property MacAddress = new Property(2, String.class, "macAddress", false, "macAddress");
        public final static Property Timestamp = new Property(3, long.class, "timestamp", false, "timestamp");
        public final static Property DateTimes = new Property(4, String.class, "dateTimes", false, "dateTimes");
        public final static Property AvgHeart = new Property(5, int.class, "avgHeart", false, "avgHeart");
        public final static Property AveResRate = new Property(6, int.class, "aveResRate", false, "aveResRate");
        public final static Property AveHrv = new Property(7, int.class, "aveHrv", false, "aveHrv");
        public final static Property AveQT = new Property(8, int.class, "aveQT", false, "aveQT");
        public final static Property Drawfrequency = new Property(9, int.class, "drawfrequency", false, "drawfrequency");
        public final static Property Frequency = new Property(10, int.class, "frequency", false, "frequency");
        public final static Property LeadSign = new Property(11, int.class, "leadSign", false, "leadSign");
        public final static Property Duration = new Property(12, int.class, "duration", false, "duration");
        public final static Property ResultType = new Property(13, int.class, "resultType", false, "resultType");
        public final static Property OriginSign = new Property(14, String.class, "originSign", false, "originSign");
        public final static Property FilterSignals = new Property(15, String.class, "filterSignals", false, "filterSignals");
        public final static Property Result8 = new Property(16, String.class, "result8", false, "result8");
        public final static Property DetectDetail = new Property(17, String.class, "detectDetail", false, "detectDetail");
        /**
         * Ordinal 18 is the last, so there are nineteen columns and the highest bind slot is 19.
         */
        public final static Property AdcDetail = new Property(18, String.class, "adcDetail", false, "adcDetail");
    }

    /**
     * The session goes only to the base class; this DAO keeps no session field and has no
     * attachEntity override, so loaded EcgData objects are not handed the session.
     */
    public EcgDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists, so it
        // can run on every open; with false, SQLite raises an error if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the ordinals used everywhere else in the class. Adding a
        // column means appending it here, in Properties, in both bindValues and in both
        // readEntity, with the indices kept in step. Every NOT NULL column maps to a primitive
        // field, so it always has a value to bind.
        db.execSQL("CREATE TABLE " + constraint + "\"ecgTable\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mid\" INTEGER NOT NULL ," + // 1: mid
                "\"macAddress\" TEXT ," + // 2: macAddress
                "\"timestamp\" INTEGER NOT NULL ," + // 3: timestamp
                "\"dateTimes\" TEXT ," + // 4: dateTimes
                "\"avgHeart\" INTEGER NOT NULL ," + // 5: avgHeart
                "\"aveResRate\" INTEGER NOT NULL ," + // 6: aveResRate
                "\"aveHrv\" INTEGER NOT NULL ," + // 7: aveHrv
                "\"aveQT\" INTEGER NOT NULL ," + // 8: aveQT
                "\"drawfrequency\" INTEGER NOT NULL ," + // 9: drawfrequency
                "\"frequency\" INTEGER NOT NULL ," + // 10: frequency
                "\"leadSign\" INTEGER NOT NULL ," + // 11: leadSign
                "\"duration\" INTEGER NOT NULL ," + // 12: duration
                "\"resultType\" INTEGER NOT NULL ," + // 13: resultType
                "\"originSign\" TEXT ," + // 14: originSign
                "\"filterSignals\" TEXT ," + // 15: filterSignals
                "\"result8\" TEXT ," + // 16: result8
                "\"detectDetail\" TEXT ," + // 17: detectDetail
                "\"adcDetail\" TEXT );"); // 18: adcDetail
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist is an SQLite error; in every
        // case all stored ECG rows are removed with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ecgTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EcgData entity) {
        // clearBindings resets every slot to NULL first, so a null field that is skipped below is
        // stored as SQL NULL rather than as a value left over from the previous entity bound to
        // the same reused statement.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, and inserting NULL into an INTEGER PRIMARY KEY
        // AUTOINCREMENT column makes SQLite choose the next id; a non-null id is stored as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // An int getter widens to long for bindLong; the slot is always ordinal + 1, so mid at
        // ordinal 1 goes to slot 2.
        stmt.bindLong(2, entity.getMid());
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(3, macAddress);
        }
        stmt.bindLong(4, entity.getTimestamp());
 
        String dateTimes = entity.getDateTimes();
        if (dateTimes != null) {
            stmt.bindString(5, dateTimes);
        }
        // These nine int fields fill consecutive slots 6 to 14 (ordinals 5 to 13) with no null
        // checks, because they are primitives stored in NOT NULL columns.
        stmt.bindLong(6, entity.getAvgHeart());
        stmt.bindLong(7, entity.getAveResRate());
        stmt.bindLong(8, entity.getAveHrv());
        stmt.bindLong(9, entity.getAveQT());
        stmt.bindLong(10, entity.getDrawfrequency());
        stmt.bindLong(11, entity.getFrequency());
        stmt.bindLong(12, entity.getLeadSign());
        stmt.bindLong(13, entity.getDuration());
        stmt.bindLong(14, entity.getResultType());
 
        // The five trailing text fields take slots 15 to 19 and are nullable; each null field
        // skips its bind and stays NULL after clearBindings.
        String originSign = entity.getOriginSign();
        if (originSign != null) {
            stmt.bindString(15, originSign);
        }
 
        String filterSignals = entity.getFilterSignals();
        if (filterSignals != null) {
            stmt.bindString(16, filterSignals);
        }
 
        String result8 = entity.getResult8();
        if (result8 != null) {
            stmt.bindString(17, result8);
        }
 
        String detectDetail = entity.getDetectDetail();
        if (detectDetail != null) {
            stmt.bindString(18, detectDetail);
        }
 
        String adcDetail = entity.getAdcDetail();
        if (adcDetail != null) {
            stmt.bindString(19, adcDetail);
        }
    }

    /**
     * Gives the same bindings as the DatabaseStatement overload for callers that supply an Android
     * SQLiteStatement directly. The two overloads must stay identical, or rows written through one
     * path will differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EcgData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMid());
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(3, macAddress);
        }
        stmt.bindLong(4, entity.getTimestamp());
 
        String dateTimes = entity.getDateTimes();
        if (dateTimes != null) {
            stmt.bindString(5, dateTimes);
        }
        stmt.bindLong(6, entity.getAvgHeart());
        stmt.bindLong(7, entity.getAveResRate());
        stmt.bindLong(8, entity.getAveHrv());
        stmt.bindLong(9, entity.getAveQT());
        stmt.bindLong(10, entity.getDrawfrequency());
        stmt.bindLong(11, entity.getFrequency());
        stmt.bindLong(12, entity.getLeadSign());
        stmt.bindLong(13, entity.getDuration());
        stmt.bindLong(14, entity.getResultType());
 
        String originSign = entity.getOriginSign();
        if (originSign != null) {
            stmt.bindString(15, originSign);
        }
 
        String filterSignals = entity.getFilterSignals();
        if (filterSignals != null) {
            stmt.bindString(16, filterSignals);
        }
 
        String result8 = entity.getResult8();
        if (result8 != null) {
            stmt.bindString(17, result8);
        }
 
        String detectDetail = entity.getDetectDetail();
        if (detectDetail != null) {
            stmt.bindString(18, detectDetail);
        }
 
        String adcDetail = entity.getAdcDetail();
        if (adcDetail != null) {
            stmt.bindString(19, adcDetail);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets an entity start at any column of a wider cursor; the key sits at offset + 0,
        // and a NULL key comes back as a null Long rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public boolean hasKey(EcgData entity) {
        // entity must be non-null here, unlike in getKey; a null id means the object has no row
        // key yet.
        return entity.getId() != null;
    }

    @Override
    public EcgData readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, which is the same as the column order. The id
        // and the text columns go through isNull so that NULL becomes null, while int and long
        // columns are read directly because their NOT NULL constraint guarantees a value. For
        // example, with offset 2, avgHeart (ordinal 5) is read from cursor column 7.
        EcgData entity = new EcgData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // mid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // macAddress
            cursor.getLong(offset + 3), // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dateTimes
            cursor.getInt(offset + 5), // avgHeart
            cursor.getInt(offset + 6), // aveResRate
            cursor.getInt(offset + 7), // aveHrv
            cursor.getInt(offset + 8), // aveQT
            cursor.getInt(offset + 9), // drawfrequency
            cursor.getInt(offset + 10), // frequency
            cursor.getInt(offset + 11), // leadSign
            cursor.getInt(offset + 12), // duration
            cursor.getInt(offset + 13), // resultType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // originSign
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // filterSignals
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // result8
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // detectDetail
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // adcDetail
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EcgData entity, int offset) {
        // Refills an existing object in place, using the same column mapping as the constructor
        // path; every field is overwritten, including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.getInt(offset + 1));
        entity.setMacAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.getLong(offset + 3));
        entity.setDateTimes(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvgHeart(cursor.getInt(offset + 5));
        entity.setAveResRate(cursor.getInt(offset + 6));
        entity.setAveHrv(cursor.getInt(offset + 7));
        entity.setAveQT(cursor.getInt(offset + 8));
        entity.setDrawfrequency(cursor.getInt(offset + 9));
        entity.setFrequency(cursor.getInt(offset + 10));
        entity.setLeadSign(cursor.getInt(offset + 11));
        entity.setDuration(cursor.getInt(offset + 12));
        entity.setResultType(cursor.getInt(offset + 13));
        entity.setOriginSign(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFilterSignals(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setResult8(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDetectDetail(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAdcDetail(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EcgData entity, long rowId) {
        // For a table with an INTEGER PRIMARY KEY, SQLite's rowid is the _id value. Storing rowId
        // gives the object the key that was just assigned, and returning it lets the base class
        // use it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EcgData entity) {
        // A null entity gives a null key instead of throwing.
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

}
