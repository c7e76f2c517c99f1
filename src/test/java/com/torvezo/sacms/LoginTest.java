/*
 * Drives the login page by typing an id and password, choosing whether to save them and pressing
 * login. Each test then waits for the page that login starts or the alert it shows. The site and
 * users are seeded in the server database per test. The tests cover a good login and the main page
 * it opens, empty fields, and each refused login. They also cover a cancelled login followed by a
 * new one while requests are held back, and an automatic login from saved credentials.
 */
package com.torvezo.sacms;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.torvezo.framework.util.CSharedPreferencesHelper;
import com.torvezo.sacms.page.LoginPage;
import com.torvezo.sacms.page.MainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends UiTest {

    private LoginPage login(String id, String password, boolean save) {
        LoginPage page = Robolectric.buildActivity(LoginPage.class).setup().get();
        ((EditText) page.findViewById(R.id.idText)).setText(id);
        ((EditText) page.findViewById(R.id.passwordText)).setText(password);
        ((CheckBox) page.findViewById(R.id.saveCheckBox)).setChecked(save);
        // The click only starts the request; callers wait for its outcome through nextPage or the
        // latest alert.
        page.findViewById(R.id.loginBtn).performClick();
        return page;
    }

    private static String nextPage(LoginPage page) throws Exception {
        // A one-element array lets the lambda store the intent it finds, because a lambda cannot
        // assign a local variable.
        final Intent[] next = new Intent[1];
        ServerDb.waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void goodLoginOpensMainPageWithTheUsersGroups() throws Exception {
        seedSite();
        seedUnit(1, "1001", 0, 0, "회의실");
        seedUser("admin", "pw", "A", "P", "N", "N");

        assertEquals(MainPage.class.getName(), nextPage(login("admin", "pw", false)));
        // With save off, the password is not kept in preferences.
        assertEquals("", CSharedPreferencesHelper.getValue(RuntimeEnvironment.getApplication(), "sacms", "loginPassword", ""));

        MainPage main = startMainPage();
        ListView groups = (ListView) main.findViewById(R.id.group_nav_listview);
        assertEquals(1, groups.getAdapter().getCount());
        assertEquals("본사", groups.getAdapter().getItem(0));
    }

    @Test
    public void emptyIdOrPasswordAlertsAndSendsNothing() {
        login("", "pw", false);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_no_entered_id), latestAlertMessage());
        login("admin", "", false);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_no_entered_pw), latestAlertMessage());
        // Neither empty field reaches the server: no progress dialog was ever shown.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof android.app.ProgressDialog));
    }

    @Test
    public void refusedLoginsShowTheirAlerts() throws Exception {
        seedSite();
        seedUser("good", "pw", "A", "P", "N", "N");
        seedUser("gone", "pw", "A", "P", "Y", "N");
        seedUser("waiting", "pw", "A", "N", "N", "N");
        seedUser("stopped", "pw", "A", "P", "N", "Y");
        // Each case is an id, a password and the name of the expected message. PW differs from pw
        // only in case, so passwords are compared case-sensitively. The other three users each
        // differ from good in one seeded flag, and each flag has its own refusal message.
        String[][] cases = {{"good", "wrong", "login_failure"}, {"good", "PW", "login_failure"}, {"nobody", "pw", "login_failure"},
                {"gone", "pw", "login_delete"}, {"waiting", "pw", "login_not_approval"}, {"stopped", "pw", "login_off"}};
        for (String[] c : cases) {
            LoginPage page = login(c[0], c[1], false);
            // The resource id is looked up by field name on R.string.
            int message = R.string.class.getField(c[2]).getInt(null);
            // The alert appears after the request returns, so the test waits for its text instead
            // of reading it at once.
            ServerDb.waitFor(() -> page.getString(message).equals(latestAlertMessage()));
            assertNull(shadowOf(page).getNextStartedActivity());
        }
    }

    /** Holds the app's serial AsyncTask executor until the returned latch is counted down. */
    private static CountDownLatch holdRequests() {
        CountDownLatch hold = new CountDownLatch(1);
        // Queues a task that blocks on the latch, so every task queued after it on the serial
        // executor waits until the latch is counted down.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the interrupted await cleared.
                Thread.currentThread().interrupt();
            }
        });
        return hold;
    }

    @Test
    public void aLoginWhoseProgressWasCancelledGivesWayToTheNextOne() throws Exception {
        seedSite();
        seedUser("admin", "pw", "S", "P", "N", "N");
        CountDownLatch hold = holdRequests();
        LoginPage page;
        try {
            page = login("admin", "wrong", false);
            // Cancels the progress dialog of the wrong-password login while its request is still
            // held.
            ShadowDialog.getLatestDialog().cancel();
            ((EditText) page.findViewById(R.id.passwordText)).setText("pw");
            page.findViewById(R.id.loginBtn).performClick();
        } finally {
            // Released in finally so a failure above cannot leave the serial executor blocked for
            // later tests.
            hold.countDown();
        }

        assertEquals(MainPage.class.getName(), nextPage(page));
        // The cancelled wrong-password request raises no failure alert; only the second login's
        // result is acted on.
        assertNull(latestAlertMessage());
    }

    @Test
    public void savedLoginFillsInAndLogsInByItselfNextTime() throws Exception {
        seedSite();
        seedUser("admin", "pw", "S", "P", "N", "N");
        nextPage(login("admin", "pw", true));
        // Saving the login turns on automatic login.
        assertTrue(CSharedPreferencesHelper.getValue(RuntimeEnvironment.getApplication(), "sacms", "isAutoLogin", false));

        LoginPage again = Robolectric.buildActivity(LoginPage.class).setup().get();
        assertEquals("admin", ((EditText) again.findViewById(R.id.idText)).getText().toString());
        // The new page fills in the saved id and starts MainPage without any button being pressed.
        assertEquals(MainPage.class.getName(), nextPage(again));
    }
}
