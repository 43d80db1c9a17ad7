/*
 * Checks under Robolectric what the SDK's Firebase bridge leaves behind: log lines under the
 * FirebaseAnalytics, Crashlytics and Firebase tags, toasts, notifications, saved push tokens, and
 * tokens registered with a local AccountServer. Each test starts from setUp, which feeds
 * remote-config values, clears the log and runs Firebase.Init on a fresh activity. Tests that
 * change XlAccountAPI.m_kUserID put it back to empty.
 */
package com.dalrovel.sdk;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.dalrovel.sdk.ibridge.Firebase;
import com.dalrovel.sdk.stubs.AccountServer;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {

    Activity m_AC;

    @Before
    public void setUp() {
        Map<String, String> kRemote = new HashMap<>();
        kRemote.put("prediction_spend", "0.8");
        kRemote.put("prediction_churn", "");
        kRemote.put("other_key", "x");
        // Set before Init, which the first test expects to log only prediction_spend; the empty
        // prediction_churn and the unrelated other_key must not appear.
        FirebaseRemoteConfig.getInstance().setServerValues(kRemote);
        m_AC = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared after the activity is built, so the logs hold only what Init and the test itself
        // write.
        ShadowLog.clear();
        Firebase.Init(m_AC);
    }

    /**
     * Joins the messages of one tag with newlines, so a test can cut out a single line, as
     * screenViewsAndLogEventForms does.
     */
    static String logs(String _kTag) {
        StringBuilder kLogs = new StringBuilder();
        for (ShadowLog.LogItem kItem : ShadowLog.getLogsForTag(_kTag)) {
            kLogs.append(kItem.msg).append('\n');
        }
        return kLogs.toString();
    }

    String toastOf(String _kName) {
        // The expected toast is the string resource followed by today's date in the form
        // (yyyy.MM.dd).
        return m_AC.getString(XlUtil.GetResourseIdByName(m_AC, "string", _kName))
                + new SimpleDateFormat("(yyyy.MM.dd)").format(new Date());
    }

    @Test
    public void initLogsPredictionsSetsCrashKeysAndCreatesChannel() {
        String kEvents = logs("FirebaseAnalytics");
        assertTrue(kEvents, kEvents.contains("event: prediction_spend Bundle[{value=0.8}]"));
        assertFalse(kEvents.contains("prediction_churn"));
        assertFalse(kEvents.contains("other_key"));
        String kCrash = logs("Crashlytics");
        // The expected AccountID is whatever GetUserID holds at this point, which is empty unless
        // a test has set one.
        assertTrue(kCrash, kCrash.contains("AccountID=" + XlAccountAPI.GetUserID()));
        assertTrue(kCrash.contains("DeviceID="));
        assertTrue(kCrash.contains("xlsdk_ver=4.4.1"));
        NotificationManager kManager = (NotificationManager) m_AC.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(kManager.getNotificationChannel("fcm_default_channel"));
    }

    @Test
    public void crashKeysReachCrashlytics() {
        Firebase.SetGameStartCrashLog("a7", "s2", "c9");
        Firebase.SetCrashLog("stage", "3");
        String kCrash = logs("Crashlytics");
        // Arguments go account, server, character, as a7, s2 and c9 show. The logged map is a
        // TreeMap, so keys print sorted, and uppercase sorts before lowercase, which puts stage
        // after ServerID.
        assertTrue(kCrash, kCrash.contains("report of user a7: {AccountID=a7, CharacterID=c9"));
        assertTrue(kCrash.contains("ServerID=s2, stage=3"));
        assertThrows(RuntimeException.class, Firebase::forceJavaCrash);
    }

    @Test
    public void pushStateFollowsSavedToken() throws Exception {
        Firebase.saveTokenToPrefs("tok");
        assertEquals("tok", Firebase.getTokenFromPrefs());
        assertTrue(Firebase.IsPushEnable());
        // Firebase's static m_AC is reached by reflection and set to null, to check that
        // IsPushEnable is false without an activity. The first argument to set is ignored for a
        // static field, and Init then restores the activity.
        Field kAC = Firebase.class.getDeclaredField("m_AC");
        kAC.setAccessible(true);
        kAC.set(null, null);
        assertFalse(Firebase.IsPushEnable());
        Firebase.Init(m_AC);
        Firebase.saveTokenToPrefs("");
        assertFalse(Firebase.IsPushEnable());
    }

    @Test
    public void enablePushToastsWithDate() {
        Firebase.EnablePush();
        assertEquals(toastOf("x_agreeview_push_ok"), ShadowToast.getTextOfLatestToast());
        // Reset so that the second assertion needs a new toast; otherwise the first call's toast
        // would still be the latest.
        ShadowToast.reset();
        Firebase.EnablePushAndSentToServer();
        assertEquals(toastOf("x_agreeview_push_ok"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disablePushDeletesIdClearsTokenAndRegisters() throws Exception {
        AccountServer kServer = AccountServer.start();
        try {
            XlAccountAPI.setServerURL(kServer.getURL());
            // The aid the registration is sent under. It is put back to "" in the finally block so
            // later tests start from the empty default.
            XlAccountAPI.m_kUserID = "20001";
            // Captured to check that disabling push deletes the instance id, so that a different
            // one is returned afterwards.
            String kId = FirebaseInstanceId.getInstance().getId();
            Firebase.saveTokenToPrefs("tok");
            Firebase.DisablePushAndSentToServer();
            assertEquals(toastOf("x_agreeview_push_no"), ShadowToast.getTextOfLatestToast());
            assertEquals("", Firebase.getTokenFromPrefs());
            // The request runs off the UI thread, so Await polls up to 500 rounds of 10 ms, about
            // five seconds, while running the main looper.
            assertTrue(Await.until(() -> kServer.getToken("20001") != null));
            assertFalse(kId.equals(FirebaseInstanceId.getInstance().getId()));
        } finally {
            XlAccountAPI.m_kUserID = "";
            kServer.stop();
        }
    }

    @Test
    public void registrationReachesServerOrLogsRefusal() throws Exception {
        AccountServer kServer = AccountServer.start();
        try {
            XlAccountAPI.setServerURL(kServer.getURL());
            Firebase.saveTokenToPrefs("tok6");
            // With aid 30001 the server stores token "tok6" and answers status 1, which the test
            // expects to be logged as success under the Firebase tag.
            Firebase.sendRegistrationToServer("30001");
            assertTrue(Await.until(() -> logs("Firebase").contains("Send fcm to system success!")));
            assertEquals("tok6", kServer.getToken("30001"));
            // An empty aid makes AccountServer answer {"status":"0"}, so the failure line is
            // expected.
            Firebase.sendRegistrationToServer("");
            assertTrue(Await.until(() -> logs("Firebase").contains("Send fcm to system fail!")));
        } finally {
            kServer.stop();
        }
    }

    @Test
    public void notificationShowsMessageAndCancels() {
        NotificationManager kManager = (NotificationManager) m_AC.getSystemService(Context.NOTIFICATION_SERVICE);
        Firebase.sendNotification(5, new RemoteMessage("Title", "Body"));
        Notification kShown = shadowOf(kManager).getNotification(5);
        assertEquals("Title", kShown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body", kShown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("fcm_default_channel", kShown.getChannelId());
        assertTrue((kShown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertNotNull(kShown.contentIntent);

        // A null title and text are expected to show as empty strings.
        Firebase.sendNotification(6, new RemoteMessage(null, null));
        assertEquals("", shadowOf(kManager).getNotification(6).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("", shadowOf(kManager).getNotification(6).extras.getString(Notification.EXTRA_TEXT));

        Firebase.CancelNotification(5);
        assertNull(shadowOf(kManager).getNotification(5));
    }

    @Test
    public void disabledEventsAreNotRecorded() {
        // Events logged between EventDisable and EventEnable must not reach the log. An event
        // without parameters is expected to print as {}.
        Firebase.EventDisable();
        Firebase.logEvent("while_off");
        Firebase.EventEnable();
        Firebase.logEvent("while_on");
        String kEvents = logs("FirebaseAnalytics");
        assertFalse(kEvents.contains("while_off"));
        assertTrue(kEvents.contains("event: while_on {}"));
    }

    @Test
    public void screenViewsAndLogEventForms() throws Exception {
        Firebase.logScreenViews("Shop");
        Bundle kData = new Bundle();
        kData.putString("k", "v");
        Firebase.logEvent("with_bundle", kData);
        // l is 10000000000, above the int range, to check that longs are kept. b (boolean) and o
        // (object) are expected to be dropped.
        Firebase.logEvent("with_json", new JSONObject("{\"s\":\"a\",\"i\":1,\"l\":10000000000,\"d\":1.5,\"b\":true,\"o\":{}}"));
        // An object holding only a dropped type is expected to give an empty parameter set,
        // printed as {}.
        Firebase.logEvent("only_dropped", new JSONObject("{\"b\":true}"));
        String kEvents = logs("FirebaseAnalytics");
        assertTrue(kEvents, kEvents.contains("screen: Shop"));
        assertTrue(kEvents.contains("event: with_bundle Bundle[{k=v}]"));
        // Cut down to the with_json line, so parameters of other events cannot satisfy the checks.
        String kJson = kEvents.substring(kEvents.indexOf("event: with_json"));
        kJson = kJson.substring(0, kJson.indexOf('\n'));
        for (String kParam : new String[]{"s=a", "i=1", "l=10000000000", "d=1.5"}) {
            assertTrue(kJson, kJson.contains(kParam));
        }
        assertFalse(kJson.contains("b=") || kJson.contains("o="));
        assertTrue(kEvents.contains("event: only_dropped {}"));
    }

    @Test
    public void gameEventsCarryTheirNamesAndParameters() {
        Firebase.EventAccountMakeTry("guest");
        Firebase.EventAccountMakeOk("guest");
        Firebase.EventCharacterMakeTry();
        Firebase.EventCharacterMakeOk("elf");
        // One call is expected to log two events: levelup_10 with no parameters, and level_up with
        // level=10.
        Firebase.EventAchievedLevel("10");
        Firebase.EventBeginTutorial("t1");
        Firebase.EventCompletedTutorial("t1");
        Firebase.EventPaymentInfo();
        Firebase.EventSpendCredits(5, "gem_shop", "sword");
        String kEvents = logs("FirebaseAnalytics");
        for (String kLine : new String[]{
                "account_make_try Bundle[{RegType=guest}]", "account_make_ok Bundle[{RegType=guest}]",
                "character_make_try {}", "character_make_ok Bundle[{RaceID=elf}]",
                "levelup_10 {}", "level_up Bundle[{level=10}]",
                "tutorial_begin Bundle[{TutoID=t1}]", "tutorial_complete Bundle[{TutoID=t1}]",
                "add_payment_info {}", "spend_virtual_currency Bundle[{"}) {
            assertTrue(kLine + " in " + kEvents, kEvents.contains("event: " + kLine));
        }
        // Checked one by one, so the test does not depend on the order of keys in the Bundle's
        // printed text.
        for (String kParam : new String[]{"item_name=sword", "virtual_currency_name=gem_shop", "value=5"}) {
            assertTrue(kEvents.contains(kParam));
        }
    }

    @Test
    public void checkoutAndPaymentCarryPurchase() {
        Firebase.EventInitiatedCheckOut(0.5f, "iap_gems", "USD");
        Firebase.EventPayment(0.5f, "iap_gems", "USD");
        for (ShadowLog.LogItem kItem : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // Only begin_checkout and ecommerce_purchase lines are checked. item_category=IAP and
            // quantity=1 are expected even though the calls do not pass them.
            if (kItem.msg.startsWith("event: begin_checkout") || kItem.msg.startsWith("event: ecommerce_purchase")) {
                for (String kParam : new String[]{"item_id=iap_gems", "item_category=IAP", "currency=USD", "price=0.5", "quantity=1"}) {
                    assertTrue(kItem.msg, kItem.msg.contains(kParam));
                }
            }
        }
        String kEvents = logs("FirebaseAnalytics");
        // The loop above passes when neither event was logged, so this confirms both were.
        assertTrue(kEvents.contains("event: begin_checkout") && kEvents.contains("event: ecommerce_purchase"));
    }
}
