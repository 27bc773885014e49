/*
 * Maps WatchInfoData objects to rows of the SQLite table watchInfoTable and back, as a greenDAO
 * DAO keyed by a Long id. The nested Properties class fixes each field's ordinal and column name.
 * That ordinal is the cursor position read at offset plus ordinal, and, plus one, the parameter
 * index bound on write. So createTable, both bindValues methods and both readEntity methods must
 * list the 39 columns in the same order. On insert an entity's values are bound, SQLite assigns
 * _id when id is null, and updateKeyAfterInsert writes the new row id back; getKey, hasKey and
 * readKey give the base class the id for key-based work such as update and delete.
 */
package com.melbeVo.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melbeVo.app.bean.WatchInfoData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "watchInfoTable".
 */
public class WatchInfoDataDao extends AbstractDao<WatchInfoData, Long> {

    /**
     * Table name shared by createTable and dropTable; both also repeat it as a quoted literal, so
     * a rename has to change all three places.
     */
    public static final String TABLENAME = "watchInfoTable";

    /**
     * Properties of entity WatchInfoData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, entity field name, primary-key flag and database
         * column name. Only this property is the primary key; it lives in the column _id, so
         * queries must use the column name and not the field name "id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Every property after the key is a String stored in a TEXT column, including ones whose
         * names suggest numbers, flags or times such as Number, Heart or Update_time. Any parsing,
         * comparison or sorting of them happens as text, so "10" sorts before "9".
         */
        public final static Property Qrcodenotice = new Property(1, String.class, "qrcodenotice", false, "qrcodenotice");
        public final static Property WechatSport = new Property(2, String.class, "wechatSport", false, "wechatSport");
        public final static Property Autoheart = new Property(3, String.class, "autoheart", false, "autoheart");
        public final static Property Appnotice = new Property(4, String.class, "appnotice", false, "appnotice");
        public final static Property Callnotice = new Property(5, String.class, "callnotice", false, "callnotice");
        /**
         * The one property whose field name and column name differ: field "platform" is stored in
         * column "username". Queries built from Properties.Platform reach the right column, but
         * hand-written SQL must say username.
         */
        public final static Property Platform = new Property(6, String.class, "platform", false, "username");
        public final static Property Smartphoto = new Property(7, String.class, "smartphoto", false, "smartphoto");
        public final static Property Number = new Property(8, String.class, "number", false, "number");
        public final static Property Weathernotice = new Property(9, String.class, "weathernotice", false, "weathernotice");
        public final static Property RemindMode = new Property(10, String.class, "remindMode", false, "remindMode");
        public final static Property Model = new Property(11, String.class, "model", false, "model");
        public final static Property Oxygen = new Property(12, String.class, "oxygen", false, "oxygen");
        public final static Property Smartalarm = new Property(13, String.class, "smartalarm", false, "smartalarm");
        public final static Property Smsnotice = new Property(14, String.class, "smsnotice", false, "smsnotice");
        public final static Property Sports = new Property(15, String.class, "sports", false, "sports");
        public final static Property Meteorology = new Property(16, String.class, "meteorology", false, "meteorology");
        public final static Property Firware = new Property(17, String.class, "firware", false, "firware");
        public final static Property Longsit = new Property(18, String.class, "longsit", false, "longsit");
        public final static Property Blood = new Property(19, String.class, "blood", false, "blood");
        public final static Property Heart = new Property(20, String.class, "heart", false, "heart");
        public final static Property Watchnotice = new Property(21, String.class, "watchnotice", false, "watchnotice");
        public final static Property Drinknotice = new Property(22, String.class, "drinknotice", false, "drinknotice");
        public final static Property Nodisturb = new Property(23, String.class, "nodisturb", false, "nodisturb");
        public final static Property Raisingbright = new Property(24, String.class, "raisingbright", false, "raisingbright");
        public final static Property Btcall = new Property(25, String.class, "btcall", false, "btcall");
        public final static Property Board = new Property(26, String.class, "board", false, "board");
        public final static Property Update_time = new Property(27, String.class, "update_time", false, "update_time");
        public final static Property Times = new Property(28, String.class, "times", false, "times");
        public final static Property UnitSetup = new Property(29, String.class, "unitSetup", false, "unitSetup");
        public final static Property PointerCalibration = new Property(30, String.class, "pointerCalibration", false, "pointerCalibration");
        public final static Property Sleeps = new Property(31, String.class, "sleeps", false, "sleeps");
        public final static Property Sos = new Property(32, String.class, "sos", false, "sos");
        public final static Property AssistInput = new Property(33, String.class, "assistInput", false, "assistInput");
        public final static Property FaPiao = new Property(34, String.class, "faPiao", false, "faPiao");
        public final static Property ShouKuanewm = new Property(35, String.class, "shouKuanewm", false, "shouKuanewm");
        public final static Property Breathe = new Property(36, String.class, "breathe", false, "breathe");
        public final static Property AssistedPositioning = new Property(37, String.class, "assistedPositioning", false, "assistedPositioning");
        /**
         * Highest ordinal, 38, so the table has 39 columns. A new property would take ordinal 39,
         * bind index 40 in both bindValues methods, cursor position offset + 39 in both readEntity
         * methods, a new column at the end of createTable and a new WatchInfoData constructor
         * argument in the same position.
         */
        public final static Property Esim = new Property(38, String.class, "esim", false, "esim");
    }


    /**
     * Hands the config, which carries the table metadata and database, and the owning session to
     * AbstractDao, which then drives the bind and read methods below.
     */
    public WatchInfoDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of throwing; with false an
        // existing table makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Property ordinals, because reading is by position, not
        // by name. INTEGER PRIMARY KEY makes _id the SQLite rowid, and AUTOINCREMENT stops ids of
        // deleted rows from being handed out again. Every other column is nullable TEXT with no
        // default, so an unset field is stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"watchInfoTable\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"qrcodenotice\" TEXT," + // 1: qrcodenotice
                "\"wechatSport\" TEXT," + // 2: wechatSport
                "\"autoheart\" TEXT," + // 3: autoheart
                "\"appnotice\" TEXT," + // 4: appnotice
                "\"callnotice\" TEXT," + // 5: callnotice
                "\"username\" TEXT," + // 6: platform
                "\"smartphoto\" TEXT," + // 7: smartphoto
                "\"number\" TEXT," + // 8: number
                "\"weathernotice\" TEXT," + // 9: weathernotice
                "\"remindMode\" TEXT," + // 10: remindMode
                "\"model\" TEXT," + // 11: model
                "\"oxygen\" TEXT," + // 12: oxygen
                "\"smartalarm\" TEXT," + // 13: smartalarm
                "\"smsnotice\" TEXT," + // 14: smsnotice
                "\"sports\" TEXT," + // 15: sports
                "\"meteorology\" TEXT," + // 16: meteorology
                "\"firware\" TEXT," + // 17: firware
                "\"longsit\" TEXT," + // 18: longsit
                "\"blood\" TEXT," + // 19: blood
                "\"heart\" TEXT," + // 20: heart
                "\"watchnotice\" TEXT," + // 21: watchnotice
                "\"drinknotice\" TEXT," + // 22: drinknotice
                "\"nodisturb\" TEXT," + // 23: nodisturb
                "\"raisingbright\" TEXT," + // 24: raisingbright
                "\"btcall\" TEXT," + // 25: btcall
                "\"board\" TEXT," + // 26: board
                "\"update_time\" TEXT," + // 27: update_time
                "\"times\" TEXT," + // 28: times
                "\"unitSetup\" TEXT," + // 29: unitSetup
                "\"pointerCalibration\" TEXT," + // 30: pointerCalibration
                "\"sleeps\" TEXT," + // 31: sleeps
                "\"sos\" TEXT," + // 32: sos
                "\"assistInput\" TEXT," + // 33: assistInput
                "\"faPiao\" TEXT," + // 34: faPiao
                "\"shouKuanewm\" TEXT," + // 35: shouKuanewm
                "\"breathe\" TEXT," + // 36: breathe
                "\"assistedPositioning\" TEXT," + // 37: assistedPositioning
                "\"esim\" TEXT);"); // 38: esim
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; with false execSQL throws if the
        // table is absent. Dropping removes all rows, so callers that upgrade the schema this way
        // lose stored watch settings unless they copy them first.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"watchInfoTable\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WatchInfoData entity) {
        // A compiled statement can be bound and executed for many entities in turn. Null fields
        // below are skipped rather than bound, so without this clear a null field would keep
        // whatever value the previous entity left at that index instead of becoming NULL.
        stmt.clearBindings();

        // A null id is left unbound, so the _id parameter is NULL and SQLite picks the next rowid
        // itself; a non-null id is written as given, which on a plain insert fails if that id is
        // already taken.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Statement parameters are 1-based while ordinals start at 0, so each bind index is the
        // property ordinal plus one: qrcodenotice has ordinal 1 and binds at 2.
        String qrcodenotice = entity.getQrcodenotice();
        if (qrcodenotice != null) {
            stmt.bindString(2, qrcodenotice);
        }

        String wechatSport = entity.getWechatSport();
        if (wechatSport != null) {
            stmt.bindString(3, wechatSport);
        }

        String autoheart = entity.getAutoheart();
        if (autoheart != null) {
            stmt.bindString(4, autoheart);
        }

        String appnotice = entity.getAppnotice();
        if (appnotice != null) {
            stmt.bindString(5, appnotice);
        }

        String callnotice = entity.getCallnotice();
        if (callnotice != null) {
            stmt.bindString(6, callnotice);
        }

        // Index 7 is the "username" column in the CREATE TABLE order, which is where the platform
        // value is stored.
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(7, platform);
        }

        String smartphoto = entity.getSmartphoto();
        if (smartphoto != null) {
            stmt.bindString(8, smartphoto);
        }

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(9, number);
        }

        String weathernotice = entity.getWeathernotice();
        if (weathernotice != null) {
            stmt.bindString(10, weathernotice);
        }

        String remindMode = entity.getRemindMode();
        if (remindMode != null) {
            stmt.bindString(11, remindMode);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(12, model);
        }

        String oxygen = entity.getOxygen();
        if (oxygen != null) {
            stmt.bindString(13, oxygen);
        }

        String smartalarm = entity.getSmartalarm();
        if (smartalarm != null) {
            stmt.bindString(14, smartalarm);
        }

        String smsnotice = entity.getSmsnotice();
        if (smsnotice != null) {
            stmt.bindString(15, smsnotice);
        }

        String sports = entity.getSports();
        if (sports != null) {
            stmt.bindString(16, sports);
        }

        String meteorology = entity.getMeteorology();
        if (meteorology != null) {
            stmt.bindString(17, meteorology);
        }

        String firware = entity.getFirware();
        if (firware != null) {
            stmt.bindString(18, firware);
        }

        String longsit = entity.getLongsit();
        if (longsit != null) {
            stmt.bindString(19, longsit);
        }

        String blood = entity.getBlood();
        if (blood != null) {
            stmt.bindString(20, blood);
        }

        String heart = entity.getHeart();
        if (heart != null) {
            stmt.bindString(21, heart);
        }

        String watchnotice = entity.getWatchnotice();
        if (watchnotice != null) {
            stmt.bindString(22, watchnotice);
        }

        String drinknotice = entity.getDrinknotice();
        if (drinknotice != null) {
            stmt.bindString(23, drinknotice);
        }

        String nodisturb = entity.getNodisturb();
        if (nodisturb != null) {
            stmt.bindString(24, nodisturb);
        }

        String raisingbright = entity.getRaisingbright();
        if (raisingbright != null) {
            stmt.bindString(25, raisingbright);
        }

        String btcall = entity.getBtcall();
        if (btcall != null) {
            stmt.bindString(26, btcall);
        }

        String board = entity.getBoard();
        if (board != null) {
            stmt.bindString(27, board);
        }

        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(28, update_time);
        }

        String times = entity.getTimes();
        if (times != null) {
            stmt.bindString(29, times);
        }

        String unitSetup = entity.getUnitSetup();
        if (unitSetup != null) {
            stmt.bindString(30, unitSetup);
        }

        // The capitalised local names here and for Sleeps are only local variables; the indices 31
        // and 32 still follow ordinals 30 and 31.
        String PointerCalibration = entity.getPointerCalibration();
        if (PointerCalibration != null) {
            stmt.bindString(31, PointerCalibration);
        }

        String Sleeps = entity.getSleeps();
        if (Sleeps != null) {
            stmt.bindString(32, Sleeps);
        }

        String sos = entity.getSos();
        if (sos != null) {
            stmt.bindString(33, sos);
        }

        String assistInput = entity.getAssistInput();
        if (assistInput != null) {
            stmt.bindString(34, assistInput);
        }

        String faPiao = entity.getFaPiao();
        if (faPiao != null) {
            stmt.bindString(35, faPiao);
        }

        String shouKuanewm = entity.getShouKuanewm();
        if (shouKuanewm != null) {
            stmt.bindString(36, shouKuanewm);
        }

        String breathe = entity.getBreathe();
        if (breathe != null) {
            stmt.bindString(37, breathe);
        }

        String assistedPositioning = entity.getAssistedPositioning();
        if (assistedPositioning != null) {
            stmt.bindString(38, assistedPositioning);
        }

        // Last parameter: esim has ordinal 38 and binds at 39, matching the 39 columns created by
        // createTable.
        String esim = entity.getEsim();
        if (esim != null) {
            stmt.bindString(39, esim);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WatchInfoData entity) {
        // Same binding as the DatabaseStatement version, written against Android's SQLiteStatement
        // directly. The base class may use either path depending on the database it wraps, so any
        // change to indices, null handling or column order must be made in both methods or rows
        // will differ depending on which one runs.
        stmt.clearBindings();

        // As in the other version, a null id leaves _id as NULL so SQLite assigns it.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String qrcodenotice = entity.getQrcodenotice();
        if (qrcodenotice != null) {
            stmt.bindString(2, qrcodenotice);
        }

        String wechatSport = entity.getWechatSport();
        if (wechatSport != null) {
            stmt.bindString(3, wechatSport);
        }

        String autoheart = entity.getAutoheart();
        if (autoheart != null) {
            stmt.bindString(4, autoheart);
        }

        String appnotice = entity.getAppnotice();
        if (appnotice != null) {
            stmt.bindString(5, appnotice);
        }

        String callnotice = entity.getCallnotice();
        if (callnotice != null) {
            stmt.bindString(6, callnotice);
        }

        // Index 7 again lands in the "username" column.
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(7, platform);
        }

        String smartphoto = entity.getSmartphoto();
        if (smartphoto != null) {
            stmt.bindString(8, smartphoto);
        }

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(9, number);
        }

        String weathernotice = entity.getWeathernotice();
        if (weathernotice != null) {
            stmt.bindString(10, weathernotice);
        }

        String remindMode = entity.getRemindMode();
        if (remindMode != null) {
            stmt.bindString(11, remindMode);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(12, model);
        }

        String oxygen = entity.getOxygen();
        if (oxygen != null) {
            stmt.bindString(13, oxygen);
        }

        String smartalarm = entity.getSmartalarm();
        if (smartalarm != null) {
            stmt.bindString(14, smartalarm);
        }

        String smsnotice = entity.getSmsnotice();
        if (smsnotice != null) {
            stmt.bindString(15, smsnotice);
        }

        String sports = entity.getSports();
        if (sports != null) {
            stmt.bindString(16, sports);
        }

        String meteorology = entity.getMeteorology();
        if (meteorology != null) {
            stmt.bindString(17, meteorology);
        }

        String firware = entity.getFirware();
        if (firware != null) {
            stmt.bindString(18, firware);
        }

        String longsit = entity.getLongsit();
        if (longsit != null) {
            stmt.bindString(19, longsit);
        }

        String blood = entity.getBlood();
        if (blood != null) {
            stmt.bindString(20, blood);
        }

        String heart = entity.getHeart();
        if (heart != null) {
            stmt.bindString(21, heart);
        }

        String watchnotice = entity.getWatchnotice();
        if (watchnotice != null) {
            stmt.bindString(22, watchnotice);
        }

        String drinknotice = entity.getDrinknotice();
        if (drinknotice != null) {
            stmt.bindString(23, drinknotice);
        }

        String nodisturb = entity.getNodisturb();
        if (nodisturb != null) {
            stmt.bindString(24, nodisturb);
        }

        String raisingbright = entity.getRaisingbright();
        if (raisingbright != null) {
            stmt.bindString(25, raisingbright);
        }

        String btcall = entity.getBtcall();
        if (btcall != null) {
            stmt.bindString(26, btcall);
        }

        String board = entity.getBoard();
        if (board != null) {
            stmt.bindString(27, board);
        }

        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(28, update_time);
        }

        String times = entity.getTimes();
        if (times != null) {
            stmt.bindString(29, times);
        }

        String unitSetup = entity.getUnitSetup();
        if (unitSetup != null) {
            stmt.bindString(30, unitSetup);
        }

        String PointerCalibration = entity.getPointerCalibration();
        if (PointerCalibration != null) {
            stmt.bindString(31, PointerCalibration);
        }

        String Sleeps = entity.getSleeps();
        if (Sleeps != null) {
            stmt.bindString(32, Sleeps);
        }

        String sos = entity.getSos();
        if (sos != null) {
            stmt.bindString(33, sos);
        }

        String assistInput = entity.getAssistInput();
        if (assistInput != null) {
            stmt.bindString(34, assistInput);
        }

        String faPiao = entity.getFaPiao();
        if (faPiao != null) {
            stmt.bindString(35, faPiao);
        }

        String shouKuanewm = entity.getShouKuanewm();
        if (shouKuanewm != null) {
            stmt.bindString(36, shouKuanewm);
        }

        String breathe = entity.getBreathe();
        if (breathe != null) {
            stmt.bindString(37, breathe);
        }

        String assistedPositioning = entity.getAssistedPositioning();
        if (assistedPositioning != null) {
            stmt.bindString(38, assistedPositioning);
        }

        // Bind index 39 closes the list; if this method and the DatabaseStatement one ever
        // disagree on a count, inserts from one path would shift values into the wrong columns.
        String esim = entity.getEsim();
        if (esim != null) {
            stmt.bindString(39, esim);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so it is read at offset + 0. A NULL
        // there gives a null key instead of the 0 that getLong would return. For a plain query
        // offset is 0; when this table's columns follow others in a joined result, offset is where
        // its block starts.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public WatchInfoData readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row, passing columns in ordinal order straight to
        // the WatchInfoData constructor. The constructor's parameter order must match the column
        // order. Each value is checked with isNull so NULL columns become null fields rather than
        // 0 or an empty string. With offset 0, esim comes from column 38; with offset 5, it comes
        // from column 43.
        WatchInfoData entity = new WatchInfoData( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // qrcodenotice
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // wechatSport
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // autoheart
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appnotice
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // callnotice
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // platform
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // smartphoto
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // number
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // weathernotice
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // remindMode
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // model
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // oxygen
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // smartalarm
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // smsnotice
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sports
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // meteorology
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // firware
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // longsit
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // blood
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // heart
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // watchnotice
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // drinknotice
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // nodisturb
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // raisingbright
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // btcall
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // board
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // update_time
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // times
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // unitSetup
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // PointerCalibration
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // Sleeps
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // sos
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // assistInput
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // faPiao
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // shouKuanewm
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // breathe
                cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // assistedPositioning
                cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38) // esim
        );
        // The returned entity holds the id from the row, so it can be updated or deleted by key
        // without reloading.
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WatchInfoData entity, int offset) {
        // Refreshes an existing entity in place from a cursor row. Every field is overwritten,
        // including with null when the column is NULL, so local changes not yet written to the
        // table are lost. Positions use the same offset rule as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQrcodenotice(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWechatSport(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAutoheart(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppnotice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCallnotice(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Position offset + 6 is the "username" column, which fills the platform field.
        entity.setPlatform(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSmartphoto(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWeathernotice(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRemindMode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setModel(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOxygen(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSmartalarm(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSmsnotice(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSports(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMeteorology(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFirware(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLongsit(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBlood(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setHeart(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setWatchnotice(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDrinknotice(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setNodisturb(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRaisingbright(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setBtcall(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setBoard(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setUpdate_time(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setTimes(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setUnitSetup(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setPointerCalibration(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setSleeps(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSos(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setAssistInput(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setFaPiao(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setShouKuanewm(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setBreathe(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setAssistedPositioning(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        // Last column, at offset + 38, matching the highest ordinal.
        entity.setEsim(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WatchInfoData entity, long rowId) {
        // Called after an insert with the row id SQLite returned. Because _id is INTEGER PRIMARY
        // KEY, that rowid is the _id value, so storing it in the entity links the object to its
        // new row. For example, if the table's largest id so far was 41, a null-id insert gets 42
        // and the entity's id becomes 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WatchInfoData entity) {
        // Gives the base class an entity's key, with a null entity treated as having no key
        // instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WatchInfoData entity) {
        // True only once the entity has an id, either assigned by hand or written back by
        // updateKeyAfterInsert. Unlike getKey this dereferences the entity, so callers must pass a
        // non-null one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing entities to be changed through the DAO and refreshed from
        // the table via the in-place readEntity; the DAO does not treat rows as write-once.
        return true;
    }
    
}
