/*
 * Shows the day list handed in through the "data" extra as checkable rows and lets the user flip
 * each one. The adapter is built on the same repeatDays list, and its callback writes "1" or "0"
 * into the entry for the tapped row. The done button returns the edited list under "data" with
 * RESULT_OK, which is what ReminderSettingActivity reads for request 1001.
 */
package com.melbeVo.app.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbeVo.app.R;
import com.melbeVo.app.adapter.WeekRepeatAdapter;
import com.melbeVo.app.base.BaseActivity;
import com.melbeVo.app.base.Presenter;

import java.util.ArrayList;

public class RepeatActivity extends BaseActivity implements WeekRepeatAdapter.OnWeekCheckedListener {
    private RecyclerView recyclerView;
    private WeekRepeatAdapter adapter;
    private ArrayList<String> repeatDays = new ArrayList<>();
    private int mode;

    /**
     * Launches for a result so the caller gets the edited days back through its onActivityResult
     * with the given request code.
     */
    public static void start(Activity context, ArrayList<String> repeat, int requestCode) {
        Intent intent = new Intent(context, RepeatActivity.class);
        intent.putStringArrayListExtra("data", repeat);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean showRightButton() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repeat;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        recyclerView = findViewById(R.id.recyclerView);
        rightButton.setImageResource(R.mipmap.ic_done);
    }

    /**
     * Returns the whole list, changed or not, and closes the screen.
     */
    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        Intent intent = new Intent();
        intent.putStringArrayListExtra("data", repeatDays);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            // The caller's day list is copied into repeatDays, the list the adapter is later built
            // on and the callback edits.
            repeatDays.addAll(intent.getStringArrayListExtra("data"));
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle2(getString(R.string.repeat_setting));
        adapter = new WeekRepeatAdapter(context, repeatDays);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Row position maps straight to list index; the mode 4 branch counts from the end instead, so
     * with seven entries row 0 writes index 6.
     */
    @Override
    public void onWeekChanged(ArrayList<String> data, int position, boolean isChecked) {
        if (mode == 4) {
            repeatDays.set(repeatDays.size() - (position + 1), isChecked ? "1" : "0");
        } else {
            repeatDays.set(position, isChecked ? "1" : "0");
        }
    }
}
