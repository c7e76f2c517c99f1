/*
 * Shows one air-conditioner unit, the entry at index 3 of Constants.tSiscAirconUserList, as a
 * ViewPager page, and sends control commands for it. onCreateView reads the unit's ids once,
 * inflates and binds the views, and calls initValue, which paints every control from that entry's
 * current fields. Taps open list dialogs or number pickers. Each choice becomes a command string:
 * a code prefix, sometimes a hex temperature, and usually the hex unit mask from makeContolValue.
 * That string goes to Comm while a progress dialog is shown. The static instance lets other code
 * reach the live tab.
 */
package com.torvezo.sacms.viewPager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.torvezo.framework.frame.SlideButton;
import com.torvezo.framework.util.LogHelper;
import com.torvezo.framework.util.ProgressDialogHelper;
import com.torvezo.sacms.Net.Comm;
import com.torvezo.sacms.R;
import com.torvezo.sacms.constant.Constants;

/**
 * The fragment keeps its inflated rootView across view re-creation, so all view fields stay bound
 * to the first layout for the life of the object.
 */
public class AirconTab_3 extends Fragment {

    private static final String TAG = AirconTab_3.class.getSimpleName();
    /**
     * Set when the first view is built and cleared in onDestroy. It is null before the tab has
     * created a view.
     */
    private static AirconTab_3 instance;
    private Context mContext;
    private View rootView;

    private LinearLayout modeLayout;
    private ImageView modeImg;
    private TextView tempText;
    private TextView tempLimitText;
    private SlideButton onOffSwitch;
    private Button operationBtn;
    private Button fanSpeedBtn;
    private Button windDirectionBtn;
    private Button lockBtn;
    private Button filterBtn;
    private Button setTempBtn;

    /**
     * These three ids are read once in onCreateView and never refreshed. systemId and centerAddr
     * must parse as ints, because every command parses them to build the unit mask.
     */
    private String systemId;
    private String centerAddr;
    private String serialNo;

    /**
     * Indexed directly by the LOCK_AIRCON value in initValue, so that value must be 0 to 19. Index
     * 7 holds the unlock image.
     */
    private int[] lockAirconRes = new int[]{
            R.mipmap.p_lock1_default, R.mipmap.p_lock2_default, R.mipmap.p_lock3_default, R.mipmap.p_lock4_default
            , R.mipmap.p_lock5_default, R.mipmap.p_lock6_default, R.mipmap.p_lock7_default, R.mipmap.p_unlock_default
            , R.mipmap.p_lock8_default, R.mipmap.p_lock9_default, R.mipmap.p_lock10_default, R.mipmap.p_lock11_default
            , R.mipmap.p_lock12_default, R.mipmap.p_lock13_default, R.mipmap.p_lock14_default, R.mipmap.p_lock15_default
            , R.mipmap.p_lock16_default, R.mipmap.p_lock17_default, R.mipmap.p_lock18_default, R.mipmap.p_lock19_default};

    /**
     * The dialog index, not the label, picks the command, so reordering these labels changes which
     * code each row sends.
     */
    final CharSequence[] operationItems = { "냉방", "난방", "제습", "송풍"};
    final CharSequence[] fanSpeedItems = { "약", "강", "급강", "자동"};
    final CharSequence[] windDirectionItems = { "1단", "2단", "3단", "4단", "5단", "스윙"};
    /**
     * Row i sends "26" followed by i as two digits, so row 0 sends "2600" and row 19 sends "2619".
     * This list and lockAirconRes each hold 20 entries.
     */
    final CharSequence[] lcokAirconItems = { "풀림", "잠금0", "잠금1", "잠금2", "잠금3", "잠금4", "잠금5", "잠금6"
            ,"잠금7", "잠금8", "잠금9", "잠금10", "잠금11", "잠금12", "잠금13", "잠금14", "잠금15", "잠금16", "잠금17", "잠금18"};

