/*
 * Decodes 20-byte notification frames from a band into dial or upgrade objects and passes them to
 * listeners. onNotifyDataWithCallback is the entry point: it lets the base class handle the frame,
 * stores the callback as a result and/or upgrade listener, then calls parse. parse branches on
 * bytes 1 and 3 and picks a builder by the type in byte 2. Each builder reads fixed offsets, with
 * multi-byte fields stored low byte first. The listeners live in fields, so one set by an earlier
 * notification still receives later results.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.listener.ResultListener2;
import app.listener.UpgradeListener;
import app.device.data.ConfigDial;

import app.device.data.ServerDial;
import app.device.data.UiDataCustom;
import app.device.data.UpgradeMessage;
import app.types.Alignment;
import app.types.DisplayItem;
import app.types.ImageSourceType;
import app.types.ScreenType;
import app.util.ByteUtils;
import app.util.Logger;

public class DialPacketParser extends BaseOperate {
    /**
     * Both listeners are set only from callbacks given to onNotifyDataWithCallback and are never
     * cleared here, so a later null callback keeps the previous ones.
     */
    ResultListener2 resultListener;
    UpgradeListener upgradeListener;

    private void parse(byte[] resp) {
        // The builders read up to index 19, so shorter frames are dropped with no listener call.
        if (resp == null || resp.length < 20) return;
        int[] dataInt = ByteUtils.toIntArray(resp);
        int cmd = dataInt[1];
        int type = dataInt[2]; // 表盘类型
        int prop = dataInt[3]; // 属性
        int seq = dataInt[19];
        // Byte 3 must equal 1 for this branch and the next. A frame with byte 1 of 0x02 but byte 3
        // of 0 matches none of the later checks and is ignored.
        if (resp[1] == (byte) 0x02 && resp[3] == (byte) 0x01) {
            final Object result;
            if (type == ImageSourceType.SERVER.code) {
                result = buildServerDial(dataInt); // 服务器表盘
                // The dial is built before the listener check, so with no listener the result is
                // simply discarded.
                if (resultListener == null) return;
            } else if (type == ImageSourceType.CUSTOM.code) {
                result = buildConfigDial(dataInt); // 自定义表盘
                if (resultListener == null) return;
            } else if (resp[2] == ImageSourceType.A_GPS.code) {
                result = buildGpsDial(dataInt); // GPS表盘
                if (resultListener == null) return;
            } else if (resp[2] == ImageSourceType.G15_IMG_QR_CODE_APP_DOWNLOAD.code || resp[2] == ImageSourceType.G15_IMG_PROFILE.code || resp[2] == ImageSourceType.G15_IMG_THEME_1.code || resp[2] == ImageSourceType.G15_IMG_THEME_2.code) {
                result = buildImageDial(dataInt); // 图片
                if (resultListener == null) return;
            } else {
                return;
            }
            resultListener.onResult(result);
        } else if (resp[1] == 0x03 && resp[3] == 1) {
            switch (type) {
                case 2: // 自定义表盘
                    Logger.debug("自定义表盘-配置表盘");
                    Object result = buildConfigDial(dataInt); // 自定义表盘
                    if (resultListener == null) return;
                    resultListener.onResult(result);
                    break;
                case 3:
                    break;
                default:
                    break;
            }
        } else if (resp[1] == (byte) 0x01) { // UI升级模式
            Logger.debug("进入UI升级模式");
            // Only the listed types produce an UpgradeMessage carrying 1, the type and byte 3.
            // Other types, or a missing upgrade listener, end with nothing sent.
            if (type == ImageSourceType.SERVER.code || type == ImageSourceType.CUSTOM.code || resp[2] == ImageSourceType.G15_IMG_QR_CODE_APP_DOWNLOAD.code || resp[2] == ImageSourceType.G15_IMG_PROFILE.code || resp[2] == ImageSourceType.G15_IMG_THEME_1.code || resp[2] == ImageSourceType.G15_IMG_THEME_2.code) {
                UpgradeMessage result = new UpgradeMessage(1, type, prop);
                if (upgradeListener != null) {
                    upgradeListener.onUpgradeMessage(result);
                    return;
                } else
                    return;
            }
        } else {
            return;
        }
    }

    private UiDataCustom buildGpsDial(int[] dataInt) { // GPS表盘
        int cmd = dataInt[1];
        int type = dataInt[2];
        int prop = dataInt[3];
        int seq = dataInt[19];
        // Bytes 4 to 7 form the length, low byte first. For bytes 0x10, 0x02, 0x00, 0x00 the
        // result is 0x10 | 0x0200 = 528.
        int dataLen = dataInt[4] & 0xFF |
                (dataInt[5] << 8 & 0xFF00) |
                (dataInt[6] << 16 & 0xFF0000) |
                (dataInt[7] << 24 & 0xFF000000);
        int receivedChecksum = dataInt[8] & 0xFF |
                (dataInt[9] << 8 & 0xFF00) |
                ((dataInt[10] << 16) & 0xFF0000) |
                ((dataInt[11] << 24) & 0xFF000000);
        // The address is two bytes, so it ranges from 0 to 65535; the UiDataCustom gets zero for
        // its third and last arguments.
        int addr = dataInt[12] & 0xFF |
                (dataInt[13] << 8 & 0xFF00);
        return new UiDataCustom(dataLen, receivedChecksum, 0, addr, seq, 0L);
    }

    private UiDataCustom buildImageDial(int[] dataInt) {
        int cmd = dataInt[1];
        int type = dataInt[2];
        int prop = dataInt[3];
        int seq = dataInt[19];
        int dataLen = dataInt[4] & 0xFF |
                (dataInt[5] << 8 & 0xFF00) |
                (dataInt[6] << 16 & 0xFF0000) |
                (dataInt[7] << 24 & 0xFF000000);
        int receivedChecksum = dataInt[8] & 0xFF |
                (dataInt[9] << 8 & 0xFF00) |
                ((dataInt[10] << 16) & 0xFF0000) |
                ((dataInt[11] << 24) & 0xFF000000);
        // Uses the same layout as buildGpsDial: length in bytes 4-7, checksum in 8-11, a two-byte
        // address in 12-13 and the sequence from byte 19.
        int addr = dataInt[12] & 0xFF |
                (dataInt[13] << 8 & 0xFF00);
        return new UiDataCustom(dataLen, receivedChecksum, 0, addr, seq, 0L);
    }

    public ConfigDial buildConfigDial(int[] dataInt) { // 配置表盘数据结构
        int cmd = dataInt[1];
        int type = dataInt[2];
        int prop = dataInt[3];
        int seq = dataInt[19];
        int dataLen = dataInt[4] & 0xFF |
                (dataInt[5] << 8 & 0xFF00) |
                (dataInt[6] << 16 & 0xFF0000) |
                (dataInt[7] << 24 & 0xFF000000);
        // Unlike the other builders, the checksum uses only bytes 8 to 10, because byte 11 holds
        // the delay-refresh value here.
        int receivedChecksum = dataInt[8] & 0xFF |
                (dataInt[9] << 8 & 0xFF00) |
                ((dataInt[10] << 16) & 0xFF0000);
        // 十六进制第8~10
        int delayRefresh = dataInt[11];
        // Byte 12 packs two fields: for 0x45 (binary 010 00101), alignment is 2 and screen type is
        // 5.
        int alignment = (dataInt[12] >> 5) & 0x07;
        int screenType = dataInt[12] & 0x1F;
        // Byte 13 splits into nibbles, so 0x31 gives display item 3 and display item 1.
        int displayItem1 = (dataInt[13] >> 4) & 0x0F;
        int displayItem2 = dataInt[13] & 0x0F;
        // The address takes three bytes (14 to 16) and the message id two (17 to 18), leaving byte
        // 19 for the sequence.
        int addrValue = dataInt[14] & 0xFF | dataInt[15] << 8 & 0xFF00 |
                (dataInt[16] << 16 & 0xFF0000);
        int msgId = dataInt[17] & 0xFF | dataInt[18] << 8 & 0xFF00;
        // The delay flag is set when byte 11 equals 1.
        ScreenType screenTypeEnum = ScreenType.fromValue(screenType);
        boolean delay = (delayRefresh == 1);
        Alignment alignmentEnum = Alignment.fromValue(alignment);
        DisplayItem displayItem1Enum = DisplayItem.fromValue(displayItem1);
        DisplayItem displayItem2Enum = DisplayItem.fromValue(displayItem2);
        ConfigDial value = new ConfigDial(dataLen, receivedChecksum, screenTypeEnum, delay,
                alignmentEnum, displayItem1Enum, displayItem2Enum,
                addrValue, msgId, 0, seq);
        return value;
    }

    @Override
    public void onNotifyDataWithCallback(byte[] notifyData, ResponseCallback callback) {
        // The base class sees the frame before the listeners are updated and parsing starts.
        super.onNotifyDataWithCallback(notifyData, callback);
        // A callback implementing both interfaces fills both fields; one implementing neither
        // leaves them unchanged.
        if (callback != null && callback instanceof ResultListener2)
            this.resultListener = (ResultListener2) callback;
        if (callback != null && callback instanceof UpgradeListener) {
            this.upgradeListener = (UpgradeListener) callback;
        }
        parse(notifyData);
        return;
    }

    public ServerDial buildServerDial(int[] dataInt) {// 服务器表盘数据结构
        int cmd = dataInt[1];
        int type = dataInt[2];
        int prop = dataInt[3];
        int seq = dataInt[19];
        int dataLen = dataInt[4] & 0xFF |
                (dataInt[5] << 8 & 0xFF00) |
                (dataInt[6] << 16 & 0xFF0000) |
                (dataInt[7] << 24 & 0xFF000000);
        int receivedChecksum = dataInt[8] & 0xFF |
                (dataInt[9] << 8 & 0xFF00) |
                ((dataInt[10] << 16) & 0xFF0000) |
                ((dataInt[11] << 24) & 0xFF000000);
        // The server layout carries a block range as two two-byte addresses in bytes 12-13 and
        // 14-15, then a message id in 16-17; byte 18 is not read.
        int blockAddrFrom = dataInt[12] & 0xFF |
                (dataInt[13] << 8 & 0xFF00);
        int blockAddrTo = dataInt[14] & 0xFF |
                (dataInt[15] << 8 & 0xFF00);
        int msgId = dataInt[16] & 0xFF |
                (dataInt[17] << 8 & 0xFF00);
        ServerDial value = new ServerDial(type, cmd, prop, dataLen, receivedChecksum,
                blockAddrFrom, blockAddrTo, msgId, seq);
        return value;
    }
}
