/*
 * Device availability: free, busy, already started earlier, or unknown.
 */
package app.types;

public enum DeviceStatus {
    DEVICE_FREE,
    DEVICE_BUSY,
    DEVICE_HAD_START_BEFORE,
    UNKNOW,
}
