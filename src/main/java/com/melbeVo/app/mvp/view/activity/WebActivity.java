package com.melbeVo.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseActivity;
import com.melbeVo.app.base.Presenter;

/**
 * Shows one of the app's documents in a WebView: type 1 is the privacy policy, type 2 the service
 * agreement. The pages ship with the app under assets/web.
 */
public class WebActivity extends BaseActivity {

    private WebView webView;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        webView = findViewById(R.id.web_view);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        boolean policy = getIntent().getIntExtra("type", 1) == 1;
        setTitle2(getString(policy ? R.string.privacy_policy : R.string.service_agreement));
        webView.loadUrl("file:///android_asset/web/" + (policy ? "privacy_policy.html" : "service_agreement.html"));
    }
}
