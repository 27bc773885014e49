/*
 * Shows and edits the notification push settings for a connected device: a master
 * notification-access switch, a keep-alive switch, call and SMS reminders, and one switch for each
 * listed app. Each switch's on/off value lives in three places: a boolean field, its ImageView
 * icon, and a key in the default preferences. The device-side SupportState of each item is kept in
 * socialSupportData and mirrored as ordinals in the "vep_user" preference file. A tap goes through
 * onClick to a per-item setter, which updates the field, icon and preference. If the device is
 * connected and reports that item as switchable, the setter also writes the new state into
 * socialSupportData and sends the whole set with syncSupportState. Device reports arrive through
 * onMessageSettings or onExtraMessageSettings and are applied by applySupportData with one
 * combined send at the end; initData must find the views before initViews reads preferences and
 * paints them.
 */
package com.melbeVo.app.mvp.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import ble.device.ops.WatchManager;
import app.listener.DeviceMsgListener;
import app.device.data.FunctionSocialMsgData;
import app.types.SupportState;
import app.vep.ble.VepBleManager;

import com.melbeVo.app.R;
import com.melbeVo.app.alert.PermissionHelper;
import com.melbeVo.app.base.BaseActivity;
import com.melbeVo.app.base.Presenter;
import com.melbeVo.app.device.EventMessage;
import com.melbeVo.app.dialog.AlertDialogBuilder;
import com.melbeVo.app.util.LogUtils;
import com.melbeVo.app.util.SpUtils;
import com.melbeVo.app.util.UnitConverter;
import com.melbeVo.app.util.keepalive.KeepAliveHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements DeviceMsgListener so it can pass itself to readDeviceMsg in initViews and receive the
 * device's current push settings through onMessageSettings and onExtraMessageSettings.
 */
public class NotificationListActivity extends BaseActivity implements DeviceMsgListener {


    /**
     * Intent for the system notification-listener settings screen. Both the clickable tip text and
     * the master-switch dialog launch it with request code 104, and onActivityResult re-reads the
     * real access state when that code comes back.
     */
    public static final Intent startNotification;

    static {
        new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        startNotification = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
    }


    /**
     * 通知开关
     */
    private ImageView notificationSwitch;
    /**
     * 通知开关
     */
    private boolean notificationEnabled;

    /**
     * 保活
     */
    private ImageView backgroundSwitch;
    /**
     * 保活
     */
    private boolean backgroundEnabled;


    /**
     * 来电提醒开关
     */
    private ImageView callSwitch;
    /**
     * 来电提醒开关
     */
    private boolean callEnabled;


    /**
     * 短信提醒开关
     */
    private ImageView smsSwitch;
    /**
     * 短信提醒开关
     */
    private boolean smsEnabled;


    /**
     * QQ开关
     */
    private ImageView qqSwitch;
    /**
     * QQ开关
     */
    private boolean qqEnabled;


    /**
     * 微信开关
     */
    private ImageView weChatSwitch;
    /**
     * 微信开关
     */
    private boolean weChatEnabled;


    /**
     * 其他开关
     */
    private ImageView otherSwitch;
    /**
     * 其他开关
     */
    private boolean otherEnabled;


    /**
     * sina开关
     */
    private ImageView sinaSwitch;
    /**
     * sina开关
     */
    private boolean sinaEnabled;


    /**
     * facebook开关
     */
    private ImageView facebookSwitch;
    /**
     * facebook开关
     */
    private boolean facebookEnabled;


    /**
     * twitter开关
     */
    private ImageView twitterSwitch;
    /**
     * twitter开关
     */
    private boolean twitterEnabled;


    /**
     * whats开关
     */
    private ImageView whatsAppSwitch;
    /**
     * whats开关
     */
    private boolean whatsAppEnabled;


    /**
     * flickr开关
     */
    private ImageView flickrSwitch;
    /**
     * flickr开关
     */
    private boolean flickrEnabled;


    /**
     * instagram开关
     */
    private ImageView instagramSwitch;
    /**
     * instagram开关
     */
    private boolean instagramEnabled;


    /**
     * gmail开关
     */
    private ImageView gmailSwitch;
    /**
     * gmail开关
     */
    private boolean gmailEnabled;


    /**
     * line开关
     */
    private ImageView lineSwitch;
    /**
     * line开关
     */
    private boolean lineEnabled;


    /**
     * linkedIn开关
     */
    private ImageView linkedInSwitch;
    /**
     * linkedIn开关
     */
    private boolean linkedInEnabled;


    /**
     * skype开关
     */
    private ImageView skypeSwitch;
    /**
     * skype开关
     */
    private boolean skypeEnabled;


    /**
     * snapchat开关
     */
    private ImageView snapchatSwitch;
    /**
     * snapchat开关
     */
    private boolean snapchatEnabled;


    /**
     * 是否允许通知
     */
    private TextView notificationTipView;

    /**
     * Starts as an empty instance and is filled in initViews from the saved "vep_user" ordinals.
     * onMessageSettings and onExtraMessageSettings replace it with the object the device delivers.
     * syncSupportState sends it whole, so every setter updates its own item here before a send.
     */
    private FunctionSocialMsgData socialSupportData = new FunctionSocialMsgData();
    /**
     * Holds the call-permission explanation dialog only while it is shown. Both buttons dismiss it
     * and null this field, and a new manual tap replaces it with a fresh dialog.
     */
    private AlertDialogBuilder callPermissionDialog;
    /**
     * Same lifecycle as callPermissionDialog, for the SMS-permission explanation dialog built in
     * setSmsNotify.
     */
    private AlertDialogBuilder smsPermissionDialog;

