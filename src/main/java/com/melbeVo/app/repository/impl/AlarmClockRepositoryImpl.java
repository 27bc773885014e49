/*
 * Stores alarm clocks for a device in the local database through the generated AlarmClockDataDao.
 * Rows are grouped by the device mac and by user id (Mid). insertAlarmClock and removeAlarmClock
 * act on single rows. queryAlarmClocks replaces a user's whole set for one device, and
 * deleteAlarmClock clears that set. Each call that returns a Flowable runs its database work right
 * away on the calling thread, because Flowable.just takes a value that has already been computed.
 */
package com.melbeVo.app.repository.impl;

import android.content.Context;

import com.melbeVo.app.base.BaseModel;
import com.melbeVo.app.bean.AlarmClockData;
import com.melbeVo.app.contract.AlarmClockModel;
import com.melbeVo.app.db.AlarmClockDataDao;

import io.reactivex.Flowable;

import java.util.List;

public class AlarmClockRepositoryImpl extends BaseModel implements AlarmClockModel {
    public AlarmClockRepositoryImpl(Context context) {
        super(context);
    }

    /**
     * insertOrReplace returns the row id, and it is written back onto the entity so that the
     * emitted object can be updated or deleted later.
     */
    @Override
    public Flowable<AlarmClockData> insertAlarmClock(AlarmClockData alarmClock) {
        alarmClock.setId(getDatabase().getAlarmClockDataDao().insertOrReplace(alarmClock));
        return Flowable.just(alarmClock);
    }

    @Override
    public Flowable<Boolean> removeAlarmClock(AlarmClockData alarmClock) {
        getDatabase().getAlarmClockDataDao().deleteInTx(alarmClock);
        return Flowable.just(true);
    }

    /**
     * Filters on mac only, so alarms of every user stored for that device are returned.
     */
    @Override
    public Flowable<List<AlarmClockData>> fetchAlarmClocks(String mac) {
        return Flowable.just(getDatabase().getAlarmClockDataDao().queryBuilder().where(AlarmClockDataDao.Properties.Mac.eq(mac))
                .build().forCurrentThread().list());
    }

    /**
     * Replaces the stored alarms for this user and mac with the list given, then reads them back
     * from the database. An empty list ends with no alarms stored for the pair.
     */
    @Override
    public List<AlarmClockData> queryAlarmClocks(int userId, String mac, List<AlarmClockData> alarmClocks) {
        List<AlarmClockData> results = getDatabase().getAlarmClockDataDao().queryBuilder().where(AlarmClockDataDao.Properties.Mac.eq(mac)).
                where(AlarmClockDataDao.Properties.Mid.eq(userId)).
                build().forCurrentThread().list();
        // The old rows are deleted before the new list is saved, so that the final query returns
        // only the new set and no rows left from earlier.
        if (results.size() > 0){
            getDatabase().getAlarmClockDataDao().deleteInTx(results);
        }
        getDatabase().getAlarmClockDataDao().saveInTx(alarmClocks);
        return getDatabase().getAlarmClockDataDao().queryBuilder().where(AlarmClockDataDao.Properties.Mac.eq(mac)).
                where(AlarmClockDataDao.Properties.Mid.eq(userId)).
                build().forCurrentThread().list();
    }

    /**
     * Uses the same user-and-mac filter as queryAlarmClocks and deletes the matches in one
     * transaction; if nothing matches, nothing is written.
     */
    @Override
    public void deleteAlarmClock(int userId, String mac) {
        List<AlarmClockData> mList = getDatabase().getAlarmClockDataDao().queryBuilder().where(AlarmClockDataDao.Properties.Mac.eq(mac))
                .where(AlarmClockDataDao.Properties.Mid.eq(userId)).build().forCurrentThread().list();
        if (mList.size() > 0) {
            getDatabase().getAlarmClockDataDao().deleteInTx(mList);
        }
    }
}
