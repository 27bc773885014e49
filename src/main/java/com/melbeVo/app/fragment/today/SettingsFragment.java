/*
 * Settings screen that shows the step goal, unit and map choices held in preferences and opens
 * other screens on tap. initWidgets assigns the three summary TextViews that lazyLoad, the event
 * handler and both picker callbacks later write to, so it must run before any of them. The unit
 * and map pickers are built on first tap, cached in fields, and write the chosen index back to
 * preferences. The unit picker also posts a "unit_change" EventMessage. Logout clears the stored
 * login fields, calls the BLE manager's disconnect and the device connector's stopAll, and returns
 * to LoginActivity.
 */
package com.melbeVo.app.fragment.today;

import app.vep.ble.VepBleManager;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gyf.immersionbar.ImmersionBar;

import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseFragment;
import com.melbeVo.app.contract.ReminderView;
import com.melbeVo.app.contract.WatchPresenter;
import com.melbeVo.app.device.DeviceConnector;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.dialog.AlertDialogBuilder;
import com.melbeVo.app.mvp.view.activity.AboutActivity;
import com.melbeVo.app.mvp.view.activity.FeedbackActivity;
import com.melbeVo.app.mvp.view.activity.GoalSettingActivity;
import com.melbeVo.app.mvp.view.activity.LoginActivity;
import com.melbeVo.app.mvp.view.activity.ResetOrForgetPasswordActivity;
import com.melbeVo.app.mvp.view.activity.UserCenterActivity;
import com.melbeVo.app.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * des:设置
 */
public class SettingsFragment extends BaseFragment<WatchPresenter> implements ReminderView {

    /**
     * Summary views stay null until initWidgets assigns them; every later text update goes through
     * these fields.
     */
    private TextView goalSettingTv;
    private TextView unitSettingTv;
    private TextView mapSettingTv;

