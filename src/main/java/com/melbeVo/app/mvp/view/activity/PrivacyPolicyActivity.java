/*
 * Full-screen consent page shown without bars or toolbar: cancelling finishes the top activity,
 * and agreeing stores "init_privacy_policy" as true, opens MainActivity and finishes this page.
 * The description text is built by appending two red, tappable spans to the agreement paragraph,
 * joined by an "and" string. The first span opens WebActivity with 2 and the second with 1. No
 * presenter is created.
 */
package com.melbeVo.app.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;

import com.melbeVo.app.R;
import com.melbeVo.app.base.ActivityStack;
import com.melbeVo.app.base.BaseActivity;
import com.melbeVo.app.base.Presenter;
import com.melbeVo.app.util.SpUtils;

public class PrivacyPolicyActivity extends BaseActivity {
    private TextView privacyDescTv;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Hides the status and navigation bars; init() must follow the settings for them to take
        // effect.
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.hideBar(com.gyf.immersionbar.BarHide.FLAG_HIDE_BAR);
        statusBarHelper.init();
    }

    @Override
    protected void initData() {
        privacyDescTv = findViewById(R.id.privacy_policy_html_desc);
        findViewById(R.id.privacy_policy_cancel).setOnClickListener(this);
        findViewById(R.id.privacy_policy_sure).setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        switch (view.getId()) {
            case R.id.privacy_policy_cancel:
                ActivityStack.getInstance().finishTopActivity();
                break;
            case R.id.privacy_policy_sure:
                // The consent flag is stored before MainActivity starts.
                SpUtils.putPreference(context, "init_privacy_policy", true);
                ((Boolean) SpUtils.getPreference(context, "is_login", false)).booleanValue();
                MainActivity.start(this);
                finish();
                break;

        }
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //隐私协议内容
        privacyDescTv.setText(getString(R.string.privacy_policy_agree_desc));
        // Each span covers the whole string, so the full text is both red and tappable.
        SpannableString spannableString = new SpannableString(getString(R.string.privacy_policy_Service_agreement));
        //设置点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                WebActivity.start(context, 2);
            }
        };
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ED3131));
        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyDescTv.append(spannableString);
        privacyDescTv.append(getString(R.string.string_and));
        spannableString = new SpannableString(getString(R.string.privacy_policy_click_desc));
        //设置点击事件
        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                WebActivity.start(context, 1);
            }
        };
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ED3131));
        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyDescTv.append(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        privacyDescTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean showToolbar() {
        return false;
    }

    @Override
    protected Presenter createPresenter() {
        // This page has no presenter, so the base class receives null.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }
}
