/*
 * Holds one cycle setting built by one of three constructors, one for each shape of setting. Each
 * constructor fills only its own fields and there are no setters, so any field a constructor skips
 * reads back from its getter as 0 or null.
 */
package app.request;

import app.device.data.TimeData;
import app.types.CycleStage;
import app.types.Gender;

/**
 * The women's-cycle setting: the stage, period and cycle length, the last period, the due date in
 * pregnancy, and the baby's sex and birth date for the mother stage.
 */
public class PeriodQuery {
    private CycleStage stage;
    private int periodLength;
    private int cycleLength;
    private TimeData lastPeriodDate;
    private TimeData preDate;
    private Gender gender;
    private TimeData babyDate;

    /**
     * Cycle form: preDate, gender and babyDate stay null.
     */
    public PeriodQuery(CycleStage stage, int periodLength, int cycleLength, TimeData lastPeriodDate) {
        this.stage = stage;
        this.periodLength = periodLength;
        this.cycleLength = cycleLength;
        this.lastPeriodDate = lastPeriodDate;
    }

    /**
     * Pregnancy form, where preDate is the due date. periodLength and cycleLength stay 0 and
     * gender and babyDate stay null, so a 0 length here means unset rather than measured.
     */
    public PeriodQuery(CycleStage stage, TimeData lastPeriodDate, TimeData preDate) {
        this.stage = stage;
        this.lastPeriodDate = lastPeriodDate;
        this.preDate = preDate;
    }

    /**
     * Mother form: the cycle fields plus the baby's sex and birth date, while preDate stays null.
     */
    public PeriodQuery(CycleStage stage, int periodLength, int cycleLength, TimeData lastPeriodDate,
            Gender gender, TimeData babyDate) {
        this.stage = stage;
        this.periodLength = periodLength;
        this.cycleLength = cycleLength;
        this.lastPeriodDate = lastPeriodDate;
        this.gender = gender;
        this.babyDate = babyDate;
    }

    public CycleStage getStage() {
        return this.stage;
    }

    public int getPeriodLength() {
        return this.periodLength;
    }

    public int getCycleLength() {
        return this.cycleLength;
    }

    public TimeData getLastPeriodDate() {
        return this.lastPeriodDate;
    }

    public TimeData getPreDate() {
        return this.preDate;
    }

    public Gender getGender() {
        return this.gender;
    }

    public TimeData getBabyDate() {
        return this.babyDate;
    }

    @Override
    public String toString() {
        // Prints every field, including unset ones as 0 or null, which shows which constructor
        // built the object.
        return "PeriodQuery{stage=" + this.stage
                + ", periodLength=" + this.periodLength
                + ", cycleLength=" + this.cycleLength
                + ", lastPeriodDate=" + this.lastPeriodDate
                + ", preDate=" + this.preDate
                + ", gender=" + this.gender
                + ", babyDate=" + this.babyDate + '}';
    }
}
