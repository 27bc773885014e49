/*
 * Holds one night mode constant, SPO2H_NIGHT_AUTO_DETECT, and nothing else.
 */
package app.types;

public enum Spo2hNightMode {
    SPO2H_NIGHT_AUTO_DETECT,
}
