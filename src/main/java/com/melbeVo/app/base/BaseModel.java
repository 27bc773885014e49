/*
 * Base for the data layer. At construction it takes the shared API service and database session
 * from their singletons and hands them to subclasses through protected getters.
 */
package com.melbeVo.app.base;

import android.content.Context;

import com.melbeVo.app.api.ApiService;
import com.melbeVo.app.api.RetrofitClient;
import com.melbeVo.app.db.DaoSession;
import com.melbeVo.app.util.DatabaseManager;

import io.reactivex.disposables.CompositeDisposable;

public class BaseModel implements Model {
    protected Context context;
    private DaoSession database;
    private CompositeDisposable disposables;
    private ApiService repository;

    public BaseModel(Context context) {
        this.context = context;
        disposables = new CompositeDisposable();
        repository = RetrofitClient.getInstance().getApiService();
        database = DatabaseManager.getInstance().getSession();
    }

    protected ApiService getRepository() {
        return repository;
    }

    protected DaoSession getDatabase() {
        return database;
    }

    @Override
    public void onDestroy() {
        // clear disposes the current subscriptions; dispose then makes the container dispose
        // anything added later.
        if (disposables != null) {
            disposables.clear();
            disposables.dispose();
        }
    }
}
