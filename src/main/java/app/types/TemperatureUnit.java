/*
 * Temperature units whose getValue returns 0 for NONE, 1 for CELSIUS and 2 for FAHRENHEIT.
 */
package app.types;

public enum TemperatureUnit {
    NONE(0),
    CELSIUS(1),
    FAHRENHEIT(2);

    private int value;

    private TemperatureUnit(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
