/*
 * Collects a new password, checks it on the device and passes it to ResetPasswordPresenter, in one
 * of two modes chosen by the int extra "type". initViews reads type and email from the launching
 * Intent and shows the email field unless type is 1. onClick validates the form and calls
 * presenter.onSyncFinished. The SyncView callbacks then settle the outcome: showSyncStart returns
 * RESULT_OK and closes the screen, and showSyncEnd only shows a failure toast. Each eye icon
 * inverts its own boolean, which swaps how that field's text is shown.
 */
package com.melbeVo.app.mvp.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melbeVo.app.R;
import com.melbeVo.app.base.BaseBluetoothDataActivity;
import com.melbeVo.app.contract.SyncResultPresenter;
import com.melbeVo.app.contract.SyncView;
import com.melbeVo.app.mvp.presenter.ResetPasswordPresenter;

public class ResetOrForgetPasswordActivity extends BaseBluetoothDataActivity<SyncResultPresenter> implements SyncView {

    private EditText passwordEdit;
    private EditText emailEdit;
    private EditText againPasswordEdit;
    /**
     * True means the text is masked. It starts true to match the PasswordTransformationMethod set
     * in initData, and each tap on the eye icon inverts it.
     */
    private boolean passwordVisible = true;

    private ImageView passwordCloseIcon;
    private ImageView againPasswordCloseIcon;

    /**
     * Same meaning as passwordVisible, for the confirmation field.
     */
    private boolean againPasswordVisible = true;
    private ConstraintLayout emailLayout;
    private TextView passwordError;
    private TextView againPasswordError;

    /**
     * Filled from the "email" extra in initViews. When type is 0, onClick replaces it with the
     * email field's text before submitting, so the extra matters only for other types.
     */
    private String email;