    @Override
    protected WatchPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initView() {
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_F5F9FA)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void lazyLoad() {
        // Rereads all three summaries from preferences on each lazyLoad. The defaults are 10000
        // steps, unit flag false and map 0. The casts require the stored values to be a Boolean
        // and an Integer.
        goalSettingTv.setText(getString(R.string.string_step_goal, SpUtils.getPreference(context, "step_goal", 10000)));
        // A stored true means metric and false means imperial. The unit picker writes the same
        // meaning by storing options1 == 0 when metric, at index 0, is chosen.
        unitSettingTv.setText((boolean) SpUtils.getPreference(context, "unit_setting", false) ? getString(R.string.string_metric) : getString(R.string.string_imperial));
        // Only the value 1 shows the Google map label; 0 and any other integer show the AMap
        // label.
        mapSettingTv.setText((int) SpUtils.getPreference(context, "map_setting", 0) == 1 ? getString(R.string.string_google_map) : getString(R.string.string_amap));
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    protected void initWidgets(Bundle savedInstanceState) {
        goalSettingTv = rootView.findViewById(R.id.goal_setting_tv);
        TextView googleFitTv = rootView.findViewById(R.id.google_fit_tv);
        unitSettingTv = rootView.findViewById(R.id.unit_setting_tv);
        mapSettingTv = rootView.findViewById(R.id.map_setting_tv);
        // Registers the fragment as listener on each row; onViewClicked switches on these same
        // ids.
        rootView.findViewById(R.id.user_setting_layout).setOnClickListener(this);
        rootView.findViewById(R.id.goal_setting_layout).setOnClickListener(this);
        rootView.findViewById(R.id.about_layout).setOnClickListener(this);
        rootView.findViewById(R.id.google_fit_layout).setOnClickListener(this);
        rootView.findViewById(R.id.unit_setting_layout).setOnClickListener(this);
        rootView.findViewById(R.id.map_setting_layout).setOnClickListener(this);
        rootView.findViewById(R.id.logout_btn).setOnClickListener(this);
        rootView.findViewById(R.id.password_setting_layout).setOnClickListener(this);
        rootView.findViewById(R.id.feedback_setting_layout).setOnClickListener(this);

        //隐藏退出登录、修改密码、意见反馈
        rootView.findViewById(R.id.logout_btn).setVisibility(View.GONE);
        rootView.findViewById(R.id.password_setting_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.feedback_setting_layout).setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread, so the TextView can be updated directly. Only
     * "receive_change_step_goal" is handled; getName() must be non-null, and the goal is reread
     * from preferences rather than taken from the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message){
        if(message != null){
            if(message.getName().equals("receive_change_step_goal")) {
                goalSettingTv.setText(getString(R.string.string_step_goal, SpUtils.getPreference(context, "step_goal", 10000)));
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.user_setting_layout:
                UserCenterActivity.start(getActivity(), 11);
                break;
            case R.id.goal_setting_layout:
                GoalSettingActivity.start(getActivity());
                break;
            case R.id.about_layout:
                AboutActivity.start(getActivity());
                break;
            case R.id.unit_setting_layout:
                showUnitPicker();
                break;
            case R.id.map_setting_layout:
                showMapPicker();
                break;
            case R.id.logout_btn:
                // Builds a confirm dialog; Cancel only dismisses it, while Sure dismisses it and
                // then runs the logout steps below.
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context);
                dialogBuilder.build();
                dialogBuilder.setTitle(getString(R.string.string_tip));
                dialogBuilder.setMessage(getString(R.string.string_sure_to_exit));
                dialogBuilder.setNegativeButton(getString(R.string.cancel), v -> dialogBuilder.dismiss());
                dialogBuilder.setPositiveButton(getString(R.string.sure), view1 -> {
                    dialogBuilder.dismiss();
                    // Resets the login flag and identity fields to false, empty strings and 0,
                    // keeping their types so later reads with same-typed defaults still work.
                    SpUtils.putPreference(context, "is_login", false);
                    SpUtils.putPreference(context, "username", "");
                    SpUtils.putPreference(context, "email", "");
                    SpUtils.putPreference(context, "password", "");
                    SpUtils.putPreference(context, "mid", 0);
                    SpUtils.putPreference(context, "server_mac", "");
                    // Closes the BLE link and stops the device connector before switching to the
                    // login screen.
                    VepBleManager.getInstance().disconnect();
                    DeviceConnector.getInstance().stopAll();
                    LoginActivity.start(context);
                    // getActivity() returns null once the fragment is detached, which can happen
                    // before Sure is pressed; the check avoids calling finish on null.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                });
                dialogBuilder.show();
                break;
            case R.id.password_setting_layout:
                //修改密码
                ResetOrForgetPasswordActivity.start(context, 0);
                break;
            case R.id.feedback_setting_layout:
                FeedbackActivity.start(context);
                break;
        }
    }

    /**
     * Cached unit picker, built on the first tap and reused on later taps.
     */
    private OptionsPickerView unitPicker;

    /**
     * Preferences are read only while the picker is null. Later taps reuse the cached picker
     * without rereading the stored flag.
     */
    private void showUnitPicker() {
        if (unitPicker == null) {
            boolean isImperial = (boolean) SpUtils.getPreference(context, "unit_setting", false);
            // checkedIndex ^ 1 below turns the stored flag into a list position, because true
            // means metric at index 0. For example, true → 1 → 0 (metric) and false → 0 → 1
            // (imperial).
            int checkedIndex = isImperial ? 1 : 0;
            List<String> dataList = new ArrayList<>();
            dataList.add(getString(R.string.string_metric));
            dataList.add(getString(R.string.string_imperial));
            // options1 is the chosen list index: 0 stores true and shows metric, and 1 stores
            // false and shows imperial. Then "unit_change" is posted so subscribers elsewhere can
            // react.
            OptionsPickerBuilder pvNoLinkOptions = new OptionsPickerBuilder(context, (options1, options2, options3, v) -> {
                SpUtils.putPreference(context, "unit_setting", options1 == 0);
                unitSettingTv.setText(options1 == 0 ? getString(R.string.string_metric) : getString(R.string.string_imperial));
                EventBus.getDefault().post(new EventMessage("unit_change"));
            })
                    .c(getString(R.string.string_unit_setting))
                    .c(20)
                    .b(getString(R.string.sure))
                    .a(getString(R.string.cancel))
                    .d(getResources().getColor(R.color.color_EBEBEB))
                    .f(checkedIndex ^ 1)
                    .a(Color.WHITE)
                    .i(-1)
                    .j(getResources().getColor(R.color.color_888888))
                    .b(getResources().getColor(R.color.color_ED3131))
                    .g(getResources().getColor(R.color.color_2C7AFF))
                    .h(getResources().getColor(R.color.color_2A2A2A))
                    .b(true)
                    .a(false)
                    .e(0);

            unitPicker = pvNoLinkOptions.a();
            unitPicker.a(dataList);
        }
        unitPicker.l();
    }

    /**
     * Cached map picker, built once and reused like the unit picker.
     */
    private OptionsPickerView mapPicker;

    private void showMapPicker() {
        if (mapPicker == null) {
            // The stored integer is used directly as the list position, matching the list order: 0
            // is AMap and 1 is Google.
            int checkedIndex = (int) SpUtils.getPreference(context, "map_setting", 0);
            List<String> dataList = new ArrayList<>();
            dataList.add(getString(R.string.string_amap));
            dataList.add(getString(R.string.string_google_map));
            OptionsPickerBuilder pvNoLinkOptions = new OptionsPickerBuilder(context, (options1, options2, options3, v) -> {
                // Stores the raw index, so the preference keeps the same 0/1 meaning that lazyLoad
                // reads; no event is posted for map changes.
                SpUtils.putPreference(context, "map_setting", options1);
                mapSettingTv.setText(options1 == 1 ? getString(R.string.string_google_map) : getString(R.string.string_amap));
            })
                    .c(getString(R.string.string_map_setting))
                    .c(20)
                    .b(getString(R.string.sure))
                    .a(getString(R.string.cancel))
                    .d(getResources().getColor(R.color.color_EBEBEB))
                    .f(checkedIndex)
                    .a(Color.WHITE)
                    .i(-1)
                    .j(getResources().getColor(R.color.color_888888))
                    .b(getResources().getColor(R.color.color_ED3131))
                    .g(getResources().getColor(R.color.color_2C7AFF))
                    .h(getResources().getColor(R.color.color_2A2A2A))
                    .b(true)
                    .a(false)
                    .e(0);

            mapPicker = pvNoLinkOptions.a();
            mapPicker.a(dataList);
        }
        mapPicker.l();
    }
}
