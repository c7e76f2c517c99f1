/*
 * Runs the main page against a seeded site: one SISC with six units across two systems, and a user
 * of a chosen role who is logged in before the page starts. Helpers pick the first group in the
 * drawer and wait for its units to load. They lay the Control tab's list out tall enough that
 * every unit row exists as a child view, tick units, and read the control rows the server database
 * received. The tests cover group lists by role, switching SISC, every command button and dialog
 * with the control value it sends, and the unit detail page and menu. They also cover polling
 * across screen off and on, connection status, contract states and the back button. Many checks
 * read static fields on MainPage, Control and Constants, and tests that open the page twice call
 * stopPolling and resetState first.
 */
package com.torvezo.sacms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.torvezo.framework.util.MediaPlayerHelper;
import com.torvezo.framework.util.ProgressDialogHelper;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.page.MainPage;
import com.torvezo.sacms.page.UnitDetailPage;
import com.torvezo.sacms.viewPager.Control;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest extends UiTest {

    /** Units at system 0 address 9 and system 1 address 3, by SYSTEM_ID and CENTER_ADDR. */
    private static final String TICKED = "0002000000000000" + "0800000000000000" + new String(new char[32]).replace('\0', '0');

    /**
     * The page started by openMainPage; the helpers below all work on it.
     */
    private MainPage main;

    /**
     * A plain site, a user of the given role logged in: SISC 1001 with two systems, system 0 with
     * units at addresses 0, 1, 2 and 9 (AIRCON_ID 1..4), system 1 at 3 and 5 (AIRCON_ID 5, 6).
     */
    private void openMainPage(String roll, String charge) throws Exception {
        seedSite();
        // Pairs of system and address. AIRCON_ID is the index plus one, and each name ends in its
        // address, so the unit at system 1 address 5 is 실내기5.
        int[][] units = {{0, 0}, {0, 1}, {0, 2}, {0, 9}, {1, 3}, {1, 5}};
        for (int i = 0; i < units.length; i++) {
            seedUnit(i + 1, "1001", units[i][0], units[i][1], "실내기" + units[i][1]);
        }
        // The charge update has no WHERE clause, so every charge row takes the given status.
        ServerDb.exec("UPDATE t_sisc_info SET SYSTEM_COUNT = 2", "UPDATE t_sisc_charge SET STATUS = '" + charge + "'");
        seedUser("user", "pw", roll, "P", "N", "N");
        logIn("user", "pw");
        main = startMainPage();
    }

    private void chooseGroup() throws Exception {
        ((ListView) main.findViewById(R.id.group_nav_listview)).performItemClick(null, 0, 0);
        // Waits until loading has finished, system 0 lists its four units and the list has more
        // than one child laid out.
        ServerDb.waitFor(() -> !ProgressDialogHelper.isShowing() && Control.unitExAdapter.getChildrenCount(0) == 4
                && Control.listView.getChildCount() > 1);
    }

    /** The Control tab's row of the unit at the given place in the given system's list. */
    private View unitRow(int system, int place) {
        // Pending main-looper work is run first so the rows reflect the current data.
        shadowOf(Looper.getMainLooper()).idle();
        // A 20000-pixel height leaves room for every header and unit row. Each one therefore gets
        // a child view, and a flat position can be used as a child index.
        Control.listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        Control.listView.layout(0, 0, 480, 20000);
        return Control.listView.getChildAt(rowOf(system, place));
    }

    private static int rowOf(int system, int place) {
        // Flat positions count group headers too. With both systems expanded, system 1's first
        // unit is at position 6, after system 0's header, its four units and system 1's header.
        return Control.listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(system, place));
    }

    private void tick(int system, int place) {
        unitRow(system, place).findViewById(R.id.selectCBox).performClick();
    }

    private List<Map<String, String>> controlRows(int count) throws Exception {
        // Control rows arrive asynchronously, so the test waits until at least count rows exist
        // and then reads them in CONTROL_ID order.
        ServerDb.waitFor(() -> ServerDb.query("SELECT * FROM t_sisc_control").size() >= count);
        return ServerDb.query("SELECT * FROM t_sisc_control ORDER BY CONTROL_ID");
    }

    private void confirm(Object dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's listener runs on the main looper, so the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void groupDrawerLoadsTheGroupsUnitsWithTheirState() throws Exception {
        openMainPage("A", "Y");
        chooseGroup();
        assertEquals("1001", Constants.currentSerialNumber);
        // System 1, place 1 is the unit at address 5.
        View row = unitRow(1, 1);
        assertEquals("실내기5", ((TextView) row.findViewById(R.id.airconNameTxt)).getText().toString());
        assertEquals("24℃", ((TextView) row.findViewById(R.id.setTempTxt)).getText().toString());
        assertEquals("26℃", ((TextView) row.findViewById(R.id.currTempTxt)).getText().toString());
        // The on-state icon is identified by the resource its background drawable was created
        // from.
        assertEquals(R.mipmap.icon_structure_start_on, shadowOf(((ImageView) row.findViewById(R.id.onOffImg)).getBackground()).getCreatedFromResId());
    }

    @Test
    public void drawerListsTopLevelGroupsAndOnlyGuestGroupsForRoleG() throws Exception {
        // Each case is a role, followed by the group names its drawer must list.
        String[][] cases = {{"S", "본사", "지점"}, {"G", "본사"}};
        for (String[] c : cases) {
            // The previous round's polling and static state are cleared before the page is opened
            // again.
            stopPolling();
            resetState();
            // Group 11 is a non-guest child of 1, group 12 a guest child of 10, and group 13 a
            // deleted guest child of 1. Role S lists 본사 and 지점, while role G lists only 본사.
            ServerDb.exec("INSERT INTO t_sisc_group(GROUP_ID, GROUP_NAME, PARENT_ID, IS_GUEST, IS_DELETE) VALUES"
                    + " (11, '지점', 1, 'N', 'N'), (12, '하위', 10, 'Y', 'N'), (13, '폐점', 1, 'Y', 'Y')",
                    "INSERT INTO t_sisc_info(SERIAL_NO, GROUP_ID, SISC_NAME) VALUES ('1011', 11, 'B'), ('1012', 12, 'C'), ('1013', 13, 'D')");
            openMainPage(c[0], "Y");
            ListView groups = (ListView) main.findViewById(R.id.group_nav_listview);
            // The drawer has one entry for each name after the role in the case.
            assertEquals(c.length - 1, groups.getAdapter().getCount());
            for (int i = 1; i < c.length; i++) {
                assertEquals(c[i], groups.getAdapter().getItem(i - 1));
            }
        }
    }

    @Test
    public void guestDrawerLoadsTheTappedGroup() throws Exception {
        // This time group 12 is a guest child of 1, so role G sees it as the second drawer item.
        ServerDb.exec("INSERT INTO t_sisc_group(GROUP_ID, GROUP_NAME, PARENT_ID, IS_GUEST, IS_DELETE) VALUES (11, '하위', 10, 'Y', 'N'), (12, '지점', 1, 'Y', 'N')",
                "INSERT INTO t_sisc_info(SERIAL_NO, GROUP_ID, SISC_NAME, SYSTEM_COUNT) VALUES ('1011', 11, 'B', 1), ('1012', 12, 'C', 1)");
        seedUnit(100, "1012", 0, 0, "지점 로비");
        openMainPage("G", "Y");
        ListView groups = (ListView) main.findViewById(R.id.group_nav_listview);
        assertEquals("지점", groups.getAdapter().getItem(1));
        groups.performItemClick(null, 1, 1);
        ServerDb.waitFor(() -> !ProgressDialogHelper.isShowing() && Control.unitExAdapter.getChildrenCount(0) == 1);
        // The tapped group becomes the current one, and its single unit fills the list.
        assertEquals("12", Constants.currentGroupId);
        assertEquals("지점 로비", ((TextView) unitRow(0, 0).findViewById(R.id.airconNameTxt)).getText().toString());
    }

    @Test
    public void siscChoiceSwitchesTheListToThatSisc() throws Exception {
        openMainPage("S", "Y");
        // A second SISC in the same group, with three systems and one unit at system 2.
        ServerDb.exec("INSERT INTO t_sisc_info(SERIAL_NO, GROUP_ID, SISC_NAME, SISC_KIND, SYSTEM_COUNT) VALUES ('1002', 10, '2층 컨트롤러', 'S', 3)");
        seedUnit(100, "1002", 2, 0, "로비");
        chooseGroup();
        Control.syscSlectBtn.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Item 1 is the second SISC in the popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        // Waits until the new SISC's single unit has replaced the six old ones.
        ServerDb.waitFor(() -> !ProgressDialogHelper.isShowing() && Constants.airconInfoList.size() == 1);
        assertEquals("1002", Constants.currentSerialNumber);
        assertEquals("2층 컨트롤러", Control.syscSlectBtn.getText().toString());
        // The list has one expandable group for each system of the chosen SISC.
        assertEquals(3, Control.unitExAdapter.getGroupCount());
        assertEquals("로비", ((TextView) unitRow(2, 0).findViewById(R.id.airconNameTxt)).getText().toString());
    }

    @Test
    public void commandDrawerSendsEachCommandToTheTickedUnits() throws Exception {
        openMainPage("A", "Y");
        chooseGroup();
        // Place 3 of system 0 is address 9, and place 0 of system 1 is address 3; these are the
        // two units TICKED marks.
        tick(0, 3);
        tick(1, 0);
        main.findViewById(R.id.fab).performClick();
        // Accepts a drawer that is open or still animating open, because it may not have settled
        // yet.
        assertTrue(((SlidingDrawer) main.findViewById(R.id.slidingDrawer)).isOpened() || ((SlidingDrawer) main.findViewById(R.id.slidingDrawer)).isMoving());
        int[] buttons = {R.id.ctrOnBtn, R.id.ctrOffBtn, R.id.ctrCoolBtn, R.id.ctrHeatBtn, R.id.ctrPreCoolBtn, R.id.ctrAirBtn,
                R.id.ctrPanLowBtn, R.id.ctrPanNomalBtn, R.id.ctrPanHighBtn, R.id.ctrPanAutoBtn,
                R.id.ctrSwingBtn, R.id.ctrAirWay1Btn, R.id.ctrAirWay2Btn, R.id.ctrAirWay3Btn, R.id.ctrAirWay4Btn, R.id.ctrAirWay5Btn};
        // Parallel to buttons: each click sends its code followed by the ticked-unit map.
        String[] codes = {"2001", "2000", "2202", "2201", "2203", "2200", "2401", "2402", "2403", "2400",
                "2505", "2500", "2501", "2502", "2503", "2504"};
        // Gives every media source a 300 ms duration so the shadow player can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        Constants.isSound = true;
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // Only on and off, the first two buttons, play a sound; stopSound resets playback
            // before the next press.
            assertEquals(i < 2, MediaPlayerHelper.isPlaying());
            MediaPlayerHelper.stopSound();
            // The i-th press adds row i + 1.
            List<Map<String, String>> rows = controlRows(i + 1);
            assertEquals(codes[i] + TICKED, rows.get(i).get("CONTROL_VALUE"));
            assertEquals("1001", rows.get(i).get("SERIAL_NO"));
        }

        main.findViewById(R.id.setTempBtn).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) shadowOf(picker).getView()).setValue(27 - 15);
        // The picker value is offset by 15, so 12 selects 27, which is sent as 1b in hex after 23.
        confirm(picker);
        assertEquals("231b" + TICKED, controlRows(17).get(16).get("CONTROL_VALUE"));

        main.findViewById(R.id.ctrLockBtn).performClick();
        PopupMenu lock = ShadowPopupMenu.getLatestPopupMenu();
        // The lock item at index 12 sends 0c, which is 12 in hex.
        shadowOf(lock).getOnMenuItemClickListener().onMenuItemClick(lock.getMenu().getItem(12));
        assertEquals("260c" + TICKED, controlRows(18).get(17).get("CONTROL_VALUE"));

        main.findViewById(R.id.limitBtn).performClick();
        AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) shadowOf(limit).getView()).setValue(18 - 15);
        // Value 3 selects 18, which appears as 12 in hex inside 05120000.
        confirm(limit);
        // The limit writes one row per ticked unit, so 2 rows follow the 18 earlier ones.
        List<Map<String, String>> limitRows = controlRows(20);
        for (int i = 0; i < 2; i++) {
            assertEquals("05120000", limitRows.get(18 + i).get("CONTROL_VALUE"));
            // Each row names its unit by system and address, in tick order: system 0 address 9,
            // then system 1 address 3.
            assertEquals(i + " " + (i == 0 ? 9 : 3), limitRows.get(18 + i).get("SYSTEM_ID") + " " + limitRows.get(18 + i).get("CENTER_ADDR"));
            assertEquals("64", limitRows.get(18 + i).get("CONTROL_KIND"));
        }

        main.findViewById(R.id.ctrLockHelpBtn).performClick();
        // The help button shows a dialog whose content is an image.
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView() instanceof ImageView);
    }

    @Test
    public void nothingTickedAlertsAndSendsNothing() throws Exception {
        openMainPage("A", "Y");
        chooseGroup();
        main.findViewById(R.id.ctrOnBtn).performClick();
        // Both a direct command and the temperature dialog are refused when no unit is ticked, and
        // no control row is written.
        assertEquals(main.getString(R.string.control_no_select_msg), latestAlertMessage());
        main.findViewById(R.id.setTempBtn).performClick();
        assertEquals(main.getString(R.string.control_no_select_msg), latestAlertMessage());
        assertEquals(0, ServerDb.query("SELECT * FROM t_sisc_control").size());
    }

    @Test
    public void systemTickTicksEachUnitOfThatSystem() throws Exception {
        openMainPage("A", "Y");
        chooseGroup();
        // Lays the list out so the system header rows exist as children.
        unitRow(0, 0);
        ((CheckBox) Control.listView.getChildAt(Control.listView.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)))
                .findViewById(R.id.systemCBox)).performClick();
        // Ticking system 1's header ticks both of its units, at addresses 3 and 5, and nothing in
        // system 0.
        assertEquals(bitmap(1, 3, 1, 5), main.makeControlValue());
    }

    @Test
    public void unitDetailPageCommandsThatUnit() throws Exception {
        openMainPage("A", "Y");
        chooseGroup();
        // Tapping the row for system 0 address 9 opens that unit's detail page.
        Control.listView.performItemClick(unitRow(0, 3), rowOf(0, 3), 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(UnitDetailPage.class.getName(), detail.getComponent().getClassName());

        UnitDetailPage page = Robolectric.buildActivity(UnitDetailPage.class, detail).setup().get();
        // System 0 is titled System 1.
        assertEquals("[System 1]  실내기9", ((TextView) page.findViewById(R.id.titleTxt)).getText().toString());
        page.findViewById(R.id.ctrOffBtn).performClick();
        page.findViewById(R.id.ctrHeatBtn).performClick();
        List<Map<String, String>> rows = controlRows(2);
        // Detail commands use the same codes as the drawer but mark only this unit.
        assertEquals("2000" + bitmap(0, 9), rows.get(0).get("CONTROL_VALUE"));
        assertEquals("2201" + bitmap(0, 9), rows.get(1).get("CONTROL_VALUE"));
        assertEquals("1001", rows.get(1).get("SERIAL_NO"));
    }

    /**
     * AIRCON_KIND 24 (high nibble 1) has a high fan, 160 (high nibble 10) has none: the high-fan
     * button can be used where its row shows, and a unit's detail page follows that unit's kind.
     */
    @Test
    public void fanHighButtonWorksWhereShownAndFollowsEachUnitsKind() throws Exception {
        openMainPage("A", "Y");
        // AIRCON_ID 4 is the unit at system 0 address 9.
        ServerDb.exec("UPDATE t_sisc_aircon SET AIRCON_KIND = 160 WHERE AIRCON_ID = 4");
        chooseGroup();
        // Waits for the connection icon before checking the main page's fan-high controls.
        ServerDb.waitFor(() -> MainPage.connectImge.getVisibility() == View.VISIBLE);
        assertTrue(MainPage.fanHighLayout.getVisibility() == View.VISIBLE && MainPage.ctrPanHighBtn.isEnabled());

        Control.listView.performItemClick(unitRow(0, 3), rowOf(0, 3), 0);
        UnitDetailPage noHigh = Robolectric.buildActivity(UnitDetailPage.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Unit 4's detail page hides the high-fan row.
        assertEquals(View.GONE, noHigh.findViewById(R.id.fanHighLayout).getVisibility());

        Control.listView.performItemClick(unitRow(0, 1), rowOf(0, 1), 0);
        UnitDetailPage high = Robolectric.buildActivity(UnitDetailPage.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The unit at address 1 keeps its seeded kind and shows the high-fan row enabled.
        assertTrue(high.findViewById(R.id.fanHighLayout).getVisibility() == View.VISIBLE && high.findViewById(R.id.ctrPanHighBtn).isEnabled());
    }

    @Test
    public void unitMenuRenamesTheUnit() throws Exception {
        openMainPage("A", "Y");
        chooseGroup();
        // The row's menu area opens the unit's popup menu.
        unitRow(0, 3).findViewById(R.id.popupViewLayout).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.name_change_btn));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView().findViewById(R.id.afterEditText)).setText("김's 사장실");
        confirm(dialog);
        // The quoted name is stored exactly as typed once the rename request reaches the server.
        ServerDb.waitFor(() -> "김's 사장실".equals(ServerDb.query("SELECT AIRCON_NAME FROM t_sisc_aircon WHERE AIRCON_ID = 4").get(0).get("AIRCON_NAME")));

        // Refresh reloads the list, so the row shows the stored name.
        main.findViewById(R.id.refreshBtn).performClick();
        ServerDb.waitFor(() -> !ProgressDialogHelper.isShowing());
        assertEquals("김's 사장실", ((TextView) unitRow(0, 3).findViewById(R.id.airconNameTxt)).getText().toString());
    }

    /**
     * Screen off stops polling; screen on starts it again, and its first request shows the
     * controller's status and the current temperatures, which were set to 30 while it was off.
     */
    private void screenOffAndOn() throws Exception {
        ServerDb.waitForRequests();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Checked through the static thread field and the repeat flag.
        assertNull(MainPage.repeatThread);
        assertFalse(Constants.isRepeat);
        // Hidden by hand, so seeing it visible again proves that a new poll came in.
        MainPage.connectImge.setVisibility(View.GONE);
        ServerDb.exec("UPDATE t_sisc_aircon_status SET CURR_TEMP = 30");

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // A new polling thread is running after screen on.
        assertTrue(MainPage.repeatThread.isAlive());
        ServerDb.waitFor(() -> MainPage.connectImge.getVisibility() == View.VISIBLE
                && "30℃".equals(((TextView) unitRow(1, 1).findViewById(R.id.currTempTxt)).getText().toString()));
    }

    @Test
    public void pollingShowsConnectionAndClockAndScreenOffStopsIt() throws Exception {
        openMainPage("A", "Y");
        chooseGroup();
        screenOffAndOn();
        // A recent status gives the connected icon.
        assertEquals(R.drawable.icon_conn, shadowOf(MainPage.connectImge.getBackground()).getCreatedFromResId());
        assertEquals("2026-12-18 09:00", MainPage.rtcTime.getText().toString());
    }

    @Test
    public void screenOnBringsPollingBackForRoleS() throws Exception {
        openMainPage("S", "Y");
        chooseGroup();
        screenOffAndOn();
    }

    @Test
    public void statusOlderThanAMinuteShowsDisconnected() throws Exception {
        openMainPage("A", "Y");
        // 61 seconds is just past one minute, so the icon turns to disconnected.
        ServerDb.exec("UPDATE t_sisc_status SET UPDATE_TIME = NOW(1) - INTERVAL 61 SECOND");
        chooseGroup();
        screenOffAndOn();
        assertEquals(R.drawable.icon_disconn, shadowOf(MainPage.connectImge.getBackground()).getCreatedFromResId());
    }

    @Test
    public void terminatedOrPausedContractShowsItsMessageAndStopsPolling() throws Exception {
        String[][] cases = {{"N", "msg_charge_termination"}, {"I", "msg_charge_pause"}};
        for (String[] c : cases) {
            stopPolling();
            resetState();
            // Role N is used as it stands, with the charge status of the case.
            openMainPage("N", c[0]);
            ((ListView) main.findViewById(R.id.group_nav_listview)).performItemClick(null, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            // The message appears as the Control tab's empty text, and neither polling nor the
            // connection icon starts.
            assertEquals(main.getString(R.string.class.getField(c[1]).getInt(null)), Control.emptyText.getText().toString());
            assertNull(MainPage.repeatThread);
            assertFalse(Constants.isRepeat);
            assertEquals(View.GONE, MainPage.connectImge.getVisibility());
        }
    }

    @Test
    public void backClosesDrawersThenTwoPressesLeave() throws Exception {
        openMainPage("A", "Y");
        SlidingDrawer commands = (SlidingDrawer) main.findViewById(R.id.slidingDrawer);
        // With the command drawer open, back closes it and no exit toast appears.
        commands.open();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        commands.close();

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opened without animation, but back closes it with one.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // 100 frames of 16 ms, about 1.6 seconds, with computeScroll called each frame so the
        // drawer's closing animation runs to the end.
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Closing a drawer used up the back press without leaving the page.
        assertFalse(main.isFinishing());

        assertNull(ShadowToast.getLatestToast());
        main.onBackPressed();
        // With no drawer open, the first back only shows the exit toast, and the second finishes
        // the page.
        assertEquals(main.getString(R.string.finish_toast_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Leaving also clears the polling thread.
        assertNull(MainPage.repeatThread);
    }
}
