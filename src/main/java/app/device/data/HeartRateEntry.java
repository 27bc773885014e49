/*
 * Holds one minute of blood-oxygen readings together with the heart, wave, breathing and
 * temperature values taken with it, plus the entry's place in a multi-packet download. Values come
 * in through the two constructors or the setters and go out through a few getters and toString.
 * Nothing is validated, so any int, negative ones included, is stored as given. Any field that the
 * chosen constructor leaves out and no setter fills keeps Java's default of 0 or null.
 */
package app.device.data;

/**
 * One minute of blood oxygen with the heart, wave, breathing and temperature values measured with
 * it, and its place in the download (package count and index).
 */
public class HeartRateEntry {
    /**
     * Kept as a plain string; no date format is parsed or checked here.
     */
    private String date;
    private TimeData time;
    private int spo2h;
    private int oxygen002;
    private int heartValue;
    private int wave001;
    private int wave002;
    private int wave003;
    private int wave004;
    private int wave005;
    private int oxygen001;
    private int resp;
    private int temperature;
    private int elasticity;
    /**
     * allPackage and packageIndex place this entry in the download; nothing here checks that
     * packageIndex stays below allPackage or that either is positive.
     */
    private int allPackage;
    private int packageIndex;
    /**
     * The fields from rate through con are filled only by setters, since neither constructor takes
     * them. An entry built by either constructor therefore reports 0 for each of them until it is
     * set.
     */
    private int rate;
    private int red;
    private int ir;
    private int bgi;
    private int type;
    private int pid;
    private int hps;
    private int level;
    private int touch;
    private int con;

    public HeartRateEntry() {
    }

    /**
     * Short form for entries that carry only blood oxygen and position. Heart, wave, breathing,
     * temperature and elasticity stay 0, so toString shows heartValue=0 rather than marking the
     * reading as absent.
     */
    public HeartRateEntry(String date, TimeData time, int spo2h, int allPackage, int packageIndex) {
        this.date = date;
        this.time = time;
        this.spo2h = spo2h;
        this.allPackage = allPackage;
        this.packageIndex = packageIndex;
    }

    /**
     * Full form, with parameters assigned one-to-one to fields in declaration order. Swapping two
     * neighbouring int arguments, such as wave002 and wave003, still compiles and silently mixes
     * the values.
     */
    public HeartRateEntry(String date, TimeData time, int spo2h, int oxygen002, int heartValue, int wave001,
            int wave002, int wave003, int wave004, int wave005, int oxygen001, int resp, int temperature,
            int elasticity, int allPackage, int packageIndex) {
        this.date = date;
        this.time = time;
        this.spo2h = spo2h;
        this.oxygen002 = oxygen002;
        this.heartValue = heartValue;
        this.wave001 = wave001;
        this.wave002 = wave002;
        this.wave003 = wave003;
        this.wave004 = wave004;
        this.wave005 = wave005;
        this.oxygen001 = oxygen001;
        this.resp = resp;
        this.temperature = temperature;
        this.elasticity = elasticity;
        this.allPackage = allPackage;
        this.packageIndex = packageIndex;
    }

    public String getDate() {
        return this.date;
    }

    public int getSpo2h() {
        return this.spo2h;
    }

    public int getHeartValue() {
        return this.heartValue;
    }

    public int getAllPackage() {
        return this.allPackage;
    }

    public int getPackageIndex() {
        return this.packageIndex;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(TimeData time) {
        this.time = time;
    }

    public void setSpo2h(int spo2h) {
        this.spo2h = spo2h;
    }

    public void setHeartValue(int heartValue) {
        this.heartValue = heartValue;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public void setIr(int ir) {
        this.ir = ir;
    }

    public void setBgi(int bgi) {
        this.bgi = bgi;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setHps(int hps) {
        this.hps = hps;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTouch(int touch) {
        this.touch = touch;
    }

    public void setCon(int con) {
        this.con = con;
    }

    /**
     * Returns the time field even though the getter is not named getTime, so code pairing it with
     * setTime must use this name.
     */
    public TimeData getTimeData() {
        return this.time;
    }

    @Override
    public String toString() {
        // Prints every field, including those with no getter here (the wave values,
        // oxygen001/oxygen002, resp, temperature, elasticity and rate through con); this string is
        // where those values show up.
        return "HeartRateEntry{date=" + this.date
                + ", time=" + this.time
                + ", spo2h=" + this.spo2h
                + ", oxygen002=" + this.oxygen002
                + ", heartValue=" + this.heartValue
                + ", wave001=" + this.wave001
                + ", wave002=" + this.wave002
                + ", wave003=" + this.wave003
                + ", wave004=" + this.wave004
                + ", wave005=" + this.wave005
                + ", oxygen001=" + this.oxygen001
                + ", resp=" + this.resp
                + ", temperature=" + this.temperature
                + ", elasticity=" + this.elasticity
                + ", allPackage=" + this.allPackage
                + ", packageIndex=" + this.packageIndex
                + ", rate=" + this.rate
                + ", red=" + this.red
                + ", ir=" + this.ir
                + ", bgi=" + this.bgi
                + ", type=" + this.type
                + ", pid=" + this.pid
                + ", hps=" + this.hps
                + ", level=" + this.level
                + ", touch=" + this.touch
                + ", con=" + this.con + '}';
    }
}
