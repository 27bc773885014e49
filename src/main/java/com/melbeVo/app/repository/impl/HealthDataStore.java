/*
 * Persists health records synced from a watch into the greenDAO database, merging each incoming
 * batch with what is already stored. Step, heart, blood and oxygen summaries are matched by mid,
 * MAC address and timestamp, and their detail rows by a shared detail timestamp. Matching details
 * are updated, new ones appended, the list sorted and written with insertOrReplace. The stored
 * summary id is then copied so that row is overwritten. Sleep details are replaced wholesale,
 * alarms are replaced per device, and sport records are merged by sportTimes for the user and
 * device held in preferences. Every query runs synchronously on the calling thread.
 */
package com.melbeVo.app.repository.impl;

import android.content.Context;

import com.melbeVo.app.bean.AlarmClockData;
import com.melbeVo.app.bean.BloodData;
import com.melbeVo.app.bean.BloodDetailData;
import com.melbeVo.app.bean.HeartData;
import com.melbeVo.app.bean.HeartDetailData;
import com.melbeVo.app.bean.OxygenData;
import com.melbeVo.app.bean.OxygenDetailData;
import com.melbeVo.app.bean.SleepData;
import com.melbeVo.app.bean.SleepDetailData;
import com.melbeVo.app.bean.SportDetailData;
import com.melbeVo.app.bean.StepData;
import com.melbeVo.app.bean.StepDetailData;
import com.melbeVo.app.bean.WatchInfoData;
import com.melbeVo.app.db.AlarmClockDataDao;
import com.melbeVo.app.db.BloodDataDao;
import com.melbeVo.app.db.BloodDetailDataDao;
import com.melbeVo.app.db.HeartDataDao;
import com.melbeVo.app.db.HeartDetailDataDao;
import com.melbeVo.app.db.OxygenDataDao;
import com.melbeVo.app.db.OxygenDetailDataDao;
import com.melbeVo.app.db.SleepDataDao;
import com.melbeVo.app.db.SleepDetailDataDao;
import com.melbeVo.app.db.SportDetailDataDao;
import com.melbeVo.app.db.StepDataDao;
import com.melbeVo.app.db.StepDetailDataDao;
import com.melbeVo.app.db.WatchInfoDataDao;
import com.melbeVo.app.contract.HealthDataModel;
import com.melbeVo.app.util.SpUtils;

import io.reactivex.Flowable;

