/*
 * Keeps the band's alarm list in step with a local store kept per MAC address. onWriteAlarm2 and
 * onDeleteAlarm2 send single-alarm commands. onReadAlarm2 sends a sync command carrying a checksum
 * of the locally known alarms and keeps that checksum in lastCrc. Device replies go through
 * dispatchReply into parseReply, which compares the reply checksum with lastCrc. On a mismatch it
 * collects numbered record packets in pendingPackets and replaces the stored list once the last
 * one arrives. onReadAlarm2 must run before sync replies arrive, because both lastCrc and the
 * listener used for expired one-time alarms are set on that path.
 */
package app.band.handler;

import android.content.Context;
import android.text.TextUtils;

import ble.device.ops.BaseOperate;
import app.listener.RecordCallback;
import app.listener.ReplyCallback;
import app.device.data.AlarmData2;
import app.device.data.TimeData;
import app.settings.Alarm2Setting;
import app.types.AlarmRecordResult;
import app.util.ByteUtils;
import app.util.Checksum;
import app.util.DateUtils;
import app.util.RecordDao;
import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;

import java.util.ArrayList;
import java.util.List;

public class RecordSync extends BaseOperate {
    /**
     * Sent as the command type byte by onWriteAlarm2, while clearType is the one sent by
     * onDeleteAlarm2.
     */
    public byte queryType = 0x01;
    public byte clearType = 0x00;
    RecordCallback listener;
    private byte[] lastCrc;
    /**
     * Sync reply packets kept between calls until the packet whose index equals the total count
     * arrives. The list is emptied only after that packet is stored.
     */
    private List<byte[]> pendingPackets = new ArrayList<>();

    /**
     * Record packet layout: byte 5 index, 6 hour, 7 minute, 8 on/off (only 1 means on), 9 weekday
     * bits, 10 mode, 11–12 little-endian year, 13 month, 14 day. The key is mac plus "-" plus
     * index, so each index is stored once per device.
     */
    private Alarm2Setting parseRecord(final String mac, final byte[] values) {
        int[] datas = ByteUtils.toIntArray(values);
        int lightIndex = datas[5];
        int lightHour = datas[6];
        int lightMinute = datas[7];
        boolean lightOnOff = datas[8] == 1 ? true : false;
        String lightWeek = toBinaryString7(datas[9]);
        int lightMode = datas[10];
        String[] subDatas = ByteUtils.toHexStrings(values);
        String year = Integer.valueOf(subDatas[12] + subDatas[11], 16) + "";
        String month = datas[13] + "";
        String day = datas[14] + "";
        // A year above 9999 is replaced by the current year. A year below 1000 is left-padded to
        // four digits, so "5" becomes "00005".substring(1) = "0005".
        if (Integer.valueOf(year) > 9999) {
            year = TimeData.currentYear() + "";
        }
        if (Integer.valueOf(year) < 1000) {
            year = ("0000" + year).substring(year.length());
        }
        if (Integer.valueOf(month) < 10) {
            month = "0" + month;
        }
        if (Integer.valueOf(day) < 10) {
            day = "0" + day;
        }
        String date = year + "-" + month + "-" + day;

        Alarm2Setting lightSetting = new Alarm2Setting(lightHour, lightMinute, lightWeek, lightMode, date, lightOnOff);
        lightSetting.setMac(mac);//设备编号
        lightSetting.setIndex(lightIndex);//闹钟顺序
        lightSetting.setKey(mac + "-" + lightIndex);
        return lightSetting;
    }

    /**
     * Renders the value as exactly seven binary digits: 5 gives "101", padded as
     * "0000000101".substring(3) = "0000101". Values above 127 give "0000000".
     */
    private String toBinaryString7(final int values2) {
        String week = "0000000";
        if (values2 <= 127) {
            String weekStr = Integer.toBinaryString(values2);
            week = ("0000000" + weekStr).substring(weekStr.length());
        }
        return week;
    }

    private List<Alarm2Setting> loadRecords(final Context context, final String address) {
        return RecordDao.getInstance(context).query(address);
    }