    /**
     * Opens this screen with a plain explicit intent and no extra flags.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, NotificationListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every view id looked up in initData, or findViewById returns
        // null and the later setOnClickListener calls fail.
        return R.layout.activity_notification_list;
    }

    @Override
    protected Presenter createPresenter() {
        // No presenter is used, so all state handling, preference writes and device syncing live
        // in this activity.
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {


        // The switch fields are dereferenced throughout this method, so initData must already have
        // assigned them.
        setTitle2(getString(R.string.message_push));

        // The master switch is restored from the stored flag only. The system notification access
        // is not re-checked here; that happens in onActivityResult after returning from the
        // settings screen.
        notificationEnabled = (boolean) SpUtils.getPreference(context, "tb_notification_use", false);
        notificationSwitch.setImageResource(notificationEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);


        // Only the stored flag and icon are restored; KeepAliveHelper.keepAlive is not called
        // again on entry.
        backgroundEnabled = (boolean) SpUtils.getPreference(context, "tb_background_notify", false);
        backgroundSwitch.setImageResource(backgroundEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);


        // Each result is later compared with 0, which is PackageManager.PERMISSION_GRANTED.
        int smsPermissions = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
        int contactPermissions = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        int readPhoneStateResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int callLogResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG);
        int callPermissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        // ANSWER_PHONE_CALLS is only checked from Android O on
        int answerPhoneCallsResult = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            answerPhoneCallsResult = ContextCompat.checkSelfPermission(this, Manifest.permission.ANSWER_PHONE_CALLS);
        }


        // A stored "on" for calls is kept only if every call-related permission is still granted.
        // Otherwise the switch is shown off and false is written back, so the next launch also
        // starts off. For example, if READ_CALL_LOG was revoked in system settings, callLogResult
        // is non-zero and the call reminder turns off here.
        callEnabled = (boolean) SpUtils.getPreference(context, "tb_call_notify", false);
        if (callEnabled) {
            if (readPhoneStateResult == 0 && callLogResult == 0 && callPermissionResult == 0 && contactPermissions == 0 && answerPhoneCallsResult == 0) {
                callEnabled = true;
                callSwitch.setImageResource(R.mipmap.ic_switch_on);
            } else {
                callEnabled = false;
                callSwitch.setImageResource(R.mipmap.ic_switch_off);
                SpUtils.putPreference(context, "tb_call_notify", false);
            }
        } else {
            callEnabled = false;
            callSwitch.setImageResource(R.mipmap.ic_switch_off);
        }

        // The stored SMS flag is kept only while READ_CONTACTS and READ_SMS are both granted. If
        // either is missing, the flag is reset and saved as false, the same way as for calls.
        smsEnabled = (boolean) SpUtils.getPreference(context, "tb_sms_notify", false);
        if (smsEnabled) {
            if (contactPermissions == 0 && smsPermissions == 0) {
                smsEnabled = true;
                smsSwitch.setImageResource(R.mipmap.ic_switch_on);
            } else {
                smsEnabled = false;
                smsSwitch.setImageResource(R.mipmap.ic_switch_off);
                SpUtils.putPreference(context, "tb_sms_notify", false);
            }
        } else {
            smsEnabled = false;
            smsSwitch.setImageResource(R.mipmap.ic_switch_off);
        }


        // The app switches from here on are restored straight from their own keys with no
        // permission check. The key spellings, such as tb_whats_notify and tb_linkin_notify, must
        // match the ones their setters write.
        qqEnabled = (boolean) SpUtils.getPreference(context, "tb_qq_notify", false);
        qqSwitch.setImageResource(qqEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);


        weChatEnabled = (boolean) SpUtils.getPreference(context, "tb_weChat_notify", false);
        weChatSwitch.setImageResource(weChatEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);


        otherEnabled = (boolean) SpUtils.getPreference(context, "tb_other_notify", false);
        otherSwitch.setImageResource(otherEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);


        sinaEnabled = (boolean) SpUtils.getPreference(context, "tb_sina_notify", false);
        sinaSwitch.setImageResource(sinaEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);


        facebookEnabled = (boolean) SpUtils.getPreference(context, "tb_facebook_notify", false);
        facebookSwitch.setImageResource(facebookEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);


        twitterEnabled = (boolean) SpUtils.getPreference(context, "tb_twitter_notify", false);
        twitterSwitch.setImageResource(twitterEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);


        whatsAppEnabled = (boolean) SpUtils.getPreference(context, "tb_whats_notify", false);
        whatsAppSwitch.setImageResource(whatsAppEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);


        flickrEnabled = (boolean) SpUtils.getPreference(context, "tb_flickr_notify", false);
        flickrSwitch.setImageResource(flickrEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);


        instagramEnabled = (boolean) SpUtils.getPreference(context, "tb_instagram_notify", false);
        instagramSwitch.setImageResource(instagramEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);


        gmailEnabled = (boolean) SpUtils.getPreference(context, "tb_gmail_notify", false);
        gmailSwitch.setImageResource(gmailEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);


        lineEnabled = (boolean) SpUtils.getPreference(context, "tb_line_notify", false);
        lineSwitch.setImageResource(lineEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);


        linkedInEnabled = (boolean) SpUtils.getPreference(context, "tb_linkin_notify", false);
        linkedInSwitch.setImageResource(linkedInEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);


        skypeEnabled = (boolean) SpUtils.getPreference(context, "tb_skype_notify", false);
        skypeSwitch.setImageResource(skypeEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);


        snapchatEnabled = (boolean) SpUtils.getPreference(context, "tb_snapchat_notify", false);
        snapchatSwitch.setImageResource(snapchatEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);

        // Reloads the device-side state of every item from the "vep_user" file, defaulting to
        // UNSUPPORT's ordinal. An item the device never reported therefore stays UNSUPPORT, and
        // its setter will not sync it. The (Integer) cast requires these keys to hold ints, which
        // the setters ensure by saving ordinal().
        socialSupportData.setPhone(parseSupportState((Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_tb_call_status", SupportState.UNSUPPORT.ordinal())));
        socialSupportData.setMsg(parseSupportState((Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_tb_sms_status", SupportState.UNSUPPORT.ordinal())));
        socialSupportData.setWechat(parseSupportState((Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_tb_weChat_status", SupportState.UNSUPPORT.ordinal())));
        socialSupportData.setQq(parseSupportState((Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_tb_qq_status", SupportState.UNSUPPORT.ordinal())));
        socialSupportData.setSina(parseSupportState((Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_tb_sina_status", SupportState.UNSUPPORT.ordinal())));
        socialSupportData.setFacebook(parseSupportState((Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_tb_facebook_status", SupportState.UNSUPPORT.ordinal())));
        socialSupportData.setTwitter(parseSupportState((Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_tb_twitter_status", SupportState.UNSUPPORT.ordinal())));
        socialSupportData.setWhats(parseSupportState((Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_tb_whats_status", SupportState.UNSUPPORT.ordinal())));
        socialSupportData.setFlickr(parseSupportState((Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_tb_flickr_status", SupportState.UNSUPPORT.ordinal())));
        socialSupportData.setInstagram(parseSupportState((Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_tb_instagram_status", SupportState.UNSUPPORT.ordinal())));
        socialSupportData.setGmail(parseSupportState((Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_tb_gmail_status", SupportState.UNSUPPORT.ordinal())));
        socialSupportData.setLine(parseSupportState((Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_tb_line_status", SupportState.UNSUPPORT.ordinal())));
        socialSupportData.setLinkin(parseSupportState((Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_tb_linkin_status", SupportState.UNSUPPORT.ordinal())));
        socialSupportData.setSkype(parseSupportState((Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_tb_skype_status", SupportState.UNSUPPORT.ordinal())));
        socialSupportData.setSnapchat(parseSupportState((Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_tb_snapchat_status", SupportState.UNSUPPORT.ordinal())));
        socialSupportData.setOther(parseSupportState((Integer) SpUtils.getPreferenceFrom(context, "vep_user", "vep_tb_other_status", SupportState.UNSUPPORT.ordinal())));

        // Asks the device for its current push settings only when the connect state is 4 and the
        // link state is 2, the same guard every sync path uses. Because this activity is the
        // listener, replies arrive in onMessageSettings or onExtraMessageSettings, and the
        // close-reason callback is ignored.
        if (VepBleManager.getInstance().getConnectState() == 4 && VepBleManager.getInstance().getLinkState() == 2) {
            WatchManager.getInstance(this).readDeviceMsg(closeReason -> {
            }, this);
        }
        // The tip text must contain the R.string.notification_use text. If it does not, indexOf
        // returns -1 and setSpan rejects the resulting range.
        String html = getString(R.string.string_notification_tip);
        //找到需要设置点击事件的字符的起始位置
        int start = html.indexOf(getString(R.string.notification_use));
        // The span covers the whole link phrase. For example, a phrase found at index 12 with 5
        // characters gives start 12 and end 17.
        int end = start + getString(R.string.notification_use).length();
        SpannableStringBuilder spannedString = new SpannableStringBuilder();
        spannedString.append(html);
        // Tapping the linked phrase opens the notification-listener settings under request code
        // 104, handled the same way as the master-switch dialog.
        spannedString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //点击后触发的事件，如ToAst，或启动另外一个Activity
                startActivityForResult(startNotification, 104);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        notificationTipView.setText(spannedString);

        //根据起始位置设置显示字符的前景色
        spannedString.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")),
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it, the text
        // would show but clicks would do nothing.
        notificationTipView.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the text again after both spans and the movement method are in place, so the
        // displayed text carries the blue colour as well as the click target.
        notificationTipView.setText(spannedString);


    }

    /**
     * 解析推送设置状态
     */
    private SupportState parseSupportState(int code) {
        // Maps a stored ordinal back to its SupportState by comparing it against each known
        // constant in turn. Any other value, such as a number saved under a different enum order,
        // becomes UNKONW, which the setters treat as not switchable.
        if (code == SupportState.UNSUPPORT.ordinal()) {
            return SupportState.UNSUPPORT;
        } else if (code == SupportState.SUPPORT.ordinal()) {
            return SupportState.SUPPORT;
        } else if (code == SupportState.SUPPORT_OPEN.ordinal()) {
            return SupportState.SUPPORT_OPEN;
        } else if (code == SupportState.SUPPORT_CLOSE.ordinal()) {
            return SupportState.SUPPORT_CLOSE;
        } else {
            return SupportState.UNKONW;
        }
    }

