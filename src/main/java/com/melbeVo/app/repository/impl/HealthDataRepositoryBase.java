/*
 * Shared base of the repositories: answers health-data queries from the local database and
 * forwards a few server calls. Each daily or ranged query reads the current device from the "mac"
 * preference and the user from "mid", so records of other devices or users are not returned. The
 * save* methods do not write anything. They load the detail rows whose link timestamp equals the
 * parent's, attach them to the parent and return it. Each Flowable is built with Flowable.just, so
 * the query has already run on the calling thread by the time a subscriber sees the list.
 */
package com.melbeVo.app.repository.impl;

import android.content.Context;

import com.melbeVo.app.base.BaseModel;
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
import com.melbeVo.app.contract.HealthApiModel;
import com.melbeVo.app.db.BloodDataDao;
import com.melbeVo.app.db.BloodDetailDataDao;
import com.melbeVo.app.db.EcgDataDao;
import com.melbeVo.app.db.HeartDataDao;
import com.melbeVo.app.db.HeartDetailDataDao;
import com.melbeVo.app.db.OxygenDataDao;
import com.melbeVo.app.db.OxygenDetailDataDao;
import com.melbeVo.app.db.SleepDataDao;
import com.melbeVo.app.db.SleepDetailDataDao;
import com.melbeVo.app.db.SportDetailDataDao;
import com.melbeVo.app.db.StepDataDao;
import com.melbeVo.app.db.StepDetailDataDao;
import com.melbeVo.app.http.bean.ClientKeyEntity;
import com.melbeVo.app.http.bean.ServerWatchInfo;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.SpUtils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 健康数据的本地查询与服务器请求的公共实现
 */

public abstract class HealthDataRepositoryBase extends BaseModel implements HealthApiModel {
    public HealthDataRepositoryBase(Context context) {
        super(context);
    }

    /**
     * Looks up step details sharing the record's StepDetailTimestamp, newest first, and attaches
     * them; nothing is written to the database.
     */
    @Override
    public StepData saveStepData(StepData stepData) {
        List<StepDetailData> mList = getDatabase().getStepDetailDataDao().queryBuilder()
                .where(StepDetailDataDao.Properties.StepDetailTimestamp.eq(stepData.getStepDetailTimestamp()))
                .orderDesc(StepDetailDataDao.Properties.Timestamp).build().forCurrentThread().list();
        stepData.setStepDetails(mList);
        return stepData;
    }

    @Override
    public Flowable<List<HeartData>> fetchHeartRecords(String dateStr) {
        // The day string is turned into the single timestamp that daily summary rows are stored
        // under, and rows are matched on it exactly rather than by range.
        long timestamp = DateUtils.parseDate(dateStr);
        String mac = (String) SpUtils.getPreference(context, "mac", "");
        int userId = (int) SpUtils.getPreference(context, "mid", 0);
        List<HeartData> mList = getDatabase().getHeartDataDao().queryBuilder().where(HeartDataDao.Properties.Timestamp.eq(timestamp)).
                where(HeartDataDao.Properties.MacAddress.eq(mac)).
                where(HeartDataDao.Properties.Mid.eq(userId)).
                build().forCurrentThread().list();
        // Only the first matching summary row has its details deduplicated; any further rows in
        // the list are returned unchanged.
        if (mList != null && mList.size() > 0) {
            HeartData heartData = mList.get(0);
            // For each position i, the inner loop scans from the end toward i, removes the last
            // later detail with the same timestamp, and stops. Timestamps [5, 3, 5] become [5, 3];
            // [7, 7, 7] become [7, 7], because only one match is removed for each i.
            List<HeartDetailData> mChildList = heartData.getHeartDetails();
            // 去除时间戳重复的明细
            for (int i = 0; i < mChildList.size() - 1; i++) {
                for (int j = mChildList.size() - 1; j > i; j--) {
                    if (mChildList.get(j).getTimestamp() == mChildList.get(i).getTimestamp()) {
                        mChildList.remove(j);
                        break;
                    }
                }

            }
            heartData.setHeartDetails(mChildList);
        } else {
            // An empty list is emitted when nothing matches, so subscribers never get null.
            mList = new ArrayList<>();
        }
        return Flowable.just(mList);
    }

