/*
 * Fragment that shows and controls one air conditioner, the first entry of
 * Constants.tSiscAirconUserList. onCreateView builds the view once through initView, which finds
 * the widgets and attaches the listeners. On every call it then refreshes the widgets from that
 * entry through initValue, which needs initView to have run first because it writes to those
 * widgets. Control taps open an AccControlDialog keyed by the value to change. The on/off switch
 * goes through excute, which appends a bitmask from makeContolValue to a command code and sends it
 * with Comm.
 */
package com.torvezo.sacms.viewPager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvezo.framework.frame.SlideButton;
import com.torvezo.framework.util.ByteHelper;
import com.torvezo.framework.util.ProgressDialogHelper;
import com.torvezo.sacms.Net.Comm;
import com.torvezo.sacms.R;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.dialog.AccControlDialog;

public class AirconTab_0 extends Fragment {

    private static final String TAG = AirconTab_0.class.getSimpleName();

    // instance
    private static AirconTab_0 instance;

    private TextView tempText, tempLimitText;
    private SlideButton onOffSwitch;
    private ImageView modeImg;
    private Button slideHandleBtn;
    private Button setTempBtn, operationBtn, fanSpeedBtn, windDirectionBtn, lockBtn, filterBtn, ufoCoolLimitBtn, ufoHeatLimitBtn;

    private LinearLayout modeLayout, smsLimitLayout, ufoLimitLayout;

    private Context mContext;
    private View rootView;

    /**
     * These identify the unit and are read from the list only when the view is first created, so
     * later calls to onCreateView keep the first values. excute parses systemId and centerAddr as
     * decimal ints.
     */
    private String systemId = null;
    private String centerAddr = null;
    private String serialNo = null;

    /**
     * Set by initValue and read by the click listener. Kinds "U" and "S" get different limit
     * layouts and option lists.
     */
    private String siscKind = null;
    /**
     * Heat and cool limits for kind "U", taken from the high and low 4 bits of LIMIT_TEMP and
     * passed as the current value to the limit dialogs.
     */
    private int limitHighTempUfo = 0;
    private int limitLowTempUfo = 0;

