/*
 * Maps SportDetailData objects to and from the 21-column SQLite table "sportDetailTable" for the
 * greenDAO AbstractDao base class. bindValues copies the fields into a prepared statement at bind
 * index ordinal + 1, and the readEntity overloads read them back from a Cursor at offset +
 * ordinal. The numbers are stored as INTEGER or REAL, and the eight detail fields are nullable
 * TEXT columns. After an insert, updateKeyAfterInsert writes the new row id back onto the entity.
 * The Properties list, CREATE TABLE statement, both bindValues overloads and both readEntity
 * overloads encode the same column order and must change together.
 */
package com.melbeVo.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melbeVo.app.bean.SportDetailData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "sportDetailTable".
*/
public class SportDetailDataDao extends AbstractDao<SportDetailData, Long> {

    /**
     * Shared by createTable, dropTable and raw queries on this table.
     */
    public static final String TABLENAME = "sportDetailTable";

    /**
     * Properties of entity SportDetailData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key _id; ordinals 1 to 20 follow the CREATE TABLE order
         * exactly.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "mac");
        public final static Property Mid = new Property(2, int.class, "mid", false, "mid");
        /**
         * double properties map to REAL columns and are written with bindDouble and read with
         * getDouble.
         */
        public final static Property Distance = new Property(3, double.class, "distance", false, "distance");
        /**
         * sportTimes is a long, unlike the int counters around it, and is read back with getLong.
         */
        public final static Property SportTimes = new Property(4, long.class, "sportTimes", false, "sportTimes");
        public final static Property SportType = new Property(5, int.class, "sportType", false, "sportType");
        public final static Property DeviceType = new Property(6, int.class, "deviceType", false, "deviceType");
        public final static Property Speed = new Property(7, double.class, "speed", false, "speed");
        public final static Property Calorie = new Property(8, double.class, "calorie", false, "calorie");
        public final static Property Pace = new Property(9, int.class, "pace", false, "pace");
        public final static Property Duration = new Property(10, int.class, "duration", false, "duration");
        public final static Property StepNumber = new Property(11, int.class, "stepNumber", false, "stepNumber");
        /**
         * hasDetail is stored as a plain int column, not as a boolean type.
         */
        public final static Property HasDetail = new Property(12, int.class, "hasDetail", false, "hasDetail");
        /**
         * Ordinals 13 to 20 are nullable text fields; a null field is stored as SQL NULL and read
         * back as null.
         */
        public final static Property AltitudeDetails = new Property(13, String.class, "altitudeDetails", false, "altitudeDetails");
        public final static Property HeartDetails = new Property(14, String.class, "heartDetails", false, "heartDetails");
        public final static Property StepFrequencyDetails = new Property(15, String.class, "stepFrequencyDetails", false, "stepFrequencyDetails");
        public final static Property StrideDetails = new Property(16, String.class, "strideDetails", false, "strideDetails");
        public final static Property PaceDetails = new Property(17, String.class, "paceDetails", false, "paceDetails");
        public final static Property CalorieDetails = new Property(18, String.class, "calorieDetails", false, "calorieDetails");
        public final static Property SpeedDetails = new Property(19, String.class, "speedDetails", false, "speedDetails");
        public final static Property SportTrajectoryDetails = new Property(20, String.class, "sportTrajectoryDetails", false, "sportTrajectoryDetails");
    }

    public SportDetailDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The INTEGER and REAL columns are NOT NULL because their Java fields are primitives; mac
        // and the detail texts may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"sportDetailTable\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mac\" TEXT ," + // 1: mac
                "\"mid\" INTEGER NOT NULL ," + // 2: mid
                "\"distance\" REAL NOT NULL ," + // 3: distance
                "\"sportTimes\" INTEGER NOT NULL ," + // 4: sportTimes
                "\"sportType\" INTEGER NOT NULL ," + // 5: sportType
                "\"deviceType\" INTEGER NOT NULL ," + // 6: deviceType
                "\"speed\" REAL NOT NULL ," + // 7: speed
                "\"calorie\" REAL NOT NULL ," + // 8: calorie
                "\"pace\" INTEGER NOT NULL ," + // 9: pace
                "\"duration\" INTEGER NOT NULL ," + // 10: duration
                "\"stepNumber\" INTEGER NOT NULL ," + // 11: stepNumber
                "\"hasDetail\" INTEGER NOT NULL ," + // 12: hasDetail
                "\"altitudeDetails\" TEXT ," + // 13: altitudeDetails
                "\"heartDetails\" TEXT ," + // 14: heartDetails
                "\"stepFrequencyDetails\" TEXT ," + // 15: stepFrequencyDetails
                "\"strideDetails\" TEXT ," + // 16: strideDetails
                "\"paceDetails\" TEXT ," + // 17: paceDetails
                "\"calorieDetails\" TEXT ," + // 18: calorieDetails
                "\"speedDetails\" TEXT ," + // 19: speedDetails
                "\"sportTrajectoryDetails\" TEXT );"); // 20: sportTrajectoryDetails
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sportDetailTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SportDetailData entity) {
        // Clearing is needed because statements are reused; without it, a null detail field would
        // keep the text bound for the previous entity.
        stmt.clearBindings();
 
        // An unbound id inserts NULL into _id, which makes SQLite assign a new row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // mac is the only nullable field before the numeric block; it binds at index 2 because its
        // ordinal is 1.
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        stmt.bindLong(3, entity.getMid());
        // distance has ordinal 3 and so binds at 4; speed and calorie follow the same rule at 8
        // and 9.
        stmt.bindDouble(4, entity.getDistance());
        stmt.bindLong(5, entity.getSportTimes());
        stmt.bindLong(6, entity.getSportType());
        stmt.bindLong(7, entity.getDeviceType());
        stmt.bindDouble(8, entity.getSpeed());
        stmt.bindDouble(9, entity.getCalorie());
        stmt.bindLong(10, entity.getPace());
        stmt.bindLong(11, entity.getDuration());
        stmt.bindLong(12, entity.getStepNumber());
        // hasDetail has ordinal 12 and binds at 13; the cursor reads it back at offset + 12.
        stmt.bindLong(13, entity.getHasDetail());
 
        // Each detail text is bound only when non-null, so a missing detail becomes a NULL column
        // instead of an empty string.
        String altitudeDetails = entity.getAltitudeDetails();
        if (altitudeDetails != null) {
            stmt.bindString(14, altitudeDetails);
        }
 
        String heartDetails = entity.getHeartDetails();
        if (heartDetails != null) {
            stmt.bindString(15, heartDetails);
        }
 
        String stepFrequencyDetails = entity.getStepFrequencyDetails();
        if (stepFrequencyDetails != null) {
            stmt.bindString(16, stepFrequencyDetails);
        }
 
        String strideDetails = entity.getStrideDetails();
        if (strideDetails != null) {
            stmt.bindString(17, strideDetails);
        }
 
        String paceDetails = entity.getPaceDetails();
        if (paceDetails != null) {
            stmt.bindString(18, paceDetails);
        }
 
        String calorieDetails = entity.getCalorieDetails();
        if (calorieDetails != null) {
            stmt.bindString(19, calorieDetails);
        }
 
        String speedDetails = entity.getSpeedDetails();
        if (speedDetails != null) {
            stmt.bindString(20, speedDetails);
        }
 
        // The highest bind index is 21, one past the highest ordinal of 20; a new column would
        // take index 22.
        String sportTrajectoryDetails = entity.getSportTrajectoryDetails();
        if (sportTrajectoryDetails != null) {
            stmt.bindString(21, sportTrajectoryDetails);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SportDetailData entity) {
        // Same binding sequence as the DatabaseStatement overload; any change must be made in both
        // so the two statement types write identical rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        stmt.bindLong(3, entity.getMid());
        stmt.bindDouble(4, entity.getDistance());
        stmt.bindLong(5, entity.getSportTimes());
        stmt.bindLong(6, entity.getSportType());
        stmt.bindLong(7, entity.getDeviceType());
        stmt.bindDouble(8, entity.getSpeed());
        stmt.bindDouble(9, entity.getCalorie());
        stmt.bindLong(10, entity.getPace());
        stmt.bindLong(11, entity.getDuration());
        stmt.bindLong(12, entity.getStepNumber());
        stmt.bindLong(13, entity.getHasDetail());
 
        String altitudeDetails = entity.getAltitudeDetails();
        if (altitudeDetails != null) {
            stmt.bindString(14, altitudeDetails);
        }
 
        String heartDetails = entity.getHeartDetails();
        if (heartDetails != null) {
            stmt.bindString(15, heartDetails);
        }
 
        String stepFrequencyDetails = entity.getStepFrequencyDetails();
        if (stepFrequencyDetails != null) {
            stmt.bindString(16, stepFrequencyDetails);
        }
 
        String strideDetails = entity.getStrideDetails();
        if (strideDetails != null) {
            stmt.bindString(17, strideDetails);
        }
 
        String paceDetails = entity.getPaceDetails();
        if (paceDetails != null) {
            stmt.bindString(18, paceDetails);
        }
 
        String calorieDetails = entity.getCalorieDetails();
        if (calorieDetails != null) {
            stmt.bindString(19, calorieDetails);
        }
 
        String speedDetails = entity.getSpeedDetails();
        if (speedDetails != null) {
            stmt.bindString(20, speedDetails);
        }
 
        String sportTrajectoryDetails = entity.getSportTrajectoryDetails();
        if (sportTrajectoryDetails != null) {
            stmt.bindString(21, sportTrajectoryDetails);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset; a NULL id comes back as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public boolean hasKey(SportDetailData entity) {
        // Expects a non-null entity; a null id means the entity has not yet been inserted.
        return entity.getId() != null;
    }

    @Override
    public SportDetailData readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 21 consecutive cursor columns starting at offset; for example,
        // with offset 2 the hasDetail value comes from position 14 and sportTrajectoryDetails from
        // position 22.
        SportDetailData entity = new SportDetailData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.getInt(offset + 2), // mid
            cursor.getDouble(offset + 3), // distance
            cursor.getLong(offset + 4), // sportTimes
            cursor.getInt(offset + 5), // sportType
            cursor.getInt(offset + 6), // deviceType
            cursor.getDouble(offset + 7), // speed
            cursor.getDouble(offset + 8), // calorie
            cursor.getInt(offset + 9), // pace
            cursor.getInt(offset + 10), // duration
            cursor.getInt(offset + 11), // stepNumber
            cursor.getInt(offset + 12), // hasDetail
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // altitudeDetails
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // heartDetails
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // stepFrequencyDetails
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // strideDetails
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // paceDetails
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // calorieDetails
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // speedDetails
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // sportTrajectoryDetails
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SportDetailData entity, int offset) {
        // Fills an existing instance from the row with the same offsets as the constructor path;
        // the two must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMid(cursor.getInt(offset + 2));
        entity.setDistance(cursor.getDouble(offset + 3));
        entity.setSportTimes(cursor.getLong(offset + 4));
        entity.setSportType(cursor.getInt(offset + 5));
        entity.setDeviceType(cursor.getInt(offset + 6));
        entity.setSpeed(cursor.getDouble(offset + 7));
        entity.setCalorie(cursor.getDouble(offset + 8));
        entity.setPace(cursor.getInt(offset + 9));
        entity.setDuration(cursor.getInt(offset + 10));
        entity.setStepNumber(cursor.getInt(offset + 11));
        entity.setHasDetail(cursor.getInt(offset + 12));
        entity.setAltitudeDetails(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHeartDetails(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStepFrequencyDetails(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStrideDetails(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPaceDetails(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCalorieDetails(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSpeedDetails(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSportTrajectoryDetails(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SportDetailData entity, long rowId) {
        // Sets the generated row id on the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SportDetailData entity) {
        // Returns null for a null entity, and also for an entity whose id has not yet been
        // assigned.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that loaded instances of this type may be updated.
        return true;
    }

}
