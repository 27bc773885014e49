/*
 * Maps the day offsets 0, 1 and 2 to today, yesterday and the day before yesterday.
 */
package app.model;

public enum DayIndex {
    TODAY(0),
    YESTERDAY(1),
    BEFORE_YESTERDAY(2);
    
    int value;

    private DayIndex(final int value) {
        this.value = value;
    }

    /**
     * Any value other than 1 or 2, including negatives, falls back to TODAY; for example, 5 gives
     * TODAY.
     */
    public static DayIndex fromValue(int value) {
        if (value != 0) {
            if (value != 1) {
                if (value != 2) {
                    return TODAY;
                }
                return BEFORE_YESTERDAY;
            }
            return YESTERDAY;
        }
        return TODAY;    }

    public int getValue() {
        return this.value;
    }
}
