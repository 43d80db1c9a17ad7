/*
 * Drives GameActivity through a full guest login against a local AccountServer and prints the
 * result. It asserts nothing, so it shows the behaviour rather than checking it.
 */
package com.dalrovel.sdk.example;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dalrovel.sdk.Await;
import com.dalrovel.sdk.XlLoginedFragment;
import com.dalrovel.sdk.XlUtil;
import com.dalrovel.sdk.stubs.AccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's example: starts the account server stand-in and GameActivity, clicks the guest
 * login and prints what the logged-in screen shows, with the SDK's log lines.
 * Run it with: mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // Sends Robolectric's log to the console, which is how the SDK's log lines reach the
        // output.
        ShadowLog.stream = System.out;
        AccountServer server = AccountServer.start();
        // Set on the application before the activity starts, so the guest login sends
        // example-device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        // GameActivity reads the account_server extra and passes it to XlAccountAPI.setServerURL
        // before showing the login screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("account_server", server.getURL());
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        // Runs the pending fragment transaction, so the guest button is in the activity's view
        // tree.
        shadowOf(Looper.getMainLooper()).idle();

        game.findViewById(XlUtil.GetResourseIdByName(game, "id", "xl_login_guest")).performClick();
        Await.until(() -> XlLoginedFragment.getInstance() != null && XlLoginedFragment.getInstance().getView() != null);
        View screen = XlLoginedFragment.getInstance().getView();
        TextView account = screen.findViewById(XlUtil.GetResourseIdByName(game, "id", "xl_logined_aid"));
        TextView start = screen.findViewById(XlUtil.GetResourseIdByName(game, "id", "xl_logined_start"));
        System.out.println("Logged-in screen: account " + account.getText() + ", button \"" + start.getText() + "\"");
        server.stop();
    }
}
