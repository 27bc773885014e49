/*
 * Builds the app list for the notification view. checkUpdate wraps the package manager's
 * installed-package list in a Flowable and maps it to NotificationPackBean items, keeping the apps
 * that isSystemApp and the package and label tests allow. Each item is marked checked when
 * NotificationAppRegistry's open-apps list contains its package. The items are then sorted and
 * handed to the view on the main thread, with loading shown before and hidden in doFinally.
 */
package com.melbeVo.app.mvp.presenter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.melbeVo.app.alert.NotificationAppRegistry;
import com.melbeVo.app.base.BasePresenter;
import com.melbeVo.app.bean.NotificationPackBean;
import com.melbeVo.app.contract.ConfigModel;
import com.melbeVo.app.contract.NotificationView;
import com.melbeVo.app.contract.UpdatePresenter;
import com.melbeVo.app.repository.impl.DeviceDataStore;
import com.melbeVo.app.util.DeviceUtils;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.SchedulerUtils;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationPresenter extends BasePresenter<ConfigModel, NotificationView> implements UpdatePresenter {

    public NotificationPresenter(NotificationView view) {
        super(view);
    }

    @Override
    protected ConfigModel createModel() {
        return new DeviceDataStore(context);
    }

    @Override
    public void checkUpdate() {
        if (view != null) {
            view.showLoading();
        }
        // Flowable.just evaluates getInstalledPackages(0) immediately on the calling thread. Only
        // the later map step is affected by the schedulers that ioToMainTransformer applies.
        addDisposable(Flowable.just(context.getPackageManager().getInstalledPackages(0))
                .map(packageInfos -> {
                    List<String> notificationBeans = NotificationAppRegistry.getInstance().getOpenApps();
                    List<NotificationPackBean> notificationPackBeans = new ArrayList<>();
                    // Example: a user-installed app labelled "Mail" passes the first test on its
                    // own. A system app labelled "Mail" passes only through the device check, and
                    // a listed package passes only that way too.
                    for (PackageInfo p : packageInfos) {
                        // User apps other than the listed messengers, plus "Mail" where the device check allows it
                        if ((!isSystemApp(p.applicationInfo)
                                && !p.packageName.equals("com.tencent.mobileqq")
                                && !p.packageName.equals("com.tencent.mm")
                                && !p.packageName.equals("com.facebook.orca")
                                && !p.packageName.equals("com.google.android.apps.messaging")
                                && !p.packageName.equals("com.facebook.katana")
                                && !p.packageName.equals("com.twitter.android")
                                && !p.packageName.equals("com.whatsapp")
                                && !p.packageName.equals("com.instagram.android")
                                && !p.packageName.equals("jp.naver.line.android")
                                && !p.packageName.equals("com.linkedin.android")
                                && !p.packageName.equals("com.skype.raider")
                                && !p.packageName.equals("com.viber.voip"))
                                || (DeviceUtils.isSonyDevice()
                                && context.getPackageManager().getApplicationLabel(p.applicationInfo).toString().equals("Mail"))) {
                            NotificationPackBean notificationPackBean = new NotificationPackBean();
                            notificationPackBean.setAppName(context.getPackageManager().getApplicationLabel(p.applicationInfo).toString());
                            notificationPackBean.setIcon(context.getPackageManager().getApplicationIcon(p.applicationInfo));
                            notificationPackBean.setPackageName(p.packageName);
                            // The checked state comes from the registry's saved package names. A
                            // saved package that is no longer installed produces no item.
                            notificationPackBean.setChecked(notificationBeans.contains(p.packageName));
                            notificationPackBeans.add(notificationPackBean);
                        }
                    }
                    // Sorts by package name in descending order, ignoring case, because o2 is
                    // compared to o1; e.g. "org.b" comes before "com.a".
                    Collections.sort(notificationPackBeans, (o1, o2) -> o2.getPackageName().compareToIgnoreCase(o1.getPackageName()));
                    return notificationPackBeans;
                })
                .compose(SchedulerUtils.ioToMainTransformer())
                .doFinally(() -> {
                    if (view != null) {
                        view.hideLoading();
                    }
                })
                .subscribe(notificationPackBeans -> {
                    LogUtils.debugWithTag(NotificationPresenter.class.getSimpleName(), "notificationPackBeans = " + notificationPackBeans.toString());
                    if (view != null) {
                        view.showNotifications(notificationPackBeans);
                    }
                }, (throwable) -> {
                    LogUtils.infoWithTag(NotificationPresenter.class.getSimpleName(), "throwable = " + throwable.getMessage());
                    if (view != null) {
                        // Any failure in listing or mapping makes the view clear its notifications
                        // instead of showing a partial list.
                        view.clearNotifications();
                    }
                }));
    }

    /**
     * True for apps flagged as system or as updated system apps, so a preinstalled app that has
     * received an update is still excluded by the first filter test.
     */
    private boolean isSystemApp(ApplicationInfo applicationInfo) {
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ||
                (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }
}
