/*
 * Robolectric tests that drive the Zone tab of MainPage and the AddZonePage activity, then check
 * the rows that the app's requests leave in ServerDb's tables. Each test seeds the site, units and
 * zones through the UiTest helpers and ServerDb.exec, and only then opens the tab. openZoneTab
 * logs in, chooses the first group and turns the pager to page 1. The row, tapRow, zoneMenu and
 * tick helpers all read the static ZoneControl.zoneListView, so they work only once the tab has
 * been shown. The main field, set when MainPage starts, is where addZoneNamed and the tests read
 * the activities that were launched.
 */
package com.torvezo.sacms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.torvezo.framework.util.ProgressDialogHelper;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.page.AddZonePage;
import com.torvezo.sacms.page.MainPage;
import com.torvezo.sacms.page.UnitDetailPage;
import com.torvezo.sacms.viewPager.Control;
import com.torvezo.sacms.viewPager.ZoneControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: zones on MainPage's Zone tab (role A, group 10 chosen) and AddZonePage. */
@RunWith(RobolectricTestRunner.class)
public class ZoneTest extends UiTest {

    /**
     * The MainPage under test, assigned by openZoneTab or by a test that starts the page itself;
     * addZoneNamed reads launched intents from it, so it must be set before that call.
     */
    private MainPage main;

    /** Logs in as role A, opens MainPage, chooses group 10 and switches to the Zone tab. */
    private void openZoneTab() throws Exception {
        seedUser("admin", "pw", "A", "P", "N", "N");
        logIn("admin", "pw");

        main = startMainPage();
        ((ListView) main.findViewById(R.id.group_nav_listview)).performItemClick(null, 0, 0);
        // Lets the requests started by the group click finish before the tab changes, so the Zone
        // tab is filled from the chosen group.
        ServerDb.waitForRequests();
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(1, false);
        // Runs the work posted by the page change, so currnetTab has been updated by the time it
        // is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainPage.ZONE_CONTROL, MainPage.currnetTab);
    }

    /**
     * Builds a fresh row with no recycled view, so the row shows the adapter's current data and
     * carries the listeners the adapter sets.
     */
    private static View row(int position) {
        ListView list = ZoneControl.zoneListView;
        return list.getAdapter().getView(position, null, list);
    }

