/*
 * Drives a firmware upgrade until the target device is ready, then hands it to
 * ResultListener.onTargetReady with the CPU type from WatchManager. verifyFile starts the flow. A
 * device in normal mode is switched into upgrade mode and then searched for under a name made by
 * adding one to the last two hex digits of its own. Once found, it is connected, disconnected and
 * reported after firstDelay. A device already in upgrade mode goes straight to that last step
 * under its own name. Each step runs inside the previous step's WatchManager callback, so it
 * starts only after that step reports back; failures end in onFailed.
 */
package app.band.handler;

import android.content.Context;

import app.callback.ResultListener;
import app.types.ChannelType;
import app.util.Logger;

import ble.device.ops.callback.operate.ChannelCallback;
import ble.device.ops.callback.operate.ConnectListener;
import ble.device.ops.listener.callback.DisconnectCallback;
import ble.device.ops.model.request.DetailRequest;

import ble.device.ops.WatchManager;

import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.i.b_2;

import java.util.Timer;
import java.util.TimerTask;

public class FirmwareUpgrader {

    private String name;
    private String checkedName;

    private Context context;

    private boolean upgradeMode;

    /**
     * Delays in milliseconds: firstDelay runs after the disconnect before the target is reported,
     * and searchDelay runs after the switch into upgrade mode before scanning.
     */
    int firstDelay = 3000;
    int searchDelay = 6000;

    private ResultListener callback;

    /**
     * Set by verifyFile; the scan matches against it and onTargetReady receives it.
     */
    private String targetDevice;


    public FirmwareUpgrader(Context context,DetailRequest info, ResultListener listener){
        this.context = context;
        this.upgradeMode=info.isUpgradeMode();
        this.name=info.getAddress();
        this.callback = listener;
    }

    /**
     * Adds one to a two-digit hex string and keeps two lowercase digits: "0e" gives "0f", "3f"
     * gives "40", and "ff" gives "100", cut to "00". Input that is not hex comes back unchanged.
     */
    private String incrementHex(String src){
        try {
            Integer integer = Integer.valueOf(src, 16);
            integer += 1;
            String s = Integer.toHexString(integer);
            if(integer<=15){
                s="0"+s;
            }

            if(s.length() > 2){
                s = s.substring(1, 3);
            }

            return s;
        } catch (Exception e) {
        }

        return src;
    }
    private void enterUpgradeMode(){
        Logger.log("设备是由正常模式升级");
        WatchManager.getInstance(context)
                .startFirmwareUpgrade(new DisconnectCallback() {
                    @Override
                    public void a(int code) {

                        //0为成功
                        if(code==0){
                            // Scanning starts searchDelay ms after a successful switch. A non-zero
                            // code reports onFailed.
                            final Timer timer = new Timer();
                            // Timer runs the task on its own thread; cancelling it inside the task
                            // ends that thread after this single run.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();

                                    searchTarget();

                                }
                            }, searchDelay);

                        } else {
                            callback.onFailed();
                        }
                    }
                });

    }

    /**
     * On a successful connect the link is dropped and the target reported. On failure retryUpgrade
     * disconnects and then reports onFailed.
     */
    private void connectTarget(String mac) {
        WatchManager.getInstance(context)
                .connectDevice(
                        mac,
                        "deviceName",
                        new ConnectListener() {
                            @Override
                            public void onConnected(int code, BleGattProfile data, boolean isUpgradeMode) {
                                if (code == 0) {
                                    reconnectAndUpgrade();
                                } else {
                                    //如果连接失败则重连
                                    retryUpgrade();
                                }
                            }

                        },

                        new ChannelCallback() {

                            @Override
                            public void onResult(int channel) {

                            }
                        }
                );


    }



    /**
     * Keeps all but the last two characters, replaces those two with incrementHex of them, and
     * uppercases the whole name, so a name ending in "3f" ends in "40". A one-character name is
     * returned as it is, and null or empty gives an empty string.
     */
    private String computeTargetName(String original){
        String name = "";
        if (original!=null&&!original.isEmpty()) {
            String temple="";
            int oldLen=original.length();
            if(oldLen>=2){
                int pre = oldLen-2;
                temple= original.substring(0, pre)+incrementHex(original.substring(pre, oldLen));
                name=temple.toUpperCase();
                Logger.log(original+"-->"+ name);
            }else{
                name=original;
            }
        }
        return name;
    }


    /**
     * Waits firstDelay ms after the disconnect reply, whatever its code, then reports targetDevice
     * with the CPU type WatchManager returns at that moment.
     */
    private void reconnectAndUpgrade(){
        Logger.log("设备是由升级模式升级");
        WatchManager.getInstance(context)
                .disconnect(new DisconnectCallback() {
                    @Override
                    public void a(int code) {
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                Logger.log("设备是由升级模式升级 找到要升级的目标设备:" + targetDevice);
                                //升级
                                ChannelType type = WatchManager.getInstance(context).getDeviceCpu();
                                callback.onTargetReady(targetDevice, type);
                            }
                        }, firstDelay);

                    }
                });

    }


    private void searchTarget(){
        WatchManager.getInstance(context)
                .search(new b_2() {
                    @Override
                    public void c() {
                    }

                    @Override
                    public void a() {
                    }

                    @Override
                    public void a(SearchResult result) {
                        // A result matches when result.a() equals targetDevice; the first match
                        // stops scanning and connects to it.
                        if (result.a().equals(targetDevice)) {
                            Logger.log("设备是由正常模式升级->找到要升级的目标设备");
                            //找到升级的目标设备，则取消扫描
                            WatchManager.getInstance(context).close();
                            connectTarget(targetDevice);
                        }
                    }

                    @Override
                    public void b() {
                        // The scan ran out without the target.
                        callback.onFailed();
                    }
                });


    }


    private void retryUpgrade(){
        WatchManager.getInstance(context)
                .disconnect(new DisconnectCallback() {
                    @Override
                    public void a(int code) {
                        Logger.log("不知道是什么CPU,升级失败，重试一下");
                        callback.onFailed();
                    }
                });
    }


    /**
     * Starts the upgrade flow. In normal mode it derives the target name from the stored address
     * and switches the device first; in upgrade mode the stored address itself is the target.
     */
    public void verifyFile() {
        Logger.log("校验文件");
        if (!upgradeMode) {
            checkedName = computeTargetName(name);
            //目标设备名和原名不一样
            targetDevice = checkedName;
            enterUpgradeMode();
        } else {
            targetDevice = name;
            reconnectAndUpgrade();
        }
    }

}
