/*
 * Shows the bound watch on the device page and handles its actions. updateDeviceState rebuilds the
 * panel from shared preferences and from the live link state of VepBleManager or w.o(). The
 * preferences it reads are the bind flag, the device type under "WATCH", the name, the mac and the
 * battery. The base class's lazy load and its connection callbacks all trigger that rebuild.
 * Clicks open the scan, notification, alarm and settings screens, request camera use, post sync
 * requests on the EventBus, or unbind after a confirmation dialog that clears the stored device.
 * The camera switch, which a rebuild makes visible only for type 3, saves "tb_camera_notify" after
 * a permission request.
 */
package com.melbeVo.app.fragment.today;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ble.device.ops.WatchManager;
import com.gyf.immersionbar.ImmersionBar;
import app.vep.ble.VepBleManager;

import com.melbeVo.app.R;
import com.melbeVo.app.alert.PermissionHelper;
import com.melbeVo.app.base.BaseDataFragment;
import com.melbeVo.app.device.DataSyncManager;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.dialog.AlertDialogBuilder;
import com.melbeVo.app.contract.GoalView;
import com.melbeVo.app.contract.MainPresenter;
import com.melbeVo.app.mvp.presenter.WatchPresenter;
import com.melbeVo.app.mvp.view.activity.AlarmClockReminderActivity;
import com.melbeVo.app.mvp.view.activity.NotificationListActivity;
import com.melbeVo.app.mvp.view.activity.OtherSettingActivity;
import com.melbeVo.app.mvp.view.activity.ScanDeviceActivity;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.widgets.SwitchButton;
import com.mediatek.wearable.w;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;

public class DeviceFragment extends BaseDataFragment<MainPresenter> implements GoalView, SwitchButton.OnCheckedChangeListener {


    private TextView deviceNameText;
    private TextView connectStateText;
    private TextView deviceAddressText;
    private TextView batteryValueText;
    private TextView unbindDeviceText;
    private TextView syncDataText;
    private TextView notBindDeviceText;
    private TextView bindDeviceText;
    private ConstraintLayout alarmClockLayout;
    /**
     * After a rebuild this is shown only for watch type 3 and reflects the stored
     * "tb_camera_notify" flag; in every other case cameraIcon is shown instead.
     */
    private SwitchButton cameraSwitch;
    private ImageView connectedIcon;
    private ImageView cameraIcon;
    private ImageView batteryIcon;


    @Override
    protected void lazyLoad() {
        // Each time the base class runs its lazy load, the whole panel is rebuilt from stored
        // preferences and the live link state.
        updateDeviceState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    protected void initWidgets(Bundle savedInstanceState) {
        // Every id registered here as a click target is one of the cases in onViewClicked's
        // switch; the camera switch reports to onCheckedChanged instead.
        notBindDeviceText = (TextView) rootView.findViewById(R.id.item_not_bind_device);
        deviceNameText = (TextView) rootView.findViewById(R.id.item_device_name);
        connectStateText = (TextView) rootView.findViewById(R.id.item_device_connect_state);
        deviceAddressText = (TextView) rootView.findViewById(R.id.item_device_address);
        batteryValueText = (TextView) rootView.findViewById(R.id.item_device_battery_value);
        batteryIcon = (ImageView) rootView.findViewById(R.id.item_device_battery_iv);
        unbindDeviceText = (TextView) rootView.findViewById(R.id.item_unbind_device);
        bindDeviceText = (TextView) rootView.findViewById(R.id.item_bind_device);
        syncDataText = (TextView) rootView.findViewById(R.id.item_syn_data);
        cameraIcon = (ImageView) rootView.findViewById(R.id.device_camera_iv);
        cameraSwitch = (SwitchButton) rootView.findViewById(R.id.device_camera_switchButton);
        connectedIcon = (ImageView) rootView.findViewById(R.id.item_device_connected_iv);
        cameraSwitch.setOnCheckedChangeListener(this);
        unbindDeviceText.setOnClickListener(this);
        bindDeviceText.setOnClickListener(this);
        syncDataText.setOnClickListener(this);
        rootView.findViewById(R.id.device_camera).setOnClickListener(this);
        rootView.findViewById(R.id.device_notification).setOnClickListener(this);
        rootView.findViewById(R.id.device_other_setting).setOnClickListener(this);
        alarmClockLayout = (ConstraintLayout) rootView.findViewById(R.id.device_alarm_clock);
        alarmClockLayout.setOnClickListener(this);
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.color_F5F9FA);
        statusBar.statusBarDarkFont(true);
        statusBar.init();
    }