    /**
     * Returns true only when the packet carries a real record: byte 2 (packet index) and byte 3
     * (total) are both non-zero and byte 5 is non-zero. When index and total are both zero, the
     * stored alarms for the address are deleted as well.
     */
    private boolean checkSaveFlag(final Context context, final byte[] values, final String address) {
        int rule = values[2];
        int totalCount = values[3];
        int lightCount = values[5];
        if (rule == 0x00 || totalCount == 0x00) {
            if (rule == totalCount) {
                RecordDao.getInstance(context).deleteAll(address);
            }
            return false;
        } else if (lightCount == 0x00) {
            return false;
        }

        return true;
    }

    /**
     * Encodes each alarm into 10 bytes, checksums the joined bytes, and returns the checksum low
     * byte first. A null or empty list gives {0, 0}.
     */
    private byte[] encodeRecords(final List<Alarm2Setting> devices3Settings) {
        //设置设备上的所有闹钟
        byte[] result = new byte[2];
        if (devices3Settings != null && !devices3Settings.isEmpty()) {
            byte[] records = new byte[devices3Settings.size() * 10];
            for (int ii = 0; ii < devices3Settings.size(); ii++) {
                Alarm2Setting setting = devices3Settings.get(ii);
                // One-time alarms whose time has passed are switched off and reported before
                // encoding, so the CRC covers the closed state. The listener must be set first, as
                // onReadAlarm2 does.
                if (setting.getRepeat() == 0 && isNotFuture(setting)) {
                    setting.setOpen(false);
                    listener.onSettingChanged(setting);
                }
                byte[] sub = encodeRecord(setting);
                System.arraycopy(sub, 0, records, ii * 10, 10);
            }

            int crcvalue = Checksum.compute(records);
            result[0] = ByteUtils.lowByte((short) crcvalue);
            result[1] = ByteUtils.highByte((short) crcvalue);
        }
        return result;
    }

    /**
     * Record layout: index, hour, minute, on/off, repeat, mode, year low, year high, month, day.
     * The date bytes stay zero unless repeat is 0 and the date is not "0000-00-00".
     */
    private byte[] encodeRecord(final Alarm2Setting record) {
        byte[] result = new byte[10];
        byte index = ByteUtils.lowByte((short) record.getIndex());
        byte hour = ByteUtils.lowByte((short) record.getHour());
        byte minute = ByteUtils.lowByte((short) record.getMinute());
        byte onoff = record.open ? (byte) 0x1 : (byte) 0x0;
        byte lightId = ByteUtils.lowByte((short) record.getRepeat());
        byte week = ByteUtils.lowByte((short) record.getMode());

        byte year = 0x00, year2 = 0x00;
        byte month = 0x00;
        byte day = 0x00;

        String date = record.getDate();
        if (record.getRepeat() == 0 && !date.equals("0000-00-00")) {
            TimeData timeData = DateUtils.parseDate(date);
            int y = timeData.getYear();
            int monthValue = timeData.getMonth();
            int dayValue = timeData.getDay();
            year = ByteUtils.lowByte((short) y);
            year2 = ByteUtils.highByte((short) y);
            month = ByteUtils.lowByte((short) monthValue);
            day = ByteUtils.lowByte((short) dayValue);
        }

        result[0] = index;
        result[1] = hour;
        result[2] = minute;
        result[3] = onoff;
        result[4] = lightId;
        result[5] = week;
        result[6] = year;
        result[7] = year2;
        result[8] = month;
        result[9] = day;
        return result;
    }

    /**
     * Splits the year through its hex text. 2024 gives "0" + "7e8" = "07e8", so byte 1 is 0x07 and
     * byte 0 is 0xE8 (low byte first), followed by month and day.
     */
    private byte[] encodeDate(final String date) {
        //年月日
        byte[] result = new byte[4];
        TimeData timeData = DateUtils.parseDate(date);
        int y = timeData.getYear();
        int monthValue = timeData.getMonth();
        int dayValue = timeData.getDay();

        String yearStr = "0" + Integer.toHexString(y);
        result[1] = ByteUtils.hexToBytes(yearStr.substring(0, 2))[0];
        result[0] = ByteUtils.hexToBytes(yearStr.substring(2, 4))[0];

        result[2] = ByteUtils.lowByte((short) monthValue);
        result[3] = ByteUtils.lowByte((short) dayValue);

        return result;
    }

