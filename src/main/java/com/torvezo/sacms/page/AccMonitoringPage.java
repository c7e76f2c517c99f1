/*
 * Runs the monitoring screen. onCreate wires the top menu to the history and setup pages, fills a
 * ViewPager with aircon tab fragments counted from Constants.tSiscAirconUserList, registers a
 * screen on/off receiver and starts an AccRepeatThread. Control commands come from checkbox state
 * held in the static adapters of Control and ZoneControl. The selected units are packed into a hex
 * mask, prefixed with a command code and, for temperature, a two-digit hex value, then sent by a
 * fresh Comm task per device or unit. State is shared through static fields here and in Constants,
 * and currnetTab chooses between the single-device path and the per-device zone path. Leaving
 * takes two back presses within two seconds, which stop the thread and clear the group selection.
 */
package com.torvezo.sacms.page;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.torvezo.framework.control.CAlertDialog;
import com.torvezo.framework.frame.Page;
import com.torvezo.framework.util.CSharedPreferencesHelper;
import com.torvezo.framework.util.FontHelper;
import com.torvezo.framework.util.LogHelper;
import com.torvezo.framework.util.ProgressDialogHelper;
import com.torvezo.sacms.Net.AccRepeatThread;
import com.torvezo.sacms.Net.Comm;
import com.torvezo.sacms.R;
import com.torvezo.sacms.adapter.GroupListAdapter;
import com.torvezo.sacms.adapter.UnitExAdapter;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.reciever.SIBroadCastReciever;
import com.torvezo.sacms.viewPager.AirconTab_0;
import com.torvezo.sacms.viewPager.AirconTab_1;
import com.torvezo.sacms.viewPager.AirconTab_2;
import com.torvezo.sacms.viewPager.AirconTab_3;
import com.torvezo.sacms.viewPager.AirconTab_4;
import com.torvezo.sacms.viewPager.AirconTab_5;
import com.torvezo.sacms.viewPager.AirconTab_6;
import com.torvezo.sacms.viewPager.AirconTab_7;
import com.torvezo.sacms.viewPager.AirconTab_8;
import com.torvezo.sacms.viewPager.AirconTab_9;
import com.torvezo.sacms.viewPager.Control;
import com.torvezo.sacms.viewPager.Data.AirconData;
import com.torvezo.sacms.viewPager.ZoneControl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Monitoring page for personal users (role P): one tab per own unit (AirconTab_0..AirconTab_9, as
 * many as Constants.tSiscAirconUserList holds), with buttons to the history and setup pages.
 */
public class AccMonitoringPage extends Page {
    /**
     * Prefix for the LogHelper lines that trace built command strings and selected SYSTEM_ID and
     * CENTER_ADDR values.
     */
    private final String TAG = AccMonitoringPage.class.getSimpleName();

    /**
     * Values for currnetTab. Only CONTROL and ZONE_CONTROL are tested in this class: CONTROL sends
     * one mask to the first device in tSiscInfoList, and ZONE_CONTROL sends one mask per device
     * that has a checked zone row.
     */
    public static final int CONTROL = 0;
    public static final int ZONE_CONTROL = 1;
    public static final int OPERATION_HISTORY = 2;
    public static final int ERROR_HISTORY = 3;
    public static final int SETUP = 4;

    private DrawerLayout drawer;

    private ImageButton ctrCoolBtn;
    private ImageButton ctrPreCoolBtn;
    private ImageButton ctrHeatBtn;
    private ImageButton ctrAirBtn;
    private ImageButton ctrLineBtn;
    private ImageButton ctrSwingBtn;
    private ImageButton ctrFilterBtn;

    /**
     * Static, so other classes can reach this button without a page reference. It is not assigned
     * in this class.
     */
    public static ImageButton ctrPanHighBtn;
    private ImageButton ctrPanNomalBtn;
    private ImageButton ctrPanAutoBtn;
    private ImageButton ctrPanLowBtn;

    private ImageButton ctrOnBtn;
    private ImageButton ctrOffBtn;
    private ImageButton ctrLockBtn;
    /**
     * Static airflow-way buttons, reachable like ctrPanHighBtn without a page instance.
     */
    public static ImageButton ctrAirWay1Btn;
    public static ImageButton ctrAirWay2Btn;
    public static ImageButton ctrAirWay3Btn;
    public static ImageButton ctrAirWay4Btn;
    public static ImageButton ctrAirWay5Btn;

    private ImageButton ctrLockHelpBtn;

