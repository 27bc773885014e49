/*
 * Holds one day's blood-oxygen summary for a device as a greenDAO entity and loads its
 * OxygenDetailData rows only when asked. getOxygenDetailDataList passes oxygenDetailTimestamp to
 * the OxygenDetailDataDao query and caches the result until resetOxygenDetailDataList clears it.
 * __setDaoSession must run before the relation getter, delete, refresh or update, or each throws
 * DaoException.
 */
package com.melbeVo.app.bean;

import com.melbeVo.app.db.DaoSession;
import com.melbeVo.app.db.OxygenDataDao;
import com.melbeVo.app.db.OxygenDetailDataDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class OxygenData {

    /**
     * Stays null on new instances until set or assigned by the DAO.
     */
    private Long id;

    /**
     * 功能码
     */
    private int mid;

    /**
     * 对应OxygenDetailData中的oxygenDetailTimestamp
     */
    private String oxygenDetailTimestamp;

    /**
     * 存储血氧数据当天的时间戳。
     */
    private long timestamp;

    /**
     * mac地址
     */
    private String macAddress;

    /**
     * 最大氧含量
     */
    private int maxOxygen;

    /**
     * 最小氧含量
     */
    private int minOxygen;

    /**
     * 当前时间段氧含量
     */
    private int oxygen;

    /**
     * Cache of detail rows: null means not loaded or reset, and any non-null list, even an empty
     * one, is returned without a new query.
     */
    private List<OxygenDetailData> oxygenDetailDataList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient OxygenDataDao myDao;

    /**
     * Parameter order puts macAddress before timestamp, the reverse of the field order, so a call
     * that swaps them cannot compile only because their types differ.
     */
    public OxygenData(Long id, int mid, String oxygenDetailTimestamp,
            String macAddress, long timestamp, int maxOxygen, int minOxygen,
            int oxygen) {
        this.id = id;
        this.mid = mid;
        this.oxygenDetailTimestamp = oxygenDetailTimestamp;
        this.macAddress = macAddress;
        this.timestamp = timestamp;
        this.maxOxygen = maxOxygen;
        this.minOxygen = minOxygen;
        this.oxygen = oxygen;
    }

    /**
     * Leaves id and both strings null and every number at 0.
     */
    public OxygenData() {
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes
     * to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<OxygenDetailData> getOxygenDetailDataList() {
        if (oxygenDetailDataList == null) {
            final DaoSession daoSession = this.daoSession;
            // A detached entity has no DAO to query, so it fails here instead of returning an
            // empty list.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OxygenDetailDataDao targetDao = daoSession
                    .getOxygenDetailDataDao();
            List<OxygenDetailData> oxygenDetailDataListNew = targetDao
                    ._queryOxygenData_OxygenDetailDataList(
                            oxygenDetailTimestamp);
            // The query runs outside the lock, so concurrent callers may both query; the second
            // null check keeps only the first list assigned.
            synchronized (this) {
                if (oxygenDetailDataList == null) {
                    oxygenDetailDataList = oxygenDetailDataListNew;
                }
            }
        }
        return oxygenDetailDataList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a
     * fresh result.
     */
    public synchronized void resetOxygenDetailDataList() {
        // Only drops the cache; no database rows change.
        oxygenDetailDataList = null;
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
        myDao = daoSession != null ? daoSession.getOxygenDataDao() : null;
    }

    public Long getId() {
        return id;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getMaxOxygen() {
        return maxOxygen;
    }

    public int getMid() {
        return mid;
    }

    public int getMinOxygen() {
        return minOxygen;
    }

    public int getOxygen() {
        return oxygen;
    }

    public String getOxygenDetailTimestamp() {
        return oxygenDetailTimestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMaxOxygen(int maxOxygen) {
        this.maxOxygen = maxOxygen;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setMinOxygen(int minOxygen) {
        this.minOxygen = minOxygen;
    }

    public void setOxygen(int oxygen) {
        this.oxygen = oxygen;
    }

    /**
     * Replaces the cache without writing anything; later getOxygenDetailDataList calls return this
     * list without querying.
     */
    public void setOxygenDetailDataList(List<OxygenDetailData> oxygenDetailDataList) {
        this.oxygenDetailDataList = oxygenDetailDataList;
    }

    /**
     * Changing the key does not clear a list already cached; call resetOxygenDetailDataList so the
     * next get queries with the new key.
     */
    public void setOxygenDetailTimestamp(String oxygenDetailTimestamp) {
        this.oxygenDetailTimestamp = oxygenDetailTimestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Reads the list field directly, so it prints null rather than querying when the list is
        // unloaded; daoSession and myDao print as null on a detached entity.
        return "OxygenData{" +
                "id=" + id +
                ", mid=" + mid +
                ", oxygenDetailTimestamp='" + oxygenDetailTimestamp + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", timestamp=" + timestamp +
                ", maxOxygen=" + maxOxygen +
                ", minOxygen=" + minOxygen +
                ", oxygen=" + oxygen +
                ", oxygenDetailDataList=" + oxygenDetailDataList +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                '}';
    }
}
