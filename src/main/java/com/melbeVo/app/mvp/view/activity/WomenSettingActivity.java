/*
 * Lists four mode rows whose array position gives the mode number passed to the detail screen, and
 * hands a successful result back to its own caller.
 */
package com.melbeVo.app.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseActivity;
import com.melbeVo.app.base.Presenter;

/**
 * Chooser of the women-health mode (1 period only, 2 trying to conceive, 3 pregnancy, 4 new
 * mother). A mode opens WomenSettingDetailActivity; once that saves, this screen answers
 * RESULT_OK so UserCenterActivity refreshes its label.
 */
public class WomenSettingActivity extends BaseActivity {
    /**
     * Order matters: index 0 is mode 1, so the menstruation row opens mode 1 and the baoma row
     * mode 4.
     */
    private static final int[] ROWS = {R.id.women_setting_menstruation, R.id.women_setting_reparation,
            R.id.women_setting_pregnancy, R.id.women_setting_baoma};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_women_setting;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle2(getString(R.string.string_women_menstruation));
    }

    @Override
    protected void initData() {
        for (int id : ROWS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClickView(View v) {
        // The base handling runs first; the loop then matches the clicked view against each row.
        super.onClickView(v);
        for (int i = 0; i < ROWS.length; i++) {
            if (v.getId() == ROWS[i]) {
                WomenSettingDetailActivity.start(this, i + 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is passed on; a cancelled detail screen leaves this
        // chooser open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
