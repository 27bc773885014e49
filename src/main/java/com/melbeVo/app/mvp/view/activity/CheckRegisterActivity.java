/*
 * Screen that takes a phone number or e-mail address, asks for a verification code for it, and
 * then opens either the password-reset screen or the registration screen, depending on the launch
 * type. The isPhoneMode flag controls the form layout through updateViewsForMode and decides which
 * checks and toasts apply, and the same input field serves both modes. Clicks are passed to the
 * presenter, and the MonitorView callbacks update the get-code button, show the countdown label or
 * move on to the next screen. When that next screen returns RESULT_OK, this screen also returns
 * RESULT_OK to its caller and finishes.
 */
package com.melbeVo.app.mvp.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseBluetoothDataActivity;
import com.melbeVo.app.bean.AreaPhoneBean;
import com.melbeVo.app.contract.MonitorView;
import com.melbeVo.app.contract.SettingsPresenter;
import com.melbeVo.app.mvp.presenter.LoginPresenter;
import com.melbeVo.app.util.DensityUtil;

public class CheckRegisterActivity extends BaseBluetoothDataActivity<SettingsPresenter> implements MonitorView {
    private ConstraintLayout countrySelectLayout;
    private ConstraintLayout contentLayout;

    private TextView contentWayText;
    private TextView areaText;
    private EditText contentEdit;
    private TextView changeWayText;
    private TextView getCodeText;
    private EditText verificationCodeEdit;

    private EditText passwordEdit;

    private ImageView passwordCloseIcon;

    /**
     * Country area chosen on the area-selection screen. It stays null until a selection comes
     * back, and while it is null the submit button refuses to go on in phone mode.
     */
    private AreaPhoneBean areaPhoneBean;

    /**
     * The screen starts in e-mail mode, and the change-way link toggles it.
     */
    private boolean isPhoneMode = false;
    /**
     * True means the password field is masked: initData applies PasswordTransformationMethod to
     * match this starting value, and each tap on the eye icon flips it.
     */
    private boolean passwordVisible = true;

    /**
     * Launch type read from the "type" extra: 1 selects the retrieve-password flow, and any other
     * value (0 when the extra is missing) selects the register flow.
     */
    private int type;

