/*
 * Shows the state of one air conditioner and sends control commands for it, taking every value
 * from the third entry of Constants.tSiscAirconUserList. onCreateView reads the unit's ids once,
 * initView binds the widgets and listeners, and initValue maps the stored codes onto text and
 * icons. Each button opens a list dialog or a number picker, and the choice becomes a short
 * command string. excute and showTempPicker append a hex mask from makeContolValue before handing
 * the string to Comm, while showLimitedNumberPicker passes the ids to Comm instead. A static
 * instance lets other code reach the live tab through getInstance until onDestroy clears it.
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

public class AirconTab_2 extends Fragment {

    /**
     * Declare & Initialize UI related variable
     */
    private static AirconTab_2 instance = null;
    private static final String TAG = AirconTab_2.class.getSimpleName();
    /**
     * Read once, on first view creation. excute and showTempPicker parse systemId and centerAddr
     * as integers, so both must hold decimal numbers; serialNo goes unparsed to each Comm.
     */
    private String systemId, centerAddr, serialNo;

    private Context mContext;
    /**
     * Kept across view recreation, so a second onCreateView returns the same tree instead of
     * inflating again.
     */
    private View rootView;

    // App Development Resources
    private LinearLayout modeLayout;
    private ImageView modeImg;
    private TextView tempText, tempLimitText;
    private SlideButton onOffSwitch;
    private Button operationBtn, fanSpeedBtn, windDirectionBtn, lockBtn, filterBtn, setTempBtn;

    /**
     * One image per lock code. initValue indexes this array directly with the parsed LOCK_AIRCON
     * value, so that value must be 0 to 19, matching the twenty labels in lcokAirconItems; index 7
     * holds the unlock image.
     */
    private int[] lockAirconRes = new int[]{
            R.mipmap.p_lock1_default, R.mipmap.p_lock2_default, R.mipmap.p_lock3_default, R.mipmap.p_lock4_default, R.mipmap.p_lock5_default,
            R.mipmap.p_lock6_default, R.mipmap.p_lock7_default, R.mipmap.p_unlock_default, R.mipmap.p_lock8_default, R.mipmap.p_lock9_default,
            R.mipmap.p_lock10_default, R.mipmap.p_lock11_default, R.mipmap.p_lock12_default, R.mipmap.p_lock13_default, R.mipmap.p_lock14_default,
            R.mipmap.p_lock15_default, R.mipmap.p_lock16_default, R.mipmap.p_lock17_default, R.mipmap.p_lock18_default, R.mipmap.p_lock19_default
    };

    /**
     * Dialog labels. Each list position maps to a fixed command in the matching show...Menu
     * method, so reordering an array changes what is sent.
     */
    final CharSequence[] operationItems = {"냉방", "난방", "제습", "송풍"};
    final CharSequence[] fanSpeedItems = {"약", "강", "급강", "자동"};
    final CharSequence[] windDirectionItems = {"1단", "2단", "3단", "4단", "5단", "스윙"};
    final CharSequence[] lcokAirconItems = {"풀림", "잠금0", "잠금1", "잠금2", "잠금3", "잠금4", "잠금5", "잠금6", "잠금7", "잠금8", "잠금9", "잠금10", "잠금11", "잠금12", "잠금13", "잠금14", "잠금15", "잠금16", "잠금17", "잠금18"};


    /**
     * Initialize the contents of fragment view
     *
     * @param inflater           The LayoutInflater object that can be used to inflate,
     * @param container          If non-null, this is parent view that the fragment's UI should be attached to,
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here
     * @return A View of fragment, the View should not be attached to the parent
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // On a repeat call the cached view is refreshed from current data, but the ids read in the
        // else branch are not reloaded.
        if (rootView != null) {
            // if initialized already
            initValue();
            return rootView;
        } else {
            // All reads use index 2 of the shared list, so the list must hold at least three
            // entries before this tab is created.
            systemId = Constants.tSiscAirconUserList.get(2).getText("SYSTEM_ID");
            centerAddr = Constants.tSiscAirconUserList.get(2).getText("CENTER_ADDR");
            serialNo = Constants.tSiscAirconUserList.get(2).getText("SERIAL_NO");
            // Getting context, if does not get the context failed to excute instance method in the class
            mContext = getContext();
            // Connect xml
            rootView = inflater.inflate(R.layout.acc_view_pager_aircon, container, false);

            // initView must run before initValue, which writes into the widgets it looks up.
            initView(rootView);
            initValue();
            // Set only after the view is ready, so getInstance returns null until the first
            // onCreateView completes.
            instance = this;

            return rootView;
        }

    }

    /**
     * Initialize reference of instance of UI object
     *
     * @param v the rootView of this fragment
     */
    public void initView(View v) {
        // App Development Resources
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
        setTempBtn = (Button) v.findViewById(R.id.setTempBtn);

        // Setting Listener
        onOffSwitch.setOnCheckChangedListner(onCheckedChangeListener);
        // All buttons share one listener that dispatches on the clicked view's id.
        operationBtn.setOnClickListener(onClickListener);
        fanSpeedBtn.setOnClickListener(onClickListener);
        windDirectionBtn.setOnClickListener(onClickListener);
        lockBtn.setOnClickListener(onClickListener);
        filterBtn.setOnClickListener(onClickListener);

        // The limit text itself is clickable and opens the limit picker.
        tempLimitText.setOnClickListener(onClickListener);
        setTempBtn.setOnClickListener(onClickListener);
    }

    /**
     * Getting instance of this fragment
     *
     * @return AirconTab_2 instance
     */
    public static AirconTab_2 getInstance() {
        // Null before the first view is created and after the tab that set it is destroyed.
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
     * Initialize Value of UI object
     */
    public void initValue() {
        // equals() is called on the values below, so none may be null; LOCK_AIRCON and LIMIT_TEMP
        // must also be decimal integers or parseInt throws.
        String onOff = Constants.tSiscAirconUserList.get(2).getText("ON_OFF");
        String operationMode = Constants.tSiscAirconUserList.get(2).getText("MODE");
        String fanSpeed = Constants.tSiscAirconUserList.get(2).getText("FAN_SPEED");
        String lockAircon = Constants.tSiscAirconUserList.get(2).getText("LOCK_AIRCON");
        String windDirection = Constants.tSiscAirconUserList.get(2).getText("LOUVER");
        String setTemp = Constants.tSiscAirconUserList.get(2).getText("SET_TEMP");
        String currentTemp = Constants.tSiscAirconUserList.get(2).getText("CURR_TEMP");
        String filter = Constants.tSiscAirconUserList.get(2).getText("FILTER");
        String tempLimit = Constants.tSiscAirconUserList.get(2).getText("LIMIT_TEMP");

        // Current and set temperatures are shown as stored, without parsing.
        tempText.setText(currentTemp + "℃");
        setTempBtn.setText("설정  " + setTemp + "℃");
        int limitTemp = Integer.parseInt(tempLimit);
        // Limit values above 128 have 128 removed before display: a stored 152 shows as 24℃, and a
        // stored 24 also shows as 24℃. showLimitedNumberPicker applies the same rule.
        tempLimitText.setText((limitTemp > 128 ? limitTemp - 128 : limitTemp) + "℃");

        // Convert attributes
        if (onOff.equals("0")) {
            // Values other than "0" and "1" leave the switch in its current position.
            onOffSwitch.setChecked(false);
        } else if (onOff.equals("1")) {
            onOffSwitch.setChecked(true);
        }

        // Unmatched mode codes leave all three backgrounds unchanged, so on a reused view the
        // previous mode's images stay.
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

        // Codes "0" and "1" share the first fan image, and "3" and "4" share the third; any other
        // code keeps the current image.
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

        // Codes 0 to 4 pick the five direction images and "7" picks the p_airwaystart image; every
        // other code keeps the current image.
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

        // Throws NumberFormatException for non-numeric input and ArrayIndexOutOfBoundsException
        // for values outside 0 to 19.
        lockBtn.setBackgroundResource(lockAirconRes[Integer.parseInt(lockAircon)]);

        // Only "0" shows the disabled filter image; any other value shows the default one.
        if (filter.equals("0")) {
            filterBtn.setBackgroundResource(R.mipmap.p_filter_disabled);
        } else {
            filterBtn.setBackgroundResource(R.mipmap.p_filter_default);
        }
    }


    /**
     * Click listener of UI components
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids with no case in the switch are ignored.
            int resId = v.getId();

            switch (resId) {
                case R.id.operationBtn:
                    showOperationMenu();
                    break;

                case R.id.setTempBtn:
                    // "23" is the command prefix; the picker opens at the set temperature.
                    showTempPicker("23", getString(R.string.control_heat_max), Constants.tSiscAirconUserList.get(2).getText("SET_TEMP"), setTempBtn  );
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
                    // "05" is the limit command prefix. The picker opens at the stored LIMIT_TEMP,
                    // which showLimitedNumberPicker reduces by 128 when it is above 128.
                    showLimitedNumberPicker("05", getString(R.string.control_heat_cool_max_min_title), Constants.tSiscAirconUserList.get(2).getText("LIMIT_TEMP"), tempLimitText);
                    break;
            }
        }
    };

    /**
     * Click listener of toggle button on off aircon
     */
    SlideButton.OnCheckChangedListner onCheckedChangeListener = new SlideButton.OnCheckChangedListner() {
        @Override
        public void onCheckChaned(View v, boolean isChecked) {
            if (isChecked) {
                // On sends "2001", off sends "2000", each followed by the control bitmask.
                excute("2001");
            } else if (!isChecked) {
                excute("2000");
            }
        }
    };

    public void showOperationMenu() {

        // Dialogs are built on mContext, which is captured at first creation.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("운전 모드");
        builder.setItems(operationItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {


                // The toast echoes the chosen label before the command is sent.
                Toast.makeText(mContext, operationItems[item], Toast.LENGTH_SHORT).show();

                // Position to command: 0 sends "2202", 1 sends "2201", 2 sends "2203" and 3 sends
                // "2200". The codes do not follow list order, so this switch must be kept in step
                // with operationItems.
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

                // Positions 0 to 3 send "2401" to "2404", one above the index.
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

                // Position n sends "250" followed by n, so the sixth and last entry sends "2505".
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

                // Position n sends "26" followed by n as two digits, from "2600" for the first
                // label to "2619" for the twentieth.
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
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Builds the hex control value: 4 systems x 64 aircon bits, only the bit of the
     * given system/aircon is set; each byte is written with its two hex digits swapped.
     *
     * @param systemNum - Sys_ID
     * @param airconId  - Loc_ID
     * @return hex encoded control value
     */
    public String makeContolValue(int systemNum, int airconId) {

        // controlValueBuffer collects the finished hex digits; reversBuffer holds the four bits of
        // the nibble being built.
        StringBuffer controlValueBuffer = new StringBuffer();
        StringBuffer reversBuffer = new StringBuffer();

        // locCount numbers the nibbles. Each even-numbered nibble waits in temp1 until its odd
        // partner arrives.
        int locCount = 0;
        String temp2;
        String temp1 = "";


        // 시스템 아이디를 바이너리 형태로 변환한다.
        for (int j = 0; j < 4; j++) {

            // i runs from 1 to 64, so i - 1 is the aircon index and i % 4 == 0 marks every fourth
            // bit.
            for (int i = 1; i - 1 < 64; i++) {
                //시스템 아이디를 바이너리로 변경한다.
                if (j == systemNum && airconId == i - 1) {
                    reversBuffer.append("1");
                } else {
                    reversBuffer.append("0");
                }
                //4비트로 짤라서 하나씩 변환시킨다.
                if (i % 4 == 0) {
                    // Reversing makes the first bit appended the least significant. Example with
                    // systemNum 0 and airconId 5: the bits for i = 5 to 8 are 0,1,0,0, which
                    // reverse to 0010 and parse as 2.
                    int binaryInt = Integer.parseInt(reversBuffer.reverse().toString(), 2);
                    reversBuffer.setLength(0);

                    // Each nibble is one lowercase hex digit, because its value is 0 to 15.
                    if (locCount % 2 == 0) {
                        temp1 = Integer.toString(binaryInt, 16);
                    }

                    // Continuing the example, nibble 0 is "0" and is held in temp1, and nibble 1
                    // is "2". Appending "2" and then "0" gives "20", followed by 62 zeros.
                    if (locCount % 2 != 0) {
                        temp2 = Integer.toString(binaryInt, 16);
                        controlValueBuffer.append(temp2);
                        controlValueBuffer.append(temp1);
                    }
                    locCount++;
                }
            }
        }

        // 256 bits make 32 bytes, so the result is always 64 hex characters.
        return controlValueBuffer.toString();
    }

    private void excute(String command) {

        // The progress dialog is shown before the request starts.
        ProgressDialogHelper.showDialog(mContext, "데이터 요청중....");
        // The payload is the four-character code followed by the 64-digit mask, for example "2001"
        // plus the mask when the switch turns on. parseInt throws if systemId or centerAddr is not
        // a decimal integer.
        Comm comm = new Comm(mContext, command + makeContolValue(Integer.parseInt(systemId), Integer.parseInt(centerAddr)), serialNo);
        comm.execute("AIRCON_CONTROL", null, null);

    }


    /**
     * 온도 설정 다이얼로그 메서드
     *
     * @param cmd        명령 코드
     * @param title      다이얼로그 타이틀
     * @param temperture 드래그 값
     * @param btn        결과를 표시할 버튼
     */
    @SuppressWarnings("deprecation")
    private void showTempPicker(final String cmd, String title, String temperture, final Button btn) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle(title);
        final Button npBtn = btn;

        final NumberPicker np = new NumberPicker(mContext);
        // The labels run from 16 to 40, while the picker values run from 1 to 25, so value + 15 is
        // the temperature.
        String[] nums = new String[25];
        for (int i = 0; i < nums.length; i++) {
            nums[i] = Integer.toString(i + 16);
        }

        np.setMinValue(1);
        np.setMaxValue(nums.length);
        // Wrapping is off, so the wheel stops at 16 and 40 instead of looping.
        np.setWrapSelectorWheel(false);
        np.setDisplayedValues(nums);
        // A set temperature of 24 gives value 9, which displays nums[8], "24". parseInt throws if
        // the stored value is not numeric.
        np.setValue(Integer.parseInt(temperture) - 15);   // 드래그 값
        alert.setView(np);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The button text changes as soon as Ok is pressed, before any reply.
                npBtn.setText((np.getValue() + 15) + "℃");

                String controlValue = makeContolValue(Integer.parseInt(systemId), Integer.parseInt(centerAddr));
                // Formatting and then parsing back yields the same integer; the padded string is
                // only an intermediate.
                String temperture = String.format("%02d", (np.getValue() + 15));

                // 16진수 Convert
                String hexTempString = Integer.toHexString(Integer.parseInt(temperture));
                // The temperature is sent as two hex characters: 24 becomes "18", so with cmd "23"
                // the payload is "2318" plus the 64-digit mask.
                if (hexTempString.length() == 1) {
                    hexTempString = "0" + hexTempString;
                }

                // 전송
                ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
                Comm comm = new Comm(mContext, cmd + hexTempString + controlValue, serialNo);
                // Uses the same Comm action and null extra arguments as excute.
                comm.execute("AIRCON_CONTROL", null, null);
                LogHelper.d(TAG + " Command : " + cmd + hexTempString + controlValue);

            }
        });

        // Cancel sends nothing and leaves the button text unchanged.
        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {


                    }
                });

        alert.show();
    }


    /**
     * 냉난방 Limited 설정 다이얼로그 메서드
     *
     * @param title 타이틀
     */
    @SuppressWarnings("deprecation")
    private void showLimitedNumberPicker(final String cmd, String title, String temperture, final TextView tempText) {

        // Applies the same above-128 reduction as initValue, so the picker opens at the limit that
        // is shown.
        int limitTemp = Integer.parseInt(temperture);       // 프로토콜 정보 제한온도
        if (limitTemp > 128)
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
        np.setMaxValue(nums.length);
        np.setWrapSelectorWheel(false);
        np.setDisplayedValues(nums);
        // A stored limit of 152 becomes 24 and gives value 9, displaying "24".
        np.setValue(limitTemp - 15);
        alert.setView(np);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Writes into the TextView passed in, which the click listener sets to
                // tempLimitText.
                npText.setText((np.getValue() + 15) + "℃");

                String temperture = String.format("%02d", (np.getValue() + 15));

                // 16진수 Convert
                String hexTempString = Integer.toHexString(Integer.parseInt(temperture));
                if (hexTempString.length() == 1) {
                    hexTempString = "0" + hexTempString;
                }

                // 전송
                ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
                // The payload is cmd, the hex limit and "0000", with no mask. The unit is
                // identified instead by passing systemId and centerAddr to Comm.execute. For a
                // limit of 20 the payload is "05140000".
                Comm comm = new Comm(mContext, cmd + hexTempString + "0000", serialNo);
                comm.execute("AIRCON_CONTROL_LIMIT_TEMP_SINGLE", systemId, centerAddr);
                LogHelper.d(TAG + " Command : " + cmd + hexTempString + "00");

            }
        });

        // Cancel sends nothing and leaves the shown limit unchanged.
        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {


                    }
                });

        alert.show();
    }

}
