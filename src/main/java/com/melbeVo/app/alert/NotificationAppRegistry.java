/*
 * Keeps the list of app package names whose notifications are switched on, loaded once from
 * preferences when the single instance is built and saved back as JSON after each change. The
 * constructor parses the string stored under notification_open_app; updateOpenApp either adds a
 * name without duplicating it or removes it, then writes the whole list. getOpenApps returns the
 * live list itself, so edits made through it are held in memory only until the next updateOpenApp
 * saves them.
 */
package com.melbeVo.app.alert;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbeVo.app.MaxTopApp;
import com.melbeVo.app.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationAppRegistry {
    private Context appContext;
    private static volatile NotificationAppRegistry instance;
    private List<String> openApps = new ArrayList<>();

    private NotificationAppRegistry() {
        appContext = MaxTopApp.getInstance().getApplicationContext();
        String openAppJson = (String) SpUtils.getPreference(appContext, "notification_open_app", "");
        if (openAppJson != null && !TextUtils.isEmpty(openAppJson)) {
            Gson gson = new Gson();
            // The TypeToken carries the generic List<String> type, so Gson builds a list of
            // strings rather than raw objects.
            List<String> data = gson.fromJson(openAppJson, new TypeToken<List<String>>() {
            }.getType());
            openApps.addAll(data);
        }
    }

    public static NotificationAppRegistry getInstance() {
        if (instance == null) {
            synchronized (NotificationAppRegistry.class) {
                if (null == instance) {
                    instance = new NotificationAppRegistry();
                }
            }
        }
        return instance;
    }

    public List<String> getOpenApps() {
        return openApps;
    }

    public void updateOpenApp(String packageName, boolean isOpen) {
        if (isOpen) {
            // Adding a name already present changes nothing and skips the save.
            if (!openApps.contains(packageName)) {
                openApps.add(packageName);
                SpUtils.putPreference(appContext, "notification_open_app", new Gson().toJson(openApps));
            }
        } else {
            // Removal saves the list even when the name was not in it, rewriting the same content.
            openApps.remove(packageName);
            SpUtils.putPreference(appContext , "notification_open_app", new Gson().toJson(openApps));
        }
    }
}
