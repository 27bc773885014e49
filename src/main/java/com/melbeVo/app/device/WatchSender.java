/*
 * Static helpers that each build one command for the watch and send it through VepBleManager.
 * Every method follows the same steps: PacketBuilder.build with a one-byte group, a one-byte code
 * and an optional payload; PacketEncoder.encode with the shared sequence number and that packet;
 * PacketUtils.wrapPacket of both; VepBleManager.sendData; then sequence is incremented. The static
 * sequence field is the only state and every method shares it, so each packet gets the next number
 * in turn. Payloads come from the system clock, date arguments and stored preferences.
 */
package com.melbeVo.app.device;

import android.content.Context;

import app.vep.ble.VepBleManager;
import app.vep.ble.packet.PacketBuilder;
import app.vep.ble.packet.PacketEncoder;
import app.vep.ble.util.PacketUtils;

import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.SpUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * BLE 数据包发送器
 * 由设备管理模块转发到 BLE 管理模块进行数据通信
 */
public class WatchSender {
    /**
     * Starts at 0. It is read when encoding and incremented after every send, with no locking.
     */
    private static int sequence;

    static {
        String[] projection = {"display_name", "data1", "photo_id", "contact_id"};
        new ArrayList<>();
        new ArrayList<>();
    }

    public static void prepareContext(Context ignored) {
    }

