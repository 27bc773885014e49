/*
 * Base presenter holding a view and a model. The constructor reads the context from the view and
 * then calls createModel. attachView keeps a weak reference to the view, and detachView destroys
 * the model, clears tracked subscriptions and sets every reference to null.
 */
package com.melbeVo.app.base;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * presenter 基类, 持有V 和M 引用
 */
public abstract class BasePresenter<M extends Model, V extends MvpView> implements Presenter {
    public V view;
    protected M model;
    private Reference<V> viewRef;
    protected Context context;
    private CompositeDisposable disposables;

    public BasePresenter(V view) {
        this.view = view;
        // The view must be non-null here. createModel runs after context is set, but inside this
        // constructor, so subclass fields are not yet initialized when it runs.
        this.context = this.view.getContext2();
        model = createModel();
        disposables = new CompositeDisposable();
    }

    /**
     * 创建model类
     */
    protected abstract M createModel();

    /**
     * 添加由presenter统一管理的Disposable
     */
    public void addDisposable(Disposable disposable) {
        // After detachView the container is null, so disposables added then are not tracked.
        if (disposables != null)
            disposables.add(disposable);
    }

    @Override
    public void attachView() {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
        }
        if (model != null) {
            model.onDestroy();
        }
        if (disposables != null) {
            disposables.clear();
        }
        disposables = null;
        viewRef = null;
        model = null;
        view = null;
    }
}
