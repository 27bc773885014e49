/*
 * Collects four sleep CRC values (base, insomnia, curve and overall), each set through its own
 * setter. They are read only through toString.
 */
package app.device.data;

/**
 * 睡眠crc
 * */
public class SleepCrcData {
    /**
     * Each CRC stays 0 until its setter runs. A printed 0 may therefore mean the value was never
     * set.
     */
    private int baseSleepCrc;
    private int insomniaCrc;
    private int sleepCurveCrc;
    private int allSleepCrc;

    public void setAllSleepCrc(int allSleepCrc) {
        this.allSleepCrc = allSleepCrc;
    }

    public void setBaseSleepCrc(int baseSleepCrc) {
        this.baseSleepCrc = baseSleepCrc;
    }

    public void setInsomniaCrc(int insomniaCrc) {
        this.insomniaCrc = insomniaCrc;
    }

    public void setSleepCurveCrc(int sleepCurveCrc) {
        this.sleepCurveCrc = sleepCurveCrc;
    }

    @Override
    public String toString() {
        return "SleepCrcData{" +
            "baseSleepCrc=" + baseSleepCrc +
            ", insomniaCrc=" + insomniaCrc +
            ", sleepCurveCrc=" + sleepCurveCrc +
            ", allSleepCrc=" + allSleepCrc +
            '}';
    }
}