    /**
     * 触发同步时间和时间格式
     * @param context 应用上下文
     */
    public static void syncTimeAndFormat(Context context) {
        // The Calendar reads below overwrite all of these -1 starting values before they are used.
        int iYear = -1;
        int iMonth = -1;
        int iDay = -1;
        int iHour = -1;
        int iMinute = -1;
        int iSeconds = -1;
        // System Calendar
        Calendar mCal = java.util.Calendar.getInstance();

        iYear = mCal.get(Calendar.YEAR);
        // YEAR % 100 keeps the last two digits, which always fit in one byte.
        iYear %= 100;
        iMonth = mCal.get(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so adding 1 sends the first month as 1 and the twelfth as
        // 12.
        iMonth++;

        iDay = mCal.get(Calendar.DAY_OF_MONTH);
        iHour = mCal.get(Calendar.HOUR_OF_DAY);
        iMinute = mCal.get(Calendar.MINUTE);
        iSeconds = mCal.get(Calendar.SECOND);

        byte[] DT = new byte[7];

        DT[0] = (byte) iYear;
        DT[1] = (byte) iMonth;
        DT[2] = (byte) iDay;
        DT[3] = (byte) iHour;
        DT[4] = (byte) iMinute;
        DT[5] = (byte) iSeconds;

        // time_system defaults to true, which puts 0 in the last byte; false puts 1. sendLanguage
        // maps the same preference the same way.
        boolean time_system = (boolean) SpUtils.getPreference(context, "time_system", true);
        if (time_system) {
            DT[6] = (byte) 0;
        } else {
            DT[6] = (byte) 1;
        }
        // Group 0x02 with code 0x20 carries the seven bytes: two-digit year, month, day, hour,
        // minute, second and the format flag.
        byte mType = (byte) 0x02;
        byte mCode = (byte) 0x20;

        PacketBuilder mBuilder = new PacketBuilder();
        byte[] pkg = mBuilder.build(mType, mCode, DT);
        PacketEncoder encdoer = new PacketEncoder();
        byte[] mMessage = encdoer.encode(sequence, pkg);
        VepBleManager.getInstance().sendData(PacketUtils.wrapPacket(mMessage, pkg));
        sequence++;
    }

    /**
     * 以命令组 0x02 发送指定的有效负载
     * @param type 命令类型
     * @param load 有效负载数据
     */
    public static void sendTypedPayload(byte type, byte[] load) {
        // Fixes the group at 0x02 and passes type and payload straight to sendRawCommand.
        sendRawCommand((byte) 0x02, type, load);
    }

    /**
     * 原始命令发送到设备
     * @param a 命令组
     * @param b 命令类型
     * @param load 有效负载数据
     */
    public static void sendRawCommand(byte a, byte b, byte[] load) {
        // Generic form of the fixed-code methods below: any group, code and payload go through the
        // same build, encode, wrap, send and increment steps.
        byte mType = a;
        byte mCode = b;
        PacketBuilder mBuilder = new PacketBuilder();
        byte[] pkg = mBuilder.build(mType, mCode, load);
        PacketEncoder encdoer = new PacketEncoder();
        byte[] mMessage = encdoer.encode(sequence, pkg);
        VepBleManager.getInstance().sendData(PacketUtils.wrapPacket(mMessage, pkg));
        sequence++;
    }

    /**
     * 发送 0x2E 命令
     */
    public static void sendFunctionSwitch() {
        byte mType = (byte) 0x02;
        byte mCode = (byte) 0x2E; //EventType

        PacketBuilder mBuilder = new PacketBuilder();
        // This command passes null as the payload. sendBasicInfoRequest, sendFeatureQuery and
        // sendSettingsRequest do the same.
        byte[] pkg = mBuilder.build(mType, mCode, null);
        PacketEncoder encdoer = new PacketEncoder();
        byte[] mMessage = encdoer.encode(sequence, pkg);
        VepBleManager.getInstance().sendData(PacketUtils.wrapPacket(mMessage, pkg));
        sequence++;
    }

    /**
     * 发送 0x12 命令
     */
    public static void sendBasicInfoRequest() {
        byte mType = (byte) 0x01;
        byte mCode = (byte) 0x12; //EventType

        PacketBuilder mBuilder = new PacketBuilder();
        byte[] pkg = mBuilder.build(mType, mCode, null);
        PacketEncoder encdoer = new PacketEncoder();
        byte[] mMessage = encdoer.encode(sequence, pkg);
        VepBleManager.getInstance().sendData(PacketUtils.wrapPacket(mMessage, pkg));
        sequence++;
    }

    /**
     * 0x00:关闭
     * 0x01:开启
     * @param isOn 是否开启
     */
    public static void sendWristSwitch(boolean isOn) {
        byte mType = (byte) 0x04;
        byte mCode = (byte) 0x4A; //EventType

        // Three bytes: the first is 0 in both cases, and the other two are both 1 when on or both
        // 0 when off.
        byte[] load = new byte[3];
        load[0] = 0;

        if (isOn) {
            load[1] = 1;
            load[2] = 1;
        } else {
            load[1] = 0;
            load[2] = 0;
        }

        PacketBuilder mBuilder = new PacketBuilder();
        byte[] pkg = mBuilder.build(mType, mCode, load);

        PacketEncoder encdoer = new PacketEncoder();
        byte[] mMessage = encdoer.encode(sequence, pkg);
        VepBleManager.getInstance().sendData(PacketUtils.wrapPacket(mMessage, pkg));
        sequence++;
    }

    /**
     * 发送 0x40 命令
     */
    public static void sendFeatureQuery() {
        byte mType = (byte) 0x04;
        byte mCode = (byte) 0x40; //EventType

        PacketBuilder mBuilder = new PacketBuilder();
        byte[] pkg = mBuilder.build(mType, mCode, null);
        PacketEncoder encdoer = new PacketEncoder();
        byte[] mMessage = encdoer.encode(sequence, pkg);
        VepBleManager.getInstance().sendData(PacketUtils.wrapPacket(mMessage, pkg));
        sequence++;
    }

    /**
     * 有效负载发送到设备的96命令
     * @param load 有效负载数据
     */
    public static void sendPayload96(byte[] load) {
        byte mType = (byte) 0x06;
        // 96 is written in decimal here (0x60), under group 0x06; the caller supplies the payload
        // unchanged.
        byte mCode = (byte) 96;

        PacketBuilder mBuilder = new PacketBuilder();
        byte[] pkg = mBuilder.build(mType, mCode, load);

        PacketEncoder encdoer = new PacketEncoder();
        byte[] mMessage = encdoer.encode(sequence, pkg);
        VepBleManager.getInstance().sendData(PacketUtils.wrapPacket(mMessage, pkg));
        sequence++;
    }

    /**
     * 请求同步指定日期的睡眠数据
     * @param timestamp 同步日期时间
     */
    public static void sendDateRecordType1(long timestamp) {
        // The date fields come from the given timestamp, while hour, minute and second come from
        // the current time, so two calls for the same day differ only in the time bytes.
        // Subtracting 2000 keeps the year within one byte.
        int year = DateUtils.getYear(timestamp) - 2000;
        int month = DateUtils.getMonth(timestamp);
        int day = DateUtils.getDayOfMonth(timestamp);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        // Seconds come from epoch milliseconds rather than Calendar. Dividing by 1000 gives whole
        // seconds and % 60 the second within the minute; for example, 125000 ms gives 125 s and
        // then 5.
        int second = (int) (System.currentTimeMillis() / 1000 % 60);
        byte[] load = new byte[7];
        // The first byte selects the record kind: 1 here for sleep, 2 for heart rate and 3 for
        // steps. All three go out with group 0x0A and code 0xA0.
        load[0] = 1;
        load[1] = (byte) year;
        load[2] = (byte) month;
        load[3] = (byte) day;
        load[4] = (byte) hour;
        load[5] = (byte) minute;
        load[6] = (byte) second;
        byte mType = (byte) 0x0A;
        byte mCode = (byte) 0xA0; //EventType

        PacketBuilder mBuilder = new PacketBuilder();
        byte[] pkg = mBuilder.build(mType, mCode, load);
        PacketEncoder encdoer = new PacketEncoder();
        byte[] mMessage = encdoer.encode(sequence, pkg);
        VepBleManager.getInstance().sendData(PacketUtils.wrapPacket(mMessage, pkg));
        sequence++;
    }

    /**
     * 请求同步指定日期的心率数据
     * @param timestamp 同步日期
     */
    public static void sendDateRecordType2(long timestamp) {
        // Same seven-byte layout as sendDateRecordType1, with first byte 2. DataSyncManager calls
        // it once for each missing heart day.
        int year = DateUtils.getYear(timestamp) - 2000;
        int month = DateUtils.getMonth(timestamp);
        int day = DateUtils.getDayOfMonth(timestamp);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        int second = (int) (System.currentTimeMillis() / 1000 % 60);
        byte[] load = new byte[7];
        load[0] = 2;
        load[1] = (byte) year;
        load[2] = (byte) month;
        load[3] = (byte) day;
        load[4] = (byte) hour;
        load[5] = (byte) minute;
        load[6] = (byte) second;
        byte mType = (byte) 0x0A;
        byte mCode = (byte) 0xA0; //EventType

        PacketBuilder mBuilder = new PacketBuilder();
        byte[] pkg = mBuilder.build(mType, mCode, load);
        PacketEncoder encdoer = new PacketEncoder();
        byte[] mMessage = encdoer.encode(sequence, pkg);
        VepBleManager.getInstance().sendData(PacketUtils.wrapPacket(mMessage, pkg));
        sequence++;
    }

    /**
     * 发送步数同步
     * @param timestamp 同步日期
     */
    public static void sendDateRecordType3(long timestamp) {
        // Same layout with first byte 3; DataSyncManager uses it for missing step days.
        int year = DateUtils.getYear(timestamp) - 2000;
        int month = DateUtils.getMonth(timestamp);
        int day = DateUtils.getDayOfMonth(timestamp);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        int second = (int) (System.currentTimeMillis() / 1000 % 60);
        byte[] load = new byte[7];
        load[0] = 3;
        load[1] = (byte) year;
        load[2] = (byte) month;
        load[3] = (byte) day;
        load[4] = (byte) hour;
        load[5] = (byte) minute;
        load[6] = (byte) second;
        byte mType = (byte) 0x0A;
        byte mCode = (byte) 0xA0; //EventType

        PacketBuilder mBuilder = new PacketBuilder();
        byte[] pkg = mBuilder.build(mType, mCode, load);
        PacketEncoder encdoer = new PacketEncoder();
        byte[] mMessage = encdoer.encode(sequence, pkg);
        VepBleManager.getInstance().sendData(PacketUtils.wrapPacket(mMessage, pkg));
        sequence++;
    }

    /**
     * 以记录类型 4 发送当前日期和时间
     */
    public static void sendDateSync() {
        Calendar c = Calendar.getInstance();
        // Record type 4 carries the current date and time. Unlike record types 1 to 3, all seven
        // fields come from one Calendar, with MONTH shifted by 1 because it counts from 0.
        int yy = c.get(Calendar.YEAR) - 2000;
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        byte[] datasetBytes = new byte[]{
                4,
                (byte) yy,
                (byte) month,
                (byte) date,
                (byte) hour,
                (byte) min,
                (byte) second
        };
        byte a = (byte) 0x0A;
        byte b = (byte) 0xA0;

        PacketBuilder mBuilder = new PacketBuilder();
        byte[] pkg = mBuilder.build(a, b, datasetBytes);
        PacketEncoder encdoer = new PacketEncoder();
        byte[] mMessage = encdoer.encode(sequence, pkg);
        VepBleManager.getInstance().sendData(PacketUtils.wrapPacket(mMessage, pkg));
        sequence++;
    }

    /**
     * 发送 0x46 命令，负载为 1
     */
    public static void sendFeatureOn() {
        byte mType = (byte) 0x04;
        byte mCode = (byte) 0x46; //EventType

        // One-byte payload 1; sendFeatureOff sends the same group and code with 0.
        byte[] load = new byte[1];
        load[0] = 1;

        PacketBuilder mBuilder = new PacketBuilder();
        byte[] pkg = mBuilder.build(mType, mCode, load);
        PacketEncoder encdoer = new PacketEncoder();
        byte[] mMessage = encdoer.encode(sequence, pkg);
        VepBleManager.getInstance().sendData(PacketUtils.wrapPacket(mMessage, pkg));
        sequence++;
    }

    public static void sendFeatureOff() {
        // Counterpart of sendFeatureOn, with payload 0.
        byte mType = (byte) 0x04;
        byte mCode = (byte) 0x46; //EventType

        byte[] load = new byte[1];
        load[0] = 0;

        PacketBuilder mBuilder = new PacketBuilder();
        byte[] pkg = mBuilder.build(mType, mCode, load);
        PacketEncoder encdoer = new PacketEncoder();
        byte[] mMessage = encdoer.encode(sequence, pkg);
        VepBleManager.getInstance().sendData(PacketUtils.wrapPacket(mMessage, pkg));
        sequence++;
    }

    /**
     * 发送 0x50 命令
     */
    public static void sendSettingsRequest() {
        byte mType = (byte) 0x05;
        byte mCode = (byte) 0x50; //EventType

        PacketBuilder mBuilder = new PacketBuilder();
        byte[] pkg = mBuilder.build(mType, mCode, null);
        PacketEncoder encdoer = new PacketEncoder();
        byte[] mMessage = encdoer.encode(sequence, pkg);
        VepBleManager.getInstance().sendData(PacketUtils.wrapPacket(mMessage, pkg));
        sequence++;
    }

    /**
     * 同步语言和时间制式（M Watch 使用单独的编号）
     * @param context 应用上下文
     */
    public static void sendLanguage(Context context) {
        // The default preference value of true gives time_format 0, and false gives 1.
        boolean time_system = (boolean) SpUtils.getPreference(context, "time_system", true);
        int time_format = 1;
        if (time_system) {
            time_format = 0;
        }
        String language = PacketUtils.getLanguage();
        // getConnectedDevice() is dereferenced directly, so this expects a connected device. The
        // name is compared with the fixed device name, ignoring case, and that device gets its own
        // numbering.
        if ("M Watch".equalsIgnoreCase(VepBleManager.getInstance().getConnectedDevice().getName())) {
            String country = PacketUtils.getCountry();
            // For that device, regions TW, HK and MO get 14 whatever the language, and languages
            // missing from the list get 15.
            if (country.equalsIgnoreCase("TW") || country.equalsIgnoreCase("HK") || country.equalsIgnoreCase("MO")) {
                language = 14 + "";
            } else {
                if (language.equals("zh")) {
                    language = 0 + "";
                } else if (language.equals("en")) {
                    language = 1 + "";
                } else if (language.equals("ru")) {
                    language = 2 + "";
                } else if (language.equals("es")) {
                    language = 3 + "";
                } else if (language.equals("de")) {
                    language = 4 + "";
                } else if (language.equals("it")) {
                    language = 5 + "";
                } else if (language.equals("fr")) {
                    language = 6 + "";
                } else if (language.equals("pt")) {
                    language = 7 + "";
                } else if (language.equals("pl")) {
                    language = 8 + "";
                } else if (language.equals("nl")) {
                    language = 9 + "";
                } else if (language.equals("el")) {
                    language = 10 + "";
                } else if (language.equals("tr")) {
                    language = 11 + "";
                } else if (language.equals("ro")) {
                    language = 12 + "";
                } else if (language.equals("ja")) {
                    language = 13 + "";
                } else {
                    language = 15 + "";
                }
            }
        } else {
            // Other devices use codes 0 to 13 for the listed languages and 14 for anything else.
            // For example, ja gives 13 and an unlisted ko gives 14.
            if (language.equals("zh")) {
                language = 0 + "";
            } else if (language.equals("en")) {
                language = 1 + "";
            } else if (language.equals("ru")) {
                language = 2 + "";
            } else if (language.equals("es")) {
                language = 3 + "";
            } else if (language.equals("de")) {
                language = 4 + "";
            } else if (language.equals("it")) {
                language = 5 + "";
            } else if (language.equals("fr")) {
                language = 6 + "";
            } else if (language.equals("pt")) {
                language = 7 + "";
            } else if (language.equals("pl")) {
                language = 8 + "";
            } else if (language.equals("nl")) {
                language = 9 + "";
            } else if (language.equals("el")) {
                language = 10 + "";
            } else if (language.equals("tr")) {
                language = 11 + "";
            } else if (language.equals("ro")) {
                language = 12 + "";
            } else if (language.equals("ja")) {
                language = 13 + "";
            } else {
                language = 14 + "";
            }
        }
        // Group 0x02 with code 0x27 carries four bytes: the language code, the time format flag,
        // then two fixed bytes.
        byte mType = (byte) 0x02;
        byte mCode = (byte) 0x27; //EventType
        byte[] load = new byte[4];
        // The code string is parsed back to an int for the first byte. Bytes 2 and 3 are 60 and 0
        // on every call.
        load[0] = (byte) Integer.parseInt(language);
        load[1] = (byte) time_format;
        load[2] = (byte) 60;
        load[3] = (byte) 0;
        PacketBuilder mBuilder = new PacketBuilder();
        byte[] pkg = mBuilder.build(mType, mCode, load);
        PacketEncoder encdoer = new PacketEncoder();
        byte[] mMessage = encdoer.encode(sequence, pkg);
        VepBleManager.getInstance().sendData(PacketUtils.wrapPacket(mMessage, pkg));
        sequence++;
    }

}
