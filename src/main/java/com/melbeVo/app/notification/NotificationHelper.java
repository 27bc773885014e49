/*
 * Converts a platform Notification into NotificationData, then routes it by the stored WATCH
 * value. buildNotificationData gathers title, text, ticker, app label and identifiers;
 * postNotification either sends one "sender: text" line or passes the whole object on. The package
 * name decides which MessageAppType the watch is told.
 */
package com.melbeVo.app.notification;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import app.types.MessageAppType;
import ble.device.ops.WatchManager;
import ble.device.ops.model.notice.GenericRequest;
import ble.notice.bridge.core.NotificationController;
import ble.notice.bridge.core.NotificationData;

import com.melbeVo.app.device.WatchSender;
import com.melbeVo.app.util.SpUtils;

/**
 * Turns a posted notification into the watch's notice and sends it to the bound watch, by the
 * WATCH preference as CallReceive and SmsReceive do: 2 a raw byte payload, 4 a WatchManager
 * request, any other value the notification controller.
 */
public class NotificationHelper {
    /**
     * Used for the package manager, the preferences and the SDK singletons.
     */
    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Null when the notification carries no title, text nor ticker.
     */
    public NotificationData buildNotificationData(Notification notification, String packageName, String tag, int id) {
        Bundle extras = notification.extras;
        // Missing extras or values become empty strings through textOf, so later checks only test
        // emptiness.
        String title = extras == null ? "" : textOf(extras.getCharSequence(Notification.EXTRA_TITLE));
        String text = extras == null ? "" : textOf(extras.getCharSequence(Notification.EXTRA_TEXT));
        String ticker = textOf(notification.tickerText);
        // The ticker stands in for missing text: title "", text "", ticker "New mail" gives
        // content ["", "New mail"].
        if (TextUtils.isEmpty(text)) text = ticker;
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) return null;
        NotificationData data = new NotificationData();
        data.setActions(new ArrayList<>());
        data.setSender(title);
        data.setTag(tag == null ? "" : tag);
        data.setPackageName(packageName);
        data.setAppName(appName(packageName));
        data.setMsgId(id);
        data.setWhen(notification.when);
        data.setTickerText(ticker);
        // Index 0 is the title and index 1 the text; postNotification reads index 1.
        data.setContent(new String[]{title, text});
        return data;
    }

    /**
     * Sends the notice to the bound watch; the watches take no priority, so it is not sent on.
     */
    public void postNotification(NotificationData data, int priority) {
        // A missing preference reads as 0, which takes the notification controller branch.
        int watch = (int) SpUtils.getPreference(context, "WATCH", 0);
        String message = data.getSender() + ": " + data.getContent()[1];
        MessageAppType type = appType(data.getPackageName());
        if (watch == 2) {
            byte[] array;
            try {
                // The charset name depends on API level; from O_MR1 the text is UTF-16
                // little-endian without a byte-order mark.
                array = message.getBytes(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 ? "UnicodeLittleUnmarked" : "Unicode");
            } catch (UnsupportedEncodingException e) {
                // An unsupported charset name drops the notice without sending anything.
                return;
            }
            // One leading byte holds the app type, then the text: "Al: hi" is 6 chars, 12 bytes in
            // UTF-16LE, 13 in the payload.
            byte[] bytes = new byte[array.length + 1];
            bytes[0] = type.getCode();
            System.arraycopy(array, 0, bytes, 1, array.length);
            WatchSender.sendPayload96(bytes);
        } else if (watch == 4) {
            // The send result is ignored.
            WatchManager.getInstance(context).sendWatchMessage(result -> {
            }, new GenericRequest(type, message));
        } else {
            NotificationController.getInstance(context).sendNotification(data);
        }
    }

    /**
     * Package names not listed map to OTHER.
     */
    private static MessageAppType appType(String packageName) {
        switch (packageName) {
            case "com.tencent.mobileqq": return MessageAppType.QQ;
            case "com.tencent.mm": return MessageAppType.WECHAT;
            case "com.facebook.katana": return MessageAppType.FACEBOOK;
            case "com.facebook.orca": return MessageAppType.MESSENGER;
            case "com.twitter.android": return MessageAppType.TWITTER;
            case "com.whatsapp": return MessageAppType.WHATS;
            case "com.instagram.android": return MessageAppType.INSTAGRAM;
            case "jp.naver.line.android": return MessageAppType.LINE;
            case "com.linkedin.android": return MessageAppType.LINKIN;
            case "com.skype.raider": return MessageAppType.SKYPE;
            case "com.snapchat.android": return MessageAppType.SNAPCHAT;
            default: return MessageAppType.OTHER;
        }
    }

    private String appName(String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return textOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed falls back to its own name as the label.
            return packageName;
        }
    }

    private static String textOf(CharSequence text) {
        return text == null ? "" : text.toString();
    }
}