    /**
     * The range runs from the first second of startDate to the last second of endDate. BETWEEN
     * includes both ends, so a start and end on the same day covers that whole day.
     */
    @Override
    public Flowable<List<StepData>> fetchStepRecordsInRange(String startDate, String endDate) {
        long startTime = DateUtils.parseFullDateTime(startDate + " 00:00:00");
        long endTime = DateUtils.parseFullDateTime(endDate + " 23:59:59");
        String mac = (String) SpUtils.getPreference(context, "mac", "");
        int userId = (int) SpUtils.getPreference(context, "mid", 0);
        return Flowable.just(getDatabase().getStepDataDao().queryBuilder()
                .where(StepDataDao.Properties.Timestamp.between(startTime, endTime))
                .where(StepDataDao.Properties.MacAddress.eq(mac))
                .where(StepDataDao.Properties.Mid.eq(userId))
                .build().forCurrentThread().list());
    }

    /**
     * Daily step rows are matched on the exact day timestamp, in the same way as in
     * fetchHeartRecords.
     */
    @Override
    public Flowable<List<StepData>> fetchStepRecords(String dateStr) {
        long timestamp = DateUtils.parseDate(dateStr);
        String address = (String) SpUtils.getPreference(context, "mac", "");
        int userId = (int) SpUtils.getPreference(context, "mid", 0);
        List<StepData> mList = getDatabase().getStepDataDao().queryBuilder()
                .where(StepDataDao.Properties.Timestamp.eq(timestamp))
                .where(StepDataDao.Properties.Mid.eq(userId)).
                        where(StepDataDao.Properties.MacAddress.eq(address)).
                        build().
                        forCurrentThread().list();
        // Logs the whole result list on every call, so with many rows the log line grows with
        // them.
        LogUtils.debugByClass(this.getClass(), "mList = " + mList.toString());
        return Flowable.just(mList);
    }

    /**
     * Returns the stored sleep summary rows for the day, current device and user, with their
     * details left as stored.
     */
    @Override
    public Flowable<List<SleepData>> fetchSleepRecords(String dateStr) {
        long timestamp = DateUtils.parseDate(dateStr);
        String address = (String) SpUtils.getPreference(context, "mac", "");
        int userId = (int) SpUtils.getPreference(context, "mid", 0);

        return Flowable.just(getDatabase().getSleepDataDao().queryBuilder().
                where(SleepDataDao.Properties.Timestamp.eq(timestamp)).
                where(SleepDataDao.Properties.MacAddress.eq(address)).
                where(SleepDataDao.Properties.Mid.eq(userId)).
                build().forCurrentThread().list());
    }

    /**
     * The oxygen summary rows for the day come back as stored; unlike the heart details, their
     * details are not deduplicated here.
     */
    @Override
    public Flowable<List<OxygenData>> fetchOxygenRecords(String dateStr) {
        long timestamp = DateUtils.parseDate(dateStr);
        String mac = (String) SpUtils.getPreference(context, "mac", "");
        int userId = (int) SpUtils.getPreference(context, "mid", 0);
        return Flowable.just(getDatabase().getOxygenDataDao().queryBuilder().where(OxygenDataDao.Properties.Timestamp.eq(timestamp)).
                where(OxygenDataDao.Properties.MacAddress.eq(mac)).
                where(OxygenDataDao.Properties.Mid.eq(userId)).
                build().forCurrentThread().list());
    }

    /**
     * Returns the blood summary rows for the day with the same exact-timestamp, mac and user
     * filter as the other daily queries.
     */
    @Override
    public Flowable<List<BloodData>> fetchBloodRecords(String dateStr) {
        long timestamp = DateUtils.parseDate(dateStr);
        String mac = (String) SpUtils.getPreference(context, "mac", "");
        int userId = (int) SpUtils.getPreference(context, "mid", 0);
        return Flowable.just(getDatabase().getBloodDataDao().queryBuilder().where(BloodDataDao.Properties.Timestamp.eq(timestamp)).
                where(BloodDataDao.Properties.MacAddress.eq(mac)).
                where(BloodDataDao.Properties.Mid.eq(userId)).
                build().forCurrentThread().list());
    }

    /**
     * Sleep details are ordered by BeginTime ascending, so segments come out in time order, while
     * the other save* methods order details newest first.
     */
    @Override
    public SleepData saveSleepData(SleepData sleepData) {
        List<SleepDetailData> mList = getDatabase().getSleepDetailDataDao().queryBuilder()
                .where(SleepDetailDataDao.Properties.SleepDetailTimestamp.eq(sleepData.getSleepDetailTimestamp()))
                .orderAsc(SleepDetailDataDao.Properties.BeginTime).build().forCurrentThread().list();
        sleepData.setSleepDetails(mList);
        return sleepData;
    }