    /**
     * Kept so that a second back press can cancel the toast that the first press showed.
     */
    private Toast toast;
    /**
     * Time in milliseconds of the back press that armed exit. Starting at 0 makes the first press
     * land in the toast branch, because the current time is far above 0 + 2000.
     */
    private long backKeyPressedTime = 0;

    /**
     * Holds this activity. It is used as the Context for dialogs, preferences, toasts and every
     * Comm task.
     */
    private Context mContext;

    /**
     * Returns the page most recently assigned in onCreate, or null if no page has been created
     * yet.
     */
    public static AccMonitoringPage getInstance() {
        return instance;
    }

    public static AccMonitoringPage instance;

    private SIBroadCastReciever broadCastReciever;

    /**
     * Static handle to the polling thread. onCreate sets and starts it, and onDestroy and the
     * exiting back press null it, so code elsewhere must check for null.
     */
    public static AccRepeatThread repeatThread;

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    public ViewPager mViewPager;

    private TextView groupNameTxt;

    public static LinearLayout fanHighLayout;

    private Button monitoringBtn;
    private Button operationBtn;
    private Button errorBtn;
    private Button setup;

    private GoogleApiClient client;

    /**
     * Overwritten by each control send, so it refers only to the most recent Comm. Requests
     * already running are not tracked here.
     */
    private Comm comm;

    private GroupListAdapter mGroupListAdapter;

    /**
     * Chooses the branch in tempBtnListener and in the lock popup. It starts at CONTROL and is
     * public, and nothing in this class assigns it.
     */
    public int currnetTab = CONTROL;

    /**
     * Static connection indicator, bound in onCreate from R.id.connectImg so other code can change
     * its image.
     */
    public static ImageButton connectImge;

    /**
     * Twenty lock images indexed by lock number. onPopupButtonClick builds menu ids 0..19 and
     * indexes this array with the chosen id, so the menu size and this length must stay equal or
     * the image lookup goes out of bounds.
     */
    private int[] lockBtnArray = {
            R.mipmap.btn_structure_big_lock0_select,
            R.mipmap.btn_structure_lock1_select,
            R.mipmap.btn_structure_lock2_select,
            R.mipmap.btn_structure_lock3_select,
            R.mipmap.btn_structure_lock4_select,
            R.mipmap.btn_structure_lock5_select,
            R.mipmap.btn_structure_lock6_select,
            R.mipmap.btn_structure_lock7_select,
            R.mipmap.btn_structure_lock8_select,
            R.mipmap.btn_structure_lock9_select,
            R.mipmap.btn_structure_lock10_select,
            R.mipmap.btn_structure_lock11_select,
            R.mipmap.btn_structure_lock12_select,
            R.mipmap.btn_structure_lock13_select,
            R.mipmap.btn_structure_lock14_select,
            R.mipmap.btn_structure_lock15_select,
            R.mipmap.btn_structure_lock16_select,
            R.mipmap.btn_structure_lock17_select,
            R.mipmap.btn_structure_lock18_select,
            R.mipmap.btn_structure_lock19_select,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acc_activity_monitoring_page);
        // Set right after the layout is inflated, so getInstance() returns this page while the tab
        // fragments and the repeat thread run.
        instance = this;
        mContext = this;

        initView();

        monitoringBtn = (Button) findViewById(R.id.monitoringBtn);
        // Shows the monitoring entry as the current section. btnClickListener has no case for
        // monitoringBtn, so clicking it does nothing.
        monitoringBtn.setBackgroundResource(R.drawable.acc_top_menu_selector_pressed);
        monitoringBtn.setTextColor(Color.WHITE);
        operationBtn = (Button) findViewById(R.id.operationBtn);
        errorBtn = (Button) findViewById(R.id.errorBtn);
        setup = (Button) findViewById(R.id.setupBtn);
        monitoringBtn.setOnClickListener(btnClickListener);
        operationBtn.setOnClickListener(btnClickListener);
        errorBtn.setOnClickListener(btnClickListener);
        setup.setOnClickListener(btnClickListener);


        TextView view = (TextView) findViewById(R.id.toolbar_title);

        // Create the adapter that will return a fragment for each aircon tab.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        // The page count is read from Constants.tSiscAirconUserList, which must be filled before
        // this point. getItem supplies fragments for positions 0..9 only.
        mViewPager.setAdapter(mSectionsPagerAdapter);

        connectImge = (ImageButton) findViewById(R.id.connectImg);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setBackgroundResource(R.mipmap.tab_gnb_menu);
        tabLayout.setTabTextColors(Color.BLACK, Color.rgb(220, 41, 30));
        // Creates one tab per adapter page and takes each label from
        // SectionsPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.getRight();

