/*
 * Sends the wear-check on/off command and turns the device's switch reply into a StateData for the
 * StateListener given as the callback. Every notification produces exactly one onStateChange call,
 * with UNKONW for frames under 20 bytes.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import ble.device.ops.command.CommandCodes;
import app.callback.ResponseCallback;
import app.listener.StateListener;
import app.device.data.StateData;
import ble.device.ops.model.setting.ConnectStatus;
import app.types.OpenCloseReadResult;
import com.inuker.bluetooth.library.a_2;

public class SwitchStateParser extends BaseOperate {

    private OpenCloseReadResult parseSwitchState(byte[] data) {
        //备注：开关,打开结果0x00是失败
        if (data.length < 20) {
            return OpenCloseReadResult.UNKONW;

        }
        OpenCloseReadResult code = OpenCloseReadResult.UNKONW;

        // Byte 2 is the operation (1 open, 0 close, anything else a read), and byte 1 equal to 1
        // means success. For example, {x,1,0,...} gives CLOSE_SUCCESS and {x,0,5,...} gives
        // READ_FAIL.
        int state = data[1];
        int operate = data[2];
        int info = data[3];

        if (operate == 1) {    //打开
            if (state == 1) {
                code = OpenCloseReadResult.OPEN_SUCCESS;
            } else {
                code = OpenCloseReadResult.OPEN_FAIL;
            }
        } else if (operate == 0) {   //关闭
            if (state == 1) {
                code = OpenCloseReadResult.CLOSE_SUCCESS;
            } else {
                code = OpenCloseReadResult.CLOSE_FAIL;
            }
        } else {  //读取状态
            if (state == 1) {
                code = OpenCloseReadResult.READ_SUCCESS;
            } else {
                code = OpenCloseReadResult.READ_FAIL;
            }
        }
        return code;
    }


    @Override
    public void onSetCheckWear(a_2 client, String address, com.inuker.bluetooth.library.j.j.h_2 response, ConnectStatus open) {
        // The command frame is chosen from ConnectStatus.isOpen before the base hook runs, then
        // written.
        byte[] dataWrite = open.isOpen() ? CommandCodes.HEAD_GSENSOR_OPEN : CommandCodes.HEAD_GSENSOR_CLOSE;
        super.onSetCheckWear(client, address, response, open);
        super.write(dataWrite, client, address, response);
    }

    @Override
    public void onNotifyDataWithCallback(byte[] data, ResponseCallback callback) {
        //具体解析请看：解析函数：parseSwitchState
        super.onNotifyData(data);
        // Only the base class's plain onNotifyData hook runs before this cast, and the callback
        // must be a StateListener.
        StateListener stateListener = (StateListener) callback;
        StateData gData = new StateData();
        gData.setResult(parseSwitchState(data));

        stateListener.onStateChange(gData);
    }
}
