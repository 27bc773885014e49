/*
 * Routes a phone-control notification to at most one PhoneControlListener method, chosen first by
 * the type string and then by the frame's bytes. Frames shorter than 20 bytes are dropped up
 * front, so the byte checks below can index up to byte 19 safely. Frames that match no rule are
 * ignored without any callback. The public predicates hold the byte rules and take either the raw
 * bytes or the converted int array.
 */
package app.band.handler;

import app.listener.PhoneControlListener;
import app.util.ByteUtils;
import app.util.Logger;

public class NotifyDispatcher {

    public void dispatch(String type, byte[] data, PhoneControlListener listener) {
        if (data.length < 20) {
            return;
        }

        // Type strings are compared exactly and case-sensitively, and any other type does nothing.
        if (type.equals("pnone_message")) {
            if (isEmptyAck(data)) {
                listener.onPhoneMessageAck();
                return;
            }
            if (isMsgTypeThree(data)) {
                listener.onPhoneMessageTypeThree();
                return;
            }

        } else if (type.equals("sos_oprate")) {
            if (isSosActive(data)) {
                listener.onSos();
                return;
            }
        } else if (type.equals("knock_notify_oprate")) {
            if (isKnockOn(data)) {
                int[] dataBuff = ByteUtils.toIntArray(data);
                // The knock id passed on is the converted value of byte 2.
                int id = dataBuff[2];
                listener.onKnock(id);
                return;
            }
        } else if (type.equals("auto_callback_oprate")) {
            int[] dataBuff = ByteUtils.toIntArray(data);
            int phoneBtn = dataBuff[1];
            // Byte 1 chooses the handler: 1 runs the key mode checks, 2 the PTT handling, and
            // other values do nothing.
            switch (phoneBtn) {
                case 1:  //按键（新版）
                    handleAutoCallback(listener, dataBuff);
                    break;
                case 2:  //PTT按键
                    handlePtt(listener, dataBuff);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True only when byte 1 is 2 and bytes 2 to 19 are all zero. It needs at least 20 bytes, which
     * dispatch guarantees.
     */
    public boolean isEmptyAck(byte[] data) {
        boolean isAck = data[1] == 2;
        if (isAck) {
            boolean emptyBuff = true;
            for (int i = 2; i <= 19; i++) {
                if (data[i] != 0) {
                    emptyBuff = false;
                    break;
                }
            }
            return emptyBuff;
        }
        return false;
    }

    public boolean isModeOne(int[] dataBuff) {
        int msgType = dataBuff[2];
        int couldShow = dataBuff[3];
        return msgType == 0x01 && couldShow == 0x01;
    }


    public boolean isMsgTypeThree(byte[] data) {
        int msgType = data[1];
        // Masking compares the unsigned byte value 0..255, so a negative byte can never equal 3.
        msgType &= 0xff;
        int type = 0x03;
        return msgType == type;
    }


    public boolean isModeTwo(int[] dataBuff) {
        int msgType2 = dataBuff[2];
        int couldShow2 = dataBuff[3];
        return msgType2 == 0x01 && couldShow2 == 0x02;
    }


    /**
     * Fires for byte 1 = 1 with byte 2 = 1, or for byte 1 = 4 whatever byte 2 holds.
     */
    public boolean isSosActive(byte[] data) {
        if ((data[1] == 0x01 && data[2] == 0x01) || data[1] == 0x04) {
            //SOS可触发
            return true;
        }
        return false;
    }

    public boolean isModeFour(int[] dataBuff) {
        int msgType3 = dataBuff[2];
        int couldShow3 = dataBuff[3];
        return msgType3 == 0x01 && couldShow3 == 0x04;
    }

    public boolean isKnockOn(byte[] data) {
        boolean knockOn = data[1] == 0x01;
        return knockOn;
    }

    private void handlePtt(PhoneControlListener listener, int[] dataBuff) {
        Logger.debug("handlerPtt");
        // A byte-3 value other than 1 or 2 triggers no callback, only the debug log.
        if (dataBuff[3] == 0x01) {
            //PTT按下
            listener.onPttIn();
        } else if (dataBuff[3] == 0x02) {
            //PTT松开
            listener.onPttOut();
        }

    }


    private void handleAutoCallback(PhoneControlListener listener, int[] dataBuff) {

        // All three mode checks need byte 2 = 1 and differ only in byte 3 (1, 4, 2). So at most
        // one matches, and their order does not change the result.
        if (isModeOne(dataBuff)) {
            listener.onAutoCallbackModeOne(); //自动回调模式
        } else if (isModeFour(dataBuff)) {
            listener.onAutoCallbackModeFour();

        } else if (isModeTwo(dataBuff)) {
            listener.onAutoCallbackModeTwo();
        }

    }
}