    /**
     * Starts the screen for a result, so the caller gets RESULT_OK once the following reset or
     * registration screen finishes with RESULT_OK.
     */
    public static void startForResult(int requestCode, Activity activity, int type){
        Intent intent = new Intent(activity, CheckRegisterActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sets up the shared input for the current mode and always clears its text, so text typed in
     * one mode never carries over to the other. Phone mode shows the country picker, uses a phone
     * keypad and gives the content row a 10dp top margin; e-mail mode hides the picker, uses an
     * e-mail keyboard and gives a 40dp margin. The switch link always names the other mode.
     */
    private void updateViewsForMode() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        contentEdit.setText("");
        if (isPhoneMode) {
            countrySelectLayout.setVisibility(View.VISIBLE);
            contentWayText.setText(getString(R.string.string_phone));
            contentEdit.setHint(getString(R.string.string_register_phone_hint));
            contentEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            changeWayText.setText(getString(R.string.string_email_register));
            layoutParams.topMargin = DensityUtil.dpToPx(this, 10.0F);
        } else {
            countrySelectLayout.setVisibility(View.GONE);
            contentWayText.setText(getString(R.string.string_email));
            contentEdit.setHint(getString(R.string.string_register_email_hint));
            contentEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            changeWayText.setText(getString(R.string.string_phone_register));
            layoutParams.topMargin = DensityUtil.dpToPx(this, 40.0F);
        }
    }

    @Override
    protected void initData() {
            countrySelectLayout = findViewById(R.id.register_select_country_layout);
            contentLayout = findViewById(R.id.register_content_layout);
            contentWayText = findViewById(R.id.register_content_way);
            areaText = findViewById(R.id.register_area_tv);
            contentEdit = findViewById(R.id.register_content);
            changeWayText = findViewById(R.id.register_change_way);
            getCodeText = findViewById(R.id.register_get_verification_code_tv);
            verificationCodeEdit = findViewById(R.id.register_verification_code_edt);
            passwordEdit = findViewById(R.id.register_password_edt);
            passwordCloseIcon = findViewById(R.id.register_password_close);

            // The activity itself is the click listener for every control handled in onClickView.
            findViewById(R.id.register_select_country_layout).setOnClickListener(this);
            findViewById(R.id.register_btn).setOnClickListener(this);

            findViewById(R.id.register_change_way).setOnClickListener(this);

            getCodeText.setOnClickListener(this);

            passwordCloseIcon.setOnClickListener(this);
            // Start masked, with the closed-eye icon, to match passwordVisible = true.
            passwordCloseIcon.setImageResource(R.mipmap.ic_password_close);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

            updateViewsForMode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so cancelling any child screen leaves the form
        // as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 101 is the area picker opened from onClickView. The chosen area is shown as its
                // name plus its code; a bean with code 44, for example, reads "<name>   ( +44 )".
                case 101:
                    if (data != null) {
                        AreaPhoneBean selectAreaPhoneBean = (AreaPhoneBean) data.getSerializableExtra("areaPhoneBean");
                        if (selectAreaPhoneBean != null) {
                            areaPhoneBean = selectAreaPhoneBean;
                            areaText.setText(selectAreaPhoneBean.name + "   ( +" + selectAreaPhoneBean.code + " )");
                        }
                    }
                    break;

                // 102 and 103 are the reset and register screens opened by showMonitorReset. When
                // either succeeds, this screen also ends and passes RESULT_OK up.
                case 102:
                case 103:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClickView(View view) {
        super.onClickView(view);
        switch (view.getId()) {
            case R.id.register_change_way:
                // Toggling rebuilds the form, which also empties the address field.
                isPhoneMode = !isPhoneMode;
                updateViewsForMode();
                break;

            // Submit checks in this order: an area is chosen (phone mode only), the phone or
            // e-mail is not empty, and, in e-mail mode only, the code is not empty. The first
            // check that fails shows a toast and stops. Phone mode therefore submits even when the
            // code field is empty.
            case R.id.register_btn:
                if (isPhoneMode && areaPhoneBean == null) {
                    showToast("请选择国家区域号");
                    return;
                }
                if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    if (isPhoneMode) {
                        showToast(getString(R.string.string_phone_is_not_empty));
                    } else {
                        showToast(getString(R.string.string_email_is_not_empty));
                    }
                    return;
                }

                if (!isPhoneMode) {
                    if (TextUtils.isEmpty(verificationCodeEdit.getText().toString())) {
                        showToast(getString(R.string.string_verification_code_is_not_empty));
                        return;
                    }
                }
                presenter.onDateRangeSelected(contentEdit.getText().toString(), verificationCodeEdit.getText().toString());
                break;

            case R.id.register_select_country_layout:
                // The choice comes back to onActivityResult under request code 101.
                AreaSelectActivity.start(this, 101);
                break;

            case R.id.register_password_close:
                // When true the text is masked and the closed-eye icon shows. When false
                // HideReturnsTransformationMethod shows plain text with the open-eye icon.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordCloseIcon.setImageResource(R.mipmap.ic_password_close);
                } else {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordCloseIcon.setImageResource(R.mipmap.ic_password_open);
                }
                break;

            // Asking for a code needs only a non-empty address; the area selection is not checked
            // here.
            case R.id.register_get_verification_code_tv:
                if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    if (isPhoneMode) {
                        showToast(getString(R.string.string_phone_is_not_empty));
                    } else {
                        showToast(getString(R.string.string_email_is_not_empty));
                    }
                    return;
                }
                presenter.onDateSelected(contentEdit.getText().toString());
                break;
        }
    }

    @Override
    protected SettingsPresenter createPresenter() {
        // LoginPresenter acts as this screen's SettingsPresenter and gets this activity as its
        // view.
        return new LoginPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
        }
        // Type 1 shows the retrieve-password title; every other value shows the register title.
        if (type == 1) {
            setTitle2(getString(R.string.string_retrieve_password));
        } else {
            setTitle2(getString(R.string.string_register));
        }
        // Brings the form into line with isPhoneMode whenever the views are set up, which also
        // empties the input.
        updateViewsForMode();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_register;
    }

    @Override
    public void showSwitchOn() {
    }

    @Override
    public void showSwitchOff() {
    }

    @Override
    public void showMonitorStart() {
    }

    @Override
    public void showMonitorStop() {
        // Confirms the code was sent, naming the phone or e-mail channel to match the current
        // mode.
        if (isPhoneMode) {
            showToast(getString(R.string.string_verification_send_phone));
        } else {
            showToast(getString(R.string.string_verification_send_email));
        }
    }

    @Override
    public void showMonitorReset() {
        // Moves on from the code step. Type 1 opens the reset screen (request 102, mode argument
        // 1), and any other type opens the registration screen (request 103). Both receive the
        // address that was entered.
        if (type == 1) {
            ResetOrForgetPasswordActivity.startForResult(102, this, 1, contentEdit.getText().toString());
        } else {
            RegisterActivity.startForResult(103, contentEdit.getText().toString(),this);
        }
    }

    @Override
    public void showSleepMode() {
    }

    @Override
    public void showHeartOn() {
        // Disables and greys the get-code button, so no further requests can be made until
        // showHeartOff or a 409 in showHeartRate turns it back on.
        getCodeText.setEnabled(false);
        getCodeText.setTextColor(ContextCompat.getColor(this, R.color.color_C4C4C4));
    }

    @Override
    public void showHeartOff() {
        // Restores the button's label, its dark colour and its clickability.
        getCodeText.setEnabled(true);
        getCodeText.setText(getString(R.string.string_get_verification_code));
        getCodeText.setTextColor(ContextCompat.getColor(this, R.color.color_323232));
    }

    @Override
    public void showHeartRate(int seconds) {
        // 409: the phone number or e-mail is already registered
        if (seconds == 409) {
            // For 409 the button is also restored, so the user can change the address and try
            // again. Any other value only shows a general failure toast and leaves the button as
            // it was.
            if (isPhoneMode) {
                showToast(getString(R.string.string_phone_is_already_register));
            } else {
                showToast(getString(R.string.string_email_is_already_register));
            }
            getCodeText.setEnabled(true);
            getCodeText.setText(getString(R.string.string_get_verification_code));
            getCodeText.setTextColor(ContextCompat.getColor(this, R.color.color_323232));
        } else {
            showToast(getString(R.string.string_get_verification_code_fail));
        }
    }

    @Override
    public void showBloodPressure(int seconds) {
        // Puts the remaining seconds into the button label through a format string; for example,
        // 60 fills the template's placeholder with 60.
        getCodeText.setText(getString(R.string.string_get_verification_code_content, seconds));
    }

    @Override
    public void showStepsReset() {
    }
}