    /**
     * Treats a reply whose index, total and byte 5 are all zero as "device has no alarms" and
     * deletes the stored ones.
     */
    private boolean handleEmptyRecord(final Context context, final byte[] values, String address) {
        //没有更多数据
        int rule = values[2];
        int totalCount = values[3];
        int lightCount = values[5];
        if (rule == 0x00 && totalCount == 0x00 && lightCount == 0x00) {
            RecordDao.getInstance(context).deleteAll(address);
            return true;
        }
        return false;
    }

    /**
     * Returns false for the "0000-00-00" date and for a negative day offset, and true for a
     * positive offset. On offset 0 it compares minutes since midnight. For example, at 09:30 (570)
     * an alarm set for 09:30 gives true and one set for 09:31 (571) gives false.
     */
    public static boolean isNotFuture(Alarm2Setting scaleSetting) {
        //设置过去的时间
        String date = scaleSetting.getDate();
        int hour = scaleSetting.getHour();
        int min = scaleSetting.getMinute();
        if (date.equals("0000-00-00")) {
            return false;
        }
        int offset = DateUtils.daysBetween(date, DateUtils.today());
        if (offset < 0) {
            return false;
        }

        if (offset != 0) {
            return true;
        }

        int currentTotal = TimeData.currentHour() * 60 + TimeData.currentMinute();
        int settingTotal = hour * 60 + min;

        if (settingTotal <= currentTotal) {
            return true;
        }

        return false;
    }

    /**
     * Byte 4 selects the operation (0x02 sync, 0x01 set, 0x00 clear), and byte 1 equal to 0x01
     * marks success. Replies shorter than 20 bytes, or with any other operation byte, give UNKONW.
     */
    public AlarmRecordResult parseReply(final String mac, final byte[] values, final Context context) {
        AlarmRecordResult result = AlarmRecordResult.UNKONW;
        if (values.length < 20) {
            return result;
        }

        int ruler = values[2];
        int sumNumber = values[3];

        if (values[4] == 0x02) {
            //同步数据回复
            if (values[1] == 0x01) {//通信成功
                // Bytes 18–19 carry the device's checksum. A match with the one sent by
                // buildSyncCommand means the local list is already current.
                if (lastCrc[0] == values[18] && lastCrc[1] == values[19]) {
                    if (handleEmptyRecord(context, values, mac)) {
                        result = AlarmRecordResult.READ_SUCCESS_NULL;
                    } else {
                        //本地数据和设备的数据相同
                        result = AlarmRecordResult.READ_SUCCESS_SAME_CRC;
                    }
                } else {
                    if (checkSaveFlag(context, values, mac)) {
                        //如果crc值不一样，将准备更多数据
                        pendingPackets.add(values);
                        //当接收条数和总数相同，则说明是最后一条数据
                        if (ruler == sumNumber) {
                            RecordDao.getInstance(context).deleteAll(mac);
                            for (byte[] datas : pendingPackets) {
                                Alarm2Setting setting = parseRecord(mac, datas);
                                RecordDao.getInstance(context).save(setting);
                            }
                            pendingPackets.clear();
                            result = AlarmRecordResult.READ_SUCCESS_SAVE;//进行更多读取时保存
                        } else {
                            result = AlarmRecordResult.READ_SUCCESS;//读取成功
                        }
                    } else {
                        result = AlarmRecordResult.READ_SUCCESS;//读取成功
                    }
                }

            } else {
                // A failed sync wipes the stored alarms for this device.
                RecordDao.getInstance(context).deleteAll(mac);
                result = AlarmRecordResult.READ_FAIL;//读取失败
            }
        } else if (values[4] == 0x01) {
            //设置数据回复
            if (values[1] == 0x01) {
                //通信成功
                Alarm2Setting setting = parseRecord(mac, values);
                RecordDao.getInstance(context).save(setting);
                result = AlarmRecordResult.SETTING_SUCCESS;//设置成功
            } else {
                result = AlarmRecordResult.SETTING_FAIL;//设置失败
            }
        } else if (values[4] == 0x00) {
            //清空数据回复
            if (values[1] == 0x01) {
                // Byte 5 names the alarm index to delete from the store.
                int[] subData = ByteUtils.toIntArray(values);
                int record = subData[5];
                RecordDao.getInstance(context).delete(mac, record);
                result = AlarmRecordResult.CLEAR_SUCCESS;//清空成功
            } else {
                result = AlarmRecordResult.CLEAR_FAIL;//清空失败
            }
        }

        return result;
    }

