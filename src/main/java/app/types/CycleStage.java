package app.types;

/**
 * Codes 0x00 to 0x04 equal ordinal() in declaration order.
 */
public enum CycleStage {
    NONE(0x00), //没有
    MENES(0x01),//月经期
    PREREADY(0x02),//准备期
    PREING(0x03), //备孕期
    MAMAMI(0x04);//妊娠期

    CycleStage(int value) {

    }
}
