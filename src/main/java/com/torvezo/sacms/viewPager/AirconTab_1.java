/*
 * Shows the state of one air conditioner, read from the entry at index 1 of
 * Constants.tSiscAirconUserList, and turns the user's choices into control strings. onCreateView
 * inflates the layout once, wires the listeners in initView and fills the widgets in initValue;
 * later calls reuse the cached view and only call initValue again. Switch changes and menu picks
 * pass a command code to excute, which appends the unit mask from makeContolValue before handing
 * the result to Comm. The two temperature pickers build their own payloads. The static instance
 * lets other code reach the latest created tab.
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

public class AirconTab_1 extends Fragment {
    /**
     * Taken from getContext() on the first onCreateView and used for every dialog, toast and Comm
     * call, so no handler may run before the view has been created.
     */
    private Context mContext;
    private static final String TAG = AirconTab_1.class.getSimpleName();
    private View rootView;
    /**
     * systemId, centerAddr and serialNo are read only on first creation; a reused view keeps these
     * values even though initValue rereads the other fields each time.
     */
    private String systemId;
    private String centerAddr;
    private String serialNo;
    /**
     * Set at the end of the first onCreateView and cleared in onDestroy only if it still points at
     * this object.
     */
    private static AirconTab_1 instance;

    private SlideButton onOffSwitch;
    private LinearLayout modeLayout;
    private TextView tempText;
    private ImageView modeImg;
    private TextView tempLimitText;
    private Button setTempBtn;
    private Button operationBtn;
    private Button fanSpeedBtn;
    private Button windDirectionBtn;
    private Button lockBtn;
    private Button filterBtn;

    /**
     * Indexed directly by the numeric LOCK_AIRCON value (0..19). Index 7 holds the unlock image
     * and the other 19 entries hold lock images.
     */
    private int[] lockAirconRes = {R.mipmap.p_lock1_default,  R.mipmap.p_lock2_default, R.mipmap.p_lock3_default,
            R.mipmap.p_lock4_default,  R.mipmap.p_lock5_default, R.mipmap.p_lock6_default, R.mipmap.p_lock7_default,
            R.mipmap.p_unlock_default, R.mipmap.p_lock8_default, R.mipmap.p_lock9_default,R.mipmap.p_lock10_default,
            R.mipmap.p_lock11_default, R.mipmap.p_lock12_default, R.mipmap.p_lock13_default, R.mipmap.p_lock14_default,
            R.mipmap.p_lock15_default, R.mipmap.p_lock16_default, R.mipmap.p_lock17_default,R.mipmap.p_lock18_default,
            R.mipmap.p_lock19_default};

    /**
     * Item order matches the switch cases in the matching show...Menu method: the dialog passes
     * the tapped index, and that index selects the command code.
     */
    final CharSequence[] operationItems = { "냉방", "난방", "제습", "송풍" };
    final CharSequence[] fanSpeedItems = { "약", "강", "급강", "자동" };
    final CharSequence[] windDirectionItems = { "1단", "2단", "3단", "4단", "5단", "스윙" };
    /**
     * The 20 labels line up with cases 0..19 in showLcokAirconMenu, where index k is sent as "26"
     * followed by k as two digits.
     */
    final CharSequence[] lcokAirconItems = { "풀림", "잠금0", "잠금1", "잠금2", "잠금3", "잠금4", "잠금5",
            "잠금6", "잠금7", "잠금8", "잠금9", "잠금10", "잠금11", "잠금12" , "잠금13", "잠금14" ,
            "잠금15" , "잠금16" , "잠금17" , "잠금18"};

    /**
     * The first call reads the target ids, inflates, wires and fills the view. Later calls return
     * the same view and only refresh it, so the listeners are never attached twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view means the widget fields are already bound, so initValue can run without
        // calling initView again.
        if (rootView != null) {
            initValue();
            return rootView;
        }

        // All three ids come from the same list entry as the displayed state. Each is parsed with
        // Integer.parseInt when a command is built, so they must be decimal strings.
        systemId = Constants.tSiscAirconUserList.get(1).getText("SYSTEM_ID");
        centerAddr = Constants.tSiscAirconUserList.get(1).getText("CENTER_ADDR");
        serialNo = Constants.tSiscAirconUserList.get(1).getText("SERIAL_NO");
        mContext = getContext();

        rootView = inflater.inflate(R.layout.acc_view_pager_aircon, container, false);

        initView(rootView);
        initValue();

        // Published only after the view is fully set up, so getInstance never returns a tab with
        // unbound widgets.
        instance = this;

        return rootView;
    }

    /**
     * Must run before initValue, which writes to every field bound here. One shared click listener
     * handles all the buttons and dispatches on the view id.
     */
    public void initView(View v) {

        modeLayout = (LinearLayout) v.findViewById(R.id.modeLayout);

        modeImg = (ImageView) v.findViewById(R.id.modeImg);
        tempText = (TextView) v.findViewById(R.id.tempText);
        tempLimitText = (TextView) v.findViewById(R.id.tempLimitText);

        onOffSwitch = (SlideButton) v.findViewById(R.id.onOffSwitch);

        operationBtn = (Button) v.findViewById(R.id.operationBtn);
        fanSpeedBtn = (Button) v.findViewById(R.id.fanSpeedBtn);
        windDirectionBtn = (Button) v.findViewById(R.id.windDirectionBtn);
        lockBtn = (Button) v.findViewById(R.id.lockBtn);
        filterBtn = (Button) v.findViewById(R.id.filterBtn);
        setTempBtn = (Button)v.findViewById(R.id.setTempBtn);

        // The slide switch has its own listener, which sends the power command as soon as the
        // checked state changes.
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
     * This returns null before the first onCreateView, and afterwards the most recently created
     * tab until it is destroyed.
     */
    public static AirconTab_1 getInstance() {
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
     * Rereads every status field from entry 1 of the shared list and maps each code to text or an
     * image. A code that matches no branch leaves that widget as it was, so a reused view keeps
     * its earlier image.
     */
    public void initValue() {
        final String onOff = Constants.tSiscAirconUserList.get(1).getText("ON_OFF");
        final String operationMode = Constants.tSiscAirconUserList.get(1).getText("MODE");
        final String fanSpeed = Constants.tSiscAirconUserList.get(1).getText("FAN_SPEED");
        final String lockAircon = Constants.tSiscAirconUserList.get(1).getText("LOCK_AIRCON");
        final String windDirection = Constants.tSiscAirconUserList.get(1).getText("LOUVER");
        final String setTemp = Constants.tSiscAirconUserList.get(1).getText("SET_TEMP");
        final String currentTemp = Constants.tSiscAirconUserList.get(1).getText("CURR_TEMP");
        final String filter = Constants.tSiscAirconUserList.get(1).getText("FILTER");
        final String tempLimit = Constants.tSiscAirconUserList.get(1).getText("LIMIT_TEMP");

        tempText.setText(currentTemp + "℃");
        setTempBtn.setText("설정  " + setTemp + "℃");
        int limitTemp = Integer.parseInt(tempLimit);
        // The high-bit flag is removed only for display. For example, 150 shows "22℃" and 24 shows
        // "24℃"; parseInt throws if LIMIT_TEMP is not a number.
        tempLimitText.setText((limitTemp > 128 ? limitTemp - 128 : limitTemp) + "℃");

        // Only "0" and "1" change the switch. Any other value leaves its current position.
        if (onOff.equals("0")){
            onOffSwitch.setChecked(false);
        }else if (onOff.equals("1")){
            onOffSwitch.setChecked(true);
        }


        // Each mode code from 0 to 3 sets three images together (icon, frame background and mode
        // button) so they stay consistent.
        if (operationMode.equals("0")){
            modeImg.setBackgroundResource(R.mipmap.p_frame_iconprepan);
            modeLayout.setBackgroundResource(R.mipmap.p_frame_bgpan);
            operationBtn.setBackgroundResource(R.mipmap.p_modepan_default);
        }else if (operationMode.equals("1")){
            modeImg.setBackgroundResource(R.mipmap.p_frame_iconheat);
            modeLayout.setBackgroundResource(R.mipmap.p_frame_bgheat);
            operationBtn.setBackgroundResource(R.mipmap.p_modeheat_default);
        }else if (operationMode.equals("2")){
            modeImg.setBackgroundResource(R.mipmap.p_frame_iconcool);
            modeLayout.setBackgroundResource(R.mipmap.p_frame_bgcool);
            operationBtn.setBackgroundResource(R.mipmap.p_modecool_default);
        }else if (operationMode.equals("3")){
            modeImg.setBackgroundResource(R.mipmap.p_frame_iconprecool);
            modeLayout.setBackgroundResource(R.mipmap.p_frame_bgprecool);
            operationBtn.setBackgroundResource(R.mipmap.p_modeprecool_default);
        }

        // Five speed codes share three images: 0 and 1 both show the first one, and 3 and 4 both
        // show the third.
        if (fanSpeed.equals("0")){
            fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan1_default);
        }else if (fanSpeed.equals("1")){
            fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan1_default);
        }else if (fanSpeed.equals("2")){
            fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan2_default);
        }else if (fanSpeed.equals("3")){
            fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan3_default);
        }else if (fanSpeed.equals("4")){
            fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan3_default);
        }

        // Codes 0 to 4 select the five direction images and 7 selects a separate image. Codes 5
        // and 6 change nothing.
        if (windDirection.equals("0")){
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airway1_default);
        }else if (windDirection.equals("1")){
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airway2_default);
        }else if (windDirection.equals("2")){
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airway3_default);
        }else if (windDirection.equals("3")){
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airway4_default);
        }else if (windDirection.equals("4")){
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airway5_default);
        }else if (windDirection.equals("7")){
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airwaystart_default);
        }

        // The lock code is used directly as an array index. A value outside 0..19 throws
        // ArrayIndexOutOfBoundsException, and a non-numeric one throws NumberFormatException.
        lockBtn.setBackgroundResource(lockAirconRes[Integer.parseInt(lockAircon)]);

        // Any filter value other than "0", including an empty one, shows the default image.
        if (filter.equals("0")){
            filterBtn.setBackgroundResource(R.mipmap.p_filter_disabled);
        }else {
            filterBtn.setBackgroundResource(R.mipmap.p_filter_default);
        }
    }

    /**
     * The command is sent as soon as an item is tapped, with no confirm step. A toast echoes the
     * label, then excute sends the code for that index.
     */
    public void showOperationMenu() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("운전 모드");
        builder.setItems(operationItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        Toast.makeText(mContext, operationItems[item], Toast.LENGTH_SHORT).show();

                        // Each label maps to its own four-character code, and the code order
                        // differs from the label order (index 0 sends "2202", index 3 sends
                        // "2200").
                        switch (item){
                            case 0 : excute("2202"); break;
                            case 1 : excute("2201"); break;
                            case 2 : excute("2203"); break;
                            case 3 : excute("2200"); break;
                        }
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same pattern as the mode menu: the four speed choices send codes "2401" to "2404", in label
     * order.
     */
    public void showFanSpeedMenu() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("풍량 모드");
        builder.setItems(fanSpeedItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        Toast.makeText(mContext, fanSpeedItems[item], Toast.LENGTH_SHORT).show();

                        switch (item){
                            case 0 : excute("2401"); break;
                            case 1 : excute("2402"); break;
                            case 2 : excute("2403"); break;
                            case 3 : excute("2404"); break;
                        }
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The six choices send "2500" to "2505", in label order; the last item is the swing option.
     */
    public void showWindDirectionMenu() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("풍량 모드");
        builder.setItems(windDirectionItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        Toast.makeText(mContext, windDirectionItems[item], Toast.LENGTH_SHORT).show();

                        switch (item){
                            case 0 : excute("2500"); break;
                            case 1 : excute("2501"); break;
                            case 2 : excute("2502"); break;
                            case 3 : excute("2503"); break;
                            case 4 : excute("2504"); break;
                            case 5 : excute("2505"); break;
                        }
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds the 20-item lock menu. The tapped index is sent as its lock code.
     */
    public void showLcokAirconMenu() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("풍량 모드");
        builder.setItems(lcokAirconItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        Toast.makeText(mContext, lcokAirconItems[item], Toast.LENGTH_SHORT).show();

                        // The case list is a fixed mapping where index k sends "26" plus k in two
                        // digits, for example 12 → "2612".
                        switch (item){
                            case 0 : excute("2600"); break;
                            case 1 : excute("2601"); break;
                            case 2 : excute("2602"); break;
                            case 3 : excute("2603"); break;
                            case 4 : excute("2604"); break;
                            case 5 : excute("2605"); break;
                            case 6 : excute("2606"); break;
                            case 7 : excute("2607"); break;
                            case 8 : excute("2608"); break;
                            case 9 : excute("2609"); break;
                            case 10 : excute("2610"); break;
                            case 11 : excute("2611"); break;
                            case 12 : excute("2612"); break;
                            case 13 : excute("2613"); break;
                            case 14 : excute("2614"); break;
                            case 15 : excute("2615"); break;
                            case 16 : excute("2616"); break;
                            case 17 : excute("2617"); break;
                            case 18 : excute("2618"); break;
                            case 19 : excute("2619"); break;
                        }
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Shared by all the registered buttons. Ids without a case fall through and do nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.operationBtn:
                    showOperationMenu();
                    break;

                case R.id.setTempBtn:
                    // "23" is the command prefix for the set temperature. The set temperature
                    // is only the picker's starting position.
                    showTempPicker("23", getString(R.string.control_heat_max), Constants.tSiscAirconUserList.get(1).getText("SET_TEMP"), setTempBtn);
                    break;

                case R.id.fanSpeedBtn:
                    showFanSpeedMenu();
                    break;

                case R.id.windDirectionBtn:
                    showWindDirectionMenu();
                    break;

                case R.id.lockBtn:
                    showLcokAirconMenu();
                    break;

                // Passes the raw LIMIT_TEMP, flag bit included. showLimitedNumberPicker strips the
                // flag before it places the picker.
                case R.id.tempLimitText:
                    showLimitedNumberPicker("05", getString(R.string.control_heat_cool_max_min_title),  Constants.tSiscAirconUserList.get(1).getText("LIMIT_TEMP"), tempLimitText);
                    break;
            }
        }
    };




    /**
     * Checked sends "2001" and unchecked sends "2000". Both go through excute, so both carry the
     * unit mask.
     */
    SlideButton.OnCheckChangedListner onCheckedChangeListener = new SlideButton.OnCheckChangedListner() {
        public void onCheckChaned(View v, boolean isChecked) {
            if (isChecked) {
                excute("2001");
            } else if (!isChecked) {
                excute("2000");
            }
        }
    };


    // Builds a hex bitmask over 4 systems x 64 units with only the bit of the given unit set;
    // each pair of nibbles is written high nibble first.
    public String makeContolValue(final int systemNum, final int airconId) {
        // The result is always 256 bits written as 64 hex characters. For systemNum 0 and airconId
        // 5, the second nibble reads "0100", which reverses to 2, so the output starts "20" and
        // all the rest is zeros.
        StringBuffer controlValueBuffer = new StringBuffer();
        StringBuffer reversBuffer = new StringBuffer();
        int locCount = 0;
        String temp1 = "";
        String temp2 = "";
        int binaryInt;

        // Each system gets 16 hex characters, so system j starts at character 16*j. If systemNum
        // is outside 0..3 or airconId is outside 0..63, the result is all zeros.
        for (int j = 0; j < 4; j++) {
            for (int i = 1; (i - 1) < 64; i++) {
                if ((j == systemNum) && (airconId == (i - 1)))
                    reversBuffer.append("1");
                else
                    reversBuffer.append("0");
                // Every 4 bits, reversing the group makes the first unit the lowest bit. Within
                // each byte, bit k then stands for unit 8*byte+k.
                if (i % 4 == 0) {
                    binaryInt = Integer.parseInt(reversBuffer.reverse().toString(), 2);
                    reversBuffer.setLength(0);
                    // locCount keeps counting across systems. With 16 nibbles per system it stays
                    // even at each system boundary, so the pairs never straddle two systems.
                    if ((locCount % 2) == 0)
                        temp1 = Integer.toString(binaryInt, 16);
                    if ((locCount % 2) != 0) {
                        temp2 = Integer.toString(binaryInt, 16);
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
     * Shows a progress dialog and appends the 64-character mask to the four-character code, giving
     * a 68-character payload sent under the "AIRCON_CONTROL" name.
     */
    private void excute(String command) {
        ProgressDialogHelper.showDialog(mContext, "데이터 요청중....");

        // systemId picks the system block and centerAddr the unit bit inside it. Both are parsed
        // as decimal integers.
        Comm comm = new Comm(mContext, command + makeContolValue(Integer.parseInt(systemId), Integer.parseInt(centerAddr)),serialNo);
        comm.execute("AIRCON_CONTROL", null, null);
    }

    /**
     * Offers 16 to 40 degrees. The picker's internal value runs from 1 to 25, and value v is shown
     * as the label v+15.
     */
    private void showTempPicker(final String cmd, String title, String temperature, final Button btn) {

        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle(title);

        final Button npBtn = btn;
        final NumberPicker np = new NumberPicker(mContext);

        // 25 labels "16" to "40". setDisplayedValues needs as many labels as the range from min to
        // max holds.
        String[] nums = new String[25];

        for (int i = 0; i < nums.length; i++)
            nums[i] = Integer.toString(i + 16);

        np.setMinValue(1);
        np.setMaxValue((nums.length));
        np.setWrapSelectorWheel(false);
        np.setDisplayedValues(nums);
        // Converts a temperature into a picker position: a set temperature of 24 gives value 9,
        // whose label is "24".
        np.setValue(Integer.parseInt(temperature)-15);
        alert.setView(np);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // The button text changes as soon as OK is pressed, before any reply to the
                // request.
                npBtn.setText(np.getValue()+15 + "℃");

                String controlValue = makeContolValue(Integer.parseInt(systemId), Integer.parseInt(centerAddr));
                // Converts back to a temperature and then to hex: value 9 → 24 → "18". So choosing
                // 24 sends "23" + "18" + the mask.
                String temperature = String.format("%02d",np.getValue()+ 15);

                String hexTempString = Integer.toHexString(Integer.parseInt(temperature));
                if (hexTempString.length()==1)
                    hexTempString = "0" + hexTempString;

                ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));

                Comm comm = new Comm(mContext, cmd + hexTempString + controlValue,serialNo);
                comm.execute("AIRCON_CONTROL", null, null);

                LogHelper.d(TAG+" Command : "+cmd + hexTempString + controlValue);
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int whichButton) { } });
        alert.show();

    }

    /**
     * Works like showTempPicker but starts from the flag-stripped limit and updates a TextView. It
     * sends a short fixed payload under a different Comm name.
     */
    private void showLimitedNumberPicker(final String cmd, String title, String temperature, final TextView tempText) {

        // Values above 128 carry a flag in the high bit; strip it to get the temperature
        int limitTemp = Integer.parseInt(temperature);
        if (limitTemp > 128 )
            limitTemp = limitTemp - 128;

        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle(title);

        final TextView npText = tempText;
        final NumberPicker np = new NumberPicker(mContext);

        String[] nums = new String[25];

        for (int i = 0; i < nums.length; i++) {
            nums[i] = Integer.toString(i + 16);
        }

        np.setMinValue(1);
        np.setMaxValue((nums.length));
        np.setWrapSelectorWheel(false);
        np.setDisplayedValues(nums);
        // A stored limit of 153 strips to 25 and puts the picker at value 10, whose label is "25".
        np.setValue(limitTemp-15);
        alert.setView(np);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Only the label is updated here; the shared list entry keeps its old LIMIT_TEMP
                // until it is refreshed elsewhere.
                npText.setText(np.getValue()+15 + "℃");

                // For example, picker value 7 → 22 → hex "16", giving the payload "05160000".
                String temperature = String.format("%02d",np.getValue()+ 15);
                String hexTempString = Integer.toHexString(Integer.parseInt(temperature));
                if (hexTempString.length()==1)
                    hexTempString = "0" + hexTempString;

                ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));

                // Unlike the set-temperature path, this payload carries no unit mask. The target
                // is passed to execute as systemId and centerAddr, and the serial is serialNo.
                Comm comm = new Comm(mContext, cmd + hexTempString + "0000", serialNo);
                comm.execute("AIRCON_CONTROL_LIMIT_TEMP_SINGLE", systemId, centerAddr);

                LogHelper.d(TAG+" Command : "+cmd + hexTempString + "00");
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int whichButton) { } });
        alert.show();

    }



}