    @Override
    public void onWriteAlarm2(final a_2 client,
                              final String mac,
                              final h_2 lisS,
                              final Alarm2Setting setting) {
        super.onWriteAlarm2(client, mac, lisS, setting);
        writeBytes(buildRecordCommand(setting, queryType), client, mac, lisS);
    }

    @Override
    public void onReadAlarm2(final a_2 client,
                                      final String mac,
                                      final h_2 lisS,
                                      final List<Alarm2Setting> datas,
                                      final RecordCallback listener) {
        super.onReadAlarm2(client, mac, lisS, datas, listener);
        this.listener = listener;//设置回调函数监听字段
        // The listener is stored before the command is built, because encodeRecords may call it
        // while encoding an expired one-time alarm.
        writeBytes(buildSyncCommand(datas), client, mac, lisS);
    }

    /**
     * Reports only final outcomes. UNKONW and the intermediate READ_SUCCESS are swallowed, so the
     * listener sees the sync once, with the list freshly reloaded from the store.
     */
    public void dispatchReply(final String mac, final Context context,
                              final ReplyCallback listener, byte[] value) {
        AlarmRecordResult result = parseReply(mac, value, context);
        if (result != AlarmRecordResult.UNKONW && result != AlarmRecordResult.READ_SUCCESS && listener != null) {
            List<Alarm2Setting> alarmSettings = loadRecords(context, mac);
            AlarmData2 alarmData2 = new AlarmData2(result, alarmSettings);
            listener.onAlarmData(alarmData2);
        }
    }

    /**
     * Layout: 0xB9 (-71), type, index, hour, minute, on/off, repeat, mode, then four date bytes
     * for one-time dated alarms. A null setting yields 0xB9, 0xFF and zeros.
     */
    public byte[] buildRecordCommand(Alarm2Setting alarmSetting, byte recordType) {
        byte[] values = new byte[20];
        values[0] = -71;
        if (alarmSetting == null) {
            values[1] = (byte) 0xFF;
            return values;
        } else {
            values[1] = recordType;
        }
        int index = alarmSetting.getIndex();
        int lightStatus = alarmSetting.isOpen() ? 1 : 0;
        int hour = alarmSetting.getHour();
        int min = alarmSetting.getMinute();
        int rule = alarmSetting.getRepeat();
        int ledLevel = alarmSetting.getMode();
        String date = alarmSetting.getDate();
        byte lightElement = ByteUtils.lowByte((short) index);
        byte lightStatusElement = ByteUtils.lowByte((short) hour);
        byte hourElement = ByteUtils.lowByte((short) min);
        byte minuteElement = (byte) lightStatus;
        byte ruleElement = ByteUtils.lowByte((short) rule);
        byte ledElement = ByteUtils.lowByte((short) ledLevel);

        values[2] = lightElement;
        values[3] = lightStatusElement;
        values[4] = hourElement;
        values[5] = minuteElement;
        values[6] = ruleElement;
        values[7] = ledElement;

        //16进制数据内容 年和月日
        if (alarmSetting.getRepeat() == 0 && !TextUtils.equals("0000-00-00", date)) {
            byte[] subValues = encodeDate(date);
            System.arraycopy(subValues, 0, values, 8, 4);
        }

        return values;
    }

    /**
     * Layout: 0xB9 (-71), 0x02, then the 2-byte checksum in bytes 18–19. The same bytes are kept
     * in lastCrc for parseReply's comparison.
     */
    public byte[] buildSyncCommand(List<Alarm2Setting> datas) {
        byte[] values = new byte[20];
        values[0] = -71;
        values[1] = 0x02;
        byte[] subValues = encodeRecords(datas);
        System.arraycopy(subValues, 0, values, 18, 2);
        lastCrc = subValues;
        return values;
    }

    @Override
    public void onDeleteAlarm2(final a_2 client,
                             final String mac,
                             final h_2 lisS,
                             final Alarm2Setting setting) {
        super.onDeleteAlarm2(client, mac, lisS, setting);
        writeBytes(buildRecordCommand(setting, clearType), client, mac, lisS);
    }

    public void writeBytes(byte[] values, final a_2 client,
                               final String mac, final h_2 lisS) {
        super.write(values, client, mac, lisS);
    }
}
