/*
 * Listens to the phone's posted notifications and relays chosen ones to the watch. Each posted
 * notification passes a chain of early returns: missing package or notification, music or excluded
 * packages, missing ticker text, the master switch, per-app switches and finally a rule for apps
 * without their own switch. Whatever survives is turned into NotificationData by
 * NotificationHelper and posted. Removal events are ignored.
 */
package com.melbeVo.app.notification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import ble.notice.bridge.core.NotificationData;

import com.melbeVo.app.MaxTopApp;
import com.melbeVo.app.alert.NotificationAppRegistry;
import com.melbeVo.app.util.SpUtils;

@TargetApi(18)
public class NotificationReceiver extends NotificationListenerService {

    private NotificationHelper notificationHelper = null;
    private Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context, not the service, is used both for preferences and for the
        // helper, so both outlive this listener's own context.
        appContext = MaxTopApp.getInstance().getApplicationContext();
        notificationHelper = new NotificationHelper(appContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @TargetApi(18)
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn.getPackageName() == null) return;
        Notification notification = sbn.getNotification();
        if (notification == null) return;
        // Any package name containing ".music" is dropped before preferences are read.
        if (sbn.getPackageName().contains(".music")) return;
        if (sbn.getPackageName().equals("com.miui.securitycenter") ||
                sbn.getPackageName().equals(this.getPackageName()) ||
                sbn.getPackageName().equals("com.android.mms"))
            return;
        // Only notifications with ticker text pass, except packages containing "linkedin" or
        // "xiaomi.xmsf", which pass without it.
        if (!TextUtils.isEmpty(notification.tickerText) ||
                sbn.getPackageName().contains("linkedin") ||
                sbn.getPackageName().contains("xiaomi.xmsf")) {


            // Master switch, off by default, same key as the call and SMS receivers use.
            boolean open = (boolean) SpUtils.getPreference(appContext, "tb_notification_use", false);
            if (!open) return;

            // Per-app switches all default to off here. Call and SMS checks match by package-name
            // substring (".incallui", ".mms", ".contacts); the rest match exact package names.
            if (!(boolean) SpUtils.getPreference(appContext, "tb_call_notify", false) &&
                    sbn.getPackageName().contains(".incallui"))
                return;


            if (!(boolean) SpUtils.getPreference(appContext, "tb_sms_notify", false) &&
                    (sbn.getPackageName().contains(".mms") || sbn.getPackageName().contains(".contacts")))
                return;

            if (!(boolean) SpUtils.getPreference(appContext, "tb_qq_notify", false) &&
                    "com.tencent.mobileqq".equals(sbn.getPackageName()))
                return;

            if (!(boolean) SpUtils.getPreference(appContext, "tb_weChat_notify", false) &&
                    "com.tencent.mm".equals(sbn.getPackageName()))
                return;

            if (!(boolean) SpUtils.getPreference(appContext, "tb_facebook_notify", false) &&
                    "com.facebook.katana".equals(sbn.getPackageName()))
                return;

            if (!(boolean) SpUtils.getPreference(appContext, "tb_twitter_notify", false) &&
                    "com.twitter.android".equals(sbn.getPackageName()))
                return;

            if (!(boolean) SpUtils.getPreference(appContext, "tb_whats_notify", false) &&
                    "com.whatsapp".equals(sbn.getPackageName()))
                return;

            if (!(boolean) SpUtils.getPreference(appContext, "tb_instagram_notify", false) &&
                    "com.instagram.android".equals(sbn.getPackageName()))
                return;

            if (!(boolean) SpUtils.getPreference(appContext, "tb_line_notify", false) &&
                    "jp.naver.line.android".equals(sbn.getPackageName()))
                return;

            if (!(boolean) SpUtils.getPreference(appContext, "tb_linkin_notify", false) &&
                    "com.linkedin.android".equals(sbn.getPackageName()))
                return;

            if (!(boolean) SpUtils.getPreference(appContext, "tb_skype_notify", false) &&
                    "com.skype.raider".equals(sbn.getPackageName()))
                return;

            if (!(boolean) SpUtils.getPreference(appContext, "tb_snapchat_notify", false) &&
                    "com.snapchat.android".equals(sbn.getPackageName()))
                return;

            // Apps without a switch above pass only if tb_other_notify is on or the package is in
            // the registry's open list. com.facebook.orca is in the exclusion list but has no
            // switch of its own, so it always passes this step.
            if (!(boolean) SpUtils.getPreference(appContext, "tb_other_notify", false)
                    && !NotificationAppRegistry.getInstance().getOpenApps().contains(sbn.getPackageName())
                    && !"com.tencent.mobileqq".equals(sbn.getPackageName())
                    && !"com.tencent.mm".equals(sbn.getPackageName())
                    && !"com.facebook.orca".equals(sbn.getPackageName())
                    && !"com.facebook.katana".equals(sbn.getPackageName())
                    && !"com.twitter.android".equals(sbn.getPackageName())
                    && !"com.whatsapp".equals(sbn.getPackageName())
                    && !"com.instagram.android".equals(sbn.getPackageName())
                    && !"jp.naver.line.android".equals(sbn.getPackageName())
                    && !"com.linkedin.android".equals(sbn.getPackageName())
                    && !"com.skype.raider".equals(sbn.getPackageName())
                    && !"com.snapchat.android".equals(sbn.getPackageName())
            )
                return;


            // A null result from the helper means nothing is posted; the second argument is always
            // 1 here.
            NotificationData notificationData = notificationHelper.buildNotificationData(notification, sbn.getPackageName(), sbn.getTag(), sbn.getId());
            if (notificationData != null) {
                notificationHelper.postNotification(notificationData, 1);
            }


        }

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    @Override
    public boolean onUnbind(Intent intent) {

        // Returning false means onRebind is not called when a client binds again.
        return false;


    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }
}
