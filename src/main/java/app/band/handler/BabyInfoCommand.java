/*
 * Builds a personal-info packet from a PersonInfoData model, writes it to the device, and turns
 * the device's reply into an OperateResult for a PersonInfoListener. syncPersonInfo encodes and
 * writes the packet. The reply comes back through onNotifyDataWithCallback, which must store the
 * listener before calling onNotifyData, because onNotifyData reports every outcome through that
 * field.
 */
package app.band.handler;

import app.callback.ResponseCallback;
import app.device.data.PersonInfoData;
import app.listener.PersonInfoListener;
import app.types.Gender;
import app.types.OperateResult;
import app.util.ByteUtils;
import ble.device.ops.BaseOperate;

import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;

/**
 * 通用个人中心用户中心的数据同步
 */
public class BabyInfoCommand extends BaseOperate {
    PersonInfoListener listener;



    /**
     * @return 女性为 0，其他为 1
     */
    private byte genderFlag(Gender genderType) {
        // Every gender other than WOMEN keeps the default 1. A null Gender throws
        // NullPointerException at the switch.
        byte code = 1;
        switch (genderType) {
            case WOMEN:
                code = 0;
                break;
        }
        return code;
    }

    /**
     * 将数据组装成可以发送的二进制数据
     */
    private byte[] buildBabyPacket(PersonInfoData model) {
        // The packet is 20 bytes. Only bytes 0 to 8 are filled, and bytes 9 to 19 stay zero.
        byte[] value = new byte[20];
        value[0] = -93;
        int height = model.getHeight();
        int weight = model.getWeight();
        int age = model.getAge();
        int days = model.getDays();
        int count = model.getCount();
        byte typeByte = genderFlag(model.getGender());
        // Only element 3 of each converted int is sent, so height, weight and age each take a
        // single byte.
        value[1] = ByteUtils.intToBytes(height)[3];
        value[2] = ByteUtils.intToBytes(weight)[3];
        value[3] = ByteUtils.intToBytes(age)[3];
        value[4] = typeByte;
        // days and count are cast to short, so values above 32767 wrap. Each is written as a
        // highByte then lowByte pair.
        value[5] = ByteUtils.highByte((short) days);
        value[6] = ByteUtils.lowByte((short) days);
        value[7] = ByteUtils.highByte((short) count);
        value[8] = ByteUtils.lowByte((short) count);
        return value;
    }


    /**
     * 写入数据的方法
     */
    @Override
    public void syncPersonInfo(a_2 client, String address, h_2 config, PersonInfoData model) {
        super.syncPersonInfo(client, address, config, model);
        byte[] value = buildBabyPacket(model);
        super.write(value, client, address, config);
    }

    @Override
    public void onNotifyData(byte[] value) {
        super.onNotifyData(value);
        OperateResult resultType;
        // A reply too short to hold the status byte is reported as UNKNOW without reading index 1.
        if (value.length < 2) {
            listener.onOperateResult(OperateResult.UNKNOW);
            return;
        }
        byte captionCode = value[1];
        // The status at index 1 maps as follows: 1 is success, 0 is failure, and any other value
        // is unknown.
        if (captionCode == 0x01) {
            resultType = OperateResult.OPRATE_SUCCESS;
            listener.onOperateResult(resultType);
        } else if (captionCode == 0) {
            resultType = OperateResult.OPRATE_FAIL;
            listener.onOperateResult(resultType);
        } else {
            resultType = OperateResult.UNKNOW;
            listener.onOperateResult(resultType);
        }
    }

    /**
     * 数据由底层传过来之后的解析
     */
    @Override
    public void onNotifyDataWithCallback(byte[] value, ResponseCallback callback) {
        // The cast throws ClassCastException when the callback is not a PersonInfoListener.
        this.listener = (PersonInfoListener) callback;
        onNotifyData(value);
    }
}
