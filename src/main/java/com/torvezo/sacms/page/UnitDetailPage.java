/*
 * Shows one air-conditioning unit's state and sends control commands for it as hex strings.
 * onCreate reads the unit's values from the launching Intent's string extras, then initView,
 * setAirconStatus and setAirconKindUI build and highlight the screen. Each button press, picker
 * confirmation or lock-menu choice updates the button images at once and hands a command string to
 * Comm with the "AIRCON_CONTROL" or "AIRCON_CONTROL_LIMIT_TEMP_SINGLE" request type. Most commands
 * end with the 64-character unit bitmask from makeContolValue, built from mSystemId and
 * mCenterAddr. The Intent values are parsed with Integer.parseInt or compared with equals, so each
 * extra used must be present and, where parsed, numeric.
 */
package com.torvezo.sacms.page;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.torvezo.framework.control.CAlertDialog;
import com.torvezo.framework.util.ByteHelper;
import com.torvezo.framework.util.LogHelper;
import com.torvezo.framework.util.ProgressDialogHelper;
import com.torvezo.sacms.Net.Comm;
import com.torvezo.sacms.R;
import com.torvezo.sacms.constant.Constants;

/**
 * Activity for a single unit; all of its state lives in the string fields below, filled once in
 * onCreate and never refreshed from the device.
 */
public class UnitDetailPage extends AppCompatActivity {
    private final String TAG = UnitDetailPage.class.getSimpleName();
    /**
     * Parsed as a zero-based system index: it feeds the outer loop of makeContolValue (0 to 3) and
     * is shown plus one in the title.
     */
    private String mSystemId; // SYSTEM_ID
    /**
     * Parsed as the unit's address inside its system, matched against 0 to 63 in makeContolValue.
     */
    private String mCenterAddr; // CENTER_ADDR
    private String mAiconName; // AIRCON_NAME
    private String mMode; // MODE
    private String mSetTemp; // SET_TEMP
    private String mCurrentTemp; // CURR_TEMP
    private String mLockAircon; // LOCK_AIRCON
    private String mLouver; // LOUVER
    private String mFanSpeed; // FAN_SPEED
    private String mOnOff; // ON_OFF
    /**
     * May arrive above 128; both setAirconStatus and showLimitedNumberPicker subtract 128 before
     * showing it.
     */
    private String mLimitTemp; // LIMIT_TEMP
    private String mFilter; // FILTER
    /**
     * Read through ByteHelper nibble helpers in setAirconKindUI to decide which fan and louver
     * controls exist.
     */
    private String mAirconKind;

    private Context mContext;
    /**
     * Indexed by lock level: LOCK_AIRCON in setAirconStatus and the popup item id in
     * onPopupButtonClick both pick from these 20 images, so the popup's 20 items and this array
     * must stay the same length.
     */
    private int[] lockBtnArray = {

            R.mipmap.btn_structure_big_lock0_select, R.mipmap.btn_structure_big_lock1_select,
            R.mipmap.btn_structure_big_lock2_select, R.mipmap.btn_structure_big_lock3_select,
            R.mipmap.btn_structure_big_lock4_select, R.mipmap.btn_structure_big_lock5_select,
            R.mipmap.btn_structure_big_lock6_select, R.mipmap.btn_structure_big_lock7_select,
            R.mipmap.btn_structure_big_lock8_select, R.mipmap.btn_structure_big_lock9_select,
            R.mipmap.btn_structure_big_lock10_select, R.mipmap.btn_structure_big_lock11_select,
            R.mipmap.btn_structure_big_lock12_select, R.mipmap.btn_structure_big_lock13_select,
            R.mipmap.btn_structure_big_lock14_select, R.mipmap.btn_structure_big_lock15_select,
            R.mipmap.btn_structure_big_lock16_select, R.mipmap.btn_structure_big_lock17_select,
            R.mipmap.btn_structure_big_lock18_select, R.mipmap.btn_structure_big_lock19_select};

