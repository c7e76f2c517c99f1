/*
 * Draws the state of the aircon at index 8 of the shared user list and turns the user's choices
 * into control requests. initValue copies each state code from that entry onto text, switch and
 * button images. onCreateView calls initValue again whenever it reuses the cached view, so each
 * call refreshes the page from whatever the list then holds. Taps on the setting buttons open
 * AccControlDialog. The on/off switch and the list menus call excute, which puts a command code in
 * front of the unit mask from makeContolValue and hands both to Comm. getInstance returns the last
 * tab whose widgets were fully built, and onDestroy clears it.
 */
package com.torvezo.sacms.viewPager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvezo.framework.frame.SlideButton;
import com.torvezo.framework.util.ByteHelper;
import com.torvezo.framework.util.ProgressDialogHelper;
import com.torvezo.sacms.Net.Comm;
import com.torvezo.sacms.R;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.dialog.AccControlDialog;

/**
 * Pager page that shows and controls one aircon, read from entry 8 of
 * Constants.tSiscAirconUserList. Control requests go out through Comm as a 4-digit command
 * followed by a bitmap that selects the unit.
 */
public class AirconTab_8 extends Fragment {
    private static final String TAG = AirconTab_8.class.getSimpleName();

    /**
     * Last tab that finished building its view in onCreateView. It is null before the first build
     * and after that tab's onDestroy, so callers of getInstance must check for null.
     */
    private static AirconTab_8 instance;
    private Context mContext;
    private View rootView;
    private TextView tempText, tempLimitText;  // 온도
    private Button operationBtn, fanSpeedBtn, lockBtn, windDirectionBtn, filterBtn, setTempBtn, slideHandleBtn, ufoCoolLimitBtn, ufoHeatLimitBtn;
    private SlideButton onOffSwitch;
    private LinearLayout modeLayout, smsLimitLayout, ufoLimitLayout;
    private ImageView modeImg;

    /**
     * Lock images indexed directly by the LOCK_AIRCON code in initValue. There are 20 entries, so
     * the code must parse to 0..19. Code 7 maps to the unlocked image, and the other codes map in
     * order to the numbered lock images.
     */
    private int[] lockAirconRes = {R.mipmap.p_lock1_default, R.mipmap.p_lock2_default,
            R.mipmap.p_lock3_default, R.mipmap.p_lock4_default, R.mipmap.p_lock5_default, R.mipmap.p_lock6_default,
            R.mipmap.p_lock7_default, R.mipmap.p_unlock_default, R.mipmap.p_lock8_default, R.mipmap.p_lock9_default,
            R.mipmap.p_lock10_default, R.mipmap.p_lock11_default, R.mipmap.p_lock12_default,R.mipmap.p_lock13_default,
            R.mipmap.p_lock14_default, R.mipmap.p_lock15_default, R.mipmap.p_lock16_default, R.mipmap.p_lock17_default,
            R.mipmap.p_lock18_default, R.mipmap.p_lock19_default};

    /**
     * Address of this unit, read once on the first build. excute parses systemId and centerAddr as
     * decimal ints for the mask, so non-numeric values throw there.
     */
    private String systemId;
    private String centerAddr;
    private String serialNo;
    /**
     * Unit kind from the last initValue call. The click handler uses it to pick between the S and
     * U option lists, and U also swaps in the split heat/cool limit buttons.
     */
    private String siscKind;

    /**
     * Labels for the AlertDialog menus below. A label's position is the item index that the
     * matching switch turns into a command, so reordering a label means reordering its case.
     */
    final CharSequence[] operationItems = {"냉방", "난방", "제습", "송풍"};
    final CharSequence[] fanSpeedItems = {"약", "중", "강","자동"};
    final CharSequence[] windDirectionItems = {"1단", "2단", "3단", "4단", "5단", "스윙"};
    final CharSequence[] lcokAirconItems = {"풀림", "잠금0", "잠금1","잠금2","잠금3","잠금4","잠금5","잠금6","잠금7",
                                               "잠금8","잠금9","잠금10","잠금11","잠금12","잠금13","잠금14","잠금15","잠금16","잠금17","잠금18"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A reused fragment keeps its inflated view, so only the displayed values are refreshed.
        // The address fields and listeners from the first build stay as they were.
        if (rootView != null) {
            initValue();
            return rootView;
        }

        // Every value on this page comes from entry 8 of the shared list. The address fields are
        // read once here, while initValue re-reads the state fields on every call.
        systemId = Constants.tSiscAirconUserList.get(8).getText("SYSTEM_ID");
        centerAddr = Constants.tSiscAirconUserList.get(8).getText("CENTER_ADDR");
        serialNo = Constants.tSiscAirconUserList.get(8).getText("SERIAL_NO");

        mContext = getContext();
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.acc_view_pager_aircon, container, false);
        // initView must run before initValue, which writes into the widgets that initView looks
        // up.
        initView(rootView);
        initValue();

