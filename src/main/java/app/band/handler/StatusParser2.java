/*
 * Decodes a function-status reply into BpFunctionData and passes it to the FunctionListener. A
 * reply of at least 20 bytes whose bytes 2 to 5 match the fixed header yields support when byte 6
 * is non-zero and open when byte 6 equals 1. Any other input yields a default object.
 */
package app.band.handler;

import app.callback.ResponseCallback;
import app.device.data.BpFunctionData;
import app.listener.FunctionListener;
import ble.device.ops.BaseOperate;

public class StatusParser2 extends BaseOperate {
    byte headerByte2 = 0x55;
    byte headerByte3 = 0x01;
    byte headerByte4 = 0x73;
    byte headerByte5 = 0x40;
    FunctionListener listener;

    /**
     * 判断第 2 到第 5 个字节是否为约定的标志
     */
    private boolean hasValidHeader(byte[] value) {
        if (value[2] == headerByte2 && value[3] == headerByte3 && value[4] == headerByte4 && value[5] == headerByte5) {
            return true;
        }
        return false;
    }

    /**
     * 处理数据的方法
     */
    private BpFunctionData parseFlags(byte[] value) {

        BpFunctionData data = new BpFunctionData();
        // The null and length checks run before hasValidHeader, which indexes bytes 2 to 5
        // unchecked.
        if (value == null || value.length < 20 || !hasValidHeader(value)) {
            return data;
        }
        // Example: byte 6 equal to 0x02 gives support true and open false.
        boolean support = !(value[6] == 0x00);
        boolean open = support && (value[6] == 0x01);
        data.setSupport(support);
        data.setOpen(open);
        return data;

    }

    /**
     * 对外的回调
     */
    @Override
    public void onNotifyDataWithCallback(byte[] value, ResponseCallback callback) {
        super.onNotifyDataWithCallback(value, callback);
        this.listener = (FunctionListener) callback;
        BpFunctionData data = parseFlags(value);
        listener.onFunctionData(data);
    }
}
