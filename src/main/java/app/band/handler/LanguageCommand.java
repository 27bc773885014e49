/*
 * Queries and sets the device language through 20-byte commands and turns each reply into
 * LanguageData for a LanguageListener. onOperate writes the query and onSetLanguage writes a set
 * command built from a LanguageType. Replies arrive through onNotifyDataWithCallback, which stores
 * the listener before parsing. languageCode and toLanguage share the codes 1-18 for outgoing and
 * incoming languages. onDisconnect and onAnswerOrHangUpCall run the base behaviour and then write
 * the fixed status or sync code.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.listener.LanguageListener;
import ble.device.ops.command.CommandCodes;
import app.device.data.LanguageData;
import app.types.LanguageType;
import app.types.OperateResult;
import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;

/**
 * 语言
 */
public class LanguageCommand extends BaseOperate {
    LanguageListener resultCallback;

    /**
     * Byte 1 gives the result (0 fail, 1 success, anything else unknown) and byte 2 a basic
     * language (0 Chinese, 1 English). In a full 20-byte reply, a nonzero byte 4 overrides the
     * language through toLanguage, so 9 gives FRENCH. A reply shorter than 3 bytes yields only an
     * UNKNOW status with no language set.
     */
    private LanguageData parseResponse(byte[] data) {
        LanguageData result = new LanguageData();
        if (data.length < 3) {
            result.setStatus(OperateResult.UNKNOW);
            return result;
        }
        OperateResult operateResult;
        LanguageType languageType;
        byte code = data[1];
        byte val = data[2];
        // Byte 4 is read only when it exists, and 0 means no override.
        byte val_17 = data.length > 4 ? data[4] : 0;
        if (code == 0) {
            operateResult = OperateResult.OPRATE_FAIL;
        } else if (code == 1) {
            operateResult = OperateResult.OPRATE_SUCCESS;
        } else {
            operateResult = OperateResult.UNKNOW;
        }
        if (val == 0) {
            languageType = LanguageType.CHINA;
        } else if (val == 1) {
            languageType = LanguageType.ENGLISH;
        } else {
            languageType = LanguageType.UNKONW;
        }
        result.setStatus(operateResult);
        result.setLanguage(languageType);
        if (data.length == 20 && val_17 != 0) {
            languageType = toLanguage(val_17);
            result.setLanguage(languageType);
        }
        return result;
    }

    private byte[] buildQueryCommand() {
        byte[] cmd = new byte[20];
        cmd[0] = (byte) 0xf1;
        cmd[1] = (byte) 0x80;
        return cmd;
    }

    /**
     * Byte 1 carries the language code and byte 2 repeats it. The exception is traditional
     * Chinese, which puts 0x0c in byte 2 while byte 1 holds the plain Chinese code 1. Byte 4
     * carries the region flag, and the other bytes stay zero.
     */
    private byte[] buildLanguageCommand(LanguageType languageType) {
        byte[] cmd = new byte[20];
        int i = 0;
        cmd[i++] = (byte) 0xf4;
        cmd[1] = languageCode(languageType);
        cmd[2] = cmd[1];
        if (languageType == LanguageType.CHINA_TRADITIONAL) {
            cmd[2] = (byte) 0x0c;
        }
        cmd[4] = regionFlag(languageType);
        return cmd;
    }

    private byte regionFlag(LanguageType languageType) {
        // 0-中国 ;  其他区域 1
        if(languageType==LanguageType.CHINA_TRADITIONAL || languageType==LanguageType.CHINA){
            return (byte) 0;
        }
        return (byte) 1;
    }

