/*
 * Decodes a 20-byte counting-status notification into a fresh CountStatus and hands it straight to
 * a StatusCallback2; only the last callback is kept between calls.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.listener.StatusCallback2;
import app.device.data.CountStatus;
import app.types.CountType;
import app.util.ByteUtils;

public class ReadStatusParser extends BaseOperate {
    StatusCallback2 callback;

    @Override
    public void onNotifyDataWithCallback(byte[] datas, ResponseCallback callback) {
        this.callback = (StatusCallback2) callback;
        CountStatus status = parseStatus(datas);
        this.callback.onCountStatus(status);
    }

    /**
     * Short frames return a default CountStatus, and a byte 2 of 0 means disabled and skips every
     * other field; otherwise byte 1 picks the type, unknown values counting as a read.
     */
    public CountStatus parseStatus(byte[] datas) {
        CountStatus countStatus = new CountStatus();
        if (datas.length < 20) return countStatus;
        if (datas[2] == 0) {
            countStatus.setEnabled(false);
        } else {
            countStatus.setEnabled(true);
            CountType countType;
            if (datas[1] == 0x01) {
                countType = CountType.COUNT_SETTING;
            } else if (datas[1] == 0x02) {
                countType = CountType.COUNT_READ;
            } else if (datas[1] == 0x03) {
                countType = CountType.COUNT_ING;
            } else if (datas[1] == 0x04) {
                countType = CountType.COUNT_END;
            } else {
                countType = CountType.COUNT_READ;
            }
            countStatus.setType(countType);
            int[] ints = ByteUtils.toIntArray(datas);
            int battery = ints[3];
            countStatus.setBattery(battery);
            String[] str = ByteUtils.toHexStrings(datas);
            // Bytes 6, 5 and 4 are joined in that order and parsed as one hex number, so byte 4 is
            // least significant: strings "00", "27" and "10" give 0x002710, i.e. 10000.
            String type = str[6] + str[5] + str[4];
            String earType = str[10] + str[9] + str[8];
            int t = Integer.valueOf(type, 16);//转换为10进制
            int e = Integer.valueOf(earType, 16);//转换为10进制
            countStatus.setTotalCount(t);
            countStatus.setCount(e);

            countStatus.setCounting(datas[7] != 0);
            countStatus.setFinished(datas[11] == 1);
        }
        return countStatus;
    }
}