    @Override
    protected MainPresenter createPresenter() {

        // A WatchPresenter is returned as the MainPresenter, with this fragment as its GoalView.
        return new WatchPresenter(this);
    }

    /**
     * Sets the visibility and text of every device widget. The "bind_device" preference chooses
     * the bound or unbound layout. The "WATCH" preference, which is 0 when unset, decides where
     * the link state is read from and which camera control shows. It is called from lazyLoad, from
     * the three connection callbacks and after unbinding.
     */
    private void updateDeviceState() {
        boolean isBindDevice = (Boolean) SpUtils.getPreference(context, "bind_device", false);
        int deviceType = (int) SpUtils.getPreference(context, "WATCH", 0);
        if (isBindDevice) {
            notBindDeviceText.setVisibility(View.GONE);
            bindDeviceText.setVisibility(View.GONE);
            syncDataText.setVisibility(View.VISIBLE);
            unbindDeviceText.setVisibility(View.VISIBLE);
            deviceNameText.setVisibility(View.VISIBLE);
            connectedIcon.setVisibility(View.VISIBLE);
            deviceNameText.setText((String) SpUtils.getPreference(context, "deviceName", ""));
            connectStateText.setVisibility(View.VISIBLE);
            // Types 2 and 4 read VepBleManager's link state: 1 shows connecting, 2 shows
            // connected, and any other value shows not connected.
            if (deviceType == 2 || deviceType == 4) {
                if (VepBleManager.getInstance().getLinkState() == 1) {
                    connectStateText.setText(getString(R.string.string_connecting));
                } else if (VepBleManager.getInstance().getLinkState() == 2) {
                    connectStateText.setText(getString(R.string.string_connected));
                } else {
                    connectStateText.setText(getString(R.string.string_not_connect));
                }
                cameraIcon.setVisibility(View.VISIBLE);
                cameraSwitch.setVisibility(View.GONE);
                alarmClockLayout.setVisibility(View.VISIBLE);
            } else if (deviceType == 3) {
                // Type 3 reads its state from w.o().c(), where 2 shows connecting and 3 shows
                // connected, so the numbering differs from VepBleManager's.
                if (w.o().c() == 2) {
                    connectStateText.setText(getString(R.string.string_connecting));
                } else if (w.o().c() == 3) {
                    connectStateText.setText(getString(R.string.string_connected));
                } else {
                    connectStateText.setText(getString(R.string.string_not_connect));
                }
                alarmClockLayout.setVisibility(View.GONE);
                cameraIcon.setVisibility(View.GONE);
                cameraSwitch.setVisibility(View.VISIBLE);
                boolean noti_open = (boolean) SpUtils.getPreference(context, "tb_camera_notify", false);
                cameraSwitch.setChecked(noti_open);
            } else {
                // Any other bound type, including the default 0, hides the connection text and
                // keeps the alarm clock row and the camera icon.
                alarmClockLayout.setVisibility(View.VISIBLE);
                connectStateText.setVisibility(View.GONE);
                cameraIcon.setVisibility(View.VISIBLE);
                cameraSwitch.setVisibility(View.GONE);
            }
            deviceAddressText.setVisibility(View.VISIBLE);
            deviceAddressText.setText((String) SpUtils.getPreference(context, "mac", ""));
            // The battery widgets are made visible before updateBattery runs, because
            // updateBattery draws nothing while either of them is hidden.
            batteryValueText.setVisibility(View.VISIBLE);
            batteryIcon.setVisibility(View.VISIBLE);
            int batteryVal = 0;
            // Type 4 keeps a level from 1 to 4 in the separate "vep_user" preferences, with a
            // default of 1. Other types store a percentage under "battery", with a default of 0.
            if ((int) SpUtils.getPreference(context, "WATCH", 0) == 4) {
                batteryVal = (int) SpUtils.getPreferenceFrom(context, "vep_user", "vep_battery_level", 1);
                updateBattery(batteryVal);
            } else {
                batteryVal = (int) SpUtils.getPreference(context, "battery", 0);
                updateBattery(batteryVal);
            }
        } else {
            notBindDeviceText.setVisibility(View.VISIBLE);
            bindDeviceText.setVisibility(View.VISIBLE);
            alarmClockLayout.setVisibility(View.VISIBLE);
            syncDataText.setVisibility(View.GONE);
            cameraIcon.setVisibility(View.VISIBLE);
            cameraSwitch.setVisibility(View.GONE);

            // INVISIBLE keeps these rows' layout space while they are hidden, whereas GONE on
            // connectedIcon removes its space.
            unbindDeviceText.setVisibility(View.INVISIBLE);
            deviceNameText.setVisibility(View.INVISIBLE);
            connectStateText.setVisibility(View.INVISIBLE);
            deviceAddressText.setVisibility(View.INVISIBLE);
            batteryValueText.setVisibility(View.INVISIBLE);
            batteryIcon.setVisibility(View.INVISIBLE);

            connectedIcon.setVisibility(View.GONE);

        }
    }

