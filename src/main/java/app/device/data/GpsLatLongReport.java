/*
 * Holds one GPS report (an open flag, longitude, latitude and an int altitude) as a final class
 * that cannot change after construction. It has value-based equals and hashCode, and no getters.
 */
package app.device.data;

/**
 * 经纬度
 */
public final class GpsLatLongReport {

    private boolean isOpen;
    private double lon;
    private double lat;
    private int altitude;

    public GpsLatLongReport(boolean isOpen, double lon, double lat, int altitude) {
        this.isOpen = isOpen;
        this.lon = lon;
        this.lat = lat;
        this.altitude = altitude;
    }

    /**
     * Compares doubles with Double.compare rather than ==, so two NaN coordinates count as equal
     * and 0.0 does not equal -0.0.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof GpsLatLongReport))
            return false;
        GpsLatLongReport ano = (GpsLatLongReport) obj;
        return isOpen == ano.isOpen
            && Double.compare(lon, ano.lon) == 0
            && Double.compare(lat, ano.lat) == 0
            && altitude == ano.altitude;
    }

    /**
     * Mixes all four fields with the usual multiply-by-31 scheme. Doubles are folded from their
     * 64-bit patterns, which keeps this in step with equals. Example: isOpen true, lon 0.0, lat
     * 0.0, altitude 5 gives 1, then 31, then 961, then 31*961+5 = 29796.
     */
    @Override
    public int hashCode() {
        int result = isOpen ? 1 : 0;
        long temp = Double.doubleToLongBits(lon);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(lat);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + altitude;
        return result;
    }

    @Override
    public String toString() {
        // The label printed is ReportGpsLatLongData, not the class name.
        return "ReportGpsLatLongData(isOpen=" + isOpen + ", lon=" + lon + ", lat=" + lat + ", altitude=" + altitude + ')';
    }
}
