/*
 * Turns 20-byte sleep notifications into SleepData2 records that hold start and stop times, an
 * offset and a subsection flag. Each valid record goes to the SleepCallback, and completion is
 * signalled when a frame carries an end marker. Each notification is handled on its own; the only
 * state is the callback taken from each incoming frame.
 */
package app.band.handler;

import app.callback.ResponseCallback;
import app.device.data.SleepData2;
import app.device.data.TimeData;
import app.listener.SleepCallback;
import app.util.ByteUtils;
import app.util.DateUtils;
import ble.device.ops.BaseOperate;

import java.util.Calendar;

public class SleepHandler extends BaseOperate {

    SleepCallback callback;

    private SleepData2 parseSleepData(byte[] value) {
        SleepData2 data = new SleepData2();
        TimeData startTime = new TimeData();
        TimeData stopTime = new TimeData();
        // Bytes 4 to 7 hold the start month, day, hour and minute, and bytes 10 to 13 hold the
        // stop ones.
        int[] values = ByteUtils.toIntArray(value);
        // Frames carry no year, so both times take the current year, or the last one for a month
        // after the current.
        int year = TimeData.currentYear();
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // Example: read in January (month 1), a frame month of 12 gets the previous year.
        startTime.setYear(values[4] > month ? year - 1 : year);
        startTime.setMonth(values[4]);
        startTime.setDay(values[5]);
        startTime.setHour(values[6]);
        startTime.setMinute(values[7]);
        stopTime.setYear(values[10] > month ? year - 1 : year);
        stopTime.setMonth(values[10]);
        stopTime.setDay(values[11]);
        stopTime.setHour(values[12]);
        stopTime.setMinute(values[13]);

        //获取到的时间不符合时间格式的，就不显示
        if (!DateUtils.isValidMinuteTime(startTime.formatDateWithMinutes()))
            return data;
        if (!DateUtils.isValidMinuteTime(stopTime.formatDateWithMinutes()))
            return data;
        // Reached only when both times are valid; otherwise the record is returned with its times
        // unset and is not delivered.
        int offset = values[14];
        // Any nonzero byte 15 means subsection.
        boolean subsection = values[15] != 0;
        data.setStartTime(startTime);
        data.setStopTime(stopTime);
        data.setOffset(offset);
        data.setSubsection(subsection);
        return data;
    }


    @Override
    public void onNotifyData(byte[] value) {
        super.onNotifyData(value);
        if (value.length < 20) return;
        // Bytes are signed, so 0xFF reads as -1.
        byte packageIndex = value[1];
        byte packageNumber = value[2];
        byte allPackage = value[3];
        SleepData2 sleepData = this.parseSleepData(value);
        if (sleepData.getStartTime() != null) {
            callback.onSleepData(packageIndex,sleepData);
        }
        // Ends on a frame whose bytes 2 and 3 are both 0xFF or both 0, or whose byte 1 is 0; if
        // that frame's record is valid, it is still delivered first.
        if ((packageNumber == allPackage && allPackage == -1) || (packageNumber == allPackage && allPackage == 0) || packageIndex == 0) {
            // 完结
            callback.onComplete();
        }

    }

    @Override
    public void onNotifyDataWithCallback(byte[] value, ResponseCallback responseCallback) {
        callback = (SleepCallback) responseCallback;
        onNotifyData(value);
    }

}
