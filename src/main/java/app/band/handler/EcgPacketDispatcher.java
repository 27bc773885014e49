/*
 * Routes the band's ECG notifications to the right handler. readIds stores the listener and writes
 * a two-byte request, 0x96 plus the type. handleEcgPacket gathers the 0x96 reply packets until an
 * end packet, then EcgPacketParser pulls out the id lists and the list matching the type goes to
 * onEcgIds. readRecords passes an id list to EcgHistoryReader for type 0x02 and to EcgReader for
 * any other type. The 0x97 packets are forwarded to a reader by their type byte.
 */
package app.band.handler;

import java.util.ArrayList;
import java.util.List;

import ble.device.ops.callback.listener.EcgResultListener;
import app.listener.EcgListener;
import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;
import app.util.ByteUtils;
import app.util.EcgPacketParser;
import app.util.Logger;
import ble.device.ops.BaseOperate;

/**
 * 心电手动读取数据
 */
public class EcgPacketDispatcher extends BaseOperate {

    //回调
    EcgResultListener callback;
    /**
     * Both readers are created once and reused on every call, so a new readRecords call resets
     * state in the same instance.
     */
    EcgHistoryReader ecgManualReader = new EcgHistoryReader();
    EcgReader ecgSummaryReader = new EcgReader();
    //手动读取包数据
    List<byte[]> packets = new ArrayList<>();

    EcgPacketParser ecgAnalyzer;


    /**
     * 读取心电id: the watch answers with the ids of its stored ECG records (type 0x02, detail) or
     * pulse records (0x03, summary).
     */
    public void readIds(a_2 client, String address, h_2 response, byte type, EcgResultListener callback) {
        this.callback = callback;
        super.write(new byte[]{(byte) 0x96, type}, client, address, response);
    }

    /**
     * 按id读取心电数据, one record after the other, by the reader of that type.
     */
    public void readRecords(a_2 client, String address, h_2 response, byte type, int[] ids, EcgListener listener) {
        // Any type other than 0x02 goes to the summary reader, but onNotifyData forwards only 0x03
        // packets to it.
        if (type == 0x02) {
            ecgManualReader.start(client, address, response, ids, listener);
        } else {
            ecgSummaryReader.start(client, address, response, ids, listener);
        }
    }

    @Override
    public void onNotifyData(byte[] value) {
        super.onNotifyData(value);
        byte headByte = value[0];
        // A packet with any other first byte gets only the base-class handling.
        if (headByte == (byte) 0x96) {
            handleEcgPacket(value);
        } else if (headByte == (byte) 0x97) {
            byte typeByte = value[1];
            if (typeByte == (byte) 0x02) {//详细
                ecgManualReader.onNotifyData(value);
            } else if(typeByte == (byte) 0x03) {//摘要
                ecgSummaryReader.onNotifyData(value);
            }

        }
    }




    public void handleEcgPacket(byte[] value) {
        byte idByte = value[1];
        byte serialNumByte = value[2];
        // Sequence 1 clears the buffer without storing that packet, 2 appends, and 3 parses.
        // Sequence 4 reports null rather than an empty array, so listeners must handle null.
        // readIds must have set the callback before a 3 or 4 packet arrives.
        Logger.debug("ecg->id=" + ByteUtils.toHex(value));
        /* 包序号
         * 0x01：开始
         * 0x02:内容
         * 0x03:结束
         * 0x04:无*/
        if (serialNumByte == 1) {
            Logger.debug("ecg->start get id");
            packets.clear();
        } else if (serialNumByte == 2) {
            packets.add(value);
        } else if (serialNumByte == 3) {
            //解析获取所有的心电id
            Logger.debug("ecg->stop get id");
            ecgAnalyzer = new EcgPacketParser(packets);
            int[] ecgIds = ecgAnalyzer.getEcgIds();
            int[] pulseIds = ecgAnalyzer.getPulseIds();
            // On an end packet whose id byte is neither 0x02 nor 0x03, no listener call is made.
            if (idByte == 0x02)  {//详细
                callback.onEcgIds(ecgIds);
            } else if (idByte == 0x03) {//摘要
                callback.onEcgIds(pulseIds);
            }
        } else if (serialNumByte == 4) {
            Logger.debug("ecg->no id get:" + idByte);
            callback.onEcgIds(null);
        }
    }


}
