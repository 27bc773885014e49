/*
 * Removes all locally stored step, sleep, heart, blood and oxygen records for one mid and MAC
 * address, then emits true. For each kind it queries the summaries, gathers their detail lists
 * through the summary getters, and deletes summaries and then details, one kind after another. All
 * work runs synchronously when checkDeviceBinding is called, before the Flowable is built.
 */
package com.melbeVo.app.repository.impl;

import android.content.Context;

import com.melbeVo.app.bean.BloodData;
import com.melbeVo.app.bean.BloodDetailData;
import com.melbeVo.app.bean.HeartData;
import com.melbeVo.app.bean.HeartDetailData;
import com.melbeVo.app.bean.OxygenData;
import com.melbeVo.app.bean.OxygenDetailData;
import com.melbeVo.app.bean.SleepData;
import com.melbeVo.app.bean.SleepDetailData;
import com.melbeVo.app.bean.StepData;
import com.melbeVo.app.bean.StepDetailData;
import com.melbeVo.app.db.BloodDataDao;
import com.melbeVo.app.db.HeartDataDao;
import com.melbeVo.app.db.OxygenDataDao;
import com.melbeVo.app.db.SleepDataDao;
import com.melbeVo.app.db.StepDataDao;
import com.melbeVo.app.contract.DeviceBindModel;

import io.reactivex.Flowable;

import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.List;

public class UserDataClearer extends HealthDataRepositoryBase implements DeviceBindModel {

    public UserDataClearer(Context context) {
        super(context);
    }

    /**
     * Each deleteInTx is its own transaction. An exception part way through leaves the earlier
     * kinds already deleted, and it propagates from this call rather than through the Flowable.
     */
    @Override
    public Flowable<Boolean> checkDeviceBinding(String macAddress, int mid) {
        List<StepDetailData> stepDetailDataList = new ArrayList<>();
        Query<StepData> query = getDatabase().getStepDataDao().queryBuilder()
                .where(StepDataDao.Properties.Mid.eq(mid))
                .where(StepDataDao.Properties.MacAddress.eq(macAddress)).build();
        List<StepData> stepList = query.forCurrentThread().list();
        // Details are collected while the summaries are still in hand, since they are reached only
        // through each summary's getter. Inside this loop stepList is non-empty, so the guard only
        // skips a null detail list.
        for (StepData stepData : stepList) {
            List<StepDetailData> list = stepData.getStepDetails();
            if (list != null && stepList.size() > 0) {
                stepDetailDataList.addAll(list);
            }
        }
        // Empty lists skip the delete call entirely; the same pattern repeats for each kind below.
        if (stepList.size() > 0) {
            getDatabase().getStepDataDao().deleteInTx(stepList);
        }
        if (stepDetailDataList.size() > 0) {
            getDatabase().getStepDetailDataDao().deleteInTx(stepDetailDataList);
        }

        // Sleep, heart, blood and oxygen repeat the same gather-then-delete steps, keyed by the
        // same mid and MAC address. No detail table is queried directly, so details not attached
        // to a matching summary stay in place.
        List<SleepDetailData> sleepDetailDataList = new ArrayList<>();
        Query<SleepData> querySleep = getDatabase().getSleepDataDao().queryBuilder()
                .where(SleepDataDao.Properties.Mid.eq(mid))
                .where(SleepDataDao.Properties.MacAddress.eq(macAddress)).build();
        List<SleepData> sleepList = querySleep.forCurrentThread().list();
        for (SleepData sleepData : sleepList) {
            List<SleepDetailData> list = sleepData.getSleepDetails();
            if (list != null && list.size() > 0) {
                sleepDetailDataList.addAll(list);
            }
        }
        if (sleepList.size() > 0) {
            getDatabase().getSleepDataDao().deleteInTx(sleepList);
        }
        if (sleepDetailDataList.size() > 0) {
            getDatabase().getSleepDetailDataDao().deleteInTx(sleepDetailDataList);
        }

        List<HeartDetailData> heartDetailDataList = new ArrayList<>();
        Query<HeartData> queryHeart = getDatabase().getHeartDataDao().queryBuilder()
                .where(HeartDataDao.Properties.Mid.eq(mid))
                .where(HeartDataDao.Properties.MacAddress.eq(macAddress)).build();
        List<HeartData> heartList = queryHeart.forCurrentThread().list();
        for (HeartData heartData : heartList) {
            List<HeartDetailData> list = heartData.getHeartDetails();
            if (list != null && list.size() > 0) {
                heartDetailDataList.addAll(list);
            }
        }
        if (heartList.size() > 0) {
            getDatabase().getHeartDataDao().deleteInTx(heartList);
        }
        if (heartDetailDataList.size() > 0) {
            getDatabase().getHeartDetailDataDao().deleteInTx(heartDetailDataList);
        }

        List<BloodDetailData> bloodDetailDataList = new ArrayList<>();
        Query<BloodData> queryBlood = getDatabase().getBloodDataDao().queryBuilder()
                .where(BloodDataDao.Properties.Mid.eq(mid))
                .where(BloodDataDao.Properties.MacAddress.eq(macAddress)).build();
        List<BloodData> bloodList = queryBlood.forCurrentThread().list();
        for (BloodData bloodData : bloodList) {
            List<BloodDetailData> list = bloodData.getBloodDetails();
            if (list != null && list.size() > 0) {
                bloodDetailDataList.addAll(list);
            }
        }
        if (bloodList.size() > 0) {
            getDatabase().getBloodDataDao().deleteInTx(bloodList);
        }
        if (bloodDetailDataList.size() > 0) {
            getDatabase().getBloodDetailDataDao().deleteInTx(bloodDetailDataList);
        }

        List<OxygenDetailData> oxygenDetailDataList = new ArrayList<>();
        Query<OxygenData> queryOxygen = getDatabase().getOxygenDataDao().queryBuilder()
                .where(OxygenDataDao.Properties.Mid.eq(mid))
                .where(OxygenDataDao.Properties.MacAddress.eq(macAddress)).build();
        List<OxygenData> oxygenList = queryOxygen.forCurrentThread().list();
        for (OxygenData oxygenData : oxygenList) {
            // Oxygen details are read through getOxygenDetailDataList, unlike the other kinds'
            // getters.
            List<OxygenDetailData> list = oxygenData.getOxygenDetailDataList();
            if (list != null && list.size() > 0) {
                oxygenDetailDataList.addAll(list);
            }
        }
        if (oxygenList.size() > 0) {
            getDatabase().getOxygenDataDao().deleteInTx(oxygenList);
        }
        if (oxygenDetailDataList.size() > 0) {
            getDatabase().getOxygenDetailDataDao().deleteInTx(oxygenDetailDataList);
        }
        // Emits true whenever this line is reached, including when nothing was stored for this
        // user and device.
        return Flowable.just(true);
    }

}
