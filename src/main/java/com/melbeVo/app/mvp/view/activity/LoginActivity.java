/*
 * Runs the login screen. The user picks email or phone mode, enters an account and a password, and
 * doLogin checks both before passing them to the presenter through onTimeSelected. The presenter
 * answers through the MonitorView callbacks: showStepsReset stores the account under "email" and
 * opens MainActivity, and showSwitchOff shows the login-failure toast. The flags isPhoneLogin and
 * isPasswordHidden hold the screen's mode, and refreshLoginMode and the eye icon rebuild the input
 * widgets from them. Area selection, registration and forgot-password run as child screens with
 * request codes 101, 102 and 103, which are handled in onActivityResult.
 */
package com.melbeVo.app.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;

import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseBluetoothDataActivity;
import com.melbeVo.app.bean.AreaPhoneBean;
import com.melbeVo.app.device.DeviceConnector;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.contract.MonitorView;
import com.melbeVo.app.contract.SettingsPresenter;
import com.melbeVo.app.mvp.presenter.LoginPresenter;
import com.melbeVo.app.util.DensityUtil;
import com.melbeVo.app.util.SpUtils;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseBluetoothDataActivity<SettingsPresenter> implements MonitorView {

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected SettingsPresenter createPresenter() {
        // LoginPresenter gets this activity as its MonitorView, so its results come back through
        // the callbacks at the end of this class.
        return new LoginPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Reads the views bound in initData, so those fields must already be set when this runs.
        // Because isPhoneLogin starts false, the screen opens in email mode.
        refreshLoginMode();
    }

    /**
     * Created with the activity, so it runs on the main thread. It carries the delayed
     * no-registration login, and onDestroy empties its queue.
     */
    private final Handler handler = new Handler();

    private ConstraintLayout selectCountryLayout, contentLayout2;
    private TextView contentWay, changeWay, areaText, descText, passwordError;
    private ImageView passwordClose;
    private EditText contentInput, passwordInput;
    /**
     * isPhoneLogin chooses between the phone form and the email form and is flipped by the
     * change-way link. isPasswordHidden starts true to match the masking applied at the end of
     * initData.
     */
    private boolean isPhoneLogin = false, isPasswordHidden = true;

    @Override
    protected void initData() {
        super.initData();
        selectCountryLayout = findViewById(R.id.login_select_country_layout);
        contentLayout2 = findViewById(R.id.login_content_layout);
        contentWay = findViewById(R.id.login_content_way);
        areaText = findViewById(R.id.login_area_tv);
        contentInput = findViewById(R.id.login_content);
        changeWay = findViewById(R.id.login_change_way);
        descText = findViewById(R.id.login_desc);
        passwordClose = findViewById(R.id.login_password_close);
        passwordInput = findViewById(R.id.login_password_edt);
        passwordError = findViewById(R.id.login_password_error);
        // The activity itself is the listener; onClickView below dispatches these clicks by view
        // id.
        findViewById(R.id.login_select_country_layout).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.login_go_to_register).setOnClickListener(this);
        findViewById(R.id.login_change_way).setOnClickListener(this);
        findViewById(R.id.login_forget).setOnClickListener(this);
        findViewById(R.id.login_no_registration).setOnClickListener(this);
        TextView agreementText = findViewById(R.id.login_service_agreement);
        SpannableString serviceString = new SpannableString(getString(R.string.service_agreement));
        // The span covers the whole string, so a tap anywhere on the text opens the web page with
        // type 2. The privacy-policy text below is built the same way but passes type 1.
        serviceString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(context, 2);
            }
        }, 0, serviceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        serviceString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_037BFF)), 0,
                serviceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(serviceString);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod; the same
        // holds for the privacy text.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        TextView privacyPolicyText = findViewById(R.id.login_privacy_policy);
        SpannableString privacyPolicyString = new SpannableString(getString(R.string.privacy_policy));
        privacyPolicyString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(context, 1);
            }
        }, 0, privacyPolicyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyPolicyString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_037BFF)), 0,
                privacyPolicyString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyPolicyText.setText(privacyPolicyString);
        privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
        // Starts masked with the closed-eye icon, which matches isPasswordHidden = true.
        passwordClose.setImageResource(R.mipmap.ic_password_close);
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordClose.setOnClickListener(this);
    }

    private void refreshLoginMode() {
        // The existing layout params object is changed in place; only its top margin differs
        // between the modes.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout2.getLayoutParams();
        // Every mode switch clears the account field, so text typed in one mode never carries into
        // the other.
        contentInput.setText("");
        if (isPhoneLogin) {
            selectCountryLayout.setVisibility(View.VISIBLE);
            contentWay.setText(getString(R.string.string_phone));
            contentInput.setHint(getString(R.string.string_login_phone_hint));
            contentInput.setInputType(InputType.TYPE_CLASS_PHONE);
            changeWay.setText(getString(R.string.string_email_login));
            descText.setText(getString(R.string.string_login_phone_content));
            // Sets a 10 dp top margin in phone mode and 40 dp in email mode, converted to pixels
            // for the device density.
            params.topMargin = DensityUtil.dpToPx(this, 10.0F);
        } else {
            selectCountryLayout.setVisibility(View.GONE);
            contentWay.setText(getString(R.string.string_email));
            contentInput.setHint(getString(R.string.string_login_email_hint));
            // A text field with the email-address variation, so the keyboard offers email keys.
            contentInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            changeWay.setText(getString(R.string.string_phone_login));
            params.topMargin = DensityUtil.dpToPx(this, 40.0F);
            descText.setText(getString(R.string.string_login_email_content));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public boolean useImmersionBar() {
        return true;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.statusBarDarkFont(true);
        statusBarHelper.init();
    }

    @Override
    public boolean showToolbar() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are acted on; a cancelled child screen leaves the form as it
        // was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 101 is the area picker. Its AreaPhoneBean is shown as the name plus the
                // code, so a bean with code 86 gives "name   ( +86 )". A missing intent or bean
                // changes nothing.
                case 101:
                    if (data != null) {
                        AreaPhoneBean areaPhoneBean = (AreaPhoneBean) data.getSerializableExtra("areaPhoneBean");
                        if (areaPhoneBean != null) {
                            areaText.setText(areaPhoneBean.name + "   ( +" + areaPhoneBean.code + " )");
                        }
                    }
                    break;
                // Code 102 is registration. On success it reports OK to the caller, opens
                // MainActivity with type 1 and closes this screen.
                case 102:
                    setResult(RESULT_OK);
                    MainActivity.start(this, 1);
                    finish();
                    break;
                // Code 103 is forgot-password; on success both fields are emptied.
                case 103:
                    contentInput.setText("");
                    passwordInput.setText("");
                    break;
            }
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClickView(View v) {
        super.onClickView(v);
        switch (v.getId()) {
            case R.id.login_select_country_layout:
                AreaSelectActivity.start(this, 101);
                break;
            case R.id.login_btn:
                doLogin();
                break;
            case R.id.login_go_to_register:
                // Registration and forgot-password both open CheckRegisterActivity, with last
                // argument 0 and 1. Their request codes, 102 and 103, choose the branch in
                // onActivityResult.
                CheckRegisterActivity.startForResult(102, this, 0);
                break;
            case R.id.login_change_way:
                // Flips between email and phone mode; refreshLoginMode then rebuilds the form and
                // clears the account field.
                isPhoneLogin = !isPhoneLogin;
                refreshLoginMode();
                break;
            case R.id.login_forget:
                CheckRegisterActivity.startForResult(103, this, 1);
                break;
            case R.id.login_password_close:
                // When masked, the field uses PasswordTransformationMethod with the closed icon.
                // When visible, it uses HideReturnsTransformationMethod with the open icon.
                isPasswordHidden = !isPasswordHidden;
                if (isPasswordHidden) {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordClose.setImageResource(R.mipmap.ic_password_close);
                } else {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordClose.setImageResource(R.mipmap.ic_password_open);
                }
                // Puts the cursor back at the end of the password after the transformation
                // changes.
                passwordInput.setSelection(passwordInput.getText().length());
                break;
            case R.id.login_privacy_policy:
                WebActivity.start(this, 1);
                break;
            case R.id.login_service_agreement:
                WebActivity.start(this, 2);
                break;
            case R.id.login_no_registration:
                // Logs in without an account. After 1000 ms it writes is_login = true, posts
                // login_success on EventBus, asks DeviceConnector to connect, opens MainActivity
                // and finishes. The loading view stays up for that second.
                showLoading();
                handler.postDelayed(() -> {
                    SpUtils.putPreference(context, "is_login", true);
                    EventBus.getDefault().post(new EventMessage("login_success"));
                    DeviceConnector.getInstance().connect();
                    MainActivity.start(context);
                    hideLoading();
                    finish();
                }, 1000);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty account, then empty password, then
     * the password pattern. The empty-account toast depends on the mode. Only when all checks pass
     * is the inline error hidden and the pair sent to the presenter.
     */
    private void doLogin() {
        if (TextUtils.isEmpty(contentInput.getText().toString())) {
            if (isPhoneLogin) {
                showToast(getString(R.string.string_phone_is_not_empty));
            } else {
                showToast(getString(R.string.string_email_is_not_empty));
            }
        } else {
            if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                showToast(getString(R.string.string_password_is_not_empty));
                passwordError.setVisibility(View.VISIBLE);
                passwordError.setText(getString(R.string.string_password_is_not_empty));
            } else {
                // The password must be 7 to 33 ASCII letters or digits. "abc1234" passes, while
                // "abc123" (6 characters) and "abc_1234" (underscore) fail. A failure here shows
                // only the inline message, with no toast.
                if (!passwordInput.getText().toString().matches("^[a-zA-Z0-9]{7,33}$")) {
                    passwordError.setVisibility(View.VISIBLE);
                    passwordError.setText(getString(R.string.string_password_irregular));
                } else {
                    passwordError.setVisibility(View.GONE);
                    // Hands the account, the password and 0 to the presenter. This screen moves on
                    // only from its callbacks, such as showStepsReset.
                    presenter.onTimeSelected(contentInput.getText().toString(), passwordInput.getText().toString(),
                            0);
                }
            }
        }
    }

    @Override
    public void showStepsReset() {
        showToast(getString(R.string.string_login_success));
        SpUtils.putPreference(this, "email", contentInput.getText().toString());
        MainActivity.start(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending no-registration runnable, so leaving within its one-second delay
        // cancels that login.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the inline password error whenever the screen leaves the foreground, so it does
        // not reappear stale on return.
        passwordError.setVisibility(View.GONE);
    }

    // region custom implement

    @Override
    public void showHeartRate(int rate) {}

    /**
     * These MonitorView callbacks have empty bodies here; only showSwitchOff, which shows the
     * login-failure toast, does anything.
     */
    @Override
    public void showBloodPressure(int bloodPressure) {}

    @Override
    public void showMonitorStart() {}

    @Override
    public void showMonitorStop() {}

    @Override
    public void showHeartOn() {}

    @Override
    public void showHeartOff() {}

    @Override
    public void showSleepMode() {}

    @Override
    public void showMonitorReset() {}

    @Override
    public void showSwitchOn() {}

    @Override
    public void showSwitchOff() {
        showToast(getString(R.string.string_login_fail));
    }

    // endregion
}
