/*
 * Decides whether the connected device supports each feature, using capability flags from
 * DeviceSettings and, for some features, a stored ServerInfo record kept per device number. Most
 * checks read one flag and show a "not supported" toast when it is false. The spo2h,
 * heart-rate-variability, female, basic and ECG-disease checks also go through resolveSupport,
 * which uses the stored record's status and expiry and falls back to a FeatureFlag device-number
 * list when no record can be read. Toast.makeText needs a thread with a Looper, so the
 * toast-showing checks must run on such a thread.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

import app.device.data.ServerInfo;
import app.prefs.DeviceSettings;

public final class FeatureSupport {

    private DeviceSettings device;
    private Context context;

    public FeatureSupport(DeviceSettings device, Context context) {
        this.device = device;
        this.context = context;
    }

    /**
     * Index 0 is basic, 1 oxygen, 2 HRV, 3 female and 4 ECG disease; any other index gives "",
     * which never equals "1".
     */
    private String pickStatus(int pointNumber, ServerInfo serverInfo) {
        switch (pointNumber) {
            case 0: return serverInfo.getBasicType();
            case 1: return serverInfo.getOxygenType();
            case 2: return serverInfo.getHrvType();
            case 3: return serverInfo.getFemaleType();
            case 4: return serverInfo.getEcgDiseaseType();
            default: return "";
        }
    }

    /**
     * Counts as expired when DateUtils.daysBetween from today to the expiry returns zero or less.
     */
    private boolean isExpired(String expire) {
        return DateUtils.daysBetween(DateUtils.today(), expire) <= 0;
    }

    /**
     * A null list matches nothing; a non-numeric target parses to 0, so it matches a 0 entry.
     */
    private boolean containsDeviceNumber(String target, int[] range) {
        if (range == null) return false;
        for (int i = 0; i < range.length; i++) {
            if (parseIntSafe(target) == range[i]) return true;
        }
        return false;
    }

    /**
     * A readable record decides the answer on its own, with no local fallback; an expired record
     * returns false even when its status is "1".
     */
    private boolean resolveSupport(int[] deviceFilter, boolean invertNotContainDeviceNumber, int featureIndex) {
        String deviceNumber = device.getDeviceNumber();
        String info = device.getUpdateDateInfo(deviceNumber);
        Logger.debug("服务器信息:" + info);
        if (info == null || info.equals("")) {
            Logger.debug("服务器信息为空，取本地信息");
            return checkLocalSupport(deviceFilter, invertNotContainDeviceNumber, deviceNumber);
        }

        ServerInfo serverInfo = ServerInfoCodec.deserialize(info);
        if (serverInfo == null) {
            Logger.debug("服务器信息不为空，反序列化失败，取本地信息");
            return checkLocalSupport(deviceFilter, invertNotContainDeviceNumber, deviceNumber);
        }
        Logger.debug("服务器信息不为空，反序列化成功:" + serverInfo);

        Logger.debug("服务器信息不为空，反序列化成功，根据服务器状态来");
        String value = pickStatus(featureIndex, serverInfo);
        boolean isSupport = value != null && value.equals("1");
        String expire = serverInfo.getExpire();
        if (isExpired(expire)) {
            Logger.debug("服务器信息不为空，反序列化成功，授权过期:" + expire);
            return false;
        }
        return isSupport;
    }

    /**
     * Listed devices get the flag as passed and all others get its negation. For example, with
     * true, a listed device is supported and others are not; with false, as supportsBasic passes,
     * listed devices are refused and others are allowed.
     */
    private boolean checkLocalSupport(int[] deviceFilter, boolean invertNotContainDeviceNumber, String deviceNumber) {
        boolean isSupport = invertNotContainDeviceNumber;
        if (containsDeviceNumber(deviceNumber, deviceFilter)) {
            Logger.debug("本地信息包含设备号,传进来是就是什么");
        } else {
            Logger.debug("本地信息包含不设备号,取反");
            isSupport = !isSupport;
        }
        Logger.debug("本地信息 isSupport:" + isSupport);
        return isSupport;
    }

    /**
     * Returns 0 for non-numeric text, and also for null, since Integer.valueOf(null) throws
     * NumberFormatException.
     */
    private final int parseIntSafe(String str) {
        int result = 0;
        try {
            result = Integer.valueOf(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the text-alarm flag and shows the toast only when bool is true; isFeatureSupported
     * passes false, so it never shows it.
     */
    private boolean checkFeature(boolean bool) {
        boolean isSupport = false;
        isSupport = device.hasTextAlarm();
        if (!isSupport && bool) {
            Toast.makeText(context, "This feature is not supported", Toast.LENGTH_SHORT).show();
        }
        return isSupport;
    }

    private void showUnsupportedToast() {
        Toast.makeText(context, "This feature is not supported", Toast.LENGTH_SHORT).show();
    }

    public boolean isFeatureSupported() {
        return checkFeature(false);
    }

    public boolean supportsCheckWear() {
        boolean isSupport = device.hasCheckWear();
        if (!isSupport) {
            showUnsupportedToast();
        }
        return isSupport;
    }

    /**
     * The device flag gates the check; when it is set, the result comes from resolveSupport at
     * index 1, and no toast is shown even if that result is false.
     */
    public boolean supportsSpo2h(boolean isShowToast) {
        boolean isSupport = device.hasSpo2h();
        if (isSupport) {
            Logger.info("通过手表功能标志位，支持此功能,Spo2h");
            isSupport = resolveSupport(FeatureFlag.spo2hDevices, true, 1);
        } else {
            Logger.info("通过手表功能标志位，不支持此功能,Spo2h");
            if (isShowToast) {
                showUnsupportedToast();
            }
        }
        return isSupport;
    }

    public boolean supportsLowPower() {
        boolean isSupport = device.hasLowPower();
        if (!isSupport) {
            showUnsupportedToast();
        }
        return isSupport;
    }

    /**
     * Same pattern as supportsSpo2h, using the HRV list and status index 2.
     */
    public boolean supportsHeartRateVariability(boolean isShowToast) {
        boolean isSupport = false;
        isSupport = device.hasHrv();
        if (isSupport) {
            isSupport = resolveSupport(FeatureFlag.hrvDevices, true, 2);
        } else {
            if (isShowToast) {
                showUnsupportedToast();
            }
        }
        return isSupport;
    }

    public boolean supportsLongSeat() {
        boolean isSupport = device.hasLongSeat();
        if (!isSupport) {
            showUnsupportedToast();
        }
        return isSupport;
    }

    public boolean supportsCamera() {
        boolean isSupport = device.hasCamera();
        if (!isSupport) {
            showUnsupportedToast();
        }
        return isSupport;
    }

    /**
     * Has no device-flag gate; with no readable record, devices outside basicDevices are
     * supported.
     */
    public boolean supportsBasic() {
        return resolveSupport(FeatureFlag.basicDevices, false, 0);
    }

    public boolean isSingleChannel() {
        return device.getMusicStyleType() == 1;
    }

    /**
     * Reads the ECG-disease status, index 4, and the ecgDiseaseDevices list, not the HRV status.
     */
    public boolean supportsHrv() {
        return resolveSupport(FeatureFlag.ecgDiseaseDevices, true, 4);
    }

    public boolean alwaysSupported() {
        return true;
    }

    public boolean supportsHeartWarning() {
        boolean isSupport = device.hasHeartWarning();
        if (!isSupport) {
            showUnsupportedToast();
        }
        return isSupport;
    }

    public boolean supportsNightTurn() {
        boolean isSupport = device.hasNightTurnSetting();
        if (!isSupport) {
            showUnsupportedToast();
        }
        return isSupport;
    }

    /**
     * Unlike supportsSpo2h, a missing women-setting flag always shows the toast.
     */
    public boolean supportsFemale() {
        boolean isSupport = false;
        isSupport = device.hasWomenSetting();
        if (isSupport) {
            isSupport = resolveSupport(FeatureFlag.femaleDevices, false, 3);
        } else {
            showUnsupportedToast();
        }
        return isSupport;
    }

    public boolean supportsScreenTime() {
        boolean isSupport = device.hasScreenTime();
        if (!isSupport) {
            showUnsupportedToast();
        }
        return isSupport;
    }

    public boolean supportsMultiAlarm() {
        boolean isSupport = device.hasMultiAlarm();
        if (!isSupport) {
            showUnsupportedToast();
        }
        return isSupport;
    }

    public boolean supportsSportModel() {
        boolean isSupport = device.hasSportModel();
        if (!isSupport) {
            showUnsupportedToast();
        }
        return isSupport;
    }
}
