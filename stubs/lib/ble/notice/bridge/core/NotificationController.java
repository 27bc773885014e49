package ble.notice.bridge.core;

import android.content.Context;

import com.mediatek.wearable.d_2;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the wearable SDK's notification controller, which no registry serves; the service
 * registers the same thing as wear.ctrl.notify.WearNotifyController. It sends notifications,
 * missed calls and SMS to the linked watch as "kind|field|..." text. Only the members the app calls.
 */
public class NotificationController extends d_2 {
    private static NotificationController instance;

    protected NotificationController() {
        super("notification", 5);
    }

    public static NotificationController getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationController();
        }
        return instance;
    }

    public void sendNotification(NotificationData data) {
        StringBuilder text = new StringBuilder("notification|" + data.appName + "|" + data.packageName + "|" + data.msgId
                + "|" + data.when + "|" + data.sender + "|" + data.tickerText);
        if (data.content != null) {
            for (String line : data.content) {
                text.append('|').append(line);
            }
        }
        send(text.toString());
    }

    public void sendMissedCall(String number, String name, String content, int count) {
        send("missed_call|" + number + "|" + name + "|" + content + "|" + count);
    }

    public void clearMissedCall() {
        send("missed_call_clear");
    }

    public void sendSms(String body, String address) {
        send("sms|" + address + "|" + body);
    }

    private void send(String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        a("notification 0 " + data.length + " ", data, false, false, 0);
    }
}
