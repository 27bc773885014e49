/*
 * Interprets status notifications for a StatusListener. Frames starting with 0xD5 are parsed into
 * SportModelStateData and passed to onState, and frames starting with 0xD3 followed by 0x02
 * trigger onFinish. The listener arrives through onNotifyDataWithCallback, which sets the field
 * before dispatching.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.listener.StatusListener;
import app.device.data.SportModelStateData;
import app.types.DeviceStatus;
import app.types.OpenCloseReadResult;
import app.util.ByteUtils;

/**
 * 开始/结束
 * 同步结束
 */
public class StatusCommand extends BaseOperate {
    private StatusListener statusListener;

    /**
     * Frames shorter than 20 bytes return an empty SportModelStateData with nothing set. Otherwise
     * bytes 1 and 2 give the operation result, byte 3 the device state, and byte 4 is passed to
     * ignore.
     */
    private SportModelStateData parseStatus(byte[] data) {
        SportModelStateData sportModelStateData=new SportModelStateData();
        int[] ds = ByteUtils.toIntArray(data);
        if(data.length<20){
            return sportModelStateData;
        }
        byte opcode = data[1];
        byte opresult = data[2];
        byte devicestate = data[3];
        OpenCloseReadResult openCloseReadResult = toOperateResult(opcode, opresult);
        DeviceStatus deviceStatus = toDeviceState(devicestate);

        sportModelStateData.setOprateStatus(openCloseReadResult);
        sportModelStateData.setDeviceStatus(deviceStatus);
        sportModelStateData.ignore(ds[4]);
        return sportModelStateData;
    }

    /**
     * Opcodes 1, 0 and 2 stand for open, close and read, with result 1 meaning success and 0
     * failure. Opcode 2 with result 0 gives READ_FAIL, and any other pair gives UNKONW.
     */
    private OpenCloseReadResult toOperateResult(byte opcode, byte opresult) {

        if (opcode == 1 && opresult == 1) {
            return OpenCloseReadResult.OPEN_SUCCESS;
        } else if (opcode == 1 && opresult == 0) {
            return OpenCloseReadResult.OPEN_FAIL;
        } else if (opcode == 0 && opresult == 1) {
            return OpenCloseReadResult.CLOSE_SUCCESS;
        } else if (opcode == 0 && opresult == 0) {
            return OpenCloseReadResult.CLOSE_FAIL;
        } else if (opcode == 2 && opresult == 1) {
            return OpenCloseReadResult.READ_SUCCESS;
        } else if (opcode == 2 && opresult == 0) {
            return OpenCloseReadResult.READ_FAIL;
        } else {
            return OpenCloseReadResult.UNKONW;
        }
    }

    private DeviceStatus toDeviceState(byte val) {
        DeviceStatus result = DeviceStatus.UNKNOW;
        if (val == 0) {
            result = DeviceStatus.DEVICE_FREE;
        } else if (val == 1) {
            result = DeviceStatus.DEVICE_HAD_START_BEFORE;
        } else if (val == 2) {
            result = DeviceStatus.DEVICE_BUSY;
        }
        return result;

    }

    @Override
    public void onNotifyData(byte[] value) {
        super.onNotifyData(value);
        // value must be non-null, and a 0xD3 frame must hold at least two bytes, since bytes are
        // indexed without a length check. Frames with any other first byte are ignored.
        if(value[0]==(byte)0xD5){//开始/结束
            SportModelStateData stateData = parseStatus(value);
            statusListener.onState(stateData);
        }else if(value[0]==(byte)0xD3 && value[1]==(byte)0x02){//完成全部同步
            statusListener.onFinish();
        }
    }

    @Override
    public void onNotifyDataWithCallback(byte[] value, ResponseCallback listener) {
        statusListener = (StatusListener) listener;
        onNotifyData(value);
    }
}