    /**
     * Same whole-day bounds as fetchStepRecordsInRange, applied to sleep rows.
     */
    @Override
    public Flowable<List<SleepData>> fetchSleepRecordsInRange(String startDate, String endDate) {
        long startTime = DateUtils.parseFullDateTime(startDate + " 00:00:00");
        long endTime = DateUtils.parseFullDateTime(endDate + " 23:59:59");
        String mac = (String) SpUtils.getPreference(context, "mac", "");
        int userId = (int) SpUtils.getPreference(context, "mid", 0);
        return Flowable.just(getDatabase().getSleepDataDao().queryBuilder()
                .where(SleepDataDao.Properties.Timestamp.between(startTime, endTime))
                .where(SleepDataDao.Properties.MacAddress.eq(mac))
                .where(SleepDataDao.Properties.Mid.eq(userId))
                .build().forCurrentThread().list());
    }

    /**
     * Same whole-day bounds as fetchStepRecordsInRange, applied to heart rows; their details are
     * not deduplicated here.
     */
    @Override
    public Flowable<List<HeartData>> fetchHeartRecordsInRange(String startDate, String endDate) {
        long startTime = DateUtils.parseFullDateTime(startDate + " 00:00:00");
        long endTime = DateUtils.parseFullDateTime(endDate + " 23:59:59");
        String mac = (String) SpUtils.getPreference(context, "mac", "");
        int userId = (int) SpUtils.getPreference(context, "mid", 0);
        return Flowable.just(getDatabase().getHeartDataDao().queryBuilder()
                .where(HeartDataDao.Properties.Timestamp.between(startTime, endTime))
                .where(HeartDataDao.Properties.MacAddress.eq(mac))
                .where(HeartDataDao.Properties.Mid.eq(userId))
                .build().forCurrentThread().list());
    }

    /**
     * Sport entries are matched by SportTimes within the day and by mac only, with no user filter,
     * and the newest come first.
     */
    @Override
    public Flowable<List<SportDetailData>> fetchSportRecords(String dateStr) {
        long startTime = DateUtils.parseFullDateTime(dateStr + " 00:00:00");
        long endTime = DateUtils.parseFullDateTime(dateStr + " 23:59:59");
        String mac = (String) SpUtils.getPreference(context, "mac", "");
        return Flowable.just(getDatabase().getSportDetailDataDao().queryBuilder()
                .where(SportDetailDataDao.Properties.SportTimes.between(startTime, endTime))
                .where(SportDetailDataDao.Properties.Mac.eq(mac))
                .orderDesc(SportDetailDataDao.Properties.SportTimes).build().forCurrentThread().list());
    }

    /**
     * Gives the ECG rows from the start of startDate to the end of endDate, newest first.
     */
    @Override
    public Flowable<List<EcgData>> fetchEcgRecordsInRange(String startDate, String endDate) {
        long startTime = DateUtils.parseFullDateTime(startDate + " 00:00:00");
        long endTime = DateUtils.parseFullDateTime(endDate + " 23:59:59");
        String mac = (String) SpUtils.getPreference(context, "mac", "");
        int userId = (int) SpUtils.getPreference(context, "mid", 0);
        return Flowable.just(getDatabase().getEcgDataDao().queryBuilder()
                .where(EcgDataDao.Properties.Timestamp.between(startTime, endTime))
                .where(EcgDataDao.Properties.MacAddress.eq(mac))
                .where(EcgDataDao.Properties.Mid.eq(userId))
                .orderDesc(EcgDataDao.Properties.Timestamp)
                .build().forCurrentThread().list());

    }

    /**
     * Loads heart details by DetailTimestamp, newest first, removes repeated timestamps with the
     * same pass used in fetchHeartRecords, and attaches the result.
     */
    @Override
    public HeartData saveHeartData(HeartData heartData) {
        List<HeartDetailData> mChildList = getDatabase().getHeartDetailDataDao().queryBuilder()
                .where(HeartDetailDataDao.Properties.DetailTimestamp.eq(heartData.getDetailTimestamp()))
                .orderDesc(HeartDetailDataDao.Properties.Timestamp).build().forCurrentThread().list();
        // This check only skips the loop; with zero or one detail the outer loop would not run
        // anyway.
        if (mChildList.size() > 0) {
            // 去除时间戳重复的明细
            for (int i = 0; i < mChildList.size() - 1; i++) {
                for (int j = mChildList.size() - 1; j > i; j--) {
                    if (mChildList.get(j).getTimestamp() == mChildList.get(i).getTimestamp()) {
                        mChildList.remove(j);
                        break;
                    }
                }
            }
        }
        heartData.setHeartDetails(mChildList);
        return heartData;
    }

