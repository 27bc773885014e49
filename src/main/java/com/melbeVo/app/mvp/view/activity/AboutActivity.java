/*
 * Builds the about screen: the title, a fixed version label, and one text view holding two red,
 * tappable strings joined by a connecting string. Tapping the contact row opens a web address in
 * an external viewer. initData looks up the views and registers the click, and initViews, which
 * fills those views, depends on it having run first.
 */
package com.melbeVo.app.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseActivity;
import com.melbeVo.app.base.Presenter;

public class AboutActivity extends BaseActivity {
  private TextView appVersionView;
  private TextView privacyPolicyView;

  /**
   * Looks up views and registers only the contact row's click. The activity itself is the
   * listener, so taps arrive in onClickView.
   */
  @Override protected void initData() {
    appVersionView = findViewById(R.id.app_version);
    privacyPolicyView = findViewById(R.id.about_privacy_policy_desc);
    findViewById(R.id.about_contact_us_layout).setOnClickListener(this);
  }

  @Override public void onClickView(View v) {
    super.onClickView(v);
    // Only the contact row is handled here; other ids get just the base handling.
    if (v.getId() == R.id.about_contact_us_layout) {
      // An ACTION_VIEW intent with a web URI lets the system pick an app able to show the page,
      // since no component is named.
      Intent intent = new Intent();
      intent.setData(Uri.parse("https://www.vendor.example/contact416/"));
      intent.setAction(Intent.ACTION_VIEW);
      startActivity(intent);
    }
  }

  public static void start(Context context) {
    context.startActivity(new Intent(context, AboutActivity.class));
  }

  /**
   * This screen has no presenter.
   */
  @Override protected Presenter createPresenter() {
    return null;
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_about;
  }

  @Override protected void initViews(Bundle savedInstanceState) {
    setTitle2(getString(R.string.about));
    // The version label is a fixed literal, so it does not follow the installed package's version.
    appVersionView.setText("1.3.1");
    SpannableString ss =
        new SpannableString(getString(R.string.privacy_policy_Service_agreement));
    //添加点击事件
    ss.setSpan(new ClickableSpan() {
      // Each span covers the whole string, from 0 to its length, so every character of this text
      // opens WebActivity with 2. The second string passes 1 instead.
      @Override public void onClick(@NonNull View widget) {
        WebActivity.start(context, 2);
      }
    }, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    //添加前景色
    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ED3131)), 0,
        ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Parts are appended in order: the first linked string, the plain connecting string, then the
    // second linked string. Only the two outer parts are coloured and clickable.
    privacyPolicyView.append(ss);
    privacyPolicyView.append(getString(R.string.string_and));
    SpannableString ss2 = new SpannableString(getString(R.string.privacy_policy_click_desc));
    //添加点击事件
    ss2.setSpan(new ClickableSpan() {
      @Override public void onClick(@NonNull View widget) {
        WebActivity.start(context, 1);
      }
    }, 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    //添加前景色
    ss2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ED3131)), 0,
        ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    privacyPolicyView.append(ss2);
    // Without LinkMovementMethod the TextView does not pass touches to its ClickableSpans, so
    // neither string would respond.
    privacyPolicyView.setMovementMethod(LinkMovementMethod.getInstance());
  }
}
