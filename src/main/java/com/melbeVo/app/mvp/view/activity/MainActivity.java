/*
 * Hosts three tab fragments, Today, Device and Settings, in a ViewPager linked to a TabLayout, and
 * shows a progress dialog while device data syncs. Sync progress arrives as EventMessage names in
 * onMessageEvent. A start event creates loadingDialog2 and stage events update its text. Success,
 * timeout, connection failure or destroy close it through dismissSyncDialog, which also resets the
 * DataSyncManager counters. A second back press within two seconds finishes every activity in
 * ActivityStack.
 */
package com.melbeVo.app.mvp.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melbeVo.app.R;
import com.melbeVo.app.adapter.TabPagerAdapter;
import com.melbeVo.app.base.ActivityStack;
import com.melbeVo.app.base.BaseBluetoothDataActivity;
import com.melbeVo.app.device.DataSyncManager;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.contract.HeartRateView;
import com.melbeVo.app.contract.ReminderPresenter;
import com.melbeVo.app.mvp.presenter.ReminderPresenterImpl;
import com.melbeVo.app.fragment.today.DeviceFragment;
import com.melbeVo.app.fragment.today.SettingsFragment;
import com.melbeVo.app.fragment.today.TodayFragment;
import com.melbeVo.app.notification.NotificationReceiver;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.widgets.LoadingDialog;

import java.util.ArrayList;