        // Assigned only after the widgets exist, so getInstance never returns a tab whose widget
        // fields are still null.
        instance = this;
        return rootView;
    }

    /**
     * Looks up each widget once. It routes the switch to onCheckedChangeListener and all nine
     * tappable views to the shared onClickListener, which tells them apart by view id.
     */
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

        onOffSwitch.setOnCheckChangedListner(onCheckedChangeListener);

        operationBtn.setOnClickListener(onClickListener);
        fanSpeedBtn.setOnClickListener(onClickListener);
        windDirectionBtn.setOnClickListener(onClickListener);
        lockBtn.setOnClickListener(onClickListener);
        filterBtn.setOnClickListener(onClickListener);
        tempLimitText.setOnClickListener(onClickListener);
        setTempBtn.setOnClickListener(onClickListener);
        ufoCoolLimitBtn.setOnClickListener(onClickListener);
        ufoHeatLimitBtn.setOnClickListener(onClickListener);
    }

    public static AirconTab_8 getInstance() {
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
     * Copies the current state codes from entry 8 into the widgets. Every field is read with
     * getText and compared or parsed with no null check, so each key must be present. A code that
     * no branch lists leaves that widget showing its previous image.
     */
    public void initValue() {
        String onOff = Constants.tSiscAirconUserList.get(8).getText("ON_OFF");
        String operationMode = Constants.tSiscAirconUserList.get(8).getText("MODE");
        String fanSpeed = Constants.tSiscAirconUserList.get(8).getText("FAN_SPEED");
        String lockAircon = Constants.tSiscAirconUserList.get(8).getText("LOCK_AIRCON");
        String windDirection = Constants.tSiscAirconUserList.get(8).getText("LOUVER");
        String setTemp = Constants.tSiscAirconUserList.get(8).getText("SET_TEMP");
        String currentTemp = Constants.tSiscAirconUserList.get(8).getText("CURR_TEMP");
        String filter = Constants.tSiscAirconUserList.get(8).getText("FILTER");
        String tempLimit = Constants.tSiscAirconUserList.get(8).getText("LIMIT_TEMP");
        siscKind = Constants.tSiscAirconUserList.get(8).getText("SISC_KIND");

        // For kind U the limit value holds two numbers: the high nibble is shown as the heat upper
        // bound and the low nibble as the cool lower bound. The split buttons replace the single
        // limit layout. The nibble strings are parsed in radix 2, so they must contain only 0 and
        // 1; for example, a nibble string "1010" is shown as 10.
        if (siscKind.equals("U")) {
            String highLimitTemp = ByteHelper.getHighNibble(tempLimit);
            ufoHeatLimitBtn.setText("난방 상한값 : " + Integer.parseInt(highLimitTemp, 2));
            ufoHeatLimitBtn.setTextColor(Color.RED);
            String lowLimitTemp = ByteHelper.getLowNibble(tempLimit);
            ufoCoolLimitBtn.setText("냉방 하한값 : " + Integer.parseInt(lowLimitTemp, 2));
            ufoCoolLimitBtn.setTextColor(Color.BLUE);
            smsLimitLayout.setVisibility(View.GONE);
            ufoLimitLayout.setVisibility(View.VISIBLE);
        } else if (siscKind.equals("S")) {

        }

        tempText.setText(currentTemp + "℃");
        setTempBtn.setText("설정  " + setTemp + "℃");
        // LIMIT_TEMP must be a decimal integer. Values above 128 lose 128 before display, so 153
        // shows 25℃ and 30 shows 30℃. 128 itself is not above the threshold and shows as 128℃.
        int limitTemp = Integer.parseInt(tempLimit);
        tempLimitText.setText((limitTemp > 128 ? limitTemp - 128 : limitTemp) + "℃");

        // Any value other than 0 or 1 leaves the switch where it was.
        if (onOff.equals("0")) { // 디바이스 OFF
            onOffSwitch.setChecked(false);
        } else if (onOff.equals("1")) { // 디바이스 ON
            onOffSwitch.setChecked(true);
        }

        // MODE codes 0..3 each set the icon, frame and button artwork together. The operation menu
        // sends these same codes as the last digit of 2200..2203.
        if (operationMode.equals("0")) {
            modeImg.setBackgroundResource(R.mipmap.p_frame_iconprepan);
            modeLayout.setBackgroundResource(R.mipmap.p_frame_bgpan);
            operationBtn.setBackgroundResource(R.mipmap.p_modepan_default);
        } else if (operationMode.equals("1")) {
            modeImg.setBackgroundResource(R.mipmap.p_frame_iconheat);
            modeLayout.setBackgroundResource(R.mipmap.p_frame_bgheat);
            operationBtn.setBackgroundResource(R.mipmap.p_modeheat_default);
        } else if (operationMode.equals("2")) {
            modeImg.setBackgroundResource(R.mipmap.p_frame_iconcool);
            modeLayout.setBackgroundResource(R.mipmap.p_frame_bgcool);
            operationBtn.setBackgroundResource(R.mipmap.p_modecool_default);
        } else if (operationMode.equals("3")) {
            modeImg.setBackgroundResource(R.mipmap.p_frame_iconprecool);
            modeLayout.setBackgroundResource(R.mipmap.p_frame_bgprecool);
            operationBtn.setBackgroundResource(R.mipmap.p_modeprecool_default);
        }
        // Codes 0 and 1 share the first fan image and codes 3 and 4 share the third, so five codes
        // map onto three images.
        if (fanSpeed.equals("0")) {
            fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan1_default);
        } else if (fanSpeed.equals("1")) {
            fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan1_default);
        } else if (fanSpeed.equals("2")) {
            fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan2_default);
        } else if (fanSpeed.equals("3")) {
            fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan3_default);
        } else if (fanSpeed.equals("4")) {
            fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan3_default);
        }

        // LOUVER codes 0..4 map to the five airway images and code 7 to the start image. Codes 5
        // and 6 change nothing.
        if (windDirection.equals("0")) {
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airway1_default);
        } else if (windDirection.equals("1")) {
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airway2_default);
        } else if (windDirection.equals("2")) {
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airway3_default);
        } else if (windDirection.equals("3")) {
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airway4_default);
        } else if (windDirection.equals("4")) {
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airway5_default);
        } else if (windDirection.equals("7")) {
            windDirectionBtn.setBackgroundResource(R.mipmap.p_airwaystart_default);
        }

    // Throws if LOCK_AIRCON is not a decimal in 0..19, because the code is used directly as an
    // array index.
    lockBtn.setBackgroundResource(lockAirconRes[Integer.parseInt(lockAircon)]);

        // Only an exact "0" shows the disabled filter image; every other value shows the default
        // one.
        if (filter.equals("0")) {
            filterBtn.setBackgroundResource(R.mipmap.p_filter_disabled);
        } else {
            filterBtn.setBackgroundResource(R.mipmap.p_filter_default);
        }
    }

    /**
     * Builds a one-shot list dialog. The tapped index selects the command, and a toast echoes the
     * chosen label before the request is sent.
     */
    public void showOperationMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("운전 모드");
        builder.setItems(operationItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Toast.makeText(mContext, operationItems[item], Toast.LENGTH_SHORT).show();

                // The cases follow the order of operationItems, not the order of the MODE codes:
                // item 0 sends mode 2 and item 1 sends mode 1.
                switch (item) {
                    case 0: // 냉방
                        excute("2202");
                        break;
                    case 1: // 난방
                        excute("2201");
                        break;
                    case 2: // 제습
                        excute("2203");
                        break;
                    case 3: // 송풍
                        excute("2200");
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Each case builds an AccControlDialog from the address fields, a key naming the setting, and
     * siscKind. List settings pass a string-array resource. Numeric settings pass the current
     * value from entry 8 together with the widget that shows it.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            AccControlDialog accControlDialog = null;
            switch (id) {
                case R.id.operationBtn:
                    accControlDialog = new AccControlDialog(mContext, getString(R.string.control_operatopn_mode_title), getResources().getStringArray(R.array.operation), systemId, centerAddr, serialNo, "OPERATION", siscKind);
                    accControlDialog.show();
                    break;

                case R.id.setTempBtn:
                    // Reads SET_TEMP fresh from the list instead of parsing it back out of the
                    // button text.
                    accControlDialog = new AccControlDialog(mContext, getString(R.string.control_set_temp_title), Constants.tSiscAirconUserList.get(8).getText("SET_TEMP"), systemId, centerAddr, serialNo, "SET_TEMP", setTempBtn, siscKind);
                    accControlDialog.show();
                    break;

                case R.id.fanSpeedBtn:
                    // Fan speed and lock have separate S and U option arrays; the other settings
                    // share one array for both kinds.
                    if (siscKind.equals("S")) {
                        accControlDialog = new AccControlDialog(mContext, getString(R.string.control_pan_speed_title), getResources().getStringArray(R.array.fanSpeed), systemId, centerAddr, serialNo, "FAN_SPEED", siscKind);
                    } else if (siscKind.equals("U")) {
                        accControlDialog = new AccControlDialog(mContext, getString(R.string.control_pan_speed_title), getResources().getStringArray(R.array.fanSpeedUfo), systemId, centerAddr, serialNo, "FAN_SPEED", siscKind);
                    }

                    // Any other kind has no option list, so no dialog opens.
                    if (accControlDialog != null) {
                        accControlDialog.show();
                    }
                    break;

                case R.id.windDirectionBtn:
                    accControlDialog = new AccControlDialog(mContext, getString(R.string.control_airway_mode_title), getResources().getStringArray(R.array.windDirection), systemId, centerAddr, serialNo, "WIND_DIRECTION", siscKind);
                    accControlDialog.show();
                    break;

                case R.id.lockBtn:
                    if (siscKind.equals("S")) {
                        accControlDialog = new AccControlDialog(mContext, getString(R.string.control_lock_mode_title), getResources().getStringArray(R.array.lockMode), systemId, centerAddr, serialNo, "LOCK_MODE", siscKind);
                    } else if (siscKind.equals("U")) {
                        accControlDialog = new AccControlDialog(mContext, getString(R.string.control_lock_mode_title), getResources().getStringArray(R.array.lockModeUfo), systemId, centerAddr, serialNo, "LOCK_MODE", siscKind);
                    }
                    if (accControlDialog != null) {
                        accControlDialog.show();
                    }
                    break;

                case R.id.tempLimitText: // 제한온도
                    // Passes the raw LIMIT_TEMP string, before the 128 adjustment that initValue
                    // applies to the label.
                    accControlDialog = new AccControlDialog(mContext, getString(R.string.control_heat_cool_max_min_title), Constants.tSiscAirconUserList.get(8).getText("LIMIT_TEMP"), systemId, centerAddr, serialNo, "LIMIT_TEMP", tempLimitText, siscKind);
                    accControlDialog.show();
                    break;

                case R.id.ufoCoolLimitBtn:
                    // Decodes the low nibble the same way initValue does, so the dialog opens on
                    // the number this button shows.
                    accControlDialog = new AccControlDialog(mContext, getString(R.string.control_cool_minmunm_title), String.valueOf(Integer.parseInt(ByteHelper.getLowNibble(Constants.tSiscAirconUserList.get(8).getText("LIMIT_TEMP")), 2)), systemId, centerAddr, serialNo, "LIMIT_HIGH_TEMP_UFO", ufoCoolLimitBtn, siscKind);
                    accControlDialog.show();
                    break;

                case R.id.ufoHeatLimitBtn:
                    // Uses the high nibble, matching the number shown on the heat button.
                    accControlDialog = new AccControlDialog(mContext, getString(R.string.control_heat_max), String.valueOf(Integer.parseInt(ByteHelper.getHighNibble(Constants.tSiscAirconUserList.get(8).getText("LIMIT_TEMP")), 2)), systemId, centerAddr, serialNo, "LIMIT_LOW_TEMP_UFO", ufoHeatLimitBtn, siscKind);
                    accControlDialog.show();
                    break;
            }
        }
    };

    /**
     * Switch toggles map straight to command 2001 for on and 2000 for off, and excute appends this
     * unit's mask to each.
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
     * Tapped index n sends 240 followed by n+1, so the four items send 2401..2404.
     */
    public void showFanSpeedMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("풍량 모드");
        builder.setItems(fanSpeedItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Toast.makeText(mContext, fanSpeedItems[item], Toast.LENGTH_SHORT).show();
                switch (item) {

                    case 0: // 약
                        excute("2401");
                        break;
                    case 1: // 중
                        excute("2402");
                        break;
                    case 2: // 강
                        excute("2403");
                        break;
                    case 3: // 자동
                        excute("2404");
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Item n sends 250 followed by n, so the items cover 2500..2505, with swing as the last.
     */
    public void showWindDirectionMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("풍량 모드");
        builder.setItems(windDirectionItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Toast.makeText(mContext, windDirectionItems[item], Toast.LENGTH_SHORT).show();
                switch (item) {

                    case 0: // 1단
                        excute("2500");
                        break;
                    case 1: // 2단
                        excute("2501");
                        break;
                    case 2: // 3단
                        excute("2502");
                        break;
                    case 3: // 4단
                        excute("2503");
                        break;
                    case 4: // 5단
                        excute("2504");
                        break;
                    case 5: // 스윙
                        excute("2505");
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Item n sends 26 followed by n as two digits; for example, item 12 sends 2612. Item 0 unlocks
     * with 2600, and items 1..19 are lock levels 0..18.
     */
    public void showLcokAirconMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("풍량 모드");
        builder.setItems(lcokAirconItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Toast.makeText(mContext, lcokAirconItems[item], Toast.LENGTH_SHORT).show();
                switch (item) {

                    case 0: // 풀림
                        excute("2600");
                        break;

                    case 1: // 잠금0
                        excute("2601");
                        break;

                    case 2: // 잠금1
                        excute("2602");
                        break;

                    case 3: // 잠금2
                        excute("2603");
                        break;

                    case 4: // 잠금3
                        excute("2604");
                        break;

                    case 5: // 잠금4
                        excute("2605");
                        break;
                    case 6: // 잠금5
                        excute("2606");
                        break;

                    case 7: // 잠금6
                        excute("2607");
                        break;
                    case 8: // 잠금7
                        excute("2608");
                        break;
                    case 9: // 잠금8
                        excute("2609");
                        break;
                    case 10: // 잠금9
                        excute("2610");
                        break;
                    case 11: // 잠금10
                        excute("2611");
                        break;
                    case 12: // 잠금11
                        excute("2612");
                        break;
                    case 13: // 잠금12
                        excute("2613");
                        break;
                    case 14: // 잠금13
                        excute("2614");
                        break;
                    case 15: // 잠금14
                        excute("2615");
                        break;
                    case 16: // 잠금15
                        excute("2616");
                        break;
                    case 17: // 잠금16
                        excute("2617");
                        break;
                    case 18: // 잠금17
                        excute("2618");
                        break;
                    case 19: // 잠금18
                        excute("2619");
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * @param systemNum: 시스템 번호
     * @param airconId:  에어컨 ID
     * @return String: 제어값(16진수)
     ********************************************************************************************/
    public String makeContolValue(int systemNum, int airconId) {
        // Builds a 256-bit selection mask of 4 systems with 64 units each, sets only the bit at
        // systemNum*64 + airconId, and returns the mask as 64 hex digits. Bits are packed least
        // significant first within each byte, and each byte is written high digit first.
        String temp1 = "";
        StringBuffer controlValueBuffer = new StringBuffer();
        StringBuffer reversBuffer = new StringBuffer();
        int locCount = 0;
        // A systemNum outside 0..3 or an airconId outside 0..63 matches no position, so the result
        // is then all zeros.
        for (int j = 0; j < 4; j++) {
            // i runs from 1 to 64, and i - 1 is the unit index within system j.
            for (int i = 1; i - 1 < 64; i++) {
                if (j == systemNum && airconId == i - 1) {
                    reversBuffer.append("1");
                } else {
                    reversBuffer.append("0");
                }
                // Every fourth bit completes a nibble. Reversing makes the first bit appended the
                // least significant; for example, unit 5 leaves 0100 in the second group, which
                // reverses to 0010, value 2.
                if (i % 4 == 0) {
                    int binaryInt = Integer.parseInt(reversBuffer.reverse().toString(), 2);
                    reversBuffer.setLength(0);
                    // Even nibbles wait in temp1 and are written after the odd nibble that
                    // follows, so each byte comes out high digit first. Unit 0 gives nibbles 1
                    // then 0, written as "01". Unit 5 gives 0 then 2, written as "20". Every other
                    // byte is "00".
                    if (locCount % 2 == 0) {
                        // binaryInt is always 0..15, so each nibble adds exactly one hex digit and
                        // the result always has 64 characters.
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
        return controlValueBuffer.toString();
    }

    /**
     * Sends one control request made of the command code followed by this unit's 64-digit mask.
     * centerAddr is used as the unit index and systemId as the system index. Both are parsed as
     * decimal, so a non-numeric value throws after the progress dialog is shown but before Comm is
     * created.
     */
    private void excute(String command) {
        ProgressDialogHelper.showDialog(mContext, "데이터 요청중....");
        Comm comm = new Comm(mContext, command + makeContolValue(Integer.parseInt(systemId), Integer.parseInt(centerAddr)), serialNo);
        // Only the first slot is filled, with the operation name AIRCON_CONTROL passed to
        // comm.execute; the other two slots stay null.
        String[] airconInfo = new String[3];
        airconInfo[0] = "AIRCON_CONTROL";
        comm.execute(airconInfo);
    }
}