    /**
     * 设置Flickr推送开关状态
     */
    private void setFlickrNotify(boolean isOpenNotification, boolean isManual) {
        // A manual attempt to turn an app on while the master switch is off shows a toast and is
        // turned into "off", so false is stored. Calls from applySupportData pass isManual false,
        // so they skip this check and can show an app as on while the master switch is off.
        if (isOpenNotification && !notificationEnabled && isManual) {
            Toast.makeText(context, R.string.please_open_notification_switch_first, Toast.LENGTH_SHORT).show();

            isOpenNotification = false;
        }

        // The field, icon and default preference are always updated, whether or not a device is
        // connected.
        flickrEnabled = isOpenNotification;
        flickrSwitch.setImageResource(flickrEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        SpUtils.putPreference(context, "tb_flickr_notify", flickrEnabled);

        // Syncs only when the device is connected and has reported this item as SUPPORT_OPEN or
        // SUPPORT_CLOSE. UNSUPPORT, SUPPORT and UNKONW leave socialSupportData untouched and send
        // nothing.
        if (VepBleManager.getInstance().getConnectState() == 4 && VepBleManager.getInstance().getLinkState() == 2) {
            if (socialSupportData.getFlickr() == SupportState.SUPPORT_OPEN || socialSupportData.getFlickr() == SupportState.SUPPORT_CLOSE) {
                socialSupportData.setFlickr(flickrEnabled ? SupportState.SUPPORT_OPEN : SupportState.SUPPORT_CLOSE);
                // Saving the ordinal lets initViews restore this state on the next visit, before
                // any device report arrives.
                SpUtils.putPreferenceTo(context, "vep_user", "vep_tb_flickr_status", flickrEnabled ? SupportState.SUPPORT_OPEN.ordinal() : SupportState.SUPPORT_CLOSE.ordinal());
                // Only user taps send immediately. applySupportData calls with isManual false and
                // sends once after it has updated every item.
                if (isManual) {
                    syncSupportState();
                }
            }
        }

    }

    /**
     * Every app switch toggles by passing the inverse of its current field with isManual true. The
     * master and keep-alive switches take only the new value.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {

            case R.id.background_switch:

                setBackgroundNotify(!backgroundEnabled);

                break;

            case R.id.notification_switch:
                setNotificationUseEnabled(!notificationEnabled);
                break;

            case R.id.notification_call_switch:

                setCallNotify(!callEnabled, true);

                break;

            case R.id.notification_sms_switch:
                setSmsNotify(!smsEnabled, true);

                break;

            case R.id.notification_qq_switch:

                setQqNotify(!qqEnabled, true);

                break;

            case R.id.notification_weChat_switch:
                setWeChatNotify(!weChatEnabled, true);

                break;

            case R.id.notification_other_switch:
                setOtherNotify(!otherEnabled, true);
                break;

            case R.id.notification_sina_switch:

                setSinaNotify(!sinaEnabled, true);

                break;

            case R.id.notification_facebook_switch:
                setFacebookNotify(!facebookEnabled, true);

                break;

            case R.id.notification_twitter_switch:
                setTwitterNotify(!twitterEnabled, true);
                break;

            case R.id.notification_whatsApp_switch:
                setWhatsAppNotify(!whatsAppEnabled, true);
                break;

            case R.id.notification_flickr_switch:
                setFlickrNotify(!flickrEnabled, true);
                break;

            case R.id.notification_instagram_switch:
                setInstagramNotify(!instagramEnabled, true);
                break;

            case R.id.notification_gmail_switch:
                setGmailNotify(!gmailEnabled, true);
                break;

            case R.id.notification_line_switch:
                setLineNotify(!lineEnabled, true);
                break;

            case R.id.notification_linkin_switch:
                setLinkedInNotify(!linkedInEnabled, true);
                break;

            case R.id.notification_skype_switch:
                setSkypeNotify(!skypeEnabled, true);
                break;

            case R.id.notification_snapchat_switch:
                setSnapchatNotify(!snapchatEnabled, true);
                break;
            // The row itself opens the list of other apps, while its switch
            // (notification_other_switch) only toggles the "other" push state.
            case R.id.notification_other_layout:
                NotificationOtherAppListActivity.start(this);
                break;

        }
    }

    /**
     * Turning on without system notification access shows a dialog and changes nothing yet. The
     * switch state is decided in onActivityResult after the user returns from settings. Turning
     * off only clears this app's flag and does not revoke the system access.
     */
    @SuppressLint("CheckResult")
    private void setNotificationUseEnabled(boolean isChecked) {

        //获取通知访问权限的方法
        if (isChecked) {

            // If access is already granted, the switch turns on and is saved at once, with no
            // dialog.
            if (!UnitConverter.isNotificationAccessEnabled(getContext2())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.notificationListener_prompt_title);
                builder.setMessage(R.string.notificationListener_prompt_content);
                builder.setPositiveButton(R.string.sure, (dialog, which) -> {
                    dialog.dismiss();
                    //跳转到通知使用界面并向该应用授予权限
                    startActivityForResult(startNotification, 104);


                });

                // Making the dialog non-cancelable means Back or an outside tap cannot close it;
                // the positive button is its only way out.
                builder.setCancelable(false);
                builder.create().show();

            } else {
                notificationSwitch.setImageResource(R.mipmap.ic_switch_on);
                notificationEnabled = true;
                SpUtils.putPreference(context, "tb_notification_use", true);

            }

        } else {
            notificationSwitch.setImageResource(R.mipmap.ic_switch_off);
            notificationEnabled = false;
            SpUtils.putPreference(context, "tb_notification_use", false);

        }
    }

