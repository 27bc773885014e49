/*
 * Holds one process-wide greenDAO session over the "MaxTop.db" database. init opens the database
 * writable and stores the session in a static field. getInstance lazily creates the singleton, and
 * getSession returns that static session, which stays null until init has run.
 */
package com.melbeVo.app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melbeVo.app.db.DaoMaster;
import com.melbeVo.app.db.DaoSession;

/**
 * des:数据库管理类
 */
public class DatabaseManager {
    //单例
    private static DatabaseManager instance;
    //session
    private static DaoSession database;

    /**
     * 初始化数据库
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "MaxTop.db");

        // Opens the database, creating it if needed; calling init again replaces the stored
        // session with a new one.
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        //创建会话
        database = daoMaster.newSession();
    }

    //获取单例
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取数据库操作对象
     *
     * @return DaoSession
     */
    public DaoSession getSession() {
        return database;
    }
}
