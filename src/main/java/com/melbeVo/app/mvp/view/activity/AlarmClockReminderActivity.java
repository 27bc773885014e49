/*
 * Shows the user's alarms in a swipeable list and keeps them in step with a connected watch. The
 * alarms live in alarmClocks, which is handed to the adapter, so each change to it is followed by
 * an adapter notify call. When the stored watch type is 4, alarms are read, added, edited and
 * deleted one at a time through WatchManager calls, and each reply from the watch replaces the
 * whole list. For other watch types the presenter loads and deletes alarms, and sendAlarmsToWatch
 * pushes the full list as one raw byte command. New and edited alarms come back from
 * AddAlarmClockActivity through onActivityResult: request code 102 for new alarms, 101 for edits.
 */
package com.melbeVo.app.mvp.view.activity;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.types.SupportState;
import app.types.AlarmRecordResult;
import app.listener.ReplyCallback;
import app.listener.ScheduleCallback;
import app.settings.Alarm2Setting;
import app.settings.AlarmSetting;
import app.vep.ble.VepBleManager;
import ble.device.ops.WatchManager;

import com.melbeVo.app.R;
import com.melbeVo.app.adapter.AlarmClockAdapter;
import com.melbeVo.app.base.BaseActivity;
import com.melbeVo.app.bean.AlarmClockData;
import com.melbeVo.app.device.WatchSender;
import com.melbeVo.app.contract.AlarmClockPresenter;
import com.melbeVo.app.contract.AlarmClockView;
import com.melbeVo.app.mvp.presenter.AlarmPresenter;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.util.UnitConverter;
import com.melbeVo.app.widgets.SlideRecyclerView;
import com.mediatek.wearable.w;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlarmClockReminderActivity
        extends BaseActivity<AlarmClockPresenter>
        implements AlarmClockView, AlarmClockAdapter.OnItemClickListener, AlarmClockAdapter.OnChildItemClickListener {
    /**
     * Read from the "WATCH" preference in initViews. The value 4 selects the per-alarm watch
     * calls; any other value, including the default 0, selects the presenter and raw-command path.
     */
    private int watchType;

    public static void start(Context context) {
        Intent starter = new Intent(context, AlarmClockReminderActivity.class);
        context.startActivity(starter);
    }

    /**
     * Handed to the adapter when it is built, so every change below is followed by a notify call
     * on the adapter.
     */
    private List<AlarmClockData> alarmClocks = new ArrayList<>();
    private SlideRecyclerView slideRecyclerView;
    private AlarmClockAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_clock_reminder;
    }

    @Override
    public boolean showRightButton() {
        return true;
    }

    @Override
    protected void initData() {
        // initViews sets a layout manager and adapter on this view, so it depends on this lookup
        // having already run.
        slideRecyclerView = (SlideRecyclerView) findViewById(R.id.recyclerView);
        rightButton.setImageResource(R.mipmap.ic_add);
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // Caps the list at five alarms, which matches the 25-byte, five-bytes-per-alarm buffer in
        // sendAlarmsToWatch. At five or more, a toast is shown instead of opening the editor.
        if (alarmClocks.size() >= 5) {
            Toast.makeText(context, R.string.save_last_to_five, Toast.LENGTH_SHORT).show();
        } else {
            // A null alarm opens the editor for a new entry, and the result comes back under
            // request code 102.
            AddAlarmClockActivity.start(this, null, 102);
        }
    }

    @Override
    public void showAlarmsLoading() {
    }

    @Override
    public void showAlarmList(List<AlarmClockData> alarmList) {
        // Appends rather than replaces. The inserted range starts at the old size: with 2 existing
        // alarms and 3 new ones, positions 2 to 4 are reported.
        if (alarmList != null && alarmList.size() > 0) {
            alarmClocks.addAll(alarmList);
            adapter.notifyItemRangeInserted(alarmClocks.size() - alarmList.size(), alarmList.size());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            if (data != null) {
                AlarmClockData alarm =
                        (AlarmClockData) data.getSerializableExtra("alarmClock");

                if (alarm != null) {
                    for (int i = 0; i < alarmClocks.size(); i++) {
                        // Matches the edited alarm by id. Only the first match is handled, and a
                        // result whose id is not in the list is ignored.
                        if (alarmClocks.get(i).getId().equals(alarm.getId())) {
                            // Type-2 alarms on watch type 4 are not replaced here; editVepAlarm
                            // sends them, and the list is rebuilt from the watch reply. Other
                            // alarms are replaced locally, and the whole list is sent again
                            // through initToolbar.
                            if (watchType == 4) {
                                if (alarm.getAlarmType() == 2) {
                                    editVepAlarm(alarm);
                                } else {
                                    alarmClocks.set(i, alarm);
                                    adapter.notifyDataSetChanged();
                                    initToolbar();
                                }
                            } else {
                                // Other watch types replace the entry in place, redraw only that
                                // row and resend all alarms.
                                alarmClocks.set(i, alarm);
                                adapter.notifyItemChanged(i);
                                sendAlarmsToWatch();
                            }
                            break;
                        }
                    }
                }
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            if (data != null) {
                AlarmClockData alarm =
                        (AlarmClockData) data.getSerializableExtra("alarmClock");

                if (alarm != null) {
                    // On watch type 4, only type-2 alarms are added, through addVepAlarm, whose
                    // reply rebuilds the list. A new alarm of any other type is dropped.
                    if (watchType == 4) {
                        if (alarm.getAlarmType() == 2) {
                            addVepAlarm(alarm);
                        }
                    } else {
                        // Other watch types append locally and then resend the full list.
                        alarmClocks.add(alarm);
                        adapter.notifyDataSetChanged();
                        sendAlarmsToWatch();
                    }
                }
            }
        }
    }

    @Override
    protected AlarmClockPresenter createPresenter() {
        return new AlarmPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        watchType = (int) SpUtils.getPreference(context, "WATCH", 0);
        adapter = new AlarmClockAdapter(context, alarmClocks, watchType);
        adapter.setOnItemClickListener(this);
        adapter.setOnChildItemClickListener(this);
        slideRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        slideRecyclerView.setAdapter(adapter);
        // 如果是vep手表，从读取配置中获取到闹钟列表
        if (watchType == 4) {
            // The flag is read from the "vep_user" store. Only the exact value SUPPORT takes this
            // branch; SUPPORT_OPEN and SUPPORT_CLOSE fall through to the read-only branch below,
            // although the add, edit and delete helpers accept all three.
            int supportAlarm = (int) SpUtils.getPreferenceFrom(context, "vep_user", "vep_alarm2", 0);
            if (supportAlarm == SupportState.SUPPORT.ordinal()) {
                // 手动删除
                rightButton.setVisibility(View.VISIBLE);
                // The error callback does nothing. The list is replaced only when the presenter
                // turns the reply into at least one alarm, so an empty reply leaves the current
                // list showing.
                WatchManager.getInstance(this)
                        .readAlarm2(code -> {
                        }, (ReplyCallback) result -> {
                            if (presenter != null && result != null && result.getAlarm2SettingList() != null &&
                                    result.getAlarm2SettingList().size() > 0) {
                                List<AlarmClockData> alarmClockDataList =
                                        presenter.loadAlarmClockList(result);
                                if (alarmClockDataList != null && alarmClockDataList.size() > 0) {
                                    // Clearing and notifying first makes the adapter drop the old
                                    // rows before the new range is reported as changed.
                                    alarmClocks.clear();
                                    adapter.notifyDataSetChanged();
                                    alarmClocks.addAll(alarmClockDataList);
                                    adapter.notifyItemRangeChanged(0, alarmClockDataList.size());
                                }
                            }
                        });
            } else {
                // 不可手动删除
                slideRecyclerView.setNeedTouchRemove(false);
                // Swipe-to-delete and the add button are both turned off here, and alarms are read
                // with the older readAlarmV1 call.
                rightButton.setVisibility(View.GONE);
                WatchManager.getInstance(this)
                        .readAlarmV1(code -> {
                        }, (ScheduleCallback) result -> {
                            if (presenter != null && result != null && result.getAlarmSettingList() != null &&
                                    result.getAlarmSettingList().size() > 0) {
                                List<AlarmClockData> alarmClockDataList =
                                        presenter.loadAlarmClockSettings(result);
                                if (alarmClockDataList != null && alarmClockDataList.size() > 0) {
                                    alarmClocks.clear();
                                    adapter.notifyDataSetChanged();
                                    alarmClocks.addAll(alarmClockDataList);
                                    adapter.notifyItemRangeChanged(0, alarmClockDataList.size());
                                }
                            }
                        });
            }
        } else {
            // Other watch types ask the presenter to load the alarms.
            if (presenter != null) presenter.refreshAlarmClocks();
        }
    }

    /**
     * Asks the watch to delete one alarm, but only while the BLE link is connected and the alarm2
     * flag is one of the three SUPPORT states; otherwise the call does nothing. On a success code,
     * the list is rebuilt from the alarms the watch returns.
     */
    private void deleteVepAlarm(AlarmClockData alarmClockData) {
        if (VepBleManager.getInstance().getLinkState() == BluetoothProfile.STATE_CONNECTED) {
            int supportObject2 = (int) SpUtils.getPreferenceFrom(context, "vep_user", "vep_alarm2", 0);
            if (supportObject2 == SupportState.SUPPORT_OPEN.ordinal() || supportObject2 == SupportState.SUPPORT_CLOSE.ordinal() || supportObject2 == SupportState.SUPPORT.ordinal()) {
                // The time is split on ':' so that "07:30" gives hour 7 and minute 30. When the
                // cycle is "0000000", the alarm's own date is sent; otherwise the fixed string
                // "0000-00-00" is sent. A type of "1" becomes true.
                Alarm2Setting alarm2Setting = new Alarm2Setting(Integer.parseInt(alarmClockData.getTime().split(":")[0]),
                        Integer.parseInt(alarmClockData.getTime().split(":")[1]), alarmClockData.getCycle(), 0,
                        alarmClockData.getCycle().equals("0000000") ? alarmClockData.getAlarm_time() : "0000-00-00",
                        alarmClockData.getType().equals("1")); //打开关闭闹钟
                alarm2Setting.setMac((String) SpUtils.getPreference(context, "mac", ""));
                // The watch entry is identified by the key and index stored on this alarm, not by
                // its time.
                alarm2Setting.setKey(alarmClockData.getVepAlarmFlag());
                alarm2Setting.setIndex(alarmClockData.getVepAlarmId());
                LogUtils.debugWithTag(AlarmClockReminderActivity.class.getSimpleName(), "deleteVepAlarmData = " + alarm2Setting.toString());
                WatchManager.getInstance(context).deleteAlarm2(code -> {

                }, result -> {
                    // Any of these four result codes counts as success. Any other code is only
                    // logged.
                    if (result.getOprate() == AlarmRecordResult.CLEAR_SUCCESS ||
                            result.getOprate() == AlarmRecordResult.SETTING_SUCCESS ||
                            result.getOprate() == AlarmRecordResult.READ_SUCCESS_SAME_CRC ||
                            result.getOprate() == AlarmRecordResult.READ_SUCCESS_SAVE) {
                        if (presenter != null) {
                            if (result.getAlarm2SettingList() != null && result.getAlarm2SettingList().size() > 0) {
                                List<AlarmClockData> alarmClockDatas = presenter.loadAlarmClockList(result);
                                if (alarmClockDatas != null && alarmClockDatas.size() > 0) {
                                    alarmClocks.clear();
                                    adapter.notifyDataSetChanged();
                                    alarmClocks.addAll(alarmClockDatas);
                                    adapter.notifyItemRangeChanged(0, alarmClockDatas.size());
                                }
                            } else {
                                // A success reply with no alarms means none are left, so the
                                // presenter's store and the on-screen list are both emptied.
                                presenter.clearAlarmClocks();
                                alarmClocks.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // The swiped delete menu closes only after a successful reply.
                            slideRecyclerView.closeMenu();
                        }
                    }
                    LogUtils.infoWithTag(AlarmClockReminderActivity.class.getSimpleName(), "deleteVepAlarmData = " + result.toString());
                }, alarm2Setting);
            }
        }
    }

    /**
     * Builds a new watch entry with an index derived from the current list and sends it, under the
     * same connection and support checks as deleteVepAlarm.
     */
    private void addVepAlarm(AlarmClockData alarmClockData) {
        if (VepBleManager.getInstance().getLinkState() == BluetoothProfile.STATE_CONNECTED) {
            int supportObject2 = (int) SpUtils.getPreferenceFrom(context, "vep_user", "vep_alarm2", 0);
            if (supportObject2 == SupportState.SUPPORT_OPEN.ordinal() || supportObject2 == SupportState.SUPPORT_CLOSE.ordinal() ||
                    supportObject2 == SupportState.SUPPORT.ordinal()) {
                // Sorts in descending order of watch index, so the last element afterwards holds
                // the lowest index.
                Collections.sort(alarmClocks,
                        (o1, o2) -> o2.getVepAlarmId() - o1.getVepAlarmId());
                adapter.notifyDataSetChanged();
                String mac = (String) SpUtils.getPreference(context, "mac", "");
                Alarm2Setting alarm2Setting = new Alarm2Setting(Integer.parseInt(alarmClockData.getTime().split(":")[0]),
                        Integer.parseInt(alarmClockData.getTime().split(":")[1]), alarmClockData.getCycle(), 0,
                        alarmClockData.getCycle().equals("0000000") ? alarmClockData.getAlarm_time() : "0000-00-00",
                        alarmClockData.getType().equals("1")); //打开关闭闹钟
                alarm2Setting.setMac(mac);
                // With no alarms yet, the index starts at 1 and the key is the stored MAC followed
                // by "-1".
                if (alarmClocks.size() == 0) {
                    alarm2Setting.setIndex(1);
                    alarm2Setting.setKey(mac + "-" + 1);
                } else {
                    // Otherwise the index is one above the index of the last element after the
                    // sort, and the key joins the MAC and that index with a hyphen.
                    alarm2Setting.setIndex(alarmClocks.get(alarmClocks.size() - 1).getVepAlarmId() + 1);
                    alarm2Setting.setKey(mac + "-" + (alarmClocks.get(alarmClocks.size() - 1).getVepAlarmId() + 1));
                }
                LogUtils.warnWithTag(AlarmClockReminderActivity.class.getSimpleName(), "addVepAlarmData = " + alarm2Setting.toString());
                WatchManager.getInstance(context).addAlarm2(code -> {

                }, result -> {
                    if (presenter != null && result != null && result.getAlarm2SettingList() != null &&
                            result.getAlarm2SettingList().size() > 0) {
                        List<AlarmClockData> alarmClockDatas2 = presenter.loadAlarmClockList(result);

                        if (alarmClockDatas2 != null && alarmClockDatas2.size() > 0) {
                            alarmClocks.clear();
                            adapter.notifyDataSetChanged();
                            alarmClocks.addAll(alarmClockDatas2);
                            adapter.notifyItemRangeChanged(0, alarmClockDatas2.size());
                        }
                    } else {
                        // When the reply carries no alarms, the presenter is asked to delete the
                        // alarm that was being added.
                        if (presenter != null) {
                            presenter.deleteAlarmClock(alarmClockData);
                        }
                    }
                    LogUtils.infoWithTag(AlarmClockReminderActivity.class.getSimpleName(), "addVepAlarmData = " + result.toString());
                }, alarm2Setting);
            }
        }
    }

    /**
     * Sends a changed alarm to the watch under its existing key and index. The list is replaced
     * only when the reply carries alarms; otherwise the screen keeps the local values.
     */
    private void editVepAlarm(AlarmClockData alarmClockData) {
        if (VepBleManager.getInstance().getLinkState() == BluetoothProfile.STATE_CONNECTED) {
            int supportObject2 = (int) SpUtils.getPreferenceFrom(context, "vep_user", "vep_alarm2", 0);
            if (supportObject2 == SupportState.SUPPORT_OPEN.ordinal() || supportObject2 == SupportState.SUPPORT_CLOSE.ordinal() || supportObject2 == SupportState.SUPPORT.ordinal()) {
                Alarm2Setting alarm2Setting = new Alarm2Setting(Integer.parseInt(alarmClockData.getTime().split(":")[0]),
                        Integer.parseInt(alarmClockData.getTime().split(":")[1]), alarmClockData.getCycle(), 0,
                        alarmClockData.getCycle().equals("0000000") ? alarmClockData.getAlarm_time() : "0000-00-00",
                        alarmClockData.getType().equals("1")); //打开关闭闹钟
                alarm2Setting.setMac((String) SpUtils.getPreference(context, "mac", ""));
                alarm2Setting.setKey(alarmClockData.getVepAlarmFlag());
                alarm2Setting.setIndex(alarmClockData.getVepAlarmId());
                WatchManager.getInstance(context).modifyAlarm2(code -> {

                }, result -> {
                    if (presenter != null && result != null && result.getAlarm2SettingList() != null &&
                            result.getAlarm2SettingList().size() > 0) {
                        List<AlarmClockData> alarmClockDataList =
                                presenter.loadAlarmClockList(result);
                        if (alarmClockDataList != null && alarmClockDataList.size() > 0) {
                            alarmClocks.clear();
                            adapter.notifyDataSetChanged();
                            alarmClocks.addAll(alarmClockDataList);
                            adapter.notifyItemRangeChanged(0, alarmClockDataList.size());
                        }
                    }
                    LogUtils.infoWithTag(AlarmClockReminderActivity.class.getSimpleName(), "editVepAlarmData = " + result.toString());
                }, alarm2Setting);
            }
        }
    }

    @Override
    public void showAlarmSaved(AlarmClockData alarm) {
    }

    @Override
    public void showAlarmDeleted(AlarmClockData alarm) {
        // The lookup uses AlarmClockData equality, and an alarm not in the list is ignored.
        if (alarmClocks.contains(alarm)) {
            int position = alarmClocks.indexOf(alarm);
            alarmClocks.remove(position);
            adapter.notifyItemRemoved(position);
            // Rows after the removed one are rebound so their positions update. For example,
            // removing position 1 from 4 alarms rebinds positions 1 and 2 of the remaining 3.
            adapter.notifyItemRangeChanged(position, alarmClocks.size() - position);
            sendAlarmsToWatch();
            slideRecyclerView.closeMenu();
        }
    }

    @Override
    public void hideAlarmsLoading() {

    }

    @Override
    public void onItemClick(List<AlarmClockData> adapterData, int position) {
        // Opens the editor on the tapped alarm, and the result comes back under request code 101.
        AddAlarmClockActivity.start(this,
                adapterData.get(position), 101);
    }

    @Override
    public void onChildItemChanged(View view, List<AlarmClockData> adapterData,
                                   int position, boolean isChanged) {
        switch (view.getId()) {
            case R.id.alarm_clock_reminder_item_switch:
                AlarmClockData alarmClock =
                        alarmClocks.get(position);
                // The switch state is stored as type "1" for on and "0" for off, written directly
                // into the list entry before anything is sent.
                alarmClock.setType(isChanged ? "1" : "0");
                if (watchType == 4) {
                    if (alarmClock.getAlarmType() == 2) {
                        editVepAlarm(alarmClock);
                    } else {
                        alarmClocks.set(position, alarmClock);
                        adapter.notifyDataSetChanged();
                        initToolbar();
                    }
                } else {
                    // The entry was already changed in place, so resending the whole list is all
                    // that is needed.
                    sendAlarmsToWatch();
                }
                break;
            case R.id.txt_delete:
                if (watchType == 4) {
                    // On watch type 4, only type-2 alarms can be deleted from here; other types
                    // are ignored.
                    if (alarmClocks.get(position).getAlarmType() == 2) {
                        deleteVepAlarm(alarmClocks.get(position));
                    }
                } else {
                    if (presenter != null) presenter.deleteAlarmClock(alarmClocks.get(position));
                }
                break;
        }
    }

    /**
     * Sends every alarm with setAlarmV1 while the BLE link is connected, then replaces the list
     * with the watch's reply when it carries alarms.
     */
    private void initToolbar() {
        if (VepBleManager.getInstance().getLinkState() == BluetoothProfile.STATE_CONNECTED) {
            List<AlarmSetting> alarmSettings = new ArrayList<>();
            for (AlarmClockData alarmClockData : alarmClocks) {
                String time = alarmClockData.getTime();
                // Converts the time to minutes since midnight; for example, "07:30" gives 7 * 60 +
                // 30 = 450.
                AlarmSetting alarmSetting = new AlarmSetting(Integer.parseInt(time.split(":")[0]) * 60 + Integer.parseInt(time.split(":")[1]), alarmClockData.getType().equals("1"));
                alarmSettings.add(alarmSetting);
            }
            WatchManager.getInstance(this)
                    .setAlarmV1(code -> {

                    }, result -> {
                        if (presenter != null && result != null && result.getAlarmSettingList() != null && result.getAlarmSettingList().size() > 0) {
                            List<AlarmClockData> alarmClockDatas2 = presenter.loadAlarmClockSettings(result);
                            if (alarmClockDatas2 != null && alarmClockDatas2.size() > 0) {
                                alarmClocks.clear();
                                adapter.notifyDataSetChanged();
                                alarmClocks.addAll(alarmClockDatas2);
                                adapter.notifyItemRangeChanged(0, alarmClockDatas2.size());
                            }
                        }
                    }, alarmSettings);
        }
    }

    private void sendAlarmsToWatch() {
        if (w.o().c() == 3 || VepBleManager.getInstance().getLinkState() == BluetoothProfile.STATE_CONNECTED) {
            // A fixed 25-byte buffer, five bytes per alarm. Slots past the last alarm stay zero,
            // and alarm i fills bytes 5i to 5i+4; for example, the second alarm fills bytes 5 to
            // 9.
            byte[] alarms = new byte[25];
            for (int i = 0; i < alarmClocks.size(); i++) {
                alarms[5 * i] = Byte.parseByte(alarmClocks.get(i).getTime().split(":")[0]); // 时
                alarms[5 * i + 1] = Byte.parseByte(alarmClocks.get(i).getTime().split(":")[1]); // 分
                // The cycle string is packed into one byte by UnitConverter. The next byte is
                // always 1, and the last byte is the enabled type parsed as a number.
                alarms[5 * i + 2] = UnitConverter.cycleToByte(alarmClocks.get(i).getCycle());
                alarms[5 * i + 3] = 1;
                alarms[5 * i + 4] = Byte.parseByte(alarmClocks.get(i).getType());
            }
            WatchSender.sendRawCommand((byte) 0x2, (byte) 0x21, alarms);
        }
    }
}
