/*
 * Takes the user through three gates before scanning: location services on, Bluetooth on, then
 * location permissions. Settings screens are opened for results 1002 and 1001, and
 * onActivityResult picks the chain up again when they return. Once permissions are granted,
 * startScan shows a loading dialog and starts VepBleManager scanning with this activity as the
 * ScanListener. onDeviceFound fills the devices list that backs the RecyclerView adapter. Tapping
 * a row stops scanning and starts a connection, and the VepDeviceListener and v callbacks turn the
 * outcome into toasts; onDestroy removes the listeners that initData added.
 */
package com.melbeVo.app.mvp.view.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vep.ble.VepBleManager;
import app.vep.ble.event.DeviceFoundEvent;
import app.vep.ble.callback.VepDeviceListener;
import app.vep.ble.callback.ScanListener;
import app.util.Logger;
import com.gyf.immersionbar.ImmersionBar;

import com.melbeVo.app.R;
import com.melbeVo.app.adapter.ScanDeviceAdapter;
import com.melbeVo.app.alert.PermissionHelper;
import com.melbeVo.app.base.BaseActivity;
import com.melbeVo.app.dialog.AlertDialogBuilder;
import com.melbeVo.app.contract.HomePresenter;
import com.melbeVo.app.contract.MainView;
import com.melbeVo.app.mvp.presenter.HomePresenterImpl;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.UnitConverter;
import com.melbeVo.app.widgets.LoadingDialog;
import com.mediatek.wearable.v;
import com.mediatek.wearable.w;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists named BLE devices found by VepBleManager and connects to the one tapped. Events of type 3 go
 * through w.o() instead of VepBleManager. The screen closes on the first reported success.
 */
