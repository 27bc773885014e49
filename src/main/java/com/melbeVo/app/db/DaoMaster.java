/*
 * Defines the greenDAO schema entry point for fifteen entity tables. Static helpers create or drop
 * every table, and the open helpers tie them to SQLite's open lifecycle at schema version 6. A
 * DaoMaster instance registers each DAO class, and newSession passes the collected configs to a
 * new DaoSession.
 */
package com.melbeVo.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 6): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes the helper call onUpgrade on databases stored at a lower version, which
     * with DevOpenHelper wipes every table.
     */
    public static final int SCHEMA_VERSION = 6;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false each statement is a plain CREATE TABLE, so the call fails if any
        // of these tables already exists.
        SportDetailDataDao.createTable(db, ifNotExists);
        WatchInfoDataDao.createTable(db, ifNotExists);
        EcgDataDao.createTable(db, ifNotExists);
        StepDataDao.createTable(db, ifNotExists);
        HeartDetailDataDao.createTable(db, ifNotExists);
        AlarmClockDataDao.createTable(db, ifNotExists);
        BloodDataDao.createTable(db, ifNotExists);
        SleepDetailDataDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        OxygenDataDao.createTable(db, ifNotExists);
        BloodDetailDataDao.createTable(db, ifNotExists);
        OxygenDetailDataDao.createTable(db, ifNotExists);
        SleepDataDao.createTable(db, ifNotExists);
        HeartDataDao.createTable(db, ifNotExists);
        StepDetailDataDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true this also runs on a partly created database without failing on absent
        // tables.
        SportDetailDataDao.dropTable(db, ifExists);
        WatchInfoDataDao.dropTable(db, ifExists);
        EcgDataDao.dropTable(db, ifExists);
        StepDataDao.dropTable(db, ifExists);
        HeartDetailDataDao.dropTable(db, ifExists);
        AlarmClockDataDao.dropTable(db, ifExists);
        BloodDataDao.dropTable(db, ifExists);
        SleepDetailDataDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        OxygenDataDao.dropTable(db, ifExists);
        BloodDetailDataDao.dropTable(db, ifExists);
        OxygenDetailDataDao.dropTable(db, ifExists);
        SleepDataDao.dropTable(db, ifExists);
        HeartDataDao.dropTable(db, ifExists);
        StepDetailDataDao.dropTable(db, ifExists);
    }
   
    /**
     * Supplies only onCreate; a subclass decides how onUpgrade handles an older database.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // onCreate runs only for a new database, so the strict create cannot meet an existing
            // table.
            createAllTables(db, false);
        }
    }
    
    /**
     * Upgrades by discarding data: all tables are dropped and rebuilt empty, so stored records do
     * not survive a version change.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            String message = "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables";
            // Dropping must come first, because onCreate creates with ifNotExists false and would
            // fail on tables that remain.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // Each registerDaoClass call stores a DaoConfig for that DAO in daoConfigMap, where
        // DaoSession later looks it up by DAO class.
        super(db, SCHEMA_VERSION);
        registerDaoClass(SportDetailDataDao.class);
        registerDaoClass(WatchInfoDataDao.class);
        registerDaoClass(EcgDataDao.class);
        registerDaoClass(StepDataDao.class);
        registerDaoClass(HeartDetailDataDao.class);
        registerDaoClass(AlarmClockDataDao.class);
        registerDaoClass(BloodDataDao.class);
        registerDaoClass(SleepDetailDataDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(OxygenDataDao.class);
        registerDaoClass(BloodDetailDataDao.class);
        registerDaoClass(OxygenDetailDataDao.class);
        registerDaoClass(SleepDataDao.class);
        registerDaoClass(HeartDataDao.class);
        registerDaoClass(StepDetailDataDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The Session scope keeps one entity object per primary key, so repeated loads of a row
        // within a session return the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose another scope, such as None, which skips that cache.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
