/*
 * Holds one heart-rate reading as a plain row with no DAO session and no reference back to its
 * HeartData. The only link to the summary is the detailTimestamp string, which HeartData passes to
 * its detail query.
 */
package com.melbeVo.app.bean;

public class HeartDetailData {
    /**
     * 主键id
     */
    private Long id;

    /**
     * Link key toward the owning HeartData; changing it does not update a parent list that is
     * already cached, which keeps its old rows until resetHeartDetails.
     */
    private String detailTimestamp;

    /**
     * 心率数据的时间戳
     */
    private long timestamp;

    /**
     * 心率
     */
    private int heart;

    /**
     * Fills all four columns as given; nothing here checks heart or timestamp for range.
     */
    public HeartDetailData(Long id, String detailTimestamp, long timestamp,
            int heart) {
        this.id = id;
        this.detailTimestamp = detailTimestamp;
        this.timestamp = timestamp;
        this.heart = heart;
    }

    public HeartDetailData() {
    }

    public String getDetailTimestamp() {
        return detailTimestamp;
    }

    public int getHeart() {
        return heart;
    }

    public Long getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setDetailTimestamp(String detailTimestamp) {
        this.detailTimestamp = detailTimestamp;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "HeartDetailData{" +
                "id=" + id +
                ", detailTimestamp='" + detailTimestamp + '\'' +
                ", timestamp=" + timestamp +
                ", heart=" + heart +
                '}';
    }
}
