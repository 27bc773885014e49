/*
 * Snapshot of sport activity: steps, distance, calories, a calc type and three triaxial readings,
 * plus a mode, status, speed and total speed for sport mode reports. The no-argument constructor
 * leaves every number at 0 for the setters to fill. The seven-argument constructor sets the sport
 * mode fields and leaves calcType and the triaxial values at 0.
 */
package app.device.data;

public class SportData {
    private int calcType;
    private double dis;
    private double kcal;
    private int step;
    private int triaxialX;
    private int triaxialY;
    private int triaxialZ;
    private int mode;
    private int status;
    private int speed;
    private long speedTotal;

    public SportData() {
    }

    /**
     * A sport-mode report: mode, status, step count, total and current speed, distance and calories.
     */
    public SportData(int mode, int status, long count, long speedTotal, int speed, long distance, int calor) {
        this.mode = mode;
        this.status = status;
        // The narrowing cast keeps only the low 32 bits, so a count above Integer.MAX_VALUE wraps;
        // for example, 2147483648 becomes -2147483648.
        this.step = (int) count;
        this.speedTotal = speedTotal;
        this.speed = speed;
        // The long distance and int calories widen to double. Values up to 2^53 convert exactly.
        this.dis = distance;
        this.kcal = calor;
    }

    public double getDis() {
        return this.dis;
    }

    public void setDis(double dis) {
        this.dis = dis;
    }

    public void setCalcType(int calcType) {
        this.calcType = calcType;
    }

    public double getKcal() {
        return this.kcal;
    }

    public void setKcal(double kcal) {
        this.kcal = kcal;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getStep() {
        return this.step;
    }

    public void setTriaxialX(int triaxialX) {
        this.triaxialX = triaxialX;
    }

    public void setTriaxialY(int triaxialY) {
        this.triaxialY = triaxialY;
    }

    public void setTriaxialZ(int triaxialZ) {
        this.triaxialZ = triaxialZ;
    }

    public String toString() {
        return "SportData{step=" + this.step + ", dis=" + this.dis + ", kcal=" + this.kcal + ", calcType=" + this.calcType + ", triaxialX=" + this.triaxialX + ", triaxialY=" + this.triaxialY + ", triaxialZ=" + this.triaxialZ
                + ", mode=" + this.mode + ", status=" + this.status + ", speed=" + this.speed + ", speedTotal=" + this.speedTotal + '}';
    }
}
