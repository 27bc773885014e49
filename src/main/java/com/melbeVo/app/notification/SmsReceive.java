/*
 * Relays incoming SMS to a connected watch. onReceive acts only on SMS_RECEIVED with the master
 * switch on and both READ_SMS and READ_CONTACTS granted, then parses the PDUs from the intent
 * extras. For a PDU with sender and body it looks up the contact name, checks the link state and
 * SMS switch, and sends the text in one of three formats picked by the WATCH preference.
 * charsetName is set on each call before use.
 */
package com.melbeVo.app.notification;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import ble.device.ops.WatchManager;
import ble.device.ops.model.notice.SmsRequest;
import app.types.MessageAppType;
import app.vep.ble.VepBleManager;
import ble.notice.bridge.core.NotificationController;

import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.util.UnitConverter;
import com.mediatek.wearable.w;

import java.io.UnsupportedEncodingException;

public class SmsReceive extends BroadcastReceiver {

    public SmsReceive() {
        LogUtils.warnByClass(SmsReceive.class, "SmsReceive created!");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        boolean check = (boolean) SpUtils.getPreference(context, "tb_notification_use", false);
        if (!check) return;
        if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {

            boolean readSMSPermission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;
            boolean readContactsPermission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;

            // Missing either permission drops the message with no notice or log.
            if (!readContactsPermission || !readSMSPermission) return;

            boolean valuesBundle = intent.getExtras() != null;
            if (!valuesBundle) return;

            // Each PDU array element is expected to be a byte[]; a missing "pdus" extra ends
            // handling.
            Object[] pdusArr = (Object[]) intent.getExtras().get("pdus");
            if (pdusArr == null) return;

            // only the first PDU with both address and body is forwarded
            for (Object aPdusArr : pdusArr) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) aPdusArr);
                String contents = smsMessage.getOriginatingAddress();
                String msgBody = smsMessage.getMessageBody();

                // A PDU missing its sender or body is skipped and the next one is tried.
                if (msgBody == null || contents == null) continue;
                String contactName = "";
                try {
                    contactName = UnitConverter.queryContactName(context, contents);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                new StringBuilder()
                        .append("SmsReceiver(),sendSmsMessage, msgbody = ")
                        .append(msgBody).append(", address = ").append(contents)
                        .append(",  name = ").append(contactName == null ? "" : contactName)
                        .toString();

                boolean open = (boolean) SpUtils.getPreference(context, "tb_sms_notify", true);
                // Reads as (neither link condition holds) OR switch off: with tb_sms_notify off
                // nothing is sent even when linked. The return also ends the loop, so no later PDU
                // is tried.
                if (w.o().c() != 3 &&
                        VepBleManager.getInstance().getLinkState() != 2
                        || !open) return;

                int watch = (int) SpUtils.getPreference(context, "WATCH", 0);
                if (watch == 2) {
                    String msg;
                    // Without a contact name the text is "number: body", otherwise "name number:
                    // body".
                    if (contactName == null || contactName.equals(""))
                        msg = contents + ": " + MessageTextUtil.formatBody(msgBody);
                    else
                        msg = contactName + " " + contents + ": " + MessageTextUtil
                                .formatBody(msgBody);


                    // Long text is cut to 64 chars plus "...", so a 100-char message goes out as
                    // 67 chars.
                    if (msg.length() > 64) {
                        msg = msg.substring(0, 64) + "...";
                    }


                    // Same charset choice as for calls: UTF-16 little-endian without byte-order
                    // mark on newer systems, with a byte-order mark before.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        charsetName = "UnicodeLittleUnmarked";
                    } else {
                        charsetName = "Unicode";
                    }


                    byte[] array = null;
                    try {
                        array = msg.getBytes(charsetName);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (array == null) return;

                    byte[] bytes = new byte[array.length + 1];
                    // Type byte 0x01 marks an SMS, where the call payload uses 0x00.
                    bytes[0] = 0x01;    // 类型
                    System.arraycopy(array, 0, bytes, 1, array.length);
                    com.melbeVo.app.device.WatchSender.sendPayload96(bytes);
                } else if (watch == 4) {
                    SmsRequest aq;
                    if (TextUtils.isEmpty(contactName)) {
                        // Without a contact name the request carries only number and body;
                        // otherwise name, number and body.
                        aq = new SmsRequest(MessageAppType.SMS, contents, msgBody);
                    } else {
                        aq = new SmsRequest(MessageAppType.SMS, contactName, contents, msgBody);
                    }
                    WatchManager.getInstance(context).sendWatchMessage(result -> {
                    }, aq);
                } else {
                    // Any other WATCH value sends the unformatted body and sender number.
                    NotificationController.getInstance(context).sendSms(msgBody, contents);
                }
                return;
            }
        }
    }

    private String charsetName;
}
