/*
 * Shows a RecyclerView list of notification app entries. initData builds the adapter over appList.
 * initViews then links the adapter's open-notification callback to a confirm dialog and calls
 * presenter.checkUpdate. showNotifications appends entries to the list. initData must run before
 * initViews, because initViews uses the adapter.
 */
package com.melbeVo.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbeVo.app.R;
import com.melbeVo.app.adapter.NotificationAppAdapter;
import com.melbeVo.app.base.BaseActivity;
import com.melbeVo.app.bean.NotificationPackBean;
import com.melbeVo.app.contract.NotificationView;
import com.melbeVo.app.contract.UpdatePresenter;
import com.melbeVo.app.mvp.presenter.NotificationPresenter;

import java.util.ArrayList;
import java.util.List;

public class NotificationOtherAppListActivity extends BaseActivity<UpdatePresenter> implements NotificationView {
    public static void start(Context context) {
        context.startActivity(new Intent(context, NotificationOtherAppListActivity.class));
    }

    @Override
    protected UpdatePresenter createPresenter() {
        return new NotificationPresenter(this);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_other_app_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle2(getString(R.string.notification_other));
        adapter.setOnOpenNotificationDialogListener(() ->{
            AlertDialog.Builder builder2 = new AlertDialog.Builder(NotificationOtherAppListActivity.this);
            builder2.setTitle(R.string.notificationListener_prompt_title);
            builder2.setMessage(R.string.notificationListener_prompt_content);
            // The dialog cannot be cancelled, so only this button closes it. The button then opens
            // the system notification-listener settings with request code 104.
            builder2.setPositiveButton(R.string.sure, (dialog, which) -> {
                dialog.dismiss();
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                startActivityForResult(intent, 104);
            });
            builder2.setCancelable(false);
            builder2.create().show();
        });
        if (null != presenter) {
            presenter.checkUpdate();
        }
    }

    /**
     * The list given to the adapter; showNotifications adds to it and reports the new range to the
     * adapter.
     */
    private final List<NotificationPackBean> appList = new ArrayList<>();
    private NotificationAppAdapter adapter;

    @Override
    protected void initData() {
        RecyclerView recyclerView = findViewById(R.id.notification_other_app_list_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NotificationAppAdapter(this, appList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showNotifications(List<NotificationPackBean> packInfo) {
        // Appends rather than replaces. With 5 items shown and 3 delivered, positions 5 to 7 are
        // reported as inserted.
        int start = appList.size();
        appList.addAll(packInfo);
        adapter.notifyItemRangeInserted(start, packInfo.size());
    }

    @Override
    public void clearNotifications() {

    }
}
