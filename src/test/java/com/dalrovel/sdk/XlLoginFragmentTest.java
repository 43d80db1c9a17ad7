/*
 * Drives the SDK's login and logged-in fragments on a Robolectric activity, against a fresh local
 * AccountServer for each test. It checks what the screens show, how they close, how guest login
 * moves from one screen to the other, that the screens survive activity recreation, and that a
 * saved language is applied. Fragment transactions are asynchronous, so idle runs the main looper
 * after each step, and Await waits for the HTTP round trip.
 */
package com.dalrovel.sdk;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalrovel.sdk.stubs.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XlLoginFragmentTest {

    AccountServer m_kServer;
    Activity m_AC;

    @Before
    public void setUp() throws Exception {
        m_kServer = AccountServer.start();
        XlAccountAPI.setServerURL(m_kServer.getURL());
        m_AC = Robolectric.buildActivity(Activity.class).setup().get();
        // A fixed device id, so every guest login in one test reaches the same server account.
        Settings.Secure.putString(m_AC.getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
    }

    @After
    public void tearDown() {
        m_kServer.stop();
    }

    View find(View _kRoot, String _kName) {
        return _kRoot.findViewById(XlUtil.GetResourseIdByName(m_AC, "id", _kName));
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void pressBack(View _kView) {
        // Sends only the ACTION_UP half of the back key; the fragments are expected to close on
        // it.
        _kView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void loginScreenShowsOnceAndBackKeyRemovesIt() {
        XlLoginFragment.instanceView(m_AC, "");
        idle();
        // A second instanceView must not add a second fragment while the first is shown.
        XlLoginFragment.instanceView(m_AC, "");
        idle();
        assertEquals("XlLoginFragment", XlAccountAPI.m_kNowFragmentTAG);
        assertEquals(1, m_AC.getFragmentManager().getFragments().size());
        XlLoginFragment kFragment = XlLoginFragment.getInstance();
        assertNotNull(find(kFragment.getView(), "xl_login_guest"));

        pressBack(kFragment.getView());
        assertNull(XlLoginFragment.getInstance());
        assertNull(m_AC.getFragmentManager().findFragmentByTag("XlLoginFragment"));
    }

    String guestLogin() throws Exception {
        XlLoginFragment.instanceView(m_AC, "");
        idle();
        find(XlLoginFragment.getInstance().getView(), "xl_login_guest").performClick();
        // Waits until the logged-in fragment exists and has its view, because the login reply is
        // handled on the main looper after the HTTP request.
        assertTrue(Await.until(() -> XlLoginedFragment.getInstance() != null && XlLoginedFragment.getInstance().getView() != null));
        assertNull(XlLoginFragment.getInstance());
        assertNull(m_AC.getFragmentManager().findFragmentByTag("XlLoginFragment"));
        String kShown = ((TextView) find(XlLoginedFragment.getInstance().getView(), "xl_logined_aid")).getText().toString();
        assertEquals(XlAccountAPI.GetUserID(), kShown);
        return kShown;
    }

    @Test
    public void guestLoginShowsLoggedInScreenWithSameIdForSameDevice() throws Exception {
        String kFirst = guestLogin();
        // The server gives device-a aid 10001 on the first login (10001 plus the zero devices it
        // knew) and the same aid on the second, so both logins must show one id.
        assertNotEquals("", kFirst);
        assertEquals(kFirst, guestLogin());
    }

    @Test
    public void guestLoginWithoutServerToastsAndStays() throws Exception {
        // With the server stopped the request fails and the task hands over exception text. JSON
        // parsing then fails, and XlLoginImp shows its failure toast, whose text the test expects
        // to be "Login failed".
        m_kServer.stop();
        XlLoginFragment.instanceView(m_AC, "");
        idle();
        // Reset so that an older toast cannot satisfy the wait.
        ShadowToast.reset();
        find(XlLoginFragment.getInstance().getView(), "xl_login_guest").performClick();
        assertTrue(Await.until(() -> "Login failed".equals(ShadowToast.getTextOfLatestToast())));
        assertNotNull(m_AC.getFragmentManager().findFragmentByTag("XlLoginFragment"));
        assertNull(m_AC.getFragmentManager().findFragmentByTag("XlLoginedFragment"));
    }

    @Test
    public void loggedInScreenShowsAccountAndCloses() {
        // Set directly, as a login would, because the screen reads the id when it builds its view.
        XlAccountAPI.m_kUserID = "4242";
        XlLoginedFragment.instanceView(m_AC, "");
        idle();
        assertEquals("XlLoginedFragment", XlAccountAPI.m_kNowFragmentTAG);
        assertEquals("4242", ((TextView) find(XlLoginedFragment.getInstance().getView(), "xl_logined_aid")).getText().toString());
        find(XlLoginedFragment.getInstance().getView(), "xl_logined_start").performClick();
        idle();
        assertNull(XlLoginedFragment.getInstance());
        assertNull(m_AC.getFragmentManager().findFragmentByTag("XlLoginedFragment"));

        // A second instance checks the back key as the other way to close the screen.
        XlLoginedFragment.instanceView(m_AC, "");
        idle();
        pressBack(XlLoginedFragment.getInstance().getView());
        assertNull(XlLoginedFragment.getInstance());
        assertNull(m_AC.getFragmentManager().findFragmentByTag("XlLoginedFragment"));
    }

    @Test
    public void screensSurviveActivityRecreation() {
        ActivityController<Activity> kController = Robolectric.buildActivity(Activity.class).setup();
        m_AC = kController.get();
        XlLoginFragment.instanceView(m_AC, "");
        idle();
        // After recreate, getInstance is expected to return the fragment attached to the new
        // activity, so its view and back key still work.
        m_AC = kController.recreate().get();
        idle();
        assertTrue(XlLoginFragment.getInstance().isAdded());
        pressBack(XlLoginFragment.getInstance().getView());
        assertNull(m_AC.getFragmentManager().findFragmentByTag("XlLoginFragment"));

        XlLoginedFragment.instanceView(m_AC, "");
        idle();
        m_AC = kController.recreate().get();
        idle();
        find(XlLoginedFragment.getInstance().getView(), "xl_logined_start").performClick();
        idle();
        assertNull(m_AC.getFragmentManager().findFragmentByTag("XlLoginedFragment"));
    }

    @Test
    public void savedLanguageAppliesOnAttach() {
        Locale kBefore = m_AC.getResources().getConfiguration().getLocales().get(0);
        XlLoginFragment.instanceView(m_AC, "");
        idle();
        // With no saved language, the locale stays as it was.
        assertEquals(kBefore, m_AC.getResources().getConfiguration().getLocales().get(0));

        // commit writes synchronously under XlUtil.STORE_LANGUAGE_KEY, so the next fragment attach
        // finds "zh".
        PreferenceManager.getDefaultSharedPreferences(m_AC).edit().putString("xlsdk_language", "zh").commit();
        XlLoginedFragment.instanceView(m_AC, "");
        idle();
        assertEquals("zh", m_AC.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
