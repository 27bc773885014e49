/*
 * Builds a time-sync packet from the phone's 12/24-hour setting and its language, encodes it with
 * a running count, and hands it to the shared VepBleManager for sending. PacketBuilder forms the
 * packet, PacketEncoder derives extra bytes from syncCount and that packet, and
 * PacketUtils.wrapPacket joins the two.
 */
package app.vep.ble;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import app.vep.ble.packet.PacketBuilder;
import app.vep.ble.packet.PacketEncoder;
import app.vep.ble.util.PacketUtils;

public class TimeSyncCommand implements TimeSyncer {

    /**
     * 序列号
     */
    private int syncCount = 0;

    @Override
    public void syncTime(Context context) {
        String timeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        String language = PacketUtils.getLanguage();
        // A null or empty setting counts as 24-hour. Only "12" gives code 1, so "24" or any other
        // value gives 0.
        int timeFormatCode = (TextUtils.isEmpty(timeFormat) ? "24" : timeFormat).equals("12") ? 1 : 0;
        byte languageType = 14;
        // Maps the language code to a byte id, for example "en" to 1 and "zh" to 0. An unlisted
        // code such as "ko" falls to 14, the same value set before the switch.
        switch(language) {
            case "ja":
                languageType = 13;
                break;
            case "zh":
                languageType = 0;
                break;
            case "en":
                languageType = 1;
                break;
            case "ru":
                languageType = 2;
                break;
            case "es":
                languageType = 3;
                break;
            case "de":
                languageType = 4;
                break;
            case "it":
                languageType = 5;
                break;
            case "fr":
                languageType = 6;
                break;
            case "pt":
                languageType = 7;
                break;
            case "pl":
                languageType = 8;
                break;
            case "nl":
                languageType = 9;
                break;
            case "el":
                languageType = 10;
                break;
            case "tr":
                languageType = 11;
                break;
            case "ro":
                languageType = 12;
                break;
            default:
                languageType = 14;
                break;
        }

        //语言id，时间格式(0-24小时)
        byte[] kv = new byte[]{languageType,(byte) timeFormatCode, (byte) 60,0};
        byte snData = 39;
        byte major = (byte) 2;

        byte[] bytes = new PacketBuilder().build(major, snData, kv);
        // Encoding uses the count before the increment below, so the first sync encodes with 0 and
        // the next with 1.
        byte[] supportBytes = new PacketEncoder().encode(syncCount, bytes);
        byte[] finalBytes = PacketUtils.wrapPacket(supportBytes,bytes);
        // sendData drops the packet while no write characteristic is known, but syncCount still
        // advances.
        VepBleManager.getInstance().sendData(finalBytes);
        syncCount++;
    }
}
