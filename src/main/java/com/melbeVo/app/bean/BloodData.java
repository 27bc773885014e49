/*
 * Entity holding an averaged pair of readings (avgSBP, avgDBP) for a device and a time, plus a
 * lazily loaded list of BloodDetailData. The list is loaded by querying the detail DAO with this
 * record's bloodDetailTimestamp. It stays cached until resetBloodDetails or setBloodDetails
 * replaces it. Loading that list, and the delete, refresh and update calls, throw DaoException
 * unless __setDaoSession has attached a DaoSession.
 */
package com.melbeVo.app.bean;

import com.melbeVo.app.db.BloodDataDao;
import com.melbeVo.app.db.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class BloodData {

    private Long id;
    private int mid;
    private String bloodDetailTimestamp;
    private String macAddress;
    private long timestamp;
    private int avgSBP;
    private int avgDBP;
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    private transient BloodDataDao myDao;
    /**
     * Cached relation; null means it has not been loaded yet.
     */
    private List<BloodDetailData> bloodDetails;
    /**
     * Sets the columns only; the relation stays unloaded and the entity stays unattached until
     * __setDaoSession is called.
     */
    public BloodData(Long id, int mid, String bloodDetailTimestamp,
            String macAddress, long timestamp, int avgSBP, int avgDBP) {
        this.id = id;
        this.mid = mid;
        this.bloodDetailTimestamp = bloodDetailTimestamp;
        this.macAddress = macAddress;
        this.timestamp = timestamp;
        this.avgSBP = avgSBP;
        this.avgDBP = avgDBP;
    }
    public BloodData() {
    }
    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<BloodDetailData> getBloodDetails() {
        // Only a null cache triggers a query. An empty list returned earlier stays cached and is
        // not queried again.
        if (bloodDetails == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so the database call does not hold this object's
            // monitor. If two threads race, both may query, but the synchronized re-check keeps
            // only the first list assigned, and both callers then return that list.
            List<BloodDetailData> bloodDetailsNew = daoSession.getBloodDetailDataDao()
                    ._queryBloodData_BloodDetails(bloodDetailTimestamp);
            synchronized (this) {
                if (bloodDetails == null) {
                    bloodDetails = bloodDetailsNew;
                }
            }
        }
        return bloodDetails;
    }
    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBloodDetails() {
        bloodDetails = null;
    }
    /**
     * Replaces the cache without touching the database, so a later getBloodDetails returns this
     * list even on a detached entity.
     */
    public void setBloodDetails(List<BloodDetailData> bloodDetails) {
        this.bloodDetails = bloodDetails;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public int getMid() {
        return this.mid;
    }
    public void setMid(int mid) {
        this.mid = mid;
    }
    public String getBloodDetailTimestamp() {
        return this.bloodDetailTimestamp;
    }
    public void setBloodDetailTimestamp(String bloodDetailTimestamp) {
        this.bloodDetailTimestamp = bloodDetailTimestamp;
    }
    public String getMacAddress() {
        return this.macAddress;
    }
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
    public long getTimestamp() {
        return this.timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public int getAvgSBP() {
        return this.avgSBP;
    }
    public void setAvgSBP(int avgSBP) {
        this.avgSBP = avgSBP;
    }
    public int getAvgDBP() {
        return this.avgDBP;
    }
    public void setAvgDBP(int avgDBP) {
        this.avgDBP = avgDBP;
    }
    @Override
    public String toString() {
        // Prints the cached list as it is and never triggers a query, so an unloaded relation
        // appears as null.
        return "BloodData{" +
                "id=" + id +
                ", mid=" + mid +
                ", bloodDetailTimestamp='" + bloodDetailTimestamp + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", timestamp=" + timestamp +
                ", avgSBP=" + avgSBP +
                ", avgDBP=" + avgDBP +
                ", bloodDetails=" + bloodDetails +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                '}';
    }
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, and delete, refresh and update
        // then throw.
        myDao = daoSession != null ? daoSession.getBloodDataDao() : null;
    }
    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }
    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
