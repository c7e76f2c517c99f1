/*
 * Drives the operation-history and error-history tabs of the main page against rows inserted into
 * the server database, then reads back what each tab lists. The helpers seed a site with one unit
 * and an admin user and open a tab. They then type a search term, press search and wait for the
 * progress dialog to close before reading the list adapter. The tests check which rows a search
 * returns and in what order, and how the day, month and year buttons and the date pickers set the
 * searched range. They also check that a paused contract blocks searching.
 */
package com.torvezo.sacms;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvezo.framework.util.ProgressDialogHelper;
import com.torvezo.sacms.page.MainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends UiTest {

    /**
     * ISO dates of the run day; they match the text the tabs show on their date buttons and prefix
     * the CREDATE values inserted below.
     */
    private static final String TODAY = LocalDate.now().toString();
    private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();

    /**
     * Single quotes in the name are doubled so that names such as 김's 방 stay valid SQL string
     * literals; SYSTEM_ID is fixed at 0.
     */
    private static void onOff(String serial, String name, int centerAddr, String status, String credate) throws Exception {
        ServerDb.exec("INSERT INTO t_sisc_aircon_onoff_history(SERIAL_NO, AIRCON_ID, AIRCON_NAME, SYSTEM_ID, CENTER_ADDR, ONOFF_STATUS, ONOFF_STATUS_STR, CREDATE)"
                + " VALUES ('" + serial + "', 1, '" + name.replace("'", "''") + "', 0, " + centerAddr + ", 1, '" + status + "', '" + credate + "')");
    }

    /**
     * Every error row goes to SISC 1001 at system 1, address 3, with 발생 as its status text; the
     * code and status numbers are what the tab turns into its error-code text.
     */
    private static void error(String name, int code, int status, String credate) throws Exception {
        ServerDb.exec("INSERT INTO t_sisc_aircon_error_history(SERIAL_NO, AIRCON_ID, AIRCON_NAME, SYSTEM_ID, CENTER_ADDR, ERROR_CODE, ERROR_STATUS, ERROR_STATUS_STR, CREDATE)"
                + " VALUES ('1001', 1, '" + name + "', 1, 3, " + code + ", " + status + ", '발생', '" + credate + "')");
    }

    /**
     * The value is written to the charge status of group 10; "I" gives the paused contract used in
     * the last test.
     */
    private static MainPage mainPage(String charge) throws Exception {
        seedSite();
        seedUnit(1, "1001", 0, 0, "회의실");
        seedUser("admin", "pw", "A", "P", "N", "N");
        ServerDb.exec("UPDATE t_sisc_charge SET STATUS = '" + charge + "' WHERE GROUP_ID = 10");
        return mainPageOnFirstGroup();
    }

    private static ListAdapter search(View tab, String name) throws Exception {
        ((EditText) tab.findViewById(R.id.searchEdit)).setText(name);
        tab.findViewById(R.id.searchBtn).performClick();
        // Checked before waiting, which proves the search really sent a request rather than
        // leaving a stale list to be read.
        assertTrue(ProgressDialogHelper.isShowing());
        ServerDb.waitFor(() -> !ProgressDialogHelper.isShowing());
        return ((ListView) tab.findViewById(R.id.listView)).getAdapter();
    }

    /** The text of a view of the list's row. */
    private static String cell(ListAdapter rows, int position, int id) {
        // A fresh row view is built for the position on each call, so the text reflects the
        // adapter's current data.
        return ((TextView) rows.getView(position, null, null).findViewById(id)).getText().toString();
    }

    private static String range(View tab) {
        // Joined the same way as the expected strings: start, then " ~ ", then end.
        return ((TextView) tab.findViewById(R.id.startDateBtn)).getText() + " ~ " + ((TextView) tab.findViewById(R.id.endDateBtn)).getText();
    }

    private static void pickDate(View tab, int button, int year, int month, int day) {
        tab.findViewById(button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so the 1-based month is lowered by one.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date listener runs on the main looper, so the looper is idled before the range is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void operationHistoryListsTheGroupsRowsNewestFirstAndByUnitName() throws Exception {
        // A second SISC in group 20. Its 창고 row must not appear, because the tab lists only its
        // own group's rows.
        ServerDb.exec("INSERT INTO t_sisc_info(SERIAL_NO, GROUP_ID, SISC_NAME, SISC_KIND, SYSTEM_COUNT) VALUES ('2001', 20, '다른 현장', 'S', 1)");
        onOff("1001", "회의실", 0, "운전", TODAY + " 09:00:00");
        onOff("1001", "사무실", 1, "정지", TODAY + " 10:30:00");
        onOff("1001", "회의실", 0, "정지", YESTERDAY + " 12:00:00");
        onOff("2001", "창고", 0, "운전", TODAY + " 11:00:00");
        onOff("1001", "김's 방", 2, "운전", TODAY + " 08:00:00");
        View tab = openTab(mainPage("Y"), MainPage.OPERATION_HISTORY);

        // Of the five rows, 창고 belongs to the other group and one 회의실 row is from yesterday. That
        // leaves three from today, newest first: 사무실 at 10:30, 회의실 at 09:00 and 김's 방 at 08:00.
        ListAdapter rows = search(tab, "");
        assertEquals(3, rows.getCount());
        assertEquals("사무실", cell(rows, 0, R.id.airconNameTxt));
        assertEquals(TODAY + " 10:30:00", cell(rows, 0, R.id.dateTxt));
        // System 0 and address 1 are each shown one higher, as "1 - 2".
        assertEquals("1 - 2", cell(rows, 0, R.id.centerAddress));
        assertEquals("정지", cell(rows, 0, R.id.statusTxt));
        assertEquals("회의실", cell(rows, 1, R.id.airconNameTxt));

        // A partial name matches, and only today's 회의실 row is in range.
        rows = search(tab, "회의");
        assertEquals(1, rows.getCount());
        assertEquals("운전", cell(rows, 0, R.id.statusTxt));

        // A quote in the search text must match the stored name rather than break the query.
        rows = search(tab, "김's");
        assertEquals(1, rows.getCount());
        assertEquals("김's 방", cell(rows, 0, R.id.airconNameTxt));

        assertEquals(0, search(tab, "없는 이름").getCount());
        // An empty result also shows the no-list message in the tab.
        assertTrue(showsText(tab, tab.getContext().getString(R.string.msg_no_list)));
    }

    @Test
    public void errorHistoryListsErrorRowsWithTheirCodeText() throws Exception {
        error("회의실", 35, 5, TODAY + " 08:00:00");
        error("사무실", 35, 128, TODAY + " 09:00:00");
        error("회의실", 35, 5, YESTERDAY + " 08:00:00");
        View tab = openTab(mainPage("Y"), MainPage.ERROR_HISTORY);

        // Yesterday's row is outside the default day range, which leaves the two rows from today,
        // with 사무실 at 09:00 first.
        ListAdapter rows = search(tab, "");
        assertEquals(2, rows.getCount());
        assertEquals("사무실", cell(rows, 0, R.id.airconNameTxt));
        // Code 35 with status 128 reads "13", and with status 5 it reads "C3"; these are the same
        // texts Util.makeErrorMessage gives for these pairs.
        assertEquals("13", cell(rows, 0, R.id.errorCodeTxt));
        assertEquals("회의실", cell(rows, 1, R.id.airconNameTxt));
        assertEquals("C3", cell(rows, 1, R.id.errorCodeTxt));
        // System 1 and address 3 are each shown one higher, as in the operation tab.
        assertEquals("2 - 4", cell(rows, 1, R.id.centerAddressTxt));
        assertEquals(TODAY + " 08:00:00", cell(rows, 1, R.id.dateTxt));
        assertEquals("발생", cell(rows, 1, R.id.errorDescTxt));

        rows = search(tab, "회의");
        assertEquals(1, rows.getCount());
        assertEquals("회의실", cell(rows, 0, R.id.airconNameTxt));

        assertEquals(0, search(tab, "없는 이름").getCount());
        assertTrue(showsText(tab, tab.getContext().getString(R.string.msg_no_list)));
    }

    @Test
    public void dayMonthYearAndPickersSetTheSearchedRange() throws Exception {
        // For both history tables: rows in the last hour of 2023, in mid 2024 and at the first
        // instant of 2025.
        onOff("1001", "회의실", 0, "운전", "2023-12-31 23:00:00");
        onOff("1001", "회의실", 0, "운전", "2024-06-01 09:00:00");
        onOff("1001", "회의실", 0, "운전", "2025-01-01 00:00:00");
        error("회의실", 35, 5, "2023-12-31 23:00:00");
        error("회의실", 35, 5, "2024-06-01 09:00:00");
        error("회의실", 35, 5, "2025-01-01 00:00:00");
        MainPage main = mainPage("Y");
        // Both tabs run the same steps on one main page, and each newly opened tab starts in day
        // mode on today's date.
        for (int tabIndex : new int[]{MainPage.OPERATION_HISTORY, MainPage.ERROR_HISTORY}) {
            View tab = openTab(main, tabIndex);
            View end = tab.findViewById(R.id.endDateBtn);
            assertEquals(TODAY + " ~ " + TODAY, range(tab));

            pickDate(tab, R.id.startDateBtn, 2024, 2, 10);
            pickDate(tab, R.id.endDateBtn, 2024, 2, 20);
            assertEquals("2024-02-10 ~ 2024-02-20", range(tab));
            // None of the three rows falls in the picked February range.
            assertEquals(0, search(tab, "").getCount());

            tab.findViewById(R.id.monthRbtn).performClick();
            // Month mode stretches the range to the start date's whole month, ending on the 29th
            // for a leap-year February. The end button is disabled because the end now follows the
            // start.
            assertEquals("2024-02-01 ~ 2024-02-29", range(tab));
            assertFalse(end.isEnabled());
            // In month mode the end follows a picked start into its month.
            pickDate(tab, R.id.startDateBtn, 2024, 6, 1);
            assertEquals("2024-06-01 ~ 2024-06-30", range(tab));
            // Only the mid-2024 row falls in June.
            assertEquals(1, search(tab, "").getCount());

            tab.findViewById(R.id.yearRbtn).performClick();
            assertEquals("2024-01-01 ~ 2024-12-31", range(tab));
            ListAdapter rows = search(tab, "");
            assertEquals(1, rows.getCount());
            // Year mode covers the whole of 2024, so the rows on either side of it stay out.
            assertEquals("2024-06-01 09:00:00", cell(rows, 0, R.id.dateTxt));

            // Outside day mode the end year follows the picked start year.
            pickDate(tab, R.id.startDateBtn, 2023, 1, 1);
            assertEquals("2023-01-01 ~ 2023-12-31", range(tab));
            // The row at 23:00 on the range's last day is counted, so the end date includes its
            // whole day.
            assertEquals(1, search(tab, "").getCount());

            tab.findViewById(R.id.dayRbtn).performClick();
            // Returning to day mode resets both ends to today and enables the end picker again.
            assertEquals(TODAY + " ~ " + TODAY, range(tab));
            assertTrue(end.isEnabled());
        }
    }

    @Test
    public void pausedContractShowsItsTextAndIgnoresTheSearchForRoleA() throws Exception {
        onOff("1001", "회의실", 0, "운전", TODAY + " 09:00:00");
        error("회의실", 35, 5, TODAY + " 08:00:00");
        MainPage main = mainPage("I");
        for (int tabIndex : new int[]{MainPage.OPERATION_HISTORY, MainPage.ERROR_HISTORY}) {
            View tab = openTab(main, tabIndex);
            // With charge status "I", both tabs show the pause message instead of a list.
            assertTrue(showsText(tab, main.getString(R.string.msg_charge_pause)));
            tab.findViewById(R.id.searchBtn).performClick();
            tab.findViewById(R.id.startDateBtn).performClick();
            // Neither button does anything: no request starts, no date picker opens and the list
            // stays empty.
            assertFalse(ProgressDialogHelper.isShowing());
            assertFalse(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
            assertEquals(0, ((ListView) tab.findViewById(R.id.listView)).getAdapter().getCount());
        }
    }
}
