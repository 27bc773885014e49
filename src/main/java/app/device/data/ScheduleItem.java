package app.device.data;

/**
 * One night of precise sleep: the plain night plus the watch's sleep flag and its text.
 */
public class ScheduleItem extends WatchFaceList {
    private int sleepFlag;
    private String sleepText;

    public int getSleepFlag() {
        return this.sleepFlag;
    }

    public String getSleepText() {
        return this.sleepText;
    }

    public void setSleepFlag(int sleepFlag) {
        this.sleepFlag = sleepFlag;
    }

    public void setSleepText(String sleepText) {
        this.sleepText = sleepText;
    }

    @Override
    public String toString() {
        return "ScheduleItem{" + super.toString() + ", sleepFlag=" + this.sleepFlag + ", sleepText=" + this.sleepText + '}';
    }
}
