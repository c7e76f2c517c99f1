/*
 * Drives the personal-user screens under Robolectric against the test database. Each test seeds
 * rows, logs in as "kim", opens a page and checks what its views show or which rows in
 * t_sisc_control its controls leave. seedOwnUnits derives every status column from a unit index k,
 * so the expected texts, images and command values are recomputed from k, and unitOf maps each tab
 * back to its k instead of assuming tab order. closeMonitoring stops polling and tears the page
 * down after every test, while other tests cover the history search, the stored setup choices and
 * the moves between the four top pages.
 */
package com.torvezo.sacms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.torvezo.framework.frame.SlideButton;
import com.torvezo.framework.util.CSharedPreferencesHelper;
import com.torvezo.framework.util.ProgressDialogHelper;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.dialog.AccControlDialog;
import com.torvezo.sacms.page.AccErrorHistoryPage;
import com.torvezo.sacms.page.AccMonitoringPage;
import com.torvezo.sacms.page.AccOperationHistoryPage;
import com.torvezo.sacms.page.AccSetupPage;
import com.torvezo.sacms.page.LoginPage;
import com.torvezo.sacms.page.TermsDetailPage;
import com.torvezo.sacms.xml.vo.XmlData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal users (role P): unit tabs, their controls and own history. */
@RunWith(RobolectricTestRunner.class)
public class AccTest extends UiTest {

    /**
     * Indexed by the MODE column value, which seedOwnUnits sets to k % 4.
     */
    private static final int[] MODE_IMG = {R.mipmap.p_modepan_default, R.mipmap.p_modeheat_default,
            R.mipmap.p_modecool_default, R.mipmap.p_modeprecool_default};
    /**
     * Indexed by FAN_SPEED (k % 5): speeds 0 and 1 share the first image, 3 and 4 the third.
     */
    private static final int[] FAN_IMG = {R.mipmap.p_pan1_default, R.mipmap.p_pan1_default, R.mipmap.p_pan2_default,
            R.mipmap.p_pan3_default, R.mipmap.p_pan3_default};
    /**
     * The LOUVER column values stored for k % 6; LOUVER_IMG uses the same index, so value 7 maps
     * to the last image.
     */
    private static final int[] LOUVER = {0, 1, 2, 3, 4, 7};
    private static final int[] LOUVER_IMG = {R.mipmap.p_airway1_default, R.mipmap.p_airway2_default,
            R.mipmap.p_airway3_default, R.mipmap.p_airway4_default, R.mipmap.p_airway5_default, R.mipmap.p_airwaystart_default};
    /**
     * The command value that menu item i of the mode button sends, e.g. item 0 sends 2202.
     */
    private static final String[] MODE = {"2202", "2201", "2203", "2200"};
    private static final String[] FAN = {"2401", "2402", "2403", "2404"};

    private AccMonitoringPage page;
    /**
     * Kept so closeMonitoring can run the rest of the lifecycle; it stays null in tests that never
     * open the monitoring page.
     */
    private ActivityController<AccMonitoringPage> monitoring;

    /** Stops polling and closes the page, so the tabs it leaves behind redraw no window in the next test. */
    @After
    public void closeMonitoring() throws Exception {
        // Polling goes first so it cannot redraw a page that is being destroyed.
        stopPolling();
        if (monitoring != null) {
            monitoring.pause().stop().destroy();
        }
    }

    /** Unit k (AIRCON_ID 100 + k) of the user "kim" on SISC serial, on system k % 4 at address (7k + 5) % 64. */
    private static void seedOwnUnits(String serial, int count) throws Exception {
        // Worked example for k = 3: system 3, address 26, on, mode 3, fan 3, louver 3, lock 9,
        // filter 1, set 21, room 23, limit 16·3 + 15 - 3 = 60.
        for (int k = 0; k < count; k++) {
            seedUnit(100 + k, serial, k % 4, (7 * k + 5) % 64, "에어컨" + k);
            ServerDb.exec("UPDATE t_sisc_aircon_status SET ON_OFF = " + k % 2 + ", MODE = " + k % 4 + ", FAN_SPEED = " + k % 5
                            + ", LOUVER = " + LOUVER[k % 6] + ", LOCK_AIRCON = " + 3 * k % 20 + ", FILTER = " + k / 2 % 2
                            + ", SET_TEMP = " + (18 + k) + ", CURR_TEMP = " + (20 + k) + ", LIMIT_TEMP = " + (16 * k + 15 - k)
                            + " WHERE AIRCON_ID = " + (100 + k),
                    "INSERT INTO t_sisc_aircon_user(AIRCON_ID, USER_ID) VALUES (" + (100 + k) + ", 'kim')");
        }
    }

