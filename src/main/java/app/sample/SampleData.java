package app.sample;

/**
 * The six sample values of a screen-brightness reply (bytes 3 to 8), with bpm and status when the
 * reply carries them.
 */
public class SampleData {
    private int freq;
    private int cell;
    private int fa;
    private int fo;
    private int rs;
    private int la;
    private int bpm;
    private int status;

    public SampleData(int freq, int cell, int fa, int fo, int rs, int la) {
        this.freq = freq;
        this.cell = cell;
        this.fa = fa;
        this.fo = fo;
        this.rs = rs;
        this.la = la;
    }

    public void setBpm(int bpm) {
        this.bpm = bpm;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String toString() {
        return "SampleData{freq=" + this.freq + ", cell=" + this.cell + ", fa=" + this.fa + ", fo=" + this.fo + ", rs="
                + this.rs + ", la=" + this.la + ", bpm=" + this.bpm + ", status=" + this.status + '}';
    }
}
