package ble.notice.bridge.core;

import java.util.ArrayList;

/**
 * Stand-in for the notification record of the wearable SDK's notification controller, which no
 * registry serves: what {@link NotificationController#sendNotification} tells the watch. Only the
 * setters and getters the app calls.
 */
public class NotificationData {
    ArrayList actions;
    String sender;
    String tag;
    String packageName;
    String appName;
    int msgId;
    long when;
    String tickerText;
    String[] content;

    public void setActions(ArrayList actions) {
        this.actions = actions;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setWhen(long when) {
        this.when = when;
    }

    public void setTickerText(String tickerText) {
        this.tickerText = tickerText;
    }

    public void setContent(String[] content) {
        this.content = content;
    }

    public String getSender() {
        return sender;
    }

    public String getPackageName() {
        return packageName;
    }

    public String[] getContent() {
        return content;
    }
}