public class ScanDeviceActivity extends BaseActivity<HomePresenter> implements MainView, ScanListener,
        ScanDeviceAdapter.OnDeviceClickListener, v, VepDeviceListener {
    public static void start(Context context) {
        context.startActivity(new Intent(context, ScanDeviceActivity.class));
    }

    /**
     * Shared with ScanDeviceAdapter. onDeviceFound appends entries and notifies the adapter of
     * each insert, so any change made elsewhere needs its own adapter notification.
     */
    private List<DeviceFoundEvent> devices = new ArrayList<>();
    private ScanDeviceAdapter deviceAdapter;

    /**
     * Created lazily in startScan and set back to null in stopScanAndDismiss, so the next scan
     * builds a fresh dialog.
     */
    private LoadingDialog loadingDialog3;
    private BluetoothAdapter bluetoothAdapter;


    /**
     * Does nothing while the dialog is null, already showing, or the activity is finishing. A
     * repeated call therefore neither resets the message nor shows the dialog over a closing
     * window.
     */
    private void showLoading(String text) {
        if (loadingDialog3 != null && !this.isFinishing()) {
            if (!loadingDialog3.isShowing()) {
                loadingDialog3.setMessage(text);
                loadingDialog3.show();
            }
        }
    }

    /**
     * Stops the scan and drops the dialog reference, so startScan will rebuild the dialog next
     * time.
     */
    private void stopScanAndDismiss() {
        VepBleManager.getInstance().stopScanning();
        if (loadingDialog3 != null) {
            loadingDialog3.dismiss();
            loadingDialog3 = null;
        }
    }

    private void requestPermissions() {
        String[] permissions;

        // From Android 10 (API 29) on, background location is added to the request only when
        // neither fine nor coarse location is granted yet. For example, if coarse is granted but
        // fine is denied, only the two foreground permissions are asked for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
            } else {
                permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            }
        } else {
            permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        }

        // startScan runs as the grant callback, and this is the only place that calls it.
        PermissionHelper.getInstance().requestPermissions(this, () -> startScan(), permissions);

    }

    private AlertDialogBuilder gpsDialog;

    /**
     * The positive button opens the system location settings with request code 1002. Either button
     * dismisses the dialog and clears gpsDialog, and setCancelable(false) forces the user to pick
     * one.
     */
    private void showGpsDialog() {
        gpsDialog = new AlertDialogBuilder(context);
        gpsDialog.build();
        gpsDialog.setTitle(getString(R.string.string_open_gps_tip));
        gpsDialog.setMessage(getString(R.string.string_open_gps_message));
        gpsDialog.setPositiveButton(getString(R.string.sure), view -> {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1002);
            gpsDialog.dismiss();
            gpsDialog = null;
        });
        gpsDialog.setNegativeButton(getString(R.string.cancel), view -> {
            gpsDialog.dismiss();
            gpsDialog = null;
        });
        gpsDialog.setCancelable(false);
        gpsDialog.show();
    }

    /**
     * Rebuilds the dialog if stopScanAndDismiss cleared it, shows it, and registers this activity
     * as the ScanListener for the new scan.
     */
    private void startScan() {
        if (loadingDialog3 == null) {
            loadingDialog3 = new LoadingDialog(this);
            loadingDialog3.setCanceledOnTouchOutside(true);
        }
        showLoading(getString(R.string.scan_devices));
        VepBleManager.getInstance().startScan(this);
    }

    @Override
    public void onScanFailed() {
        stopScanAndDismiss();
    }

    @Override
    public boolean useImmersionBar() {
        return true;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.color_write);
        immersionBar.statusBarDarkFont(true);
        immersionBar.fitsSystemWindows(true);
        immersionBar.init();
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenterImpl(this);
    }

    @Override
    protected void initData() {
        setTitle2(getString(R.string.scan_devices));
        RecyclerView recyclerView = ((RecyclerView) findViewById(R.id.recyclerView));
        deviceAdapter = new ScanDeviceAdapter(this, devices);
        deviceAdapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(deviceAdapter);
        // Registers this activity with both connection paths; onDestroy unregisters each one.
        VepBleManager.getInstance().addListener(this);
        w.o().a(this);
        Logger.setDebug(true);
        // bluetoothAdapter is read in initViews and onActivityResult, so it must be set here
        // before either runs.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public void onAlreadyScanning() {

    }

    /**
     * Each failure callback hides the loading indicator and shows a toast but keeps the list, so
     * another device can be tapped. Scanning stays stopped after the earlier tap.
     */
    @Override
    public void onDeviceConnectFailed(BluetoothDevice device) {
        hideLoading();
        showToast(getString(R.string.connect_fail));
    }

    @Override
    public void onDeviceLost(BluetoothDevice device) {
        hideLoading();
        showToast(getString(R.string.connect_fail));
    }

    /**
     * Same toast-and-finish as onLinkNotifyEnabled and as a() with bleState 3.
     */
    @Override
    public void onDeviceReady(BluetoothDevice device) {
        hideLoading();
        showToast(getString(R.string.connect_success));
        finish();
    }

    @Override
    public void onLinkDisconnected(BluetoothDevice device) {
        hideLoading();
        showToast(getString(R.string.connect_fail));
    }

    /**
     * Code 1001 returns from Bluetooth settings and continues only if Bluetooth is now on;
     * otherwise nothing further happens. Code 1002 returns from location settings and moves on to
     * the Bluetooth check without testing location again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (bluetoothAdapter.isEnabled()) {
                requestPermissions();
            }
        } else if (requestCode == 1002) {
            if (!bluetoothAdapter.isEnabled()) {
                // Same dialog as in initViews; its positive button comes back here with 1001.
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.build();
                builder.setTitle(getString(R.string.string_tip));
                builder.setMessage(getString(R.string.string_bluetooth_is_not_open_tip));
                builder.setCancelable(false);
                builder.setNegativeButton(getString(R.string.cancel), view -> builder.dismiss());
                builder.setPositiveButton(getString(R.string.go_to), view -> {
                    startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), 1001);
                    builder.dismiss();
                });
                builder.show();
            } else {
                requestPermissions();
            }
        }
    }

    /**
     * Stops any running scan and removes both listener registrations, so callbacks no longer reach
     * this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        VepBleManager.getInstance().stopScanning();
        VepBleManager.getInstance().removeListener(this);
        w.o().b(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Location services are checked before Bluetooth. When they are off, the chain continues
        // from onActivityResult with 1002.
        if (!com.melbeVo.app.util.NetworkUtil.isGpsEnabled(context)) {
            showGpsDialog();
        } else {
            if (!bluetoothAdapter.isEnabled()) {
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.build();
                builder.setTitle(getString(R.string.string_tip));
                builder.setMessage(getString(R.string.string_bluetooth_is_not_open_tip));
                builder.setCancelable(false);
                builder.setNegativeButton(getString(R.string.cancel), view -> builder.dismiss());
                builder.setPositiveButton(getString(R.string.go_to), view -> {
                    startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), 1001);
                    builder.dismiss();
                });
                builder.show();
            } else {
                requestPermissions();
            }
        }
    }

    @Override
    public void onDeviceFound(DeviceFoundEvent deviceEvent) {
        // Events that lack a device, an address or a name are dropped before the duplicate check.
        if (deviceEvent == null || deviceEvent.getDevice() == null || TextUtils.isEmpty(deviceEvent.getDevice().getAddress()) || TextUtils.isEmpty(deviceEvent.getDevice().getName())) {
            return;
        }

        boolean find = false;

        // Duplicates are matched on address and name together. The same address seen first as "A"
        // and later as "B" gives two rows, while repeats of either are ignored.
        for (int i = 0; i < devices.size(); i++) {
            if (deviceEvent.getDevice() != null && devices.get(i).getDevice().getAddress().equals(deviceEvent.getDevice().getAddress()) && devices.get(i).getDevice().getName().equals(deviceEvent.getDevice().getName())) {
                find = true;
                break;
            }
        }

        if (!find) {
            if (deviceEvent.getDevice() != null && !TextUtils.isEmpty(deviceEvent.getDevice().getAddress())
                    && !TextUtils.isEmpty(deviceEvent.getDevice().getName())) {
                devices.add(deviceEvent);
                // Notifies only the new last row: with two existing entries, the new one is
                // inserted at index 2.
                deviceAdapter.notifyItemInserted(devices.size() - 1);
                return;
            }

        }
    }

    @Override
    public void b(BluetoothDevice device) {

    }

    @Override
    public void c(BluetoothDevice device) {

    }

    @Override
    public void d(int id) {

    }

    @Override
    public void onDataReceived(byte[] data) {

    }

    @Override
    public void onDeviceClick(List<DeviceFoundEvent> devices, int position) {
        // Works on the list the adapter passes in, not the field. Scanning is stopped before any
        // connection attempt.
        showLoading();
        VepBleManager.getInstance().stopScanning();
        DeviceFoundEvent event = devices.get(position);
        BluetoothDevice device = event.getDevice();
        LogUtils.infoWithTag(ScanDeviceActivity.class.getSimpleName(), "onItemClick = " + Thread.currentThread().getName());
        // Type 3 goes to w.o(), calling c(device) and then a(), in that order. Every other type is
        // first passed to setConnectState; type 4 also calls connectAddress with the device
        // address before connect(device).
        if (event.getType() == 3) {
            w.o().c(device);
            w.o().a();
        } else {
            VepBleManager.getInstance().setConnectState(event.getType());
            if (event.getType() == 4) {
                VepBleManager.getInstance().connectAddress(device.getAddress());
            }
            VepBleManager.getInstance().connect(device);
        }
    }

    @Override
    public void a(int sppState, int bleState) {
        // Only bleState 3 (success toast, then close) and 4 (failure toast) are acted on; any
        // other value is ignored.
        if (bleState == 3) {
            hideLoading();
            showToast(getString(R.string.connect_success));
            finish();
        } else if (bleState == 4) {
            hideLoading();
            showToast(getString(R.string.connect_fail));
        }
    }

    @Override
    public void onLinkNotifyEnabled(BluetoothDevice ver) {
        hideLoading();
        showToast(getString(R.string.connect_success));
        finish();
    }

    @Override
    public void onDeviceStateChanged(BluetoothDevice device) {

    }

    @Override
    public void onLinkConnected(BluetoothDevice device) {

    }

    /**
     * Left empty: the screen waits for onDeviceReady, onLinkNotifyEnabled or a() before closing.
     */
    @Override
    public void onDeviceConnected(BluetoothDevice device) {

    }

    /**
     * The BluetoothDevice overload does nothing; rows come only from the DeviceFoundEvent
     * overload.
     */
    @Override
    public void onDeviceFound(BluetoothDevice device) {

    }

    @Override
    public void onDeviceConnecting(BluetoothDevice device) {

    }


    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_device;
    }
}
