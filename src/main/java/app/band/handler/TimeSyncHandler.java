/*
 * Handles the password check: it builds a 13-byte settings command holding the password, the
 * verify mode and either the supplied or the current time, then writes it. The device's reply is
 * turned into DeviceInfo, which goes to a DeviceInfoListener when one is set and is always saved
 * through PreferenceWriter. onRawData forwards arbitrary bytes unchanged.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.listener.DeviceInfoListener;
import app.device.data.DeviceInfo;
import app.device.data.TimeData;
import app.types.CheckResult;
import app.types.SupportState;
import app.prefs.PreferenceWriter;
import app.util.ByteUtils;
import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;

import java.util.Calendar;

public class TimeSyncHandler extends BaseOperate {

    DeviceInfoListener infoListener;

    /**
     * Calendar months are zero-based, so one is added to give 1 to 12.
     */
    public TimeData currentDateTime() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        return new TimeData(year, month, day, hour, minute, second);
    }

    /**
     * Verify-mode codes written to byte 3 of the command; modePrivate also makes buildSetting stop
     * before the time fields.
     */
    byte modeNormal = 0x00;
    byte modePrivate = 0x01;

    @Override
    public void onPasswordVerify(a_2 client, String address, h_2 cb, String pwd, boolean enabled, TimeData dateTime) {
        super.onPasswordVerify(client, address, cb, pwd, enabled, dateTime);
        // A null time means the current time in the default time zone is sent.
        if(dateTime == null) {
            dateTime = currentDateTime();
        }

        // Always uses modeNormal, so this path always includes the time and the sync flag.
        byte[] cmd = buildSetting(pwd, modeNormal, enabled, dateTime);
        super.write(cmd, client, address, cb);
    }

    @Override
    public void onRawData(a_2 client, String address, h_2 cb, byte[] value) {
        super.onRawData(client, address, cb, value);
        super.write(value, client, address, cb);
    }

    @Override
    public void onNotifyData(byte[] bytes) {
        super.onNotifyData(bytes);
        DeviceInfo measure = parseInfo(bytes);
        if (infoListener != null) {
            infoListener.onDeviceInfo(measure);
        }

        // Saved even when no listener is set, and even for the UNKNOW result from a short packet.
        PreferenceWriter.getInstance(context).saveDeviceInfo(measure);
    }

    @Override
    public void onNotifyDataWithCallback(byte[] datas, ResponseCallback callback) {
        infoListener = (DeviceInfoListener) callback;
        onNotifyData(datas);
    }

    public byte[] encodeDateTime(TimeData dateTime) {
        byte[] bytes = new byte[7];

        int year = dateTime.getYear();
        int month = dateTime.getMonth();
        int day = dateTime.getDay();
        int hour = dateTime.getHour();
        int minute = dateTime.getMinute();
        int second = dateTime.getSecond();

        // The year is sent as two bytes, high then low. Padding with one zero assumes a
        // three-digit hex year (256 to 4095): 2024 is 0x7e8, which gives "07e8", so byte 0 is 0x07
        // and byte 1 is 0xe8.
        String hex = "0" + Integer.toHexString(year);

        String first = hex.substring(0, 2);//高位
        String second1 = hex.substring(2, 4);//低位

        bytes[0] = ByteUtils.hexToBytes(first)[0];
        bytes[1] = ByteUtils.hexToBytes(second1)[0];
        bytes[2] = ByteUtils.lowByte((short) month);
        bytes[3] = ByteUtils.lowByte((short) day);
        bytes[4] = ByteUtils.lowByte((short) hour);
        bytes[5] = ByteUtils.lowByte((short) minute);
        bytes[6] = ByteUtils.lowByte((short) second);
        return bytes;
    }

    /**
     * @param verifyMode 校验模式，modePrivate 时不带时间
     * @param useTimeSync 使用时间强制同步
     */
    public byte[] buildSetting(String pwd, byte verifyMode, boolean useTimeSync, TimeData dateTime) {
        // The password must parse as a base-10 int; only bytes 3 and 2 of its four-byte form are
        // sent, in that order.
        byte[] pwdHex = ByteUtils.intToBytes(Integer.parseInt(pwd, 10));

        byte[] all = new byte[13];
        // Byte 0 is the command code, and bytes 1 and 2 hold the password.
        all[0] = (byte) 0xa1;
        all[1] = pwdHex[3];
        all[2] = pwdHex[2];
        all[3] = verifyMode;

        // In private mode bytes 4 to 12 stay zero and dateTime is never read, so it may be null
        // there.
        if(verifyMode == modePrivate) {
            return all;
        }

        byte[] timeHex = encodeDateTime(dateTime);

        all[4] = timeHex[0];
        all[5] = timeHex[1];
        all[6] = timeHex[2];
        all[7] = timeHex[3];
        all[8] = timeHex[4];
        all[9] = timeHex[5];
        all[10] = timeHex[6];

        // Byte 11 holds the forced-sync flag, and byte 12 is always 1.
        all[11] = (byte) (useTimeSync ? 1 : 0);
        all[12] = (byte) 1;

        return all;
    }

    /**
     * Uses the same layout and mappings as DeviceInfoHandler's parser: a 20-byte minimum, hex text
     * for the number and versions, and signed bytes for the flags and result code.
     */
    public DeviceInfo parseInfo(byte[] raw) {
        String[] raws = ByteUtils.toHexStrings(raw);
        DeviceInfo data = new DeviceInfo();
        if(raw.length < 20) {
            data.setCheckResult(CheckResult.UNKNOW);
            return data;
        }

        String attrID = "" + ByteUtils.hexToNumber(raws[1] + raws[2]);
        data.setDeviceNumber(Integer.parseInt(attrID));
        int versionCode = Integer.valueOf(raws[4] + raws[5], 16);
        data.setVersionCode(versionCode);
        String software = raws[6] + "." + raws[7] + "." + raws[8];
        data.setSoftwareVersion(software);
        String firmware = raws[6] + "." + raws[7] + "." + raws[8] + "." + raws[9];
        data.setFirmwareVersion(firmware);
        byte check = raw[3];
        byte detectBp = raw[10];
        byte detectSport = raw[11];
        byte needWatch = raw[18];
        byte supportHeart = raw[19];

        if(detectBp == 0x00) {
            data.setDetectBp(false);
        } else if(detectBp == 0x01){
            data.setDetectBp(true);
        }
        if(detectSport == 0x00) {
            data.setSportSupport(SupportState.SUPPORT_CLOSE);
        } else if(detectSport == 0x01){
            data.setSportSupport(SupportState.SUPPORT_OPEN);
        } else if(detectSport == 0x02){
            data.setSportSupport(SupportState.UNSUPPORT);
        }

        SupportState watchSupport = SupportState.UNSUPPORT;
        switch (needWatch){
            case (byte)0x01:
                watchSupport = SupportState.SUPPORT_OPEN;
                break;
            case (byte)0x00:
                watchSupport = SupportState.UNSUPPORT;
                break;
            case (byte)0x02:
                watchSupport = SupportState.SUPPORT_CLOSE;
                break;
        }
        data.setWatchSupport(watchSupport);

        SupportState heartSupport = SupportState.UNSUPPORT;
        switch (supportHeart){
            case (byte)0x01:
                heartSupport = SupportState.SUPPORT_OPEN;
                break;
            case (byte)0x00:
                heartSupport = SupportState.UNSUPPORT;
                break;
            case (byte)0x02:
                heartSupport = SupportState.SUPPORT_CLOSE;
                break;
        }
        data.setHeartSupport(heartSupport);

        data.setCheckResult(check == 0x01 ? CheckResult.CHECK_SUCCESS
                : check == 0x00 ? CheckResult.CHECK_FAIL
                : check == 0x03 ? CheckResult.SETTING_SUCCESS
                : check == 0x02 ? CheckResult.SETTING_FAIL
                : check == 0x05 ? CheckResult.READ_SUCCESS
                : check == 0x04 ? CheckResult.READ_FAIL
                : check == 0x06 ? CheckResult.CHECK_AND_TIME_SUCCESS
                : CheckResult.UNKNOW);
        return data;
    }
}
