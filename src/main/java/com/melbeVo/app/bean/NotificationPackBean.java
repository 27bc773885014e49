/*
 * Mutable row for the app list: name, icon, package name and a checked flag, all filled through
 * setters after the no-argument constructor. checked starts false, so a new row stays unchecked
 * until setChecked(true) is called.
 */
package com.melbeVo.app.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app in the notification list, checked when its notifications go to the watch.
 */
public class NotificationPackBean {
    private String appName;
    private Drawable icon;
    private String packageName;
    private boolean checked;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // Leaves out the icon and quotes the two strings, so a null name prints as 'null' in
        // quotes.
        return "NotificationPackBean{appName='" + appName + "', packageName='" + packageName + "', checked=" + checked + '}';
    }
}
