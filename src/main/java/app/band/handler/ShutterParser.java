/*
 * Writes the camera-mode enter and exit commands and turns the device's reply into a
 * TakePhotoResult for the ShutterListener. onNotifyDataWithCallback stores the listener and then
 * runs onNotifyData, which reports through that stored listener.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import ble.device.ops.command.CommandCodes;
import app.callback.ResponseCallback;
import app.listener.ShutterListener;
import app.types.TakePhotoResult;
import com.inuker.bluetooth.library.a_2;

public class ShutterParser extends BaseOperate {
    private ShutterListener listener;

    /**
     * Byte 2 picks the action (1 open, 0 close, 2 support query). Byte 1 equal to 1 means success
     * or supported, and 0 means failure or unsupported. For example, {x,1,2} gives TAKEPHOTO_CAN.
     * Other pairs, or frames under 3 bytes, give UNKONW.
     */
    private TakePhotoResult parseResultCode(byte[] data) {
        if (data.length < 3) {
            return TakePhotoResult.UNKONW;
        }

        TakePhotoResult code = TakePhotoResult.UNKONW;

        int op = data[1];
        int result = data[2];

        if (result == 1 && op == 0) {   //进入拍照模式失败
            code = TakePhotoResult.OPEN_FALI;
        } else if (result == 1 && op == 1) {  //进入拍照模式成功
            code = TakePhotoResult.OPEN_SUCCESS;

        } else if (result == 2 && op == 0) {  //不支持拍照模式
            code = TakePhotoResult.TAKEPHOTO_CAN_NOT;

        } else if (result == 2 && op == 1) {  //支持拍照模式
            code = TakePhotoResult.TAKEPHOTO_CAN;

        } else if (result == 0 && op == 0) {  //退出拍照模式失败
            code = TakePhotoResult.CLOSE_FAIL;

        } else if (result == 0 && op == 1) {  //退出拍照模式成功
            code = TakePhotoResult.CLOSE_SUCCESS;

        }
        return code;
    }

    @Override
    public void onNotifyData(byte[] data) {
        super.onNotifyData(data);
        TakePhotoResult code = parseResultCode(data);
        // listener is set only by onNotifyDataWithCallback, so this path needs that call to have
        // run first.
        listener.onTakePhotoResult(code);

    }


    @Override
    public void onNotifyDataWithCallback(byte[] data, ResponseCallback callback) {
        listener = (ShutterListener) callback;
        onNotifyData(data);
    }

    @Override
    public void onTakePhotoEnter(a_2 client, String address, com.inuker.bluetooth.library.j.j.h_2 response) {
        super.onTakePhotoEnter(client, address, response);
        // Each command sends a fixed frame from CommandCodes after the base class hook has run.
        byte[] dataRead = CommandCodes.TAKE_PHOTO_ENTER;
        super.write(dataRead, client, address, response);
    }

    @Override
    public void onTakePhotoExit(a_2 client, String address, com.inuker.bluetooth.library.j.j.h_2 response) {
        super.onTakePhotoExit(client, address, response);

        byte[] dataRead = CommandCodes.TAKE_PHOTO_EXIT;
        super.write(dataRead, client, address, response);
    }

}
