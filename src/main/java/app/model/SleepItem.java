/*
 * Fixed sleep list entry with a position, a sleep count, a weekday and a content string, all set
 * once in the constructor. Only content and sleepCount have getters, and toString prints weekday
 * under the label whichday.
 */
package app.model;

public class SleepItem {
    private String content;
    private int position;
    private int sleepCount;
    private int weekday;

    public SleepItem(int position, int sleepCount, int weekday, String content) {
        this.position = position;
        this.sleepCount = sleepCount;
        this.weekday = weekday;
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public int getSleepCount() {
        return this.sleepCount;
    }

    public String toString() {
        return "SingleSleepItem{position=" + this.position + ", sleepCount=" + this.sleepCount + ", whichday=" + this.weekday + ", content='" + this.content + '\'' + '}';
    }
}
