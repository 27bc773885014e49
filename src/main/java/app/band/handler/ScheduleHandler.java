/*
 * Writes and reads a fixed set of three alarms. toBytes packs them into an 11-byte 0xAB frame for
 * onSetAlarmV1, and parseSchedule turns a reply into an AlarmData holding a status and three
 * AlarmSetting entries counted in minutes of the day. The ScheduleCallback stored by
 * onNotifyDataWithCallback receives every decoded reply, and an UNKONW result for frames that
 * cannot be decoded.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.listener.ScheduleCallback;
import app.device.data.AlarmData;
import app.settings.AlarmSetting;
import app.types.SettingReadState;
import ble.device.ops.command.CommandCodes;
import app.util.ByteUtils;
import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;

import java.util.ArrayList;
import java.util.List;

public class ScheduleHandler extends BaseOperate {
    ScheduleCallback callback;

    /**
     * Rejected frames are delivered to the callback here and return null, so onNotifyData does not
     * deliver them a second time.
     */
    private AlarmData parseSchedule(byte[] datas) {
        AlarmData schedule = new AlarmData();
        List<AlarmSetting> times = new ArrayList<>();
        schedule.setAlarmSettingList(times);
        if (datas.length < 12) {
            schedule.setStatus(SettingReadState.UNKONW);
            callback.onAlarmData(schedule);
            return null;
        }
        if (datas[1] == 0x01 || datas[1] == 0) {
            byte b = datas[11];
            // Byte 11 gives the kind of reply (1 setting, 6 read) and byte 1 whether it worked (1
            // yes, 0 no); byte 1 = 0 with byte 11 = 6 gives READ_FAIL, and any other byte 11 gives
            // UNKONW.
            schedule.setStatus(b == 0x01 ? (datas[1] == 0x01 ? SettingReadState.SETTING_SUCCESS : SettingReadState.SETTING_FAIL) :
                    (b == 0x06 ? (datas[1] == 0x01 ? SettingReadState.READ_SUCCESS : SettingReadState.READ_FAIL) :
                            SettingReadState.UNKONW));
            int[] re = ByteUtils.toIntArray(datas);
            boolean enable1 = re[4] == 1;
            boolean enable2 = re[7] == 1;
            boolean enable3 = re[10] == 1;
            // Alarms sit in hour, minute, enable triples at bytes 2-4, 5-7 and 8-10, so hour 7 and
            // minute 30 give 450; only an enable byte of exactly 1 counts as on.
            AlarmSetting s1 = new AlarmSetting(re[2] * 60 + re[3], enable1);
            AlarmSetting s2 = new AlarmSetting(re[5] * 60 + re[6], enable2);
            AlarmSetting s3 = new AlarmSetting(re[8] * 60 + re[9], enable3);
            times.add(s1);
            times.add(s2);
            times.add(s3);
            schedule.setAlarmSettingList(times);
            return schedule;
        } else {
            schedule.setStatus(SettingReadState.UNKONW);
            callback.onAlarmData(schedule);
            return null;
        }
    }


    @Override
    public void onSetAlarmV1(a_2 client, String mac, h_2 response, List<AlarmSetting> timeList) {
        super.write(toBytes(timeList), client, mac, response);
    }

    @Override
    public void onNotifyData(byte[] datas) {
        AlarmData schedule = parseSchedule(datas);
        if (schedule == null) return;
        callback.onAlarmData(schedule);
    }

    @Override
    public void onNotifyDataWithCallback(byte[] data, ResponseCallback callback) {
        this.callback = (ScheduleCallback) callback;
        onNotifyData(data);
    }

    /**
     * Any list size but three yields the header followed by zeros. Outgoing triples start at byte
     * 1, one earlier than in replies, and 450 minutes splits back into hour 7 and minute 30.
     */
    public byte[] toBytes(List<AlarmSetting> timeList) {
        byte[] bytes = new byte[11];
        bytes[0] = (byte) 0xAB;
        if (timeList.size() != 3) return bytes;
        for (int i = 0; i < timeList.size(); i++) {
            int enable = timeList.get(i).isEnabled() ? 1 : 0;
            int hour = timeList.get(i).getMinuteOfDay() / 60;
            int minute = timeList.get(i).getMinuteOfDay() % 60;
            if (i == 0) {
                bytes[1] = ByteUtils.intToBytes(hour)[3];
                bytes[2] = ByteUtils.intToBytes(minute)[3];
                bytes[3] = (byte) enable;
            }
            if (i == 1) {
                bytes[4] = ByteUtils.intToBytes(hour)[3];
                bytes[5] = ByteUtils.intToBytes(minute)[3];
                bytes[6] = (byte) enable;
            }
            if (i == 2) {
                bytes[7] = ByteUtils.intToBytes(hour)[3];
                bytes[8] = ByteUtils.intToBytes(minute)[3];
                bytes[9] = (byte) enable;
            }
            bytes[10] = 0x01;
        }
        return bytes;
    }

    @Override
    public void onAlarmRead(a_2 client, String mac, h_2 response) {
        super.onAlarmRead(client, mac, response);
        super.write(CommandCodes.READ_ALARMS, client, mac, response);
    }
}
