/*
 * Turns the watch's alarm frames into AlarmClock lists and builds the frames that write a list
 * back. dispatch routes each incoming frame by its second byte to the read, clear, set or
 * state-update handler. Multi-frame replies are collected per frame, stripped of their 4-byte
 * headers by mergePackets, and decoded by parseAlarms and parseAlarm into the shared alarms list.
 * setAlarms keeps the list it sends and its CRC in settingAlarms and settingCrc, so handleSetAlarm
 * accepts only a reply carrying that CRC; readAlarms and localCrc then let a later read with the
 * same CRC report the cached list. Results reach the caller through AlarmCallback and are
 * persisted through AlarmStorage.
 */
package app.band.handler;

import android.content.Context;

import ble.device.ops.BaseOperate;
import app.listener.AlarmCallback;
import app.settings.AlarmClock;
import app.device.data.TextAlarmData;
import app.types.AlarmRecordResult;
import app.util.AlarmStorage;
import app.util.Checksum;
import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;
import app.util.ByteUtils;
import app.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlarmFrameHandler extends BaseOperate {
    AlarmCallback callback;
    private String deviceAddress;
    /**
     * Frames of a type 3 read reply, kept in arrival order until the last one arrives; emptied by
     * reset.
     */
    private List<byte[]> readBuffer = new ArrayList<>();

    private AlarmClock currentAlarm;

    /**
     * Read by handleClearAlarm: a success reply counts only when its CRC bytes equal clearCrc, and
     * clearAlarms is then what gets saved and reported.
     */
    private List<AlarmClock> clearAlarms = null;
    private byte[] clearCrc = null;

    private List<AlarmClock> settingAlarms = null;
    private byte[] settingCrc = null;

    /**
     * readAlarms and localCrc hold the last list known to match the watch, set after a non-empty
     * read or an accepted set; a read whose head CRC equals localCrc reports readAlarms.
     */
    private List<AlarmClock> readAlarms = null;
    private byte[] localCrc = null;
    /**
     * Receives frame bytes 7 and 8 of the first state-update frame.
     */
    private byte[] crcBuffer = new byte[2];
    /**
     * Frames of a type 4 state report, cleared when frame 1 arrives.
     */
    private List<byte[]> dataPackets=new ArrayList<>();

    /**
     * Set when the first state-update frame fails its flag check; the remaining frames of that
     * report are stored but never decoded.
     */
    private boolean hasError=false;

    /**
     * Shared result of parseAlarms, cleared by every parse and by reset. Callbacks handed this
     * list get the live object, so its contents change on the next parse.
     */
    List<AlarmClock> alarms = new ArrayList<>();


    /**
     * Renders the repeat byte as 7 binary digits by left-padding and keeping the last 7
     * characters: 5 gives "0000101", 100 gives "1100100", and a negative byte keeps its low 7 bits
     * (-1 gives "1111111"). Values above 127 give all zeros. setAlarms reads the string back with
     * Integer.parseInt(..., 2).
     */
    private String toPaddedBinary(int value) {
        if (value > 127) {
            return "0000000";
        }
        String raw = Integer.toBinaryString(value);
        int targetLength = 7;
        String padded = "0000000" + raw;
        return padded.substring(padded.length() - targetLength);
    }


    /**
     * Handles a type 4 report of one alarm's new state, which can span several frames. Frame 1
     * (byte 3 equal to 1) starts a new collection and must carry flag 1 in byte 6. The report is
     * decoded once byte 3 equals the frame count in byte 2.
     */
    private void handleUpdateAlarmState(byte[] values){
        byte curPos=values[2];
        byte packageCount=values[3];
        boolean isFirstPackage=values[3]==1;
        boolean isLast=values[3]==values[2];
        if (isFirstPackage){
            dataPackets.clear();
            hasError=false;
            crcBuffer[0]=values[7];
            crcBuffer[1]=values[8];
            // A flag other than 1 reports UNKONW at once and marks the report, so the rest of it
            // is ignored.
            if(values[6]!=1){
                Logger.log("CRC更新标志为必为1,文字闹钟数据上报有误 - -！");
                hasError=true;
                if(callback!=null){
                    callback.onAlarms(new TextAlarmData(AlarmRecordResult.UNKONW,null));
                }
            }
        }
        dataPackets.add(values);
        // Nothing is decoded before the last frame, and nothing is decoded for a report whose
        // first frame failed.
        if(!isLast||hasError){
            return;
        }
        byte[] all=mergePackets(dataPackets);
        parseAlarms(all);
        // Only a single decoded alarm is applied. Every stored alarm with the same id takes its
        // enabled state, and the whole stored list is saved back. Zero or several alarms report
        // ALARM_REPORT_DATE_ERROR and leave storage unchanged.
        if(alarms.size()==1){
            AlarmClock alarmClock=alarms.get(0);
            List<AlarmClock> localAlarmClocks=AlarmStorage.getInstance(context).getAlarms(deviceAddress);
            for(AlarmClock clock:localAlarmClocks){
                if(clock.getId()==alarmClock.getId()){
                    Logger.log("更新闹钟状态：Alarm("+clock.getContent()+") state:"+clock.enabled+" to "+alarmClock.enabled);
                    clock.setEnabled(alarmClock.enabled);
                }
            }
            AlarmStorage.getInstance(context).saveAlarms(localAlarmClocks);
            if(callback==null){
                return;
            }
            callback.onAlarms(new TextAlarmData(AlarmRecordResult.ALARM_REPORT,alarms));
        }else{
            if(callback==null){
                return;
            }
            callback.onAlarms(new TextAlarmData(AlarmRecordResult.ALARM_REPORT_DATE_ERROR,null));
        }
}

    /**
     * Handles the type 3 read reply. Byte 3 equal to 1 marks frame 1, which resets the buffers and
     * carries the head block at frame bytes 4 to 8: A0 03, one byte, then the two CRC bytes, the
     * layout setAlarms builds. Byte 2 equal to byte 3 marks the last frame, and the merged payload
     * is decoded then.
     */
    private void handleReadAlarm(byte[] values) {
        byte curPos=values[2];
        byte packageCount=values[3];
        if(values[3]==1){
            reset();
        }
        readBuffer.add(values);
        boolean isLast=values[3]==1;
        if(isLast){

            if(isValidFrame(values)){
                Logger.log("App收到读取闹钟的Crc = "+ Arrays.toString(ByteUtils.toIntArray(new byte[]{values[7],values[8]})));

                // When the head CRC equals localCrc, the cached list is reported. Without a
                // callback the method returns here, before the decode below. A differing CRC is
                // only logged, and the decode below does the work.
                if(localCrc!=null&&localCrc[0]==values[7]&&localCrc[1]==values[8]){
                    if(callback==null){
                        return;
                    }
                    if(values[0]==0&&values[1]==0){
                        callback.onAlarms(new TextAlarmData(AlarmRecordResult.READ_SUCCESS_NULL,null));
                    }else{
                        callback.onAlarms(new TextAlarmData(AlarmRecordResult.READ_SUCCESS_SAME_CRC,readAlarms));
                    }
                }else{
                    Logger.log("读文字闹钟数据和本地存储的文字闹钟不一致 需要解析数据并更新存储的文字闹钟 - -！");
                }
            }else{
                Logger.log("数据不合规 - -！");
                if(callback!=null){
                    callback.onAlarms(new TextAlarmData(AlarmRecordResult.READ_FAIL,null));
                }
            }

        }

        // For a one-frame reply, the head check above and this decode both run on the same frame.
        if(curPos==packageCount){
            byte[] all=mergePackets(readBuffer);
            parseAlarms(all);
            // A non-empty decode replaces the stored alarms and becomes the cached list. The CRC
            // taken from merged bytes 3 and 4 becomes localCrc.
            if(alarms.size()>0){
                AlarmStorage.getInstance(context).saveAlarms(alarms);
                readAlarms=new ArrayList<>(alarms);
                localCrc=new byte[]{all[3],all[4]};
                if(callback==null){
                    return;
                }
                callback.onAlarms(new TextAlarmData(AlarmRecordResult.READ_SUCCESS_SAVE,alarms));
            }else{
                if(callback==null){
                    return;
                }
                // An empty decode stays silent when merged byte 2 or 3 is zero, and reports
                // READ_FAIL otherwise.
                if(all!=null&&(all[2]==0||all[3]==0)){
                    // 不显示提示

                }else{
                    callback.onAlarms(new TextAlarmData(AlarmRecordResult.READ_FAIL,null));
                }
            }
        }
    }

    /**
     * Decodes a merged payload. Byte 1 gives the length of the head after its first two bytes, so
     * blocks start at 2 + byte 1, which is 5 for the A0 03 head that setAlarms writes. The loop
     * stops at the first byte that is not 0xA1, such as the zero padding of a last frame. It also
     * stops at a length that is negative or runs past the end.
     */
    private void parseAlarms(byte[] values) {
        alarms.clear();
        if (values != null && values.length > 1) {
            int alarmTimerLength = values[1];
            int i = 2 + alarmTimerLength;
            // 每条闹钟以0xA1开头，后跟长度和内容
            while (i >= 0 && i + 1 < values.length && values[i] == (byte) 0xA1) {
                i++;
                byte oneAlarmLength = values[i];
                i++;
                if (oneAlarmLength < 0 || oneAlarmLength > values.length - i) {
                    break;
                }
                byte[] alarmBytes = new byte[oneAlarmLength];
                System.arraycopy(values, i, alarmBytes, 0, oneAlarmLength);
                i += oneAlarmLength;
                AlarmClock alarm = parseAlarm(alarmBytes);
                // A block that parseAlarm rejects is skipped; i already points past it.
                if (alarm == null) {
                    continue;
                }
                Logger.log("从设备读文字闹钟 ： "+alarm.toString());
                alarms.add(alarm);
            }
        }
    }

    /**
     * Decodes one alarm block laid out as 0xB1, an unread byte, id, on flag, repeat bits, hour,
     * minute, year after 2000, month, day, then optionally 0xB2, a text length and UTF-8 text. A
     * block that does not start with 0xB1, or has 10 bytes or fewer, yields null.
     */
    private AlarmClock parseAlarm(byte[] values) {
        if (values == null || values.length <= 0) {
            return null;
        }
        AlarmClock alarm = null;
        if (values[0] == (byte) 0xB1 && values.length > 9) {
            String value = "";
            byte id = values[2];
            boolean isOn = values[3] != 0;
            byte repeatSet = values[4];
            byte hour = values[5];
            byte minutes = values[6];
            byte year = values[7];
            int yearInt = 2000 + year;
            byte month = values[8];
            byte day = values[9];
            if (values.length > 11 && values[10] == (byte) 0xB2) {
                byte length = values[11];
                // A text length that is negative or longer than the bytes left is treated as 0,
                // giving empty content instead of an out-of-range copy.
                if (length < 0 || length > values.length - 12) {
                    length = 0;
                }
                byte[] valueBytes = new byte[length];
                System.arraycopy(values, 12, valueBytes, 0, length);

                try {
                    value = new String(valueBytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            alarm = new AlarmClock();
            
            alarm.setDeviceAddress(deviceAddress);
            alarm.setContent(value);
            alarm.setHour(hour);
            alarm.setMinute(minutes);
            alarm.setId(id);
            alarm.setEnabled(isOn);
            // The key joins the device address and the id, so equal ids on different devices stay
            // distinct.
            alarm.setKey(deviceAddress + "-" + id);
            String repeat = toPaddedBinary(repeatSet);
            alarm.setRepeat(repeat);


            String yearStr = yearInt + "";
            String monthStr = month + "";
            String dayStr = day + "";

            // Month and day are zero-padded to two digits (month 3 becomes "03"), giving the
            // year-month-day form that setAlarms splits on '-'.
            if (month < 10) {
                monthStr = "0" + month;
            }
            if (day < 10) {
                dayStr = "0" + day;
            }

            String date = yearStr + "-" + monthStr + "-" + dayStr;
            alarm.setDate(date);

        }

        return alarm;
    }


    /**
     * Joins the payloads of the collected frames, dropping the 4-byte header of each. For example,
     * two 20-byte frames give 32 bytes, with the second frame's 16 bytes after the first's. An
     * empty list gives null, and every frame must be at least 4 bytes long.
     */
    private byte[] mergePackets(List<byte[]> packetList) {
        if (packetList.size() > 0) {
            int headCount = packetList.size() * 4;
            int byteCount = 0;

            List<byte[]> contentList = new ArrayList<>();

            for (byte[] bytes : packetList) {
                byteCount += bytes.length;
                byte[] contents = new byte[bytes.length - 4];
                System.arraycopy(bytes, 4, contents, 0, contents.length);
                contentList.add(contents);
            }

            byte[] results = new byte[byteCount - headCount];

            int offset = 0;
            for (int i = 0; i < contentList.size(); i++) {
                byte[] bytes = contentList.get(i);

                if (i > 0) {
                    offset += contentList.get(i - 1).length;
                }
                System.arraycopy(bytes, 0, results, offset, bytes.length);
            }
            return results;
        } else {
            return null;
        }
    }

    /**
     * Handles the type 1 clear reply, with the result in byte 6. Result 0 reports CLEAR_FAIL with
     * the stored alarms. Result 1 with CRC bytes 7 and 8 equal to clearCrc deletes currentAlarm
     * from storage, saves clearAlarms and reports CLEAR_SUCCESS. Any other case reports
     * CLEAR_FAIL.
     */
    private void handleClearAlarm(byte[] values) {
        if (!isValidFrame(values)) {
            Logger.log("数据不合规 - -！");
            return;
        }
        byte result = values[6];
        Logger.log("App收到删除闹钟的Crc = "+ Arrays.toString(ByteUtils.toIntArray(new byte[]{values[7],values[8]})));
        if(result==0){//设备回复失败
            if(callback==null){
                return;
            }
            callback.onAlarms(new TextAlarmData(AlarmRecordResult.CLEAR_FAIL,AlarmStorage.getInstance(context).getAlarms(deviceAddress)));
        }else{
            if(result==1&&clearCrc!=null&&values[7]==clearCrc[0]&&values[8]==clearCrc[1]){//设备回复成功且crc一致

                if(currentAlarm!=null){
                    AlarmStorage.getInstance(context).deleteAlarm(deviceAddress,currentAlarm.getId());
                    Logger.log("删除本地的闹钟数据："+currentAlarm.toString());
                    // Cleared so that a later success reply does not delete the same alarm again.
                    currentAlarm=null;
                }
                AlarmStorage.getInstance(context).saveAlarms(clearAlarms);
                if(callback==null){
                    return;
                }
                callback.onAlarms(new TextAlarmData(AlarmRecordResult.CLEAR_SUCCESS, clearAlarms));
            }else{
                if(callback==null){
                    return;
                }
                callback.onAlarms(new TextAlarmData(AlarmRecordResult.CLEAR_FAIL, AlarmStorage.getInstance(context).getAlarms(deviceAddress)));
            }
        }
    }

    /**
     * Handles the type 2 reply to setAlarms. Only result 1 with the CRC that setAlarms computed
     * counts as success: the sent list is stored, and readAlarms and localCrc are updated so a
     * following read with that CRC is answered from the cache. Result 0 or a CRC mismatch reports
     * SETTING_FAIL with what storage still holds.
     */
    private void handleSetAlarm(byte[] values) {
        if (!isValidFrame(values)) {
            Logger.log("数据不合规 - -！");
            return;
        }
        Logger.log("App收到设置闹钟的Crc = "+ Arrays.toString(ByteUtils.toIntArray(new byte[]{values[7],values[8]})));
        byte result = values[6];
        if (result == 0) {
            if(callback==null){
                return;
            }
            callback.onAlarms(new TextAlarmData(AlarmRecordResult.SETTING_FAIL, AlarmStorage.getInstance(context).getAlarms(deviceAddress)));
        } else {
            if(result==1&&settingCrc!=null&&values[7]==settingCrc[0]&&values[8]==settingCrc[1]){
                AlarmStorage.getInstance(context).saveAlarms(settingAlarms);
                readAlarms=settingAlarms;
                localCrc=settingCrc;
                for(AlarmClock clock:settingAlarms){
                    Logger.log("设置成功保存闹钟："+clock.toString());
                }
                if(callback==null){
                    return;
                }
                callback.onAlarms(new TextAlarmData(AlarmRecordResult.SETTING_SUCCESS, settingAlarms));
            }else{
                if(callback==null){
                    return;
                }
                callback.onAlarms(new TextAlarmData(AlarmRecordResult.SETTING_FAIL, AlarmStorage.getInstance(context).getAlarms(deviceAddress)));
            }
        }
    }

    /**
     * Rejects frames whose bytes 4 and 5 are not A0 03; the frame must have at least 6 bytes.
     */
    private boolean isValidFrame(byte[] values) {
        return values[4] == (byte) 0xA0 && values[5] == 0x03;
    }

    public void reset() {
        if (!readBuffer.isEmpty()) {
            readBuffer.clear();
        }
        alarms.clear();
    }


    /**
     * 设置文字闹钟: the whole list goes out as the read reply carries it, the head block (A0 03,
     * 0, CRC of the alarm blocks) and an A1 block per alarm, 16 bytes a frame after B1 02, the
     * frame count and the frame number. The watch's reply must carry the same CRC.
     */
    public void setAlarms(a_2 client, String address, h_2 response, List<AlarmClock> alarmClocks) {
        // Both are kept for handleSetAlarm, which checks the watch's reply against settingCrc and
        // then saves settingAlarms.
        deviceAddress = address;
        settingAlarms = alarmClocks;
        ByteArrayOutputStream blocks = new ByteArrayOutputStream();
        for (AlarmClock clock : alarmClocks) {
            byte[] text = clock.getContent().getBytes(StandardCharsets.UTF_8);
            // The date must split into three numeric fields and the repeat string must be binary,
            // or parseInt throws before anything is sent. The length byte, 12 plus the text
            // length, counts from 0xB1 to the end of the text, which is exactly what parseAlarms
            // copies out.
            String[] date = clock.getDate().split("-");
            blocks.write(new byte[]{(byte) 0xA1, (byte) (12 + text.length), (byte) 0xB1, 0, (byte) clock.getId(),
                    (byte) (clock.enabled ? 1 : 0), (byte) Integer.parseInt(clock.getRepeat(), 2), (byte) clock.getHour(),
                    (byte) clock.getMinute(), (byte) (Integer.parseInt(date[0]) - 2000), (byte) Integer.parseInt(date[1]),
                    (byte) Integer.parseInt(date[2]), (byte) 0xB2, (byte) text.length}, 0, 14);
            blocks.write(text, 0, text.length);
        }
        byte[] list = blocks.toByteArray();
        int crc = Checksum.compute(list);
        // The CRC goes in low byte first, at head bytes 3 and 4, the same place a read reply's CRC
        // is checked.
        settingCrc = new byte[]{(byte) crc, (byte) (crc >> 8)};
        byte[] all = new byte[5 + list.length];
        all[0] = (byte) 0xA0;
        all[1] = 3;
        all[3] = settingCrc[0];
        all[4] = settingCrc[1];
        System.arraycopy(list, 0, all, 5, list.length);
        // Each frame carries 16 payload bytes, rounded up: a 23-byte message gives (23 + 15) / 16
        // = 2 frames, the second holding 7 bytes and 9 zeros.
        int count = (all.length + 15) / 16;
        for (int i = 0; i < count; i++) {
            byte[] frame = new byte[20];
            frame[0] = (byte) 0xB1;
            frame[1] = 2;
            frame[2] = (byte) count;
            frame[3] = (byte) (i + 1);
            // The last copy takes only the bytes that remain, so the copy stays within all.
            System.arraycopy(all, 16 * i, frame, 4, Math.min(16, all.length - 16 * i));
            super.write(frame, client, address, response);
        }
    }

    /**
     * Entry point for one incoming frame. The callback and address set here are used by whichever
     * handler dispatch picks; the context argument is not kept here.
     */
    public void start(String device,Context context,AlarmCallback callback,byte[] orders){
        this.callback=callback;
        this.deviceAddress=device;
        dispatch(orders);
    }

    /**
     * The second byte selects the handler: 3 read, 1 clear, 2 set, 4 state update; other types are
     * ignored. The frame needs at least two bytes.
     */
    public void dispatch(byte[] values) {
        byte type = values[1];
        switch (type) {
            case 3:
                handleReadAlarm(values);
                break;
            case 1:
                handleClearAlarm(values);
                break;
            case 2:
                handleSetAlarm(values);
                break;
            case 4:
                handleUpdateAlarmState(values);
                break;
            default:
                break;
        }
    }



}