    private static Intent logIn() throws Exception {
        // The login must land on the monitoring page; its intent is returned so the page can be
        // built from the same intent.
        seedUser("kim", "pw", "P", "P", "N", "N");
        Intent next = logIn("kim", "pw");
        assertEquals(AccMonitoringPage.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private void openMonitoring() throws Exception {
        // setup() runs the page through create, start and resume, so its tabs and polling are live
        // on return.
        monitoring = Robolectric.buildActivity(AccMonitoringPage.class, logIn()).setup();
        page = monitoring.get();
    }

    /** Shows tab n and returns its view. */
    private View tab(int n) {
        // Without smooth scrolling and with the main looper idled, the tab's fragment and its view
        // exist before the lookup below.
        page.mViewPager.setCurrentItem(n, false);
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its fragments "android:switcher:<container id>:<position>",
        // which is how tab n's fragment is found.
        return page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + n).getView();
    }

    /** The index k of the unit that entry n of the user's unit list holds. */
    private static int unitOf(int n) {
        // The page fills Constants.tSiscAirconUserList; an entry with AIRCON_ID "107" gives k = 7.
        return Integer.parseInt(Constants.tSiscAirconUserList.get(n).getText("AIRCON_ID")) - 100;
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private static int image(View tab, int id) {
        // The shadow of the background drawable records the resource it was loaded from, so images
        // compare as R.mipmap ids.
        return shadowOf(tab.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static boolean isOn(View tab) throws Exception {
        // SlideButton exposes no getter, so the private field is read by reflection.
        Field checked = SlideButton.class.getDeclaredField("mChecked");
        checked.setAccessible(true);
        return checked.getBoolean(tab.findViewById(R.id.onOffSwitch));
    }

    /** The 64-hex-digit bitmap with only the bit of unit (system s, address c) set. */
    private static String mask(int k) {
        // Uses the same system and address formulas as seedOwnUnits; k = 3 gives bitmap(3, 26).
        return bitmap(k % 4, (7 * k + 5) % 64);
    }

    /** The newest command row, once there are count rows, as "KIND SERIAL SYSTEM_ID CENTER_ADDR VALUE". */
    private static String command(int count) throws Exception {
        // Waiting for at least count rows and then requiring exactly count also catches a click
        // that sent two commands.
        ServerDb.waitFor(() -> ServerDb.query("SELECT CONTROL_ID FROM t_sisc_control").size() >= count);
        assertEquals(count, ServerDb.query("SELECT CONTROL_ID FROM t_sisc_control").size());
        Map<String, String> row = ServerDb.query("SELECT * FROM t_sisc_control ORDER BY CONTROL_ID DESC LIMIT 1").get(0);
        return row.get("CONTROL_KIND") + " " + row.get("SERIAL_NO") + " " + row.get("SYSTEM_ID") + " "
                + row.get("CENTER_ADDR") + " " + row.get("CONTROL_VALUE");
    }

    /** Clicks a control and returns the dialog it opens. */
    private static Dialog open(View view, int control) {
        // Comparing the count before and after makes a click that opens nothing fail here instead
        // of returning an older dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        view.findViewById(control).performClick();
        assertTrue("no dialog opened", ShadowDialog.getShownDialogs().size() > shown);
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a control of the tab and chooses item of the menu it opens. */
    private static void choose(View tab, int control, int item) {
        Dialog menu = open(tab, control);
        // Menus come either as the app's AccControlDialog with its own list or as an AlertDialog
        // item list; item is passed as both position and id.
        if (menu instanceof AccControlDialog) {
            ((ListView) menu.findViewById(R.id.listView)).performItemClick(null, item, item);
        } else {
            shadowOf((AlertDialog) menu).clickOnItem(item);
        }
    }

    /** Clicks a temperature control of the tab, picks the temperature (null: keeps the one it starts at) and confirms. */
    private static void pick(View tab, int control, Integer temperature) {
        Dialog picker = open(tab, control);
        boolean own = picker instanceof AccControlDialog;
        NumberPicker wheel = own ? (NumberPicker) picker.findViewById(R.id.numberPicker) : (NumberPicker) shadowOf((AlertDialog) picker).getView();
        if (temperature != null) {
            // The wheel's value is the temperature minus 15, so 16℃ sets 1 and 40℃ sets 25.
            wheel.setValue(temperature - 15);
        }
        if (own) {
            picker.findViewById(R.id.confirmBtn).performClick();
        } else {
            ((AlertDialog) picker).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Idling lets work posted by the confirm click run before command() starts polling the
        // table.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachTabShowsItsOwnUnitAndPollingRedrawsIt() throws Exception {
        seedSite();
        seedOwnUnits("1001", 10);
        // Unit 200 sits on the same controller but belongs to "lee", so exactly ten tabs show that
        // other users' units are left out.
        seedUnit(200, "1001", 0, 0, "남의 에어컨");
        ServerDb.exec("INSERT INTO t_sisc_aircon_user(AIRCON_ID, USER_ID) VALUES (200, 'lee')");
        openMonitoring();

        assertEquals(10, page.mViewPager.getAdapter().getCount());
        List<Integer> units = new ArrayList<>();
        for (int n = 0; n < 10; n++) {
            units.add(unitOf(n));
        }
        // Sorted because only the set of units is checked, not their order in the tabs.
        Collections.sort(units);
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), units);
        for (int n = 0; n < 10; n++) {
            View tab = tab(n);
            int k = unitOf(n);
            String shown = "tab " + n + ": " + text(tab, R.id.tempText) + " " + text(tab, R.id.setTempBtn) + " "
                    + text(tab, R.id.tempLimitText) + " " + isOn(tab);
            int limit = 15 * k + 15; // a limit above 128 carries the 128 flag, shown without it
            // For k = 8 the limit is 135 and shows as 7℃; odd k seeds ON_OFF 1, so those tabs show
            // the switch on.
            assertEquals("tab " + n + ": " + (20 + k) + "℃ 설정  " + (18 + k) + "℃ " + (limit > 128 ? limit - 128 : limit) + "℃ " + (k % 2 == 1), shown);
            assertEquals(MODE_IMG[k % 4], image(tab, R.id.operationBtn));
            assertEquals(FAN_IMG[k % 5], image(tab, R.id.fanSpeedBtn));
            assertEquals(LOUVER_IMG[k % 6], image(tab, R.id.windDirectionBtn));
            int lock = 3 * k % 20; // lock 7 is the unlocked image, the others p_lock1..p_lock19 in order
            String lockImg = lock == 7 ? "p_unlock_default" : "p_lock" + (lock < 7 ? lock + 1 : lock) + "_default";
            assertEquals(R.mipmap.class.getField(lockImg).getInt(null), image(tab, R.id.lockBtn));
            // FILTER is k / 2 % 2, so units 0, 1, 4, 5, 8, 9 expect the disabled filter image.
            assertEquals(k / 2 % 2 == 0 ? R.mipmap.p_filter_disabled : R.mipmap.p_filter_default, image(tab, R.id.filterBtn));
        }

        // Every unit's room temperature rises by 10 and its on/off flips, which only the page's
        // polling can bring to the tabs.
        ServerDb.exec("UPDATE t_sisc_aircon_status SET CURR_TEMP = CURR_TEMP + 10, ON_OFF = 1 - ON_OFF");
        View last = tab(9);
        // Waiting on the last tab's text gives polling time; the first tab is then expected to
        // have been redrawn as well.
        ServerDb.waitFor(() -> text(last, R.id.tempText).equals((30 + unitOf(9)) + "℃"));
        // ON_OFF was flipped, so units with an even k are now on.
        assertEquals(unitOf(9) % 2 == 0, isOn(last));
        View first = tab(0);
        assertEquals((30 + unitOf(0)) + "℃", text(first, R.id.tempText));
        assertEquals(unitOf(0) % 2 == 0, isOn(first));
    }

    @Test
    public void eachTabCommandsItsOwnUnitWithItsBitmap() throws Exception {
        seedSite();
        seedOwnUnits("1001", 10);
        openMonitoring();

        int count = 0;
        for (int n = 0; n < 10; n++) {
            View tab = tab(n);
            int k = unitOf(n);
            // Kind 80 with system and address 0 0; the unit is chosen by the bitmap appended to
            // the value.
            String to = "80 1001 0 0 ";
            // An ACTION_UP alone toggles the switch, so odd k, seeded on, sends 2000 and even k
            // sends 2001.
            tab.findViewById(R.id.onOffSwitch).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
            assertEquals("tab " + n, to + (k % 2 == 1 ? "2000" : "2001") + mask(k), command(++count));
            choose(tab, R.id.operationBtn, n % 4);
            assertEquals(to + MODE[n % 4] + mask(k), command(++count));
            choose(tab, R.id.fanSpeedBtn, n % 4);
            assertEquals(to + FAN[n % 4] + mask(k), command(++count));
            // Direction item i sends 250i, e.g. item 5 sends 2505.
            choose(tab, R.id.windDirectionBtn, n % 6);
            assertEquals(to + "250" + n % 6 + mask(k), command(++count));
            // Lock item 2n sends "26" and two digits, e.g. n = 7 gives 2614.
            choose(tab, R.id.lockBtn, 2 * n);
            assertEquals(to + String.format("26%02d", 2 * n) + mask(k), command(++count));
            // set temperature: code 23, the temperature in hex, the bitmap (16℃ is 10, 34℃ is 22)
            pick(tab, R.id.setTempBtn, 16 + 2 * n);
            assertEquals(to + "23" + String.format("%02x", 16 + 2 * n) + mask(k), command(++count));
            // limit temperature: code 05 and the temperature in hex, addressed by system and address (40℃ is 28)
            pick(tab, R.id.tempLimitText, 40 - n);
            // Unlike the bitmap commands above, this row is kind 64 and carries the unit's own
            // system and address, e.g. k = 3 gives "64 1001 3 26".
            assertEquals("64 1001 " + k % 4 + " " + (7 * k + 5) % 64 + " 05" + String.format("%02x", 40 - n) + "0000",
                    command(++count));
        }
    }

    @Test
    public void setTemperaturePickerStartsAtTheSetPoint() throws Exception {
        seedSite();
        seedOwnUnits("1001", 10);
        openMonitoring();

        for (int n = 0; n < 10; n++) {
            int k = unitOf(n);
            // confirmed as it opens, the picker sends the set point 18 + k again, not the room temperature 20 + k
            pick(tab(n), R.id.setTempBtn, null);
            // One command per tab, so tab n's row is number n + 1.
            assertEquals("tab " + n, "80 1001 0 0 23" + String.format("%02x", 18 + k) + mask(k), command(n + 1));
        }
    }

    @Test
    public void fanAndLockButtonsOpenNothingForAControllerOfNeitherKind() throws Exception {
        seedSite();
        // The controller's SISC_KIND is NULL, so its units belong to neither kind.
        ServerDb.exec("INSERT INTO t_sisc_info(SERIAL_NO, GROUP_ID, SISC_NAME, SISC_KIND, SYSTEM_COUNT) VALUES ('1003', 10, '2층 컨트롤러', NULL, 1)");
        seedOwnUnits("1003", 10);
        openMonitoring();

        for (int n : new int[]{0, 8, 9}) {
            View tab = tab(n);
            int shown = ShadowDialog.getShownDialogs().size();
            tab.findViewById(R.id.fanSpeedBtn).performClick();
            tab.findViewById(R.id.lockBtn).performClick();
            // The dialog count must not grow after both clicks on any of the sampled tabs.
            assertEquals("tab " + n, shown, ShadowDialog.getShownDialogs().size());
        }
    }

    @Test
    public void kindUTabsShowAndCommandTheirUfoLimitsAndLocks() throws Exception {
        seedSite();
        // Controller 1002 is kind 'U'; every unit seeded on it shows the UFO limit controls.
        ServerDb.exec("INSERT INTO t_sisc_info(SERIAL_NO, GROUP_ID, SISC_NAME, SISC_KIND, SYSTEM_COUNT) VALUES ('1002', 10, 'UFO', 'U', 1)");
        seedOwnUnits("1002", 10);
        openMonitoring();

        int count = 0;
        for (int n : new int[]{0, 8, 9}) {
            View tab = tab(n);
            int k = unitOf(n);
            // The UFO limit layout must be visible while the other limit layout stays hidden.
            assertTrue("tab " + n, tab.findViewById(R.id.ufoLimitLayout).isShown() && !tab.findViewById(R.id.smsLimitLayout).isShown());
            // LIMIT_TEMP 16k + 15 - k: heating upper limit k in the high nibble, cooling lower limit 15 - k in the low one
            String limits = text(tab, R.id.ufoHeatLimitBtn) + " / " + text(tab, R.id.ufoCoolLimitBtn);
            // The optional prefix must end in a non-digit, so with k = 8 a text reading "18" does
            // not pass as 8.
            assertTrue("tab " + n + ": " + limits, limits.matches("(.*\\D)?" + k + " / (.*\\D)?" + (15 - k)));

            pick(tab, R.id.ufoCoolLimitBtn, 20);
            // The expected value holds only code 30 and the bitmap, even though 20 was picked.
            assertEquals("tab " + n, "80 1002 0 0 30" + mask(k), command(++count));
            pick(tab, R.id.ufoHeatLimitBtn, 20);
            assertEquals("80 1002 0 0 31" + mask(k), command(++count));
            // Lock item 5 on this kind is expected to send 2222.
            choose(tab, R.id.lockBtn, 5);
            assertEquals("80 1002 0 0 2222" + mask(k), command(++count));
        }
    }

    private static List<String> listed(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            XmlData row = (XmlData) list.getAdapter().getItem(i);
            // CREDATE's first ten characters are the date part, giving rows such as "회의실 2024-…";
            // sorting makes the order irrelevant.
            rows.add(row.getText("AIRCON_NAME") + " " + row.getText("CREDATE").substring(0, 10));
        }
        Collections.sort(rows);
        return rows;
    }

    private static List<String> search(Activity history) throws Exception {
        history.findViewById(R.id.searchBtn).performClick();
        // The progress dialog closes when the search finishes, so the list is read only after
        // that.
        ServerDb.waitFor(() -> !ProgressDialogHelper.isShowing());
        return listed((ListView) history.findViewById(R.id.listView));
    }

    private static void setDate(Activity history, int button, LocalDate date) {
        DatePickerDialog picker = (DatePickerDialog) open(history.getWindow().getDecorView(), button);
        // DatePickerDialog months start at 0, so the month value is lowered by 1.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownOperationAndErrorHistorySearchByDayMonthYearRangeAndName() throws Exception {
        seedSite();
        seedUnit(101, "1001", 0, 5, "회의실");
        seedUnit(102, "1001", 0, 6, "사무실");
        seedUnit(103, "1001", 0, 7, "창고");
        // Units 101 and 102 belong to "kim" and 103 to "lee", so 창고 rows must never appear.
        ServerDb.exec("INSERT INTO t_sisc_aircon_user(AIRCON_ID, USER_ID) VALUES (101, 'kim')",
                "INSERT INTO t_sisc_aircon_user(AIRCON_ID, USER_ID) VALUES (102, 'kim')",
                "INSERT INTO t_sisc_aircon_user(AIRCON_ID, USER_ID) VALUES (103, 'lee')");
        LocalDate today = LocalDate.now();
        // January 1 of this year, or February 1 when today is in January, so it is always another
        // month of the same year.
        LocalDate otherMonth = LocalDate.of(today.getYear(), today.getMonthValue() == 1 ? 2 : 1, 1);
        LocalDate lastYear = today.minusYears(1);
        Object[][] rows = {{101, "회의실", today}, {102, "사무실", today}, {101, "회의실", otherMonth},
                {101, "회의실", lastYear}, {103, "창고", today}};
        for (Object[] r : rows) {
            // Each row goes into both the on/off and the error history, so both pages are checked
            // against the same rows.
            String unit = "'1001', " + r[0] + ", '" + r[1] + "', 0, 5, ";
            ServerDb.exec("INSERT INTO t_sisc_aircon_onoff_history(SERIAL_NO, AIRCON_ID, AIRCON_NAME, SYSTEM_ID, CENTER_ADDR,"
                            + " ONOFF_STATUS, ONOFF_STATUS_STR, CREDATE) VALUES (" + unit + "1, 'ON', '" + r[2] + " 09:00:00')",
                    "INSERT INTO t_sisc_aircon_error_history(SERIAL_NO, AIRCON_ID, AIRCON_NAME, SYSTEM_ID, CENTER_ADDR,"
                            + " ERROR_CODE, ERROR_STATUS, ERROR_STATUS_STR, CREDATE) VALUES (" + unit + "35, 5, '발생', '" + r[2] + " 09:00:00')");
        }
        // Only the login is needed here; the history pages are built directly afterwards.
        logIn();
        String ownToday1 = "사무실 " + today;
        String ownToday2 = "회의실 " + today;
        List<String> ownThisYear = new ArrayList<>(Arrays.asList(ownToday1, ownToday2, "회의실 " + otherMonth));
        Collections.sort(ownThisYear);

        Activity history = null;
        for (Class<? extends Activity> pageClass : Arrays.asList(AccOperationHistoryPage.class, AccErrorHistoryPage.class)) {
            history = Robolectric.buildActivity(pageClass).setup().get();
            // The default search covers today, giving only the two own rows of today.
            assertEquals(pageClass.getSimpleName(), Arrays.asList(ownToday1, ownToday2), search(history));

            EditText name = (EditText) history.findViewById(R.id.searchEdit);
            // A part of a name is enough to match, so "회의" finds 회의실.
            name.setText("회의");
            assertEquals(Arrays.asList(ownToday2), search(history));
            name.setText("없는");
            assertEquals(Collections.emptyList(), search(history));
            assertTrue(history.findViewById(R.id.emptyText).isShown());
            name.setText("");

            history.findViewById(R.id.monthRbtn).performClick();
            // Month search starts in the current month, which holds only today's rows.
            assertEquals(Arrays.asList(ownToday1, ownToday2), search(history));
            setDate(history, R.id.startDateBtn, otherMonth);
            assertEquals(Arrays.asList("회의실 " + otherMonth), search(history));
            history.findViewById(R.id.yearRbtn).performClick();
            // Choosing year moves the start date to January 1 of the current year.
            assertEquals(today.getYear() + "-01-01", ((Button) history.findViewById(R.id.startDateBtn)).getText().toString());
            assertEquals(ownThisYear, search(history));

            history.findViewById(R.id.dayRbtn).performClick();
            setDate(history, R.id.startDateBtn, lastYear);
            // From a year ago to the end of this year, so all four of kim's rows come back.
            setDate(history, R.id.endDateBtn, LocalDate.of(today.getYear(), 12, 31));
            List<String> all = new ArrayList<>(ownThisYear);
            all.add("회의실 " + lastYear);
            Collections.sort(all);
            assertEquals(all, search(history));
        }
        ListView errors = (ListView) history.findViewById(R.id.listView);
        // After the loop history is the error page; the row with ERROR_CODE 35 is expected to show
        // code C3.
        assertEquals("C3", text(errors.getAdapter().getView(0, null, errors), R.id.errorCodeTxt));
    }

    private static String opened(Activity from, int button) {
        from.findViewById(button).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Gives the started page's short class name, or action and data for an intent without a
        // component, or "finished" when the page closed itself, else null.
        return next == null ? (from.isFinishing() ? "finished" : null)
                : next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction() + " " + next.getData();
    }

    @Test
    public void setupKeepsPeriodAutoLoginAndSoundAndOpensVersionCompanyAndTerms() throws Exception {
        seedSite();
        seedOwnUnits("1001", 1);
        openMonitoring();
        assertEquals(".page.AccSetupPage", opened(page, R.id.setupBtn));
        AccSetupPage setup = Robolectric.buildActivity(AccSetupPage.class).setup().get();
        // A fresh install is expected to start at the 5-second period with both switches off.
        assertTrue(((RadioButton) setup.findViewById(R.id.period05Rbtn)).isChecked());
        assertFalse(((Switch) setup.findViewById(R.id.loginSwitch)).isChecked());
        assertFalse(((Switch) setup.findViewById(R.id.soundSwitch)).isChecked());

        setup.findViewById(R.id.period10Rbtn).performClick();
        // Changing the period must leave exactly one polling thread, not add a second.
        assertEquals(1, livePollers());
        assertEquals(10000, CSharedPreferencesHelper.getValue(setup, "sacms", "refreshPeriod", 0));
        assertTrue(CSharedPreferencesHelper.getValue(setup, "sacms", "isRepeat", false));
        setup.findViewById(R.id.periodNoneRbtn).performClick();
        // The none period stores -1 and turns isRepeat off.
        assertEquals(-1, CSharedPreferencesHelper.getValue(setup, "sacms", "refreshPeriod", 0));
        assertFalse(CSharedPreferencesHelper.getValue(setup, "sacms", "isRepeat", true));
        setup.findViewById(R.id.loginSwitch).performClick();
        setup.findViewById(R.id.soundSwitch).performClick();
        assertTrue(Constants.isSound);

        AccSetupPage again = Robolectric.buildActivity(AccSetupPage.class).setup().get();
        // A new setup page must show the choices stored by the first one.
        assertTrue(((RadioButton) again.findViewById(R.id.periodNoneRbtn)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.loginSwitch)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.soundSwitch)).isChecked());
        LoginPage login = Robolectric.buildActivity(LoginPage.class).setup().get();
        // With auto-login on, the login page moves on by itself, and waitFor allows for that step
        // not being immediate.
        ServerDb.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(AccMonitoringPage.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        assertEquals(".page.VersionDetailPage", opened(again, R.id.versionLayout));
        assertEquals(Intent.ACTION_VIEW + " http://m.vendor.example/company.html", opened(again, R.id.companyLayout));
        again.findViewById(R.id.agreementLayout).performClick();
        Intent terms = shadowOf(again).getNextStartedActivity();
        assertEquals(TermsDetailPage.class.getName(), terms.getComponent().getClassName());
        assertTrue(showsText(Robolectric.buildActivity(TermsDetailPage.class, terms).setup().get().getWindow().getDecorView(), "이용약관"));
    }

    /** Polling that stop ends; a change made then shows once start brings polling back. */
    private void pollingComesBack(Runnable stop, Runnable start) throws Exception {
        // The thread is read before stop runs, so the thread that was polling is the one checked
        // for ending.
        Thread polling = AccMonitoringPage.repeatThread;
        stop.run();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits at most 10 seconds; the next assertion fails if polling is still running.
        polling.join(10000);
        assertFalse(polling.isAlive());
        // Made while nothing polls, so the new temperature can only reach the tab once polling
        // restarts.
        ServerDb.exec("UPDATE t_sisc_aircon_status SET CURR_TEMP = 35");
        start.run();
        View tab = tab(0);
        ServerDb.waitFor(() -> text(tab, R.id.tempText).equals("35℃"));
    }

    @Test
    public void screenOnBringsPollingBack() throws Exception {
        seedSite();
        seedOwnUnits("1001", 1);
        openMonitoring();
        pollingComesBack(() -> page.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF)),
                () -> page.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON)));
    }

    @Test
    public void setupNoneThenFiveSecondsRefreshesThePageAgain() throws Exception {
        seedSite();
        seedOwnUnits("1001", 1);
        openMonitoring();
        AccSetupPage setup = Robolectric.buildActivity(AccSetupPage.class).setup().get();
        pollingComesBack(() -> setup.findViewById(R.id.periodNoneRbtn).performClick(),
                () -> setup.findViewById(R.id.period05Rbtn).performClick());
    }

    @Test
    public void topButtonsMoveBetweenTheFourPages() throws Exception {
        seedSite();
        seedOwnUnits("1001", 1);
        openMonitoring();
        int[] buttons = {R.id.monitoringBtn, R.id.operationBtn, R.id.errorBtn, R.id.setupBtn};
        // Twelve moves, each pair of different pages; any page but monitoring is newly built for
        // each move.
        Class<?>[] pages = {AccMonitoringPage.class, AccOperationHistoryPage.class, AccErrorHistoryPage.class, AccSetupPage.class};
        for (int from = 0; from < 4; from++) {
            for (int to = 0; to < 4; to++) {
                if (from != to) {
                    Activity current = from == 0 ? page
                            : Robolectric.buildActivity(pages[from].asSubclass(Activity.class)).setup().get();
                    String next = opened(current, buttons[to]);
                    // the error page goes back to the monitoring page below it by closing itself
                    assertEquals(from + " -> " + to, from == 2 && to == 0 ? "finished" : ".page." + pages[to].getSimpleName(), next);
                }
            }
        }
    }
}
