/*
 * Screen that only supplies its layout. It builds no presenter, because createPresenter returns
 * null, and its data and view setup hooks do nothing.
 */
package com.melbeVo.app.mvp.view.activity;

import android.os.Bundle;

import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseActivity;
import com.melbeVo.app.base.Presenter;

public class ForgetPasswordActivity extends BaseActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }
}
