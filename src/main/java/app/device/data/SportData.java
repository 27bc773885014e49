package app.device.data;

/**
 * Mutable holder with no validation. calcType and the three triaxial axes have setters but no
 * getters, so they are seen only in toString.
 */
public class SportData {
    private int calcType;
    private double dis;
    private double kcal;
    private int step;
    private int triaxialX;
    private int triaxialY;
    private int triaxialZ;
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
        return "SportData{step=" + this.step + ", dis=" + this.dis + ", kcal=" + this.kcal + ", calcType=" + this.calcType + ", triaxialX=" + this.triaxialX + ", triaxialY=" + this.triaxialY + ", triaxialZ=" + this.triaxialZ + '}';
    }
}