    /**
     * Draws batVal only while both battery widgets are visible, so calls made while the unbound
     * layout is showing are ignored. For type 4 the value is a level: 3 gives "75%" and icon
     * power_4, while a level outside 1 to 4 shows "25%" and leaves the icon as it was.
     */
    private void updateBattery(int batVal) {
        if (batteryValueText.getVisibility() == View.VISIBLE && batteryIcon.getVisibility() == View.VISIBLE) {
            if ((int) SpUtils.getPreference(context, "WATCH", 0) == 4) {
                // this watch type reports the battery as a level from 1 to 4
                String val = "25%";
                switch (batVal) {
                    case 1:
                        val = "25%";
                        break;
                    case 2:
                        val = "50%";
                        break;
                    case 3:
                        val = "75%";
                        break;
                    case 4:
                        val = "100%";
                        break;
                }
                batteryValueText.setText(val);
                if (batVal == 1) {
                    batteryIcon.setImageResource(R.mipmap.power_1);
                } else if (batVal == 2) {
                    batteryIcon.setImageResource(R.mipmap.power_3);
                } else if (batVal == 3) {
                    batteryIcon.setImageResource(R.mipmap.power_4);
                } else if (batVal == 4) {
                    batteryIcon.setImageResource(R.mipmap.power_5);
                }
            } else {
                // Other types treat batVal as a percentage in bands of 20: 55 gives "55%" and
                // power_3, and 0 gives power_0. A value below 0 or above 100 still sets the text
                // but does not change the icon.
                String val = batVal + "%";
                batteryValueText.setText(val);

                if (batVal == 0) {
                    batteryIcon.setImageResource(R.mipmap.power_0);
                } else if (batVal > 0 && batVal <= 20) {
                    batteryIcon.setImageResource(R.mipmap.power_1);
                } else if (batVal > 20 && batVal <= 40) {
                    batteryIcon.setImageResource(R.mipmap.power_2);
                } else if (batVal > 40 && batVal <= 60) {
                    batteryIcon.setImageResource(R.mipmap.power_3);
                } else if (batVal > 60 && batVal <= 80) {
                    batteryIcon.setImageResource(R.mipmap.power_4);
                } else if (batVal > 80 && batVal <= 100) {
                    batteryIcon.setImageResource(R.mipmap.power_5);
                }
            }
        }
    }

    @Override
    public void onConnectFail() {
        super.onConnectFail();
        // Each connection callback rebuilds the whole panel rather than only the state text, so
        // the layout also follows a bind or unbind that happened in the meantime.
        updateDeviceState();
    }

    @Override
    public void onConnectSuccess() {
        super.onConnectSuccess();
        updateDeviceState();
    }

    @Override
    public void onConnecting() {
        super.onConnecting();
        updateDeviceState();
    }

    @Override
    public void showBattery(int battery) {
        super.showBattery(battery);
        // updateBattery reads the value according to the stored device type, so for type 4 it has
        // to be a level from 1 to 4, not a percentage.
        updateBattery(battery);
    }


