/*
 * Detail screen for a single ECG reading. The caller passes the value and a type, and the type
 * picks the title, reference range, unit and description shown next to the value. Everything comes
 * from the launch intent, so the screen needs no presenter and loads no data.
 */
package com.melbeVo.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseActivity;
import com.melbeVo.app.base.Presenter;

public class EcgDataDetailActivity extends BaseActivity{

    private TextView referenceRangeText;
    private TextView dataText;
    private TextView unitText;
    private TextView descText;

    /**
     * Type 1 is heart rate, 2 is QT interval and 3 is HRV. The data value is shown as a plain
     * integer.
     */
    public static void start(Context context, int data, int type){
        Intent intent = new Intent(context, EcgDataDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
    @Override
    protected void initData() {
        // initViews writes to these views, so they must be bound before it runs.
        referenceRangeText = findViewById(R.id.ecg_data_reference_range);
        dataText = findViewById(R.id.ecg_detail_data);
        unitText = findViewById(R.id.ecg_detail_data_unit);
        descText = findViewById(R.id.ecg_detail_data_desc);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // These defaults apply when there is no intent, giving a value of 0 shown as a heart-rate
        // reading.
        int type = 1;
        int data = 0;
        if (intent != null){
            type = intent.getIntExtra("type", 1);
            data = intent.getIntExtra("data", 0);
        }
        // The number is shown for every type, but a type other than 1 to 3 leaves the title,
        // range, unit and description at their layout defaults.
        dataText.setText(String.valueOf(data));
        if (type == 1){
            setTitle2(getString(R.string.string_ecg_heart_detail));
            // Each range is a fixed string placed into a range template. Heart rate has its own
            // template, and QT and HRV share the millisecond one.
            referenceRangeText.setText(getString(R.string.string_ecg_reference_range_heart, "60-100"));
            unitText.setText(getString(R.string.string_ecg_heart_unit));
            descText.setText(getString(R.string.string_ecg_heart_desc));
        }else if(type == 2){
            setTitle2(getString(R.string.string_ecg_qt_detail));
            referenceRangeText.setText(getString(R.string.string_ecg_reference_range_ms, "300-450"));
            unitText.setText(getString(R.string.string_ecg_ms_unit));
            descText.setText(getString(R.string.string_ecg_qt_desc));
        }else if(type == 3){
            setTitle2(getString(R.string.string_ecg_hrv_detail));
            referenceRangeText.setText(getString(R.string.string_ecg_reference_range_ms, "0-230"));
            unitText.setText(getString(R.string.string_ecg_ms_unit));
            descText.setText(getString(R.string.string_ecg_hrv_desc));
        }
    }

    @Override
    protected Presenter createPresenter() {
        // No presenter is created, because the screen only shows intent extras.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ecg_data_detail;
    }
}
