/*
 * Two unit flags, C and F; the constructor discards its value.
 */
package app.types;

public enum UnitFlag {

    C(0),
    F(1);

    UnitFlag(int value) {

    }

    /**
     * Only 1 gives F, while 0 and every other value return C, never null.
     */
    public static UnitFlag fromValue(int value) {
        switch (value) {
            case 0:
                return C;
            case 1:
                return F;
            default:
                return C;
        }
    }

}
