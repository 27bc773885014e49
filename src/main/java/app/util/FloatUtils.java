package app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FloatUtils {
    /** The number in the text, rounded half-up to the given decimals: ("36.65", 1) gives 36.7. */
    public static float round(String number, int decimals) {
        return new BigDecimal(number).setScale(decimals, RoundingMode.HALF_UP).floatValue();
    }
}