    private TextView titleTxt;
    private ImageButton backBtn;
    private ImageButton ctrOnBtn;
    private ImageButton ctrOffBtn;
    private ImageButton ctrHeatBtn;
    private ImageButton ctrCoolBtn;
    private ImageButton ctrPreCoolBtn;
    private ImageButton ctrAirBtn;
    private ImageButton ctrSwingBtn;
    private ImageButton ctrAirWay1Btn;
    private ImageButton ctrAirWay2Btn;
    private ImageButton ctrAirWay3Btn;
    private ImageButton ctrAirWay4Btn;
    private ImageButton ctrAirWay5Btn;
    private ImageButton ctrFilterBtn;
    private ImageButton ctrAirWayStopBtn;
    private ImageButton ctrPanLowBtn;
    private ImageButton ctrPanNomalBtn;
    private ImageButton ctrPanHighBtn;
    private ImageButton ctrPanAutoBtn;
    private ImageButton ctrLockBtn;

    private Button setTempBtn;
    private Button currentTempBtn;
    private Button limitBtn;
    private Button coolLimitBtn;
    private ImageButton ctrLockHelpBtn;

    /**
     * Row holding the high-fan button, hidden or shown as a whole by setAirconKindUI.
     */
    private LinearLayout fanHighLayout;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_detail_page);
        mSystemId = getIntent().getStringExtra("SYSTEM_ID");
        mCenterAddr = getIntent().getStringExtra("CENTER_ADDR");
        mAiconName = getIntent().getStringExtra("AIRCON_NAME");
        mMode = getIntent().getStringExtra("MODE");
        mSetTemp = getIntent().getStringExtra("SET_TEMP");
        mCurrentTemp = getIntent().getStringExtra("CURR_TEMP");
        mLockAircon = getIntent().getStringExtra("LOCK_AIRCON");
        mLouver = getIntent().getStringExtra("LOUVER");
        mFanSpeed = getIntent().getStringExtra("FAN_SPEED");
        mOnOff = getIntent().getStringExtra("ON_OFF");
        mLimitTemp = getIntent().getStringExtra("LIMIT_TEMP");
        mFilter = getIntent().getStringExtra("FILTER");
        mAirconKind = getIntent().getStringExtra("AIRCON_KIND");
        mContext = this;

        initView();
        setAirconStatus();
        // The system index is zero-based, so SYSTEM_ID "0" shows as "[System 1]".
        titleTxt.setText("[System "+(Integer.parseInt(mSystemId)+1)+"]  " + mAiconName);

        setAirconKindUI();
    }

    /**
     * Highlights the button matching each reported value by swapping its background to the
     * "select" image; a value with no matching branch leaves every button in that group as the
     * layout draws it. Uses equals on each string, so a missing extra throws.
     */
    public void setAirconStatus(){
       if(mOnOff.equals("0")){
            ctrOffBtn.setBackgroundResource(R.mipmap.btn_structure_big_drivestop_select);
        }else if(mOnOff.equals("1")){
           ctrOnBtn.setBackgroundResource(R.mipmap.btn_structure_big_drivestart_select);}


        if(mMode.equals("0")){
            ctrAirBtn.setBackgroundResource(R.mipmap.btn_structure_big_modepan_select);
            }else if(mMode.equals("1")){
            ctrHeatBtn.setBackgroundResource(R.mipmap.btn_structure_big_modeheat_select);
            }else if(mMode.equals("2")){
            ctrCoolBtn.setBackgroundResource(R.mipmap.btn_structure_big_modecool_select);
            }else if(mMode.equals("3")){
            ctrPreCoolBtn.setBackgroundResource(R.mipmap.btn_structure_big_modeprecool_select);
        }


        // Fan codes 0 to 3 map to auto, low, normal, high; code 4 has no own button and reuses the
        // high one, as the Korean note says.
        if(mFanSpeed.equals("0")){
            ctrPanAutoBtn.setBackgroundResource(R.mipmap.btn_structure_big_pan4_select);
        }else if(mFanSpeed.equals("1")){
            ctrPanLowBtn.setBackgroundResource(R.mipmap.btn_structure_big_pan1_select);
        }else if(mFanSpeed.equals("2")){
            ctrPanNomalBtn.setBackgroundResource(R.mipmap.btn_structure_big_pan2_select);
        }else if(mFanSpeed.equals("3")){
            ctrPanHighBtn.setBackgroundResource(R.mipmap.btn_structure_big_pan3_select);
        }else if(mFanSpeed.equals("4")){
            // FAN SPEED 4일 경우.. Pan3 이미지로...
            ctrPanHighBtn.setBackgroundResource(R.mipmap.btn_structure_big_pan3_select);
        }


        // Louver codes 0 to 4 pick one of the five airway buttons and 7 picks swing; codes 5 and 6
        // highlight nothing.
        if(mLouver.equals("0")){
            ctrAirWay1Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway1_select);
        }else if(mLouver.equals("1")){
            ctrAirWay2Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway2_select);
        }else if(mLouver.equals("2")){
            ctrAirWay3Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway3_select);
        }else if(mLouver.equals("3")){
            ctrAirWay4Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway4_select);
        }else if(mLouver.equals("4")){
            ctrAirWay5Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway5_select);
        }else if(mLouver.equals("7")){
            ctrSwingBtn.setBackgroundResource(R.mipmap.btn_structure_big_airwaystart_select);
        }


        // Only "0" shows the default filter image; any other value, even a non-numeric one, shows
        // the selected image.
        if(mFilter.equals("0")){
            ctrFilterBtn.setBackgroundResource(R.mipmap.btn_structure_big_filter_default);
        }else{
            ctrFilterBtn.setBackgroundResource(R.mipmap.btn_structure_big_filter_select);
        }


        // The bound check keeps an out-of-range level such as 20 from indexing past the 20 images;
        // such a level leaves the layout image. A negative level would still fail here.
        if(Integer.parseInt(mLockAircon) < lockBtnArray.length){
            ctrLockBtn.setBackgroundResource(lockBtnArray[Integer.parseInt(mLockAircon)]); // 배열값으로 처리
        }


        setTempBtn.setText(mSetTemp + "℃");
        currentTempBtn.setText(mCurrentTemp + "℃");

        // Values above 128 carry an extra 128 on top of the temperature, so 153 is shown as 25℃
        // and 25 stays 25℃.
        int limitTemp = Integer.parseInt(mLimitTemp);
        if(limitTemp > 128){
            limitBtn.setText((limitTemp - 128) + "℃");
        }else{
            limitBtn.setText(mLimitTemp + "℃");
        }

    }

    /**
     * Binds every view field and attaches listeners: control image buttons go to btnClickListener,
     * temperature and help buttons to tempBtnListener.
     */
    public void initView(){
        titleTxt = (TextView)findViewById(R.id.titleTxt);
        backBtn = (ImageButton) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTempBtn = (Button)findViewById(R.id.setTempBtn);
        setTempBtn.setOnClickListener(tempBtnListener);
        currentTempBtn = (Button)findViewById(R.id.currentTempBtn);

        limitBtn = (Button)findViewById(R.id.limitBtn);
        limitBtn.setOnClickListener(tempBtnListener);
        coolLimitBtn = (Button)findViewById(R.id.coolLimitBtn);
        coolLimitBtn.setOnClickListener(tempBtnListener);

        ctrOnBtn = (ImageButton)findViewById(R.id.ctrOnBtn);
        ctrOnBtn.setOnClickListener(btnClickListener);
        ctrOffBtn = (ImageButton)findViewById(R.id.ctrOffBtn);
        ctrOffBtn.setOnClickListener(btnClickListener);

        ctrHeatBtn = (ImageButton)findViewById(R.id.ctrHeatBtn);
        ctrHeatBtn.setOnClickListener(btnClickListener);
        ctrCoolBtn = (ImageButton)findViewById(R.id.ctrCoolBtn);
        ctrCoolBtn.setOnClickListener(btnClickListener);
        ctrPreCoolBtn = (ImageButton)findViewById(R.id.ctrPreCoolBtn);
        ctrPreCoolBtn.setOnClickListener(btnClickListener);
        ctrAirBtn = (ImageButton)findViewById(R.id.ctrAirBtn);
        ctrAirBtn.setOnClickListener(btnClickListener);

        ctrSwingBtn = (ImageButton)findViewById(R.id.ctrSwingBtn);
        ctrSwingBtn.setOnClickListener(btnClickListener);
        ctrAirWay1Btn = (ImageButton)findViewById(R.id.ctrAirWay1Btn);
        ctrAirWay1Btn.setOnClickListener(btnClickListener);
        ctrAirWay2Btn = (ImageButton)findViewById(R.id.ctrAirWay2Btn);
        ctrAirWay2Btn.setOnClickListener(btnClickListener);
        ctrAirWay3Btn = (ImageButton)findViewById(R.id.ctrAirWay3Btn);
        ctrAirWay3Btn.setOnClickListener(btnClickListener);
        ctrAirWay4Btn = (ImageButton)findViewById(R.id.ctrAirWay4Btn);
        ctrAirWay4Btn.setOnClickListener(btnClickListener);
        ctrAirWay5Btn = (ImageButton)findViewById(R.id.ctrAirWay5Btn);
        ctrAirWay5Btn.setOnClickListener(btnClickListener);
        ctrFilterBtn = (ImageButton)findViewById(R.id.ctrFilterBtn);

        ctrPanLowBtn = (ImageButton)findViewById(R.id.ctrPanLowBtn);
        ctrPanLowBtn.setOnClickListener(btnClickListener);
        ctrPanNomalBtn = (ImageButton)findViewById(R.id.ctrPanNomalBtn);
        ctrPanNomalBtn.setOnClickListener(btnClickListener);
        ctrPanHighBtn = (ImageButton)findViewById(R.id.ctrPanHighBtn);
        ctrPanHighBtn.setOnClickListener(btnClickListener);
        ctrPanAutoBtn = (ImageButton)findViewById(R.id.ctrPanAutoBtn);
        ctrPanAutoBtn.setOnClickListener(btnClickListener);

        ctrLockBtn = (ImageButton)findViewById(R.id.ctrLockBtn);
        ctrLockBtn.setOnClickListener(btnClickListener);
        ctrLockHelpBtn = (ImageButton)findViewById(R.id.ctrLockHelpBtn);
        ctrLockHelpBtn.setOnClickListener(tempBtnListener);

        LinearLayout bottomLayout = (LinearLayout)findViewById(R.id.slideContent);

        fanHighLayout = (LinearLayout)findViewById(R.id.fanHighLayout);
    }

    /**
     * Called after setAirconStatus, so it only changes visibility and enabled state, never the
     * highlighted images.
     */
    public void setAirconKindUI(){
        // The fan flag comes from this unit's AIRCON_KIND extra. The nibble string is parsed in
        // base 2, so "1010" gives 10.
        int fanSpeedValue = Integer.parseInt(ByteHelper.getHighNibble(mAirconKind),2);
        // At 10 and above the high-fan row is hidden and its button disabled. Any lower value
        // falls into the second branch, which shows the row with the button enabled.
        if(fanSpeedValue >= 10){
            ctrPanHighBtn.setEnabled(false);
            fanHighLayout.setVisibility(View.GONE);
        }else if(fanSpeedValue <= 11){
            ctrPanHighBtn.setEnabled(true);
            fanHighLayout.setVisibility(View.VISIBLE);
        }


        // Only the first character of the low-nibble string is checked; "1" shows all five airway
        // buttons, anything else hides them, leaving swing as the only louver control.
        if(ByteHelper.getLowNibble(mAirconKind).substring(0,1).equals("1")){
            ctrAirWay1Btn.setVisibility(View.VISIBLE);
            ctrAirWay2Btn.setVisibility(View.VISIBLE);
            ctrAirWay3Btn.setVisibility(View.VISIBLE);
            ctrAirWay4Btn.setVisibility(View.VISIBLE);
            ctrAirWay5Btn.setVisibility(View.VISIBLE);
        }else{
            ctrAirWay1Btn.setVisibility(View.GONE);
            ctrAirWay2Btn.setVisibility(View.GONE);
            ctrAirWay3Btn.setVisibility(View.GONE);
            ctrAirWay4Btn.setVisibility(View.GONE);
            ctrAirWay5Btn.setVisibility(View.GONE);
        }
    }



    /**
     * Shared handler for the power, mode, fan, louver and lock buttons. It first repaints the
     * group so only the pressed button uses its "select" image, then sends a four-character
     * command followed by the unit bitmask.
     */
    View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int resId = v.getId();
            String command = "";

            // Commands pair a two-character group prefix with a two-character value, and the
            // values line up with the codes setAirconStatus reads: power "20" + 00/01, mode "22" +
            // 00 fan, 01 heat, 02 cool, 03 precool, fan "24" + 00 auto to 03 high, louver "25" +
            // 00 to 04 for airways 1 to 5.
            switch (resId){
                case R.id.ctrOnBtn:
                    ctrOnBtn.setBackgroundResource(R.mipmap.btn_structure_big_drivestart_select);
                    ctrOffBtn.setBackgroundResource(R.mipmap.btn_structure_big_drivestop_default);
                    command = "2001"; break;

                case R.id.ctrOffBtn:
                    ctrOnBtn.setBackgroundResource(R.mipmap.btn_structure_big_drivestart_default);
                    ctrOffBtn.setBackgroundResource(R.mipmap.btn_structure_big_drivestop_select);
                    command = "2000"; break;

                case R.id.ctrCoolBtn:
                    ctrCoolBtn.setBackgroundResource(R.mipmap.btn_structure_big_modecool_select);
                    ctrHeatBtn.setBackgroundResource(R.mipmap.btn_structure_big_modeheat_default);
                    ctrPreCoolBtn.setBackgroundResource(R.mipmap.btn_structure_big_modeprecool_default);
                    ctrAirBtn.setBackgroundResource(R.mipmap.btn_structure_big_modepan_default);
                    command = "2202"; break;

                case R.id.ctrHeatBtn:
                    ctrCoolBtn.setBackgroundResource(R.mipmap.btn_structure_big_modecool_default);
                    ctrHeatBtn.setBackgroundResource(R.mipmap.btn_structure_big_modeheat_select);
                    ctrPreCoolBtn.setBackgroundResource(R.mipmap.btn_structure_big_modeprecool_default);
                    ctrAirBtn.setBackgroundResource(R.mipmap.btn_structure_big_modepan_default);
                    command = "2201"; break;

                case R.id.ctrPreCoolBtn:
                    ctrCoolBtn.setBackgroundResource(R.mipmap.btn_structure_big_modecool_default);
                    ctrHeatBtn.setBackgroundResource(R.mipmap.btn_structure_big_modeheat_default);
                    ctrPreCoolBtn.setBackgroundResource(R.mipmap.btn_structure_big_modeprecool_select);
                    ctrAirBtn.setBackgroundResource(R.mipmap.btn_structure_big_modepan_default);
                    command = "2203"; break;

                case R.id.ctrAirBtn:
                    ctrCoolBtn.setBackgroundResource(R.mipmap.btn_structure_big_modecool_default);
                    ctrHeatBtn.setBackgroundResource(R.mipmap.btn_structure_big_modeheat_default);
                    ctrPreCoolBtn.setBackgroundResource(R.mipmap.btn_structure_big_modeprecool_default);
                    ctrAirBtn.setBackgroundResource(R.mipmap.btn_structure_big_modepan_select);
                    command = "2200"; break;


                case R.id.ctrPanLowBtn:
                    ctrPanLowBtn.setBackgroundResource(R.mipmap.btn_structure_big_pan1_select);
                    ctrPanNomalBtn.setBackgroundResource(R.mipmap.btn_structure_big_pan2_default);
                    ctrPanHighBtn.setBackgroundResource(R.mipmap.btn_structure_big_pan3_default);
                    ctrPanAutoBtn.setBackgroundResource(R.mipmap.btn_structure_big_pan4_default);
                    command = "2401"; break;

                case R.id.ctrPanNomalBtn:
                    ctrPanLowBtn.setBackgroundResource(R.mipmap.btn_structure_big_pan1_default);
                    ctrPanNomalBtn.setBackgroundResource(R.mipmap.btn_structure_big_pan2_select);
                    ctrPanHighBtn.setBackgroundResource(R.mipmap.btn_structure_big_pan3_default);
                    ctrPanAutoBtn.setBackgroundResource(R.mipmap.btn_structure_big_pan4_default);
                    command = "2402"; break;

                case R.id.ctrPanHighBtn:
                    ctrPanLowBtn.setBackgroundResource(R.mipmap.btn_structure_big_pan1_default);
                    ctrPanNomalBtn.setBackgroundResource(R.mipmap.btn_structure_big_pan2_default);
                    ctrPanHighBtn.setBackgroundResource(R.mipmap.btn_structure_big_pan3_select);
                    ctrPanAutoBtn.setBackgroundResource(R.mipmap.btn_structure_big_pan4_default);
                    command = "2403"; break;

                case R.id.ctrPanAutoBtn:
                    ctrPanLowBtn.setBackgroundResource(R.mipmap.btn_structure_big_pan1_default);
                    ctrPanNomalBtn.setBackgroundResource(R.mipmap.btn_structure_big_pan2_default);
                    ctrPanHighBtn.setBackgroundResource(R.mipmap.btn_structure_big_pan3_default);
                    ctrPanAutoBtn.setBackgroundResource(R.mipmap.btn_structure_big_pan4_select);
                    command = "2400"; break;

                // Swing is sent as value 05, while the status code that highlights this button is
                // 7.
                case R.id.ctrSwingBtn:
                    ctrSwingBtn.setBackgroundResource(R.mipmap.btn_structure_big_airwaystart_select);
                    ctrAirWay1Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway1_default);
                    ctrAirWay2Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway2_default);
                    ctrAirWay3Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway3_default);
                    ctrAirWay4Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway4_default);
                    ctrAirWay5Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway5_default);
                    command = "2505"; break;

                case R.id.ctrAirWay1Btn:
                    ctrSwingBtn.setBackgroundResource(R.mipmap.btn_structure_big_airwaystart_default);
                    ctrAirWay1Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway1_select);
                    ctrAirWay2Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway2_default);
                    ctrAirWay3Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway3_default);
                    ctrAirWay4Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway4_default);
                    ctrAirWay5Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway5_default);
                    command = "2500"; break;

                case R.id.ctrAirWay2Btn:
                    ctrSwingBtn.setBackgroundResource(R.mipmap.btn_structure_big_airwaystart_default);
                    ctrAirWay1Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway1_default);
                    ctrAirWay2Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway2_select);
                    ctrAirWay3Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway3_default);
                    ctrAirWay4Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway4_default);
                    ctrAirWay5Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway5_default);
                    command = "2501"; break;

                case R.id.ctrAirWay3Btn:
                    ctrSwingBtn.setBackgroundResource(R.mipmap.btn_structure_big_airwaystart_default);
                    ctrAirWay1Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway1_default);
                    ctrAirWay2Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway2_default);
                    ctrAirWay3Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway3_select);
                    ctrAirWay4Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway4_default);
                    ctrAirWay5Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway5_default);
                    command = "2502"; break;

                case R.id.ctrAirWay4Btn:
                    ctrSwingBtn.setBackgroundResource(R.mipmap.btn_structure_big_airwaystart_default);
                    ctrAirWay1Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway1_default);
                    ctrAirWay2Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway2_default);
                    ctrAirWay3Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway3_default);
                    ctrAirWay4Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway4_select);
                    ctrAirWay5Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway5_default);
                    command = "2503"; break;

                case R.id.ctrAirWay5Btn:
                    ctrSwingBtn.setBackgroundResource(R.mipmap.btn_structure_big_airwaystart_default);
                    ctrAirWay1Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway1_default);
                    ctrAirWay2Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway2_default);
                    ctrAirWay3Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway3_default);
                    ctrAirWay4Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway4_default);
                    ctrAirWay5Btn.setBackgroundResource(R.mipmap.btn_structure_big_airway5_select);
                    command = "2504"; break;

                case R.id.ctrFilterBtn:
                    ctrSwingBtn.setBackgroundResource(R.mipmap.btn_structure_big_airwaystart_default);
                    ctrAirWayStopBtn.setBackgroundResource(R.mipmap.btn_structure_big_airwaystop_default);
                    command = "2701"; break;

                // Returning here skips the send below, so pressing the lock button only opens the
                // menu.
                case R.id.ctrLockBtn:
                    onPopupButtonClick(v);
                    // the lock command is sent from the popup menu
                    return;

                default : break;
            }

            // The images above are already switched before the request goes out, so the screen
            // shows the new state whether or not the device accepts it.
            ProgressDialogHelper.showDialog(mContext, "데이터 요청중....");
            // The same target bitmask is built for every control. The serial number is the SISC
            // being shown, Constants.currentSerialNumber.
            Comm comm = new Comm(mContext, command + makeContolValue(Integer.parseInt(mSystemId), Integer.parseInt(mCenterAddr)), Constants.currentSerialNumber);
            comm.execute("AIRCON_CONTROL", null, null);
            // The bitmask is rebuilt for the log line; it gives the same string as the one sent
            // because both calls use the same fields.
            LogHelper.d(TAG + " Command : " + command + makeContolValue(Integer.parseInt(mSystemId), Integer.parseInt(mCenterAddr)));
        }
    };

    /**
     * Handles the set-temperature, limit and lock-help buttons; coolLimitBtn is also attached here
     * and falls to the default branch.
     */
    View.OnClickListener tempBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int resId = v.getId();
            switch (resId){
                case R.id.setTempBtn:
                    // "23" is the command prefix for the set temperature; showNumberPicker appends
                    // the chosen value as two hex characters and the unit bitmask.
                    showNumberPicker("23", getString(R.string.control_heat_max), mSetTemp, setTempBtn);
                    break;

                case R.id.ctrLockHelpBtn:
                    CAlertDialog.showLockHelp(mContext);
                    break;

                case R.id.limitBtn:
                    // "05" is the limit-temperature prefix; the raw LIMIT_TEMP string is passed so
                    // the picker can strip its 128 offset.
                    showLimitedNumberPicker("05", getString(R.string.control_heat_cool_max_min_title), mLimitTemp,  limitBtn);
                    break;

                default:
                    break;
            }
        }
    };



    /**
     * Builds a dialog with a picker over 16℃ to 40℃ and, on Ok, updates the button text and sends
     * command + temperature in hex + unit bitmask. Cancel does nothing, so the button keeps its
     * old text.
     */
    private void showNumberPicker(String command, String title, String currentTemp, Button btn){
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle(title);

        final Button npBtn = btn;
        final NumberPicker np = new NumberPicker(mContext);
        final String command_ = command;
        // 25 labels "16" to "40"; picker value v (1 to 25) shows label nums[v-1], which is v+15
        // degrees.
        final String[] nums = new String[25];
        for (int i = 0; i < nums.length; i++)
            nums[i] = Integer.toString(i + 16);


        np.setMinValue(1);
        np.setMaxValue(nums.length);
        np.setWrapSelectorWheel(false);
        np.setDisplayedValues(nums);
        // Inverse of the label mapping: a current temperature of 24 gives value 9, which shows
        // nums[8] = "24". A non-numeric SET_TEMP throws here before the dialog opens.
        np.setValue(Integer.parseInt(currentTemp) - 15);
        alert.setView(np);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Picker value 9 becomes 24℃ on the button, the same +15 mapping used to pick the
                // label.
                npBtn.setText((np.getValue()+15)+"℃");

                String controlValue = makeContolValue(Integer.parseInt(mSystemId), Integer.parseInt(mCenterAddr));
                // Formats and reparses the same integer, so tempStr adds nothing to the number; 24
                // becomes hex "18".
                String tempStr = String.format("%02d",np.getValue()+15);

                String hexTempStr = Integer.toHexString(Integer.parseInt(tempStr));
                // Temperatures 16 to 40 are 10 to 28 in hex, always two characters, so this
                // padding only matters if the range moves below 16.
                if(hexTempStr.length() == 1) hexTempStr = "0"+hexTempStr;

                ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
                // For 24℃ this sends "23" + "18" + the 64-character bitmask.
                Comm comm = new Comm(mContext, command_+hexTempStr+controlValue, Constants.currentSerialNumber);
                comm.execute("AIRCON_CONTROL", null, null);
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {}
        });
        alert.show();
    }


    /**
     * Limit-temperature picker. Unlike showNumberPicker, it sends a fixed "0000" suffix instead of
     * the unit bitmask, and it passes the system and center address to Comm.execute.
     */
    private void showLimitedNumberPicker(String command_bit, String title, String currentTemp, Button btn){

        // The picker works on the plain temperature, so a flagged value such as 153 is reduced to
        // 25 before positioning.
        int limitTemp = Integer.parseInt(currentTemp);

        if(limitTemp > 128){
            limitTemp = limitTemp-128;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle(title);

        final Button npBtn = btn;
        final NumberPicker np = new NumberPicker(mContext);
        final String command = command_bit;
        final String[] nums = new String[25];
        for (int i = 0; i < nums.length; i++)
            nums[i] = Integer.toString(i + 16);

        LogHelper.d(TAG + " limitTemp : " + limitTemp);

        np.setMinValue(1);
        np.setMaxValue(nums.length);
        np.setWrapSelectorWheel(false);
        np.setDisplayedValues(nums);

        // Same mapping as showNumberPicker: 25℃ gives value 10, label "25".
        np.setValue(limitTemp-15);
        alert.setView(np);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                npBtn.setText((np.getValue()+15)+"℃");

                // The picker only covers 16 to 40, so the hex is always two characters; e.g. 30℃
                // gives "1e".
                String tempStr = String.format("%02d",np.getValue()+15);

                String hexTempStr = Integer.toHexString(Integer.parseInt(tempStr));
                if(hexTempStr.length() == 1) hexTempStr = "0"+hexTempStr;

                ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
                // The target unit is not in the command string; it travels as the second and third
                // execute arguments instead. For 30℃ the command is "05" + "1e" + "0000".
                Comm comm = new Comm(mContext, command+hexTempStr+"0000", Constants.currentSerialNumber);
                comm.execute("AIRCON_CONTROL_LIMIT_TEMP_SINGLE", mSystemId, mCenterAddr);
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {}
        });
        alert.show();
    }


    /**
     * Builds a 256-bit map, 64 addresses for each of 4 systems, with exactly one bit set for
     * (systemId, addrId), and returns it as 64 lowercase hex characters. If systemId is outside 0
     * to 3 or addrId outside 0 to 63, every bit stays 0.
     */
    public String makeContolValue(int systemId, int addrId){
        StringBuffer temp1 = new StringBuffer();
        StringBuffer temp2 = new StringBuffer();
        String low = "";
        String high = "";
        int count =0 ;

        // Outer loop walks systems 0 to 3; inner loop runs j from 1 to 64, so j-1 is the address 0
        // to 63 and each system fills 16 hex characters.
        for (int i = 0; i < 4; i++) {
            for (int j = 1; j - 1 < 64; j++) {
                // Only the single cell whose system and address both match is marked; every other
                // cell is "0".
                if (i == systemId && addrId == (j - 1)) {
                    temp2.append("1");
                } else {
                    temp2.append("0");
                }

                // Every 4 addresses form one hex digit. Reversing puts the lowest address in the
                // lowest bit: addresses 4 to 7 with address 5 set read "0100", reverse to "0010",
                // which is 2.
                if (j % 4 == 0) {
                    String binary = temp2.reverse().toString();
                    int decimal = Integer.parseInt(binary, 2);
                    temp2.setLength(0);

                    // Digits pair into bytes: the even-count digit (lower addresses) is kept as
                    // low, the next one as high, and the byte is written high digit first. For
                    // system 0, address 5 the first byte is "20", that is bit 5 set; system 1,
                    // address 0 puts "01" at characters 16 and 17.
                    if (count % 2 == 0) {
                        low = Integer.toString(decimal, 16);
                    }

                    if (count % 2 != 0) {
                        high = Integer.toString(decimal, 16);
                        temp1.append(high).append(low);
                    }
                    count++;
                }
            }
        }

        return temp1.toString(); // 16진수값 스트링으로 return
    }

    /**
     * Lists lock levels 0 to 19 as menu items whose ids equal the level, so the chosen id is both
     * the command value and the index into lockBtnArray.
     */
    public void onPopupButtonClick(View button){
        PopupMenu popup = new PopupMenu(mContext, button);

        for(int i = 0; i < 20; i++){
            // Level 7 gets an extra label suffix; it is sent like every other level.
            if(i == 7){
                popup.getMenu().add(Menu.NONE, i, Menu.NONE, "잠금 #"+i+" (풀림)");
            }else{
                popup.getMenu().add(Menu.NONE, i, Menu.NONE, "잠금 #"+i);
            }
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int clickMenuId = item.getItemId(); // 0 ~ 19
                // Ids are 0 to 19, so the hex is one or two characters and is padded to two: 5
                // gives "2605", 12 gives "260c", 19 gives "2613".
                String hexString = Integer.toHexString(clickMenuId);
                String command = "";

                if(hexString.length() > 1){
                    command = "26"+hexString;
                }else{
                    command = "260"+hexString;
                }

                ProgressDialogHelper.showDialog(mContext, "데이터 요청중....");
                Comm comm = new Comm(mContext, command + makeContolValue(Integer.parseInt(mSystemId), Integer.parseInt(mCenterAddr)), Constants.currentSerialNumber);
                comm.execute("AIRCON_CONTROL", null, null);
                // The lock image changes right after the request is started, without waiting for a
                // reply; the ids stay below 20, so the index is always inside the array.
                ctrLockBtn.setBackgroundResource(lockBtnArray[clickMenuId]);


                LogHelper.d(TAG + " Command : " + command + makeContolValue(Integer.parseInt(mSystemId), Integer.parseInt(mCenterAddr)));

                return true;
            }
        });

        popup.show();
    }
}
