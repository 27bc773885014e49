/*
 * Fixed record of a data receive address, a sendable data length, a file length, a crc and a
 * package index. All are set in the constructor and read only through toString.
 */
package app.device.data;

public class UiDataCustom {
    private int crc;
    private int dataCanSendLength;
    private int dataReceiveAddress;
    private long fileLength;
    private int packageIndex;

    public UiDataCustom(int dataReceiveAddress, int dataCanSendLength, int fileLength, int crc, int packageIndex, long j) {
        this.dataReceiveAddress = dataReceiveAddress;
        this.dataCanSendLength = dataCanSendLength;
        // The int file length widens to the long field without change.
        this.fileLength = fileLength;
        this.crc = crc;
        this.packageIndex = packageIndex;
    }

    public String toString() {
        return "UIDataCustom{dataReceiveAddress=" + this.dataReceiveAddress + ", dataCanSendLength=" + this.dataCanSendLength + ", fileLength=" + this.fileLength + ", crc=" + this.crc + ", packageIndex=" + this.packageIndex + '}';
    }
}
