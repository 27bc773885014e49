/*
 * Holds a parameter reply: status code, operation type, a value and an extra value. It is filled
 * only through setters and read only through toString, so all four start at 0.
 */
package app.device.data;

/**
 * A parameter reply: status code, operation and two values.
 */
public class StatusData {
    private int statusCode;
    private int operateType;
    /**
     * value and extraValue are independent ints; nothing here ties their meaning to operateType.
     */
    private int value;
    private int extraValue;

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setExtraValue(int extraValue) {
        this.extraValue = extraValue;
    }

    @Override
    public String toString() {
        return "StatusData{statusCode=" + this.statusCode
                + ", operateType=" + this.operateType
                + ", value=" + this.value
                + ", extraValue=" + this.extraValue + '}';
    }
}