public class MainActivity extends BaseBluetoothDataActivity<ReminderPresenter>
        implements HeartRateView, TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * The type travels as an extra. initViews reads it and, for 1, opens UserCenterActivity with
     * argument 10 on top of the tabs; any other value just shows the tabs.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected ReminderPresenter createPresenter() {
        return new ReminderPresenterImpl(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The fragments must be in the list before the adapter is built, because the adapter is
        // constructed with this list.
        initFragments();
        pagerAdapter = new TabPagerAdapter(fragments, titles, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(viewPager);
        // With three pages, a limit of 2 keeps every fragment alive while moving between tabs.
        viewPager.setOffscreenPageLimit(2);

        // Must follow setupWithViewPager, which creates the tabs that receive custom icon views.
        initTabViews();
        // 应用启动时，判断通知提醒是否打开
        if ((Boolean) SpUtils.getPreference(context, "tb_notification_use", false)) {
            toggleNotificationReceiver();
        }
        Intent intent = getIntent();
        if (intent != null) {
            final int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                UserCenterActivity.start(this, 10);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean useImmersionBar() {
        return false;
    }

    @Override
    public boolean showToolbar() {
        return false;
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>(3);
    private String[] titles = new String[3];
    /**
     * One icon per tab in page order; initTabViews indexes it by tab position, so its length must
     * match the tab count.
     */
    private final int[] tabIcons = {R.drawable.sel_main_tab_today, R.drawable.sel_main_tab_device, R.drawable.sel_main_tab_user};
    private TabPagerAdapter pagerAdapter;
    /**
     * The sync progress dialog, or null when no sync is running. The start event creates it and
     * dismissSyncDialog nulls it, so each sync gets a new dialog.
     */
    private LoadingDialog loadingDialog2;

    /**
     * Updates the text and shows the dialog if it is hidden. It does nothing before a start event
     * has created the dialog or while the activity is finishing, so stray progress events are
     * ignored.
     */
    private void showSyncDialog(String info) {
        if (loadingDialog2 != null && !isFinishing()) {
            loadingDialog2.setMessage(info);
            if (!loadingDialog2.isShowing()) {
                loadingDialog2.show();
            }
        }
    }

    private void dismissSyncDialog() {
        // The counters are reset even when no dialog exists, so every path that ends a sync resets
        // them.
        DataSyncManager.getInstance().resetCounters();
        if (loadingDialog2 != null) {
            loadingDialog2.dismiss();
            loadingDialog2 = null;
        }
    }


    @Override
    protected void initData() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // The page listener's callbacks are empty; only the tab listener acts, by moving the
        // pager.
        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onConnectFail() {
        super.onConnectFail();
        dismissSyncDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissSyncDialog();
        // Removes the delayed close posted on sync success, so it cannot run after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private long lastBackTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long time = System.currentTimeMillis();
            // lastBackTime starts at 0, so the first press always shows the toast. A press at
            // 10000 ms stores 10000. A press at 11500 ms is 1500 ms later, not over 2000, so all
            // activities finish. A press at 12500 ms would show the toast again.
            if (time - lastBackTime > 2000) {
                Toast.makeText(this, R.string.quit_app, Toast.LENGTH_SHORT).show();
                lastBackTime = time;
                return true;
            } else {
                ActivityStack.getInstance().finishAllActivities();
            }
        }
        // Other keys, and a back press that finishes all activities, fall through to the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    private void initFragments() {
        TodayFragment todayFragment = new TodayFragment();
        DeviceFragment deviceFragment = new DeviceFragment();
        SettingsFragment userCenFragment = new SettingsFragment();
        fragments.add(todayFragment);
        fragments.add(deviceFragment);
        fragments.add(userCenFragment);
    }

    private void initTabViews() {
        // Gives each tab an inflated custom view holding the icon for its position; tabs that come
        // back null are skipped.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabItem = tabLayout.getTabAt(i);
            if (tabItem != null) {
                View tabView = View.inflate(this, R.layout.customer_tab_layout_item, null);
                ((ImageView) tabView.findViewById(R.id.icon)).setImageResource(tabIcons[i]);
                tabItem.setCustomView(tabView);
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private final Handler handler = new Handler();

    @Override
    public void onMessageEvent(EventMessage event) {
        super.onMessageEvent(event);
        if (event != null && !TextUtils.isEmpty(event.getName())) {
            switch (event.getName()) {
                case "receive_step_data_start":
                    // Only the start event creates the dialog, and a touch outside cannot cancel
                    // it during a sync.
                    if (loadingDialog2 == null) {
                        loadingDialog2 = new LoadingDialog(this);
                        loadingDialog2.setCanceledOnTouchOutside(false);
                    }
                    showSyncDialog(getString(R.string.is_syn_data));
                    break;
                case "receive_step_data_success":
                    // The values 1 to 5 fill the format argument of is_syn_ing_data, one per
                    // stage: step, sleep, heart, then the fourth and fifth stage.
                    showSyncDialog(getString(R.string.is_syn_ing_data, 1));
                    break;
                case "receive_sleep_data_success":
                    showSyncDialog(getString(R.string.is_syn_ing_data, 2));
                    break;
                case "receive_heart_data_success":
                    showSyncDialog(getString(R.string.is_syn_ing_data, 3));
                    break;
                case "receive_four_data_success":
                    showSyncDialog(getString(R.string.is_syn_ing_data, 4));
                    break;
                case "receive_five_data_success":
                    showSyncDialog(getString(R.string.is_syn_ing_data, 5));
                    break;
                case "receive_data_success":
                    showSyncDialog(getString(R.string.syn_data_success));
                    showToast(getString(R.string.syn_data_success));
                    // Waits 1000 ms before closing. The extra toast inside runs only if the dialog
                    // still exists but is no longer showing.
                    handler.postDelayed(() -> {
                        if (loadingDialog2 != null && !isFinishing() && !loadingDialog2.isShowing()) {
                            Toast.makeText(context, getString(R.string.syn_data_success), Toast.LENGTH_SHORT).show();
                        }
                        dismissSyncDialog();
                    }, 1000);
                    break;
                case "receive_data_progress":
                    // The progress payload is used only when it is a String; other payloads leave
                    // the dialog unchanged.
                    if (event.getData() instanceof String) {
                        String minute = (String) event.getData();
                        showSyncDialog(getString(R.string.is_syn_ing_data_progress, minute));
                    }
                    break;
                case "receive_step_data_time_out":
                    dismissSyncDialog();
                    Toast.makeText(context, getString(R.string.syn_data_success), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    private void toggleNotificationReceiver() {
        PackageManager packageManager = getPackageManager();
        // Disables and then re-enables NotificationReceiver through the package manager.
        // DONT_KILL_APP keeps the app process running across both state changes.
        packageManager.setComponentEnabledSetting(new ComponentName(this, NotificationReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(this, NotificationReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
}
