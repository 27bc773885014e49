/*
 * Holds one day's heart-rate summary for a device as a greenDAO entity and loads its per-reading
 * HeartDetailData rows only when asked. getHeartDetails passes detailTimestamp to the
 * HeartDetailDataDao query and caches the result in heartDetails until resetHeartDetails clears
 * it. __setDaoSession must run first: until then the relation getter, delete, refresh and update
 * each throw DaoException.
 */
package com.melbeVo.app.bean;

import com.melbeVo.app.db.DaoSession;
import com.melbeVo.app.db.HeartDataDao;
import com.melbeVo.app.db.HeartDetailDataDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class HeartData {

    /**
     * 主键id
     */
    private Long id;

    /**
     * 功能码
     */
    private int mid;

    /**
     * String key handed to the detail query in getHeartDetails; changing it does not clear a list
     * already cached, so call resetHeartDetails afterwards to load the rows for the new key.
     */
    private String detailTimestamp;

    /**
     * mac地址
     */
    private String macAddress;

    /**
     * 存储心率数据当天的时间戳。
     */
    private long timestamp;

    /**
     * 平均心率
     */
    private int avgHeart;

    /**
     * 最大心率
     */
    private int maxHeart;

    /**
     * 最小心率
     */
    private int minHeart;

    /**
     * 心率(测量一次的值)
     */
    private int heartRate;

    /**
     * Cache of the detail rows: null means not yet loaded or reset, and any non-null list, even an
     * empty one, is returned again without a new query.
     */
    private List<HeartDetailData> heartDetails;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient HeartDataDao myDao;

    /**
     * Fills every persisted column; the detail list is left null so the first getHeartDetails call
     * runs the query.
     */
    public HeartData(Long id, int mid, String detailTimestamp, String macAddress, long timestamp, int avgHeart, int maxHeart, int minHeart, int heartRate) {
        this.id = id;
        this.mid = mid;
        this.detailTimestamp = detailTimestamp;
        this.macAddress = macAddress;
        this.timestamp = timestamp;
        this.avgHeart = avgHeart;
        this.maxHeart = maxHeart;
        this.minHeart = minHeart;
        this.heartRate = heartRate;
    }

    /**
     * Leaves id and both strings null and every number at 0.
     */
    public HeartData() {
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes
     * to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<HeartDetailData> getHeartDetails() {
        if (heartDetails == null) {
            final DaoSession daoSession = this.daoSession;
            // With no session there is no DAO to query, so a detached entity fails here instead of
            // returning an empty list.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HeartDetailDataDao targetDao = daoSession.getHeartDetailDataDao();
            List<HeartDetailData> heartDetailsNew = targetDao._queryHeartData_HeartDetails(detailTimestamp);
            // The query above runs outside the lock, so two threads may both query; the second
            // null check keeps only the first list assigned.
            synchronized (this) {
                if (heartDetails == null) {
                    heartDetails = heartDetailsNew;
                }
            }
        }
        return heartDetails;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetHeartDetails() {
        // Only drops the cache; no database rows change.
        heartDetails = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity created with new and never attached
        // fails here; refresh and update below follow the same rule.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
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
        // Passing null detaches the entity: both fields become null, and the relation getter,
        // delete, refresh and update then throw.
        myDao = daoSession != null ? daoSession.getHeartDataDao() : null;
    }

    public int getAvgHeart() {
        return avgHeart;
    }

    public String getDetailTimestamp() {
        return detailTimestamp;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public Long getId() {
        return id;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getMaxHeart() {
        return maxHeart;
    }

    public int getMid() {
        return mid;
    }

    public int getMinHeart() {
        return minHeart;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAvgHeart(int avgHeart) {
        this.avgHeart = avgHeart;
    }

    public void setDetailTimestamp(String detailTimestamp) {
        this.detailTimestamp = detailTimestamp;
    }

    /**
     * Replaces the cache directly: the list is not written to the database, and later
     * getHeartDetails calls return it without querying.
     */
    public void setHeartDetails(List<HeartDetailData> heartDetails) {
        this.heartDetails = heartDetails;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMaxHeart(int maxHeart) {
        this.maxHeart = maxHeart;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setMinHeart(int minHeart) {
        this.minHeart = minHeart;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {

        // Reads the heartDetails field rather than the getter, so it prints null instead of
        // starting a query when the list is not loaded.
        return "HeartData{" +
                "id=" + id +
                ", mid=" + mid +
                ", detailTimestamp='" + detailTimestamp + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", timestamp=" + timestamp +
                ", avgHeart=" + avgHeart +
                ", maxHeart=" + maxHeart +
                ", minHeart=" + minHeart +
                ", heartRate=" + heartRate +
                ", heartDetails=" + heartDetails +
                '}';
    }
}
