/*
 * Reads a mode byte from device notifications and reports it to a ModeListener2 inside a
 * BatteryData; it also writes the battery-read and setup commands. The listener set in
 * onNotifyDataWithCallback must exist before onNotifyData runs.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.listener.ModeListener2;
import ble.device.ops.command.CommandCodes;
import app.device.data.BatteryData;
import com.inuker.bluetooth.library.a_2;
import com.inuker.bluetooth.library.j.j.h_2;

public class ModeHandler extends BaseOperate {

    private ModeListener2 modeListener;

    /**
     * Codes 0 to 4 pass through unchanged; any other byte, negative ones included, becomes 0.
     */
    private int toMode(byte mode){
        if(mode == 0){
            return 0;
        }else if(mode == 1){
            return 1;
        }else if(mode == 2){
            return 2;
        }else if(mode == 3){
            return 3;
        }else if(mode == 4){
            return 4;
        }
        return 0;
    }

    private BatteryData parseMode(byte[] raw) {
        BatteryData data = new BatteryData();
        if(raw.length < 5){
            return data;
        }

        byte type = raw[1];
        byte direction = raw[2];
        byte input = raw[3];
        int mode = toMode(raw[4]);

        // The mode value, not a charge reading, goes into the battery level field; packets under 5
        // bytes report a fresh BatteryData.
        data.setBatteryLevel(mode);
        return data;
    }

    @Override
    public void onNotifyData(byte[] datas) {
        super.onNotifyData(datas);
        BatteryData data = parseMode(datas);
        modeListener.onBatteryData(data);
    }

    @Override
    public void onNotifyDataWithCallback(byte[] datas, ResponseCallback callback) {
        modeListener = (ModeListener2) callback;
        onNotifyData(datas);
    }

    @Override
    public void onBatteryRead(a_2 client, String address, h_2 cb){
        super.onBatteryRead(client, address, cb);
        // Sends the battery-read command after the parent's handling has run.
        super.write(CommandCodes.BATTERY_READ, client, address, cb);
    }

    @Override
    public void onStartFirmwareUpgrade(a_2 client, String address, h_2 cb) {
        super.write(CommandCodes.SETUP, client, address, cb);
    }
}