    /**
     * On a repeat call the cached view is returned after a refresh from the shared list, which
     * skips inflation and listener setup.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(rootView != null) {
            initValue();
            return rootView;
        }else{
            // Index 3 is fixed, so this tab always addresses that entry of the list. The list must
            // hold at least four entries, or get(3) throws.
            systemId = Constants.tSiscAirconUserList.get(3).getText("SYSTEM_ID");
            centerAddr = Constants.tSiscAirconUserList.get(3).getText("CENTER_ADDR");

            serialNo = Constants.tSiscAirconUserList.get(3).getText("SERIAL_NO");
            mContext = getContext();
            rootView = inflater.inflate(R.layout.acc_view_pager_aircon, container, false);
            initView(rootView);
            initValue();
            // instance is set only after the views are bound and filled, so code that gets the tab
            // through getInstance sees ready views.
            instance = this;
            return rootView;
        }

    }

    /**
     * Binds each view by id and wires the shared click listener and the switch listener. It must
     * run before initValue, which writes to these fields.
     */
    public void initView(View v){
        modeLayout = (LinearLayout) v.findViewById(R.id.modeLayout);
        modeImg = (ImageView) v.findViewById(R.id.modeImg);
        tempText = (TextView) v.findViewById(R.id.tempText);
        tempLimitText = (TextView) v.findViewById(R.id.tempLimitText);

        onOffSwitch = (SlideButton)v.findViewById(R.id.onOffSwitch);
        operationBtn = (Button)v.findViewById(R.id.operationBtn);
        fanSpeedBtn = (Button)v.findViewById(R.id.fanSpeedBtn);
        windDirectionBtn = (Button)v.findViewById(R.id.windDirectionBtn);
        lockBtn = (Button)v.findViewById(R.id.lockBtn);
        filterBtn = (Button) v.findViewById(R.id.filterBtn);
        setTempBtn = (Button) v.findViewById(R.id.setTempBtn);

        // Toggling the switch sends a command right away, with no confirmation dialog.
        onOffSwitch.setOnCheckChangedListner(onCheckedChangeListener);

        operationBtn.setOnClickListener(onClickListener);
        fanSpeedBtn.setOnClickListener(onClickListener);
        windDirectionBtn.setOnClickListener(onClickListener);
        lockBtn.setOnClickListener(onClickListener);
        filterBtn.setOnClickListener(onClickListener);
        tempLimitText.setOnClickListener(onClickListener);
        setTempBtn.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves every control and dispatches on the view id. An id with no case, such as
     * filterBtn, falls to default and does nothing.
     */
    View.OnClickListener onClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int resId = v.getId();
            switch (resId){
                case R.id.lockBtn :{
                    showLcokAirconMenu();
                    break;
                }
                case R.id.operationBtn :{
                    showOperationMenu();
                    break;
                }
                case R.id.fanSpeedBtn :{
                    showFanSpeedMenu();
                    break;
                }
                case R.id.windDirectionBtn :{
                    showWindDirectionMenu();
                    break;
                }
                case R.id.tempLimitText:{
                    // Prefix "05" with the stored LIMIT_TEMP as the picker's start value. The
                    // picked value is shown in tempLimitText.
                    showLimitedNumberPicker("05", getString(R.string.control_heat_cool_max_min_title), Constants.tSiscAirconUserList.get(3).getText("LIMIT_TEMP"), tempLimitText);
                    break;
                }
                case R.id.setTempBtn: {
                    // Prefix "23" with the stored SET_TEMP as the start value. The chosen
                    // temperature is written back onto setTempBtn.
                    showTempPicker("23", getString(R.string.control_heat_max), Constants.tSiscAirconUserList.get(3).getText("SET_TEMP"), setTempBtn);
                    break;
                }
                default:	break;
            }
        }
    };

    /**
     * "2001" switches the unit on and "2000" switches it off.
     */
    SlideButton.OnCheckChangedListner onCheckedChangeListener = new SlideButton.OnCheckChangedListner() {
        @Override
        public void onCheckChaned(View v, boolean isChecked) {
            if (isChecked) {
                excute("2001");
            } else if (!isChecked) {
                excute("2000");
            }
        }
    };

    /**
     * Returns the tab that last built its view, or null when none exists or after that tab has
     * been destroyed.
     */
    public static AirconTab_3 getInstance() {
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroyed tab no longer holds the static reference, so its views and context can go.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public AirconTab_3() {}

    /**
     * Reads every status field of entry 3 again and repaints the screen. Because it only reads the
     * shared list, it can be called whenever that list changes.
     */
    public void initValue(){
        String onOff = Constants.tSiscAirconUserList.get(3).getText("ON_OFF");
        String operationMode = Constants.tSiscAirconUserList.get(3).getText("MODE");
        String fanSpeed = Constants.tSiscAirconUserList.get(3).getText("FAN_SPEED");
        String lockAircon = Constants.tSiscAirconUserList.get(3).getText("LOCK_AIRCON");
        String windDirection = Constants.tSiscAirconUserList.get(3).getText("LOUVER");
        String setTemp = Constants.tSiscAirconUserList.get(3).getText("SET_TEMP");
        String currentTemp = Constants.tSiscAirconUserList.get(3).getText("CURR_TEMP");
        String filter = Constants.tSiscAirconUserList.get(3).getText("FILTER");
        String tempLimit = Constants.tSiscAirconUserList.get(3).getText("LIMIT_TEMP");

        tempText.setText(currentTemp+"℃");
        setTempBtn.setText("설정  "+setTemp+"℃");
        // Integer.parseInt throws NumberFormatException on a non-numeric LIMIT_TEMP. Values above
        // 128 have 128 removed before display, so a stored 154 shows as 26℃.
        int limitTemp = Integer.parseInt(tempLimit);
        tempLimitText.setText((limitTemp > 128 ? limitTemp - 128 : limitTemp)+"℃");
        // An ON_OFF value other than "0" or "1" leaves the switch as it was.
        if(onOff.equals("0")) {
            onOffSwitch.setChecked(false);
        }else if(onOff.equals("1")) {
            onOffSwitch.setChecked(true);
        }
        // Each MODE from "0" to "3" sets a matching icon, frame background and mode button image.
        // Any other value keeps the previous images.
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
        // Speeds "0" and "1" share the first fan image, and "3" and "4" share the third. Other
        // values keep the old image.
        if(fanSpeed.equals("0")) {
            fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan1_default);
        }else if(fanSpeed.equals("1")) {
            fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan1_default);
        }else if(fanSpeed.equals("2")) {
            fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan2_default);
        }else if(fanSpeed.equals("3")) {
            fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan3_default);
        }else if(fanSpeed.equals("4")) {
            fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan3_default);
        }
        // Only louver values 0 to 4 and 7 have images. Values 5 and 6, or anything else, keep the
        // previous button background.
        if(windDirection.equals("0")) {
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airway1_default);
        }else if(windDirection.equals("1")) {
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airway2_default);
        }else if(windDirection.equals("2")) {
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airway3_default);
        }else if(windDirection.equals("3")) {
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airway4_default);
        }else if(windDirection.equals("4")) {
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airway5_default);
        }else if(windDirection.equals("7")) {
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airwaystart_default);
        }
        // Throws if LOCK_AIRCON is not numeric or falls outside 0 to 19, the bounds of
        // lockAirconRes.
        lockBtn.setBackgroundResource(lockAirconRes[Integer.parseInt(lockAircon)]);
        // Only "0" shows the disabled filter image. Every other value, including an empty string,
        // shows the default image.
        if(filter.equals("0")) {
            filterBtn.setBackgroundResource(R.mipmap.p_filter_disabled);
        }else{
            filterBtn.setBackgroundResource(R.mipmap.p_filter_default);
        }
    }

    /**
     * Shows the mode list and sends the chosen row's command. The mode dialogs all need mContext,
     * so they only work after onCreateView has run.
     */
    public void showOperationMenu() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("운전 모드");
        builder.setItems(operationItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                Toast.makeText(mContext, operationItems[item], Toast.LENGTH_SHORT).show();
                // The codes do not follow row order. Rows 0, 1, 2 and 3 send 2202, 2201, 2203 and
                // 2200.
                switch (item){
                    case 0 : {
                        excute("2202");
                        break;
                    }
                    case 1 : {
                        excute("2201");
                        break;
                    }
                    case 2 : {
                        excute("2203");
                        break;
                    }
                    case 3 : {
                        excute("2200");
                        break;
                    }
                    default: break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showFanSpeedMenu() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("풍량 모드");
        builder.setItems(fanSpeedItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                Toast.makeText(mContext, fanSpeedItems[item], Toast.LENGTH_SHORT).show();
                // Row i sends 2401 + i, so row 0 sends "2401" and row 3 sends "2404".
                switch (item){
                    case 0 : {
                        excute("2401");
                        break;
                    }
                    case 1 : {
                        excute("2402");
                        break;
                    }
                    case 2 : {
                        excute("2403");
                        break;
                    }
                    case 3 : {
                        excute("2404");
                        break;
                    }
                    default: break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showWindDirectionMenu() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("풍량 모드");
        builder.setItems(windDirectionItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                Toast.makeText(mContext, windDirectionItems[item], Toast.LENGTH_SHORT).show();
                // Row i sends 2500 + i. Row 5, the last row, sends "2505".
                switch (item){
                    case 0 : {
                        excute("2500");
                        break;
                    }
                    case 1 : {
                        excute("2501");
                        break;
                    }
                    case 2 : {
                        excute("2502");
                        break;
                    }
                    case 3 : {
                        excute("2503");
                        break;
                    }
                    case 4 : {
                        excute("2504");
                        break;
                    }
                    case 5 : {
                        excute("2505");
                        break;
                    }
                    default: break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showLcokAirconMenu() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("풍량 모드");
        builder.setItems(lcokAirconItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                Toast.makeText(mContext, lcokAirconItems[item], Toast.LENGTH_SHORT).show();
                switch (item){
                    case 0 : {
                        excute("2600");
                        break;
                    }
                    case 1 : {
                        excute("2601");
                        break;
                    }
                    case 2 : {
                        excute("2602");
                        break;
                    }
                    case 3 : {
                        excute("2603");
                        break;
                    }
                    case 4 : {
                        excute("2604");
                        break;
                    }
                    case 5 : {
                        excute("2605");
                        break;
                    }
                    case 6 : {
                        excute("2606");
                        break;
                    }
                    case 7 : {
                        excute("2607");
                        break;
                    }
                    case 8 : {
                        excute("2608");
                        break;
                    }
                    case 9 : {
                        excute("2609");
                        break;
                    }
                    case 10 : {
                        excute("2610");
                        break;
                    }
                    case 11 : {
                        excute("2611");
                        break;
                    }
                    case 12 : {
                        excute("2612");
                        break;
                    }
                    case 13 : {
                        excute("2613");
                        break;
                    }
                    case 14 : {
                        excute("2614");
                        break;
                    }
                    case 15 : {
                        excute("2615");
                        break;
                    }
                    case 16 : {
                        excute("2616");
                        break;
                    }
                    case 17 : {
                        excute("2617");
                        break;
                    }
                    case 18 : {
                        excute("2618");
                        break;
                    }
                    case 19 : {
                        excute("2619");
                        break;
                    }
                    default: break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    // Builds a hex bitmask (4 systems x 64 units) with only the bit for the given system/unit set
    public String makeContolValue(int systemNum, int airconId) {
        // The mask is built 4 bits at a time. Bits gather in reversBuffer, become one hex nibble,
        // and every two nibbles are written as one byte.
        StringBuffer controlValueBuffer = new StringBuffer();
        StringBuffer reversBuffer =new StringBuffer();
        String temp1 = "";
        String temp2 = "";
        int binaryInt = 0;
        int locCount =0;
        // Loops over 4 systems and 64 units, 256 bits in all. That gives 64 nibbles, so the result
        // is always 64 lowercase hex characters. A systemNum outside 0 to 3 or an airconId outside
        // 0 to 63 sets no bit, and the result is all zeros.
        for( int j =0; j< 4; j ++){
            for ( int i =1; i-1<64 ; i++){
                if(j == systemNum && airconId == i-1) {
                    reversBuffer.append("1");
                }else{
                    reversBuffer.append("0");
                }
                if(i % 4 == 0){
                    // Reversing makes the first unit of each group of four the least significant
                    // bit. For units 4 to 7 with airconId 5, the buffer "0100" becomes "0010",
                    // which is nibble 2.
                    binaryInt = Integer.parseInt(reversBuffer.reverse().toString(), 2);
                    reversBuffer.setLength(0);

                    // An even group is held as the low nibble. The next, odd group is written
                    // first, then the held one, so each byte reads high nibble first. With
                    // systemNum 0, airconId 5 gives "20" and airconId 0 gives "01", each followed
                    // by 62 zeros. Bit n of byte k therefore stands for unit 8k + n within the
                    // system.
                    if( locCount % 2 == 0)
                        temp1 = Integer.toString(binaryInt, 16);

                    if( locCount % 2 != 0) {
                        temp2 = Integer.toString(binaryInt, 16);
                        controlValueBuffer.append(temp2);
                        controlValueBuffer.append(temp1);
                    }

                    locCount ++;
                }
            }
        }
        return controlValueBuffer.toString();
    }

    /**
     * Shows the progress dialog, then sends command + mask under the "AIRCON_CONTROL" action. Both
     * ids are parsed here, so a non-numeric systemId or centerAddr throws before Comm is created.
     */
    private void excute(String command) {
        ProgressDialogHelper.showDialog(mContext, "데이터 요청중....");
        Comm comm = new Comm(mContext, command + makeContolValue(Integer.parseInt(systemId), Integer.parseInt(centerAddr)), serialNo);
        comm.execute("AIRCON_CONTROL", null, null);
    }

    /**
     * The picker's value v shows nums[v - 1], which equals v + 15. Both the start value and the
     * result use this offset of 15.
     */
    private void showTempPicker(final String cmd, String title, String temperature, final Button btn) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle(title);

        final Button npBtn = btn;
        final NumberPicker np = new NumberPicker(mContext);
        // 25 labels, "16" through "40", so the selectable range is 16 to 40℃.
        String[] nums = new String[25];

        for(int i=0; i<nums.length; i++) {
            nums[i] = Integer.toString(i+16);
        }

        np.setMinValue(1);
        np.setMaxValue(nums.length);
        np.setWrapSelectorWheel(false);

        np.setDisplayedValues(nums);
        // A stored 23 gives picker value 8, which shows nums[7] = "23". A non-numeric temperature
        // throws here, before the dialog opens.
        np.setValue(Integer.parseInt(temperature) - 15);
        alert.setView(np);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // The button shows the picked value at once, before the unit confirms the change.
                npBtn.setText((np.getValue() +15)+"℃");
                String controlValue = makeContolValue(Integer.parseInt(systemId), Integer.parseInt(centerAddr));
                // Value 8 becomes "23" and then hex "17". Every temperature from 16 to 40 maps to
                // two hex digits, 0x10 to 0x28.
                String temperature = String.format("%02d", np.getValue() +15);
                String hexTempString = Integer.toHexString(Integer.parseInt(temperature));
                if(hexTempString.length() == 1)
                    hexTempString = "0"+hexTempString;
                ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
                // The command joins prefix, two hex digits and the 64-character unit mask. For 23℃
                // it starts with "2317".
                Comm comm = new Comm(mContext, cmd+hexTempString+controlValue, serialNo);
                comm.execute("AIRCON_CONTROL", null, null);
                LogHelper.d(TAG+" Command : "+cmd+hexTempString+controlValue);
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
     * Works like showTempPicker with the same 16 to 40 range and offset of 15. The start value and
     * the action sent differ.
     */
    private void showLimitedNumberPicker(String cmd, String title, String temperature, final TextView tempText) {
        int limitTemp = Integer.parseInt(temperature);
        // A stored value above 128 has 128 removed so the picker can show it. For example, 154
        // becomes 26, which is picker value 11. The value sent afterward does not add 128 back.
        if(limitTemp>128) {
            limitTemp = limitTemp - 128;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle(title);

        final TextView npText = tempText;
        final NumberPicker np = new NumberPicker(mContext);
        String[] nums = new String[25];

        for(int i=0; i<nums.length; i++) {
            nums[i] = Integer.toString(i+16);
        }

        np.setMinValue(1);
        np.setMaxValue(nums.length);
        np.setWrapSelectorWheel(false);

        np.setDisplayedValues(nums);
        // A stored limit outside 16 to 40 after this step gives a value outside the picker's range
        // of 1 to 25.
        np.setValue(limitTemp - 15);
        alert.setView(np);

        final String command = cmd;
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // The label changes before the request is sent, just like the set-temperature
                // button.
                npText.setText((np.getValue() + 15)+"℃");
                String temperature = String.format("%02d", np.getValue() +15);
                String hexTempString = Integer.toHexString(Integer.parseInt(temperature));
                if(hexTempString.length() == 1)
                    hexTempString = "0"+hexTempString;
                ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
                // Unlike the other commands, this one carries no unit mask. It sends cmd + hex
                // temperature + "0000" with serialNo, and systemId and centerAddr are
                // passed as separate arguments.
                Comm comm = new Comm(mContext, command+hexTempString+"0000", serialNo);
                comm.execute("AIRCON_CONTROL_LIMIT_TEMP_SINGLE", systemId, centerAddr);
                // The logged string is not the exact string passed to Comm above.
                LogHelper.d(TAG+" Command : "+command+hexTempString+"00");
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
