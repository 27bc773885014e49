package app.settings;

/**
 * One alarm of the multi-alarm list. The repeat days are kept as seven bits, highest first
 * ("0000101"); a repeat of 0 is a one-time alarm on date ("yyyy-MM-dd", "0000-00-00" when unset).
 */
public class Alarm2Setting {
    public boolean open;
    private int hour;
    private int minute;
    private String repeat;
    private int mode;
    private String date;
    private String mac;
    private int index;
    private String key;

    public Alarm2Setting(int hour, int minute, String repeat, int mode, String date, boolean open) {
        this.hour = hour;
        this.minute = minute;
        this.repeat = repeat;
        this.mode = mode;
        this.date = date;
        this.open = open;
    }

    public int getHour() {
        return this.hour;
    }

    public int getMinute() {
        return this.minute;
    }

    /**
     * The repeat bits as a number: "0000101" gives 5.
     */
    public int getRepeat() {
        return Integer.parseInt(this.repeat, 2);
    }

    /**
     * The repeat bits as written ("0000101").
     */
    public String getCycle() {
        return this.repeat;
    }

    public int getMode() {
        return this.mode;
    }

    public String getDate() {
        return this.date;
    }

    public boolean isOpen() {
        return this.open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getMac() {
        return this.mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String toString() {
        return "Alarm2Setting{index=" + this.index + ", " + this.hour + ":" + this.minute + ", repeat=" + this.repeat
                + ", mode=" + this.mode + ", date=" + this.date + ", open=" + this.open + ", mac=" + this.mac + '}';
    }
}
