/*
 * Receives a transfer in rounds of 20-byte frames, reporting packets and progress to a
 * ProgressSink. Each round opens by writing a two-byte header carrying its round number; frames
 * are collected until one carries sequence 0, then handed to a BatchSender or
 * AlternateBatchSender, and the next round starts until maxCount rounds are done. reset clears the
 * frame list and the first-sequence marker between rounds, since both feed the progress math.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.listener.ProgressSink;
import app.band.sdk.handler.batch.sender.AlternateBatchSender;
import app.band.sdk.handler.batch.sender.BatchSender;
import ble.device.ops.model.setting.TransferConfig;
import app.util.ByteUtils;
import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 分包发送类
 */

public class SegmentedSender extends BaseOperate {
    /**
     * First sequence seen in the current round, used as the divisor for progress; 0 means none
     * seen yet.
     */
    private int index;
    private float progross;//进度条值
    /**
     * Per instance, so start() only sets the round count of this sender.
     */
    private int maxCount = 3;
    private byte lastIndex = 0;
    a_2 client;
    String address;
    h_2 callback;
    ProgressSink writer;
    List<byte[]> packets = new ArrayList<>();
    boolean reverse = false;
    boolean alternate = false;

    /**
     * 由包序列计算进度
     */
    private float calculateProgress(int packetSequence, float sequence, int index) {
        // Without reverse each round owns 1/maxCount of the bar, filled as the sequence counts
        // down from index: maxCount 3, round 1, index 10 and sequence 5 give 1/3 + 0.5 * 1/3 =
        // 0.5. Reverse ignores rounds and returns 1 - sequence / index.
        float prog = reverse ? 1 : 1 / (float) maxCount * packetSequence;
        float dtProg = reverse ? 1 : 1 / (float) maxCount;
        prog += index == 0 ? dtProg : (1 - sequence / index) * dtProg;
        return reverse ? (index != 0 ? 1 - sequence / index : 1) : prog;
    }

    /**
     * 发送下一个包，或者结束
     */
    private void nextOperation(int sequence) {
        // Reverse transfers always end after their first batch.
        if (sequence <= maxCount - 1 && !reverse) {
            //发送下包
            sendsLeftPackets(sequence);
        } else {
            //结束
            finish();
        }
    }

    private void finish() {
        writer.onProgress(1f);
        writer.onFinish();
    }

    /**
     * 发送分包的起始指令
     */
    private void sendsLeftPackets(int leftPackets) {
        reset();
        this.start(client, address, callback, new TransferConfig(leftPackets, reverse, maxCount));
    }

    /**
     * 构建包头
     */
    private byte[] buildHeader(int state) {
        // Two-byte header: 0xe0, then the state value converted by ByteUtils.lowByte.
        return new byte[]{(byte) 0xe0, ByteUtils.lowByte((short) state)};
    }

    /**
     * 处理已收集的包，然后进行下一步
     */
    private void sendPacketsHeader(int sendedMax) {
        BatchSender sender = alternate ? new AlternateBatchSender(writer) : new BatchSender(writer);
        sender.send(sendedMax, packets);
        nextOperation(sendedMax + 1);
    }

    public void reset() {
        index = 0;
        if (!packets.isEmpty()) packets.clear();
    }

    public void start(a_2 client, String address, h_2 callback, TransferConfig config) {
        reset();
        this.client = client;
        this.address = address;
        progross = 0;
        this.callback = callback;
        this.reverse = config.isReverse();
        // Writes this instance's round count.
        this.maxCount = config.getMaxCount();
        write(buildHeader(config.getIndex()), client, address, callback);
    }

    public void setAlternate(boolean alternate) {
        this.alternate = alternate;
    }

    /**
     * The sink must be set before onData runs, because onData reports every frame to it.
     */
    public void begin(byte[] file, ProgressSink writer) {
        this.writer = writer;
        onData(file);
    }

    public void onData(byte[] data) {
        // Frames under 20 bytes are dropped. A progress of exactly 1 is not reported here, since
        // finish reports it just before onFinish.
        if (data.length < 20) return;
        int[] re = ByteUtils.toIntArray(data);
        int sequence = re[1];//数据索引号
        int packetSequence = re[3];//包序列
        if (index == 0) {
            index = sequence;//起始
        }
        //处理进度条
        progross = calculateProgress(packetSequence, sequence, index);
        writer.onPacket("" + packetSequence, sequence);
        if (progross != 1) writer.onProgress(progross);
        packets.add(data);
        //保证数据被传输到
        if (sequence == lastIndex) {
            sendPacketsHeader(packetSequence);
        }
    }

}
