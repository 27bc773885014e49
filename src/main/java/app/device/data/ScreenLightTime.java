/*
 * Holds screen-on duration settings: a read status plus current, recommended, maximum and minimum
 * durations, all fixed at construction and exposed by getters.
 */
package app.device.data;

import app.types.SettingReadStatus;

/**
 * 亮屏时长
 */
public class ScreenLightTime {
    private SettingReadStatus status;
    private int currentDuration;
    private int recommendDuration;
    private int maxDuration;
    private int minDuration;

    /**
     * The four durations are stored exactly as given. Any order among minDuration,
     * recommendDuration, currentDuration and maxDuration is up to whoever builds the object.
     */
    public ScreenLightTime(SettingReadStatus status, int currentDuration, int recommendDuration, int maxDuration, int minDuration) {
        this.status = status;
        this.currentDuration = currentDuration;
        this.recommendDuration = recommendDuration;
        this.maxDuration = maxDuration;
        this.minDuration = minDuration;
    }

    public int getCurrentDuration() {
        return currentDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public int getRecommendDuration() {
        return recommendDuration;
    }

    public SettingReadStatus getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Prints the four durations but not status, so read failures show only through getStatus.
        return "ScreenLightTimeData{" +
            "currentDuration=" + currentDuration +
            ", recommendDuration=" + recommendDuration +
            ", maxDuration=" + maxDuration +
            ", minDuration=" + minDuration +
            '}';
    }
}
