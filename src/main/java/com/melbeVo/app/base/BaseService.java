/*
 * Base started service that ties a presenter's lifetime to the service: the presenter is created
 * and attached in onCreate, then detached and dropped in onDestroy. Subscriptions passed to
 * addDisposable are collected in a lazily created CompositeDisposable, which onDestroy clears and
 * disposes.
 */
package com.melbeVo.app.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseService<P extends Presenter> extends Service implements MvpView {

    public P presenter;
    protected CompositeDisposable disposables;

    protected abstract P createPresenter();

    @Override
    public Context getContext2() {
        return this;
    }

    protected void addDisposable(Disposable disposable) {
        // Created on first use, so a service without subscriptions never allocates one.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = null;
        if (disposables != null) {
            disposables.clear();
            disposables.dispose();
        }
    }
}
