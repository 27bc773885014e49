package ble.device.ops.model.setting;

/**
 * How to read the sleep data: from which index, in which order and how many at most.
 */
public class TransferConfig {
    private int index;
    private boolean reverse;
    private int maxCount;

    public TransferConfig(int index, boolean reverse, int maxCount) {
        this.index = index;
        this.reverse = reverse;
        this.maxCount = maxCount;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean isReverse() {
        return this.reverse;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    @Override
    public String toString() {
        return "TransferConfig{index=" + this.index
                + ", reverse=" + this.reverse
                + ", maxCount=" + this.maxCount + '}';
    }
}