        // Applied after every view is inflated, so the whole decor view tree receives the app
        // font.
        FontHelper.setGlobalFont(mContext, getWindow().getDecorView());

        // Screen on/off broadcasts can only reach a receiver registered in code. The matching
        // unregisterReceiver is in onDestroy, and the two calls must stay paired.
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);

        broadCastReciever = new SIBroadCastReciever();

        registerReceiver(broadCastReciever, screenStateFilter);

        // refreshPeriod defaults to 5000 when it is unset. Any stored value of 0 or more sets
        // isRepeat to true, and a negative value leaves the stored flag unchanged. The thread
        // below is started in either case.
        int threadSleepTime = CSharedPreferencesHelper.getValue(mContext, "sacms", "refreshPeriod", 5000);
        if (threadSleepTime > -1) {
            CSharedPreferencesHelper.setValue(mContext, "sacms", "isRepeat", true);
        }

        // A new thread is created and started on every onCreate. The previous static reference is
        // replaced without being stopped here.
        repeatThread = new AccRepeatThread(mContext);
        repeatThread.start();

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    public void initView() {
    }

    /**
     * Opens the operation history, error history or setup page. Passing R.anim.hold for both the
     * enter and the exit animation keeps the switch between sections uniform.
     */
    View.OnClickListener btnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int resId = v.getId();
            switch (resId) {
                case R.id.operationBtn:
                    startActivity(new Intent(mContext, AccOperationHistoryPage.class));
                    overridePendingTransition(R.anim.hold, R.anim.hold);
                    break;
                case R.id.errorBtn:
                    startActivity(new Intent(mContext, AccErrorHistoryPage.class));
                    overridePendingTransition(R.anim.hold, R.anim.hold);
                    break;
                case R.id.setupBtn:
                    startActivity(new Intent(mContext, AccSetupPage.class));
                    overridePendingTransition(R.anim.hold, R.anim.hold);
                    break;
            }

        }
    };


    /**
     * 잠금, 잠금 도움말, 온도 설정 버튼에 대한 이벤트 리스너
     */
    View.OnClickListener tempBtnListener = new View.OnClickListener() {
        // Routes the lock button to the lock popup and the lock help button to CAlertDialog.
        // setTempBtn and limitBtn only branch on currnetTab and send nothing from this listener.
        public void onClick(View v) {
            int resId = v.getId();
            switch (resId) {
                case R.id.ctrLockBtn: {
                    onPopupButtonClick(v);
                    break;
                }

                case R.id.ctrLockHelpBtn: {
                    CAlertDialog.showLockHelp(mContext);
                    break;
                }

                case R.id.setTempBtn:
                    if (currnetTab == CONTROL) {
                    } else if (currnetTab == ZONE_CONTROL) {
                    }
                    break;
                case R.id.limitBtn: {
                    if (currnetTab == CONTROL) {
                    } else if (currnetTab == ZONE_CONTROL) {
                    }

                }

            }

        }
    };

    /**
     * Does nothing while no group is selected, for example after the exiting back press cleared
     * currentGroupId. currentGroupId must not be null, because equals is called on it. Comm gets
     * empty command and serial strings, and the request is described by the array: type
     * AIRCON_INFO, the group id, and an unset third slot.
     */
    public void refreshControViewPage() {
        if (!Constants.currentGroupId.equals("")) {
            ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
            Comm comm = new Comm(mContext, "", "");
            String[] airconInfo = new String[3];
            airconInfo[0] = "AIRCON_INFO";
            airconInfo[1] = Constants.currentGroupId;
            comm.execute(airconInfo);
        }
    }

    /**
     * Same request as the overload without arguments, except that the third slot carries the given
     * serial number.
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
     * Slots 1 and 2 stay null.
     */
    public void refreshZoneViewPage() {
        // Unlike the control refresh, this shows no progress dialog and does not check whether a
        // group is selected.
        Comm comm = new Comm(mContext, "", "");
        String[] reqZoneMeta = new String[3];
        reqZoneMeta[0] = "AIRCON_ZONE_INFO";
        comm.execute(reqZoneMeta);
    }

    /**
     * The group id goes into slot 2 of the request and slot 1 stays null.
     */
    public void refreshZoneViewPage(String groupId) {
        Comm comm = new Comm(mContext, "", "");
        String[] reqZoneMeta = new String[3];
        reqZoneMeta[0] = "AIRCON_ZONE_INFO";
        reqZoneMeta[2] = groupId;
        comm.execute(reqZoneMeta);
    }


    /**
     * Stores the toast in a field so onBackPressed can cancel it when exiting.
     */
    public void showGuide() {
        toast = Toast.makeText(mContext, getString(R.string.finish_toast_msg), Toast.LENGTH_SHORT);
        toast.show();
    }

    // 선택된 유닛 체크 상태를 4비트씩 묶어 16진수 제어값 문자열로 만든다
    public String makeControlValue() {
        // Keys of checkBoxState must be 0..size-1, because each group is read with get(j). For
        // every 4 flags, the buffer is reversed so the earlier flag becomes the low bit. Example:
        // flags [1,0,0,0] produce "0001", which is 1, and [0,1,0,0] produce "0010", which is 2.
        // Nibbles pair up with the odd one written first, giving "21", so bit k of each byte
        // stands for unit k of that byte.
        HashMap<Integer, boolean[]> checkBoxState = Control.unitExAdapter.getCheckBoxState();

        StringBuffer controlValueBuffer = new StringBuffer();
        StringBuffer reversBuffer = new StringBuffer();
        int locCount = 0;
        int binaryInt = 0;
        String temp2 = "";
        String temp1 = "";

        boolean selectCheck = false;
        // locCount is not reset between groups, so the pairing of nibbles into bytes continues
        // across groups in the order the keys are read.
        for (int j = 0; j < checkBoxState.size(); j++) {
            for (int i = 1; i - 1 < checkBoxState.get(j).length; i++) {
                if (checkBoxState.get(j)[i - 1]) {
                    reversBuffer.append("1");
                    selectCheck = true;
                } else {
                    reversBuffer.append("0");
                }
                if (i % 4 == 0) {
                    binaryInt = Integer.parseInt(reversBuffer.reverse().toString(), 2);
                    reversBuffer.setLength(0);
                    if (locCount % 2 == 0) {
                        temp1 = Integer.toString(binaryInt, 16);
                    }

                    if (locCount % 2 != 0) {
                        temp2 = Integer.toString(binaryInt, 16);
                        controlValueBuffer.append(temp2);
                        controlValueBuffer.append(temp1);
                    }
                    locCount++;
                }
            }
        }
        String controlVal = "";
        // "ERR" is the sentinel for no unit checked. The alert is shown here, so callers only
        // compare the result with "ERR". An empty map also ends here.
        if (!selectCheck) {
            CAlertDialog.showAlert(mContext, mContext.getString(R.string.control_no_select_msg));
            controlVal = "ERR";
        } else {
            // Pads to four groups by adding 16 zero digits per missing group, which is the width
            // one 64-flag group produces. Example: a single 64-flag group gives 16 + 48 = 64
            // digits. Four or more groups get no padding.
            if (checkBoxState.size() == 1) {
                for (int i = 0; i < 48; i++) {
                    controlValueBuffer.append("0");
                }
            }

            if (checkBoxState.size() == 2) {
                for (int i = 0; i < 32; i++) {
                    controlValueBuffer.append("0");
                }
            }

            if (checkBoxState.size() == 3) {
                for (int i = 0; i < 16; i++) {
                    controlValueBuffer.append("0");
                }
            }
            controlVal = controlValueBuffer.toString();
        }

        return controlVal;
    }


    /**
     * Builds the same mask as makeControlValue, but pads it before checking the selection. When
     * nothing is checked, only the alert appears and no picker is shown.
     */
    private void showNumberPicker(final String cmd, String title, String temperature, final Button btn) {
        HashMap<Integer, boolean[]> checkBoxState = Control.unitExAdapter.getCheckBoxState();

        StringBuffer controlValueBuffer = new StringBuffer();
        StringBuffer reversBuffer = new StringBuffer();
        int locCount = 0;
        int binaryInt = 0;
        String temp2 = "";
        String temp1 = "";

        boolean selectCheck = false;
        for (int j = 0; j < checkBoxState.size(); j++) {
            for (int i = 1; i - 1 < checkBoxState.get(j).length; i++) {
                if (checkBoxState.get(j)[i - 1]) {
                    reversBuffer.append("1");
                    selectCheck = true;
                } else {
                    reversBuffer.append("0");
                }
                if (i % 4 == 0) {
                    binaryInt = Integer.parseInt(reversBuffer.reverse().toString(), 2);
                    reversBuffer.setLength(0);
                    if (locCount % 2 == 0) {
                        temp1 = Integer.toString(binaryInt, 16);
                    }

                    if (locCount % 2 != 0) {
                        temp2 = Integer.toString(binaryInt, 16);
                        controlValueBuffer.append(temp2);
                        controlValueBuffer.append(temp1);
                    }
                    locCount++;
                }
            }
        }

        if (checkBoxState.size() == 1) {
            for (int i = 0; i < 48; i++) {
                controlValueBuffer.append("0");
            }
        }

        if (checkBoxState.size() == 2) {
            for (int i = 0; i < 32; i++) {
                controlValueBuffer.append("0");
            }
        }

        if (checkBoxState.size() == 3) {
            for (int i = 0; i < 16; i++) {
                controlValueBuffer.append("0");
            }
        }

        if (!selectCheck) {
            CAlertDialog.showAlert(mContext, mContext.getString(R.string.control_no_select_msg));

        } else {
            LayoutInflater systemService = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

            alert.setTitle(title);

            final Button npBtn = btn;
            final NumberPicker np = new NumberPicker(mContext);
            // Picker values 1..25 are displayed as 16..40, so the temperature is the picker value
            // plus 15. Example: "24" selects value 9, which displays as 24.
            String nums[] = new String[25];
            for (int i = 0; i < nums.length; i++)
                nums[i] = Integer.toString(i + 16);

            np.setMinValue(1);
            np.setMaxValue(nums.length);
            np.setWrapSelectorWheel(false);
            np.setDisplayedValues(nums);
            // temperature must parse as an integer, or parseInt throws before the dialog opens.
            np.setValue(Integer.parseInt(temperature) - 15);
            alert.setView(np);

            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    npBtn.setText((np.getValue() + 15) + "℃");
                    // Converts the chosen degrees to hex. Example: 24 becomes "18" and 40 becomes
                    // "28". The command is cmd, then this hex value, then the mask, sent to the
                    // serial of the first device in tSiscInfoList.
                    String temperature = String.format("%02d", np.getValue() + 15);
                    String hexTempString = Integer.toHexString(Integer.parseInt(temperature));
                    if (hexTempString.length() == 1)
                        hexTempString = "0" + hexTempString;

                    ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
                    comm = new Comm(mContext, cmd + hexTempString + controlValueBuffer.toString(),
                            Constants.tSiscInfoList.get(0).getText("SERIAL_NO"));
                    String[] airconInfo = new String[3];
                    airconInfo[0] = "AIRCON_CONTROL";
                    comm.execute(airconInfo);
                    LogHelper.d(TAG + " Command : " + cmd + hexTempString + controlValueBuffer.toString());
                }
            });
            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            alert.show();
        }
    }

    /**
     * Does not check the selection before showing the dialog. The checked zone rows are collected
     * only when OK is pressed, and one command is sent per device that has at least one of them.
     */
    private void showNumberZonePicker(final String cmd, String title, String temperature, final Button btn) {

        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

        alert.setTitle(title);

        final Button npBtn = btn;
        final NumberPicker np = new NumberPicker(mContext);
        String nums[] = new String[25];
        for (int i = 0; i < nums.length; i++)
            nums[i] = Integer.toString(i + 16);

        np.setMinValue(1);
        np.setMaxValue(nums.length);
        np.setWrapSelectorWheel(false);
        np.setDisplayedValues(nums);
        np.setValue(Integer.parseInt(temperature) - 15);
        alert.setView(np);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                npBtn.setText((np.getValue() + 15) + "℃");
                String temperature = String.format("%02d", np.getValue() + 15);
                String hexTempString = Integer.toHexString(Integer.parseInt(temperature));
                if (hexTempString.length() == 1)
                    hexTempString = "0" + hexTempString;

                ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));

                ArrayList<AirconData> checkedItemList = new ArrayList<>();

                HashMap<Integer, Boolean> checkedState = ZoneControl.zoneDetailAdapter.getCheckBoxState();

                for (int i = 0; i < ZoneControl.zoneDetailAdapter.getList().size(); i++) {
                    if (checkedState.containsKey(i) && checkedState.get(i)) {
                        checkedItemList.add(ZoneControl.zoneDetailAdapter.getList().get(i));
                    }
                }

                // One flag per SYSTEM_ID (0..3) and CENTER_ADDR (0..63) is reset to "0" for each
                // device. A row whose ids fall outside these ranges throws
                // ArrayIndexOutOfBoundsException.
                String[][] sisc = new String[4][64];
                int locCount = 0;
                int binaryInt = 0;
                String temp2 = "";
                String temp1 = "";
                StringBuffer controlValueBuffer = new StringBuffer();
                StringBuffer reversBuffer = new StringBuffer();

                // locCount runs on across devices. Each device adds 64 nibbles, which is even, so
                // every device's mask starts on a byte boundary and is 64 hex digits long.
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
                            reversBuffer.append(sisc[k][m - 1]);
                            if (sisc[k][m - 1].equals("1")) {
                                selectCheck = true;
                            }
                            if (m % 4 == 0) {
                                binaryInt = Integer.parseInt(reversBuffer.reverse().toString(), 2);
                                reversBuffer.setLength(0);
                                if (locCount % 2 == 0) {
                                    temp1 = Integer.toString(binaryInt, 16);
                                }

                                if (locCount % 2 != 0) {
                                    temp2 = Integer.toString(binaryInt, 16);
                                    controlValueBuffer.append(temp2);
                                    controlValueBuffer.append(temp1);
                                }
                                locCount++;
                            }
                        }
                    }

                    // Devices with no checked row send nothing. The buffer is cleared afterwards
                    // so the next device's mask starts empty.
                    if (selectCheck) {
                        comm = new Comm(mContext, cmd + hexTempString + controlValueBuffer.toString(), serialNum);
                        String[] airconInfo = new String[3];
                        airconInfo[0] = "AIRCON_CONTROL";
                        comm.execute(airconInfo);
                        LogHelper.d(TAG + " Command : " + cmd + hexTempString + controlValueBuffer.toString());
                    }
                    controlValueBuffer.setLength(0);
                }

            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }


    /**
     * Sends the command followed by the per-device zone mask, which is packed as in
     * showNumberZonePicker, to each device with a checked row. No temperature is inserted.
     */
    public void zoneContorl(String command) {

        ArrayList<AirconData> checkedItemList = new ArrayList<>();

        HashMap<Integer, Boolean> checkedState = ZoneControl.zoneDetailAdapter.getCheckBoxState();

        for (int i = 0; i < ZoneControl.zoneDetailAdapter.getList().size(); i++) {
            if (checkedState.containsKey(i) && checkedState.get(i)) {
                checkedItemList.add(ZoneControl.zoneDetailAdapter.getList().get(i));
            }
        }

        String[][] sisc = new String[4][64];
        int locCount = 0;
        int binaryInt = 0;
        String temp2 = "";
        String temp1 = "";
        StringBuffer controlValueBuffer = new StringBuffer();
        StringBuffer reversBuffer = new StringBuffer();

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
            // Example: one checked row with SYSTEM_ID 0 and CENTER_ADDR 1 makes the first nibble
            // 0010, which is 2, and the second nibble 0. The mask then starts with "02" and is
            // followed by 62 zeros.
            for (int k = 0; k < sisc.length; k++) {
                for (int m = 1; m - 1 < sisc[k].length; m++) {
                    reversBuffer.append(sisc[k][m - 1]);
                    if (sisc[k][m - 1].equals("1")) {
                        selectCheck = true;
                    }
                    if (m % 4 == 0) {
                        binaryInt = Integer.parseInt(reversBuffer.reverse().toString(), 2);
                        reversBuffer.setLength(0);
                        if (locCount % 2 == 0) {
                            temp1 = Integer.toString(binaryInt, 16);
                        }

                        if (locCount % 2 != 0) {
                            temp2 = Integer.toString(binaryInt, 16);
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
     * Packs and sends exactly as zoneContorl does. The lock popup calls it with a "26"-prefixed
     * lock command in zone mode.
     */
    public void zoneLockControl(String command) {
        ArrayList<AirconData> checkedItemList = new ArrayList<>();

        HashMap<Integer, Boolean> checkedState = ZoneControl.zoneDetailAdapter.getCheckBoxState();

        for (int i = 0; i < ZoneControl.zoneDetailAdapter.getList().size(); i++) {
            if (checkedState.containsKey(i) && checkedState.get(i)) {
                checkedItemList.add(ZoneControl.zoneDetailAdapter.getList().get(i));
            }
        }

        String[][] sisc = new String[4][64];
        int locCount = 0;
        int binaryInt = 0;
        String temp2 = "";
        String temp1 = "";
        StringBuffer controlValueBuffer = new StringBuffer();
        StringBuffer reversBuffer = new StringBuffer();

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
                    reversBuffer.append(sisc[k][m - 1]);
                    if (sisc[k][m - 1].equals("1")) {
                        selectCheck = true;
                    }
                    if (m % 4 == 0) {
                        binaryInt = Integer.parseInt(reversBuffer.reverse().toString(), 2);
                        reversBuffer.setLength(0);
                        if (locCount % 2 == 0) {
                            temp1 = Integer.toString(binaryInt, 16);
                        }

                        if (locCount % 2 != 0) {
                            temp2 = Integer.toString(binaryInt, 16);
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
     * Sends one command per checked unit instead of one mask. The sending runs on a new thread, so
     * the one-second pauses between sends do not block the dialog.
     */
    private void showLimitedNumberPicker(final String cmd, String title, String temperature, final Button btn) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

        alert.setTitle(title);

        final Button npBtn = btn;

        final NumberPicker np = new NumberPicker(mContext);
        String nums[] = new String[25];
        for (int i = 0; i < nums.length; i++)
            nums[i] = Integer.toString(i + 16);

        np.setMinValue(1);
        np.setMaxValue(nums.length);
        np.setWrapSelectorWheel(false);
        np.setDisplayedValues(nums);
        np.setValue(Integer.parseInt(temperature) - 15);
        alert.setView(np);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                npBtn.setText((np.getValue() + 15) + "℃");
                ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<Integer, boolean[]> checkBoxState = Control.unitExAdapter.getCheckBoxState();
                        String temperature = String.format("%02d", np.getValue() + 15);
                        String hexTempString = Integer.toHexString(Integer.parseInt(temperature));
                        if (hexTempString.length() == 1)
                            hexTempString = "0" + hexTempString;

                        String[] airconInfo = new String[3];

                        // Assumes UnitExAdapter.childList has the same group and child layout as
                        // checkBoxState, so that index [j][i] names the checked unit. Example:
                        // three checked units produce three sends about one second apart.
                        for (int j = 0; j < checkBoxState.size(); j++) {
                            for (int i = 0; i < checkBoxState.get(j).length; i++) {
                                if (checkBoxState.get(j)[i]) {
                                    // The command is cmd, then the hex temperature, then "0000".
                                    // The target unit is given by SYSTEM_ID and CENTER_ADDR in the
                                    // request array, and the device by
                                    // Constants.currentSerialNumber.
                                    Comm comm = new Comm(mContext, cmd + hexTempString + "0000", Constants.currentSerialNumber);
                                    airconInfo[0] = "AIRCON_CONTROL_LIMIT_TEMP_SINGLE";
                                    airconInfo[1] = UnitExAdapter.childList.get(j).get(i).getText("SYSTEM_ID");
                                    airconInfo[2] = UnitExAdapter.childList.get(j).get(i).getText("CENTER_ADDR");
                                    comm.execute(airconInfo);
                                    // An interrupt only prints the stack trace, and the loop goes
                                    // on with the next unit.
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

                thread.start();
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }

    /**
     * Zone version of showLimitedNumberPicker. Each checked zone row gets its own single-unit
     * command addressed to the row's own serial number, with one second between sends.
     */
    private void showLimitedNumberZonePicker(final String cmd, String title, String temperature, final Button btn) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

        alert.setTitle(title);

        final Button npBtn = btn;

        final NumberPicker np = new NumberPicker(mContext);
        String nums[] = new String[25];
        for (int i = 0; i < nums.length; i++)
            nums[i] = Integer.toString(i + 16);

        np.setMinValue(1);
        np.setMaxValue(nums.length);
        np.setWrapSelectorWheel(false);
        np.setDisplayedValues(nums);
        np.setValue(Integer.parseInt(temperature) - 15);
        alert.setView(np);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                npBtn.setText((np.getValue() + 15) + "℃");
                ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked rows are gathered inside the thread when it runs, so they
                        // reflect the checkbox state at that moment.
                        ArrayList<AirconData> checkedItemList = new ArrayList<>();

                        HashMap<Integer, Boolean> checkedState = ZoneControl.zoneDetailAdapter.getCheckBoxState();

                        for (int i = 0; i < ZoneControl.zoneDetailAdapter.getList().size(); i++) {
                            if (checkedState.containsKey(i) && checkedState.get(i)) {
                                checkedItemList.add(ZoneControl.zoneDetailAdapter.getList().get(i));
                            }
                        }

                        String temperature = String.format("%02d", np.getValue() + 15);
                        String hexTempString = Integer.toHexString(Integer.parseInt(temperature));
                        if (hexTempString.length() == 1)
                            hexTempString = "0" + hexTempString;

                        String[] airconInfo = new String[3];
                        for (int i = 0; i < checkedItemList.size(); i++) {
                            Comm comm = new Comm(mContext, cmd + hexTempString + "0000", checkedItemList.get(i).getSERIAL_NO());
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

                thread.start();
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }

    /**
     * Stores the pressed button so its image can be changed once a lock number is picked. Menu ids
     * run from 0 to 19, and item 7 gets an extra label suffix.
     */
    public void onPopupButtonClick(View button) {
        ctrLockBtn = (ImageButton) button;
        PopupMenu popup = new PopupMenu(mContext, button);

        for (int i = 0; i < 20; i++) {
            if (i == 7)
                popup.getMenu().add(0, i, 0, "잠금 #" + i + " (풀림)");
            else
                popup.getMenu().add(0, i, 0, "잠금 #" + i);

        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int itemId = item.getItemId();
                // Lock ids become two hex digits after "26". Example: 7 gives "2607", 12 gives
                // "260c" and 19 gives "2613".
                String toHexItemId = Integer.toHexString(itemId);
                String command;
                if (toHexItemId.length() > 1)
                    command = "26" + toHexItemId;
                else
                    command = "260" + toHexItemId;

                if (currnetTab == CONTROL) {
                    // The first call only tests for the "ERR" sentinel, which has already shown
                    // its alert. The mask is computed again for the command sent to the first
                    // device in tSiscInfoList.
                    if (!makeControlValue().equals("ERR")) {
                        String controlValue = makeControlValue();
                        ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
                        comm = new Comm(mContext, command + controlValue,
                                Constants.tSiscInfoList.get(0).getText("SERIAL_NO"));
                        String[] airconInfo = new String[3];
                        airconInfo[0] = "AIRCON_CONTROL";
                        comm.execute(airconInfo);
                    }
                } else if (currnetTab == ZONE_CONTROL) {
                    ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
                    zoneLockControl(command);
                }

                // The button image follows the chosen lock number in every branch.
                ctrLockBtn.setBackgroundResource(lockBtnArray[itemId]);

                return true;
            }
        });
        popup.show();
    }

    /**
     * 그룹 메인 상단의 tabLayout 셋팅
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Passes the fragment manager to FragmentPagerAdapter, which keeps created fragments and
         * asks getItem only for positions it has not created yet.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Creates a new tab fragment per position. Only positions 0..9 get one, so getCount must
         * stay at 10 or below for every page to have a fragment.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new AirconTab_0();
                    break;
                case 1:
                    fragment = new AirconTab_1();
                    break;
                case 2:
                    fragment = new AirconTab_2();
                    break;
                case 3:
                    fragment = new AirconTab_3();
                    break;
                case 4:
                    fragment = new AirconTab_4();
                    break;
                case 5:
                    fragment = new AirconTab_5();
                    break;
                case 6:
                    fragment = new AirconTab_6();
                    break;
                case 7:
                    fragment = new AirconTab_7();
                    break;
                case 8:
                    fragment = new AirconTab_8();
                    break;
                case 9:
                    fragment = new AirconTab_9();
                    break;
            }
            return fragment;
        }


        /**
         * Reads the shared list's size on every call, so the page count follows that list whenever
         * the pager asks.
         */
        @Override
        public int getCount() {
            return Constants.tSiscAirconUserList.size();
        }

        /**
         * Titles are numbered from 1, so position 0 gives "에어컨 1". Positions past 9 give null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = "에어컨 1";
                    break;
                case 1:
                    title = "에어컨 2";
                    break;
                case 2:
                    title = "에어컨 3";
                    break;
                case 3:
                    title = "에어컨 4";
                    break;
                case 4:
                    title = "에어컨 5";
                    break;
                case 5:
                    title = "에어컨 6";
                    break;
                case 6:
                    title = "에어컨 7";
                    break;
                case 7:
                    title = "에어컨 8";
                    break;
                case 8:
                    title = "에어컨 9";
                    break;
                case 9:
                    title = "에어컨 10";
                    break;
            }
            return title;
        }
    }


    /**
     * Clears Constants.isRepeat and drops the static thread reference without interrupting it. The
     * interrupt and requestCancel happen only in onBackPressed. The receiver registered in
     * onCreate is unregistered here.
     */
    @Override
    protected void onDestroy() {
        Constants.isRepeat = false;
        repeatThread = null;
        unregisterReceiver(broadCastReciever);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10,000 ms arms exit and shows the toast. A second press at 11,500 ms
        // exits, while one at 12,500 ms just re-arms. The exit branch is reached only after
        // showGuide has run, so toast is not null there.
        if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
            backKeyPressedTime = System.currentTimeMillis();
            showGuide();
        } else if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
            toast.cancel();
            // Interrupts the thread and asks it to cancel, then drops the static reference so
            // later checks see no running thread.
            if (repeatThread != null) {
                repeatThread.interrupt();
                repeatThread.requestCancel();
                repeatThread = null;
            }
            // Stores isRepeat as false, in contrast to onCreate, which sets it to true whenever
            // refreshPeriod is 0 or more.
            CSharedPreferencesHelper.setValue(mContext, "sacms", "isRepeat", false);

            // An empty group id makes refreshControViewPage skip its request until a group is
            // selected again. zonInfoList is cleared only when it exists.
            Constants.currentGroupId = "";
            if (Constants.zonInfoList != null) {
                Constants.zonInfoList.clear();
            }

            finish();
        }
    }
}