    /**
     * Unlisted values, including 0 and anything above 18, give ENGLISH, because that is the
     * starting value and the switch has no default.
     */
    private LanguageType toLanguage(byte val) {
        LanguageType languageType = LanguageType.ENGLISH;
        switch (val) {
            case 1:
                languageType = LanguageType.CHINA;
                break;
            case 2:
                languageType = LanguageType.ENGLISH;
                break;

            case 3:
                languageType = LanguageType.JAPAN;
                break;
            case 4:
                languageType = LanguageType.KOREA;
                break;
            case 5:
                languageType = LanguageType.DEUTSCH;
                break;
            case 6:
                languageType = LanguageType.RUSSIA;
                break;
            case 7:
                languageType = LanguageType.SPANISH;
                break;
            case 8:
                languageType = LanguageType.ITALIA;
                break;
            case 9:
                languageType = LanguageType.FRENCH;
                break;
            case 10:
                languageType = LanguageType.VIETNAM;
                break;
            case 11:
                languageType = LanguageType.PORTUGUESA;
                break;
            case 12:
                languageType = LanguageType.CHINA_TRADITIONAL;
                break;
            case 13:
                languageType = LanguageType.THAI;
                break;
            case 14:
                languageType = LanguageType.POLISH;
                break;
            case 15:
                languageType = LanguageType.SWEDISH;
                break;
            case 16:
                languageType = LanguageType.TURKISH;
                break;
            case 17:
                languageType = LanguageType.DUTCH;
                break;
            case 18:
                languageType = LanguageType.CZECH;
                break;


        }
        return languageType;
    }

    /**
     * Any type without a case here goes out as 0xe6 after the byte cast.
     */
    private byte languageCode(LanguageType languageType) {
        int val;
        switch (languageType) {
            case CHINA:
                val = 1;
                break;
            case ENGLISH:
                val = 2;
                break;

            case CHINA_TRADITIONAL:
                val = 1;
                break;
            case JAPAN:
                val = 3;
                break;
            case KOREA:
                val = 4;
                break;
            case DEUTSCH:
                val = 5;
                break;
            case RUSSIA:
                val = 6;
                break;
            case SPANISH:
                val = 7;
                break;
            case ITALIA:
                val = 8;
                break;
            case FRENCH:
                val = 9;
                break;
            case VIETNAM:
                val = 10;
                break;
            case PORTUGUESA:
                val = 11;
                break;
            case THAI:
                val = 13;
                break;
            case POLISH:
                val = 14;
                break;
            case SWEDISH:
                val = 15;
                break;
            case TURKISH:
                val = 16;
                break;
            case DUTCH:
                val = 17;
                break;
            case CZECH:
                val = 18;
                break;
            default:
                val = 0xe6;
                break;
        }
        return (byte) val;
    }

    @Override
    public void onDisconnect(a_2 mClient, String address, h_2 response) {
        super.onDisconnect(mClient, address, response);
        // The base handler runs first, and then the status code is written with the same client,
        // address and response.
        super.write(CommandCodes.STATUS_CODE, mClient, address, response);
    }

    @Override
    public void onAnswerOrHangUpCall(a_2 bluetoothClient, String address, h_2 notifyResponse) {
        super.onAnswerOrHangUpCall(bluetoothClient, address, notifyResponse);
        super.write(CommandCodes.SYNC_CODE, bluetoothClient, address, notifyResponse);

    }

    @Override
    public void onOperate(a_2 mClient, String address, h_2 response) {
        super.onOperate(mClient, address, response);
        super.write(buildQueryCommand(), mClient, address, response);
    }

    @Override
    public void onSetLanguage(a_2 mClient, String address, h_2 response,LanguageType language) {
        super.write(buildLanguageCommand(language), mClient, address, response);
    }

    /**
     * resultCallback must be set beforehand, as onNotifyDataWithCallback does.
     */
    @Override
    public void onNotifyData(byte[] value) {
        LanguageData languageData = parseResponse(value);
        resultCallback.onResult(languageData);
    }

    @Override
    public void onNotifyDataWithCallback(byte[] value, ResponseCallback listener) {
        // The cast requires a LanguageListener. Any other ResponseCallback throws
        // ClassCastException here, before any parsing.
        resultCallback = (LanguageListener) listener;
        onNotifyData(value);
    }
}