    /**
     * Indexed directly by the LOCK_AIRCON value, so only 0 to 19 are valid and any other value
     * throws ArrayIndexOutOfBoundsException. Index 7 is the unlock image and the others are lock
     * images.
     */
    private int[] lockAirconRes = {
        R.mipmap.p_lock1_default
        , R.mipmap.p_lock2_default
        , R.mipmap.p_lock3_default
        , R.mipmap.p_lock4_default
        , R.mipmap.p_lock5_default
        , R.mipmap.p_lock6_default
        , R.mipmap.p_lock7_default
        , R.mipmap.p_unlock_default
        , R.mipmap.p_lock8_default
        , R.mipmap.p_lock9_default
        , R.mipmap.p_lock10_default
        , R.mipmap.p_lock11_default
        , R.mipmap.p_lock12_default
        , R.mipmap.p_lock13_default
        , R.mipmap.p_lock14_default
        , R.mipmap.p_lock15_default
        , R.mipmap.p_lock16_default
        , R.mipmap.p_lock17_default
        , R.mipmap.p_lock18_default
        , R.mipmap.p_lock19_default
    };

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public AirconTab_0() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated once and kept in rootView. When onCreateView runs again, the same
        // view is returned after its widgets are refreshed from the list.
        if (rootView != null) {
            initValue();

        } else {

            // An empty tSiscAirconUserList makes get(0) throw IndexOutOfBoundsException.
            systemId = Constants.tSiscAirconUserList.get(0).getText("SYSTEM_ID");
            centerAddr = Constants.tSiscAirconUserList.get(0).getText("CENTER_ADDR");
            serialNo = Constants.tSiscAirconUserList.get(0).getText("SERIAL_NO");

            mContext = getContext();

            rootView = inflater.inflate(R.layout.acc_view_pager_aircon, container, false);

            initView(rootView);
            initValue();

            // instance is set only on this first creation, after the view is ready, so getInstance
            // returns null until then.
            instance = this;
        }
        return rootView;
    }

    public void initView(View v) {

        modeLayout = (LinearLayout) v.findViewById(R.id.modeLayout);
        smsLimitLayout = (LinearLayout) v.findViewById(R.id.smsLimitLayout);
        ufoLimitLayout = (LinearLayout) v.findViewById(R.id.ufoLimitLayout);

        modeImg = (ImageView) v.findViewById(R.id.modeImg);

        tempText = (TextView) v.findViewById(R.id.tempText);
        tempLimitText = (TextView) v.findViewById(R.id.tempLimitText);

        onOffSwitch = (SlideButton) v.findViewById(R.id.onOffSwitch);
        slideHandleBtn = (Button) v.findViewById(R.id.slideHandle);

        operationBtn = (Button) v.findViewById(R.id.operationBtn);
        fanSpeedBtn = (Button) v.findViewById(R.id.fanSpeedBtn);
        windDirectionBtn = (Button) v.findViewById(R.id.windDirectionBtn);

        lockBtn = (Button) v.findViewById(R.id.lockBtn);
        filterBtn = (Button) v.findViewById(R.id.filterBtn);

        setTempBtn = (Button) v.findViewById(R.id.setTempBtn);

        ufoCoolLimitBtn = (Button) v.findViewById(R.id.ufoCoolLimitBtn);
        ufoHeatLimitBtn = (Button) v.findViewById(R.id.ufoHeatLimitBtn);

        // Toggling the switch sends an on or off command at once through excute.
        onOffSwitch.setOnCheckChangedListner(onCheckedChangeListener);

        operationBtn.setOnClickListener(onClickListener);
        fanSpeedBtn.setOnClickListener(onClickListener);
        windDirectionBtn.setOnClickListener(onClickListener);

        lockBtn.setOnClickListener(onClickListener);
        filterBtn.setOnClickListener(onClickListener);

        tempLimitText.setOnClickListener(onClickListener);
        setTempBtn.setOnClickListener(onClickListener);

        // ufo 온도선택.
        ufoCoolLimitBtn.setOnClickListener(onClickListener);
        ufoHeatLimitBtn.setOnClickListener(onClickListener);
    }

    /**
     * Returns the fragment whose view was last created for the first time, or null if none has
     * been.
     */
    public static AirconTab_0 getInstance(){
        return instance;
    }

    /**
     * Reads every displayed value from the first list entry on each call, which is why
     * onCreateView can reuse it to refresh a kept view.
     */
    public void initValue() {

        String onOff = Constants.tSiscAirconUserList.get(0).getText("ON_OFF");
        String operationMode = Constants.tSiscAirconUserList.get(0).getText("MODE");
        String fanSpeed = Constants.tSiscAirconUserList.get(0).getText("FAN_SPEED");

        String lockAircon = Constants.tSiscAirconUserList.get(0).getText("LOCK_AIRCON");

        String windDirection = Constants.tSiscAirconUserList.get(0).getText("LOUVER");

        String setTemp = Constants.tSiscAirconUserList.get(0).getText("SET_TEMP");
        String currentTemp = Constants.tSiscAirconUserList.get(0).getText("CURR_TEMP");

        String filter = Constants.tSiscAirconUserList.get(0).getText("FILTER");
        String tempLimit = Constants.tSiscAirconUserList.get(0).getText("LIMIT_TEMP");

        siscKind = Constants.tSiscAirconUserList.get(0).getText("SISC_KIND");

        // For kind "U" the high 4 bits of LIMIT_TEMP become the heat limit and the low 4 bits the
        // cool limit, and the ByteHelper results are parsed as base-2 text. Any kind other than
        // "U" or "S" leaves both layouts as they were.
        if(siscKind.equals("U")){
            // ufo 온도 제한 설정.
            limitHighTempUfo = Integer.parseInt(ByteHelper.getHighNibble(tempLimit), 2);
            ufoHeatLimitBtn.setText(String.valueOf(limitHighTempUfo));

            limitLowTempUfo = Integer.parseInt(ByteHelper.getLowNibble(tempLimit), 2);
            ufoCoolLimitBtn.setText(String.valueOf(limitLowTempUfo));

            smsLimitLayout.setVisibility(View.GONE);
            ufoLimitLayout.setVisibility(View.VISIBLE);

        }else if(siscKind.equals("S")){
            smsLimitLayout.setVisibility(View.VISIBLE);
            ufoLimitLayout.setVisibility(View.GONE);
        }

        tempText.setText(currentTemp + "℃");
        setTempBtn.setText("설정  " + setTemp + "℃");
        // LIMIT_TEMP must be a decimal number here. Values above 128 have 128 subtracted for
        // display: "150" shows 22℃, while "128" shows 128℃ because the test is strictly greater.
        int limitTemp = Integer.parseInt(tempLimit);
        tempLimitText.setText((limitTemp > 128 ? limitTemp - 128 : limitTemp) + "℃");

        // A value other than "0" or "1" leaves the switch as it was. Likewise, the checks below
        // leave an image unchanged from the last refresh when no case matches.
        if(onOff.equals("0")) {
            onOffSwitch.setChecked(false);

        }else if(onOff.equals("1")) {
            onOffSwitch.setChecked(true);
        }

        if(operationMode.equals("0")) {
            modeImg.setBackgroundResource(R.mipmap.p_frame_iconprepan);
            modeLayout.setBackgroundResource(R.mipmap.p_frame_bgpan);
            operationBtn.setBackgroundResource(R.mipmap.p_modepan_default);
        }else if(operationMode.equals("1")) {
            modeImg.setBackgroundResource(R.mipmap.p_frame_iconheat);
            modeLayout.setBackgroundResource(R.mipmap.p_frame_bgheat);
            operationBtn.setBackgroundResource(R.mipmap.p_modeheat_default);
        }else if(operationMode.equals("2")) {
            modeImg.setBackgroundResource(R.mipmap.p_frame_iconcool);
            modeLayout.setBackgroundResource(R.mipmap.p_frame_bgcool);
            operationBtn.setBackgroundResource(R.mipmap.p_modecool_default);
        }else if(operationMode.equals("3")) {
            modeImg.setBackgroundResource(R.mipmap.p_frame_iconprecool);
            modeLayout.setBackgroundResource(R.mipmap.p_frame_bgprecool);
            operationBtn.setBackgroundResource(R.mipmap.p_modeprecool_default);
        }

        // Speeds "0" and "1" share the first image, and "3" and "4" share the third.
        if(fanSpeed.equals("0")) {
            fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan1_default);
        }else if(fanSpeed.equals("1")) {
            fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan1_default);
        }else if(fanSpeed.equals("2")) {
            fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan2_default);
        }else if(fanSpeed.equals("3")) {
            fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan3_default);
        } else if(fanSpeed.equals("4")) {
            fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan3_default);
        }

        // Directions "5" and "6" have no image, and "7" shows the start image.
        if(windDirection.equals("0")) {
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airway1_default);
        }else if(windDirection.equals("1")) {
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airway2_default);
        }else if(windDirection.equals("2")) {
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airway3_default);
        }else if(windDirection.equals("3")) {
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airway4_default);
        }  else if(windDirection.equals("4")) {
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airway5_default);
        } else if(windDirection.equals("7")) {
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airwaystart_default);
        }

        lockBtn.setBackgroundResource(lockAirconRes[Integer.parseInt(lockAircon)]);

        // Any value other than "0" shows the default image.
        if(filter.equals("0")){
            filterBtn.setBackgroundResource(R.mipmap.p_filter_disabled);
        }else{
            filterBtn.setBackgroundResource(R.mipmap.p_filter_default);
        }
    }

    /**
     * Each control except the filter button opens an AccControlDialog with the tab's system id,
     * center address, serial number and a key naming the value to change. The variants with one
     * more view argument pass the control that shows that value.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int resId = v.getId();

            AccControlDialog dialog = null;

            switch (resId) {
                case R.id.operationBtn: // 운전 모드.
                    // Option-list dialogs get the list and the key, and no current value.
                    dialog = new AccControlDialog(mContext, getString(R.string.control_operatopn_mode_title), getResources().getStringArray(R.array.operation), systemId , centerAddr, serialNo, "OPERATION", siscKind);
                    dialog.show();
                    break;

                case R.id.setTempBtn: // 설정 온도.
                    // Passes the current SET_TEMP from the list and setTempBtn, the button that
                    // shows it.
                    dialog = new AccControlDialog(mContext, getString(R.string.control_set_temp_title), Constants.tSiscAirconUserList.get(0).getText("SET_TEMP"), systemId , centerAddr, serialNo, "SET_TEMP", setTempBtn, siscKind);
                    dialog.show();
                    break;

                case R.id.fanSpeedBtn: // 풍량 설정.

                     if(siscKind.equals("S")){
                         dialog = new AccControlDialog(mContext, getString(R.string.control_pan_speed_title), getResources().getStringArray(R.array.fanSpeed), systemId , centerAddr, serialNo, "FAN_SPEED", siscKind);
                     }else if(siscKind.equals("U")){
                         dialog = new AccControlDialog(mContext, getString(R.string.control_pan_speed_title), getResources().getStringArray(R.array.fanSpeedUfo), systemId , centerAddr, serialNo, "FAN_SPEED", siscKind);
                     }

                    // Any other kind has no option list, so no dialog opens.
                    if(dialog != null)
                        dialog.show();
                    break;

                case R.id.windDirectionBtn:
                    dialog = new AccControlDialog(mContext, getString(R.string.control_airway_mode_title), getResources().getStringArray(R.array.windDirection), systemId , centerAddr, serialNo, "WIND_DIRECTION", siscKind);
                    dialog.show();
                    break;

                case R.id.lockBtn: // 잠금설정.

                    // As with fan speed, a kind other than "S" or "U" opens no dialog.
                    if(siscKind.equals("S")){
                        dialog = new AccControlDialog(mContext, getString(R.string.control_lock_mode_title), getResources().getStringArray(R.array.lockMode), systemId , centerAddr, serialNo, "LOCK_MODE", siscKind);
                    }else if(siscKind.equals("U")){
                        dialog = new AccControlDialog(mContext, getString(R.string.control_lock_mode_title), getResources().getStringArray(R.array.lockModeUfo), systemId , centerAddr, serialNo, "LOCK_MODE", siscKind);
                    }

                    if(dialog != null)
                        dialog.show();
                    break;

                case R.id.ufoCoolLimitBtn:
                    // The cool button sends the low-nibble value under the key
                    // "LIMIT_HIGH_TEMP_UFO". The heat button below sends the high-nibble value
                    // under "LIMIT_LOW_TEMP_UFO".
                    dialog = new AccControlDialog(mContext, getString(R.string.control_cool_minmunm_title), String.valueOf(limitLowTempUfo), systemId , centerAddr, serialNo, "LIMIT_HIGH_TEMP_UFO", ufoCoolLimitBtn, siscKind);
                    dialog.show();
                    break;

                case R.id.ufoHeatLimitBtn:
                    dialog = new AccControlDialog(mContext, getString(R.string.control_heat_max), String.valueOf(limitHighTempUfo), systemId , centerAddr, serialNo, "LIMIT_LOW_TEMP_UFO", ufoHeatLimitBtn, siscKind);
                    dialog.show();
                    break;

                case R.id.filterBtn: // 필터 초기화.
                    // 사용하지 않음.
                    break;

                case R.id.tempLimitText: // 냉방/난방 온도 제한 설정.

                    // Passes the raw LIMIT_TEMP from the list, not the value shown after the 128
                    // adjustment.
                    dialog = new AccControlDialog(mContext, getString(R.string.control_heat_cool_max_min_title), Constants.tSiscAirconUserList.get(0).getText("LIMIT_TEMP"), systemId , centerAddr, serialNo, "LIMIT_TEMP", tempLimitText, siscKind);
                    dialog.show();
                    break;
            }
        }
    };

    SlideButton.OnCheckChangedListner onCheckedChangeListener = new SlideButton.OnCheckChangedListner() {

        @Override
        public void onCheckChaned(View v, boolean isChecked) {
            // Checked sends "2001" and unchecked sends "2000". The second test is always true when
            // it is reached.
            if(isChecked)
                excute("2001");
            else if(!isChecked)
                excute("2000");
        }
    };

    /**
     * Builds a bitmask of 4 rows of 64 bits, with a single 1 at row systemNum and column airconId,
     * written as 64 lowercase hex digits. Each group of 4 bits is reversed into one hex digit, and
     * each pair of digits is written second-first, so every 8 columns form one byte written high
     * digit first. Example: (0, 5) gives group i=4..7 as "0100", reversed to 2, paired with "0" as
     * "20", followed by 62 zeros. A row outside 0..3 or a column outside 0..63 gives all zeros.
     */
    public String makeContolValue(int systemNum, int airconId){

        StringBuffer controlValueBuffer = new StringBuffer();
        StringBuffer reversBuffer = new StringBuffer();

        int locCount = 0;
        int binaryInt;

        String temp1 = "";
        String temp2 = "";

        for(int j = 0 ; j < 4; j++){

            for(int i = 0 ; i < 64 ;i++){

                if(j == systemNum && airconId == i){
                    reversBuffer.append("1"); // 에어컨은 1이 on상태
                }else{
                    reversBuffer.append("0");
                }

                if((i+1) % 4 == 0){

                    // Reversed(왼쪽 방향으로 바꿈)
                    binaryInt = Integer.parseInt(reversBuffer.reverse().toString(), 2); // 2진수를 10진수로 변경
                    reversBuffer.setLength(0);

                    // An even-numbered group's digit waits in temp1 until the next, odd-numbered
                    // group is ready, then both are appended with the later digit first.
                    if(locCount % 2 == 0){
                        temp1 = Integer.toString(binaryInt,16); // 10진수를 16진수로 변경
                    }

                    if(locCount % 2 != 0){
                        temp2 = Integer.toString(binaryInt,16); // 10진수를 16진수로 변경
                        controlValueBuffer.append(temp2);
                        controlValueBuffer.append(temp1);
                    }

                    locCount++;
                }
            }
        }

        return controlValueBuffer.toString();
    }

    /**
     * The progress dialog opens before the request is built. The system id picks the row of the
     * mask and the center address picks the column. An "on" command is therefore "2001" plus 64
     * hex digits, 68 characters in all. Only the first slot of the 3-element argument array is
     * set, to AIRCON_CONTROL.
     */
    private void excute(String command) {

        ProgressDialogHelper.showDialog(mContext, "데이터 요청중....");

        Comm comm = new Comm(mContext, command + makeContolValue(Integer.parseInt(systemId), Integer.parseInt(centerAddr)), serialNo);
        String[] airconInfo = new String[3];
        airconInfo[0] = comm.AIRCON_CONTROL;
        comm.execute(airconInfo);
    }
}
