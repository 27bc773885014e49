/*
 * Holds one working set of DAOs over a shared database. The constructor copies each DAO's config
 * from the master's map and gives each copy its own identity scope of the requested type. It then
 * builds the DAO on that copy and registers it under its entity class. Entity-typed methods
 * inherited from AbstractDaoSession, such as insert or load, find the right DAO through that
 * registration, while the getters hand out DAOs directly. Because the scopes live on per-session
 * copies, entity caches are not shared between sessions made from the same master.
 */
package com.melbeVo.app.db;

import com.melbeVo.app.bean.AlarmClockData;
import com.melbeVo.app.bean.BloodData;
import com.melbeVo.app.bean.BloodDetailData;
import com.melbeVo.app.bean.EcgData;
import com.melbeVo.app.bean.HeartData;
import com.melbeVo.app.bean.HeartDetailData;
import com.melbeVo.app.bean.OxygenData;
import com.melbeVo.app.bean.OxygenDetailData;
import com.melbeVo.app.bean.SleepData;
import com.melbeVo.app.bean.SleepDetailData;
import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.bean.StepData;
import com.melbeVo.app.bean.StepDetailData;
import com.melbeVo.app.bean.UserInfo;
import com.melbeVo.app.bean.WatchInfoData;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs, so initIdentityScope changes only this session's
     * copy and not the template held in daoConfigMap.
     */
    private final DaoConfig sportDetailDataConfig;
    private final DaoConfig watchInfoDataConfig;
    private final DaoConfig ecgDataConfig;
    private final DaoConfig stepDataConfig;
    private final DaoConfig heartDetailDataConfig;
    private final DaoConfig alarmClockDataConfig;
    private final DaoConfig bloodDataConfig;
    private final DaoConfig sleepDetailDataConfig;
    private final DaoConfig userInfoConfig;
    private final DaoConfig oxygenDataConfig;
    private final DaoConfig bloodDetailDataConfig;
    private final DaoConfig oxygenDetailDataConfig;
    private final DaoConfig sleepDataConfig;
    private final DaoConfig heartDataConfig;
    private final DaoConfig stepDetailDataConfig;

    /**
     * Each DAO is created once per session and reused; the constructor's second argument binds it
     * to this session.
     */
    private final SportDetailDataDao sportDetailDataDao;
    private final WatchInfoDataDao watchInfoDataDao;
    private final EcgDataDao ecgDataDao;
    private final StepDataDao stepDataDao;
    private final HeartDetailDataDao heartDetailDataDao;
    private final AlarmClockDataDao alarmClockDataDao;
    private final BloodDataDao bloodDataDao;
    private final SleepDetailDataDao sleepDetailDataDao;
    private final UserInfoDao userInfoDao;
    private final OxygenDataDao oxygenDataDao;
    private final BloodDetailDataDao bloodDetailDataDao;
    private final OxygenDetailDataDao oxygenDetailDataDao;
    private final SleepDataDao sleepDataDao;
    private final HeartDataDao heartDataDao;
    private final StepDetailDataDao stepDetailDataDao;

    /**
     * daoConfigMap must hold an entry for every one of the fifteen DAO classes, as DaoMaster's
     * constructor arranges. A missing entry makes get return null, and the clone call then throws
     * NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session a DaoConfig object of its own. Without it, building another
        // session from the same map would replace the scope on an object that this session's DAO
        // also holds.
        sportDetailDataConfig = daoConfigMap.get(SportDetailDataDao.class).clone();
        // For example, IdentityScopeType.Session creates a fresh cache on this copy, while None
        // leaves the copy without one.
        sportDetailDataConfig.initIdentityScope(type);

        watchInfoDataConfig = daoConfigMap.get(WatchInfoDataDao.class).clone();
        watchInfoDataConfig.initIdentityScope(type);

        ecgDataConfig = daoConfigMap.get(EcgDataDao.class).clone();
        ecgDataConfig.initIdentityScope(type);

        stepDataConfig = daoConfigMap.get(StepDataDao.class).clone();
        stepDataConfig.initIdentityScope(type);

        heartDetailDataConfig = daoConfigMap.get(HeartDetailDataDao.class).clone();
        heartDetailDataConfig.initIdentityScope(type);

        alarmClockDataConfig = daoConfigMap.get(AlarmClockDataDao.class).clone();
        alarmClockDataConfig.initIdentityScope(type);

        bloodDataConfig = daoConfigMap.get(BloodDataDao.class).clone();
        bloodDataConfig.initIdentityScope(type);

        sleepDetailDataConfig = daoConfigMap.get(SleepDetailDataDao.class).clone();
        sleepDetailDataConfig.initIdentityScope(type);

        userInfoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoConfig.initIdentityScope(type);

        oxygenDataConfig = daoConfigMap.get(OxygenDataDao.class).clone();
        oxygenDataConfig.initIdentityScope(type);

        bloodDetailDataConfig = daoConfigMap.get(BloodDetailDataDao.class).clone();
        bloodDetailDataConfig.initIdentityScope(type);

        oxygenDetailDataConfig = daoConfigMap.get(OxygenDetailDataDao.class).clone();
        oxygenDetailDataConfig.initIdentityScope(type);

        sleepDataConfig = daoConfigMap.get(SleepDataDao.class).clone();
        sleepDataConfig.initIdentityScope(type);

        heartDataConfig = daoConfigMap.get(HeartDataDao.class).clone();
        heartDataConfig.initIdentityScope(type);

        stepDetailDataConfig = daoConfigMap.get(StepDetailDataDao.class).clone();
        stepDetailDataConfig.initIdentityScope(type);

        // All configs must be scoped before this point, because each DAO takes its identity scope
        // from the config it is given when it is constructed.
        sportDetailDataDao = new SportDetailDataDao(sportDetailDataConfig, this);
        watchInfoDataDao = new WatchInfoDataDao(watchInfoDataConfig, this);
        ecgDataDao = new EcgDataDao(ecgDataConfig, this);
        stepDataDao = new StepDataDao(stepDataConfig, this);
        heartDetailDataDao = new HeartDetailDataDao(heartDetailDataConfig, this);
        alarmClockDataDao = new AlarmClockDataDao(alarmClockDataConfig, this);
        bloodDataDao = new BloodDataDao(bloodDataConfig, this);
        sleepDetailDataDao = new SleepDetailDataDao(sleepDetailDataConfig, this);
        userInfoDao = new UserInfoDao(userInfoConfig, this);
        oxygenDataDao = new OxygenDataDao(oxygenDataConfig, this);
        bloodDetailDataDao = new BloodDetailDataDao(bloodDetailDataConfig, this);
        oxygenDetailDataDao = new OxygenDetailDataDao(oxygenDetailDataConfig, this);
        sleepDataDao = new SleepDataDao(sleepDataConfig, this);
        heartDataDao = new HeartDataDao(heartDataConfig, this);
        stepDetailDataDao = new StepDetailDataDao(stepDetailDataConfig, this);

        // Maps each entity class to its DAO so the inherited generic methods can route an object,
        // such as a StepData, to stepDataDao. An entity class missing here would make those
        // methods fail for it.
        registerDao(SportDetailData.class, sportDetailDataDao);
        registerDao(WatchInfoData.class, watchInfoDataDao);
        registerDao(EcgData.class, ecgDataDao);
        registerDao(StepData.class, stepDataDao);
        registerDao(HeartDetailData.class, heartDetailDataDao);
        registerDao(AlarmClockData.class, alarmClockDataDao);
        registerDao(BloodData.class, bloodDataDao);
        registerDao(SleepDetailData.class, sleepDetailDataDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(OxygenData.class, oxygenDataDao);
        registerDao(BloodDetailData.class, bloodDetailDataDao);
        registerDao(OxygenDetailData.class, oxygenDetailDataDao);
        registerDao(SleepData.class, sleepDataDao);
        registerDao(HeartData.class, heartDataDao);
        registerDao(StepDetailData.class, stepDetailDataDao);
    }

    /**
     * Returns the session's existing instance rather than a new one, so every caller of this
     * session shares the same DAO and its identity cache.
     */
    public SportDetailDataDao getSportDetailDataDao() {
        return sportDetailDataDao;
    }

    public WatchInfoDataDao getWatchInfoDataDao() {
        return watchInfoDataDao;
    }

    public EcgDataDao getEcgDataDao() {
        return ecgDataDao;
    }

    public StepDataDao getStepDataDao() {
        return stepDataDao;
    }

    public HeartDetailDataDao getHeartDetailDataDao() {
        return heartDetailDataDao;
    }

    public AlarmClockDataDao getAlarmClockDataDao() {
        return alarmClockDataDao;
    }

    public BloodDataDao getBloodDataDao() {
        return bloodDataDao;
    }

    public SleepDetailDataDao getSleepDetailDataDao() {
        return sleepDetailDataDao;
    }

    public OxygenDataDao getOxygenDataDao() {
        return oxygenDataDao;
    }

    public BloodDetailDataDao getBloodDetailDataDao() {
        return bloodDetailDataDao;
    }

    public OxygenDetailDataDao getOxygenDetailDataDao() {
        return oxygenDetailDataDao;
    }

    public SleepDataDao getSleepDataDao() {
        return sleepDataDao;
    }

    public HeartDataDao getHeartDataDao() {
        return heartDataDao;
    }

    public StepDetailDataDao getStepDetailDataDao() {
        return stepDetailDataDao;
    }

}
