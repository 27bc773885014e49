/*
 * Forwards phone calls to a connected watch and reports missed calls to it. The constructor
 * registers MissedCallObserver on the call log; when the count of new missed calls rises it sends
 * message 100 to the handler, which builds a missed-call notice from the last stored incoming
 * number. onReceive handles phone-state broadcasts: a ringing call goes out in one of three
 * formats picked by the WATCH preference, and idle or off-hook states trigger answerOrHangUpCall.
 * incomingNumber is the state shared between the broadcast path and the handler. unregister
 * removes the observer and queued messages and must be called when the receiver is discarded.
 */
package com.melbeVo.app.notification;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import ble.device.ops.WatchManager;
import ble.device.ops.model.notice.PhoneRequest;
import app.types.MessageAppType;
import app.vep.ble.VepBleManager;
import ble.notice.bridge.core.NotificationController;
import ble.notice.bridge.core.NotificationData;

import com.melbeVo.app.R;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.util.UnitConverter;
import com.mediatek.wearable.w;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;

public class CallReceive extends BroadcastReceiver {
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean open = (boolean) SpUtils.getPreference(context, "tb_call_notify", true);
            int watch = (int) SpUtils.getPreference(context, "WATCH", 0);
            switch (msg.what) {
                case 100:
                    // Uses the number from the last broadcast that carried one, not a number read
                    // from the call log.
                    String number = incomingNumber;
                    String contactName = UnitConverter.queryContactName(context, number);
                    String messageContent = getMessageContent(contactName);
                    // Queried again here, so the count sent is the one at handling time, which may
                    // already differ from what the observer saw.
                    int missedCallCount = getMissedCallCount();
                    // Sent only when w.o().c() returns 3, tb_call_notify is on (default true) and
                    // WATCH is 3.
                    if (w.o().c() == 3 && open && watch == 3) {
                        NotificationController.getInstance(context).sendMissedCall(incomingNumber, contactName, messageContent, missedCallCount);
                    }

                    break;
                default:
                    break;
            }
        }
    };
    private Context context;
    /**
     * Only replaced by broadcasts that carry a non-null number, so it keeps the previous caller
     * between calls.
     */
    private String incomingNumber;
    private ContentResolver resolver;
    private MissedCallObserver observer;

    public CallReceive(Context context) {
        LogUtils.warnByClass(CallReceive.class, "CallReceive created!");
        this.context = context;
        resolver = context.getContentResolver();
        observer = new MissedCallObserver(handler);
        // Registered against the exact call-log URI only (false means descendant URIs are not
        // watched).
        resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, false, observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        boolean check = (boolean) SpUtils.getPreference(context, "tb_notification_use", false);
        // Master switch, off by default: with tb_notification_use unset, no broadcast is acted on.
        if (!check) return;

        if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            //获取通话状态
            String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            //获取来电号码
            String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            if (number != null) incomingNumber = number;

            LogUtils.warnByClass(CallReceive.class, "state = " + phoneState + "---------- incoming_number = " + incomingNumber);

            // A broadcast without a number stops here, which also skips the idle/off-hook handling
            // further down.
            if (number == null) return;

            if (TelephonyManager.EXTRA_STATE_RINGING.equals(phoneState)) {
                boolean open = (boolean) SpUtils.getPreference(context, "tb_call_notify", true);
                // The notice is sent only with tb_call_notify on, on either connection path.
                if ((w.o().c() == 3 || VepBleManager.getInstance().getLinkState() == 2) && open) {
                    String contactName = "";
                    try {
                        contactName = UnitConverter.queryContactName(context, incomingNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A null, empty or failed lookup falls back to the unknown label, so
                    // contactName is non-empty from here on.
                    if (contactName == null || contactName.equals(""))
                        contactName = context.getString(R.string.unknown);

                    int watch = (int) SpUtils.getPreference(context, "WATCH", 0);
                    // WATCH value 2 gets a raw payload: contact name, a space, then the number,
                    // encoded as text.
                    if (watch == 2) {
                        String msg = contactName + " " + incomingNumber;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            // UnicodeLittleUnmarked is UTF-16 little-endian with no byte-order
                            // mark; the plain Unicode charset writes a byte-order mark and
                            // big-endian order. "A" becomes 41 00 in the first case and FE FF 00
                            // 41 in the second.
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

                        // Payload is one type byte (0x00 for a call) followed by the text bytes,
                        // so "A" on newer systems sends 00 41 00.
                        byte[] bytes = new byte[array.length + 1];
                        bytes[0] = 0x00;    // 类型
                        System.arraycopy(array, 0, bytes, 1, array.length);
                        com.melbeVo.app.device.WatchSender.sendPayload96(bytes);
                    } else if (watch == 4) {
                        PhoneRequest pr;
                        if (TextUtils.isEmpty(contactName)) {
                            pr = new PhoneRequest(MessageAppType.PHONE, contactName);
                        } else {
                            pr = new PhoneRequest(MessageAppType.PHONE, contactName, incomingNumber);
                        }
                        WatchManager.getInstance(context).sendWatchMessage(result -> {
                        }, pr);
                    } else {

                        // Any other WATCH value builds a generic notification under the in-call UI
                        // package name, with the ring text as ticker and "name : number" as the
                        // second content line.
                        if (!TextUtils.isEmpty(incomingNumber)) {
                            NotificationData np = new NotificationData();
                            np.setActions(new ArrayList<>());
                            np.setSender(incomingNumber);
                            np.setTag("");
                            np.setPackageName("com.android.incallui");
                            np.setAppName("");
                            np.setMsgId(1);
                            Date date = new Date();
                            np.setWhen(date.getTime());
                            np.setTickerText(context.getString(R.string.ring_call));
                            np.setContent(new String[]{
                                    context.getString(R.string.ring_call), contactName + " : " + incomingNumber
                            });
                            NotificationController.getInstance(context).sendNotification(np);
                        }
                    }
                }
            }

            // Both ending and answering a call send the same answerOrHangUpCall request.
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState) || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(phoneState)) {
                WatchManager.getInstance(context).answerOrHangUpCall(result -> {
                });
            }
        }
    }

    private class MissedCallObserver extends ContentObserver {
        private Handler handler;
        /**
         * Count from the previous change, starting at 0; compared with the fresh count so only
         * rises trigger a notice.
         */
        private int lastCount = 0;

        public MissedCallObserver(Handler handler) {
            super(handler);
            this.handler = handler;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            LogUtils.warnWithTag(MissedCallObserver.class.getSimpleName(), "DataBase State Changed");
            int count = getMissedCallCount();
            // Zero clears the watch's missed-call notice; a rise (e.g. 1 to 2) sends message 100;
            // an equal or lower count sends nothing but still updates lastCount.
            if (count == 0) {
                NotificationController.getInstance(context).clearMissedCall();
            } else if (lastCount < count) {
                Message msg = new Message();
                msg.what = 100;
                handler.sendMessage(msg);
            }
            lastCount = count;
        }
    }

    @SuppressLint("MissingPermission")
    private int getMissedCallCount() {
        int count = 0;
        // Counts call-log rows of missed type still flagged new, i.e. not yet seen by the user.
        StringBuilder where = new StringBuilder();
        where.append("type = ");
        where.append(CallLog.Calls.MISSED_TYPE);
        where.append(" AND new = 1");

        LogUtils.warnWithTag(CallReceive.class.getSimpleName(), "getMissedCallCount(), query string=" + where);
        // 查询条件:未接来电,并且新的未阅读的
        // 查询游标
        Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID},
                where.toString(), null, CallLog.Calls.DEFAULT_SORT_ORDER);

        // A null cursor counts as 0 missed calls, which makes the observer clear the notice.
        if (c != null) {
            count = c.getCount();
            c.close();
        }
        LogUtils.warnWithTag(CallReceive.class.getSimpleName(), "getMissedCallCount(), missed call count=" + count);
        return count;
    }

    private String charsetName;

    public void unregister() {
        resolver.unregisterContentObserver(observer);
        observer = null;
        resolver = null;

        // Also drops any queued message 100, so no missed-call notice is sent after unregistering.
        handler.removeCallbacksAndMessages(null);
    }

    private String getMessageContent(String contactName) {
        // Re-queries the count, so the text shows the number at build time, e.g. "...:
        // Anna\r\nMissed Call Count:2".
        int count = getMissedCallCount();

        StringBuilder content = new StringBuilder();
        content.append(context.getText(R.string.missed_call));
        content.append(": ");
        content.append(contactName);

        content.append("\r\n");
        content.append("Missed Call Count:");
        content.append(count);

        LogUtils.warnByClass(CallReceive.class, "getMessageContent(), content=" + content);

        return content.toString();
    }
}