    /**
     * Passes token and mac to the service's watch-info call unchanged.
     */
    @Override
    public Flowable<Response<ServerWatchInfo>> fetchWatchServerInfo(String token, String mac) {
        return getRepository().getWatchInfo(token, mac);
    }

    /**
     * Blood details are handled like heart details: loaded newest first, repeated timestamps
     * thinned one match per position, then attached.
     */
    @Override
    public BloodData saveBloodData(BloodData bloodData) {
        List<BloodDetailData> mChildList = getDatabase().getBloodDetailDataDao().queryBuilder()
                .where(BloodDetailDataDao.Properties.BloodDetailTimestamp.eq(bloodData.getBloodDetailTimestamp()))
                .orderDesc(BloodDetailDataDao.Properties.Timestamp).build().forCurrentThread().list();
        if (mChildList.size() > 0) {
            // 去除时间戳重复的明细
            for (int i = 0; i < mChildList.size() - 1; i++) {
                for (int j = mChildList.size() - 1; j > i; j--) {
                    if (mChildList.get(j).getTimestamp() == mChildList.get(i).getTimestamp()) {
                        mChildList.remove(j);
                        break;
                    }
                }
            }
        }
        bloodData.setBloodDetails(mChildList);
        return bloodData;
    }

    /**
     * Oxygen details are treated the same way as blood details and attached with
     * setOxygenDetailDataList.
     */
    @Override
    public OxygenData saveOxygenData(OxygenData oxygenData) {
        List<OxygenDetailData> mChildList = getDatabase().getOxygenDetailDataDao().queryBuilder().
                where(OxygenDetailDataDao.Properties.OxygenDetailTimestamp.eq(oxygenData.getOxygenDetailTimestamp())).
                orderDesc(OxygenDetailDataDao.Properties.Timestamp).build().forCurrentThread().list();
        if (mChildList.size() > 0) {
            // 去除时间戳重复的明细
            for (int i = 0; i < mChildList.size() - 1; i++) {
                for (int j = mChildList.size() - 1; j > i; j--) {
                    if (mChildList.get(j).getTimestamp() == mChildList.get(i).getTimestamp()){
                        mChildList.remove(j);
                        break;
                    }
                }
            }
        }
        oxygenData.setOxygenDetailDataList(mChildList);
        return oxygenData;
    }

    /**
     * Same query as fetchEcgRecordsInRange with one day as both the start and the end.
     */
    @Override
    public Flowable<List<EcgData>> fetchEcgRecords(String dateStr) {
        long startTime = DateUtils.parseFullDateTime(dateStr + " 00:00:00");
        long endTime = DateUtils.parseFullDateTime(dateStr + " 23:59:59");
        String mac = (String) SpUtils.getPreference(context, "mac", "");
        int userId = (int) SpUtils.getPreference(context, "mid", 0);
        return Flowable.just(getDatabase().getEcgDataDao().queryBuilder()
                .where(EcgDataDao.Properties.Timestamp.between(startTime, endTime))
                .where(EcgDataDao.Properties.MacAddress.eq(mac))
                .where(EcgDataDao.Properties.Mid.eq(userId))
                .orderDesc(EcgDataDao.Properties.Timestamp)
                .build().forCurrentThread().list());
    }

    /**
     * Requests a client-credentials token by sending a fixed Basic authorization header, the grant
     * type and the scope to the service's token call.
     */
    @Override
    public Flowable<ClientKeyEntity> fetchClientKey() {
        String credential = "Basic Y29vbGJhbmRAYW5kcm9pZDpZZUwhYSFPR0N3SW5hdWpx";
        String grantType = "client_credentials";
        String scope = "YOUR_CLIENT_SCOPE";
        return getRepository().getToken(credential, grantType, scope);
    }

    /**
     * Builds the device form and posts it to the given address; version fields, lang and face are
     * sent empty and produce is 0.
     */
    @Override
    public Flowable<Response<ResponseBody>> downloadFile(String address, String pid, String mac, boolean needCompulsory) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sn", pid);
        params.put("mac", pid);
        params.put("name", mac);
        params.put("model", mac);
        params.put("firmwareVersion", "");
        params.put("uiVersion", "");
        params.put("fontVersion", "");
        params.put("faceVersion", "");
        params.put("tpVersion", "");
        params.put("lang", "");
        params.put("face", "");
        params.put("produce", 0);
        // bound is 2 when needCompulsory is true and 1 otherwise.
        params.put("bound", needCompulsory ? 2 : 1);

        return getRepository().updateWatch(address, params);
    }
}
