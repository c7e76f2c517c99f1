/*
 * Hosts the main air-conditioner screen: a five-tab pager (unit control, zone control, operation
 * history, error history, setup), a side drawer listing top-level groups, and a sliding panel of
 * control buttons. Picking a group in the drawer stores it in Constants, runs setChargeUI to check
 * the contract and start or stop the RepeatThread poller, then requests unit and zone data through
 * Comm. Panel buttons become hex command strings. On the Control tab the ticked units are packed
 * into one 32-byte bitmap sent to currentSerialNumber. On the Zone tab a bitmap is built and sent
 * for each SISC that has ticked rows. currnetTab, updated while the pager scrolls, picks the
 * route, and the poller and several views are static so other classes reach them without a
 * MainPage reference.
 */
package com.torvezo.sacms.page;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.torvezo.framework.control.CAlertDialog;
import com.torvezo.framework.frame.Page;
import com.torvezo.framework.util.ByteHelper;
import com.torvezo.framework.util.CSharedPreferencesHelper;
import com.torvezo.framework.util.FontHelper;
import com.torvezo.framework.util.LogHelper;
import com.torvezo.framework.util.MediaPlayerHelper;
import com.torvezo.framework.util.ProgressDialogHelper;
import com.torvezo.sacms.Net.Comm;
import com.torvezo.sacms.Net.RepeatThread;
import com.torvezo.sacms.R;
import com.torvezo.sacms.adapter.GroupListAdapter;
import com.torvezo.sacms.adapter.UnitExAdapter;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.reciever.SIBroadCastReciever;
import com.torvezo.sacms.viewPager.Control;
import com.torvezo.sacms.viewPager.Data.AirconData;
import com.torvezo.sacms.viewPager.ErrorHistory;
import com.torvezo.sacms.viewPager.OperationHistory;
import com.torvezo.sacms.viewPager.Setup;
import com.torvezo.sacms.viewPager.ZoneControl;
import com.torvezo.sacms.xml.vo.XmlData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity behind the whole main screen. onCreate must run before anything else touches it,
 * since it publishes instance, binds every view the listeners use and starts the first poller.
 */
public class MainPage extends Page {

    /**
     * Prefix for every LogHelper line written here.
     */
    private final String TAG = MainPage.class.getSimpleName();
    private Context mContext;

    /**
     * The most recent control request. Each control send replaces it with a new Comm, while the
     * info requests in the refresh methods use local Comm objects instead.
     */
    private Comm comm;
    /**
     * The single polling thread, shared through this static field. setChargeUI and onBackPressed
     * interrupt it and call requestCancel before dropping the reference, and a replacement is
     * created only when the stored refreshPeriod is above -1.
     */
    public static RepeatThread repeatThread;
    /**
     * Index of the page last reported by onPageScrolled, one of the five constants below.
     * btnClickListener, tempBtnListener and the lock popup read it to choose the Control route,
     * the Zone route or no request. It starts at 0, the Control tab.
     */
    public static int currnetTab = 0;
    /**
     * Page positions shared by the pager adapter, the scroll listener and the routing checks. They
     * must stay 0 to 4 in this order, matching getCount, the getItem cases and the title array.
     */
    public static final int CONTROL = 0;
    public static final int ZONE_CONTROL = 1;
    public static final int OPERATION_HISTORY = 2;
    public static final int ERROR_HISTORY = 3;
    public static final int SETUP = 4;

    private FloatingActionButton fab;
    private SlidingDrawer slidingDrawer;
    private Button slideCloseBtn;
    private DrawerLayout drawer;
    private GroupListAdapter mGroupListAdapter;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private String[] groupStrArr;
    private TextView groupNameTxt;
    /**
     * Public static status views. setChargeUI blanks both texts and hides the connection icon when
     * a held or ended contract stops polling. Being static, they can be reached without a MainPage
     * reference.
     */
    public static TextView updateTime;
    public static TextView rtcTime;
    public static ImageButton connectImge;

    /**
     * Set at the start of onCreate and returned by getInstance; it stays null until the first
     * onCreate runs.
     */
    public static MainPage instance;
    private Toast toast;
    /**
     * Screen on/off receiver, registered in onCreate and unregistered in onDestroy, so the two
     * calls must stay paired.
     */
    private SIBroadCastReciever broadCastReciever;

    /**
     * Returns whichever MainPage ran onCreate most recently, or null before any has.
     */
    public static MainPage getInstance() {
        return instance;
    }