    private static void tapRow(int position) {
        // The built row is passed as the clicked view, and the position is passed as both the
        // position and the id.
        ZoneControl.zoneListView.performItemClick(row(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void zoneMenu(int position, int item) {
        // Clicking popAreaLayout opens the row's popup. The listener is then called with the item
        // of the given id, as a tap on that item would call it.
        row(position).findViewById(R.id.popAreaLayout).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Names a new zone in the add-row dialog and returns the AddZonePage intent that follows. */
    private Intent addZoneNamed(String name) throws Exception {
        // Called only when no zone is seeded, so row 0 is the slot that opens the name dialog.
        tapRow(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.zoneEditText)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the lambda keep the intent, because getNextStartedActivity
        // removes it from the queue. waitFor polls until the page launches, since the launch
        // follows the asynchronous insert.
        Intent[] next = new Intent[1];
        ServerDb.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void addZoneInsertsOneZoneAndItsUnitsAndNameAreSaved() throws Exception {
        seedSite();
        seedUnit(1, "1001", 0, 0, "회의실");
        seedUnit(2, "1001", 0, 1, "복도");
        openZoneTab();

        // A name that is also a number: a request taking it for the group id would insert a zone.
        Intent next = addZoneNamed("201");

        // Exactly one zone row, with GROUP_ID 10 and ZONE_NAME 201, shows that the numeric name
        // was not also taken as a group id.
        List<Map<String, String>> zones = ServerDb.query("SELECT * FROM t_sisc_aircon_zone");
        assertEquals(1, zones.size());
        assertEquals("10", zones.get(0).get("GROUP_ID"));
        assertEquals("201", zones.get(0).get("ZONE_NAME"));
        String zoneId = zones.get(0).get("ZONE_ID");
        assertEquals(AddZonePage.class.getName(), next.getComponent().getClassName());
        assertEquals(zoneId, next.getStringExtra("ZONE_ID"));
        assertEquals("201", next.getStringExtra("ZONE_NAME"));
        assertTrue(showsText(ZoneControl.zoneListView, "201"));

        // setup runs the activity through create, start and resume with the captured extras.
        ActivityController<AddZonePage> controller = Robolectric.buildActivity(AddZonePage.class, next).setup();
        AddZonePage page = controller.get();
        // Child 1 of system group 0 is unit 2 (복도); the checks below expect unit 2 to get the new
        // zone and unit 1 to keep 0.
        AddZonePage.zoneSystemAdapter.getChildView(0, 1, false, null, null).findViewById(R.id.zoneInBtn).performClick();
        ((EditText) page.findViewById(R.id.zoneNameEdit)).setText("김's 201호");
        page.findViewById(R.id.confirmBtn).performClick();
        // Confirm finishes the page. The lifecycle is then run down and the save requests are
        // awaited before the tables are read.
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
        ServerDb.waitForRequests();

        // zoneId is a numeric id read back from the table, so it is joined into the SQL without
        // quotes.
        assertEquals("김's 201호", ServerDb.query("SELECT ZONE_NAME FROM t_sisc_aircon_zone WHERE ZONE_ID = " + zoneId).get(0).get("ZONE_NAME"));
        List<Map<String, String>> units = ServerDb.query("SELECT AIRCON_ID, ZONE_ID FROM t_sisc_aircon ORDER BY AIRCON_ID");
        assertEquals("0", units.get(0).get("ZONE_ID"));
        assertEquals(zoneId, units.get(1).get("ZONE_ID"));
        assertTrue(showsText(ZoneControl.zoneListView, "김's 201호"));
    }

    @Test
    public void addZoneOnTheChosenSiscListsAllOfItsSystems() throws Exception {
        seedSite();
        // A second SISC in group 10 with two systems; units 2 and 3 sit on its systems 0 and 1.
        ServerDb.exec("INSERT INTO t_sisc_info(SERIAL_NO, GROUP_ID, SISC_NAME, SISC_KIND, SYSTEM_COUNT) VALUES ('1002', 10, '2층', 'S', 2)");
        seedUnit(1, "1001", 0, 0, "회의실");
        seedUnit(2, "1002", 0, 0, "로비");
        seedUnit(3, "1002", 1, 0, "사장실");
        openZoneTab();
        Control.syscSlectBtn.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item 1 chooses SISC 1002. The wait then lasts until the progress dialog closes and
        // airconInfoList holds the two units of 1002.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        ServerDb.waitFor(() -> !ProgressDialogHelper.isShowing() && Constants.airconInfoList.size() == 2);

        Intent next = addZoneNamed("2층");

        ActivityController<AddZonePage> controller = Robolectric.buildActivity(AddZonePage.class, next).setup();
        // There is one expandable group for each of the two systems of 1002, and none for SISC
        // 1001.
        assertEquals(2, AddZonePage.zoneSystemAdapter.getGroupCount());
        AddZonePage.zoneSystemAdapter.getChildView(1, 0, false, null, null).findViewById(R.id.zoneInBtn).performClick();
        controller.get().findViewById(R.id.confirmBtn).performClick();
        controller.pause().stop().destroy();
        ServerDb.waitForRequests();

        assertEquals(next.getStringExtra("ZONE_ID"), ServerDb.query("SELECT ZONE_ID FROM t_sisc_aircon WHERE AIRCON_ID = 3").get(0).get("ZONE_ID"));
    }

    @Test
    public void beforeAGroupIsChosenAnEmptySlotOpensTheAddZoneDialog() throws Exception {
        seedSite();
        seedUnit(1, "1001", 0, 0, "회의실");
        seedUser("admin", "pw", "A", "P", "N", "N");
        logIn("admin", "pw");
        main = startMainPage();
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();

        tapRow(0);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.zoneEditText) != null);
    }

    @Test
    public void anEmptyZoneNameSendsNothing() throws Exception {
        seedSite();
        seedUnit(1, "1001", 0, 0, "회의실");
        openZoneTab();

        tapRow(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing OK with the name left empty must start no insert and no AddZonePage.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerDb.waitForRequests();

        assertTrue(ServerDb.query("SELECT * FROM t_sisc_aircon_zone").isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Zone 5 of group 10 holding units 1 and 2 of SISC 1001; unit 3 is in no zone. */
    private static void seedZone() throws Exception {
        seedSite();
        seedUnit(1, "1001", 0, 0, "회의실");
        seedUnit(2, "1001", 0, 1, "복도");
        seedUnit(3, "1001", 0, 2, "창고");
        // Both statements go in one exec call. Unit 3 keeps its seeded zone, which the delete test
        // expects to read as 0.
        ServerDb.exec("INSERT INTO t_sisc_aircon_zone(ZONE_ID, GROUP_ID, ZONE_NAME, PARENT_ID, IS_AIRCON, MENU_ORDER) VALUES (5, 10, '1층', 1, 'N', '0')",
                "UPDATE t_sisc_aircon SET ZONE_ID = 5 WHERE AIRCON_ID IN (1, 2)");
    }

    @Test
    public void aRecycledRowShowsAndDeletesItsOwnZone() throws Exception {
        seedZone();
        // A second zone puts 1층 at position 0 and 2층 at position 1.
        ServerDb.exec("INSERT INTO t_sisc_aircon_zone(ZONE_ID, GROUP_ID, ZONE_NAME, PARENT_ID, IS_AIRCON, MENU_ORDER) VALUES (6, 10, '2층', 1, 'N', '0')");
        openZoneTab();
        ListView list = ZoneControl.zoneListView;

        // A scrolled list hands the row of one position back to the adapter for another.
        View row = list.getAdapter().getView(1, row(0), list);
        assertEquals("2층", ((TextView) row.findViewById(R.id.zoneNameTxt)).getText().toString());
        // Position 2 comes after the two zones and its row has no zone name view, so the adapter
        // must not hand back the recycled zone row as it is.
        assertNull(list.getAdapter().getView(2, row(0), list).findViewById(R.id.zoneNameTxt));
        row.findViewById(R.id.popAreaLayout).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Deleting from the recycled row must remove zone 6, so only 1층 is left.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.zone_popup_delete_msg));
        ServerDb.waitForRequests();

        List<Map<String, String>> zones = ServerDb.query("SELECT ZONE_NAME FROM t_sisc_aircon_zone");
        assertEquals(1, zones.size());
        assertEquals("1층", zones.get(0).get("ZONE_NAME"));
    }

    /** Ticks the check box of the zone's unit of that name. */
    private static void tick(String unitName) {
        // Rebuilds each row in turn and clicks the check box of the first row whose unit name
        // matches; if none matches, the test fails.
        for (int i = 0; i < ZoneControl.zoneListView.getAdapter().getCount(); i++) {
            View row = row(i);
            if (unitName.equals(((TextView) row.findViewById(R.id.airconNameTxt)).getText().toString())) {
                row.findViewById(R.id.selectCBox).performClick();
                return;
            }
        }
        throw new AssertionError(unitName + " not listed");
    }

    @Test
    public void openingAZoneListsItsUnitsAndCommandsGoToTheTickedOnes() throws Exception {
        seedZone();
        openZoneTab();

        // Opening zone 1층 lists units 1 and 2 and leaves out unit 3, which belongs to no zone.
        tapRow(0);
        ServerDb.waitForRequests();
        assertTrue(showsText(ZoneControl.zoneListView, "회의실"));
        assertTrue(showsText(ZoneControl.zoneListView, "복도"));
        assertFalse(showsText(ZoneControl.zoneListView, "창고"));

        tick("복도");
        // One control row goes to SISC 1001. Its value is a fixed prefix followed by the bitmap of
        // the ticked unit's seeded pair, 0 and 1 for 복도.
        main.findViewById(R.id.ctrOnBtn).performClick();
        ServerDb.waitForRequests();
        List<Map<String, String>> sent = ServerDb.query("SELECT SERIAL_NO, CONTROL_VALUE FROM t_sisc_control");
        assertEquals(1, sent.size());
        assertEquals("1001", sent.get(0).get("SERIAL_NO"));
        assertEquals("2001" + bitmap(0, 1), sent.get(0).get("CONTROL_VALUE"));

        // Inside the opened zone, row 0 is unit 1, and tapping it opens UnitDetailPage with
        // AIRCON_ID 1.
        tapRow(0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(UnitDetailPage.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("AIRCON_ID"));

        // zoneListBtn leaves the unit list and shows the zones again.
        main.findViewById(R.id.zoneListBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsText(ZoneControl.zoneListView, "1층"));
    }

    @Test
    public void zoneCommandsGoToEachSiscWithItsOwnBitmap() throws Exception {
        seedSite();
        ServerDb.exec("INSERT INTO t_sisc_info(SERIAL_NO, GROUP_ID, SISC_NAME, SISC_KIND, SYSTEM_COUNT) VALUES ('1002', 10, '2층', 'S', 4)",
                "INSERT INTO t_sisc_info(SERIAL_NO, GROUP_ID, SISC_NAME, SISC_KIND, SYSTEM_COUNT) VALUES ('1003', 10, '3층', 'S', 4)",
                "INSERT INTO t_sisc_aircon_zone(ZONE_ID, GROUP_ID, ZONE_NAME, PARENT_ID, IS_AIRCON, MENU_ORDER) VALUES (5, 10, '전체', 1, 'N', '0')");
        seedUnit(1, "1001", 1, 10, "A");
        seedUnit(2, "1001", 0, 7, "B");
        seedUnit(3, "1002", 3, 63, "C");
        seedUnit(4, "1002", 2, 9, "D");
        seedUnit(5, "1003", 0, 0, "E");
        // All five units, spread over three SISCs, are put into zone 5.
        ServerDb.exec("UPDATE t_sisc_aircon SET ZONE_ID = 5");
        openZoneTab();

        tapRow(0);
        ServerDb.waitForRequests();
        tick("A");
        tick("B");
        tick("C");
        main.findViewById(R.id.ctrCoolBtn).performClick();
        ServerDb.waitForRequests();

        List<Map<String, String>> sent = ServerDb.query("SELECT SERIAL_NO, CONTROL_VALUE FROM t_sisc_control ORDER BY SERIAL_NO");
        // Ticking A and B on 1001 and C on 1002 gives one row per SISC with ticked units. SISC
        // 1003 gets none because E is not ticked.
        assertEquals(2, sent.size());
        assertEquals("1001", sent.get(0).get("SERIAL_NO"));
        // The bitmap for 1001 holds both ticked pairs, (1,10) for A and (0,7) for B, and the
        // bitmap for 1002 holds only C's pair (3,63).
        assertEquals("2202" + bitmap(1, 10, 0, 7), sent.get(0).get("CONTROL_VALUE"));
        assertEquals("1002", sent.get(1).get("SERIAL_NO"));
        assertEquals("2202" + bitmap(3, 63), sent.get(1).get("CONTROL_VALUE"));
    }

    @Test
    public void editFromTheZoneMenuMovesUnitsInAndOut() throws Exception {
        seedZone();
        openZoneTab();

        zoneMenu(0, R.id.zone_popup_edit_msg);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(AddZonePage.class.getName(), edit.getComponent().getClassName());
        assertEquals("5", edit.getStringExtra("ZONE_ID"));

        ActivityController<AddZonePage> controller = Robolectric.buildActivity(AddZonePage.class, edit).setup();
        AddZonePage page = controller.get();
        // Unit 1 at zone position 0 is moved out. By the checks below, the system child that is
        // clicked in is unit 3, the only unit seeded outside the zone.
        AddZonePage.zoneAdapter.getView(0, null, null).findViewById(R.id.zoneOutBtn).performClick();
        AddZonePage.zoneSystemAdapter.getChildView(0, 0, false, null, null).findViewById(R.id.zoneInBtn).performClick();
        page.findViewById(R.id.confirmBtn).performClick();
        controller.pause().stop().destroy();
        ServerDb.waitForRequests();

        List<Map<String, String>> units = ServerDb.query("SELECT AIRCON_ID, ZONE_ID FROM t_sisc_aircon ORDER BY AIRCON_ID");
        assertEquals("0", units.get(0).get("ZONE_ID"));
        assertEquals("5", units.get(1).get("ZONE_ID"));
        assertEquals("5", units.get(2).get("ZONE_ID"));
        // The edit moves units only, so the zone keeps its name.
        assertEquals("1층", ServerDb.query("SELECT ZONE_NAME FROM t_sisc_aircon_zone").get(0).get("ZONE_NAME"));

        // Reopening the zone shows the new membership: 창고 is listed and 회의실 is not.
        tapRow(0);
        ServerDb.waitForRequests();
        assertFalse(showsText(ZoneControl.zoneListView, "회의실"));
        assertTrue(showsText(ZoneControl.zoneListView, "창고"));
    }

    @Test
    public void deleteFromTheZoneMenuRemovesTheZoneAndFreesItsUnits() throws Exception {
        seedZone();
        openZoneTab();
        assertTrue(showsText(ZoneControl.zoneListView, "1층"));

        zoneMenu(0, R.id.zone_popup_delete_msg);
        ServerDb.waitForRequests();

        // Deleting removes the zone row and puts every unit back to ZONE_ID 0, and the list no
        // longer shows 1층.
        assertTrue(ServerDb.query("SELECT * FROM t_sisc_aircon_zone").isEmpty());
        assertTrue(ServerDb.query("SELECT * FROM t_sisc_aircon WHERE ZONE_ID <> 0").isEmpty());
        assertFalse(showsText(ZoneControl.zoneListView, "1층"));
    }
}
