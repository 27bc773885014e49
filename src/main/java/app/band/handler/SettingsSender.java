/*
 * Sends and decodes the band's per-app message notification switches, and sends phone, SMS and
 * other function payloads. Switch writes go out as a 20-byte 0xAD frame for the classic apps, plus
 * a second 0xAD frame tagged 0x10 in byte 19 when any of five newer apps is supported.
 * Notifications are told apart by the high bits of byte 19 and merged into one
 * FunctionSocialMsgData kept for the handler's lifetime, which goes to the DeviceMsgListener and
 * is saved through PreferenceWriter.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.listener.DeviceMsgListener;
import app.device.data.FunctionSocialMsgData;
import ble.device.ops.model.notice.BaseRequest;
import ble.device.ops.model.notice.GenericRequest;
import ble.device.ops.model.notice.PhoneRequest;
import ble.device.ops.model.notice.SmsRequest;
import app.types.SupportState;
import app.prefs.DeviceSettings;
import app.prefs.PreferenceWriter;
import ble.device.ops.command.CommandCodes;
import app.util.PacketBuilder;
import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 设置 APP 相关的设置
 *
 */

public class SettingsSender extends BaseOperate {
    /**
     * Written as byte 1 of both switch frames; its value never changes.
     */
    byte sequence = 0x01;
    DeviceMsgListener callback;
    /**
     * Accumulated decoded state; main and extra frames each update their own fields of this
     * object, which is never reset.
     */
    FunctionSocialMsgData state;

