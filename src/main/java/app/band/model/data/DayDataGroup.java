package app.band.model.data;

import app.device.data.TimeData;

/**
 * The five-minute blocks of a day's origin data (DF transfer), as DayParser reads them.
 */
public class DayDataGroup {

    /** Step, calorie and state totals of one block. */
    public static class SummaryData {
        int sportValue;
        int packageValue;
        int stateValue;
        int mils;
        int step;

        public int getSportValue() {
            return sportValue;
        }

        public int getPackageValue() {
            return packageValue;
        }

        public int getStateValue() {
            return stateValue;
        }

        public int getMils() {
            return mils;
        }

        public int getStep() {
            return step;
        }
    }

    /** Blood-oxygen readings, one per minute, with the sensor values behind them. */
    public static class Spo2RawData {
        int[] spo2Values;
        int[] redValues;
        int[] irValues;
        int[] bgiValues;
        int[] pidValues;
        int[] conValues;

        public int[] getSpo2Values() {
            return spo2Values;
        }

        public int[] getRedValues() {
            return redValues;
        }

        public int[] getIrValues() {
            return irValues;
        }

        public int[] getBgiValues() {
            return bgiValues;
        }

        public int[] getPidValues() {
            return pidValues;
        }

        public int[] getConValues() {
            return conValues;
        }
    }

    /** Alarm values, one per minute, and ten HRV values per minute. */
    public static class AlarmRawData {
        int rate;
        int[] alarmValues;
        int[] hrvValues = new int[50];

        public int getRate() {
            return rate;
        }

        public int[] getAlarmValues() {
            return alarmValues;
        }

        public int[] getHrvValues() {
            return hrvValues;
        }
    }

    /** One five-minute block. */
    public static class DayData {
        TimeData startTime;
        SummaryData summary = new SummaryData();
        int[] heartValues = new int[5];
        int[] gsrValues = new int[5];
        int[] touchValues = new int[5];
        int[] rateValues = new int[5];
        int[] auxValues = new int[5];
        int[] pairValues = new int[2];
        Spo2RawData spo2RawData;
        AlarmRawData alarmRawData;

        public TimeData getStartTime() {
            return startTime;
        }

        public SummaryData getSummary() {
            return summary;
        }

        public int[] getHeartValues() {
            return heartValues;
        }

        public int[] getGsrValues() {
            return gsrValues;
        }

        public int[] getTouchValues() {
            return touchValues;
        }

        public int[] getRateValues() {
            return rateValues;
        }

        public int[] getAuxValues() {
            return auxValues;
        }

        public int[] getPairValues() {
            return pairValues;
        }

        public Spo2RawData getSpo2RawData() {
            return spo2RawData;
        }

        public AlarmRawData getAlarmRawData() {
            return alarmRawData;
        }

        /**
         * Reads one block from its packets. Bytes 0-7 of each are the header (byte 3 the packet's
         * place in the block); the payload is bytes 8-19: place 0 the start time (year - 2000,
         * month, day, hour, minute), steps (2 bytes, high first), sport and state values,
         * calories in thousandths (2 bytes) and distance in tenths; 1 five heart values, five
         * gsr values and the pair; 2 five touch and five rate values; 3 five aux values; 4-6 the
         * blood-oxygen values with red, ir, bgi, pid and con; 7 five alarm values and the alarm
         * rate; 8-12 ten HRV values for each minute.
         */
        public static DayData read(java.util.List<byte[]> packets) {
            DayData data = new DayData();
            for (byte[] packet : packets) {
                int[] v = new int[packet.length];
                for (int i = 0; i < v.length; i++) {
                    v[i] = packet[i] & 0xFF;
                }
                int place = v[3];
                if (place == 0) {
                    data.startTime = new TimeData(2000 + v[8], v[9], v[10], v[11], v[12], 0);
                    data.summary.packageValue = v[13] << 8 | v[14];
                    data.summary.sportValue = v[15];
                    data.summary.stateValue = v[16];
                    data.summary.mils = v[17] << 8 | v[18];
                    data.summary.step = v[19];
                } else if (place == 1) {
                    copy(v, 8, data.heartValues);
                    copy(v, 13, data.gsrValues);
                    data.pairValues = new int[]{v[18], v[19]};
                } else if (place == 2) {
                    copy(v, 8, data.touchValues);
                    copy(v, 13, data.rateValues);
                } else if (place == 3) {
                    copy(v, 8, data.auxValues);
                } else if (place <= 6) {
                    if (data.spo2RawData == null) {
                        data.spo2RawData = new Spo2RawData();
                    }
                    Spo2RawData spo2 = data.spo2RawData;
                    int[] first = copy(v, 8, new int[5]);
                    int[] second = copy(v, 13, new int[5]);
                    if (place == 4) {
                        spo2.spo2Values = first;
                        spo2.redValues = second;
                    } else if (place == 5) {
                        spo2.irValues = first;
                        spo2.bgiValues = second;
                    } else {
                        spo2.pidValues = first;
                        spo2.conValues = second;
                    }
                } else if (place == 7) {
                    data.alarmRawData = new AlarmRawData();
                    data.alarmRawData.alarmValues = copy(v, 8, new int[5]);
                    data.alarmRawData.rate = v[13];
                } else if (place <= 12 && data.alarmRawData != null) {
                    System.arraycopy(v, 8, data.alarmRawData.hrvValues, (place - 8) * 10, 10);
                }
            }
            return data;
        }

        private static int[] copy(int[] from, int start, int[] to) {
            System.arraycopy(from, start, to, 0, to.length);
            return to;
        }
    }
}