    /**
     * Order matters here. initView binds the panel buttons first. The pager gets its adapter
     * before the tab layout is attached to it. The poller starts last, after every static view has
     * been bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        instance = this;
        mContext = this;

        // Binds the panel buttons. slidingDrawer is looked up only after this call, so nothing in
        // initView may use it.
        initView();
        slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
        slideCloseBtn = (Button) findViewById(R.id.slideCloseBtn);
        slideCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the panel this way also shows the floating button again, through
                // setSlideEnable(false).
                setSlideEnable(false);
            }
        });

        AppBarLayout layout = (AppBarLayout) findViewById(R.id.appbar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's own title is blanked. The visible title is the separate toolbar_title
        // text, which the scroll listener sets.
        toolbar.setTitle("");
        toolbar.setBackgroundResource(R.mipmap.tab_gnb_title);
        final TextView titleTxt = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);

        // Create the adapter that will return a fragment for each section of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // onPageScrolled fires repeatedly during a swipe, and position is the left-most visible
        // page. Mid-swipe from tab 1 to tab 2, currnetTab therefore stays 1 until page 2 fills the
        // screen.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                titleTxt.setText("SACMS");
                currnetTab = position;
                // The floating button that opens the control panel is shown only on the two
                // control tabs. The history and setup tabs hide it, so the panel cannot be opened
                // from there with it.
                switch (position) {
                    case CONTROL: //  설치구조 제어
                        fab.show();
                        break;
                    case ZONE_CONTROL:
                        fab.show();
                        break;
                    case OPERATION_HISTORY:
                        fab.hide();
                        break;
                    case ERROR_HISTORY:
                        fab.hide();
                        break;
                    case SETUP:
                        fab.hide();
                        break;
                    default:
                        break;
                }
            }
        });
        updateTime = (TextView) findViewById(R.id.updateTime);
        rtcTime = (TextView) findViewById(R.id.rtcTime);
        connectImge = (ImageButton) findViewById(R.id.connectImg);

        ImageButton refreshBtn = (ImageButton) findViewById(R.id.refreshBtn);
        // Re-requests unit data for the current group. Nothing is sent while no group has been
        // chosen, because refreshControViewPage checks for an empty currentGroupId.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshControViewPage();
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setBackgroundResource(R.mipmap.tab_gnb_menu);
        tabLayout.setTabTextColors(Color.BLACK, 0xFFDC291E);
        // setupWithViewPager takes each tab label from getPageTitle, so the title array supplies
        // the tab text.
        tabLayout.setupWithViewPager(mViewPager);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        // Tapping the floating button hides it and slides the control panel open.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSlideEnable(true);
            }
        });
        fab.setRippleColor(0xFF007B3B);

        // A local DrawerLayout is used for the toggle. setNavyView stores the same layout in the
        // drawer field that setChargeUI and onBackPressed use.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle keeps the toolbar's drawer icon in step with the drawer's open state.
        // syncState after registration makes the icon match from the start.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        setNavyView();

        // Applied after every view has been inflated and bound, so the whole decor tree gets the
        // font.
        FontHelper.setGlobalFont(mContext, getWindow().getDecorView());

        // Both screen-on and screen-off broadcasts go to SIBroadCastReciever.
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);

        broadCastReciever = new SIBroadCastReciever();
        registerReceiver(broadCastReciever, screenStateFilter);

        // refreshPeriod defaults to 5000 when it is unset. Any value above -1 writes isRepeat
        // true. A stored -1 leaves the isRepeat preference as it was.
        if (CSharedPreferencesHelper.getValue(mContext, "sacms", "refreshPeriod", 5000) > -1) {
            CSharedPreferencesHelper.setValue(mContext, "sacms", "isRepeat", true);
        }
        // The first poller starts here whatever the stored period is. Later group choices replace
        // it through setChargeUI.
        repeatThread = new RepeatThread(mContext);
        repeatThread.start();
    }

    /**
     * Fills the drawer list and wires group selection. Only groups whose PARENT_ID is "1" are
     * listed, and for role "G" a group also needs IS_GUEST "Y". For example, with three top-level
     * groups of which one has IS_GUEST "Y", a "G" user sees one entry and every other role sees
     * all three.
     */
    public void setNavyView() {
        // Stores the drawer in the field that setChargeUI and onBackPressed close later.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ImageButton navyBackBtn = (ImageButton) findViewById(R.id.navyBackBtn);
        navyBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
            }
        });
        ListView groupNavyList = (ListView) findViewById(R.id.group_nav_listview);

        int groupListSize = Constants.groupList.size();
        ArrayList<String> groupArray = new ArrayList<>();
        // Walks every group once, keeping groupList order, so the adapter's rows appear in the
        // same order as their entries in groupList.
        for (int i = 0; i < groupListSize; i++) {

            if (Constants.groupList.get(i).getText("PARENT_ID").equals("1") &&
                    Constants.userRollCode.equals("G")) {

                if (Constants.groupList.get(i).getText("IS_GUEST").equals("Y")) {
                    groupArray.add(Constants.groupList.get(i).getText("GROUP_NAME"));
                }

            } else if (Constants.groupList.get(i).getText("PARENT_ID").equals("1")) {
                groupArray.add(Constants.groupList.get(i).getText("GROUP_NAME"));
            }
        }

        mGroupListAdapter = new GroupListAdapter(mContext, groupArray);
        groupNavyList.setAdapter(mGroupListAdapter);

        groupNavyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the unit serial picked under the previous group before switching to the
                // new one.
                Comm.selectedSerailNum = null;
                // The group id and its SISC serial are read from Constants.groupList at the
                // clicked position, while the label comes from the adapter's own filtered list.
                Constants.currentGroupId = Constants.groupList.get(position).getText("GROUP_ID");
                Constants.currentSerialNumber = Constants.groupList.get(position).getText("SERIAL_NO");
                String groupName = (String) mGroupListAdapter.getItem(position);

                ((Control) mSectionsPagerAdapter.getItem(CONTROL)).setGroupText(groupName);
                ((ZoneControl) mSectionsPagerAdapter.getItem(ZONE_CONTROL)).setGroupText(groupName);

                // setChargeUI clears both histories, checks the contract and restarts or stops
                // polling. Only a true result loads data for the new group.
                boolean charge = setChargeUI();
                if (charge) {
                    // Loads in this order: unit info for the whole group, then zone info, then the
                    // zone screen reset and zone list refresh. The drawer closes only on this
                    // path, while the false path of setChargeUI closes it itself.
                    refreshControViewPage(); // CALL_CONTROL
                    refreshZoneViewPage(); // CALL_ZONE_INFO
                    LogHelper.d(TAG + "  tSiscInfoList.size : " + Constants.tSiscInfoList.size());

                    // CALL_ZONE_LIST
                    ((ZoneControl) mSectionsPagerAdapter.getItem(ZONE_CONTROL)).setUIewReset();

                    ((ZoneControl) mSectionsPagerAdapter.getItem(ZONE_CONTROL)).refreshZoneLsit();

                    drawer.closeDrawer(GravityCompat.START);
                }
            }
        });
    }

    /**
     * Row holding the high fan button. It is static so the static setAirconKindUI can hide or show
     * it.
     */
    public static LinearLayout fanHighLayout;

    /**
     * Adapts the panel to the first entry of airconInfoList. The high nibble of AIRCON_KIND
     * controls the high fan option, and the low nibble's first character controls all five airway
     * buttons. It does nothing while the list is null, and it needs initView to have bound the
     * static views it uses.
     */
    public static void setAirconKindUI() {

        if (Constants.airconInfoList != null) {
            // The high-nibble text is parsed as binary digits. For example, "1010" gives 10 and
            // "0011" gives 3.
            int fanSpeedValue = Integer.parseInt(ByteHelper.getHighNibble(Constants.airconInfoList.get(0).getText("AIRCON_KIND")), 2);

            // A value of 10 or more disables the high fan button and hides its row. Any lower
            // value reaches the second branch, which enables and shows them.
            if (fanSpeedValue >= 10) {
                ctrPanHighBtn.setEnabled(false);
                fanHighLayout.setVisibility(View.GONE);
            } else if (fanSpeedValue <= 11) {
                ctrPanHighBtn.setEnabled(true);
                fanHighLayout.setVisibility(View.VISIBLE);
            }

            // A first low-nibble character of "1" shows all five airway buttons. Anything else
            // removes them from the layout with GONE.
            if (ByteHelper.getLowNibble(Constants.airconInfoList.get(0).getText("AIRCON_KIND"))
                    .substring(0, 1).equals("1")) {
                ctrAirWay1Btn.setVisibility(View.VISIBLE);
                ctrAirWay2Btn.setVisibility(View.VISIBLE);
                ctrAirWay3Btn.setVisibility(View.VISIBLE);
                ctrAirWay4Btn.setVisibility(View.VISIBLE);
                ctrAirWay5Btn.setVisibility(View.VISIBLE);
            } else {
                ctrAirWay1Btn.setVisibility(View.GONE);
                ctrAirWay2Btn.setVisibility(View.GONE);
                ctrAirWay3Btn.setVisibility(View.GONE);
                ctrAirWay4Btn.setVisibility(View.GONE);
                ctrAirWay5Btn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears both history lists, then decides by role and contract whether polling may run for
     * currentGroupId. Roles "S" and "G" skip the contract check and restart polling, unless the
     * stored refresh period is None (-1). Other roles look up currentGroupId in tSysChargeList.
     * Status "N" or "I" stops polling, empties both control lists and returns false. Any other
     * status restarts polling the same way and returns true.
     */
    private boolean setChargeUI() {
        boolean isCharge = false;

        // Both history lists are emptied before any contract check, so the previous group's
        // records are not kept. Their static adapters in the history fragments are then told to
        // redraw.
        if (Constants.operationList != null) {
            Constants.operationList.clear();
            OperationHistory.operationAdapter.notifyDataSetChanged();
        }
        if (Constants.errorList != null) {
            Constants.errorList.clear();
            ErrorHistory.errorAdapter.notifyDataSetChanged();
        }

        if (!Constants.userRollCode.equals("S") && !Constants.userRollCode.equals("G")) {
            // Every entry is scanned, and a later match overwrites an earlier one. If no entry
            // matches, chargeStatus keeps whatever value it held before this call.
            for (int i = 0; i < Constants.tSysChargeList.size(); i++) {
                if (Constants.currentGroupId.equals(Constants.tSysChargeList.get(i).getText("GROUP_ID"))) {
                    LogHelper.d(TAG + "  STATUS : " + Constants.tSysChargeList.get(i).getText("STATUS"));
                    Constants.chargeStatus = Constants.tSysChargeList.get(i).getText("STATUS");

                    // 계약상태 ( I - 보류 / N - 종료 )
                    if (Constants.chargeStatus.equals("N")) {
                        Control.emptyText.setText(getString(R.string.msg_charge_termination));
                        ZoneControl.emptyText.setText(getString(R.string.msg_charge_termination));

                        if (OperationHistory.emptyText != null) {
                            OperationHistory.emptyText.setText(getString(R.string.msg_charge_termination));
                        }
                        if (ErrorHistory.emptyText != null) {
                            ErrorHistory.emptyText.setText(getString(R.string.msg_charge_termination));
                        }

                        Constants.toastMsg = getString(R.string.msg_charge_termination);

                    } else if (Constants.chargeStatus.equals("I")) {
                        Control.emptyText.setText(getString(R.string.msg_charge_pause));
                        Constants.toastMsg = getString(R.string.msg_charge_pause);

                    } else {
                        Control.emptyText.setText(getString(R.string.msg_no_list));
                        ZoneControl.emptyText.setText(getString(R.string.msg_no_list));

                        if (OperationHistory.emptyText != null) {
                            OperationHistory.emptyText.setText(getString(R.string.msg_no_list));
                        }
                        if (ErrorHistory.emptyText != null) {
                            ErrorHistory.emptyText.setText(getString(R.string.msg_no_list));
                        }
                    }
                }
            }

            // The old thread is interrupted, which ends it, and cancelled before the new one is
            // created, so only one RepeatThread polls at a time. isRepeat is written false, then
            // true before the new thread starts, since its loop reads the flag first.
            if (!Constants.chargeStatus.equals("N") && !Constants.chargeStatus.equals("I")) {
                if (repeatThread != null) {
                    repeatThread.interrupt();
                    repeatThread.requestCancel();
                    CSharedPreferencesHelper.setValue(mContext, "sacms", "isRepeat", false);
                }
                repeatThread = null;
                // A refresh period of -1 (None) starts no poller.
                if (CSharedPreferencesHelper.getValue(mContext, "sacms", "refreshPeriod", 5000) > -1) {
                    repeatThread = new RepeatThread(mContext);
                    CSharedPreferencesHelper.setValue(mContext, "sacms", "isRepeat", true);
                    repeatThread.start();
                    Constants.isRepeat = true;
                }
                LogHelper.d(TAG + "  Constants.currentGroupId : " + Constants.currentGroupId);
                LogHelper.d(TAG + "  Constants.chargeStatus : " + Constants.chargeStatus);
                isCharge = true;
            } else {
                // The Control list gets a new empty adapter, built with "0" and no data, and the
                // zone list loses its adapter. Neither list then shows the previous group's units
                // while the contract is held or ended.
                Control.unitExAdapter = new UnitExAdapter(mContext, "0", null);
                Control.listView.setAdapter(Control.unitExAdapter);
                ZoneControl.zoneListView.setAdapter(null);
                if (repeatThread != null) {
                    repeatThread.interrupt();
                    repeatThread.requestCancel();
                }
                repeatThread = null;
                CSharedPreferencesHelper.setValue(mContext, "sacms", "isRepeat", false);
                Constants.isRepeat = false;

                // This path closes the drawer itself, because the item click closes it only when
                // this method returns true.
                drawer.closeDrawer(GravityCompat.START);
                updateTime.setText("");
                rtcTime.setText("");
                connectImge.setVisibility(View.GONE);
                isCharge = false;
            }
        } else {
            if (repeatThread != null) {
                repeatThread.interrupt();
                repeatThread.requestCancel();
                CSharedPreferencesHelper.setValue(mContext, "sacms", "isRepeat", false);
            }
            repeatThread = null;
            // A refresh period of -1 (None) starts no poller.
            if (CSharedPreferencesHelper.getValue(mContext, "sacms", "refreshPeriod", 5000) > -1) {
                repeatThread = new RepeatThread(mContext);
                CSharedPreferencesHelper.setValue(mContext, "sacms", "isRepeat", true);
                repeatThread.start();
                Constants.isRepeat = true;
            }
            isCharge = true;
        }

        return isCharge;
    }

    /**
     * Panel buttons. Those that setAirconKindUI touches are public static, because that method is
     * static. The rest stay instance fields bound in initView.
     */
    private ImageButton ctrOnBtn, ctrOffBtn, ctrHeatBtn, ctrCoolBtn, ctrPreCoolBtn,
            ctrAirBtn, ctrSwingBtn, ctrFilterBtn, ctrLineBtn, ctrLockBtn;
    private ImageButton ctrPanLowBtn, ctrPanNomalBtn, ctrPanAutoBtn;
    public static ImageButton ctrPanHighBtn;
    public static ImageButton ctrAirWay1Btn, ctrAirWay2Btn, ctrAirWay3Btn, ctrAirWay4Btn, ctrAirWay5Btn;
    /**
     * The limit and set-temperature buttons show the last picked value as text, for example "25℃".
     */
    private Button heatLimitBtn, setTempBtn, currentTempBtn;
    private ImageButton ctrLockHelpBtn;

    /**
     * Binds the sliding panel. On/off, mode, fan, airway, filter and line buttons go to
     * btnClickListener. Lock, limit, set-temperature, current-temperature and lock-help go to
     * tempBtnListener. It must run before setAirconKindUI, which dereferences the static buttons
     * and fanHighLayout set here.
     */
    public void initView() {
        ctrOnBtn = (ImageButton) findViewById(R.id.ctrOnBtn);
        ctrOnBtn.setOnClickListener(btnClickListener);
        ctrOffBtn = (ImageButton) findViewById(R.id.ctrOffBtn);
        ctrOffBtn.setOnClickListener(btnClickListener);

        ctrHeatBtn = (ImageButton) findViewById(R.id.ctrHeatBtn);
        ctrHeatBtn.setOnClickListener(btnClickListener);
        ctrCoolBtn = (ImageButton) findViewById(R.id.ctrCoolBtn);
        ctrCoolBtn.setOnClickListener(btnClickListener);
        ctrPreCoolBtn = (ImageButton) findViewById(R.id.ctrPreCoolBtn);
        ctrPreCoolBtn.setOnClickListener(btnClickListener);
        ctrAirBtn = (ImageButton) findViewById(R.id.ctrAirBtn);
        ctrAirBtn.setOnClickListener(btnClickListener);

        ctrSwingBtn = (ImageButton) findViewById(R.id.ctrSwingBtn);
        ctrSwingBtn.setOnClickListener(btnClickListener);
        ctrAirWay1Btn = (ImageButton) findViewById(R.id.ctrAirWay1Btn);
        ctrAirWay1Btn.setOnClickListener(btnClickListener);
        ctrAirWay2Btn = (ImageButton) findViewById(R.id.ctrAirWay2Btn);
        ctrAirWay2Btn.setOnClickListener(btnClickListener);
        ctrAirWay3Btn = (ImageButton) findViewById(R.id.ctrAirWay3Btn);
        ctrAirWay3Btn.setOnClickListener(btnClickListener);
        ctrAirWay4Btn = (ImageButton) findViewById(R.id.ctrAirWay4Btn);
        ctrAirWay4Btn.setOnClickListener(btnClickListener);
        ctrAirWay5Btn = (ImageButton) findViewById(R.id.ctrAirWay5Btn);
        ctrAirWay5Btn.setOnClickListener(btnClickListener);
        ctrFilterBtn = (ImageButton) findViewById(R.id.ctrFilterBtn);
        ctrFilterBtn.setOnClickListener(btnClickListener);


        ctrPanLowBtn = (ImageButton) findViewById(R.id.ctrPanLowBtn);
        ctrPanLowBtn.setOnClickListener(btnClickListener);
        ctrPanNomalBtn = (ImageButton) findViewById(R.id.ctrPanNomalBtn);
        ctrPanNomalBtn.setOnClickListener(btnClickListener);
        ctrPanHighBtn = (ImageButton) findViewById(R.id.ctrPanHighBtn);
        ctrPanHighBtn.setOnClickListener(btnClickListener);
        ctrPanAutoBtn = (ImageButton) findViewById(R.id.ctrPanAutoBtn);
        ctrPanAutoBtn.setOnClickListener(btnClickListener);
        ctrLockBtn = (ImageButton) findViewById(R.id.ctrLockBtn);
        ctrLockBtn.setOnClickListener(tempBtnListener);
        ctrLineBtn = (ImageButton) findViewById(R.id.ctrLineBtn);
        ctrLineBtn.setOnClickListener(btnClickListener);
        heatLimitBtn = (Button) findViewById(R.id.limitBtn);
        heatLimitBtn.setOnClickListener(tempBtnListener);
        setTempBtn = (Button) findViewById(R.id.setTempBtn);
        setTempBtn.setOnClickListener(tempBtnListener);
        currentTempBtn = (Button) findViewById(R.id.currentTempBtn);
        currentTempBtn.setOnClickListener(tempBtnListener);
        ctrLockHelpBtn = (ImageButton) findViewById(R.id.ctrLockHelpBtn);
        ctrLockHelpBtn.setOnClickListener(tempBtnListener);

        fanHighLayout = (LinearLayout) findViewById(R.id.fanHighLayout);

        // Swallow touches so they don't pass through the slide content
        LinearLayout slideContent = (LinearLayout) findViewById(R.id.slideContent);
        slideContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * true hides the floating button and animates the panel open. false animates it closed and
     * shows the button again. The tab is not checked, so closing shows the button on every tab.
     */
    public void setSlideEnable(boolean isEnable) {
        if (isEnable) {
            fab.hide();
            slidingDrawer.animateOpen();
        } else if (!isEnable) {
            fab.show();
            slidingDrawer.animateClose();
        }
    }

    /**
     * Requests unit data for the whole current group, with the group id in slot 1 and slot 2 left
     * null. While currentGroupId is empty, which is how onBackPressed leaves it, neither the
     * dialog nor the request happens.
     */
    public void refreshControViewPage() {
        if (!Constants.currentGroupId.equals("")) {
            ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
            // The empty command and serial mark an information request. Only the control paths
            // fill them.
            Comm comm = new Comm(mContext, "", "");
            String[] airconInfo = new String[3];
            airconInfo[0] = "AIRCON_INFO";
            airconInfo[1] = Constants.currentGroupId;
            comm.execute(airconInfo);
        }
    }

    /**
     * Same request as above, with the given serial in slot 2.
     */
    public void refreshControViewPage(String seriaNum) {
        if (!Constants.currentGroupId.equals("")) {
            ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
            Comm comm = new Comm(mContext, "", "");
            String[] airconInfo = new String[3];
            airconInfo[0] = "AIRCON_INFO";
            airconInfo[1] = Constants.currentGroupId;
            airconInfo[2] = seriaNum;
            comm.execute(airconInfo);
        }
    }

    /**
     * Zone info request with slots 1 and 2 left null. Unlike the unit refresh, it shows no
     * progress dialog and has no empty-group check.
     */
    public void refreshZoneViewPage() {
        Comm comm = new Comm(mContext, "", "");
        String[] reqZoneMeta = new String[3];
        reqZoneMeta[0] = "AIRCON_ZONE_INFO";
        comm.execute(reqZoneMeta);
    }

    /**
     * The group id goes into slot 2 here, not slot 1 as in refreshControViewPage.
     */
    public void refreshZoneViewPage(String groupId) {
        Comm comm = new Comm(mContext, "", "");
        String[] reqZoneMeta = new String[3];
        reqZoneMeta[0] = "AIRCON_ZONE_INFO";
        reqZoneMeta[2] = groupId;
        comm.execute(reqZoneMeta);
    }

    /**
     * Maps the five page positions to their fragment types. FragmentPagerAdapter calls getItem
     * when it has no fragment for a position yet and keeps the result.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            Fragment fragment = null;
            // Any position outside 0 to 4 returns null. getCount limits the pager to those five.
            switch (position) {
                case CONTROL: //  설치구조 제어
                    fragment = new Control();
                    break;
                case ZONE_CONTROL: // 사용자존 제어
                    fragment = new ZoneControl();
                    break;
                case OPERATION_HISTORY: // 운전이력
                    fragment = new OperationHistory();
                    break;
                case ERROR_HISTORY: // 고장이력
                    fragment = new ErrorHistory();
                    break;
                case SETUP: // 설정
                    fragment = new Setup();
                    break;
            }
            return fragment;
        }
        @Override
        public int getCount() {
            // Must equal the number of getItem cases and title entries.
            return 5;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            String pageTitle = null;
            switch (position) {
                case CONTROL: // 설치구조 제어
                    pageTitle = title[0];
                    break;
                case ZONE_CONTROL: // 사용자존 제어
                    pageTitle = title[1];
                    break;
                case OPERATION_HISTORY: // 운전이력
                    pageTitle = title[2];
                    break;
                case ERROR_HISTORY: // 고장이력
                    pageTitle = title[3];
                    break;
                case SETUP: // 설정
                    pageTitle = title[4];
                    break;
            }
            return pageTitle;
        }
    }

    /**
     * Tab labels, indexed by page position from CONTROL to SETUP.
     */
    private String[] title = {"설치구조제어", "사용자존제어", "운전이력", "고장이력", "설정"};

    /**
     * Time of the last counted first back press. It starts at 0, so the very first press always
     * shows the guide instead of exiting.
     */
    private long backKeyPressedTime = 0;
    /**
     * Back first closes an open sliding panel, then an open side drawer, and only then counts
     * toward exit. Exit needs two presses within 2000 ms. A first press at 10000 records 10000 and
     * shows the guide toast. A second press at 11500 is within 12000 and exits, while one at 12500
     * counts as a new first press.
     */
    @Override
    public void onBackPressed() {
        if (slidingDrawer.isOpened()) {
            setSlideEnable(false);
        } else if(drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
                backKeyPressedTime = System.currentTimeMillis();
                showGuide();
                return;
            }
            if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
                // toast always exists here, because the first press of the pair went through
                // showGuide.
                toast.cancel();
                // Exit stops the poller, writes isRepeat false and clears currentGroupId, so
                // refreshControViewPage sends nothing until a group is picked again. It also
                // empties zonInfoList before finishing.
                if (repeatThread != null) {
                    repeatThread.interrupt();
                    repeatThread.requestCancel();
                    repeatThread = null;
                }
                CSharedPreferencesHelper.setValue(mContext, "sacms", "isRepeat", false);
                Constants.currentGroupId = "";
                if (Constants.zonInfoList != null) {
                    Constants.zonInfoList.clear();
                }
                finish();
            }
        }
    }

    /**
     * Keeps the toast in a field so a confirming second back press can cancel it.
     */
    public void showGuide() {
        toast = Toast.makeText(mContext, getString(R.string.finish_toast_msg), Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Shared by the on/off, mode, fan and airway buttons in the sliding drawer (the filter and line
     * buttons have no case here, and the temperature, limit and lock buttons use tempBtnListener).
     * The button highlight changes first, then the four-digit command code from the switch is
     * sent. On the Control tab the code is followed by the unit bitmap and sent to
     * currentSerialNumber. On the Zone tab it goes through zoneContorl, one request per SISC. On
     * any other tab only the highlight changes.
     */
    View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String command = "";

            String controlValue = "";

            // Only the Control tab needs the unit bitmap. On the Zone tab controlValue stays "",
            // and zoneContorl builds a bitmap for each SISC itself.
            if (currnetTab == CONTROL) {
                controlValue = makeControlValue();
            }

            // "ERR" means no unit was ticked, and makeControlValue has already shown the alert.
            // Neither a highlight change nor a request follows.
            if (controlValue.equals("ERR")) {

            } else {

                int resId = v.getId();
                // Each case selects its own image, resets its siblings to the default image and
                // sets a four-digit code. The code prefix depends on the group: 20 for power, 22
                // for mode, 24 for fan, 25 for airway. An id without a case leaves command empty,
                // and the request then carries only the unit part.
                switch (resId) {
                    case R.id.ctrOnBtn:
                        ctrOnBtn.setBackgroundResource(R.mipmap.btn_structure_drivestart_select);
                        ctrOffBtn.setBackgroundResource(R.mipmap.btn_structure_drivestop_default);
                        command = "2001";
                        MediaPlayerHelper.playsound(mContext, R.raw.aircon_start);
                        break;
                    case R.id.ctrOffBtn:
                        ctrOnBtn.setBackgroundResource(R.mipmap.btn_structure_drivestart_default);
                        ctrOffBtn.setBackgroundResource(R.mipmap.btn_structure_drivestop_select);
                        command = "2000";
                        MediaPlayerHelper.playsound(mContext, R.raw.aircon_stop);
                        break;
                    // 1. MODE - 공통
                    case R.id.ctrCoolBtn: // cool
                        ctrCoolBtn.setBackgroundResource(R.mipmap.btn_structure_modecool_select);
                        ctrHeatBtn.setBackgroundResource(R.mipmap.btn_structure_modeheat_default);
                        ctrPreCoolBtn.setBackgroundResource(R.mipmap.btn_structure_modeprecool_default);
                        ctrAirBtn.setBackgroundResource(R.mipmap.btn_structure_modepan_default);
                        command = "2202";
                        break;
                    case R.id.ctrHeatBtn: // heat
                        ctrCoolBtn.setBackgroundResource(R.mipmap.btn_structure_modecool_default);
                        ctrHeatBtn.setBackgroundResource(R.mipmap.btn_structure_modeheat_select);
                        ctrPreCoolBtn.setBackgroundResource(R.mipmap.btn_structure_modeprecool_default);
                        ctrAirBtn.setBackgroundResource(R.mipmap.btn_structure_modepan_default);
                        command = "2201";
                        break;
                    case R.id.ctrPreCoolBtn: // pre_cool
                        ctrCoolBtn.setBackgroundResource(R.mipmap.btn_structure_modecool_default);
                        ctrHeatBtn.setBackgroundResource(R.mipmap.btn_structure_modeheat_default);
                        ctrPreCoolBtn.setBackgroundResource(R.mipmap.btn_structure_modeprecool_select);
                        ctrAirBtn.setBackgroundResource(R.mipmap.btn_structure_modepan_default);
                        command = "2203";
                        break;
                    case R.id.ctrAirBtn: // pan
                        ctrCoolBtn.setBackgroundResource(R.mipmap.btn_structure_modecool_default);
                        ctrHeatBtn.setBackgroundResource(R.mipmap.btn_structure_modeheat_default);
                        ctrPreCoolBtn.setBackgroundResource(R.mipmap.btn_structure_modeprecool_default);
                        ctrAirBtn.setBackgroundResource(R.mipmap.btn_structure_modepan_select);
                        command = "2200";
                        break;
                    // 2. Fan  - 공통
                    case R.id.ctrPanLowBtn: // low
                        ctrPanLowBtn.setBackgroundResource(R.mipmap.btn_structure_pan1_select);
                        ctrPanNomalBtn.setBackgroundResource(R.mipmap.btn_structure_pan2_default);
                        ctrPanHighBtn.setBackgroundResource(R.mipmap.btn_structure_pan3_default);
                        ctrPanAutoBtn.setBackgroundResource(R.mipmap.btn_structure_pan4_default);
                        command = "2401";
                        break;
                    case R.id.ctrPanNomalBtn: // normal
                        ctrPanLowBtn.setBackgroundResource(R.mipmap.btn_structure_pan1_default);
                        ctrPanNomalBtn.setBackgroundResource(R.mipmap.btn_structure_pan2_select);
                        ctrPanHighBtn.setBackgroundResource(R.mipmap.btn_structure_pan3_default);
                        ctrPanAutoBtn.setBackgroundResource(R.mipmap.btn_structure_pan4_default);
                        command = "2402";
                        break;
                    case R.id.ctrPanHighBtn: // high
                        ctrPanLowBtn.setBackgroundResource(R.mipmap.btn_structure_pan1_default);
                        ctrPanNomalBtn.setBackgroundResource(R.mipmap.btn_structure_pan2_default);
                        ctrPanHighBtn.setBackgroundResource(R.mipmap.btn_structure_pan3_select);
                        ctrPanAutoBtn.setBackgroundResource(R.mipmap.btn_structure_pan4_default);
                        command = "2403";
                        break;
                    case R.id.ctrPanAutoBtn: //auto
                        ctrPanLowBtn.setBackgroundResource(R.mipmap.btn_structure_pan1_default);
                        ctrPanNomalBtn.setBackgroundResource(R.mipmap.btn_structure_pan2_default);
                        ctrPanHighBtn.setBackgroundResource(R.mipmap.btn_structure_pan3_default);
                        ctrPanAutoBtn.setBackgroundResource(R.mipmap.btn_structure_pan4_select);
                        command = "2400";
                        break;
                    // 3. Airway
                    case R.id.ctrSwingBtn: // all on
                        ctrSwingBtn.setBackgroundResource(R.mipmap.btn_structure_airwaystart_select);
                        ctrAirWay1Btn.setBackgroundResource(R.mipmap.btn_structure_airway1_default);
                        ctrAirWay2Btn.setBackgroundResource(R.mipmap.btn_structure_airway2_default);
                        ctrAirWay3Btn.setBackgroundResource(R.mipmap.btn_structure_airway3_default);
                        ctrAirWay4Btn.setBackgroundResource(R.mipmap.btn_structure_airway4_default);
                        ctrAirWay5Btn.setBackgroundResource(R.mipmap.btn_structure_airway5_default);
                        // Swing is "2505". Airway button n uses 2500 + n - 1, so airway 3 sends
                        // "2502".
                        command = "2505";
                        break;
                    case R.id.ctrAirWay1Btn: // 1
                        ctrSwingBtn.setBackgroundResource(R.mipmap.btn_structure_airwaystart_default);
                        ctrAirWay1Btn.setBackgroundResource(R.mipmap.btn_structure_airway1_select);
                        ctrAirWay2Btn.setBackgroundResource(R.mipmap.btn_structure_airway2_default);
                        ctrAirWay3Btn.setBackgroundResource(R.mipmap.btn_structure_airway3_default);
                        ctrAirWay4Btn.setBackgroundResource(R.mipmap.btn_structure_airway4_default);
                        ctrAirWay5Btn.setBackgroundResource(R.mipmap.btn_structure_airway5_default);
                        command = "2500";
                        break;
                    case R.id.ctrAirWay2Btn: // 2
                        ctrSwingBtn.setBackgroundResource(R.mipmap.btn_structure_airwaystart_default);
                        ctrAirWay1Btn.setBackgroundResource(R.mipmap.btn_structure_airway1_default);
                        ctrAirWay2Btn.setBackgroundResource(R.mipmap.btn_structure_airway2_select);
                        ctrAirWay3Btn.setBackgroundResource(R.mipmap.btn_structure_airway3_default);
                        ctrAirWay4Btn.setBackgroundResource(R.mipmap.btn_structure_airway4_default);
                        ctrAirWay5Btn.setBackgroundResource(R.mipmap.btn_structure_airway5_default);
                        command = "2501";
                        break;
                    case R.id.ctrAirWay3Btn: // 3
                        ctrSwingBtn.setBackgroundResource(R.mipmap.btn_structure_airwaystart_default);
                        ctrAirWay1Btn.setBackgroundResource(R.mipmap.btn_structure_airway1_default);
                        ctrAirWay2Btn.setBackgroundResource(R.mipmap.btn_structure_airway2_default);
                        ctrAirWay3Btn.setBackgroundResource(R.mipmap.btn_structure_airway3_select);
                        ctrAirWay4Btn.setBackgroundResource(R.mipmap.btn_structure_airway4_default);
                        ctrAirWay5Btn.setBackgroundResource(R.mipmap.btn_structure_airway5_default);
                        command = "2502";
                        break;
                    case R.id.ctrAirWay4Btn: // 4
                        ctrSwingBtn.setBackgroundResource(R.mipmap.btn_structure_airwaystart_default);
                        ctrAirWay1Btn.setBackgroundResource(R.mipmap.btn_structure_airway1_default);
                        ctrAirWay2Btn.setBackgroundResource(R.mipmap.btn_structure_airway2_default);
                        ctrAirWay3Btn.setBackgroundResource(R.mipmap.btn_structure_airway3_default);
                        ctrAirWay4Btn.setBackgroundResource(R.mipmap.btn_structure_airway4_select);
                        ctrAirWay5Btn.setBackgroundResource(R.mipmap.btn_structure_airway5_default);
                        command = "2503";
                        break;
                    case R.id.ctrAirWay5Btn: // 5
                        ctrSwingBtn.setBackgroundResource(R.mipmap.btn_structure_airwaystart_default);
                        ctrAirWay1Btn.setBackgroundResource(R.mipmap.btn_structure_airway1_default);
                        ctrAirWay2Btn.setBackgroundResource(R.mipmap.btn_structure_airway2_default);
                        ctrAirWay3Btn.setBackgroundResource(R.mipmap.btn_structure_airway3_default);
                        ctrAirWay4Btn.setBackgroundResource(R.mipmap.btn_structure_airway4_default);
                        ctrAirWay5Btn.setBackgroundResource(R.mipmap.btn_structure_airway5_select);
                        command = "2504";
                        break;
                }

                // Control route example: cool with any unit ticked gives "2202" followed by 64 hex
                // digits, 68 characters in all, sent as AIRCON_CONTROL to currentSerialNumber.
                if (currnetTab == CONTROL) {
                    ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
                    comm = new Comm(mContext, command + controlValue, Constants.currentSerialNumber);
                    String[] airconInfo = new String[3];
                    airconInfo[0] = "AIRCON_CONTROL";
                    comm.execute(airconInfo);
                } else if (currnetTab == ZONE_CONTROL) {
                    // The progress dialog is shown once here, even though zoneContorl may send
                    // several requests, one for each SISC.
                    ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
                    zoneContorl(command);
                }
            }
        }
    };

    /**
     * Builds the unit-selection bitmap for the Control tab from the adapter's checkbox state. When
     * no box is ticked it shows the no-selection alert and returns "ERR".
     */
    public String makeControlValue() {
        String controlValue = checkedUnitBitmap();
        if (controlValue == null) {
            CAlertDialog.showAlert(mContext, mContext.getString(R.string.control_no_select_msg));
            // Callers test for the literal "ERR", not null, to detect an empty selection.
            controlValue = "ERR";
        }
        return controlValue;
    }

    /**
     * The ticked units as 32 bytes in 64 hex digits: byte 8 x SYSTEM_ID + CENTER_ADDR / 8 holds bit
     * CENTER_ADDR % 8, as UnitDetailPage and zoneContorl place a unit. Null when none is ticked.
     */
    private String checkedUnitBitmap() {
        int[] bytes = new int[32];
        boolean selectCheck = false;
        // getCheckBoxState maps a system key to one flag per child row, and childList at the same
        // key and index gives that unit. The two structures must stay in step.
        for (Map.Entry<Integer, boolean[]> system : Control.unitExAdapter.getCheckBoxState().entrySet()) {
            for (int i = 0; i < system.getValue().length; i++) {
                if (system.getValue()[i]) {
                    XmlData unit = UnitExAdapter.childList.get(system.getKey()).get(i);
                    int addr = Integer.parseInt(unit.getText("CENTER_ADDR"));
                    // Example: SYSTEM_ID 1 with CENTER_ADDR 10 gives index 8 + 1 = 9 and bit 1 <<
                    // 2 = 4, so hex digits 18 and 19 read "04". Units are expected within
                    // SYSTEM_ID 0 to 3 and CENTER_ADDR 0 to 63, the same 4 by 64 grid that
                    // zoneContorl uses.
                    bytes[8 * Integer.parseInt(unit.getText("SYSTEM_ID")) + addr / 8] |= 1 << (addr % 8);
                    selectCheck = true;
                }
            }
        }
        StringBuffer controlValueBuffer = new StringBuffer();
        for (int b : bytes) {
            // %02x keeps every byte as two lowercase digits, so 4 becomes "04" and the result is
            // always 64 characters.
            controlValueBuffer.append(String.format("%02x", b));
        }
        return selectCheck ? controlValueBuffer.toString() : null;
    }

    /**
     * Routes the temperature, limit, lock and help buttons. Set-temperature and limit open the
     * Control or Zone picker according to currnetTab and open none on other tabs. The
     * current-temperature button does nothing.
     */
    View.OnClickListener tempBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int resId = v.getId();
            switch (resId) {
                case R.id.setTempBtn:
                    if (currnetTab == CONTROL) {
                        // Both pickers open at 25 degrees. "23" is the set-temperature prefix and
                        // "05", below, the limit prefix.
                        showNumberPicker("23", getString(R.string.control_set_temp), "25", setTempBtn);
                    } else if (currnetTab == ZONE_CONTROL) {
                        showNumberZonePicker("23", getString(R.string.control_set_temp), "25", setTempBtn);
                    }
                    break;
                case R.id.limitBtn:
                    if (currnetTab == CONTROL) {
                        showLimitedNumberPicker("05", getString(R.string.control_heat_cool_max_min_title), "25", heatLimitBtn);
                    } else if (currnetTab == ZONE_CONTROL) {
                        showLimitedNumberZonePicker("05", getString(R.string.control_heat_cool_max_min_title), "25", heatLimitBtn);
                    }
                    break;
                case R.id.currentTempBtn:
                    break;
                case R.id.ctrLockBtn:
                    // The lock button opens the 20-level lock menu anchored to itself.
                    onPopupButtonClick(v);
                    break;
                case R.id.ctrLockHelpBtn:
                    CAlertDialog.showLockHelp(mContext);
                    break;
            }
        }
    };

    /**
     * Control-tab temperature picker. The unit bitmap is built when the dialog opens and is
     * captured by the OK handler, so ticking or unticking units while the dialog is up does not
     * change the target. The request goes to the current SISC.
     */
    private void showNumberPicker(String cmd, String title, String temperature, Button btn) {

        final String controlValue = checkedUnitBitmap();
        if (controlValue == null) {
            CAlertDialog.showAlert(mContext, mContext.getString(R.string.control_no_select_msg));

        } else {

            LayoutInflater systemService = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
            alert.setTitle(title);
            final Button npBtn = btn;
            final NumberPicker np = new NumberPicker(mContext);
            // Picker values 1 to 25 display 16 to 40: value v shows nums[v - 1] = v + 15, so the
            // start value 25 - 15 = 10 displays 25.
            String nums[] = new String[25];
            for (int i = 0; i < nums.length; i++){
                nums[i] = Integer.toString(i + 16);
            }
            np.setMinValue(1);
            np.setMaxValue(nums.length);
            np.setWrapSelectorWheel(false);
            np.setDisplayedValues(nums);
            np.setValue(Integer.parseInt(temperature) - 15);
            alert.setView(np);
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    npBtn.setText(np.getValue() + 15 +"\u2103");
                    // The chosen degree becomes two hex digits, so 25 becomes "19". Every value
                    // from 16 to 40 is already two digits in hex (10 to 28), so the padding
                    // matters only if the range changes.
                    String temp = String.format("%02d", np.getValue() + 15);
                    String tempStr = Integer.toHexString(Integer.parseInt(temp));
                    if (tempStr.length() == 1) {
                        tempStr = "0" + tempStr;
                    }

                    ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
                    // Full example: "23" + "19" + the 64-digit bitmap captured when the dialog
                    // opened.
                    comm = new Comm(mContext, cmd + tempStr + controlValue, Constants.currentSerialNumber);
                    String[] airconInfo = new String[3];
                    airconInfo[0] = "AIRCON_CONTROL";
                    comm.execute(airconInfo);

                    LogHelper.d(TAG + " Command : " + cmd + tempStr + controlValue);
                }
            });
            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            alert.show();
        }
    }

    /**
     * Zone-tab temperature picker. Ticked zone rows are read when OK is pressed, not when the
     * dialog opens. One AIRCON_CONTROL request goes to each SISC in tSiscInfoList that owns a
     * ticked row, using the packing described at zoneContorl. If nothing is ticked, only the
     * progress dialog appears.
     */
    private void showNumberZonePicker(String cmd, String title, String temperature, Button btn) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle(title);
        final Button npBtn = btn;
        final NumberPicker np = new NumberPicker(mContext);
        String nums[] = new String[25];
        for (int i = 0; i < nums.length; i++){
            nums[i] = Integer.toString(i + 16);
        }
        np.setMinValue(1);
        np.setMaxValue(nums.length);
        np.setWrapSelectorWheel(false);
        np.setDisplayedValues(nums);
        np.setValue(Integer.parseInt(temperature) - 15);
        alert.setView(np);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                npBtn.setText(np.getValue() + 15 +"\u2103");
                String temp = String.format("%02d", np.getValue() + 15);
                String tempStr = Integer.toHexString(Integer.parseInt(temp));
                if (tempStr.length() == 1) {
                    tempStr = "0" + tempStr;
                }

                ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));

                ArrayList<AirconData> checkedItemList = new ArrayList<>();
                // Ticked state is keyed by row index. A row with no entry in the map counts as
                // unticked.
                HashMap<Integer, Boolean> checkedState = ZoneControl.zoneDetailAdapter.getCheckBoxState();
                for (int i = 0; i < ZoneControl.zoneDetailAdapter.getList().size(); i++) {
                    if (checkedState.containsKey(i)) {
                        if (checkedState.get(i)) {
                            checkedItemList.add(ZoneControl.zoneDetailAdapter.getList().get(i));
                        }
                    }
                }

                // One grid of 4 systems by 64 addresses, cleared again for each SISC before its
                // rows are marked.
                String[][] sisc = new String[4][64];

                StringBuffer controlValueBuffer = new StringBuffer();
                StringBuffer reversBuffer = new StringBuffer();

                String temp1 = "";
                int locCount = 0;

                for (int i = 0; i < Constants.tSiscInfoList.size(); i++) {
                    boolean selectCheck = false;

                    for (int n = 0; n < sisc.length; n++) {
                        for (int p = 0; p < sisc[n].length; p++) {
                            sisc[n][p] = "0";
                        }
                    }

                    String serialNum = Constants.tSiscInfoList.get(i).getText("SERIAL_NO");

                    for (int j = 0; j < checkedItemList.size(); j++) {
                        if (serialNum.equals(checkedItemList.get(j).getSERIAL_NO())) {
                            sisc[Integer.parseInt(checkedItemList.get(j).getSYSTEM_ID())][Integer.parseInt(checkedItemList.get(j).getCENTER_ADDR())] = "1";

                            LogHelper.d(TAG + " " + i + " SERIAL_NO " + checkedItemList.get(j).getSERIAL_NO());
                            LogHelper.d(TAG + " " + i + " SYSTEM_ID " + checkedItemList.get(j).getSYSTEM_ID());
                            LogHelper.d(TAG + " " + i + " CENTER_ADDR " + checkedItemList.get(j).getCENTER_ADDR());
                        }
                    }

                    for (int k = 0; k < sisc.length; k++) {
                        for (int m = 1; m - 1 < sisc[k].length; m++) {
                            reversBuffer.append(sisc[k][m-1]);
                            if (sisc[k][m - 1].equals("1")) {
                                selectCheck = true;
                            }
                            if (m % 4 == 0) {
                                int binaryInt = Integer.parseInt(reversBuffer.reverse().toString(), 2);
                                reversBuffer.setLength(0);
                                if (locCount % 2 == 0) {
                                    temp1 = Integer.toString(binaryInt, 16);
                                }
                                if (locCount % 2 != 0) {
                                    String temp2 = Integer.toString(binaryInt, 16);
                                    controlValueBuffer.append(temp2);
                                    controlValueBuffer.append(temp1);
                                }
                                locCount++;
                            }
                        }
                    }
                    if (selectCheck) {
                        // Example: "23" + "19" + 64 digits, sent to that SISC's own serial rather
                        // than currentSerialNumber.
                        comm = new Comm(mContext, cmd + tempStr + controlValueBuffer.toString(), serialNum);
                        String[] airconInfo = new String[3];
                        airconInfo[0] = "AIRCON_CONTROL";
                        comm.execute(airconInfo);

                        LogHelper.d(TAG + " Command : " + cmd + tempStr + controlValueBuffer.toString());
                    }

                    controlValueBuffer.setLength(0);
                }
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }

    /**
     * Builds and sends one command for each SISC. For each entry in tSiscInfoList it marks that
     * SISC's ticked zone rows in a SYSTEM_ID by CENTER_ADDR grid, packs the grid into 64 hex
     * digits and sends command plus those digits to that SISC's serial. A SISC with nothing ticked
     * gets no request, and ticked rows whose SERIAL_NO matches no SISC are never sent.
     */
    public void zoneContorl(String command) {

        ArrayList<AirconData> checkedItemList = new ArrayList<>();
        HashMap<Integer, Boolean> checkedState = ZoneControl.zoneDetailAdapter.getCheckBoxState();
        for (int i = 0; i < ZoneControl.zoneDetailAdapter.getList().size(); i++) {
            if (checkedState.containsKey(i)) {
                if (checkedState.get(i)) {
                    checkedItemList.add(ZoneControl.zoneDetailAdapter.getList().get(i));
                }
            }
        }

        String[][] sisc = new String[4][64];

        StringBuffer controlValueBuffer = new StringBuffer();
        StringBuffer reversBuffer = new StringBuffer();

        String temp1 = "";
        int locCount = 0;

        // The outer loop follows tSiscInfoList order, so requests go out in that order, each
        // through its own Comm.
        for (int i = 0; i < Constants.tSiscInfoList.size(); i++) {
            boolean selectCheck = false;

            for (int n = 0; n < sisc.length; n++) {
                for (int p = 0; p < sisc[n].length; p++) {
                    sisc[n][p] = "0";
                }
            }

            String serialNum = Constants.tSiscInfoList.get(i).getText("SERIAL_NO");

            for (int j = 0; j < checkedItemList.size(); j++) {
                if (serialNum.equals(checkedItemList.get(j).getSERIAL_NO())) {
                    // SYSTEM_ID picks the row and CENTER_ADDR the cell. Ticking the same unit
                    // twice just sets the same cell again.
                    sisc[Integer.parseInt(checkedItemList.get(j).getSYSTEM_ID())][Integer.parseInt(checkedItemList.get(j).getCENTER_ADDR())] = "1";

                    LogHelper.d(TAG + " " + i + " SYSTEM_ID " + checkedItemList.get(j).getSYSTEM_ID());
                    LogHelper.d(TAG + " " + i + " CENTER_ADDR " + checkedItemList.get(j).getCENTER_ADDR());
                }
            }

            // Each row is read four cells at a time. The buffer is reversed so the first of the
            // four becomes the lowest bit of one hex digit. Digits come in pairs, and the second
            // of each pair is written first, so each byte holds addresses 8n to 8n + 7 with
            // address 8n + b at bit b. This is the same layout as checkedUnitBitmap.
            for (int k = 0; k < sisc.length; k++) {
                for (int m = 1; m - 1 < sisc[k].length; m++) {
                    reversBuffer.append(sisc[k][m-1]);
                    if (sisc[k][m - 1].equals("1")) {
                        selectCheck = true;
                    }
                    if (m % 4 == 0) {
                        // Example with SYSTEM_ID 1 and CENTER_ADDR 10 ticked: cells 8 to 11 of row
                        // 1 append "0010", reversed to "0100", which is 4 and is kept as temp1.
                        // Cells 12 to 15 give 0, so "0" then "4" are appended, and output digits
                        // 18 and 19 read "04".
                        int binaryInt = Integer.parseInt(reversBuffer.reverse().toString(), 2);
                        reversBuffer.setLength(0);
                        // locCount carries on across SISCs, but each SISC adds 64 digits, an even
                        // count, so the pairing stays aligned.
                        if (locCount % 2 == 0) {
                            temp1 = Integer.toString(binaryInt, 16);
                        }
                        if (locCount % 2 != 0) {
                            String temp2 = Integer.toString(binaryInt, 16);
                            controlValueBuffer.append(temp2);
                            controlValueBuffer.append(temp1);
                        }
                        locCount++;
                    }
                }
            }
            if (selectCheck) {
                comm = new Comm(mContext, command + controlValueBuffer.toString(), serialNum);
                String[] airconInfo = new String[3];
                airconInfo[0] = "AIRCON_CONTROL";
                comm.execute(airconInfo);
            }

            // Cleared so the next SISC starts a fresh 64-digit string.
            controlValueBuffer.setLength(0);
        }
        LogHelper.d(TAG + " controlValueBuffer " + controlValueBuffer.toString());
    }

    /**
     * Packs and sends per SISC exactly as zoneContorl does. The lock popup calls it with a "26"
     * code.
     */
    public void zoneLockControl(String command) {

        ArrayList<AirconData> checkedItemList = new ArrayList<>();
        HashMap<Integer, Boolean> checkedState = ZoneControl.zoneDetailAdapter.getCheckBoxState();
        for (int i = 0; i < ZoneControl.zoneDetailAdapter.getList().size(); i++) {
            if (checkedState.containsKey(i)) {
                if (checkedState.get(i)) {
                    checkedItemList.add(ZoneControl.zoneDetailAdapter.getList().get(i));
                }
            }
        }

        String[][] sisc = new String[4][64];

        StringBuffer controlValueBuffer = new StringBuffer();
        StringBuffer reversBuffer = new StringBuffer();

        String temp1 = "";
        int locCount = 0;

        for (int i = 0; i < Constants.tSiscInfoList.size(); i++) {
            boolean selectCheck = false;

            for (int n = 0; n < sisc.length; n++) {
                for (int p = 0; p < sisc[n].length; p++) {
                    sisc[n][p] = "0";
                }
            }

            String serialNum = Constants.tSiscInfoList.get(i).getText("SERIAL_NO");

            for (int j = 0; j < checkedItemList.size(); j++) {
                if (serialNum.equals(checkedItemList.get(j).getSERIAL_NO())) {
                    sisc[Integer.parseInt(checkedItemList.get(j).getSYSTEM_ID())][Integer.parseInt(checkedItemList.get(j).getCENTER_ADDR())] = "1";

                    LogHelper.d(TAG + " " + i + " SYSTEM_ID " + checkedItemList.get(j).getSYSTEM_ID());
                    LogHelper.d(TAG + " " + i + " CENTER_ADDR " + checkedItemList.get(j).getCENTER_ADDR());
                }
            }

            for (int k = 0; k < sisc.length; k++) {
                for (int m = 1; m - 1 < sisc[k].length; m++) {
                    reversBuffer.append(sisc[k][m-1]);
                    if (sisc[k][m - 1].equals("1")) {
                        selectCheck = true;
                    }
                    if (m % 4 == 0) {
                        int binaryInt = Integer.parseInt(reversBuffer.reverse().toString(), 2);
                        reversBuffer.setLength(0);
                        if (locCount % 2 == 0) {
                            temp1 = Integer.toString(binaryInt, 16);
                        }
                        if (locCount % 2 != 0) {
                            String temp2 = Integer.toString(binaryInt, 16);
                            controlValueBuffer.append(temp2);
                            controlValueBuffer.append(temp1);
                        }
                        locCount++;
                    }
                }
            }
            if (selectCheck) {
                comm = new Comm(mContext, command + controlValueBuffer.toString(), serialNum);
                String[] airconInfo = new String[3];
                airconInfo[0] = "AIRCON_CONTROL";
                comm.execute(airconInfo);
            }

            controlValueBuffer.setLength(0);
        }
        LogHelper.d(TAG + " controlValueBuffer " + controlValueBuffer.toString());
    }

    /**
     * Control-tab limit picker. After OK, a background thread sends one
     * AIRCON_CONTROL_LIMIT_TEMP_SINGLE request per ticked unit to currentSerialNumber, with the
     * unit's SYSTEM_ID in slot 1 and CENTER_ADDR in slot 2. Ticks are read when the thread runs,
     * and with none ticked no request is made and no alert is shown.
     */
    private void showLimitedNumberPicker(String cmd, String title, String temperature, Button btn) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle(title);
        final Button npBtn = btn;
        final NumberPicker np = new NumberPicker(mContext);
        String nums[] = new String[25];
        for (int i = 0; i < nums.length; i++){
            nums[i] = Integer.toString(i + 16);
        }
        np.setMinValue(1);
        np.setMaxValue(nums.length);
        np.setWrapSelectorWheel(false);
        np.setDisplayedValues(nums);
        np.setValue(Integer.parseInt(temperature) - 15);
        alert.setView(np);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                npBtn.setText(np.getValue() + 15 + "\u2103");

                ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));

                final Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        HashMap<Integer, boolean[]> checkBoxState = Control.unitExAdapter.getCheckBoxState();

                        String temp = String.format("%02d", np.getValue() + 15);
                        String tempStr = Integer.toHexString(Integer.parseInt(temp));
                        if (tempStr.length() == 1) {
                            tempStr = "0" + tempStr;
                        }

                        String[] airconInfo = new String[3];
                        // Keys are walked as 0 to size() - 1, so the loop expects system keys
                        // numbered from 0 without gaps, the same keys that childList uses.
                        for (int j = 0; j < checkBoxState.size(); j++) {
                            for (int i = 0; i < checkBoxState.get(j).length; i++) {
                                if (checkBoxState.get(j)[i]) {
                                    // The command is "05" + e.g. "19" + "0000", eight characters
                                    // with no bitmap, because the two slots name the unit instead.
                                    Comm comm = new Comm(mContext, cmd + tempStr + "0000", Constants.currentSerialNumber);
                                    airconInfo[0] = "AIRCON_CONTROL_LIMIT_TEMP_SINGLE";
                                    airconInfo[1] = UnitExAdapter.childList.get(j).get(i).getText("SYSTEM_ID");
                                    airconInfo[2] = UnitExAdapter.childList.get(j).get(i).getText("CENTER_ADDR");
                                    comm.execute(airconInfo);
                                    // One request per second, so ten ticked units take about ten
                                    // seconds. An interrupt only prints the trace and moves on to
                                    // the next unit.
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
                th.start();
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }

    /**
     * Zone-tab limit picker. Like the Control version, it sends one single-unit request per ticked
     * zone row, one second apart on a background thread, but each goes to that row's own SERIAL_NO
     * and the rows are read when the thread runs.
     */
    private void showLimitedNumberZonePicker(String cmd, String title, String temperature, Button btn) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle(title);
        final Button npBtn = btn;
        final NumberPicker np = new NumberPicker(mContext);
        String nums[] = new String[25];
        for (int i = 0; i < nums.length; i++){
            nums[i] = Integer.toString(i + 16);
        }
        np.setMinValue(1);
        np.setMaxValue(nums.length);
        np.setWrapSelectorWheel(false);
        np.setDisplayedValues(nums);
        np.setValue(Integer.parseInt(temperature) - 15);
        alert.setView(np);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                npBtn.setText(np.getValue() + 15 + "\u2103");

                ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));

                final Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<AirconData> checkedItemList = new ArrayList<>();
                        HashMap<Integer, Boolean> checkedState = ZoneControl.zoneDetailAdapter.getCheckBoxState();
                        for (int i = 0; i < ZoneControl.zoneDetailAdapter.getList().size(); i++) {
                            if (checkedState.containsKey(i)) {
                                if (checkedState.get(i)) {
                                    checkedItemList.add(ZoneControl.zoneDetailAdapter.getList().get(i));
                                }
                            }
                        }

                        String temp = String.format("%02d", np.getValue() + 15);
                        String tempStr = Integer.toHexString(Integer.parseInt(temp));
                        if (tempStr.length() == 1) {
                            tempStr = "0" + tempStr;
                        }

                        String[] airconInfo = new String[3];
                        for (int i = 0; i < checkedItemList.size(); i++) {
                            Comm comm = new Comm(mContext, cmd + tempStr +"0000", checkedItemList.get(i).getSERIAL_NO());
                            airconInfo[0] = "AIRCON_CONTROL_LIMIT_TEMP_SINGLE";
                            airconInfo[1] = checkedItemList.get(i).getSYSTEM_ID();
                            airconInfo[2] = checkedItemList.get(i).getCENTER_ADDR();
                            comm.execute(airconInfo);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                th.start();
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }

    /**
     * Shows 20 lock levels with ids 0 to 19; item 7's label carries an extra suffix. A pick sends
     * "26" plus the id as two hex digits, so id 12 gives "260c" and id 19 gives "2613". On the
     * Control tab the unit bitmap follows for currentSerialNumber, and on the Zone tab
     * zoneLockControl sends per SISC. The lock button image changes on every tab.
     */
    public void onPopupButtonClick(View button) {

        PopupMenu popup = new PopupMenu(mContext, button);

        String text = "";
        // The bound of 20 must match lockBtnArray, which supplies the image for each id.
        for(int i = 0; i < 20; i++){
            if (i == 7) {
                text = "잠금";
                popup.getMenu().add(Menu.NONE, i, Menu.NONE, text += " #" + i + " (풀림)");
            } else {
                text = "잠금";
                popup.getMenu().add(Menu.NONE, i, Menu.NONE, text += " #" + i);
            }
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                String command = "";
                String toItemIdToHex = Integer.toHexString(itemId);
                if (toItemIdToHex.length() > 1) {
                    command = "26" + toItemIdToHex;
                } else {
                    command = "260" + toItemIdToHex;
                }

                if (currnetTab == CONTROL) {
                    // With nothing ticked, makeControlValue shows the alert and no request is
                    // made. Otherwise the bitmap is built once for the check and again for the
                    // send.
                    if (!makeControlValue().equals("ERR")) {
                        String controlValue = makeControlValue();

                        ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
                        comm = new Comm(mContext, command + controlValue, Constants.currentSerialNumber);
                        String[] airconInfo = new String[3];
                        airconInfo[0] = "AIRCON_CONTROL";
                        comm.execute(airconInfo);

                    }
                } else if (currnetTab == ZONE_CONTROL) {
                    ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
                    zoneLockControl(command);
                }
                // The image follows the picked id even when no request was sent.
                ctrLockBtn.setBackgroundResource(lockBtnArray[itemId]);
                return true;
            }
        });
        popup.show();
    }

    /**
     * Selected lock images indexed by popup item id, 0 to 19.
     */
    private int[] lockBtnArray = {R.mipmap.btn_structure_big_lock0_select,
            R.mipmap.btn_structure_lock1_select, R.mipmap.btn_structure_lock2_select,
            R.mipmap.btn_structure_lock3_select, R.mipmap.btn_structure_lock4_select,
            R.mipmap.btn_structure_lock5_select, R.mipmap.btn_structure_lock6_select,
            R.mipmap.btn_structure_lock7_select, R.mipmap.btn_structure_lock8_select,
            R.mipmap.btn_structure_lock9_select, R.mipmap.btn_structure_lock10_select,
            R.mipmap.btn_structure_lock11_select, R.mipmap.btn_structure_lock12_select,
            R.mipmap.btn_structure_lock13_select, R.mipmap.btn_structure_lock14_select,
            R.mipmap.btn_structure_lock15_select, R.mipmap.btn_structure_lock16_select,
            R.mipmap.btn_structure_lock17_select, R.mipmap.btn_structure_lock18_select,
            R.mipmap.btn_structure_lock19_select
    };

    /**
     * Clears Constants.isRepeat and drops the poller reference, then unregisters the receiver
     * registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        Constants.isRepeat = false;
        repeatThread = null;
        unregisterReceiver(broadCastReciever);
        super.onDestroy();
    }
}