    /**
     * Supported or open give 1, closed 2, and any other state, unsupported included, 0.
     */
    private byte toByte(SupportState supportState) {
        switch (supportState) {
            case SUPPORT:
            case SUPPORT_OPEN:
                return 1;
            case SUPPORT_CLOSE:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Bytes other than 0, 1 or 2 decode as UNSUPPORT rather than an unknown state.
     */
    private SupportState toSupportState(byte b) {
        if (b == 0) {
            return SupportState.UNSUPPORT;
        } else if (b == 1) {
            return SupportState.SUPPORT_OPEN;
        } else if (b == 2) {
            return SupportState.SUPPORT_CLOSE;
        }
        return SupportState.UNSUPPORT;
    }

    /**
     * The stored post counts are copied into the request before building, so onFunctionSetting
     * reads the same count later. A nickname post count of 0 picks the builders without nicknames
     * for SMS and phone; every other type is built as a GenericRequest.
     */
    private List<byte[]> buildPackets(BaseRequest funSetting) throws UnsupportedEncodingException {
        int messagePostCount = DeviceSettings.getInstance(context).getMessagePostCount();
        int nicknamePostCount = DeviceSettings.getInstance(context).getNicknamePostCount();
        funSetting.setMessagePostCount(messagePostCount);
        funSetting.setNicknamePostCount(nicknamePostCount);
        List<byte[]> list;
        switch (funSetting.getType()) {
            case SMS:
                SmsRequest smsPhoneBook = (SmsRequest) funSetting;
                list = nicknamePostCount == 0 ?
                        PacketBuilder.buildSmsPackets(smsPhoneBook) : PacketBuilder.buildSmsPacketsWithNickname(smsPhoneBook);
                break;
            case PHONE:
                PhoneRequest phoneBook = (PhoneRequest) funSetting;
                list = nicknamePostCount == 0 ?
                        PacketBuilder.buildPhonePackets(phoneBook) : PacketBuilder.buildPhonePacketsWithNickname(phoneBook);
                break;
            default:
                list = PacketBuilder.buildPackets((GenericRequest) funSetting);
                break;
        }
        return list;
    }

    /**
     * True if any of the five newer apps is other than UNSUPPORT, which decides whether the extra
     * frame is sent.
     */
    private boolean hasAnySupport(FunctionSocialMsgData state) {
        boolean tikTok = state.getTikTok() != SupportState.UNSUPPORT;
        boolean telegram = state.getTelegram() != SupportState.UNSUPPORT;
        boolean connected2Me = state.getConnected2Me() != SupportState.UNSUPPORT;
        boolean kakaoTalk = state.getKakaoTalk() != SupportState.UNSUPPORT;
        boolean shieldPolice = state.getShieldPolice() != SupportState.UNSUPPORT;
        return tikTok || telegram || connected2Me || kakaoTalk || shieldPolice;
    }

    /**
     * Bytes 2 to 19 hold phone through other in the order applyFrame reads them, so the frame is
     * exactly 20 bytes and other lands in byte 19.
     */
    private byte[] buildFrame(FunctionSocialMsgData setting, byte seq) {
        return new byte[]{
                (byte) 0xAD, seq, toByte(setting.getPhone()), toByte(setting.getMsg()),
                toByte(setting.getWechat()), toByte(setting.getQq()), toByte(setting.getSina()),
                toByte(setting.getFacebook()), toByte(setting.getTwitter()), toByte(setting.getFlickr()),
                toByte(setting.getLinkin()), toByte(setting.getWhats()), toByte(setting.getLine()),
                toByte(setting.getInstagram()), toByte(setting.getSnapchat()), toByte(setting.getSkype()),
                toByte(setting.getGmail()), toByte(setting.getDingding()), toByte(setting.getWxWork()), toByte(setting.getOther())
        };
    }

    /**
     * Byte 19 = 0x10 makes the shift in onNotifyData yield 1, routing the matching reply to
     * readState; bytes 7 to 18 stay 0.
     */
    private byte[] buildShortFrame(FunctionSocialMsgData setting, byte seq) {
        byte[] check = new byte[20];
        check[0] = (byte) 0xAD;
        check[1] = seq;
        check[2] = toByte(setting.getTikTok());
        check[3] = toByte(setting.getTelegram());
        check[4] = toByte(setting.getConnected2Me());
        check[5] = toByte(setting.getKakaoTalk());
        check[6] = toByte(setting.getShieldPolice());
        check[19] = 0x10;
        return check;
    }

    private void applyFrame(byte[] frame) {
        byte phone = frame[2];
        byte msg = frame[3];
        byte wechat = frame[4];
        byte qq = frame[5];
        byte sina = frame[6];
        byte facebook = frame[7];
        byte twitter = frame[8];
        byte flickr = frame[9];
        byte linkin = frame[10];
        byte whats = frame[11];
        byte line = frame[12];
        byte instagram = frame[13];
        byte snapchat = frame[14];
        byte skype = frame[15];
        byte gmail = frame[16];
        byte dingding = frame[17];
        byte wxWork = frame[18];
        byte other = frame[19];
        // Phone and message never decode as unsupported: only 1 is open and every other byte, 0
        // included, is closed.
        if (phone == 1) {
            state.setPhone(SupportState.SUPPORT_OPEN);
        } else {
            state.setPhone(SupportState.SUPPORT_CLOSE);
        }
        if (msg == 1) {
            state.setMsg(SupportState.SUPPORT_OPEN);
        } else {
            state.setMsg(SupportState.SUPPORT_CLOSE);
        }
        state.setWechat(toSupportState(wechat));
        state.setQq(toSupportState(qq));
        state.setSina(toSupportState(sina));
        state.setFacebook(toSupportState(facebook));
        state.setTwitter(toSupportState(twitter));
        state.setFlickr(toSupportState(flickr));
        state.setLinkin(toSupportState(linkin));
        state.setWhats(toSupportState(whats));
        state.setLine(toSupportState(line));
        state.setInstagram(toSupportState(instagram));
        state.setSnapchat(toSupportState(snapchat));
        state.setSkype(toSupportState(skype));
        state.setGmail(toSupportState(gmail));
        state.setDingding(toSupportState(dingding));
        state.setWxWork(toSupportState(wxWork));
        state.setOther(toSupportState(other));
    }

    private void readState(byte[] frame) {
        byte tikTok = frame[2];
        byte telegram = frame[3];
        byte connected2Me = frame[4];
        byte kakaoTalk = frame[5];
        byte shieldPolice = frame[6];
        state.setTikTok(toSupportState(tikTok));
        state.setTelegram(toSupportState(telegram));
        // Byte 4 is Connected2Me and byte 5 is KakaoTalk, matching the layout in
        // buildShortFrame.
        state.setKakaoTalk(toSupportState(kakaoTalk));
        state.setConnected2Me(toSupportState(connected2Me));
        state.setShieldPolice(toSupportState(shieldPolice));
    }

    @Override
    public void onSetDeviceMsg(a_2 client, String mac, h_2 response, FunctionSocialMsgData functionSocial) {
        super.onSetDeviceMsg(client, mac, response, functionSocial);
        super.write(buildFrame(functionSocial, sequence), client, mac, response);
        // The classic frame is always written first; the extra frame follows only when a newer app
        // is supported.
        if (hasAnySupport(functionSocial))
            super.write(buildShortFrame(functionSocial, sequence), client, mac, response);
    }

    @Override
    public void onFunctionSetting(a_2 client, String mac, h_2 response, BaseRequest funSetting) {
        super.onFunctionSetting(client, mac, response, funSetting);
        List<byte[]> list = null;
        // A build failure is printed and leaves list null, so nothing is written.
        try {
            list = buildPackets(funSetting);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null || list.isEmpty()) return;
        // Only the first messagePostCount packets are written: with 5 packets and a count of 3,
        // packets 0 to 2 go out, and a count of 0 sends none.
        int maxIndex = funSetting.getMessagePostCount();
        for (int i = 0; i < list.size(); i++) {
            if (i < maxIndex) {
                write(list.get(i), client, mac, response);
            }
        }
    }

    @Override
    public void onNotifyData(byte[] datas) {
        // Short frames give the listener a fresh empty object; the stored state is left alone and
        // nothing is saved.
        if (datas.length < 20) {
            callback.onMessageSettings(new FunctionSocialMsgData());
            return;
        }

        if (state == null) {
            state = new FunctionSocialMsgData();
        }
        // Signed shift of byte 19: a main frame's last switch byte (0 to 2) gives 0 and 0x10 gives
        // 1; other values, such as 0x20 giving 2 or a negative byte, match neither branch and are
        // ignored.
        int index = datas[19] >> 4;

        if (index == 0) {
            applyFrame(datas);
            callback.onMessageSettings(state);
            PreferenceWriter.getInstance(context).saveMessageSettings(state);
        } else if (index == 1) {
            readState(datas);
            callback.onExtraMessageSettings(state);
            PreferenceWriter.getInstance(context).saveExtraMessageSettings(state);
        }
    }

    @Override
    public void onNotifyDataWithCallback(byte[] data, ResponseCallback callback) {
        // Replaces the listener on every call, so onNotifyData reports to the latest one.
        this.callback = (DeviceMsgListener) callback;
        onNotifyData(data);
    }

    @Override
    public void onReadDeviceMsg(a_2 client, String mac, h_2 response) {
        super.onReadDeviceMsg(client, mac, response);
        super.write(CommandCodes.READ_SOCIAL_MSG_SETTINGS, client, mac, response);
    }
}
