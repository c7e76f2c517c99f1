package com.torvezo.sacms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvezo.framework.util.CSharedPreferencesHelper;
import com.torvezo.sacms.Net.Comm;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.page.AccMonitoringPage;
import com.torvezo.sacms.page.LoginPage;
import com.torvezo.sacms.page.MainPage;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Screens run against the server stand-in, on data each test makes: fresh tables and app state
 * before, polling stopped after.
 */
public abstract class UiTest {

    @Before
    public void resetState() throws Exception {
        ServerDb.clear();
        Constants.userRollCode = "";
        Constants.userPassword = null;
        Constants.chargeStatus = "";
        Constants.isSound = false;
        Constants.currentGroupId = "";
        Constants.currentSerialNumber = "";
        Constants.selectedZoneId = "";
        Constants.operationList = null;
        Constants.errorList = null;
        Constants.airconInfoList = null;
        Constants.zonInfoList = null;
        Constants.tSiscZoneList = null;
        Comm.selectedSerailNum = null;
        MainPage.currnetTab = 0;
    }

    private static final List<ActivityController<MainPage>> mainPages = new ArrayList<>();

    /** Opens MainPage as the app does; the app keeps one page's lists in static fields, so each page is closed after the test. */
    protected static MainPage startMainPage() {
        ActivityController<MainPage> controller = Robolectric.buildActivity(MainPage.class).setup();
        mainPages.add(controller);
        return controller.get();
    }

    @After
    public void stopPolling() throws Exception {
        for (ActivityController<MainPage> page : mainPages) {
            page.pause().stop().destroy();
        }
        mainPages.clear();
        CSharedPreferencesHelper.setValue(RuntimeEnvironment.getApplication(), "sacms", "isRepeat", false);
        MainPage.repeatThread = null;
        AccMonitoringPage.repeatThread = null;
        // Every polling thread, also those a group choice left running, ends before the next test,
        // and so do the requests they queued.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().endsWith("RepeatThread")) {
                thread.interrupt();
                thread.join(15000);
            }
        }
        ServerDb.waitForRequests();
    }

    /** The polling threads still running, once those that were stopped have ended. */
    protected static int livePollers() throws Exception {
        Thread.sleep(500);
        int alive = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().endsWith("RepeatThread") && thread.isAlive()) {
                alive++;
            }
        }
        return alive;
    }

    /** A site: group 10 with SISC 1001 (kind S, one system) and its status row. */
    protected static void seedSite() throws Exception {
        ServerDb.exec("INSERT INTO t_sisc_group(GROUP_ID, GROUP_NAME, PARENT_ID, IS_GUEST) VALUES (10, '본사', 1, 'Y')",
                "INSERT INTO t_sisc_charge(GROUP_ID, STATUS) VALUES (10, 'Y')",
                "INSERT INTO t_sisc_info(SERIAL_NO, GROUP_ID, SISC_NAME, SISC_KIND, SYSTEM_COUNT) VALUES ('1001', 10, '1층 컨트롤러', 'S', 1)",
                "INSERT INTO t_sisc_status(SERIAL_NO, UPDATE_TIME, SISC_RTC) VALUES ('1001', NOW(1), '2026-12-18 09:00')");
    }

    /** A unit of SISC serial with its state row: on, cool mode, set 24, current 26. */
    protected static void seedUnit(int airconId, String serial, int systemId, int centerAddr, String name) throws Exception {
        ServerDb.exec("INSERT INTO t_sisc_aircon(AIRCON_ID, SERIAL_NO, SYSTEM_ID, CENTER_ADDR, AIRCON_NAME, AIRCON_KIND) VALUES ("
                        + airconId + ", '" + serial + "', " + systemId + ", " + centerAddr + ", '" + name + "', 24)",
                "INSERT INTO t_sisc_aircon_status(AIRCON_ID, ON_OFF, MODE, FAN_SPEED, LOUVER, LOCK_AIRCON, FILTER, SET_TEMP, CURR_TEMP, LIMIT_TEMP, ERROR_CODE, ERROR_STATUS, IN_STATUS, UPDATE_TIME)"
                        + " VALUES (" + airconId + ", 1, 2, 1, 0, 7, 0, 24, 26, 18, 0, 0, 0, NOW(1))");
    }

    protected static void seedUser(String id, String password, String roll, String complete, String delete, String off) throws Exception {
        ServerDb.exec("INSERT INTO t_sys_user(USER_ID, USER_NAME, USER_PASS, ROLL_CODE, GROUP_ID, IS_COMPLETE, IS_DELETE, IS_OFF) VALUES ('"
                        + id + "', '사용자', '" + password + "', '" + roll + "', 10, '" + complete + "', '" + delete + "', '" + off + "')",
                "INSERT INTO t_sys_user_group(USER_ID, GROUP_ID) VALUES ('" + id + "', 10)");
    }

    /** Logs in through LoginPage and returns the intent of the page it opens. */
    protected static Intent logIn(String id, String password) throws Exception {
        LoginPage login = Robolectric.buildActivity(LoginPage.class).setup().get();
        ((EditText) login.findViewById(R.id.idText)).setText(id);
        ((EditText) login.findViewById(R.id.passwordText)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        final Intent[] next = new Intent[1];
        ServerDb.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in as admin/pw through LoginPage, opens MainPage and chooses the drawer's first group. */
    protected static MainPage mainPageOnFirstGroup() throws Exception {
        logIn("admin", "pw");
        MainPage main = startMainPage();
        ((ListView) main.findViewById(R.id.group_nav_listview)).performItemClick(null, 0, 0);
        // All the group's requests (the control and zone loads) are done and shown.
        ServerDb.waitForRequests();
        return main;
    }

    /** Moves MainPage's pager to the tab and returns that tab's view. */
    protected static View openTab(MainPage main, int tab) {
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + tab).getView();
    }

    /** The 64 hex digits for units at (SYSTEM_ID, CENTER_ADDR) pairs: byte 8s + c/8 holds bit c%8. */
    protected static String bitmap(int... systemAndAddr) {
        int[] bytes = new int[32];
        for (int i = 0; i < systemAndAddr.length; i += 2) {
            bytes[8 * systemAndAddr[i] + systemAndAddr[i + 1] / 8] |= 1 << (systemAndAddr[i + 1] % 8);
        }
        StringBuilder hex = new StringBuilder();
        for (int b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    protected static boolean showsText(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString()) && view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static String latestAlertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing()
                ? shadowOf((AlertDialog) dialog).getMessage().toString() : null;
    }
}
