/*
 * Fixed record of a low power mode reply: a read state, an operation type, an open state and five
 * further ints, all set once in the constructor. Only the five values have getters. The three
 * state codes appear only in toString, as labels.
 */
package app.device.data;

public class LowPowerData {
    private int openState;
    private int oprateType;
    private int readState;
    private int valueFive;
    private int valueFour;
    private int valueOne;
    private int valueThree;
    private int valueTwo;

    public LowPowerData(int readState, int oprateType, int openState, int valueOne, int valueTwo, int valueThree, int valueFour, int valueFive) {
        this.readState = readState;
        this.oprateType = oprateType;
        this.openState = openState;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
        this.valueFive = valueFive;
    }

    public int getValueThree() {
        return this.valueThree;
    }

    public int getValueOne() {
        return this.valueOne;
    }

    public int getValueFour() {
        return this.valueFour;
    }

    public int getValueFive() {
        return this.valueFive;
    }

    public int getValueTwo() {
        return this.valueTwo;
    }

    public String toString() {
        String operateLabel;
        String resultLabel;
        StringBuilder builder = new StringBuilder().append("LowPowerData{oprateType=");
        // An operation type of 1 gives 设置 (set); any other value, including 0, gives 读取 (read).
        if (this.oprateType != 1) {
            operateLabel = "读取";
        } else {
            operateLabel = "设置";
        }
        builder.append(operateLabel).append(",readState=");
        // Only a read state of 1 prints 成功 (success); any other value prints 失败 (failure).
        if (this.readState == 1) {
            resultLabel = "成功";
        } else {
            resultLabel = "失败";
        }
        builder.append(resultLabel).append(",openState=");
        // The label starts as 开 (on) and switches to 关 (off) unless openState is 1; for example,
        // openState 2 prints off.
        String openLabel = "开";
        if (this.openState != 1) {
            openLabel = "关";
        }
        return builder.append(openLabel).append('}').toString();
    }
}
