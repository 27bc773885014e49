/*
 * Translates the band's display and health-monitor switches between CustomSettingData and 20-byte
 * 0xB8 frames, in both directions. A write sends a main frame and, when any of three extra
 * switches is supported, a second frame; byte 19 tells the two apart (0 main, 1 second). Incoming
 * notifications are decoded into one shared CustomSettings object: a main frame replaces it and a
 * second frame merges into it. After each notification the object goes to the stored
 * StatusListener2 and is saved through PreferenceWriter.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.listener.StatusListener2;
import ble.device.ops.model.setting.CustomSettingData;
import app.device.settings.CustomSettings;
import app.types.SimpleResult;
import app.types.SupportState;
import app.types.TemperatureUnit;
import app.prefs.PreferenceWriter;
import ble.device.ops.command.CommandCodes;
import app.util.ByteUtils;
import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingHandler extends BaseOperate {
    /**
     * Decoded state shared across notifications: a new object on every full main frame, filled in
     * place by second frames, so it holds the latest of each.
     */
    CustomSettings status;
    /**
     * Set by onNotifyDataWithCallback and kept across calls; notifications arriving while it is
     * null are still decoded and saved.
     */
    StatusListener2 callback;
    /**
     * Byte 1 of every outgoing frame; in replies 1 marks a setting acknowledgement and readAck (2)
     * a read reply.
     */
    byte readCmd = 0x01;
    byte readAck = 0x02;
    /**
     * Codes for the metric byte are 0 unsupported, 1 on and 2 off; onFlag and offFlag serve the
     * 24-hour byte, and enableCode and disableCode the other switches, all sharing the values 1
     * and 2.
     */
    byte offCode = 0x00;
    byte onCode = 0x01;
    byte closeCode = 0x02;
    byte onFlag = 0x01;
    byte offFlag = 0x02;
    byte enableCode = 0x01;
    byte disableCode = 0x02;

    /**
     * Open or plain support give 1, unsupported 0 and closed 2; any other state, UNKONW or null
     * included, falls through to 1.
     */
    private byte toCode(SupportState supportState) {
        if (supportState == SupportState.SUPPORT_OPEN || supportState == SupportState.SUPPORT) {
            return enableCode;
        } else if (supportState == SupportState.UNSUPPORT) {
            return offCode;
        } else if (supportState == SupportState.SUPPORT_CLOSE) {
            return disableCode;
        } else {
            return enableCode;
        }
    }

    /**
     * Inverse of toCode for reply bytes; anything but 0, 1 or 2 decodes to UNKONW, so a byte such
     * as 3 never reads as an open switch.
     */
    private SupportState toSupportState(byte code) {
        if (code == offCode) {
            return SupportState.UNSUPPORT;
        } else if (code == enableCode) {
            return SupportState.SUPPORT_OPEN;
        } else if (code == disableCode) {
            return SupportState.SUPPORT_CLOSE;
        }
        return SupportState.UNKONW;
    }

    /**
     * The main frame always goes first; the second is appended only when needsSecondPacket finds
     * at least one of its switches supported.
     */
    private List<byte[]> buildPackets(CustomSettingData setting) {
        List<byte[]> packets = new ArrayList<>();
        packets.add(buildStatus(setting));
        if (needsSecondPacket(setting)) {
            packets.add(buildSetting(setting));
        }
        return packets;
    }

    private TemperatureUnit toUnit(byte code) {
        if (code == TemperatureUnit.NONE.getValue()) {
            return TemperatureUnit.NONE;
        } else if (code == TemperatureUnit.CELSIUS.getValue()) {
            return TemperatureUnit.CELSIUS;
        } else if (code == TemperatureUnit.FAHRENHEIT.getValue()) {
            return TemperatureUnit.FAHRENHEIT;
        }
        return TemperatureUnit.NONE;
    }

    /**
     * True when lock-screen, message-light or temperature-detect is anything other than UNSUPPORT,
     * UNKONW included.
     */
    private boolean needsSecondPacket(CustomSettingData setting) {
        SupportState longClickLockScreen = setting.getLongClickLockScreen();
        SupportState messageScreenLight = setting.getMessageScreenLight();
        SupportState temperatureDetect = setting.getTemperatureDetect();
        return longClickLockScreen != SupportState.UNSUPPORT || messageScreenLight != SupportState.UNSUPPORT || temperatureDetect != SupportState.UNSUPPORT;
    }

    /**
     * Decodes a second frame laid out as in buildSetting: bytes 2 to 4 are switches and byte 5 the
     * unit. A byte 1 other than 1 or 2 leaves the result as it was, while the four fields are
     * still overwritten.
     */
    private void applyReply(byte[] data) {
        byte cmd = data[1];
        byte lockScreen = data[2];
        byte screenLight = data[3];
        byte temperatureDetect = data[4];
        byte temperatureUnit = data[5];
        if (cmd == readAck) {
            status.setResult(SimpleResult.READ_SUCCESS);
        } else if (cmd == readCmd) {
            status.setResult(SimpleResult.SETTING_SUCCESS);
        }
        status.setLongClickLockScreen(toSupportState(lockScreen));
        status.setMessageScreenLight(toSupportState(screenLight));
        status.setTemperatureDetect(toSupportState(temperatureDetect));
        status.setTemperatureUnit(toUnit(temperatureUnit));
    }

    /**
     * Byte 19 selects the decoder, so frames under 20 bytes only mark the result unknown; a byte
     * 19 other than 0 or 1 changes nothing.
     */
    private void handleReply(byte[] data) {
        if (data.length < 20) {
            this.status.setResult(SimpleResult.UNKNOW);
            return;
        }
        if (data[19] == 0x00) {
            applyStatus(data);
        } else if (data[19] == 0x01) {
            applyReply(data);
        }
    }

    /**
     * Same header and command byte as the main frame, with trailer 1 at byte 19 so the matching
     * reply routes to applyReply; the unit is written raw from getValue and bytes 6 to 18 stay 0.
     */
    private byte[] buildSetting(CustomSettingData setting) {
        byte[] frame = new byte[20];
        frame[0] = (byte) 0xB8;
        frame[1] = readCmd;
        frame[2] = toCode(setting.getLongClickLockScreen());
        frame[3] = toCode(setting.getMessageScreenLight());
        frame[4] = toCode(setting.getTemperatureDetect());
        frame[5] = (byte) setting.getTemperatureUnit().getValue();
        frame[19] = 0x01;
        return frame;
    }

    /**
     * Byte 17 is not read. The five-minute heart and blood-pressure switches react only to 1 or 2,
     * so a 0 there keeps the fresh object's default instead of becoming UNSUPPORT, while the later
     * switches all pass through toSupportState.
     */
    private void applyStatus(byte[] data) {
        int[] bytes = ByteUtils.toIntArray(data);
        byte cmd = data[1];
        byte metricMode = data[2];
        byte hourFormat = data[3];
        byte fiveMinuteHeart = data[4];
        byte fiveMinuteBp = data[5];
        byte sportOverRemain = data[6];
        byte voiceBpHeart = data[7];
        byte findPhoneUi = data[8];
        byte secondsWatch = data[9];
        byte spo2LowRemain = data[10];
        byte skin = data[11];
        byte autoInCall = data[12];
        byte autoHrv = data[13];
        byte disconnectRemind = data[14];
        byte sos = data[15];
        byte ppg = data[16];
        byte musicControl = data[18];
        if (cmd == readAck) {
            status.setResult(SimpleResult.READ_SUCCESS);
        } else if (cmd == readCmd) {
            status.setResult(SimpleResult.SETTING_SUCCESS);
        }

        // metricMode is tri-state. Values outside 0 to 2 leave the mode fields at their defaults,
        // because a main frame starts from a new object.
        if (metricMode == offCode) {
            status.setMetricSystem(SupportState.UNSUPPORT);
        } else if (metricMode == onCode) {
            status.setMetricSystem(SupportState.SUPPORT_OPEN);
        } else if (metricMode == closeCode) {
            status.setMetricSystem(SupportState.SUPPORT_CLOSE);
        }

        // hourFormat uses 1 for on and 2 for off; any other value leaves it unchanged.
        if (hourFormat == offFlag) {
            status.setHourFormat24(false);
        } else if (hourFormat == onFlag) {
            status.setHourFormat24(true);
        }

        if (fiveMinuteHeart == enableCode) {
            status.setFiveMinuteHeart(SupportState.SUPPORT_OPEN);
        } else if (fiveMinuteHeart == disableCode) {
            status.setFiveMinuteHeart(SupportState.SUPPORT_CLOSE);
        }
        if (fiveMinuteBp == enableCode) {
            status.setFiveMinuteBp(SupportState.SUPPORT_OPEN);
        } else if (fiveMinuteBp == disableCode) {
            status.setFiveMinuteBp(SupportState.SUPPORT_CLOSE);
        }
        status.setSportOverRemain(toSupportState(sportOverRemain));
        status.setVoiceBpHeart(toSupportState(voiceBpHeart));
        status.setFindPhoneUi(toSupportState(findPhoneUi));
        status.setSecondsWatch(toSupportState(secondsWatch));
        status.setSpo2LowRemain(toSupportState(spo2LowRemain));
        // Switch 11 also keeps byte 11 in the int form given by ByteUtils.toIntArray, alongside its
        // decoded state.
        status.setSkinLevel(bytes[11]);
        status.setSkin(toSupportState(skin));
        status.setAutoInCall(toSupportState(autoInCall));
        status.setAutoHrv(toSupportState(autoHrv));
        status.setDisconnectRemind(toSupportState(disconnectRemind));
        status.setSos(toSupportState(sos));
        status.setPpg(toSupportState(ppg));
        status.setMusicControl(toSupportState(musicControl));
    }

    /**
     * Bytes 2 to 5 start at their on values and are switched off below from the booleans, so these
     * four never carry 0; for example isMetricSystem() false turns byte 2 from 1 into 2. Byte 17
     * stays 0 and the 0 trailer marks a main frame.
     */
    private byte[] buildStatus(CustomSettingData setting) {
        byte[] frame = new byte[20];
        frame[0] = (byte) 0xB8;
        frame[1] = readCmd;
        frame[2] = onCode;
        frame[3] = onFlag;
        frame[4] = enableCode;
        frame[5] = enableCode;
        frame[6] = toCode(setting.getSportOverRemain());
        frame[7] = toCode(setting.getVoiceBpHeart());
        frame[8] = toCode(setting.getFindPhoneUi());
        frame[9] = toCode(setting.getSecondsWatch());
        frame[10] = toCode(setting.getSpo2LowRemain());
        frame[11] = toCode(setting.getSkin());
        frame[12] = toCode(setting.getAutoInCall());
        frame[13] = toCode(setting.getAutoHrv());
        frame[14] = toCode(setting.getDisconnectRemind());
        frame[15] = toCode(setting.getSos());
        frame[16] = toCode(setting.getPpg());
        frame[18] = toCode(setting.getMusicControl());
        frame[19] = 0x00;

        if (!setting.isMetricSystem()) {
            frame[2] = closeCode;
        }
        if (!setting.isHourFormat24()) {
            frame[3] = offFlag;
        }
        if (!setting.isFiveMinuteHeart()) {
            frame[4] = disableCode;
        }
        if (!setting.isFiveMinuteBp()) {
            frame[5] = disableCode;
        }
        return frame;
    }

    /**
     * Packets are written in list order with the same response handle, main frame first.
     */
    @Override
    public void onCustomSetting(a_2 client, String mac, h_2 response, CustomSettingData setting) {
        super.onCustomSetting(client, mac, response, setting);
        List<byte[]> packets = buildPackets(setting);
        for (int i = 0; i < packets.size(); i++) {
            write(packets.get(i), client, mac, response);
        }
    }

    /**
     * A full main frame drops the previous state so its fields start from defaults; second frames
     * and short frames reuse the current object, creating one if none exists. Listener and
     * PreferenceWriter get the object after every notification, even one that only set UNKNOW.
     */
    @Override
    public void onNotifyData(byte[] datas) {
        super.onNotifyData(datas);
        if (datas.length >= 20 && datas[19] == 0x00) {
            status = null;
        }
        if (status == null) {
            status = new CustomSettings();
        }
        handleReply(datas);
        if (this.callback != null) this.callback.onCustomSettings(status);
        PreferenceWriter.getInstance(context).saveWatchSettings(status);
    }

    /**
     * A null callback keeps the earlier listener; a non-null one must be a StatusListener2 for the
     * cast.
     */
    @Override
    public void onNotifyDataWithCallback(byte[] data, ResponseCallback callback) {
        if (callback != null) this.callback = (StatusListener2) callback;
        onNotifyData(data);
    }

    /**
     * Sends the fixed READ_CUSTOM_SETTINGS command; nothing is decoded here.
     */
    @Override
    public void onCustomSettingRead(a_2 client, String mac, h_2 response) {
        super.onCustomSettingRead(client, mac, response);
        super.write(CommandCodes.READ_CUSTOM_SETTINGS, client, mac, response);
    }
}
