/*
 * Deferred step run by ConnectCallback after a successful connection: it binds notifications for
 * the saved address and channel callback.
 */
package ble.device.ops;

/**
 * 连接成功后延时绑定通知通道
 */
class ConnectDelayTask implements Runnable {

    final ConnectCallback outer;

    ConnectDelayTask(ConnectCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.watchManager.bindNotify(outer.macAddress, outer.channelCallback);
    }
}
