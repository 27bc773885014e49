/*
 * Holds one day's sleep summary for a device as a greenDAO entity: fall-asleep and awake times as
 * strings, stage durations, awake count and total, plus a lazily loaded list of SleepDetailData
 * segments. getSleepDetails passes sleepDetailTimestamp to the SleepDetailDataDao query and caches
 * the result in sleepDetails until resetSleepDetails clears it. __setDaoSession must run before
 * the relation getter, delete, refresh or update, or each throws DaoException.
 */
package com.melbeVo.app.bean;

import com.melbeVo.app.db.DaoSession;
import com.melbeVo.app.db.SleepDataDao;
import com.melbeVo.app.db.SleepDetailDataDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class SleepData {

    /**
     * Null on new instances until set or assigned by the DAO.
     */
    private Long id;

    /**
     * 功能码
     */
    private int mid;

    /**
     * mac地址
     */
    private String macAddress;

    /**
     * 存储睡眠数据当天的时间戳。
     */
    private long timestamp;

    /**
     * 睡眠数据中睡着时间（段，段内是最先入睡时间）
     */
    private String fallSleepTime;

    /**
     * 睡眠数据中深睡时长
     */
    private int deepSleepDuration;

    /**
     * 睡眠数据中浅睡时长
     */
    private int lightSleepDuration;

    /**
     * 睡眠数据中清醒时长
     */
    private int awakeDuration;

    /**
     * 睡眠数据中清醒的时间段
     */
    private String awakeTime;

    /**
     * 睡眠数据中睡眠清醒时次数
     */
    private int awakeCount;

    /**
     * 睡眠数据中总睡眠时长
     */
    private int totalSleepDuration;

    /**
     * Key handed to the detail query; changing it leaves any cached list in place until
     * resetSleepDetails is called.
     */
    private String sleepDetailTimestamp;

    /**
     * Cache of segment rows: null means not loaded or reset, and any non-null list, even an empty
     * one, is returned without a new query.
     */
    private List<SleepDetailData> sleepDetails;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SleepDataDao myDao;

    /**
     * Takes the twelve persisted values in field order; the durations and awakeCount are stored as
     * passed, and nothing here checks that totalSleepDuration agrees with the stage durations.
     */
    public SleepData(Long id, int mid, String macAddress, long timestamp,
            String fallSleepTime, int deepSleepDuration, int lightSleepDuration,
            int awakeDuration, String awakeTime, int awakeCount,
            int totalSleepDuration, String sleepDetailTimestamp) {
        this.id = id;
        this.mid = mid;
        this.macAddress = macAddress;
        this.timestamp = timestamp;
        this.fallSleepTime = fallSleepTime;
        this.deepSleepDuration = deepSleepDuration;
        this.lightSleepDuration = lightSleepDuration;
        this.awakeDuration = awakeDuration;
        this.awakeTime = awakeTime;
        this.awakeCount = awakeCount;
        this.totalSleepDuration = totalSleepDuration;
        this.sleepDetailTimestamp = sleepDetailTimestamp;
    }

    /**
     * Leaves id and every string null and every number at 0.
     */
    public SleepData() {
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes
     * to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<SleepDetailData> getSleepDetails() {
        if (sleepDetails == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // A detached entity has no DAO to query, so it fails here instead of returning an
                // empty list.
                throw new DaoException("Entity is detached from DAO context");
            }
            SleepDetailDataDao targetDao = daoSession.getSleepDetailDataDao();
            List<SleepDetailData> sleepDetailsNew = targetDao
                    ._queryHistorySleepDayData_SleepDetails(sleepDetailTimestamp);
            // The query runs outside the lock, so concurrent callers may both query; the second
            // null check keeps only the first list assigned.
            synchronized (this) {
                if (sleepDetails == null) {
                    sleepDetails = sleepDetailsNew;
                }
            }
        }
        return sleepDetails;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a
     * fresh result.
     */
    public synchronized void resetSleepDetails() {
        // Only drops the cache; no database rows change.
        sleepDetails = null;
    }

    /**
     * Convenient call for
     * {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must
     * attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an unattached entity fails here; refresh and
        // update below apply the same check.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for
     * {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must
     * attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for
     * {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must
     * attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which the relation getter and delete, refresh
        // and update throw.
        myDao = daoSession != null ? daoSession.getSleepDataDao() : null;
    }

    public int getAwakeCount() {
        return awakeCount;
    }

    public int getAwakeDuration() {
        return awakeDuration;
    }

    public String getAwakeTime() {
        return awakeTime;
    }

    public int getDeepSleepDuration() {
        return deepSleepDuration;
    }

    /**
     * Returned as stored; the string is not parsed here.
     */
    public String getFallSleepTime() {
        return fallSleepTime;
    }

    public Long getId() {
        return id;
    }

    public int getLightSleepDuration() {
        return lightSleepDuration;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getMid() {
        return mid;
    }

    public String getSleepDetailTimestamp() {
        return sleepDetailTimestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTotalSleepDuration() {
        return totalSleepDuration;
    }

    public void setAwakeCount(int awakeCount) {
        this.awakeCount = awakeCount;
    }

    public void setAwakeDuration(int awakeDuration) {
        this.awakeDuration = awakeDuration;
    }

    public void setAwakeTime(String awakeTime) {
        this.awakeTime = awakeTime;
    }

    public void setDeepSleepDuration(int deepSleepDuration) {
        this.deepSleepDuration = deepSleepDuration;
    }

    public void setFallSleepTime(String fallSleepTime) {
        this.fallSleepTime = fallSleepTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLightSleepDuration(int lightSleepDuration) {
        this.lightSleepDuration = lightSleepDuration;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setSleepDetailTimestamp(String sleepDetailTimestamp) {
        this.sleepDetailTimestamp = sleepDetailTimestamp;
    }

    /**
     * Replaces the cache without writing anything; later getSleepDetails calls return this list
     * without querying.
     */
    public void setSleepDetails(List<SleepDetailData> sleepDetails) {
        this.sleepDetails = sleepDetails;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotalSleepDuration(int totalSleepDuration) {
        this.totalSleepDuration = totalSleepDuration;
    }

    @Override
    public String toString() {
        // Reads the list field directly, so it prints null rather than querying when the segments
        // are unloaded.
        return "SleepData{" +
                "id=" + id +
                ", mid=" + mid +
                ", macAddress='" + macAddress + '\'' +
                ", timestamp=" + timestamp +
                ", fallSleepTime='" + fallSleepTime + '\'' +
                ", deepSleepDuration=" + deepSleepDuration +
                ", lightSleepDuration=" + lightSleepDuration +
                ", awakeDuration=" + awakeDuration +
                ", awakeTime='" + awakeTime + '\'' +
                ", awakeCount=" + awakeCount +
                ", totalSleepDuration=" + totalSleepDuration +
                ", sleepDetailTimestamp='" + sleepDetailTimestamp + '\'' +
                ", sleepDetails=" + sleepDetails +
                '}';
    }
}