    /**
     * 设置Instagram推送开关状态
     */
    private void setInstagramNotify(boolean isOpenNotification, boolean isManual) {
        // Same flow as setFlickrNotify: the master-switch gate on manual taps, then a local save
        // under tb_instagram_notify, then a sync of getInstagram when connected and switchable.
        if (isOpenNotification && !notificationEnabled && isManual) {
            Toast.makeText(context, R.string.please_open_notification_switch_first, Toast.LENGTH_SHORT).show();
            isOpenNotification = false;

        }

        instagramEnabled = isOpenNotification;
        instagramSwitch.setImageResource(instagramEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        SpUtils.putPreference(context, "tb_instagram_notify", instagramEnabled);

        if (VepBleManager.getInstance().getConnectState() == 4 && VepBleManager.getInstance().getLinkState() == 2) {
            if (socialSupportData.getInstagram() == SupportState.SUPPORT_OPEN || socialSupportData.getInstagram() == SupportState.SUPPORT_CLOSE) {
                socialSupportData.setInstagram(instagramEnabled ? SupportState.SUPPORT_OPEN : SupportState.SUPPORT_CLOSE);
                SpUtils.putPreferenceTo(context, "vep_user", "vep_tb_instagram_status", instagramEnabled ? SupportState.SUPPORT_OPEN.ordinal() : SupportState.SUPPORT_CLOSE.ordinal());
                if (isManual) {
                    syncSupportState();
                }
            }
        }

    }

    /**
     * 设置QQ推送开关状态
     */
    private void setQqNotify(boolean isOpenNotification, boolean isManual) {
        // QQ variant of the shared setter flow, using tb_qq_notify locally and vep_tb_qq_status
        // for the device state.
        if (isOpenNotification && !notificationEnabled && isManual) {
            Toast.makeText(context, R.string.please_open_notification_switch_first, Toast.LENGTH_SHORT).show();

            isOpenNotification = false;

        }

        qqEnabled = isOpenNotification;
        qqSwitch.setImageResource(qqEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        SpUtils.putPreference(context, "tb_qq_notify", qqEnabled);

        if (VepBleManager.getInstance().getConnectState() == 4 && VepBleManager.getInstance().getLinkState() == 2) {
            if (socialSupportData.getQq() == SupportState.SUPPORT_OPEN || socialSupportData.getQq() == SupportState.SUPPORT_CLOSE) {
                socialSupportData.setQq(qqEnabled ? SupportState.SUPPORT_OPEN : SupportState.SUPPORT_CLOSE);
                SpUtils.putPreferenceTo(context, "vep_user", "vep_tb_qq_status", qqEnabled ? SupportState.SUPPORT_OPEN.ordinal() : SupportState.SUPPORT_CLOSE.ordinal());
                if (isManual) {
                    syncSupportState();

                }
            }
        }
    }

    /**
     * 设置Line推送开关状态
     */
    private void setLineNotify(boolean isOpenNotification, boolean isManual) {
        // LINE variant of the shared setter flow, using tb_line_notify and vep_tb_line_status.
        if (isOpenNotification && !notificationEnabled && isManual) {
            Toast.makeText(context, R.string.please_open_notification_switch_first, Toast.LENGTH_SHORT).show();
            isOpenNotification = false;

        }

        lineEnabled = isOpenNotification;
        lineSwitch.setImageResource(lineEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        SpUtils.putPreference(context, "tb_line_notify", lineEnabled);

        if (VepBleManager.getInstance().getConnectState() == 4 && VepBleManager.getInstance().getLinkState() == 2) {
            if (socialSupportData.getLine() == SupportState.SUPPORT_OPEN || socialSupportData.getLine() == SupportState.SUPPORT_CLOSE) {
                socialSupportData.setLine(lineEnabled ? SupportState.SUPPORT_OPEN : SupportState.SUPPORT_CLOSE);
                SpUtils.putPreferenceTo(context, "vep_user", "vep_tb_line_status", lineEnabled ? SupportState.SUPPORT_OPEN.ordinal() : SupportState.SUPPORT_CLOSE.ordinal());
                if (isManual) {
                    syncSupportState();

                }
            }
        }


    }

    /**
     * 设置Other推送开关状态
     */
    private void setOtherNotify(boolean isOpenNotification, boolean isManual) {


        // Setter for the "other" push item, using tb_other_notify and vep_tb_other_status. The row
        // click that opens NotificationOtherAppListActivity is handled separately in onClick.
        if (isOpenNotification && !notificationEnabled && isManual) {
            Toast.makeText(context, R.string.please_open_notification_switch_first, Toast.LENGTH_SHORT).show();

            isOpenNotification = false;

        }
        otherEnabled = isOpenNotification;
        otherSwitch.setImageResource(otherEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        SpUtils.putPreference(context, "tb_other_notify", otherEnabled);

        if (VepBleManager.getInstance().getConnectState() == 4 && VepBleManager.getInstance().getLinkState() == 2) {
            if (socialSupportData.getOther() == SupportState.SUPPORT_OPEN || socialSupportData.getOther() == SupportState.SUPPORT_CLOSE) {
                socialSupportData.setOther(otherEnabled ? SupportState.SUPPORT_OPEN : SupportState.SUPPORT_CLOSE);
                SpUtils.putPreferenceTo(context, "vep_user", "vep_tb_other_status", otherEnabled ? SupportState.SUPPORT_OPEN.ordinal() : SupportState.SUPPORT_CLOSE.ordinal());
                if (isManual) {
                    syncSupportState();
                }
            }
        }


    }

    /**
     * 设置SKYPE推送开关状态
     */
    private void setSkypeNotify(boolean isOpenNotification, boolean isManual) {
        // Skype variant of the shared setter flow, using tb_skype_notify and vep_tb_skype_status.
        if (isOpenNotification && !notificationEnabled && isManual) {
            Toast.makeText(context, R.string.please_open_notification_switch_first, Toast.LENGTH_SHORT).show();
            isOpenNotification = false;

        }

        skypeEnabled = isOpenNotification;
        skypeSwitch.setImageResource(skypeEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        SpUtils.putPreference(context, "tb_skype_notify", skypeEnabled);


        if (VepBleManager.getInstance().getConnectState() == 4 && VepBleManager.getInstance().getLinkState() == 2) {
            if (socialSupportData.getSkype() == SupportState.SUPPORT_OPEN || socialSupportData.getSkype() == SupportState.SUPPORT_CLOSE) {
                socialSupportData.setSkype(skypeEnabled ? SupportState.SUPPORT_OPEN : SupportState.SUPPORT_CLOSE);
                SpUtils.putPreferenceTo(context, "vep_user", "vep_tb_skype_status", skypeEnabled ? SupportState.SUPPORT_OPEN.ordinal() : SupportState.SUPPORT_CLOSE.ordinal());
                if (isManual) {
                    syncSupportState();

                }
            }
        }
    }

    /**
     * 设置SINA推送开关状态
     */
    private void setSinaNotify(boolean isOpenNotification, boolean isManual) {
        // Sina variant of the shared setter flow, using tb_sina_notify and vep_tb_sina_status.
        if (isOpenNotification && !notificationEnabled && isManual) {
            Toast.makeText(context, R.string.please_open_notification_switch_first, Toast.LENGTH_SHORT).show();
            isOpenNotification = false;

        }

        sinaEnabled = isOpenNotification;
        sinaSwitch.setImageResource(sinaEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        SpUtils.putPreference(context, "tb_sina_notify", sinaEnabled);

        if (VepBleManager.getInstance().getConnectState() == 4 && VepBleManager.getInstance().getLinkState() == 2) {
            if (socialSupportData.getSina() == SupportState.SUPPORT_OPEN || socialSupportData.getSina() == SupportState.SUPPORT_CLOSE) {
                socialSupportData.setSina(sinaEnabled ? SupportState.SUPPORT_OPEN : SupportState.SUPPORT_CLOSE);
                SpUtils.putPreferenceTo(context, "vep_user", "vep_tb_sina_status", sinaEnabled ? SupportState.SUPPORT_OPEN.ordinal() : SupportState.SUPPORT_CLOSE.ordinal());
                if (isManual) {
                    syncSupportState();

                }
            }
        }
    }

    /**
     * 设置SMS推送开关状态
     */
    private void setSmsNotify(boolean isOpenNotification, boolean isManual) {
        // A manual turn-on goes through an explanation dialog and then a runtime permission
        // request, and does not consult the master switch. Nothing changes until the callback
        // given to PermissionHelper runs; pressing Cancel leaves the field, icon and preference as
        // they were.
        if (isOpenNotification && isManual) {

            AlertDialogBuilder permissionDialog = new AlertDialogBuilder(context);
            permissionDialog.build();
            smsPermissionDialog = permissionDialog;

            smsPermissionDialog.setTitle(getString(R.string.string_tip));
            smsPermissionDialog.setMessage(getString(R.string.string_allow_sms_permission_tip));
            smsPermissionDialog.setPositiveButton(getString(R.string.agree), v -> {

                smsPermissionDialog.dismiss();
                smsPermissionDialog = null;


                // When the callback runs, it turns SMS on and saves it, then posts
                // "open_notification_sms" on the default EventBus for other subscribers.
                // syncSmsStatus(true, true) then sends the state to the device if it is connected
                // and the item is switchable.
                PermissionHelper.getInstance().requestPermissions(this, () -> {

                    smsEnabled = true;
                    SpUtils.putPreference(context, "tb_sms_notify", true);
                    smsSwitch.setImageResource(R.mipmap.ic_switch_on);

                    EventBus.getDefault().post(new EventMessage("open_notification_sms"));

                    syncSmsStatus(true, true);

                }, Manifest.permission.READ_CONTACTS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);

            });
            smsPermissionDialog.setNegativeButton(getString(R.string.cancel), v -> {

                smsPermissionDialog.dismiss();
                smsPermissionDialog = null;
            });

            smsPermissionDialog.show();

        } else {
            // This branch applies the requested SMS state locally (off, or the watch's reported
            // state), saves it, and forwards it through syncSmsStatus, which pushes to the watch
            // only when isManual is true.
            smsEnabled = isOpenNotification;
            SpUtils.putPreference(context, "tb_sms_notify", smsEnabled);
            smsSwitch.setImageResource(smsEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
            syncSmsStatus(smsEnabled, isManual);

        }


    }

    /**
     * 设置SNAPCHAT推送开关状态
     */
    private void setSnapchatNotify(boolean isOpenNotification, boolean isManual) {
        // Snapchat variant of the shared setter flow, using tb_snapchat_notify and
        // vep_tb_snapchat_status.
        if (isOpenNotification && !notificationEnabled && isManual) {
            Toast.makeText(context, R.string.please_open_notification_switch_first, Toast.LENGTH_SHORT).show();
            isOpenNotification = false;

        }


        snapchatEnabled = isOpenNotification;
        snapchatSwitch.setImageResource(snapchatEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        SpUtils.putPreference(context, "tb_snapchat_notify", snapchatEnabled);

        if (VepBleManager.getInstance().getConnectState() == 4 && VepBleManager.getInstance().getLinkState() == 2) {
            if (socialSupportData.getSnapchat() == SupportState.SUPPORT_OPEN || socialSupportData.getSnapchat() == SupportState.SUPPORT_CLOSE) {
                socialSupportData.setSnapchat(snapchatEnabled ? SupportState.SUPPORT_OPEN : SupportState.SUPPORT_CLOSE);
                SpUtils.putPreferenceTo(context, "vep_user", "vep_tb_snapchat_status", snapchatEnabled ? SupportState.SUPPORT_OPEN.ordinal() : SupportState.SUPPORT_CLOSE.ordinal());
                if (isManual) {
                    syncSupportState();

                }

            }
        }
    }

    /**
     * 设置TWITTER推送开关状态
     */
    private void setTwitterNotify(boolean isOpenNotification, boolean isManual) {
        // Twitter variant of the shared setter flow, using tb_twitter_notify and
        // vep_tb_twitter_status.
        if (isOpenNotification && !notificationEnabled && isManual) {
            Toast.makeText(context, R.string.please_open_notification_switch_first, Toast.LENGTH_SHORT).show();
            isOpenNotification = false;

        }

        twitterEnabled = isOpenNotification;
        twitterSwitch.setImageResource(twitterEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        SpUtils.putPreference(context, "tb_twitter_notify", twitterEnabled);

        if (VepBleManager.getInstance().getConnectState() == 4 && VepBleManager.getInstance().getLinkState() == 2) {
            if (socialSupportData.getTwitter() == SupportState.SUPPORT_OPEN || socialSupportData.getTwitter() == SupportState.SUPPORT_CLOSE) {
                socialSupportData.setTwitter(twitterEnabled ? SupportState.SUPPORT_OPEN : SupportState.SUPPORT_CLOSE);
                SpUtils.putPreferenceTo(context, "vep_user", "vep_tb_twitter_status", twitterEnabled ? SupportState.SUPPORT_OPEN.ordinal() : SupportState.SUPPORT_CLOSE.ordinal());
                if (isManual) {
                    syncSupportState();

                }

            }
        }
    }

    /**
     * 设置WeChat推送开关状态
     */
    private void setWeChatNotify(boolean isOpenNotification, boolean isManual) {
        // WeChat variant of the shared setter flow. Note the mixed-case keys tb_weChat_notify and
        // vep_tb_weChat_status, which initViews reads with the same spelling.
        if (isOpenNotification && !notificationEnabled && isManual) {
            Toast.makeText(context, R.string.please_open_notification_switch_first, Toast.LENGTH_SHORT).show();

            isOpenNotification = false;

        }


        weChatEnabled = isOpenNotification;
        weChatSwitch.setImageResource(weChatEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        SpUtils.putPreference(context, "tb_weChat_notify", weChatEnabled);

        if (VepBleManager.getInstance().getConnectState() == 4 && VepBleManager.getInstance().getLinkState() == 2) {
            if (socialSupportData.getWechat() == SupportState.SUPPORT_OPEN || socialSupportData.getWechat() == SupportState.SUPPORT_CLOSE) {
                socialSupportData.setWechat(weChatEnabled ? SupportState.SUPPORT_OPEN : SupportState.SUPPORT_CLOSE);
                SpUtils.putPreferenceTo(context, "vep_user", "vep_tb_weChat_status", weChatEnabled ? SupportState.SUPPORT_OPEN.ordinal() : SupportState.SUPPORT_CLOSE.ordinal());
                if (isManual) {
                    syncSupportState();

                }

            }
        }
    }

    /**
     * 设置facebook推送开关状态
     */
    private void setFacebookNotify(boolean isOpenNotification, boolean isManual) {
        // Facebook variant of the shared setter flow, using tb_facebook_notify and
        // vep_tb_facebook_status.
        if (isOpenNotification && !notificationEnabled && isManual) {
            Toast.makeText(context, R.string.please_open_notification_switch_first, Toast.LENGTH_SHORT).show();
            isOpenNotification = false;

        }

        facebookEnabled = isOpenNotification;
        facebookSwitch.setImageResource(facebookEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        SpUtils.putPreference(context, "tb_facebook_notify", facebookEnabled);

        if (VepBleManager.getInstance().getConnectState() == 4 && VepBleManager.getInstance().getLinkState() == 2) {
            if (socialSupportData.getFacebook() == SupportState.SUPPORT_OPEN || socialSupportData.getFacebook() == SupportState.SUPPORT_CLOSE) {
                socialSupportData.setFacebook(facebookEnabled ? SupportState.SUPPORT_OPEN : SupportState.SUPPORT_CLOSE);
                SpUtils.putPreferenceTo(context, "vep_user", "vep_tb_facebook_status", facebookEnabled ? SupportState.SUPPORT_OPEN.ordinal() : SupportState.SUPPORT_CLOSE.ordinal());
                if (isManual) {
                    syncSupportState();

                }
            }
        }
    }

    /**
     * 设置LinkedIn推送开关状态
     */
    private void setLinkedInNotify(boolean isOpenNotification, boolean isManual) {
        // LinkedIn variant of the shared setter flow. Its keys are spelled tb_linkin_notify and
        // vep_tb_linkin_status, and the device field is getLinkin.
        if (isOpenNotification && !notificationEnabled && isManual) {
            Toast.makeText(context, R.string.please_open_notification_switch_first, Toast.LENGTH_SHORT).show();
            isOpenNotification = false;

        }

        linkedInEnabled = isOpenNotification;
        linkedInSwitch.setImageResource(linkedInEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        SpUtils.putPreference(context, "tb_linkin_notify", linkedInEnabled);

        if (VepBleManager.getInstance().getConnectState() == 4 && VepBleManager.getInstance().getLinkState() == 2) {
            if (socialSupportData.getLinkin() == SupportState.SUPPORT_OPEN || socialSupportData.getLinkin() == SupportState.SUPPORT_CLOSE) {
                socialSupportData.setLinkin(linkedInEnabled ? SupportState.SUPPORT_OPEN : SupportState.SUPPORT_CLOSE);
                SpUtils.putPreferenceTo(context, "vep_user", "vep_tb_linkin_status", linkedInEnabled ? SupportState.SUPPORT_OPEN.ordinal() : SupportState.SUPPORT_CLOSE.ordinal());
                if (isManual) {
                    syncSupportState();

                }

            }
        }


    }

    /**
     * 设置Gmail推送开关状态
     */
    private void setGmailNotify(boolean isOpenNotification, boolean isManual) {
        // Gmail variant of the shared setter flow, using tb_gmail_notify and vep_tb_gmail_status.
        if (isOpenNotification && !notificationEnabled && isManual) {

            Toast.makeText(context, R.string.please_open_notification_switch_first, Toast.LENGTH_SHORT).show();

            isOpenNotification = false;

        }

        gmailEnabled = isOpenNotification;
        gmailSwitch.setImageResource(gmailEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        SpUtils.putPreference(context, "tb_gmail_notify", gmailEnabled);

        if (VepBleManager.getInstance().getConnectState() == 4 && VepBleManager.getInstance().getLinkState() == 2) {
            if (socialSupportData.getGmail() == SupportState.SUPPORT_OPEN || socialSupportData.getGmail() == SupportState.SUPPORT_CLOSE) {
                socialSupportData.setGmail(gmailEnabled ? SupportState.SUPPORT_OPEN : SupportState.SUPPORT_CLOSE);
                SpUtils.putPreferenceTo(context, "vep_user", "vep_tb_gmail_status", gmailEnabled ? SupportState.SUPPORT_OPEN.ordinal() : SupportState.SUPPORT_CLOSE.ordinal());
                if (isManual) {
                    syncSupportState();

                }

            }
        }
    }

    /**
     * 设置WhatsApp推送开关状态
     */
    private void setWhatsAppNotify(boolean isOpenNotification, boolean isManual) {
        // WhatsApp variant of the shared setter flow. Its keys are shortened to tb_whats_notify
        // and vep_tb_whats_status, and the device field is getWhats.
        if (isOpenNotification && !notificationEnabled && isManual) {
            Toast.makeText(context, R.string.please_open_notification_switch_first, Toast.LENGTH_SHORT).show();

            isOpenNotification = false;

        }

        whatsAppEnabled = isOpenNotification;
        whatsAppSwitch.setImageResource(whatsAppEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
        SpUtils.putPreference(context, "tb_whats_notify", whatsAppEnabled);

        if (VepBleManager.getInstance().getConnectState() == 4 && VepBleManager.getInstance().getLinkState() == 2) {
            if (socialSupportData.getWhats() == SupportState.SUPPORT_OPEN || socialSupportData.getWhats() == SupportState.SUPPORT_CLOSE) {
                socialSupportData.setWhats(whatsAppEnabled ? SupportState.SUPPORT_OPEN : SupportState.SUPPORT_CLOSE);
                SpUtils.putPreferenceTo(context, "vep_user", "vep_tb_whats_status", whatsAppEnabled ? SupportState.SUPPORT_OPEN.ordinal() : SupportState.SUPPORT_CLOSE.ordinal());

                if (isManual) {
                    syncSupportState();


                }

            }
        }

    }

    /**
     * 设置来电开关
     */
    private void setCallNotify(boolean isOpenNotification, boolean isManual) {

        // The array is sized to the API level: 5 entries from Android O (API 26) on, which adds
        // ANSWER_PHONE_CALLS, and 4 below it. For example, on API 25 only READ_CALL_LOG,
        // READ_PHONE_STATE, READ_CONTACTS and CALL_PHONE are requested. This matches the set
        // checked in initViews.
        String[] permissionStr = new String[Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 5 : 4];
        permissionStr[0] = Manifest.permission.READ_CALL_LOG;
        permissionStr[1] = Manifest.permission.READ_PHONE_STATE;
        permissionStr[2] = Manifest.permission.READ_CONTACTS;
        permissionStr[3] = Manifest.permission.CALL_PHONE;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissionStr[4] = Manifest.permission.ANSWER_PHONE_CALLS;
        }


        // Like SMS, a manual turn-on asks for permissions through a dialog and ignores the master
        // switch. Only the grant callback changes the state; Cancel leaves it unchanged.
        if (isOpenNotification && isManual) {

            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context);
            dialogBuilder.build();
            callPermissionDialog = dialogBuilder;

            callPermissionDialog.setTitle(getString(R.string.string_tip));
            callPermissionDialog.setMessage(getString(R.string.string_allow_call_permission_tip));
            callPermissionDialog.setPositiveButton(getString(R.string.agree), v -> {

                callPermissionDialog.dismiss();
                callPermissionDialog = null;


                // The permission callback turns calls on and saves the flag, then posts
                // "open_notification_call" on the default EventBus. syncCallStatus(true, true)
                // then pushes the new state if the device is connected and the phone item is
                // switchable.
                PermissionHelper.getInstance().requestPermissions(this, () -> {

                    callEnabled = true;
                    SpUtils.putPreference(context, "tb_call_notify", true);
                    callSwitch.setImageResource(R.mipmap.ic_switch_on);

                    EventBus.getDefault().post(new EventMessage("open_notification_call"));

                    syncCallStatus(true, true);

                }, permissionStr);

            });
            callPermissionDialog.setNegativeButton(getString(R.string.cancel), v -> {

                callPermissionDialog.dismiss();
                callPermissionDialog = null;
            });

            callPermissionDialog.show();

        } else {
            // This branch applies the requested call state locally (off, or the watch's reported
            // state), saves it, and forwards it to the watch through syncCallStatus, which pushes
            // only when isManual is true.
            callEnabled = isOpenNotification;
            SpUtils.putPreference(context, "tb_call_notify", callEnabled);
            callSwitch.setImageResource(callEnabled ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
            syncCallStatus(callEnabled, isManual);

        }


    }

    /**
     * 同步电话推送状态到固件
     *
     * @param isManual 是否手动触发
     */
    private void syncCallStatus(boolean isOpenNotification, boolean isManual) {
        // Uses the flag passed in rather than callEnabled. Under the usual connection guard, it
        // updates the phone item only when the device reported it as SUPPORT_OPEN or
        // SUPPORT_CLOSE, saves its ordinal, and sends everything only for manual changes.
        if (VepBleManager.getInstance().getConnectState() == 4 && VepBleManager.getInstance().getLinkState() == 2) {
            if (socialSupportData.getPhone() == SupportState.SUPPORT_OPEN || socialSupportData.getPhone() == SupportState.SUPPORT_CLOSE) {
                socialSupportData.setPhone(isOpenNotification ? SupportState.SUPPORT_OPEN : SupportState.SUPPORT_CLOSE);
                SpUtils.putPreferenceTo(context, "vep_user", "vep_tb_call_status", isOpenNotification ? SupportState.SUPPORT_OPEN.ordinal() : SupportState.SUPPORT_CLOSE.ordinal());
                if (isManual) {
                    syncSupportState();

                }

            }

        }
    }

    /**
     * 同步短信推送状态到固件
     *
     * @param isManual 是否手动触发
     */
    private void syncSmsStatus(boolean isOpenNotification, boolean isManual) {
        // SMS counterpart of syncCallStatus, working on getMsg and the vep_tb_sms_status key under
        // the same guard and the same isManual rule.
        if (VepBleManager.getInstance().getConnectState() == 4 && VepBleManager.getInstance().getLinkState() == 2) {
            if (socialSupportData.getMsg() == SupportState.SUPPORT_OPEN || socialSupportData.getMsg() == SupportState.SUPPORT_CLOSE) {
                socialSupportData.setMsg(isOpenNotification ? SupportState.SUPPORT_OPEN : SupportState.SUPPORT_CLOSE);

                SpUtils.putPreferenceTo(context, "vep_user", "vep_tb_sms_status", isOpenNotification ? SupportState.SUPPORT_OPEN.ordinal() : SupportState.SUPPORT_CLOSE.ordinal());
                if (isManual) {
                    syncSupportState();

                }

            }

        }
    }

    /**
     * 同步各推送开关状态到固件
     */
    private void syncSupportState() {
        // Sends the whole socialSupportData, not just the item that changed, so every setter must
        // have updated its own entry first. Both listener callbacks and the close-reason callback
        // are empty, so no reply from this send is applied on screen.
        WatchManager.getInstance(context).setDeviceMsg(closeReason -> {
        }, new DeviceMsgListener() {
            @Override
            public void onMessageSettings(FunctionSocialMsgData supportData) {

            }

            @Override
            public void onExtraMessageSettings(FunctionSocialMsgData supportData) {


            }
        }, socialSupportData);
    }

    /**
     * 设置是否允许后台运行
     */
    private void setBackgroundNotify(boolean isOpenNotification) {


        // A failure inside KeepAliveHelper.keepAlive is caught and only printed, and the switch is
        // still turned on and saved. Turning the switch off only clears the flag and icon; no
        // keep-alive undo call is made.
        if (isOpenNotification) {
            try {
                String name = getString(R.string.app_keepAlive);

                KeepAliveHelper.keepAlive(this, name);
            } catch (Exception e) {
                e.printStackTrace();

            }
            SpUtils.putPreference(context, "tb_background_notify", true);
            backgroundEnabled = true;
            backgroundSwitch.setImageResource(R.mipmap.ic_switch_on);

        } else {
            SpUtils.putPreference(context, "tb_background_notify", false);
            backgroundEnabled = false;
            backgroundSwitch.setImageResource(R.mipmap.ic_switch_off);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 104 comes from both the tip link and the master-switch dialog. The result code is
        // ignored and the real system access is read instead. For example, if the user returns
        // without granting access, the switch goes off and false is saved, even if it was on
        // before.
        if (requestCode == 104) {
            if (UnitConverter.isNotificationAccessEnabled(getContext2())) {
                notificationSwitch.setImageResource(R.mipmap.ic_switch_on);
                notificationEnabled = true;
                SpUtils.putPreference(context, "tb_notification_use", true);
            } else {
                notificationSwitch.setImageResource(R.mipmap.ic_switch_off);
                notificationEnabled = false;
                SpUtils.putPreference(context, "tb_notification_use", false);
            }

        }
    }

    @Override
    protected void initData() {


        // Looks up every view and routes all clicks to this activity's onClick. This must run
        // before initViews, which paints these views.
        notificationTipView = findViewById(R.id.notification_tip);

        notificationSwitch = findViewById(R.id.notification_switch);
        backgroundSwitch = findViewById(R.id.background_switch);

        callSwitch = findViewById(R.id.notification_call_switch);

        smsSwitch = findViewById(R.id.notification_sms_switch);

        qqSwitch = findViewById(R.id.notification_qq_switch);
        weChatSwitch = findViewById(R.id.notification_weChat_switch);

        otherSwitch = findViewById(R.id.notification_other_switch);

        sinaSwitch = findViewById(R.id.notification_sina_switch);

        facebookSwitch = findViewById(R.id.notification_facebook_switch);

        twitterSwitch = findViewById(R.id.notification_twitter_switch);

        whatsAppSwitch = findViewById(R.id.notification_whatsApp_switch);

        flickrSwitch = findViewById(R.id.notification_flickr_switch);

        instagramSwitch = findViewById(R.id.notification_instagram_switch);

        gmailSwitch = findViewById(R.id.notification_gmail_switch);

        lineSwitch = findViewById(R.id.notification_line_switch);

        linkedInSwitch = findViewById(R.id.notification_linkin_switch);

        skypeSwitch = findViewById(R.id.notification_skype_switch);

        snapchatSwitch = findViewById(R.id.notification_snapchat_switch);


        notificationSwitch.setOnClickListener(this);
        backgroundSwitch.setOnClickListener(this);

        callSwitch.setOnClickListener(this);
        smsSwitch.setOnClickListener(this);
        qqSwitch.setOnClickListener(this);
        weChatSwitch.setOnClickListener(this);
        otherSwitch.setOnClickListener(this);
        sinaSwitch.setOnClickListener(this);
        facebookSwitch.setOnClickListener(this);
        twitterSwitch.setOnClickListener(this);
        whatsAppSwitch.setOnClickListener(this);
        flickrSwitch.setOnClickListener(this);
        instagramSwitch.setOnClickListener(this);
        gmailSwitch.setOnClickListener(this);
        lineSwitch.setOnClickListener(this);
        linkedInSwitch.setOnClickListener(this);
        skypeSwitch.setOnClickListener(this);
        snapchatSwitch.setOnClickListener(this);
        // The "other" row has no field; it is looked up only to attach the click that opens the
        // other-app list.
        findViewById(R.id.notification_other_layout).setOnClickListener(this);


    }

    @Override
    public void onMessageSettings(FunctionSocialMsgData data) {
        // Replaces the reference to socialSupportData rather than copying the data, so later
        // setters edit the object the device delivered. applySupportData then shows these states
        // and sends them back once.
        LogUtils.debugWithTag(NotificationListActivity.class.getSimpleName(), "onSocialMsgSupportDataChange2 = " + data.toString());
        this.socialSupportData = data;
        applySupportData(data);
    }

    @Override
    public void onExtraMessageSettings(FunctionSocialMsgData data) {

        // Handled exactly like onMessageSettings: the delivered data is logged, becomes
        // socialSupportData, and is applied to the switches.
        LogUtils.debugWithTag(NotificationListActivity.class.getSimpleName(), "onSocialMsgSupportDataChange = " + data.toString());


        this.socialSupportData = data;
        applySupportData(data);


    }

    /**
     * 同步固件各推送服务开关状态
     */
    private void applySupportData(FunctionSocialMsgData data) {
        // Each item is applied only when the device reports SUPPORT_OPEN or SUPPORT_CLOSE; other
        // states leave the switch as it was. Because isManual is false, the call and SMS setters
        // go straight to their else branch and save the state without any permission check or
        // dialog. The app setters likewise skip the master-switch check and their own sends.
        if (data.getPhone() == SupportState.SUPPORT_OPEN || data.getPhone() == SupportState.SUPPORT_CLOSE) {
            setCallNotify(data.getPhone() == SupportState.SUPPORT_OPEN, false);
        }
        if (data.getMsg() == SupportState.SUPPORT_OPEN || data.getMsg() == SupportState.SUPPORT_CLOSE) {
            setSmsNotify(data.getMsg() == SupportState.SUPPORT_OPEN, false);
        }
        if (data.getWechat() == SupportState.SUPPORT_OPEN || data.getWechat() == SupportState.SUPPORT_CLOSE) {
            setWeChatNotify(data.getWechat() == SupportState.SUPPORT_OPEN, false);
        }
        if (data.getQq() == SupportState.SUPPORT_OPEN || data.getQq() == SupportState.SUPPORT_CLOSE) {
            setQqNotify(data.getQq() == SupportState.SUPPORT_OPEN, false);
        }
        if (data.getOther() == SupportState.SUPPORT_OPEN || data.getOther() == SupportState.SUPPORT_CLOSE) {
            setOtherNotify(data.getOther() == SupportState.SUPPORT_OPEN, false);
        }
        if (data.getSina() == SupportState.SUPPORT_OPEN || data.getSina() == SupportState.SUPPORT_CLOSE) {
            setSinaNotify(data.getSina() == SupportState.SUPPORT_OPEN, false);
        }
        if (data.getFacebook() == SupportState.SUPPORT_OPEN || data.getFacebook() == SupportState.SUPPORT_CLOSE) {
            setFacebookNotify(data.getFacebook() == SupportState.SUPPORT_OPEN, false);
        }
        if (data.getTwitter() == SupportState.SUPPORT_OPEN || data.getTwitter() == SupportState.SUPPORT_CLOSE) {
            setTwitterNotify(data.getTwitter() == SupportState.SUPPORT_OPEN, false);
        }
        if (data.getWhats() == SupportState.SUPPORT_OPEN || data.getWhats() == SupportState.SUPPORT_CLOSE) {
            setWhatsAppNotify(data.getWhats() == SupportState.SUPPORT_OPEN, false);
        }
        if (data.getFlickr() == SupportState.SUPPORT_OPEN || data.getFlickr() == SupportState.SUPPORT_CLOSE) {
            setFlickrNotify(data.getFlickr() == SupportState.SUPPORT_OPEN, false);
        }
        if (data.getInstagram() == SupportState.SUPPORT_OPEN || data.getInstagram() == SupportState.SUPPORT_CLOSE) {
            setInstagramNotify(data.getInstagram() == SupportState.SUPPORT_OPEN, false);
        }
        if (data.getGmail() == SupportState.SUPPORT_OPEN || data.getGmail() == SupportState.SUPPORT_CLOSE) {
            setGmailNotify(data.getGmail() == SupportState.SUPPORT_OPEN, false);
        }
        if (data.getLine() == SupportState.SUPPORT_OPEN || data.getLine() == SupportState.SUPPORT_CLOSE) {
            setLineNotify(data.getLine() == SupportState.SUPPORT_OPEN, false);
        }
        if (data.getLinkin() == SupportState.SUPPORT_OPEN || data.getLinkin() == SupportState.SUPPORT_CLOSE) {
            setLinkedInNotify(data.getLinkin() == SupportState.SUPPORT_OPEN, false);
        }
        if (data.getSkype() == SupportState.SUPPORT_OPEN || data.getSkype() == SupportState.SUPPORT_CLOSE) {
            setSkypeNotify(data.getSkype() == SupportState.SUPPORT_OPEN, false);
        }
        if (data.getSnapchat() == SupportState.SUPPORT_OPEN || data.getSnapchat() == SupportState.SUPPORT_CLOSE) {
            setSnapchatNotify(data.getSnapchat() == SupportState.SUPPORT_OPEN, false);
        }
        // Once every item has been applied, the resulting socialSupportData is sent back to the
        // device in a single call instead of one send per item.
        syncSupportState();
    }

}
