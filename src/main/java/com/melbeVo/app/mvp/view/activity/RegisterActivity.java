/*
 * Registration screen that takes a username and a password typed twice, checks them on the device,
 * and then asks the presenter to register the account under the email passed in by the launching
 * screen. The presenter reports back through the view callbacks below. The register-success
 * callback immediately logs in with the same email and password. The login-success callback then
 * saves the login state to preferences and returns RESULT_OK to the caller. The order is fixed:
 * initViews reads the email, initData binds the views, and clicks then drive validation and the
 * presenter calls.
 */
package com.melbeVo.app.mvp.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseBluetoothDataActivity;
import com.melbeVo.app.contract.MonitorView;
import com.melbeVo.app.contract.SettingsPresenter;
import com.melbeVo.app.mvp.presenter.LoginPresenter;
import com.melbeVo.app.util.SpUtils;

public class RegisterActivity extends BaseBluetoothDataActivity<SettingsPresenter> implements MonitorView {

    private EditText usernameEdit;
    private EditText passwordEdit;
    private EditText againPasswordEdit;
    private ImageView passwordCloseIcon;
    private ImageView againPasswordCloseIcon;
    private TextView passwordErrorText;
    private TextView againPasswordErrorText;

    /**
     * Both flags start true to match the masked state set in initData, so true means masked. Each
     * click flips the flag before applying it, so the first click reveals the text.
     */
    private boolean passwordVisible = true;
    private boolean againPasswordVisible = true;
    private String email;

