/*
 * Holds one blood-oxygen reading as a plain row with no DAO session and no reference back to its
 * OxygenData. It belongs to a summary only through the oxygenDetailTimestamp string that
 * OxygenData passes to its detail query.
 */
package com.melbeVo.app.bean;

public class OxygenDetailData {

    /**
     * 主键id
     */
    private Long id;

    /**
     * 对应OxygenData中的oxygenDetailTimestamp
     */
    private String oxygenDetailTimestamp;

    /**
     * 血氧对应的时间戳。
     */
    private long timestamp;

    /**
     * 当前时间段氧含量
     */
    private int oxygen;

    /**
     * Fills all four columns as given; nothing checks oxygen or timestamp for range.
     */
    public OxygenDetailData(Long id, String oxygenDetailTimestamp,
            long timestamp, int oxygen) {
        this.id = id;
        this.oxygenDetailTimestamp = oxygenDetailTimestamp;
        this.timestamp = timestamp;
        this.oxygen = oxygen;
    }

    /**
     * Leaves id and the link key null and both numbers at 0.
     */
    public OxygenDetailData() {
    }

    public Long getId() {
        return id;
    }

    public int getOxygen() {
        return oxygen;
    }

    public String getOxygenDetailTimestamp() {
        return oxygenDetailTimestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Stored as passed, with no range check.
     */
    public void setOxygen(int oxygen) {
        this.oxygen = oxygen;
    }

    /**
     * Changing the key on a row does not affect an OxygenData whose list is already cached; that
     * parent keeps the old list until resetOxygenDetailDataList.
     */
    public void setOxygenDetailTimestamp(String oxygenDetailTimestamp) {
        this.oxygenDetailTimestamp = oxygenDetailTimestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "OxygenDetailData{" +
                "id=" + id +
                ", oxygenDetailTimestamp='" + oxygenDetailTimestamp + '\'' +
                ", timestamp=" + timestamp +
                ", oxygen=" + oxygen +
                '}';
    }
}