import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HealthDataStore extends HealthDataRepositoryBase implements HealthDataModel {

    public HealthDataStore(Context context) {
        super(context);
    }

    /**
     * The lookup runs immediately and its result is wrapped with Flowable.just, so subscribing
     * later does not query again. With no stored row it emits a fresh WatchInfoData after init(),
     * with number set to mid as text (mid 7 gives "7"). Otherwise the first stored row with that
     * number is emitted instead.
     */
    @Override
    public Flowable<WatchInfoData> fetchWatchInfo(int mid) {
        WatchInfoData watchInfoData = new WatchInfoData();
        watchInfoData.init();
        watchInfoData.setNumber(String.valueOf(mid));
        Query<WatchInfoData> query = getDatabase().getWatchInfoDataDao().queryBuilder().where(WatchInfoDataDao.Properties.Number.eq(mid)).build();
        List<WatchInfoData> list = query.forCurrentThread().list();
        if (list != null && list.size() > 0) {
            watchInfoData = list.get(0);
        }
        return Flowable.just(watchInfoData);
    }

    /**
     * Merges incoming step details with those stored under the same step detail timestamp, then
     * saves details and summary. Example: stored details at 100 and 200, incoming at 200 and 300.
     * The stored 200 entry takes the incoming real step, calorie and distance values, 300 is
     * appended, and [100, 200, 300] is written back in ascending order.
     */
    @Override
    public StepData normalizeStep(StepData stepData) {
        List<StepDetailData> stepDetailData = stepData.getStepDetails();
        List<StepDetailData> localStepDetails;
        Query<StepData> queryStep = getDatabase().getStepDataDao().queryBuilder()
                .where(StepDataDao.Properties.Mid.eq(stepData.getMid()))
                .where(StepDataDao.Properties.MacAddress.eq(stepData.getMacAddress()))
                .where(StepDataDao.Properties.Timestamp.eq(stepData.getTimestamp())).build();
        List<StepData> localSteps = queryStep.forCurrentThread().list();
        Query<StepDetailData> query = getDatabase().getStepDetailDataDao().queryBuilder()
                .where(StepDetailDataDao.Properties.StepDetailTimestamp.eq(stepData.getStepDetailTimestamp())).build();
        localStepDetails = query.forCurrentThread().list();
        if (localStepDetails != null && localStepDetails.size() > 0) {
            // Stored details are removed first and the merged list is written back with
            // insertOrReplaceInTx below, so stored rows for this detail timestamp that are not in
            // the merged list are gone afterwards.
            getDatabase().getStepDetailDataDao().deleteInTx(localStepDetails);
            for (StepDetailData stepDetail : stepDetailData) {
                boolean flag = false;
                for (StepDetailData localStepDetail : localStepDetails) {
                    if (stepDetail.getTimestamp() == localStepDetail.getTimestamp()) {
                        // The stored object is kept, with its key, and only its three real values
                        // are overwritten from the incoming entry.
                        localStepDetail.setRealStep(stepDetail.getRealStep());
                        localStepDetail.setRealCalorie(stepDetail.getRealCalorie());
                        localStepDetail.setRealDistance(stepDetail.getRealDistance());
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    localStepDetails.add(stepDetail);
                }
            }
            stepDetailData = localStepDetails;
        }
        // drop entries whose timestamp already appeared earlier in the list
        for (int i = 0; i < stepDetailData.size(); i++) {
            for (int j = 0; j < i; j++) {
                if (stepDetailData.get(i).getTimestamp() == stepDetailData.get(j).getTimestamp()) {
                    stepDetailData.remove(i);
                    // Stepping i back re-examines the element that shifted into slot i, so runs of
                    // repeats are all removed. This pass also runs when nothing was stored, so
                    // repeats in the incoming list are collapsed to their first occurrence; e.g.
                    // timestamps [5, 7, 5, 5] become [5, 7].
                    i--;
                    break;
                }
            }
        }
        // The comparator reduces to the sign of the timestamp difference, which gives ascending
        // order, oldest first.
        Collections.sort(stepDetailData, (stepDetailData1, stepDetailData2) -> Integer.compare((int) (stepDetailData1.getTimestamp() - stepDetailData2.getTimestamp()), 0));
        getDatabase().getStepDetailDataDao().insertOrReplaceInTx(stepDetailData);
        if (localSteps != null && localSteps.size() > 0) {
            StepData localStepData = localSteps.get(0);
            // Copying the stored summary's id makes insertOrReplaceInTx write over that row rather
            // than use whatever id the incoming object carries.
            stepData.setId(localStepData.getId());
        }
        stepData.setStepDetails(stepDetailData);
        getDatabase().getStepDataDao().insertOrReplaceInTx(stepData);
        return stepData;
    }

    /**
     * Replaces every alarm stored for this MAC address and mid with the given list; an empty list
     * just clears them. Deletion comes first, so afterwards the saved list is the whole stored set
     * for that device and user.
     */
    @Override
    public void saveAlarmClocks(int mid, String address, List<AlarmClockData> alarms) {
        Query<AlarmClockData> query = getDatabase().getAlarmClockDataDao().queryBuilder().where(AlarmClockDataDao.Properties.Mac.eq(address))
                .where(AlarmClockDataDao.Properties.Mid.eq(mid))
                .build();
        List<AlarmClockData> list = query.forCurrentThread().list();
        if (list.size() > 0) {
            getDatabase().getAlarmClockDataDao().deleteInTx(list);
        }
        getDatabase().getAlarmClockDataDao().saveInTx(alarms);
    }

    /**
     * Merges a batch of sport records into those stored for the user and device read from
     * preferences (keys "mac" and "mid", defaulting to an empty string and 0). It then writes and
     * returns the whole merged list sorted by sportTimes ascending. An incoming record whose
     * sportTimes matches a stored one is dropped and the stored one is kept unchanged. Example:
     * stored 10 and 20, incoming 20 and 30 gives [10, 20, 30], with the stored 20.
     */
    @Override
    public List<SportDetailData> convertSportDetails(List<SportDetailData> data) {
        String macAddress = (String) SpUtils.getPreference(context, "mac", "");
        int mid = (int) SpUtils.getPreference(context, "mid", 0);
        Query<SportDetailData> query = getDatabase().getSportDetailDataDao().queryBuilder()
                .where(SportDetailDataDao.Properties.Mid.eq(mid))
                .where(SportDetailDataDao.Properties.Mac.eq(macAddress))
                .build();
        List<SportDetailData> list = query.forCurrentThread().list();
        List<SportDetailData> unique = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                SportDetailData d = data.get(i);
                boolean dbFlag = false;
                for (int j = 0; j < list.size(); j++) {
                    SportDetailData local = list.get(j);
                    if (d.getSportTimes() == local.getSportTimes()) {
                        dbFlag = true;
                        break;
                    }
                }
                if (!dbFlag) {
                    unique.add(d);
                }
            }
            if (unique.size() > 0) {
                list.addAll(unique);
            }
        } else {
            // With nothing stored, the batch is taken as is. Repeats inside the batch are not
            // filtered in either branch, because the merge branch only checks incoming records
            // against stored ones.
            if (list == null) {
                list = new ArrayList<>();
            }
            list.addAll(data);
        }
        Collections.sort(list, (o1, o2) -> Integer.compare((int) (o1.getSportTimes() - o2.getSportTimes()), 0));
        getDatabase().getSportDetailDataDao().insertOrReplaceInTx(list);
        return list;
    }

    /**
     * Sleep details are not merged. Every stored detail sharing the incoming sleep detail
     * timestamp is deleted, and the incoming details are inserted in their place in the order
     * received. The summary takes the stored id when one matches mid, MAC and timestamp, so that
     * row is overwritten.
     */
    @Override
    public SleepData normalizeSleep(SleepData sleepData) {
        List<SleepDetailData> sleepDetailData = sleepData.getSleepDetails();
        Query<SleepData> queryStep = getDatabase().getSleepDataDao().queryBuilder()
                .where(SleepDataDao.Properties.Mid.eq(sleepData.getMid()))
                .where(SleepDataDao.Properties.MacAddress.eq(sleepData.getMacAddress()))
                .where(SleepDataDao.Properties.Timestamp.eq(sleepData.getTimestamp())).build();
        List<SleepData> localSleeps = queryStep.forCurrentThread().list();
        Query<SleepDetailData> querySleepDetail = getDatabase().getSleepDetailDataDao().queryBuilder()
                .where(SleepDetailDataDao.Properties.SleepDetailTimestamp.eq(sleepData.getSleepDetailTimestamp())).build();
        List<SleepDetailData> localSleepDetails = querySleepDetail.forCurrentThread().list();
        if (localSleepDetails != null && localSleepDetails.size() > 0) {
            getDatabase().getSleepDetailDataDao().deleteInTx(localSleepDetails);
        }
        getDatabase().getSleepDetailDataDao().insertOrReplaceInTx(sleepDetailData);
        if (localSleeps != null && localSleeps.size() > 0) {
            SleepData localSleep = localSleeps.get(0);
            sleepData.setId(localSleep.getId());
        }
        getDatabase().getSleepDataDao().insertOrReplaceInTx(sleepData);
        return sleepData;
    }

    /**
     * Merges heart details by timestamp. Only when stored details existed does it recompute the
     * summary's max, min and integer average over the merged list; otherwise the incoming summary
     * values are kept as received.
     */
    @Override
    public HeartData normalizeHeart(HeartData heartData) {
        boolean flag = false;
        List<HeartDetailData> heartDetailData = heartData.getHeartDetails();
        Query<HeartData> queryHeart = getDatabase().getHeartDataDao().queryBuilder()
                .where(HeartDataDao.Properties.Mid.eq(heartData.getMid()))
                .where(HeartDataDao.Properties.MacAddress.eq(heartData.getMacAddress()))
                .where(HeartDataDao.Properties.Timestamp.eq(heartData.getTimestamp())).build();
        List<HeartData> localHearts = queryHeart.forCurrentThread().list();
        Query<HeartDetailData> query = getDatabase().getHeartDetailDataDao().queryBuilder()
                .where(HeartDetailDataDao.Properties.DetailTimestamp.eq(heartData.getDetailTimestamp()))
                .orderDesc(HeartDetailDataDao.Properties.Timestamp)
                .build();
        List<HeartDetailData> localHeartDetails = query.forCurrentThread().list();
        if (localHeartDetails != null && localHeartDetails.size() > 0) {
            for (HeartDetailData hd : heartDetailData) {
                boolean matchFlag = false;
                for (int i = 0; i < localHeartDetails.size(); i++) {
                    HeartDetailData dbDetail = localHeartDetails.get(i);
                    // A match keeps the stored object, with its key, and overwrites only its heart
                    // value, so insertOrReplaceInTx writes over that row; unmatched incoming
                    // details are appended.
                    if (hd.getTimestamp() == dbDetail.getTimestamp()) {
                        dbDetail.setHeart(hd.getHeart());
                        matchFlag = true;
                        break;
                    }
                }
                if (!matchFlag) {
                    localHeartDetails.add(hd);
                }
            }
            heartDetailData = localHeartDetails;
            flag = true;
        }
        // Comparing 0 against the difference reverses the order, so details end up newest first,
        // matching the query order above.
        Collections.sort(heartDetailData, (s, e) -> Integer.compare(0, (int) (s.getTimestamp() - e.getTimestamp())));
        if (flag) {
            int maxHr = 0;
            int minHr = 0;
            int sum = 0;
            for (int i = 0; i < heartDetailData.size(); i++) {
                HeartDetailData hd = heartDetailData.get(i);
                int hr = hd.getHeart();
                // Min is seeded from the first element through i == 0, because it starts at 0. Max
                // starts at 0, which any positive reading exceeds. Example: readings 70, 90, 80
                // give max 90, min 70 and average 240 / 3 = 80.
                if (i == 0 || minHr > hr) {
                    minHr = hr;
                }
                if (maxHr < hr) {
                    maxHr = hr;
                }
                sum += hr;
            }
            // The list cannot be empty here because it holds at least the stored details. The
            // average truncates, e.g. 70 and 75 give 72.
            int avgHr = sum / heartDetailData.size();
            heartData.setMaxHeart(maxHr);
            heartData.setMinHeart(minHr);
            heartData.setAvgHeart(avgHr);
        }
        getDatabase().getHeartDetailDataDao().insertOrReplaceInTx(heartDetailData);
        if (localHearts != null && localHearts.size() > 0) {
            HeartData localHeart = localHearts.get(0);
            heartData.setId(localHeart.getId());
        }
        heartData.setHeartDetails(heartDetailData);
        getDatabase().getHeartDataDao().insertOrReplaceInTx(heartData);
        return heartData;
    }

    /**
     * Single-record form of convertSportDetails. It appends the record only if no stored record
     * for the preference user and device has the same sportTimes, then writes and returns the full
     * list sorted by sportTimes ascending. Example: stored 10 and 30 with incoming 20 gives [10,
     * 20, 30]; incoming 30 leaves [10, 30] with the stored record.
     */
    @Override
    public List<SportDetailData> convertSportDetail(SportDetailData sportDetail) {
        String mac = (String) SpUtils.getPreference(context, "mac", "");
        int mid = (int) SpUtils.getPreference(context, "mid", 0);
        Query<SportDetailData> query = getDatabase().getSportDetailDataDao().queryBuilder()
                .where(SportDetailDataDao.Properties.Mid.eq(mid))
                .where(SportDetailDataDao.Properties.Mac.eq(mac))
                .build();
        List<SportDetailData> detailList = query.forCurrentThread().list();
        List<SportDetailData> unique = new ArrayList<>();
        if (detailList != null && detailList.size() > 0) {
            boolean flag = false;
            for (int j = 0; j < detailList.size(); j++) {
                SportDetailData local = detailList.get(j);
                if (sportDetail.getSportTimes() == local.getSportTimes()) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                unique.add(sportDetail);
            }
            if (unique.size() > 0) {
                detailList.addAll(unique);
            }
        } else {
            if (detailList == null) {
                detailList = new ArrayList<>();
            }
            detailList.add(sportDetail);
        }
        Collections.sort(detailList, (s, e) -> Integer.compare((int) (s.getSportTimes() - e.getSportTimes()), 0));
        getDatabase().getSportDetailDataDao().insertOrReplaceInTx(detailList);
        return detailList;
    }

    /**
     * Uses the same merge as normalizeHeart, but copies SBP and DBP onto matching stored details.
     * When stored details existed it recomputes only the two averages, by integer division, and
     * leaves other summary fields as received. Example: SBP 120 and 125 average to 122.
     */
    @Override
    public BloodData normalizeBlood(BloodData bloodData) {
        boolean flag = false;
        List<BloodDetailData> bloodDetailData = bloodData.getBloodDetails();
        Query<BloodData> queryBlood = getDatabase().getBloodDataDao().queryBuilder()
                .where(BloodDataDao.Properties.Mid.eq(bloodData.getMid()))
                .where(BloodDataDao.Properties.MacAddress.eq(bloodData.getMacAddress()))
                .where(BloodDataDao.Properties.Timestamp.eq(bloodData.getTimestamp())).build();
        List<BloodData> localBloods = queryBlood.forCurrentThread().list();
        Query<BloodDetailData> query = getDatabase().getBloodDetailDataDao().queryBuilder()
                .where(BloodDetailDataDao.Properties.BloodDetailTimestamp.eq(bloodData.getBloodDetailTimestamp()))
                .orderDesc(BloodDetailDataDao.Properties.Timestamp)
                .build();
        List<BloodDetailData> localBloodDetails = query.forCurrentThread().list();
        if (localBloodDetails != null && localBloodDetails.size() > 0) {
            for (BloodDetailData bd : bloodDetailData) {
                boolean matchFlag = false;
                for (int i = 0; i < localBloodDetails.size(); i++) {
                    BloodDetailData dbBlood = localBloodDetails.get(i);
                    if (bd.getTimestamp() == dbBlood.getTimestamp()) {
                        dbBlood.setSBP(bd.getSBP());
                        dbBlood.setDBP(bd.getDBP());
                        matchFlag = true;
                        break;
                    }
                }
                if (!matchFlag) {
                    localBloodDetails.add(bd);
                }
            }
            bloodDetailData = localBloodDetails;
            flag = true;
        }
        // Sorted newest first, like the heart details.
        Collections.sort(bloodDetailData, (s, e) -> Integer.compare(0, (int) (s.getTimestamp() - e.getTimestamp())));
        if (flag) {
            int sumSBP = 0;
            int sumDBP = 0;
            for (int i = 0; i < bloodDetailData.size(); i++) {
                BloodDetailData bd = bloodDetailData.get(i);
                int DBP = bd.getDBP();
                int SBP = bd.getSBP();
                sumDBP += DBP;
                sumSBP += SBP;
            }
            // Both divisions are defined because this branch runs only when stored details were
            // found, so the merged list is non-empty.
            int avgDBP = sumDBP / bloodDetailData.size();
            int avgSBP = sumSBP / bloodDetailData.size();
            bloodData.setAvgSBP(avgSBP);
            bloodData.setAvgDBP(avgDBP);
        }
        getDatabase().getBloodDetailDataDao().insertOrReplaceInTx(bloodDetailData);
        if (localBloods != null && localBloods.size() > 0) {
            BloodData localBlood = localBloods.get(0);
            bloodData.setId(localBlood.getId());
        }
        bloodData.setBloodDetails(bloodDetailData);
        getDatabase().getBloodDataDao().insertOrReplaceInTx(bloodData);
        return bloodData;
    }

    /**
     * Merges oxygen details by timestamp like heart data. Min and max are recomputed only when
     * stored details existed. Otherwise oxygenData keeps the values it arrived with.
     */
    @Override
    public OxygenData normalizeOxygen(OxygenData oxygenData) {
        boolean flag = false;
        List<OxygenDetailData> oxygenDetailData = oxygenData.getOxygenDetailDataList();
        Query<OxygenData> queryOxygen = getDatabase().getOxygenDataDao().queryBuilder()
                .where(OxygenDataDao.Properties.Mid.eq(oxygenData.getMid()))
                .where(OxygenDataDao.Properties.MacAddress.eq(oxygenData.getMacAddress()))
                .where(OxygenDataDao.Properties.Timestamp.eq(oxygenData.getTimestamp())).build();
        List<OxygenData> localOxygens = queryOxygen.forCurrentThread().list();
        Query<OxygenDetailData> query = getDatabase().getOxygenDetailDataDao().queryBuilder()
                .where(OxygenDetailDataDao.Properties.OxygenDetailTimestamp.eq(oxygenData.getOxygenDetailTimestamp()))
                .orderDesc(OxygenDetailDataDao.Properties.Timestamp)
                .build();
        List<OxygenDetailData> localOxygenDetails = query.forCurrentThread().list();
        if (localOxygenDetails != null && localOxygenDetails.size() > 0) {
            for (OxygenDetailData oxygen : oxygenDetailData) {
                boolean matchFlag = false;
                for (int i = 0; i < localOxygenDetails.size(); i++) {
                    OxygenDetailData dbOxygen = localOxygenDetails.get(i);
                    if (oxygen.getTimestamp() == dbOxygen.getTimestamp()) {
                        dbOxygen.setOxygen(oxygen.getOxygen());
                        matchFlag = true;
                        break;
                    }
                }
                if (!matchFlag) {
                    localOxygenDetails.add(oxygen);
                }
            }
            oxygenDetailData = localOxygenDetails;
            flag = true;
        }
        // Sorted newest first, matching the descending query above.
        Collections.sort(oxygenDetailData, (s, e) -> Integer.compare(0, (int) (s.getTimestamp() - e.getTimestamp())));
        // Max and min start from the incoming summary. Max only rises, so a received max higher
        // than every detail is kept, while min is reset from the first detail at i == 0. Example:
        // received max 99 with details 97 and 95 yields max 99 and min 95.
        int maxOxygen = oxygenData.getMaxOxygen();
        int minOxygen = oxygenData.getMinOxygen();
        if (flag) {
            for (int i = 0; i < oxygenDetailData.size(); i++) {
                OxygenDetailData oxygen = oxygenDetailData.get(i);
                int oxy = oxygen.getOxygen();
                if (i == 0 || minOxygen > oxy) {
                    minOxygen = oxy;
                }
                if (maxOxygen < oxy) {
                    maxOxygen = oxy;
                }
            }
        }
        getDatabase().getOxygenDetailDataDao().insertOrReplaceInTx(oxygenDetailData);
        oxygenData.setMinOxygen(minOxygen);
        oxygenData.setMaxOxygen(maxOxygen);
        if (localOxygens != null && localOxygens.size() > 0) {
            OxygenData localOxygen = localOxygens.get(0);
            oxygenData.setId(localOxygen.getId());
        }
        oxygenData.setOxygenDetailDataList(oxygenDetailData);
        getDatabase().getOxygenDataDao().insertOrReplaceInTx(oxygenData);
        return oxygenData;
    }

}
