/*
 * Holds one ECG record: a sample array plus heart, breath, hrv, qt, position and lead values, set
 * one by one through setters or direct field access. The fields are package-private, so any class
 * in app.device.data can read or write them directly.
 */
package app.device.data;

/**
 * 单条ECG数据
 */
public class EcgSingle {

    /**
     * position and lead have no accessors, so they can only be set from within this package. They
     * appear only in toString.
     */
    int position;
    int[] samples;
    int heart;
    int breath;
    int hrv;
    int qt;
    int lead;


    public int getBreath() {
        return breath;
    }

    public void setBreath(int breath) {
        this.breath = breath;
    }

    /**
     * Keeps the array reference as passed, so later changes the caller makes to that array show
     * through getSamples.
     */
    public void setSamples(int[] samples) {
        this.samples = samples;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public int getHrv() {
        return hrv;
    }

    public void setHrv(int hrv) {
        this.hrv = hrv;
    }

    public void setQt(int qt) {
        this.qt = qt;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes this record.
     */
    public int[] getSamples() {
        return samples;
    }

    public int getQt() {
        return qt;
    }

    @Override
    public String toString() {
        // Leaves out samples, so log lines stay short no matter how long the array is.
        return "EcgSingle{" +
            "position=" + position +
            ", heart=" + heart +

            ", breath=" + breath +

            ", hrv=" + hrv +
            ", qt=" + qt +
            ", lead=" + lead +
            '}';
    }
}
