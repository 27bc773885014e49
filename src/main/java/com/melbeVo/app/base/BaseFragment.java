/*
 * Base fragment that wires a view to its presenter and runs a one-time lazy load. onCreateView
 * inflates the layout, builds the loading dialog, creates and attaches the presenter, calls
 * initWidgets and, if asked, registers with EventBus; onDestroyView tears these down.
 * onActivityCreated marks the view as created and calls initView. The visibility hint then drives
 * status bar setup and lazyLoad, which runs at most once per instance, only after the view exists
 * and the fragment is visible.
 */
package com.melbeVo.app.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;

import com.melbeVo.app.widgets.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<P extends Presenter> extends Fragment implements MvpView, View.OnClickListener {
    protected View rootView;
    protected P presenter;
    /**
     * Set to the hosting activity in onCreate and used by showToast.
     */
    protected Context context;
    private boolean isViewCreated;
    private boolean isVisibleToUser;
    private LoadingDialog loadingDialog;
    private CompositeDisposable disposables;

    /**
     * Starts true and is cleared after the first lazyLoad. Only tryLazyLoad writes it, so lazyLoad
     * runs at most once per instance.
     */
    private boolean isLazyLoaded = true;

    @Override
    public void showToast(final String message) {
        // Posting to the UI thread lets this be called from background threads. When getActivity
        // is null, nothing is shown.
        if (getActivity() != null) {
            getActivity()
                    .runOnUiThread(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT)
                            .show());
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        // loadingDialog is created in onCreateView, so calls made before then do nothing. The
        // isShowing check keeps repeated calls from showing the dialog twice.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public Context getContext2() {
        return getContext();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs once isViewCreated is set, but no lazy load is tried here; that waits for
        // setUserVisibleHint or onResume.
        isViewCreated = true;
        initView();
    }

    public void initStatusBar() {
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.keyboardEnable(true);
        statusBarHelper.statusBarDarkFont(true);
        statusBarHelper.init();
    }

    @Override
    public void onClick(View v) {
        onViewClicked(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        loadingDialog = new LoadingDialog(getContext());
        // The presenter is created and attached before initWidgets, so subclasses can use it while
        // setting up widgets.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView();
        }
        initWidgets(savedInstanceState);
        if (useEventBus()) {
            // The isRegistered guard is needed because EventBus throws when the same subscriber
            // registers twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        if (useEventBus()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
        // From here until the next onCreateView, presenter is null, so code that runs after the
        // view is gone must not use it.
        presenter = null;
        if (disposables != null) {
            disposables.clear();
            disposables.dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies a visible hint on resume. A fragment that became visible before its view
        // existed gets its status bar and lazy load at this point.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView. In that case the status bar is skipped and
        // tryLazyLoad does nothing until onResume repeats the call.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            if (isViewCreated) initStatusBar();
            //用户可见
            tryLazyLoad(); //计算 是否 满足 延迟加载 条件
        } else {
            this.isVisibleToUser = false;
            //用户不可见
            onInvisible();
        }
    }

    protected void tryLazyLoad() {
        if (isViewCreated && isVisibleToUser && isLazyLoaded) {
            lazyLoad();
            isLazyLoaded = false;
        }
    }

    protected abstract P createPresenter();

    protected abstract void initWidgets(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    public boolean useEventBus() {
        return false;
    }

    public void onViewClicked(View view) {
    }

    protected abstract void initView();

    protected abstract void lazyLoad();

    protected abstract void onInvisible();
}
