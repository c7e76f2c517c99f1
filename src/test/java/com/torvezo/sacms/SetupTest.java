/*
 * Robolectric tests of MainPage's Setup tab and of VersionDetailPage. They run against seeded
 * server data: one site, one unit and user admin/pw, logged in with the drawer's first group
 * chosen. Tests click rows, radio buttons and switches, then check started intents, the "sacms"
 * shared preferences, static Constants fields and MainPage.repeatThread. restartedSetupTab opens a
 * new MainPage to show that stored choices come back after a restart.
 */
package com.torvezo.sacms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.torvezo.framework.util.CSharedPreferencesHelper;
import com.torvezo.sacms.Net.RepeatThread;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.page.MainPage;
import com.torvezo.sacms.page.TermsDetailPage;
import com.torvezo.sacms.page.VersionDetailPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetupTest extends UiTest {

    /**
     * The page opened by logIn, also used as the Context for reading preferences.
     */
    private MainPage main;

    /**
     * JUnit runs UiTest's resetState before this, so the tables are already empty when seeding
     * starts.
     */
    @Before
    public void logIn() throws Exception {
        seedSite();
        seedUnit(1, "1001", 0, 0, "회의실");
        // Per seedUser's parameters: roll A, complete P, delete N, off N.
        seedUser("admin", "pw", "A", "P", "N", "N");
        main = mainPageOnFirstGroup();
    }

    /** The Setup tab of a MainPage opened anew. */
    private static View restartedSetupTab() {
        // startMainPage registers the new page, so it is destroyed after the test with the others.
        return openTab(startMainPage(), MainPage.SETUP);
    }

    private static boolean checked(View tab, int id) {
        // The cast fails if the id is not a CompoundButton.
        return ((CompoundButton) tab.findViewById(id)).isChecked();
    }

    private int storedPeriod() {
        // Default 0 means nothing was stored, which differs from the -1 that the none button
        // stores.
        return CSharedPreferencesHelper.getValue(main, "sacms", "refreshPeriod", 0);
    }

    private boolean stored(String key) {
        return CSharedPreferencesHelper.getValue(main, "sacms", key, false);
    }

    @Test
    public void rowsOpenTheVersionPageTheCompanyPageAndTheTerms() {
        // getNextStartedActivity takes intents off in start order, so each click's intent is
        // checked right after that click.
        View tab = openTab(main, MainPage.SETUP);

        tab.findViewById(R.id.versionLayout).performClick();
        assertEquals(VersionDetailPage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        tab.findViewById(R.id.companyLayout).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://m.vendor.example/company.html", browser.getDataString());

        tab.findViewById(R.id.agreementLayout).performClick();
        Intent terms = shadowOf(main).getNextStartedActivity();
        assertEquals(TermsDetailPage.class.getName(), terms.getComponent().getClassName());
        // The captured intent builds the terms page so its back button can be tested.
        Activity termsPage = Robolectric.buildActivity(TermsDetailPage.class, terms).setup().get();
        termsPage.findViewById(R.id.backBtn).performClick();
        assertTrue(termsPage.isFinishing());
    }

    @Test
    public void periodButtonsStoreThePeriodAndRestartOrStopPolling() throws Exception {
        View tab = openTab(main, MainPage.SETUP);
        // With no stored period, the 5-second button is checked.
        assertTrue(checked(tab, R.id.period05Rbtn));

        // Kept to show that the click starts a new thread rather than reusing this one.
        RepeatThread before = MainPage.repeatThread;
        tab.findViewById(R.id.period10Rbtn).performClick();
        // The period is stored in milliseconds: the 10-second button stores 10000.
        assertEquals(10000, storedPeriod());
        assertEquals(10000, Constants.reqPeriod);
        assertTrue(stored("isRepeat"));
        assertNotSame(before, MainPage.repeatThread);
        assertTrue(MainPage.repeatThread.isAlive());
        assertTrue(checked(restartedSetupTab(), R.id.period10Rbtn));

        before = MainPage.repeatThread;
        tab.findViewById(R.id.period05Rbtn).performClick();
        assertEquals(5000, storedPeriod());
        assertEquals(5000, Constants.reqPeriod);
        assertNotSame(before, MainPage.repeatThread);
        assertTrue(checked(restartedSetupTab(), R.id.period05Rbtn));

        // None stores -1 and clears isRepeat but keeps the current thread, which is joined below.
        tab.findViewById(R.id.periodNoneRbtn).performClick();
        assertEquals(-1, storedPeriod());
        assertFalse(stored("isRepeat"));
        assertFalse(Constants.isRepeat);
        // The polling loop ends at its next pass.
        RepeatThread polling = MainPage.repeatThread;
        // Waits up to 10 s for the loop to see isRepeat off.
        polling.join(10000);
        assertFalse(polling.isAlive());
        assertTrue(checked(restartedSetupTab(), R.id.periodNoneRbtn));
    }

    @Test
    public void oneThreadPollsAfterAGroupChoiceAndAPeriodChange() throws Exception {
        // The group choice in logIn already started polling; after the period change exactly one
        // poller is alive, so the old one ended. livePollers sleeps 500 ms before counting.
        openTab(main, MainPage.SETUP).findViewById(R.id.period10Rbtn).performClick();
        assertEquals(1, livePollers());
    }

    @Test
    public void noneThenAGroupStartsNoPolling() throws Exception {
        // None is chosen first, so the group click below must not start a thread.
        openTab(main, MainPage.SETUP).findViewById(R.id.periodNoneRbtn).performClick();
        ((ListView) main.findViewById(R.id.group_nav_listview)).performItemClick(null, 0, 0);
        // Lets the group's requests finish before the checks.
        ServerDb.waitForRequests();
        assertNull(MainPage.repeatThread);
        assertEquals(0, livePollers());
        // The site's only SISC, seeded as 1001.
        assertEquals("1001", Constants.currentSerialNumber);
    }

    @Test
    public void autoLoginAndSoundSwitchesKeepTheirStateAcrossARestart() {
        View tab = openTab(main, MainPage.SETUP);
        // Fresh preferences leave both switches off.
        assertFalse(checked(tab, R.id.loginSwitch));
        assertFalse(checked(tab, R.id.soundSwitch));

        tab.findViewById(R.id.loginSwitch).performClick();
        tab.findViewById(R.id.soundSwitch).performClick();
        assertTrue(stored("isAutoLogin"));
        // Turning auto-login on stores the password used at login; turning it off stores "".
        assertEquals("pw", CSharedPreferencesHelper.getValue(main, "sacms", "loginPassword", ""));
        assertTrue(stored("isSound"));
        assertTrue(Constants.isSound);
        tab = restartedSetupTab();
        assertTrue(checked(tab, R.id.loginSwitch));
        assertTrue(checked(tab, R.id.soundSwitch));

        tab.findViewById(R.id.loginSwitch).performClick();
        tab.findViewById(R.id.soundSwitch).performClick();
        assertFalse(Constants.isSound);
        assertEquals("", CSharedPreferencesHelper.getValue(main, "sacms", "loginPassword", ""));
        tab = restartedSetupTab();
        assertFalse(checked(tab, R.id.loginSwitch));
        assertFalse(checked(tab, R.id.soundSwitch));
    }

    @Test
    public void versionPageShowsTheVersionOpensTheMarketListingAndGoesBack() {
        // Needs no login, so it is built on its own.
        VersionDetailPage page = Robolectric.buildActivity(VersionDetailPage.class).setup().get();
        assertEquals("Ver 1.0", ((TextView) page.findViewById(R.id.currentVersionTxt)).getText().toString());

        page.findViewById(R.id.updateBtn).performClick();
        Intent market = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // Only the scheme and host of the market URI are checked.
        assertEquals("market", market.getData().getScheme());
        assertEquals("details", market.getData().getHost());

        page.findViewById(R.id.backBtn).performClick();
        assertTrue(page.isFinishing());
    }
}
