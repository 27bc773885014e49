/*
 * Shows a full-screen splash and then routes according to stored preferences. When
 * init_privacy_policy is true, it waits 3000 ms and opens SportActivity if sport_save_temporarity
 * is set, or MainActivity otherwise; when it is false, it waits 4000 ms and opens
 * PrivacyPolicyActivity. Each runnable finishes the splash after starting the next screen, and
 * onDestroy drops any pending runnable so nothing launches once the activity is gone.
 */
package com.melbeVo.app.mvp.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseActivity;
import com.melbeVo.app.base.Presenter;
import com.melbeVo.app.util.SpUtils;

public class SplashActivity extends BaseActivity {

    /**
     * Holds the delayed navigation so that onDestroy can cancel it.
     */
    private final Handler handler = new Handler();

    private final Runnable navigateToHomeRunnable = () -> {
        boolean isLogin = (boolean) SpUtils.getPreference(context, "is_login", false);

        boolean bo = (boolean) SpUtils.getPreference(context, "sport_save_temporarity", false);
        if (bo) {
            SportActivity.start(context);
        } else {
            MainActivity.start(context);
        }
        finish();
    };

    private final Runnable navigateToLoginRunnable = () -> {
        PrivacyPolicyActivity.launch(context);
        finish();
    };

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
        immersionBar.init();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initViews(Bundle savedInstanceState) {
        boolean bo = (boolean) SpUtils.getPreference(context, "init_privacy_policy", false);

        if (bo) {
            navigateToHome();
        } else {
            navigateToPrivacyPolicy();
        }
    }

    /**
     * 跳转主页
     */
    private void navigateToHome() {
        // 延迟跳转
        handler.postDelayed(navigateToHomeRunnable, 3000);
    }

    /**
     * 跳转隐私协议
     */
    private void navigateToPrivacyPolicy() {
        // 延迟跳转
        handler.postDelayed(navigateToLoginRunnable, 4000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, including whichever navigation
        // runnable was posted, so a splash closed early launches nothing.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected Presenter createPresenter() {
        // No presenter: this screen makes no data requests.
        return null;
    }

    @Override
    public boolean useImmersionBar() {
        return true;
    }

    /**
     * 禁止使用返回按钮
     **/
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean showToolbar() {
        return false;
    }
}
