/*
 * Base screen for the MVP views. onCreate inflates a shared toolbar layout, places the subclass
 * layout in its content frame, creates and attaches the presenter, registers with EventBus and
 * sets up the loading dialog; onDestroy undoes these. Subclass hooks run in a fixed order:
 * handleIntent, initData, initViews, then the immersion bar is applied. The back, right and share
 * buttons route through onClick to finish or to overridable hooks. EventBus messages open the
 * find-phone or one-pixel screens only from the topmost activity.
 */
package com.melbeVo.app.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.melbeVo.app.R;
import com.melbeVo.app.alert.AlarmPlayer;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.mvp.view.activity.FindPhoneActivity;
import com.melbeVo.app.mvp.view.activity.OnePixelActivity;
import com.melbeVo.app.widgets.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity<P extends Presenter> extends FragmentActivity implements MvpView, View.OnClickListener {

    protected Context context;
    protected P presenter;
    protected ImmersionBar immersionBar;
    protected CompositeDisposable disposables;
    protected TextView titleView;
    protected ConstraintLayout toolbar;
    protected FrameLayout contentLayout;
    protected ImageView backButton;
    protected ImageView rightButton;
    protected ImageView shareButton;
    private LoadingDialog loadingDialog;
    private InputMethodManager inputMethodManager;
    private final Handler handler = new Handler();
    /**
     * One stored Runnable, so removeCallbacks cancels exactly the auto-hide posted by showLoading.
     */
    private Runnable hideLoadingTask = this::hideLoading;

    protected void handleIntent(Intent intent) {
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData();

    public boolean showToolbar() {
        return true;
    }

    protected abstract P createPresenter();

    public boolean useEventBus() {
        return true;
    }

    public boolean useImmersionBar() {
        return true;
    }

    public boolean showRightButton() {
        return false;
    }

    /**
     * 获取Activity上下文
     */
    @Override
    public Context getContext2() {
        return this;
    }

    /**
     * MVP Begin
     */
    @Override
    public void showLoading() {
        // Skipped while the dialog is already showing, so a second call cannot post another timer.
        // The auto-hide fires after 15,000 ms.
        if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
            // hide the loading dialog automatically after 15 seconds
            handler.postDelayed(hideLoadingTask, 15 * 1000);
        }
    }

    @Override
    public void hideLoading() {
        // While finishing, nothing here runs. onDestroy dismisses the dialog and its
        // removeCallbacksAndMessages clears the pending task instead.
        if (!isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Cancelling the pending auto-hide gives the next showLoading a full 15 seconds.
            handler.removeCallbacks(hideLoadingTask);
        }
    }

    @Override
    public void showToast(String msg) {
        // Posted to the UI thread, so presenters may call it from background threads.
        runOnUiThread(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * MVP End
     */

    public void hideKeyboard() {
        View v = BaseActivity.this.getCurrentFocus();
        if (null == inputMethodManager) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        // Nothing is hidden when no view has focus.
        if (null != v && null != inputMethodManager) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        contentLayout = findViewById(R.id.content);
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.toolbar_title);
        rightButton = findViewById(R.id.toolbar_right);
        shareButton = findViewById(R.id.toolbar_share);
        // Visibility comes from the overridable showToolbar and showRightButton. The share button
        // keeps its layout visibility but always gets the click listener.
        toolbar.setVisibility(showToolbar() ? View.VISIBLE : View.GONE);
        rightButton.setVisibility(showRightButton() ? View.VISIBLE : View.GONE);
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // The subclass layout is attached to the content frame, then handleIntent and initData
        // run. This happens before onCreate calls initViews, so initData must not rely on anything
        // initViews sets up.
        LayoutInflater.from(this).inflate(getLayoutId(), contentLayout, true);
        handleIntent(getIntent());
        initData();
    }

    protected void setTitle2(String title) {
        // titleView is found in initToolbar, so this works only after onCreate has passed that
        // step.
        titleView.setText(title);
    }

    protected void onRightButtonClick() {
    }

    protected void onShareClick() {
    }

    public void onClickView(View v) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.toolbar_right) {
            onRightButtonClick();
        } else if (v.getId() == R.id.toolbar_share) {
            onShareClick();
        } else {
            // Any other view that uses this activity as its click listener reaches onClickView.
            onClickView(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout must be set before initToolbar looks up its views.
        setContentView(R.layout.activity_base);
        context = this;
        // createPresenter may return null, in which case attach and the later detach are skipped.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView();
        }
        // isRegistered guards against EventBus rejecting a second registration of the same object.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadingDialog = new LoadingDialog(this);
        sharePhotoFile = new File(getFilesDir(), "share_photo.png");

        initToolbar();
        initViews(savedInstanceState);

        initImmersionBar();

        hideKeyboard();
    }

    protected void initImmersionBar() {
        if (useImmersionBar()) {
            immersionBar = ImmersionBar.with(this);
            if (showToolbar()) {
                // With the toolbar shown, it is passed as the title bar and dark status bar text
                // is requested.
                immersionBar.titleBar(toolbar);
                immersionBar.statusBarDarkFont(true);
            }
            immersionBar.init();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed directly: hideLoading does nothing while the screen is finishing.
        loadingDialog.dismiss();
        if (presenter != null) {
            presenter.detachView();
        }
        if (useEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        presenter = null;
        if (disposables != null) {
            disposables.clear();
            disposables.dispose();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        // Every destroyed screen stops any alarm playing through AlarmPlayer.
        AlarmPlayer.getInstance().stopAlarm();
        // Clears every pending message, including an auto-hide still scheduled by showLoading.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 分享
     */
    protected Bitmap shareBitmap;
    protected File sharePhotoFile;
    private AlertDialog progressDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event == null) {
            return;
        }
        // Every registered activity receives the event, but only the one on top of ActivityStack
        // acts, so the target screen opens once. The application pushes each activity during its
        // creation, so the stack holds at least this one here.
        if (ActivityStack.getInstance().getTopActivity().equals(this)) {
            String eventName = event.getName();
            if (eventName.equals("receive_find_phone")) {
                FindPhoneActivity.start(this);
            } else if (eventName.equals("open_onePixel")) {
                OnePixelActivity.start(this);
            }
        }
    }
}
