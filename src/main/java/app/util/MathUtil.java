package app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounding, and the distance and calories of a step count. A step is 0.415 of the wearer's
 * height; the weight, which the watch does not know, is estimated from the height (Broca: cm - 105).
 */
public class MathUtil {
    private static final double STRIDE_PER_HEIGHT = 0.415;
    /** kcal per kg and km: walking under the new step calculation, the older running figure otherwise. */
    private static final double KCAL_PER_KG_KM_NEW = 0.8214;
    private static final double KCAL_PER_KG_KM_OLD = 1.036;

    /** Half-up rounding to the given decimals. */
    public static double round(double value, int decimals) {
        return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    /** Kilometres walked, to three decimals. */
    public static double calcDistance(int steps, int heightCm) {
        return round(steps * heightCm * STRIDE_PER_HEIGHT / 100000.0, 3);
    }

    /** Kilocalories of the steps, to the given decimals. */
    public static double calcCalorie(int steps, int heightCm, int decimals, boolean newAlgorithm) {
        double weightKg = Math.max(heightCm - 105, 0);
        double perKgKm = newAlgorithm ? KCAL_PER_KG_KM_NEW : KCAL_PER_KG_KM_OLD;
        return round(calcDistance(steps, heightCm) * weightKg * perKgKm, decimals);
    }
}
