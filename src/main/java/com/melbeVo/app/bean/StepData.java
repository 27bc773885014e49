package com.melbeVo.app.bean;

import com.melbeVo.app.db.StepDataDao;
import com.melbeVo.app.db.DaoSession;
import com.melbeVo.app.db.StepDetailDataDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

@Entity
public class StepData {

    @Id(autoincrement = true)
    private Long id;
    private long timestamp;
    private int mid;
    private String macAddress;
    private int totalStep;
    private double totalCalorie;
    private double totalDistance;
    private String stepDetailTimestamp;
    @ToMany(referencedJoinProperty = "stepDetailTimestamp")
    private List<StepDetailData> stepDetails;

    private int deviceType;
    @Generated(hash = 1569854625)
    public StepData(Long id, long timestamp, int mid, String macAddress,
            int totalStep, double totalCalorie, double totalDistance,
            String stepDetailTimestamp, int deviceType) {
        this.id = id;
        this.timestamp = timestamp;
        this.mid = mid;
        this.macAddress = macAddress;
        this.totalStep = totalStep;
        this.totalCalorie = totalCalorie;
        this.totalDistance = totalDistance;
        this.stepDetailTimestamp = stepDetailTimestamp;
        this.deviceType = deviceType;
    }
    @Generated(hash = 2122520963)
    public StepData() {
    }
    public int getDeviceType() {
        return this.deviceType;
    }
    public Long getId() {
        return this.id;
    }
    public String getMacAddress() {
        return this.macAddress;
    }
    public int getMid() {
        return this.mid;
    }
    public String getStepDetailTimestamp() {
        return this.stepDetailTimestamp;
    }
    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 1503484520)
    public List<StepDetailData> getStepDetails() {
        if (stepDetails == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StepDetailDataDao targetDao = daoSession.getStepDetailDataDao();
            List<StepDetailData> stepDetailsNew = targetDao
                    .queryByStepDetailTimestamp(stepDetailTimestamp);
            synchronized (this) {
                if (stepDetails == null) {
                    stepDetails = stepDetailsNew;
                }
            }
        }
        return stepDetails;
    }
    /** Clears the cached to-many relationship so the next get queries it again. */
    public synchronized void resetStepDetails() {
        stepDetails = null;
    }
    public long getTimestamp() {
        return this.timestamp;
    }
    public double getTotalCalorie() {
        return this.totalCalorie;
    }
    public double getTotalDistance() {
        return this.totalDistance;
    }
    public int getTotalStep() {
        return this.totalStep;
    }
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
    public void setMid(int mid) {
        this.mid = mid;
    }
    public void setStepDetailTimestamp(String stepDetailTimestamp) {
        this.stepDetailTimestamp = stepDetailTimestamp;
    }
    /** Used to resolve relations */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated(hash = 2032657448)
    private transient StepDataDao myDao;
    public void setStepDetails(List<StepDetailData> stepDetails) {
        this.stepDetails = stepDetails;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public void setTotalCalorie(double totalCalorie) {
        this.totalCalorie = totalCalorie;
    }
    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }
    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    @Override
    public String toString() {
        return "StepData{" +
                "id=" + id +
                ", timestamp=" + timestamp +
                ", mid=" + mid +
                ", macAddress='" + macAddress + '\'' +
                ", totalStep=" + totalStep +
                ", totalCalorie=" + totalCalorie +
                ", totalDistance=" + totalDistance +
                ", stepDetailTimestamp='" + stepDetailTimestamp + '\'' +
                ", stepDetails=" + stepDetails +
                ", deviceType=" + deviceType +
                '}';
    }
    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1471009555)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getStepDataDao() : null;
    }
    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }
    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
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
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
