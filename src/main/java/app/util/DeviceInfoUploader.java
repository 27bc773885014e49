/*
 * Sends device, phone and caller-supplied parameters to the server and turns the JSON reply into a
 * serialized ServerInfo for the caller. checkAndUpload first looks at cachedUserInfo, and it skips
 * the request when that record deserializes with today's date and this device number. Otherwise
 * uploadUserInfo merges four parameter maps into one request to "System/AddSDKUserInfo". The
 * response handler parses six string fields from the reply, stamps them with today's date and the
 * device number, and passes the serialized record and the request parameter string to
 * resultCallback.
 */
package app.util;

import android.os.Build;

import app.callback.UploadResponseCallback;
import app.callback.UploadResultCallback;
import app.device.data.DeviceInfo;
import app.device.data.ServerInfo;
import app.net.HttpClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfoUploader {
    private DeviceInfo deviceInfo;
    /**
     * Taken once from deviceInfo in the constructor; used both to match the cached record and to
     * stamp the new ServerInfo.
     */
    private int deviceNumber;
    /**
     * Merged after the SDK parameters, so these values replace SDK keys on a clash but are
     * themselves replaced by phone or device keys.
     */
    private Map<String, String> extraParams;
    /**
     * Serialized ServerInfo from an earlier upload; must not be null, because checkAndUpload calls
     * equals on it, and an empty string means there is no cached record.
     */
    private String cachedUserInfo;
    private UploadResultCallback resultCallback;
    private String mac;

    public DeviceInfoUploader(DeviceInfo deviceInfo, String mac, Map<String, String> extraParams,
                              String cachedUserInfo, UploadResultCallback resultCallback) {
        this.deviceInfo = deviceInfo;
        this.deviceNumber = deviceInfo.getDeviceNumber();
        this.mac = mac;
        this.extraParams = extraParams;
        this.cachedUserInfo = cachedUserInfo;
        this.resultCallback = resultCallback;
    }

    /**
     * The device number becomes decimal text through string concatenation; the firmware version
     * and mac are stored as given.
     */
    private Map<String, String> buildDeviceParams(DeviceInfo deviceInfo, String mac) {
        Map<String, String> params = new HashMap<>();
        params.put("DeviceNumber", "" + deviceInfo.getDeviceNumber());
        params.put("DeviceTestVersion", deviceInfo.getFirmwareVersion());
        params.put("Mac", mac);
        return params;
    }

    private void uploadUserInfo(DeviceInfo deviceInfo, String mac, Map<String, String> specifyBean,
                            UploadResponseCallback responseCallback) {
        Map<String, String> sdkBean = buildSdkParams();
        Map<String, String> phoneBean = buildPhoneParams();
        Map<String, String> deviceBean = buildDeviceParams(deviceInfo, mac);

        // The putAll order decides which value wins on a duplicate key: device over phone, phone
        // over specifyBean, specifyBean over SDK; for example, a "Mac" entry in specifyBean is
        // replaced by the mac argument.
        Map<String, String> map = new HashMap();
        map.putAll(sdkBean);
        map.putAll(specifyBean);
        map.putAll(phoneBean);
        map.putAll(deviceBean);
        HttpClient httpClient = new HttpClient(false);
        // The buffer is only reported through onRequestParams and is not passed to the request;
        // every pair ends in "&", so the string carries a trailing "&" and follows HashMap
        // iteration order.
        final StringBuffer buffer = new StringBuffer();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            buffer.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        // On a response, the raw code and body go to responseCallback first, then the parameter
        // string goes to resultCallback.
        httpClient.request("System/AddSDKUserInfo", map, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(int code, String responseInfo) {
                responseCallback.onResponse(code, responseInfo);

                resultCallback.onRequestParams(buffer.toString());
            }
        });
    }

    private Map<String, String> buildPhoneParams() {
        Map<String, String> params = new HashMap<>();
        // SDK_INT is an int, so the "" + prefix turns it and the other two values into strings for
        // the map.
        params.put("PhoneModel", "" + Build.MODEL);
        params.put("PhoneVersion", "" + Build.VERSION.RELEASE);
        params.put("PhoneGoogleSDK", "" + Build.VERSION.SDK_INT);
        return params;
    }

    public Map<String, String> buildSdkParams() {
        Map<String, String> map = new HashMap();
        map.put("VPProtocolVersion", "2.1.96.15");
        return map;
    }

    /**
     * Builds the response handler first, then decides from the cached record whether a request is
     * needed at all.
     */
    public void checkAndUpload() {
        UploadResponseCallback list = new UploadResponseCallback() {
            @Override
            public void onResponse(int code, String responseInfo) {
                // Codes from 200 to 300 inclusive count as success; any other code only logs the
                // body, and no callback fires.
                if (200 <= code && code <= 300) {
                    JsonParser jsonParser = new JsonParser();
                    String expire = null;
                    String ecgDisearseType = null;
                    String basicType = null;
                    String oxygenType = null;
                    String femaleType = null;
                    String hrvType = null;
                    try {
                        // Each of the six fields must be present as a string: a missing key makes
                        // get return null, and a body that is not a JSON object fails the cast;
                        // both throw RuntimeException, which skips every callback.
                        JsonObject result_list = (JsonObject) jsonParser.parse(responseInfo);
                        expire = result_list.get("expire").getAsString();
                        basicType = result_list.get("basicType").getAsString();
                        oxygenType = result_list.get("oxygenType").getAsString();
                        hrvType = result_list.get("hrvType").getAsString();
                        femaleType = result_list.get("femaleType").getAsString();
                        ecgDisearseType = result_list.get("ecgDisearseType").getAsString();
                        Logger.debug("连接成功，信息上传成功:" + responseInfo + ",expire=" + expire);
                    } catch (RuntimeException e) {
                        Logger.debug("连接成功，信息解析失败:" + responseInfo);
                        return;
                    }

                    // The record is stamped with today's date and this uploader's device number,
                    // which is what the cache check compares against on the next call.
                    ServerInfo serverInfo = new ServerInfo();
                    serverInfo.setDeviceNumber(deviceNumber);
                    serverInfo.setUpdateDate(DateUtils.today());
                    serverInfo.setExpire(expire);
                    String stringType = basicType;
                    serverInfo.setBasicType(stringType);
                    serverInfo.setOxygenType(oxygenType);
                    serverInfo.setHrvType(hrvType);
                    serverInfo.setFemaleType(femaleType);
                    serverInfo.setEcgDiseaseType(ecgDisearseType);

                    // A serialization failure only prints the stack trace; the basicType check
                    // below still runs.
                    try {
                        String responseInfo2 = ServerInfoCodec.serialize(serverInfo);
                        resultCallback.onServerInfo(responseInfo2);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // A basicType of "0" reports the basic feature as disabled, in addition to the
                    // server info already delivered.
                    if (stringType == null || stringType.equals("0")) {
                        resultCallback.onBasicTypeDisabled();
                    }
                } else {
                    Logger.debug("连接成功，信息上传失败:" + responseInfo);
                }
            }
        };
        // The request is still sent when the cache is empty, fails to deserialize, has another
        // date, or holds a different device number; the local deviceNumber below shadows the
        // field, hence this.deviceNumber.
        if (!cachedUserInfo.equals("")) {
            ServerInfo userDateInfo = ServerInfoCodec.deserialize(cachedUserInfo);
            if (userDateInfo != null) {
                Logger.debug("连接成功，userDateInfo=" + userDateInfo.toString());
                String updateDate = userDateInfo.getUpdateDate();
                if (updateDate.equals(DateUtils.today())) {
                    Logger.debug("连接成功，上传日期是今天");
                    int deviceNumber = userDateInfo.getDeviceNumber();
                    if (deviceNumber == this.deviceNumber) {
                        Logger.debug("连接成功，设备号与上次一致");
                        return;
                    }
                }
            }
        }
        uploadUserInfo(deviceInfo, mac, extraParams, list);
    }
}