    /**
     * The email travels under the "key" extra. The caller receives RESULT_OK only from
     * showStepsReset, after both registration and login have succeeded.
     */
    public static void startForResult(int requestCode, String email, Activity activity) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("key", email);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected SettingsPresenter createPresenter() {
        // A LoginPresenter is returned under the SettingsPresenter type, and the register and
        // login requests below go through it.
        return new LoginPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle2(getString(R.string.string_register));

        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, so email may be null and is
            // then passed on and stored as null.
            email = intent.getStringExtra("key");
        }
    }

    @Override
    protected void initData() {
        // Views are bound here rather than in initViews. onClickView and the callbacks rely on
        // these fields being set.
        usernameEdit = findViewById(R.id.register_username_edt);
        passwordEdit = findViewById(R.id.register_password_edt);
        againPasswordEdit = findViewById(R.id.register_again_password_edt);
        passwordCloseIcon = findViewById(R.id.register_password_close);
        againPasswordCloseIcon = findViewById(R.id.register_again_password_close);
        passwordErrorText = findViewById(R.id.register_password_error);
        againPasswordErrorText = findViewById(R.id.register_again_password_error);
        findViewById(R.id.register_btn).setOnClickListener(this);

        passwordCloseIcon.setOnClickListener(this);
        passwordCloseIcon.setImageResource(R.mipmap.ic_password_close);
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance()); //默认密码不可见

        againPasswordCloseIcon.setOnClickListener(this);
        againPasswordCloseIcon.setImageResource(R.mipmap.ic_password_close);
        againPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance()); //默认密码不可见
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        switch (v.getId()) {
            case R.id.register_password_close:
                // Example: the flag starts true, and a click makes it false, so
                // HideReturnsTransformationMethod shows the plain text and the open-eye icon
                // appears.
                passwordVisible = !passwordVisible;
                if(passwordVisible) {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordCloseIcon.setImageResource(R.mipmap.ic_password_close);
                } else {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordCloseIcon.setImageResource(R.mipmap.ic_password_open);
                }
                // Moves the cursor back to the end of the text after the transformation method is
                // swapped.
                passwordEdit.setSelection(passwordEdit.getText().length());
                break;
            case R.id.register_again_password_close:
                againPasswordVisible = !againPasswordVisible;
                if(againPasswordVisible) {
                    againPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    againPasswordCloseIcon.setImageResource(R.mipmap.ic_password_close);
                } else {
                    againPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    againPasswordCloseIcon.setImageResource(R.mipmap.ic_password_open);
                }
                againPasswordEdit.setSelection(againPasswordEdit.getText().length());
                break;
            case R.id.register_btn:
                // Checks run in a fixed order: username, then empty passwords, then mismatch, then
                // format. Each failure returns before any request is sent.
                if (TextUtils.isEmpty(usernameEdit.getText().toString())) {
                    showToast(getString(R.string.string_username_is_not_empty));
                    return;
                }
                if (TextUtils.isEmpty(passwordEdit.getText().toString())
                        || TextUtils.isEmpty(againPasswordEdit.getText().toString())) {
                    // Both empty fields are flagged in the same pass, so the user sees every
                    // missing entry at once.
                    if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                        passwordErrorText.setVisibility(View.VISIBLE);
                        passwordErrorText.setText(getString(R.string.string_password_is_not_empty));
                    }
                    if (TextUtils.isEmpty(againPasswordEdit.getText().toString())) {
                        againPasswordErrorText.setVisibility(View.VISIBLE);
                        againPasswordErrorText.setText(getString(R.string.string_password_is_not_empty));
                    }
                    showToast(getString(R.string.string_password_is_not_empty));
                    return;
                }
                // A mismatch is shown only under the second field, because that entry is the one
                // being compared.
                if (!passwordEdit.getText().toString().equals(againPasswordEdit.getText().toString())) {
                    showToast(getString(R.string.string_password_is_not_equal));

                    againPasswordErrorText.setVisibility(View.VISIBLE);
                    againPasswordErrorText.setText(getString(R.string.string_password_is_not_equal));
                    return;
                }
                againPasswordErrorText.setVisibility(View.GONE);
                // The format is 7 to 33 ASCII letters or digits. For example, "abc1234" passes,
                // "abc123" is too short, and "abc_1234" fails on the underscore. Only the first
                // field is tested, since equality is already proven.
                if (!passwordEdit.getText().toString().matches("^[a-zA-Z0-9]{7,33}$")) {
                    passwordErrorText.setVisibility(View.VISIBLE);
                    passwordErrorText.setText(getString(R.string.string_password_irregular));
                    return;
                }
                passwordErrorText.setVisibility(View.GONE);
                // Both error texts are hidden before the request. The final 0 argument goes to the
                // presenter unchanged.
                againPasswordErrorText.setVisibility(View.GONE);

                //注册
                presenter.onTimeRangeSelected(email, usernameEdit.getText().toString(), passwordEdit.getText().toString(), 0);
                break;
            case R.id.register_select_country_layout:
                // Opens area selection with request code 101.
                AreaSelectActivity.start(this, 101);
                break;
        }
    }

    @Override
    public void showSwitchOn() {
        showToast(getString(R.string.string_register_success));
        // Logs in with the stored email and the password still in the field, not the username.
        // Success arrives in showStepsReset and failure in showSwitchOff.
        presenter.onTimeSelected(email, passwordEdit.getText().toString(), 0);
    }

    @Override
    public void showSwitchOff() {
        showToast(getString(R.string.string_login_fail));
    }

    @Override
    public void showStepsReset() {
        showToast(getString(R.string.string_login_success));
        // Saves the login flag, the typed username and the email. It then sets RESULT_OK before
        // finish so the screen that called startForResult gets the result.
        SpUtils.putPreference(this, "is_login", true);
        SpUtils.putPreference(this, "username", usernameEdit.getText().toString());
        SpUtils.putPreference(this, "email", email);
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void showMonitorStart() {
        // The failure toast leaves the fields filled so the user can edit them and try again.
        showToast(getString(R.string.string_register_fail));
    }

    @Override
    public void showHeartOn() {

    }

    @Override
    public void showHeartOff() {

    }

    @Override
    public void showHeartRate(int data) {

    }

    @Override
    public void showBloodPressure(int data) {

    }

    @Override
    public void showSleepMode() {

    }

    @Override
    public void showMonitorReset() {

    }

    @Override
    public void showMonitorStop() {

    }

}
