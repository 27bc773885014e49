package app.util;

/**
 * Device numbers that FeatureSupport decides a feature for locally, when the server's
 * authorisation is not cached. None are known to this build: null is an empty list.
 */
public class FeatureFlag {
    public static int[] spo2hDevices;
    public static int[] hrvDevices;
    public static int[] basicDevices;
    public static int[] ecgDiseaseDevices;
    public static int[] femaleDevices;
}
