/*
 * Decodes a blood-pressure setting reply into BpSettingData and passes it to a
 * DetectModelListener. onNotifyDataWithCallback stores the listener and then calls onNotifyData,
 * which depends on that listener already being set. parseDetectModel reads two pressures, the
 * detect model and, for packets of 20 bytes or more, the adjuster fields. It then derives one
 * AngioAdjusterResult from the operation byte at index 5 together with the outcome byte at index
 * 1.
 */
package app.band.handler;

import ble.device.ops.BaseOperate;
import app.callback.ResponseCallback;
import app.listener.DetectModelListener;
import app.device.data.BpSettingData;
import app.types.AngioAdjusterResult;
import app.types.DetectModelType;
import app.util.ByteUtils;

public class DetectModelHandler extends BaseOperate {

    DetectModelListener detectListener;

    /**
     * Byte 1 selects the private model; 0 and every other value fall back to public.
     */
    private DetectModelType toDetectModel(byte model){
        if(model == 0x00){
            return DetectModelType.DETECT_MODEL_PUBLIC;
        }else if(model == 0x01){
            return DetectModelType.DETECT_MODEL_PRIVATE;
        }
        return DetectModelType.DETECT_MODEL_PUBLIC;
    }

    @Override
    public void onNotifyData(byte[] datas) {
        // Runs BaseOperate's handling first, then parses and always calls the listener, even for a
        // packet too short to decode.
        super.onNotifyData(datas);
        BpSettingData data = parseDetectModel(datas);
        detectListener.onDetectModel(data);
    }

    @Override
    public void onNotifyDataWithCallback(byte[] datas, ResponseCallback callback) {
        detectListener = (DetectModelListener) callback;
        onNotifyData(datas);
    }

    /**
     * Returns a new object on each call, so it can also decode a reply without any listener; raw
     * must not be null because its length is read first.
     */
    public BpSettingData parseDetectModel(byte[] raw){
        AngioAdjusterResult result = AngioAdjusterResult.UNKONW;
        // The default carries an UNKONW status, the public model and zero pressures, which is
        // exactly what a packet shorter than 6 bytes returns.
        BpSettingData data = new BpSettingData(AngioAdjusterResult.UNKONW, DetectModelType.DETECT_MODEL_PUBLIC, 0 ,0);

        if(raw.length < 6){
            data.setStatus(result);
            return data;
        }

        // Pressures come from ByteUtils.toIntArray, while outcome, model and operation are compared as
        // signed bytes.
        int[] raws = ByteUtils.toIntArray(raw);
        int checkResult = raws[2];
        int sysPressure = raws[3];
        // These three are signed bytes, so a code above 0x7F is negative and can never match the
        // small positive codes tested below.
        byte type = raw[1];
        byte modeType = raw[4];
        byte check = raw[5];

        // Only long packets carry the adjuster fields: index 6 is the progress, and index 7 is a
        // flag that is true for any nonzero byte.
        if(raw.length >= 20){
            int angioAdjusterProgress = ByteUtils.toIntArray(raw)[6];
            boolean angioAdjusterResult = raw[7] == 0? false : true;
            data.setAngioAdjusterProgress(angioAdjusterProgress);
            data.setAngioAdjuster(angioAdjusterResult);
        }

        // Index 2 is stored as the high pressure and index 3 as the low pressure.
        data.setHighPressure(checkResult);
        data.setLowPressure(sysPressure);
        data.setModel(toDetectModel(modeType));

        // Both guards reject unknown codes: the operation must be 0 to 3 and the outcome one of 0,
        // 1, 6, 7, 8 or 9, otherwise the status stays UNKONW. For example, check 2 with type 1
        // gives READ_SUCCESS, and check 3 with type 0 gives CANCLE_ANGIO_ADJUSTER_FAIL.
        if(!(check != 1 && check != 0 && check != 3 && check != 2)){
            if(!(type != 1 && type != 0 && type != 6 && type != 7 && type != 8 && type != 9)){
                //check selects the operation, type carries its outcome
                if(check == 0){
                    // Outcomes 6 to 9 map the same way under all four operations; only outcomes 0
                    // and 1 depend on which operation was run.
                    switch (type){
                        case (byte)0x01:
                            result = AngioAdjusterResult.SETTING_NORMAL_SUCCESS;
                            break;
                        case (byte)0x00:
                            result = AngioAdjusterResult.SETTING_NORMAL_FAIL;
                            break;
                        case (byte)0x06:
                            result = AngioAdjusterResult.ANGIO_ADJUSTER_ING;
                            break;
                        case (byte)0x07:
                            result = AngioAdjusterResult.ANGIO_ADJUSTER_FAIL;
                            break;
                        case (byte)0x08:
                            result = AngioAdjusterResult.ANGIO_ADJUSTER_SUCCESS;
                            break;
                        case (byte)0x09:
                            result = AngioAdjusterResult.ANGIO_ADJUSTER_DEVICE_BUSY;
                            break;
                    }
                }else if(check == 1){
                    switch (type){
                        case (byte)0x01:
                            result = AngioAdjusterResult.SETTING_PRIVATE_SUCCESS;
                            break;
                        case (byte)0x00:
                            result = AngioAdjusterResult.SETTING_PRIVATE_FAIL;
                            break;
                        case (byte)0x06:
                            result = AngioAdjusterResult.ANGIO_ADJUSTER_ING;
                            break;
                        case (byte)0x07:
                            result = AngioAdjusterResult.ANGIO_ADJUSTER_FAIL;
                            break;
                        case (byte)0x08:
                            result = AngioAdjusterResult.ANGIO_ADJUSTER_SUCCESS;
                            break;
                        case (byte)0x09:
                            result = AngioAdjusterResult.ANGIO_ADJUSTER_DEVICE_BUSY;
                            break;
                    }
                }else if(check == 2){
                    switch (type){
                        case (byte)0x01:
                            result = AngioAdjusterResult.READ_SUCCESS;
                            break;
                        case (byte)0x00:
                            result = AngioAdjusterResult.READ_FAIL;
                            break;
                        case (byte)0x06:
                            result = AngioAdjusterResult.ANGIO_ADJUSTER_ING;
                            break;
                        case (byte)0x07:
                            result = AngioAdjusterResult.ANGIO_ADJUSTER_FAIL;
                            break;
                        case (byte)0x08:
                            result = AngioAdjusterResult.ANGIO_ADJUSTER_SUCCESS;
                            break;
                        case (byte)0x09:
                            result = AngioAdjusterResult.ANGIO_ADJUSTER_DEVICE_BUSY;
                            break;
                    }
                }else if(check == 3){
                    switch (type){
                        case (byte)0x01:
                            result = AngioAdjusterResult.CANCLE_ANGIO_ADJUSTER_SUCCESS;
                            break;
                        case (byte)0x00:
                            result = AngioAdjusterResult.CANCLE_ANGIO_ADJUSTER_FAIL;
                            break;
                        case (byte)0x06:
                            result = AngioAdjusterResult.ANGIO_ADJUSTER_ING;
                            break;
                        case (byte) 0x07:
                            result = AngioAdjusterResult.ANGIO_ADJUSTER_FAIL;
                            break;
                        case (byte)0x08:
                            result = AngioAdjusterResult.ANGIO_ADJUSTER_SUCCESS;
                            break;
                        case (byte)0x09:
                            result = AngioAdjusterResult.ANGIO_ADJUSTER_DEVICE_BUSY;
                            break;
                    }
                }
            }
        }

        // Set even when the guards failed, so the listener always receives some status.
        data.setStatus(result);
        return data;
    }
}
