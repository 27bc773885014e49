/*
 * Lets the user choose a daily step goal on a wheel of values from 1000 to 50000 in steps of 1000.
 * initViews loads the saved goal, selects the matching wheel row and keeps stepGoal in step with
 * scrolling. The done button saves stepGoal, posts an event so other screens can react, and
 * closes.
 */
package com.melbeVo.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseActivity;
import com.melbeVo.app.base.Presenter;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.util.DensityUtil;
import com.melbeVo.app.util.SpUtils;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoalSettingActivity extends BaseActivity {
    
    /**
     * The current choice. It starts as the stored goal, which defaults to 10000, and changes only
     * through the wheel listener.
     */
    private int stepGoal;
    private WheelView wheelView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, GoalSettingActivity.class));
    }

    @Override
    protected void initData() {
        // initViews uses wheelView, so this lookup has to happen first.
        wheelView = findViewById(R.id.goal_setting_wheelView);
        rightButton.setImageResource(R.mipmap.ic_done);
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // If the wheel was never moved, the loaded value is written back unchanged.
        SpUtils.putPreference(context,"step_goal",stepGoal);
        EventBus.getDefault().post(new EventMessage("receive_change_step_goal"));
        finish();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle2(getString(R.string.goal_setting));

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = ContextCompat.getColor(context, R.color.color_808080);
        style.textSize = DensityUtil.dpToPx(context,9);

        style.selectedTextColor = ContextCompat.getColor(context, R.color.color_323232);
        style.selectedTextSize = DensityUtil.dpToPx(context,10);

        stepGoal = (int) SpUtils.getPreference(context,"step_goal",10000);

        List<String> wheelData = new ArrayList<>();
        // Fifty entries, 1000 through 50000, so row i holds (i + 1) * 1000.
        for (int i = 1000; i <= 50000; i+=1000) {
            wheelData.add(String.valueOf(i));
        }

        wheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        wheelView.setWheelData(wheelData);  // 数据集合

        // Maps the goal to its row: 10000 gives (10000 - 1000) / 1000 = 9. Integer division rounds
        // a value such as 10500 down to the same row.
        wheelView.setSelection(((stepGoal-1000)/1000));
        wheelView.setStyle(style); // 样式
        wheelView.setSkin(WheelView.Skin.Holo); // 皮肤
        wheelView.setOnWheelItemSelectedListener((position, o) -> stepGoal = Integer.parseInt(wheelData.get(position)));
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    public boolean showRightButton() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goal_setting;
    }
}