    @Override
    @SuppressLint({"CheckResult", "NonConstantResourceId"})
    public void onViewClicked(View view) {
        super.onViewClicked(view);

        switch (view.getId()) {
            case R.id.item_bind_device:
                ScanDeviceActivity.start(getContext2());
                break;
            case R.id.device_notification:
                NotificationListActivity.start(getContext2());
                break;
            case R.id.device_alarm_clock:
                AlarmClockReminderActivity.start(getContext2());
                break;
            case R.id.device_camera:
                // The camera request starts only when VepBleManager's connect state is 2 or 4;
                // otherwise the click does nothing and no message is shown.
                if (VepBleManager.getInstance().getConnectState() == 2 || VepBleManager.getInstance().getConnectState() == 4) {
                    if (getActivity() == null) {
                        return;
                    }
                    String[] mPermissions = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
                    PermissionHelper.getInstance().requestPermissions(getActivity(), new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onSuccess() {
                            // The link state is checked again after the permission prompt, because
                            // the connection can change while the prompt is open; only link state
                            // 2 posts "open_camera".
                            if (VepBleManager.getInstance().getLinkState() == 2) {
                                EventBus.getDefault().post(new EventMessage("open_camera"));
                            } else {
                                showToast(getString(R.string.bluetooth_is_not_connect));
                            }
                        }

                    }, mPermissions);
                }
                break;
            case R.id.item_syn_data:
                int deviceType = (int) SpUtils.getPreference(context, "WATCH", 0);
                // The start message is posted before the type-specific sync request. Types 3 and 4
                // have their own messages, and every other type, including 0, gets
                // "auto_syn_ble_data".
                EventBus.getDefault().post(new EventMessage("receive_step_data_start"));
                if (deviceType == 3) {
                    EventBus.getDefault().post(new EventMessage("auto_syn_mtk_data"));
                } else if (deviceType == 4) {
                    EventBus.getDefault().post(new EventMessage("auto_syn_vep_data"));
                } else {
                    EventBus.getDefault().post(new EventMessage("auto_syn_ble_data"));
                }
                break;
            case R.id.item_unbind_device:
                // Nothing is changed until the positive button is pressed; the cancel button only
                // dismisses the dialog.
                AlertDialogBuilder alertDialog = new AlertDialogBuilder(context);
                alertDialog.build();
                alertDialog.setTitle(getString(R.string.string_tip));
                alertDialog.setMessage(getString(R.string.string_is_sure_unbind_device));
                alertDialog.setPositiveButton(getString(R.string.sure), clickView -> {

                    // Stored binding data is cleared first, so that the updateDeviceState call
                    // below shows the unbound layout.
                    DataSyncManager.getInstance().resetInitialSync();
                    String mac = (String) SpUtils.getPreference(context, "mac", "");
                    String deviceName = (String) SpUtils.getPreference(context, "deviceName", "");
                    SpUtils.putPreference(context, "bind_device", false);
                    SpUtils.putPreference(context, "deviceName", "");
                    SpUtils.putPreference(context, "mac", "");
                    SpUtils.putPreference(context, "battery", 0);
                    // The device type is read before "WATCH" is reset to 0 below, because it
                    // selects which connection to close. Type 2 closes through VepBleManager, type
                    // 3 through w.o().b(), and type 4 through WatchManager with an empty callback;
                    // other types close nothing.
                    int tempDeviceType = (int) SpUtils.getPreference(context, "WATCH", 0);
                    if (tempDeviceType == 2) {
                        VepBleManager.getInstance().disconnect();
                    } else if (tempDeviceType == 3) {
                        w.o().b();
                    } else if (tempDeviceType == 4) {
                        WatchManager.getInstance(context).disconnect(response -> {
                        });

                    }
                    SpUtils.putPreference(context, "WATCH", 0);
                    updateDeviceState();
                    // "response_bind" is posted after the preferences are cleared, so receivers
                    // see the unbound state.
                    EventBus.getDefault().post(new EventMessage("response_bind"));
                    alertDialog.dismiss();
                    showToast(getString(R.string.string_unbind_success));
                });
                alertDialog.setNegativeButton(getString(R.string.cancel), clickView -> alertDialog.dismiss());
                alertDialog.setCancelable(true);
                alertDialog.show();
                break;
            case R.id.device_other_setting:
                OtherSettingActivity.launch(getContext2());
                break;
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Turning the switch on asks for camera and storage permission, and the flag is stored
        // only after a grant. When there is no activity the else branch runs, so false is written
        // even though the switch shows on.
        if (isChecked && getActivity() != null) {
            RxPermissions permissions = new RxPermissions(getActivity());
            permissions.request("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(granted -> {
                if (granted) {
                    SpUtils.putPreference(context, "tb_camera_notify", true);
                } else {
                    SpUtils.putPreference(context, "tb_camera_notify", false);
                    // A refusal, or an error from the request, writes false and turns the switch
                    // back off so that it matches the stored flag.
                    cameraSwitch.setChecked(false);
                    showToast(getString(R.string.string_please_open_the_permission));
                }
            }, throwable -> {
                SpUtils.putPreference(context, "tb_camera_notify", false);
                cameraSwitch.setChecked(false);
                showToast(getString(R.string.string_please_open_the_permission));
            });
        } else {
            SpUtils.putPreference(context, "tb_camera_notify", false);
        }
    }
}