    /**
     * Puts no email extra on the Intent, so the screen has an email only when type 0 reads it from
     * the form.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, ResetOrForgetPasswordActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    private int type; //0 修改密码 1找回密码

    /**
     * The caller gets the outcome through requestCode: showSyncStart sets RESULT_OK before
     * finishing.
     */
    public static void startForResult(int requestCode, Activity activity, int type, String email) {
        Intent starter = new Intent(activity, ResetOrForgetPasswordActivity.class);
        starter.putExtra("type", type);
        starter.putExtra("email", email);
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * Success path: shows a toast, reports RESULT_OK to a caller that used startForResult, and
     * closes the screen.
     */
    @Override
    public void showSyncStart() {
        showToast(getString(R.string.string_revise_success));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Registers this activity as the click listener for the submit button and both eye icons. Both
     * fields start masked with the closed-eye icon, which matches the two visibility flags
     * starting as true.
     */
    @Override
    protected void initData() {
        emailLayout = findViewById(R.id.reset_forget_email_layout);
        emailEdit = findViewById(R.id.reset_forget_email_edt);
        passwordEdit = findViewById(R.id.reset_forget_password_edt);
        againPasswordEdit = findViewById(R.id.reset_forget_again_password_edt);
        passwordCloseIcon = findViewById(R.id.reset_forget_password_close);
        againPasswordCloseIcon = findViewById(R.id.reset_forget_again_password_close);
        againPasswordError = findViewById(R.id.reset_forget_again_password_error);
        passwordError = findViewById(R.id.reset_forget_password_error);
        findViewById(R.id.reset_forget_btn).setOnClickListener(this);
        passwordCloseIcon.setOnClickListener(this);
        passwordCloseIcon.setImageResource(R.mipmap.ic_password_close);
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        againPasswordCloseIcon.setOnClickListener(this);
        againPasswordCloseIcon.setImageResource(R.mipmap.ic_password_close);
        againPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Checks run in a fixed order and each failing one returns early: email (type 0 only),
        // both passwords non-empty, the two equal, then format. Only a form that passes all four
        // reaches the presenter.
        if (view.getId() == R.id.reset_forget_btn) {
            if (TextUtils.isEmpty(emailEdit.getText().toString()) && type == 0) {
                showToast(getString(R.string.string_email_is_not_empty));
                return;
            }
            if (TextUtils.isEmpty(passwordEdit.getText().toString()) || TextUtils.isEmpty(againPasswordEdit.getText().toString())) {
                showToast(getString(R.string.string_password_is_not_empty));
                // The toast covers both fields, while the error labels mark only the empty field
                // or fields.
                if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    passwordError.setVisibility(View.VISIBLE);
                    passwordError.setText(getString(R.string.string_password_is_not_empty));
                }
                if (TextUtils.isEmpty(againPasswordEdit.getText().toString())) {
                    againPasswordError.setVisibility(View.VISIBLE);
                    againPasswordError.setText(getString(R.string.string_password_is_not_empty));
                }
                return;
            }

            if (!passwordEdit.getText().toString().equals(againPasswordEdit.getText().toString())) {
                showToast(getString(R.string.string_password_is_not_equal));
                againPasswordError.setVisibility(View.VISIBLE);
                againPasswordError.setText(getString(R.string.string_password_is_not_equal));
                return;
            }

            // The pair now matches, so any confirmation error left from an earlier attempt is
            // cleared before the format check.
            againPasswordError.setVisibility(View.GONE);

            // Accepts 7 to 33 ASCII letters or digits and nothing else: "abc1234" passes, "abc123"
            // is too short, and "abc_1234" fails on the underscore. Only the first field is
            // tested, since it already equals the second.
            if (!passwordEdit.getText().toString().matches("^[a-zA-Z0-9]{7,33}$")) {
                passwordError.setVisibility(View.VISIBLE);
                passwordError.setText(getString(R.string.string_password_irregular));
                return;
            }
            if (type == 0) {
                email = emailEdit.getText().toString();
            }
            passwordError.setVisibility(View.GONE);
            againPasswordError.setVisibility(View.GONE);
            // The first argument is true only for type 0, and the password comes from the first
            // field.
            presenter.onSyncFinished(type == 0, email, passwordEdit.getText().toString(), 0);
        } else if (view.getId() == R.id.reset_forget_password_close) {
            // True applies PasswordTransformationMethod (masked) with the closed icon; false
            // applies HideReturnsTransformationMethod (plain text) with the open icon.
            passwordVisible = !passwordVisible;
            if (passwordVisible) {
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordCloseIcon.setImageResource(R.mipmap.ic_password_close);
            } else {
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordCloseIcon.setImageResource(R.mipmap.ic_password_open);
            }
            // Moves the cursor back to the end of the text after the swap.
            passwordEdit.setSelection(passwordEdit.getText().length());
        } else if (view.getId() == R.id.reset_forget_again_password_close) {
            againPasswordVisible = !againPasswordVisible;
            if (againPasswordVisible) {
                againPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                againPasswordCloseIcon.setImageResource(R.mipmap.ic_password_close);
            } else {
                againPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                againPasswordCloseIcon.setImageResource(R.mipmap.ic_password_open);
            }
            againPasswordEdit.setSelection(againPasswordEdit.getText().length());
        }
    }


    /**
     * Failure path: the screen stays open with the form filled in, so the user can submit again.
     */
    @Override
    public void showSyncEnd() {
        showToast(getString(R.string.string_revise_fail));

    }

    @Override
    protected SyncResultPresenter createPresenter() {
        return new ResetPasswordPresenter(this);
    }

    /**
     * A missing "type" extra leaves type at 0, the mode that shows the email field. emailLayout is
     * assigned only in initData, so initData must run before this method.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            email = intent.getStringExtra("email");
        }
        // Only type 1 hides the email field and uses the retrieve title; every other value shows
        // the field and uses the reset title.
        if (type == 1) {
            setTitle2(getString(R.string.string_retrieve_password));
            emailLayout.setVisibility(View.GONE);
        } else {
            setTitle2(getString(R.string.string_reset_password));
            emailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_forger_password;
    }
}
