/*
 * Maps UserInfo objects to rows of the 33-column "userInfoTable" SQLite table through greenDAO's
 * AbstractDao. AbstractDao calls bindValues to write an entity into an insert or update statement,
 * and calls readKey and readEntity to rebuild an entity from a cursor row. The Properties
 * ordinals, the CREATE TABLE column list, the bind positions (ordinal plus one) and the cursor
 * offsets all follow one column order, so a column change has to be made in each place. Boolean
 * fields are stored as INTEGER 0 or 1, and String fields as TEXT that accepts NULL. The class adds
 * no query methods of its own.
 */
package com.melbeVo.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melbeVo.app.bean.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "userInfoTable".
*/
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * The same name is also written literally in the SQL of createTable and dropTable, so renaming
     * means editing those strings as well.
     */
    public static final String TABLENAME = "userInfoTable";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The boxed Long key stays null until the row is inserted, and then updateKeyAfterInsert
         * fills it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * String properties map to TEXT columns that accept NULL. bindValues skips them when they
         * are null, and readEntity turns NULL back into null.
         */
        public final static Property Username = new Property(1, String.class, "username", false, "username");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "nickname");
        public final static Property Password = new Property(3, String.class, "password", false, "password");
        public final static Property Email = new Property(4, String.class, "email", false, "email");
        public final static Property Token = new Property(5, String.class, "token", false, "token");
        public final static Property UserIcon = new Property(6, String.class, "userIcon", false, "userIcon");
        /**
         * int properties map to INTEGER NOT NULL columns and are bound without a null check, since
         * a primitive always holds a value.
         */
        public final static Property Birthyear = new Property(7, int.class, "birthyear", false, "birthyear");
        public final static Property Height = new Property(8, int.class, "height", false, "height");
        public final static Property Weight = new Property(9, int.class, "weight", false, "weight");
        /**
         * boolean properties also use INTEGER NOT NULL columns: true is written as 1, and any
         * nonzero stored value reads back as true.
         */
        public final static Property Gender = new Property(10, boolean.class, "gender", false, "gender");
        public final static Property Age = new Property(11, int.class, "age", false, "age");
        public final static Property KeepScreenTime = new Property(12, int.class, "keepScreenTime", false, "keepScreenTime");
        public final static Property StepGoal = new Property(13, int.class, "stepGoal", false, "stepGoal");
        public final static Property SleepGoalHour = new Property(14, int.class, "sleepGoalHour", false, "sleepGoalHour");
        public final static Property SleepGoalMinute = new Property(15, int.class, "sleepGoalMinute", false, "sleepGoalMinute");
        public final static Property WalkGoal = new Property(16, int.class, "walkGoal", false, "walkGoal");
        public final static Property RunGoal = new Property(17, int.class, "runGoal", false, "runGoal");
        public final static Property ClimbGoal = new Property(18, int.class, "climbGoal", false, "climbGoal");
        public final static Property RideGoal = new Property(19, int.class, "rideGoal", false, "rideGoal");
        public final static Property SwimGoal = new Property(20, int.class, "swimGoal", false, "swimGoal");
        public final static Property IndoorRunGoal = new Property(21, int.class, "indoorRunGoal", false, "indoorRunGoal");
        public final static Property AlarmClockData = new Property(22, String.class, "alarmClockData", false, "alarmClockData");
        public final static Property RaiseHandSwitch = new Property(23, boolean.class, "raiseHandSwitch", false, "raiseHandSwitch");
        public final static Property NotificationSwitch = new Property(24, boolean.class, "notificationSwitch", false, "notificationSwitch");
        public final static Property AllDayHeartSwitch = new Property(25, boolean.class, "allDayHeartSwitch", false, "allDayHeartSwitch");
        public final static Property DisturbModeSwitch = new Property(26, boolean.class, "disturbModeSwitch", false, "disturbModeSwitch");
        public final static Property AlarmClockSwitch = new Property(27, boolean.class, "alarmClockSwitch", false, "alarmClockSwitch");
        public final static Property SedentaryReminderSwitch = new Property(28, boolean.class, "sedentaryReminderSwitch", false, "sedentaryReminderSwitch");
        public final static Property SedentaryReminderStartTime = new Property(29, String.class, "sedentaryReminderStartTime", false, "sedentaryReminderStartTime");
        public final static Property SedentaryReminderEndTime = new Property(30, String.class, "sedentaryReminderEndTime", false, "sedentaryReminderEndTime");
        public final static Property SedentaryReminderInterval = new Property(31, int.class, "sedentaryReminderInterval", false, "sedentaryReminderInterval");
        /**
         * The highest ordinal is 32, so the table has 33 columns and bindValues fills parameters 1
         * through 33.
         */
        public final static Property IsMetric = new Property(32, boolean.class, "isMetric", false, "isMetric");
    }


    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds "IF NOT EXISTS ", so running this again on a database that already
        // has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The declared column order must stay in line with the Properties ordinals. AUTOINCREMENT
        // on "_id" makes SQLite hand out increasing keys without reusing those of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"userInfoTable\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"username\" TEXT," + // 1: username
                "\"nickname\" TEXT," + // 2: nickname
                "\"password\" TEXT," + // 3: password
                "\"email\" TEXT," + // 4: email
                "\"token\" TEXT," + // 5: token
                "\"userIcon\" TEXT," + // 6: userIcon
                "\"birthyear\" INTEGER NOT NULL ," + // 7: birthyear
                "\"height\" INTEGER NOT NULL ," + // 8: height
                "\"weight\" INTEGER NOT NULL ," + // 9: weight
                "\"gender\" INTEGER NOT NULL ," + // 10: gender
                "\"age\" INTEGER NOT NULL ," + // 11: age
                "\"keepScreenTime\" INTEGER NOT NULL ," + // 12: keepScreenTime
                "\"stepGoal\" INTEGER NOT NULL ," + // 13: stepGoal
                "\"sleepGoalHour\" INTEGER NOT NULL ," + // 14: sleepGoalHour
                "\"sleepGoalMinute\" INTEGER NOT NULL ," + // 15: sleepGoalMinute
                "\"walkGoal\" INTEGER NOT NULL ," + // 16: walkGoal
                "\"runGoal\" INTEGER NOT NULL ," + // 17: runGoal
                "\"climbGoal\" INTEGER NOT NULL ," + // 18: climbGoal
                "\"rideGoal\" INTEGER NOT NULL ," + // 19: rideGoal
                "\"swimGoal\" INTEGER NOT NULL ," + // 20: swimGoal
                "\"indoorRunGoal\" INTEGER NOT NULL ," + // 21: indoorRunGoal
                "\"alarmClockData\" TEXT," + // 22: alarmClockData
                "\"raiseHandSwitch\" INTEGER NOT NULL ," + // 23: raiseHandSwitch
                "\"notificationSwitch\" INTEGER NOT NULL ," + // 24: notificationSwitch
                "\"allDayHeartSwitch\" INTEGER NOT NULL ," + // 25: allDayHeartSwitch
                "\"disturbModeSwitch\" INTEGER NOT NULL ," + // 26: disturbModeSwitch
                "\"alarmClockSwitch\" INTEGER NOT NULL ," + // 27: alarmClockSwitch
                "\"sedentaryReminderSwitch\" INTEGER NOT NULL ," + // 28: sedentaryReminderSwitch
                "\"sedentaryReminderStartTime\" TEXT," + // 29: sedentaryReminderStartTime
                "\"sedentaryReminderEndTime\" TEXT," + // 30: sedentaryReminderEndTime
                "\"sedentaryReminderInterval\" INTEGER NOT NULL ," + // 31: sedentaryReminderInterval
                "\"isMetric\" INTEGER NOT NULL );"); // 32: isMetric
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds "IF EXISTS ", so dropping a table that is not there does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"userInfoTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Clearing is needed because null strings are skipped below; without it, a reused
        // statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id, parameter 1 stays NULL and SQLite chooses the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            // Parameter numbers are the property ordinal plus one: username has ordinal 1 and goes
            // to parameter 2.
            stmt.bindString(2, username);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(6, token);
        }
 
        String userIcon = entity.getUserIcon();
        if (userIcon != null) {
            stmt.bindString(7, userIcon);
        }
        // Primitive ints are widened to long for bindLong, so their values bind unchanged.
        stmt.bindLong(8, entity.getBirthyear());
        stmt.bindLong(9, entity.getHeight());
        stmt.bindLong(10, entity.getWeight());
        // A boolean becomes 1L or 0L because SQLite has no boolean type, and readEntity reverses
        // this with a nonzero test.
        stmt.bindLong(11, entity.getGender() ? 1L: 0L);
        stmt.bindLong(12, entity.getAge());
        stmt.bindLong(13, entity.getKeepScreenTime());
        stmt.bindLong(14, entity.getStepGoal());
        stmt.bindLong(15, entity.getSleepGoalHour());
        stmt.bindLong(16, entity.getSleepGoalMinute());
        stmt.bindLong(17, entity.getWalkGoal());
        stmt.bindLong(18, entity.getRunGoal());
        stmt.bindLong(19, entity.getClimbGoal());
        stmt.bindLong(20, entity.getRideGoal());
        stmt.bindLong(21, entity.getSwimGoal());
        stmt.bindLong(22, entity.getIndoorRunGoal());
 
        // alarmClockData has ordinal 22 and therefore uses parameter 23; when it is null, the slot
        // is left NULL.
        String alarmClockData = entity.getAlarmClockData();
        if (alarmClockData != null) {
            stmt.bindString(23, alarmClockData);
        }
        // Six switches follow in a row, ordinals 23 to 28, each bound as 1L or 0L at parameters 24
        // to 29.
        stmt.bindLong(24, entity.getRaiseHandSwitch() ? 1L: 0L);
        stmt.bindLong(25, entity.getNotificationSwitch() ? 1L: 0L);
        stmt.bindLong(26, entity.getAllDayHeartSwitch() ? 1L: 0L);
        stmt.bindLong(27, entity.getDisturbModeSwitch() ? 1L: 0L);
        stmt.bindLong(28, entity.getAlarmClockSwitch() ? 1L: 0L);
        stmt.bindLong(29, entity.getSedentaryReminderSwitch() ? 1L: 0L);
 
        // The start and end times are nullable strings at ordinals 29 and 30, bound to parameters
        // 30 and 31 only when set.
        String sedentaryReminderStartTime = entity.getSedentaryReminderStartTime();
        if (sedentaryReminderStartTime != null) {
            stmt.bindString(30, sedentaryReminderStartTime);
        }
 
        String sedentaryReminderEndTime = entity.getSedentaryReminderEndTime();
        if (sedentaryReminderEndTime != null) {
            stmt.bindString(31, sedentaryReminderEndTime);
        }
        // The interval is bound on every call, whatever the value of the sedentary reminder
        // switch.
        stmt.bindLong(32, entity.getSedentaryReminderInterval());
        // isMetric is the last column, ordinal 32, so it takes parameter 33.
        stmt.bindLong(33, entity.getIsMetric() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Uses the same column mapping as the DatabaseStatement variant, so the two bodies must be
        // edited together or this path will write different columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(6, token);
        }
 
        String userIcon = entity.getUserIcon();
        if (userIcon != null) {
            stmt.bindString(7, userIcon);
        }
        stmt.bindLong(8, entity.getBirthyear());
        stmt.bindLong(9, entity.getHeight());
        stmt.bindLong(10, entity.getWeight());
        // Gender is stored as 1 for true and 0 for false, which matches the nonzero check on the
        // read side.
        stmt.bindLong(11, entity.getGender() ? 1L: 0L);
        stmt.bindLong(12, entity.getAge());
        stmt.bindLong(13, entity.getKeepScreenTime());
        stmt.bindLong(14, entity.getStepGoal());
        stmt.bindLong(15, entity.getSleepGoalHour());
        stmt.bindLong(16, entity.getSleepGoalMinute());
        stmt.bindLong(17, entity.getWalkGoal());
        stmt.bindLong(18, entity.getRunGoal());
        stmt.bindLong(19, entity.getClimbGoal());
        stmt.bindLong(20, entity.getRideGoal());
        stmt.bindLong(21, entity.getSwimGoal());
        stmt.bindLong(22, entity.getIndoorRunGoal());
 
        String alarmClockData = entity.getAlarmClockData();
        if (alarmClockData != null) {
            stmt.bindString(23, alarmClockData);
        }
        stmt.bindLong(24, entity.getRaiseHandSwitch() ? 1L: 0L);
        stmt.bindLong(25, entity.getNotificationSwitch() ? 1L: 0L);
        stmt.bindLong(26, entity.getAllDayHeartSwitch() ? 1L: 0L);
        stmt.bindLong(27, entity.getDisturbModeSwitch() ? 1L: 0L);
        stmt.bindLong(28, entity.getAlarmClockSwitch() ? 1L: 0L);
        stmt.bindLong(29, entity.getSedentaryReminderSwitch() ? 1L: 0L);
 
        String sedentaryReminderStartTime = entity.getSedentaryReminderStartTime();
        if (sedentaryReminderStartTime != null) {
            stmt.bindString(30, sedentaryReminderStartTime);
        }
 
        String sedentaryReminderEndTime = entity.getSedentaryReminderEndTime();
        if (sedentaryReminderEndTime != null) {
            stmt.bindString(31, sedentaryReminderEndTime);
        }
        stmt.bindLong(32, entity.getSedentaryReminderInterval());
        stmt.bindLong(33, entity.getIsMetric() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block, which starts at offset in
        // the cursor row; a NULL value gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public boolean hasKey(UserInfo entity) {
        // Returns true once the entity has an id, whether the caller set it or
        // updateKeyAfterInsert filled it in after an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Field i is read from column offset + i. With offset 0, username comes from column 1 and
        // isMetric from column 32; with offset 5, they come from columns 6 and 37. Booleans are
        // read as short and compared with 0, so a stored 1 gives true and 0 gives false.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // password
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // token
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userIcon
            cursor.getInt(offset + 7), // birthyear
            cursor.getInt(offset + 8), // height
            cursor.getInt(offset + 9), // weight
            cursor.getShort(offset + 10) != 0, // gender
            cursor.getInt(offset + 11), // age
            cursor.getInt(offset + 12), // keepScreenTime
            cursor.getInt(offset + 13), // stepGoal
            cursor.getInt(offset + 14), // sleepGoalHour
            cursor.getInt(offset + 15), // sleepGoalMinute
            cursor.getInt(offset + 16), // walkGoal
            cursor.getInt(offset + 17), // runGoal
            cursor.getInt(offset + 18), // climbGoal
            cursor.getInt(offset + 19), // rideGoal
            cursor.getInt(offset + 20), // swimGoal
            cursor.getInt(offset + 21), // indoorRunGoal
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // alarmClockData
            cursor.getShort(offset + 23) != 0, // raiseHandSwitch
            cursor.getShort(offset + 24) != 0, // notificationSwitch
            cursor.getShort(offset + 25) != 0, // allDayHeartSwitch
            cursor.getShort(offset + 26) != 0, // disturbModeSwitch
            cursor.getShort(offset + 27) != 0, // alarmClockSwitch
            cursor.getShort(offset + 28) != 0, // sedentaryReminderSwitch
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // sedentaryReminderStartTime
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // sedentaryReminderEndTime
            cursor.getInt(offset + 31), // sedentaryReminderInterval
            cursor.getShort(offset + 32) != 0 // isMetric
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Refreshes an existing object field by field using the same offsets as the constructor
        // call above, so it also needs the full 33-column block starting at offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBirthyear(cursor.getInt(offset + 7));
        entity.setHeight(cursor.getInt(offset + 8));
        entity.setWeight(cursor.getInt(offset + 9));
        // Any nonzero stored value reads back as true, not only 1.
        entity.setGender(cursor.getShort(offset + 10) != 0);
        entity.setAge(cursor.getInt(offset + 11));
        entity.setKeepScreenTime(cursor.getInt(offset + 12));
        entity.setStepGoal(cursor.getInt(offset + 13));
        entity.setSleepGoalHour(cursor.getInt(offset + 14));
        entity.setSleepGoalMinute(cursor.getInt(offset + 15));
        entity.setWalkGoal(cursor.getInt(offset + 16));
        entity.setRunGoal(cursor.getInt(offset + 17));
        entity.setClimbGoal(cursor.getInt(offset + 18));
        entity.setRideGoal(cursor.getInt(offset + 19));
        entity.setSwimGoal(cursor.getInt(offset + 20));
        entity.setIndoorRunGoal(cursor.getInt(offset + 21));
        // A NULL in the alarmClockData column becomes null, not an empty string.
        entity.setAlarmClockData(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRaiseHandSwitch(cursor.getShort(offset + 23) != 0);
        entity.setNotificationSwitch(cursor.getShort(offset + 24) != 0);
        entity.setAllDayHeartSwitch(cursor.getShort(offset + 25) != 0);
        entity.setDisturbModeSwitch(cursor.getShort(offset + 26) != 0);
        entity.setAlarmClockSwitch(cursor.getShort(offset + 27) != 0);
        entity.setSedentaryReminderSwitch(cursor.getShort(offset + 28) != 0);
        entity.setSedentaryReminderStartTime(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setSedentaryReminderEndTime(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setSedentaryReminderInterval(cursor.getInt(offset + 31));
        // isMetric is read from offset + 32, the last column of the block.
        entity.setIsMetric(cursor.getShort(offset + 32) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Writes the row id that SQLite generated into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfo entity) {
        // A null entity gives a null key instead of throwing.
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
    
}
