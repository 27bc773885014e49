/*
 * Parses a device information reply into DeviceInfo and hands it to a DeviceInfoListener when one
 * is set. onNotifyDataWithCallback stores the listener, and onNotifyData then runs BaseOperate's
 * handling, parses the packet and notifies. A packet under 20 bytes yields a DeviceInfo whose
 * check result is UNKNOW and whose other fields are not filled.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.listener.DeviceInfoListener;
import app.device.data.DeviceInfo;
import app.types.CheckResult;
import app.types.SupportState;
import app.util.ByteUtils;

public class DeviceInfoHandler extends BaseOperate {

    DeviceInfoListener infoListener;

    private DeviceInfo parseDeviceInfo(byte[] raw) {
        // Hex text for each byte is used for the number and version fields, while the flags are
        // read from raw as signed bytes.
        String[] raws = ByteUtils.toHexStrings(raw);
        DeviceInfo data = new DeviceInfo();
        if(raw.length < 20) {
            data.setCheckResult(CheckResult.UNKNOW);
            return data;
        }

        String attrID = "" + ByteUtils.hexToNumber(raws[1] + raws[2]);
        data.setDeviceNumber(Integer.parseInt(attrID));
        // Bytes 4 and 5 form one big-endian number: if they read "01" and "2c", the joined "012c"
        // gives 300.
        int versionCode = Integer.valueOf(raws[4] + raws[5], 16);
        data.setVersionCode(versionCode);
        // The software version is bytes 6 to 8 as hex text joined by dots; the firmware version
        // repeats them and appends byte 9.
        String software = raws[6] + "." + raws[7] + "." + raws[8];
        data.setSoftwareVersion(software);
        String firmware = raws[6] + "." + raws[7] + "." + raws[8] + "." + raws[9];
        data.setFirmwareVersion(firmware);
        byte check = raw[3];
        byte detectBp = raw[10];
        byte detectSport = raw[11];
        byte needWatch = raw[18];
        byte supportHeart = raw[19];

        // Values other than those listed leave the bp and sport fields unset.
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

        // Watch and heart support share one mapping: 1 is open, 2 is closed, and 0 or any other
        // value is unsupported. Sport support differs, with 0 meaning closed.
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

        // Result codes 0 to 6 each map to their own CheckResult; anything else becomes UNKNOW.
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

    @Override
    public void onNotifyData(byte[] datas) {
        super.onNotifyData(datas);
        DeviceInfo data = parseDeviceInfo(datas);
        if (infoListener != null) {
            infoListener.onDeviceInfo(data);
        }
    }

    @Override
    public void onNotifyDataWithCallback(byte[] datas, ResponseCallback callback) {
        infoListener = (DeviceInfoListener) callback;
        onNotifyData(datas);
    }
}
