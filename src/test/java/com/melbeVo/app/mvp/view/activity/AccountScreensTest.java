/*
 * Drives the login, registration, password change and retrieval, area picker and feedback screens
 * by typing into fields and clicking views, against a StandInServer started once for the class.
 * startServer publishes the server's URL in the api.base.url property, and each test re-inits
 * RetrofitClient with RxJava's io scheduler swapped for trampoline, so requests run on the
 * subscribing thread and idle() then flushes the main-thread results. Outcomes are read from
 * toasts, stored preferences, started intents and the server's records of passwords, sent codes,
 * uploaded files and feedback forms. Static helpers log in, lay out lists, turn picker wheels and
 * add album pictures.
 */
package com.melbeVo.app.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbeVo.app.R;
import com.melbeVo.app.api.RetrofitClient;
import com.melbeVo.app.util.DateUtils;
import com.melbeVo.app.util.FileUtil;
import com.melbeVo.app.util.SpUtils;
import com.wx.wheelview.widget.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import standin.StandInServer;

/** The account screens as a user drives them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Shared by every test and static helper; each test works with a different email address.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        // start returns the base URL, and it is stored before any RetrofitClient.init in the
        // per-test setup reads it.
        System.setProperty("api.base.url", server.start());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Re-initialised before every test, so a test that pointed the client elsewhere cannot
        // affect the next one.
        RetrofitClient.init(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        // Runs only what is already due on the main looper; unlike idleFor, it does not move the
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void logInWithWrongThenRightPassword() {
        server.addAccount("ann@example.com", "ann", "secret123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_content, "ann@example.com");
        type(login, R.id.login_password_edt, "wrong1234");
        login.findViewById(R.id.login_btn).performClick();
        idle();
        // The wrong password must show the login-failed toast and leave is_login false.
        assertEquals(login.getString(R.string.string_login_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(false, SpUtils.getPreference(login, "is_login", false));

        type(login, R.id.login_password_edt, "secret123");
        login.findViewById(R.id.login_btn).performClick();
        idle();
        assertEquals(true, SpUtils.getPreference(login, "is_login", false));
        assertEquals("ann", SpUtils.getPreference(login, "username", ""));
        // After success the username is stored, but the password preference stays empty.
        assertEquals("", SpUtils.getPreference(login, "password", ""));
        // getNextStartedActivity removes the queued intent it returns, so a second call would give
        // null.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void closingTheScreenWhileItLoadsClosesTheLoadingDialog() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        type(login, R.id.login_content, "ann@example.com");
        type(login, R.id.login_password_edt, "secret123");
        login.findViewById(R.id.login_btn).performClick();
        // No idle follows the click, so the loading dialog is still showing when back is pressed
        // and the screen is destroyed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        login.onBackPressed();
        controller.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Logs in through the screen and idles; callers that need only the logged-in state can ignore
     * the returned activity.
     */
    static LoginActivity logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_content, email);
        type(login, R.id.login_password_edt, password);
        login.findViewById(R.id.login_btn).performClick();
        idle();
        return login;
    }

    @Test
    public void registerAfterVerificationCode() {
        // Extra type 0 opens the check screen for registration; the retrieval test uses 1.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CheckRegisterActivity.class).putExtra("type", 0);
        CheckRegisterActivity check = Robolectric.buildActivity(CheckRegisterActivity.class, start).setup().get();
        type(check, R.id.register_content, "bob@example.com");
        check.findViewById(R.id.register_get_verification_code_tv).performClick();
        idle();
        assertEquals(check.getString(R.string.string_verification_send_email), ShadowToast.getTextOfLatestToast());
        String code = server.codeSentTo("bob@example.com");
        // The real code is read from the server and a different one is typed: 111111 if the real
        // code is 000000, otherwise 000000.
        type(check, R.id.register_verification_code_edt, code.equals("000000") ? "111111" : "000000");
        check.findViewById(R.id.register_btn).performClick();
        idle();
        // A wrong code must open no further screen.
        assertNull(shadowOf(check).getNextStartedActivity());

        type(check, R.id.register_verification_code_edt, code);
        check.findViewById(R.id.register_btn).performClick();
        idle();
        // If nothing was started for a result, this returns null and reading .intent throws.
        Intent next = shadowOf(check).getNextStartedActivityForResult().intent;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        type(register, R.id.register_password_edt, "bobpass12");
        type(register, R.id.register_again_password_edt, "bobpass12");
        register.findViewById(R.id.register_btn).performClick();
        // An empty username is refused with a toast before any request, so no idle is needed and
        // the server has no password yet.
        assertEquals(register.getString(R.string.string_username_is_not_empty), ShadowToast.getTextOfLatestToast());
        assertNull(server.passwordOf("bob@example.com"));

        type(register, R.id.register_username_edt, "bob");
        register.findViewById(R.id.register_btn).performClick();
        idle();
        assertEquals("bobpass12", server.passwordOf("bob@example.com"));
        assertEquals(true, SpUtils.getPreference(register, "is_login", false));
        assertEquals("bob", SpUtils.getPreference(register, "username", ""));
        // As at login, the password preference stays empty while the username is stored.
        assertEquals("", SpUtils.getPreference(register, "password", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertTrue(register.isFinishing());
    }

    @Test
    public void changePasswordWhenLoggedIn() {
        server.addAccount("cid@example.com", "cid", "oldpass12");
        logIn("cid@example.com", "oldpass12");
        ResetOrForgetPasswordActivity reset = Robolectric.buildActivity(ResetOrForgetPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResetOrForgetPasswordActivity.class).putExtra("type", 0)).setup().get();
        type(reset, R.id.reset_forget_email_edt, "someone@example.com");
        type(reset, R.id.reset_forget_password_edt, "newpass12");
        type(reset, R.id.reset_forget_again_password_edt, "newpass12");
        reset.findViewById(R.id.reset_forget_btn).performClick();
        idle();
        // An email that isn't the logged-in account's is expected to fail with the revise-fail
        // toast and leave the password unchanged.
        assertEquals(reset.getString(R.string.string_revise_fail), ShadowToast.getTextOfLatestToast());

        type(reset, R.id.reset_forget_email_edt, "cid@example.com");
        reset.findViewById(R.id.reset_forget_btn).performClick();
        idle();
        assertEquals("newpass12", server.passwordOf("cid@example.com"));
        assertTrue(reset.isFinishing());
    }

    @Test
    public void retrieveForgottenPasswordAfterCode() {
        server.addAccount("dee@example.com", "dee", "lostpass1");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CheckRegisterActivity.class).putExtra("type", 1);
        CheckRegisterActivity check = Robolectric.buildActivity(CheckRegisterActivity.class, start).setup().get();
        type(check, R.id.register_content, "dee@example.com");
        check.findViewById(R.id.register_get_verification_code_tv).performClick();
        idle();
        type(check, R.id.register_verification_code_edt, server.codeSentTo("dee@example.com"));
        check.findViewById(R.id.register_btn).performClick();
        idle();
        Intent next = shadowOf(check).getNextStartedActivityForResult().intent;
        ResetOrForgetPasswordActivity retrieve = Robolectric.buildActivity(ResetOrForgetPasswordActivity.class, next).setup().get();
        type(retrieve, R.id.reset_forget_password_edt, "foundpass1");
        type(retrieve, R.id.reset_forget_again_password_edt, "foundpass2");
        retrieve.findViewById(R.id.reset_forget_btn).performClick();
        // Unequal passwords are refused locally with a toast, with no request and no idle.
        assertEquals(retrieve.getString(R.string.string_password_is_not_equal), ShadowToast.getTextOfLatestToast());

        type(retrieve, R.id.reset_forget_again_password_edt, "foundpass1");
        retrieve.findViewById(R.id.reset_forget_btn).performClick();
        idle();
        assertEquals("foundpass1", server.passwordOf("dee@example.com"));
        assertEquals(Activity.RESULT_OK, shadowOf(retrieve).getResultCode());
    }

    @Test
    public void expiredClientKeyIsRefreshedBeforeTheCall() {
        CheckRegisterActivity check = Robolectric.buildActivity(CheckRegisterActivity.class).setup().get();
        type(check, R.id.register_content, "eve@example.com");
        check.findViewById(R.id.register_get_verification_code_tv).performClick();
        idle();
        String stored = (String) SpUtils.getPreference(check, "client_key", "");
        server.expireTokens();
        // The stored client_key holds a token_time field; the regex sets it to 1000 so the key
        // reads as expired, while the server also expires its tokens. The second code request must
        // still succeed and leave a different key stored.
        SpUtils.putPreference(check, "client_key", stored.replaceAll("\"token_time\":\\d+", "\"token_time\":1000"));
        check.findViewById(R.id.register_get_verification_code_tv).performClick();
        idle();
        assertEquals(check.getString(R.string.string_verification_send_email), ShadowToast.getTextOfLatestToast());
        assertTrue(!stored.equals(SpUtils.getPreference(check, "client_key", "")));
    }

    @Test
    public void pickAreaBySearchForPhoneLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switching to phone login shows the country row, and clicking it starts
        // AreaSelectActivity for a result.
        login.findViewById(R.id.login_change_way).performClick();
        login.findViewById(R.id.login_select_country_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(login).getNextStartedActivityForResult();
        AreaSelectActivity area = Robolectric.buildActivity(AreaSelectActivity.class, pick.intent).setup().get();
        area.findViewById(R.id.img_search).performClick();
        type(area, R.id.et_search, "Germ");
        idle();
        RecyclerView list = area.findViewById(R.id.lv_area);
        // Until the list is measured and laid out, findViewHolderForAdapterPosition returns null
        // for the first filtered row.
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity result = shadowOf(area);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The result is passed back to the login screen by hand, because each activity was built
        // separately; the label pairs the name, three spaces and the dial code in parentheses.
        shadowOf(login).receiveResult(pick.intent, result.getResultCode(), result.getResultIntent());
        assertEquals("Germany   ( +49 )", ((TextView) login.findViewById(R.id.login_area_tv)).getText().toString());
    }

    static void layOut(RecyclerView list) {
        // Zero specs measure as UNSPECIFIED; layout then gives a fixed 1080 by 1920 box so rows
        // get bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    /** Turns the wheels of the picker dialog shown last to these indexes, and submits. */
    static void pick(int... indexes) {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Inside the dialog's first content child, child 0 holds the submitting view at index 2
        // and child 1 holds the wheels, so wheel i gets indexes[i]; a change in that view tree
        // breaks these casts.
        ViewGroup picker = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < indexes.length; i++) {
            ((WheelView<?>) ((ViewGroup) picker.getChildAt(1)).getChildAt(i)).setSelection(indexes[i]);
        }
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
    }

    void addPictureFromAlbum(FeedbackActivity feedback, int color) throws Exception {
        RecyclerView pictures = feedback.findViewById(R.id.feedback_picture_recyclerView);
        // The count before adding lets the wait below tell when the new picture has appeared.
        int shown = pictures.getAdapter().getItemCount();
        layOut(pictures);
        // The last adapter item is clicked on its background, and the dialog's second option then
        // starts the album pick.
        pictures.findViewHolderForAdapterPosition(pictures.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.adapter_item_feedback_bg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_tv_2).performClick();
        // A 40 by 40 PNG filled with the given color is written to the cache, named by color so
        // the two pictures stay apart.
        File png = new File(feedback.getCacheDir(), "album" + color + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        // The album result comes back as a file Uri pointing at that PNG.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // the picture is decoded on the computation scheduler and shown on the main thread
        for (int wait = 0; wait < 200 && pictures.getAdapter().getItemCount() == shown; wait++) {
            // Polls up to 200 times at 50 ms, about 10 seconds, idling after each sleep; it stops
            // once the count grows and never fails on its own, leaving that to the caller's
            // asserts.
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void sendFeedbackWithTwoPicturesAndTodaysLog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        addPictureFromAlbum(feedback, Color.RED);
        addPictureFromAlbum(feedback, Color.BLUE);
        feedback.findViewById(R.id.feedback_upload_log_layout).performClick();
        // Wheel index 1 selects today's log, as the label check on the next line shows.
        pick(1);
        assertEquals(feedback.getString(R.string.today), ((TextView) feedback.findViewById(R.id.feedback_upload_log_content)).getText());
        type(feedback, R.id.feedback_contact, "ann@example.com");
        type(feedback, R.id.feedback_content, "Steps stop");
        feedback.findViewById(R.id.feedback_submit).performClick();
        // Content that is too short is refused with a toast before any file is uploaded.
        assertEquals(feedback.getString(R.string.string_content_is_not_short), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.uploadedFiles.size());

        type(feedback, R.id.feedback_content, "Steps stop counting after the watch reconnects");
        feedback.findViewById(R.id.feedback_submit).performClick();
        idle();
        assertEquals(feedback.getString(R.string.string_feedback_success), ShadowToast.getTextOfLatestToast());
        // Three uploads: the two pictures, then the log; attachment1 joins the two picture names
        // with a bar, and attachment2 is the log, named for today with a .log ending.
        assertEquals(3, server.uploadedFiles.size());
        Map<String, String> form = server.feedbackForms.get(0);
        assertEquals(server.uploadedFiles.get(0) + "|" + server.uploadedFiles.get(1), form.get("attachment1"));
        assertEquals(server.uploadedFiles.get(2), form.get("attachment2"));
        assertTrue(form.get("attachment2").endsWith(DateUtils.addDaysFromToday(0, "yyyy-MM-dd") + ".log"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aDaysLogLeftByAnEarlierFailedSendIsKeptWhenLogsAreCollectedAgain() {
        String today = DateUtils.addDaysFromToday(0, "yyyy-MM-dd");
        File logs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log");
        // Today's log exists twice: a .log copy holding earlier text and the plain dated file that
        // is appended to; both texts are expected in the .log file after collection.
        FileUtil.writeToFile(new File(logs, today + ".log"), "earlier run");
        FileUtil.appendFile(new File(logs, today), "this run", true, true);
        String url = System.getProperty("api.base.url");
        // Port 1 on the loopback address is expected to refuse the connection, so the send fails
        // after the logs are gathered; finally restores the URL, and the next test's setup
        // re-inits the client.
        System.setProperty("api.base.url", "http://127.0.0.1:1");
        RetrofitClient.init(RuntimeEnvironment.getApplication());
        try {
            FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            feedback.findViewById(R.id.feedback_upload_log_layout).performClick();
            pick(1);
            type(feedback, R.id.feedback_contact, "ann@example.com");
            type(feedback, R.id.feedback_content, "Steps stop counting after the watch reconnects");
            feedback.findViewById(R.id.feedback_submit).performClick();
            idle();
        } finally {
            System.setProperty("api.base.url", url);
        }
        String merged = FileUtil.readFile(new File(logs, today + ".log"));
        // The merged file must keep the earlier run's text as well as this run's.
        assertTrue(merged, merged.contains("earlier run") && merged.contains("this run"));
    }
}
