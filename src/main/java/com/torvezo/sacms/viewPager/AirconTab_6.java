/*
 * Shows and controls the air conditioner stored at index 6 of the shared
 * Constants.tSiscAirconUserList, as one tab fragment of a view pager. onCreateView inflates the
 * layout once and reads the unit's SYSTEM_ID, CENTER_ADDR and SERIAL_NO. initValue then sets the
 * switch, mode, fan, louver, lock, filter and temperature views from the same list entry. Each
 * button opens a list dialog or number picker, and the choice becomes a short command string that
 * excute or a picker sends through Comm, usually followed by the unit mask from makeContolValue.
 * The static instance lets other code reach the live tab through getInstance.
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

public class AirconTab_6 extends Fragment {

    /**
     * Set only after the first inflate in onCreateView and cleared by onDestroy, so getInstance
     * returns null before the tab is first shown and after it is destroyed.
     */
    private static AirconTab_6 instance;
    private static final String TAG = AirconTab_6.class.getSimpleName();
    /**
     * These three fields are read once, on first view creation. systemId and centerAddr are later
     * parsed with Integer.parseInt for every command, so they must hold decimal digits.
     */
    private String systemId;
    private String centerAddr;
    private String serialNo;

    /**
     * Indexed directly by the numeric LOCK_AIRCON value in initValue. The array holds 20 entries,
     * so only values 0 to 19 map to an image.
     */
    private int lockAirconRes[] = { R.mipmap.p_lock1_default, R.mipmap.p_lock2_default, R.mipmap.p_lock3_default,
            R.mipmap.p_lock4_default, R.mipmap.p_lock5_default, R.mipmap.p_lock6_default, R.mipmap.p_lock7_default,
            R.mipmap.p_unlock_default, R.mipmap.p_lock8_default, R.mipmap.p_lock9_default, R.mipmap.p_lock10_default,
            R.mipmap.p_lock11_default, R.mipmap.p_lock12_default, R.mipmap.p_lock13_default, R.mipmap.p_lock14_default,
            R.mipmap.p_lock15_default, R.mipmap.p_lock16_default, R.mipmap.p_lock17_default, R.mipmap.p_lock18_default,
            R.mipmap.p_lock19_default };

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

    private Context mContext;
    /**
     * The position of each label is the item index that showOperationMenu's switch turns into a
     * command code, so reordering labels changes which code is sent.
     */
    final CharSequence[] operationItems = { "냉방", "난방", "제습", "송풍" };
    final CharSequence[] fanSpeedItems = { "약", "강", "급강", "자동" };
    final CharSequence[] windDirectionItems = { "1단", "2단", "3단", "4단", "5단", "스윙" };
    /**
     * Twenty labels, matching the switch in showLcokAirconMenu, where item n sends "26" followed
     * by n as two digits.
     */
    final CharSequence[] lcokAirconItems = { "풀림", "잠금0", "잠금1", "잠금2", "잠금3", "잠금4", "잠금5",
            "잠금6", "잠금7", "잠금8", "잠금9", "잠금10", "잠금11", "잠금12", "잠금13", "잠금14", "잠금15",
            "잠금16", "잠금17", "잠금18", };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is cached across pager detach and reattach. On reuse only the displayed values
        // are refreshed, and the ids and serial number read on first creation are kept.
        if (rootView != null) {

            this.initValue();

            return rootView;
        } else {

            // Index 6 ties this tab to the seventh entry of the shared list. Every later read in
            // this class uses the same index.
            systemId = Constants.tSiscAirconUserList.get(6).getText("SYSTEM_ID");
            centerAddr = Constants.tSiscAirconUserList.get(6).getText("CENTER_ADDR");
            serialNo = Constants.tSiscAirconUserList.get(6).getText("SERIAL_NO");
            mContext = getContext();
            rootView = inflater.inflate(R.layout.acc_view_pager_aircon, container, false);
            this.initView(rootView);
            this.initValue();

            // instance is assigned only on this first-creation path, after the views exist, so a
            // caller of getInstance never gets a tab whose fields are still null.
            instance = this;
            return rootView;
        }
    }

    /**
     * Binds every view field and installs the shared listeners. It must run before initValue,
     * which writes to these fields.
     */
    public void initView(View rootView) {

        modeLayout = (LinearLayout) rootView.findViewById(R.id.modeLayout);
        modeImg = (ImageView) rootView.findViewById(R.id.modeImg);
        tempText = (TextView) rootView.findViewById(R.id.tempText);
        tempLimitText = (TextView) rootView.findViewById(R.id.tempLimitText);
        onOffSwitch = (SlideButton) rootView.findViewById(R.id.onOffSwitch);
        operationBtn = (Button) rootView.findViewById(R.id.operationBtn);
        fanSpeedBtn = (Button) rootView.findViewById(R.id.fanSpeedBtn);
        windDirectionBtn = (Button) rootView.findViewById(R.id.windDirectionBtn);
        lockBtn = (Button) rootView.findViewById(R.id.lockBtn);
        filterBtn = (Button) rootView.findViewById(R.id.filterBtn);
        setTempBtn = (Button) rootView.findViewById(R.id.setTempBtn);

        onOffSwitch.setOnCheckChangedListner(onCheckedChangeListener);
        operationBtn.setOnClickListener(onClickListener);
        fanSpeedBtn.setOnClickListener(onClickListener);
        windDirectionBtn.setOnClickListener(onClickListener);
        lockBtn.setOnClickListener(onClickListener);
        filterBtn.setOnClickListener(onClickListener);
        // The limit text is itself clickable and opens showLimitedNumberPicker; filterBtn gets the
        // listener too, but the listener has no case for it, so its clicks do nothing.
        tempLimitText.setOnClickListener(onClickListener);
        setTempBtn.setOnClickListener(onClickListener);
    }

    public static AirconTab_6 getInstance() {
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
     * Repaints the views from the current list entry without sending anything. Each branch below
     * only sets a view when the value matches, so an unlisted value leaves that view as it was.
     */
    public void initValue() {
        String onOff = Constants.tSiscAirconUserList.get(6).getText("ON_OFF");
        String operationMode = Constants.tSiscAirconUserList.get(6).getText("MODE");
        String fanSpeed = Constants.tSiscAirconUserList.get(6).getText("FAN_SPEED");
        String lockAircon = Constants.tSiscAirconUserList.get(6).getText("LOCK_AIRCON");
        String windDirection = Constants.tSiscAirconUserList.get(6).getText("LOUVER");
        String setTemp = Constants.tSiscAirconUserList.get(6).getText("SET_TEMP");
        String currentTemp = Constants.tSiscAirconUserList.get(6).getText("CURR_TEMP");
        String filter = Constants.tSiscAirconUserList.get(6).getText("FILTER");
        String tempLimit = Constants.tSiscAirconUserList.get(6).getText("LIMIT_TEMP");

        tempText.setText(currentTemp + "℃");
        setTempBtn.setText("설정  " + setTemp + "℃");
        // LIMIT_TEMP values above 128 have 128 removed before display, for example 154 shows as
        // 26℃ and 24 shows as 24℃. A non-numeric value throws NumberFormatException here.
        int limitTemp = Integer.parseInt(tempLimit);
        tempLimitText.setText((limitTemp > 128 ? limitTemp - 128 : limitTemp) + "℃");

        // Only "0" and "1" change the switch. Any other ON_OFF value leaves its previous state.
        if (onOff.equals("0")) {
            onOffSwitch.setChecked(false);
        } else if (onOff.equals("1")) {
            onOffSwitch.setChecked(true);
        }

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

        // Fan values 0 and 1 share the first image and 3 and 4 share the third, so five stored
        // values map to three images.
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

        // Louver values 0 to 4 pick the five step images and 7 picks the swing image. Values 5 and
        // 6 leave the button unchanged.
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

        // The lock value is used as an array index, for example "7" selects the eighth entry of
        // lockAirconRes. Values outside 0 to 19 throw ArrayIndexOutOfBoundsException.
        lockBtn.setBackgroundResource(lockAirconRes[Integer.parseInt(lockAircon)]);

        // Any FILTER value other than "0" shows the default filter image.
        if (filter.equals("0")) {
            filterBtn.setBackgroundResource(R.mipmap.p_filter_disabled);
        } else {
            filterBtn.setBackgroundResource(R.mipmap.p_filter_default);
        }

    }

    public void showOperationMenu() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("운전 모드");

        // The command codes are not in item order. Item 0 sends "2202", item 1 "2201", item 2
        // "2203" and item 3 "2200".
        builder.setItems(operationItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Toast.makeText(mContext, operationItems[item], Toast.LENGTH_SHORT).show();
                switch (item) {
                case 0:
                    excute("2202");
                    break;
                case 1:
                    excute("2201");
                    break;
                case 2:
                    excute("2203");
                    break;
                case 3:
                    excute("2200");
                    break;
                default:
                    break;
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showFanSpeedMenu() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("풍량 모드");

        // Fan items 0 to 3 send "2401" to "2404", one above the item index.
        builder.setItems(fanSpeedItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Toast.makeText(mContext, fanSpeedItems[item], Toast.LENGTH_SHORT).show();
                switch (item) {
                case 0:
                    excute("2401");
                    break;
                case 1:
                    excute("2402");
                    break;
                case 2:
                    excute("2403");
                    break;
                case 3:
                    excute("2404");
                    break;
                default:
                    break;
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showWindDirectionMenu() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("풍량 모드");

        // Louver items 0 to 5 send "2500" to "2505", so the last item, swing, sends "2505".
        builder.setItems(windDirectionItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Toast.makeText(mContext, windDirectionItems[item], Toast.LENGTH_SHORT).show();
                switch (item) {
                case 0:
                    excute("2500");
                    break;
                case 1:
                    excute("2501");
                    break;
                case 2:
                    excute("2502");
                    break;
                case 3:
                    excute("2503");
                    break;
                case 4:
                    excute("2504");
                    break;
                case 5:
                    excute("2505");
                    break;
                default:
                    break;
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showLcokAirconMenu() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("풍량 모드");

        // Every item shows a toast and then sends "26" plus its two-digit index through excute.
        builder.setItems(lcokAirconItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Toast.makeText(mContext, lcokAirconItems[item], Toast.LENGTH_SHORT).show();
                switch (item) {
                case 0:
                    excute("2600");
                    break;
                case 1:
                    excute("2601");
                    break;
                case 2:
                    excute("2602");
                    break;
                case 3:
                    excute("2603");
                    break;
                case 4:
                    excute("2604");
                    break;
                case 5:
                    excute("2605");
                    break;
                case 6:
                    excute("2606");
                    break;
                case 7:
                    excute("2607");
                    break;
                case 8:
                    excute("2608");
                    break;
                case 9:
                    excute("2609");
                    break;
                case 10:
                    excute("2610");
                    break;
                case 11:
                    excute("2611");
                    break;
                case 12:
                    excute("2612");
                    break;
                case 13:
                    excute("2613");
                    break;
                case 14:
                    excute("2614");
                    break;
                case 15:
                    excute("2615");
                    break;
                case 16:
                    excute("2616");
                    break;
                case 17:
                    excute("2617");
                    break;
                case 18:
                    excute("2618");
                    break;
                case 19:
                    excute("2619");
                    break;

                default:
                    break;
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * One listener serves all buttons and dispatches on the view id. Both picker cases read the
     * current value from the list at click time, so the picker starts from the last stored state.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int resId = v.getId();

            switch (resId) {
            case R.id.operationBtn:
                showOperationMenu();
                break;
            case R.id.setTempBtn:
                // "23" is the command prefix that showTempPicker puts in front of the chosen
                // temperature and the unit mask.
                showTempPicker("23", getString(R.string.control_heat_max), Constants.tSiscAirconUserList.get(6)
                        .getText("SET_TEMP"), setTempBtn);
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
            case R.id.tempLimitText:
                // "05" is the prefix for the limit frame, which showLimitedNumberPicker sends
                // without a unit mask.
                showLimitedNumberPicker("05", getString(R.string.control_heat_cool_max_min_title), Constants.tSiscAirconUserList.get(6)
                        .getText("LIMIT_TEMP"), tempLimitText);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Checking sends "2001" and unchecking sends "2000", both through excute with the unit mask
     * appended.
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
     * Builds a 64-hex-character mask, 4 systems of 64 units each, with one bit set. Each 4-bit
     * group is reversed into a hex digit, and each pair of digits is written second digit first,
     * so the bits within a byte run low to high. For example systemNum 0 and airconId 0 give "01"
     * followed by 62 zeros. airconId 5 gives "20", because bit 5 sits in the second group. Ids
     * outside 0 to 3 or 0 to 63 give all zeros.
     */
    public String makeContolValue(int systemNum, int airconId) {

        StringBuffer controlValueBuffer = new StringBuffer();
        StringBuffer reversBuffer = new StringBuffer();

        int locCount = 0;
        String temp2, temp1 = "";

        for (int j = 0; j < 4; j++) {
            // i runs from 1 to 64 so that i % 4 == 0 closes a group after every fourth bit, while
            // i - 1 is the zero-based unit index compared with airconId.
            for (int i = 1; i - 1 < 64; i++) {
                if (j == systemNum && airconId == i - 1)
                    reversBuffer.append("1");
                else
                    reversBuffer.append("0");
                if (i % 4 == 0) {
                    // Reversing puts the first appended bit last, as the least significant binary
                    // digit. So "1000" becomes "0001", which is 1. The buffer is then cleared for
                    // the next group.
                    int binaryInt = Integer.parseInt(reversBuffer.reverse().toString(), 2);
                    reversBuffer.setLength(0);

                    // locCount runs across all systems. Even counts hold the low digit in temp1
                    // until the next, odd count appends the pair in high-then-low order.
                    if (locCount % 2 == 0)
                        temp1 = Integer.toString(binaryInt, 16);
                    if (locCount % 2 != 0) {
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
     * Shared sender for all menu and switch commands. It shows a progress dialog, then sends the
     * command code followed by this unit's mask as an AIRCON_CONTROL request with the serial
     * number.
     */
    private void excute(String command) {
        ProgressDialogHelper.showDialog(mContext, "데이터 요청중....");

        // systemId picks the system row of the mask and centerAddr picks the unit bit within it.
        // For example systemId 1 and centerAddr 2 set bit 2 of byte 8.
        Comm comm = new Comm(mContext, command + makeContolValue(Integer.parseInt(systemId), Integer.parseInt(centerAddr)), serialNo);
        comm.execute(comm.AIRCON_CONTROL, null, null);

    }

    /**
     * 온도 설정
     *
     * @param cmd 명령어
     * @param title 타이틀
     * @param temperature 온도값
     */
    private void showTempPicker(final String cmd, String title, String temperature, final Button btn) {

        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle(title);

        final Button npBtn = btn;

        final NumberPicker np = new NumberPicker(mContext);
        // 25 labels "16" to "40" are shown over picker values 1 to 25, so a picker value v stands
        // for v + 15 degrees.
        final String[] nums = new String[25];

        for (int i = 0; i < nums.length; i++)
            nums[i] = Integer.toString(i + 16);

        np.setMinValue(1);
        np.setMaxValue(nums.length);
        np.setWrapSelectorWheel(false);
        np.setDisplayedValues(nums);
        // Maps the stored temperature onto the picker range, for example 24 becomes 9. A
        // non-numeric SET_TEMP throws here.
        np.setValue(Integer.parseInt(temperature) - 15);

        alert.setView(np);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                // The button text is updated as soon as OK is pressed, before the request has been
                // answered.
                npBtn.setText(np.getValue() + 15 + "℃");

                String controlValue = makeContolValue(Integer.parseInt(systemId), Integer.parseInt(centerAddr));
                // The chosen degrees are sent as two hex digits, for example picker value 9 gives
                // 24, which is sent as "18". The frame becomes "23" + "18" + the 64-digit mask.
                String temperature = String.format("%02d", np.getValue() + 15);
                String hexTempString = Integer.toHexString(Integer.parseInt(temperature));
                // Padding only matters below 16 degrees, and the picker's lowest value already
                // gives "10".
                if (hexTempString.length() == 1) {
                    hexTempString = "0" + hexTempString;
                }

                ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
                Comm comm = new Comm(mContext, cmd + hexTempString + controlValue, serialNo);
                comm.execute(comm.AIRCON_CONTROL, null, null);

                LogHelper.d(TAG + " Command : " + cmd + hexTempString + controlValue);
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        alert.show();
    }

    /**
     * 냉/난방 최대온도, 최소온도 설정
     * @param cmd 명령어
     * @param title 타이틀
     * @param temperature 온도값
     * @param tempText 온도 설정 TextView
     */
    private void showLimitedNumberPicker(final String cmd, String title, String temperature, final TextView tempText) {

        // The stored limit can carry 128 on top of the degrees, and that offset is removed before
        // the picker is positioned.
        int limitTemp = Integer.parseInt(temperature);

        // 최대온도 추출
        if (limitTemp > 128) {
            limitTemp = limitTemp - 128;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle(title);

        final TextView npText = tempText;

        final NumberPicker np = new NumberPicker(mContext);
        final String[] nums = new String[25];

        for (int i = 0; i < nums.length; i++)
            nums[i] = Integer.toString(i + 16);

        np.setMinValue(1);
        np.setMaxValue(nums.length);
        np.setWrapSelectorWheel(false);
        np.setDisplayedValues(nums);
        // As in showTempPicker, 24 degrees puts the picker on value 9, and the labels run from 16
        // to 40.
        np.setValue(limitTemp - 15);

        alert.setView(np);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                npText.setText(np.getValue() + 15 + "℃");
                // The limit frame is "05", the two hex digits, then "0000", for example "05" +
                // "1a" + "0000" for 26 degrees. The 128 removed above is not added back.
                String temperature = String.format("%02d", np.getValue() + 15);
                String hexTempString = Integer.toHexString(Integer.parseInt(temperature));
                if (hexTempString.length() == 1) {
                    hexTempString = "0" + hexTempString;
                }

                ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
                // This frame carries serialNo but no unit mask. The unit is passed instead
                // as systemId and centerAddr in the execute parameters.
                Comm comm = new Comm(mContext, cmd + hexTempString + "0000", serialNo);
                comm.execute(comm.AIRCON_CONTROL_LIMIT_TEMP_SINGLE, systemId, centerAddr);

                LogHelper.d(TAG + " Command : " + cmd + hexTempString + "00");
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        alert.show();
    }

}
