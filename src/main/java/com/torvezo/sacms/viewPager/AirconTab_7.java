/*
 * Shows and controls the air conditioner stored at index 7 of Constants.tSiscAirconUserList inside
 * a pager tab. onCreateView reads that entry's system id, center address and serial once, inflates
 * and wires the views, and initValue paints the switch, mode, fan, louver, lock, filter and
 * temperature widgets from the entry's text fields; later view creations reuse the inflated view
 * and only repaint. User actions pick a code from a switch, menu or number picker and send it
 * through Comm. Most messages are a command code followed by the 64-hex-digit target mask from
 * makeContolValue, while the temperature-limit message ends in zeros and passes the target as
 * execute arguments.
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

public class AirconTab_7 extends Fragment {
    private static final String TAG = AirconTab_7.class.getSimpleName();
    /**
     * Set only on the first inflation in onCreateView and cleared in onDestroy, so other code can
     * reach the live tab through getInstance.
     */
    private static AirconTab_7 instance;

    private Context mContext;
    private View rootView;
    /**
     * Read once from list entry 7 when the view is first built. systemId and centerAddr are parsed
     * as ints for the target mask, and serialNo goes with every Comm message.
     */
    private String systemId, centerAddr, serialNo;

    private ImageView modeImg;
    private TextView tempText, tempLimitText;
    private LinearLayout modeLayout;
    private SlideButton onOffSwitch;
    private Button operationBtn, fanSpeedBtn, windDirectionBtn, lockBtn,
            filterBtn, setTempBtn;

    /**
     * Indexed directly by the parsed LOCK_AIRCON value, so it covers 0 to 19. Entry 7 is the
     * unlock image and all other entries are lock images; a value outside 0 to 19 throws
     * ArrayIndexOutOfBoundsException in initValue.
     */
    private int[] lockAirconRes = {
            R.mipmap.p_lock1_default, R.mipmap.p_lock2_default,
            R.mipmap.p_lock3_default, R.mipmap.p_lock4_default,
            R.mipmap.p_lock5_default, R.mipmap.p_lock6_default,
            R.mipmap.p_lock7_default, R.mipmap.p_unlock_default,
            R.mipmap.p_lock8_default, R.mipmap.p_lock9_default,
            R.mipmap.p_lock10_default, R.mipmap.p_lock11_default,
            R.mipmap.p_lock12_default, R.mipmap.p_lock13_default,
            R.mipmap.p_lock14_default, R.mipmap.p_lock15_default,
            R.mipmap.p_lock16_default, R.mipmap.p_lock17_default,
            R.mipmap.p_lock18_default, R.mipmap.p_lock19_default,};

    /**
     * Menu labels; the position a user taps in these dialogs is the item index that the menu
     * handlers map to command codes.
     */
    final CharSequence[] operationItems = {"냉방", "난방", "제습", "송풍"};
    final CharSequence[] fanSpeedItems = {"약", "강", "급강", "자동"};
    final CharSequence[] windDirectionItems = {"1단", "2단", "3단", "4단", "5단", "스윙"};
    final CharSequence[] lcokAirconItems = {"풀림", "잠금0", "잠금1", "잠금2", "잠금3", "잠금4",
            "잠금5", "잠금6", "잠금7", "잠금8", "잠금9", "잠금10", "잠금11", "잠금12", "잠금13",
            "잠금14", "잠금15", "잠금16", "잠금17", "잠금18",};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A rebuilt view reuses the stored rootView and fields, so only the widget states are
        // refreshed from the list entry.
        if (rootView != null) {
            initValue();
        } else {
            // The tab is tied to list position 7; the entry must exist before the view is created
            // or get(7) fails.
            systemId = Constants.tSiscAirconUserList.get(7).getText("SYSTEM_ID");
            centerAddr = Constants.tSiscAirconUserList.get(7).getText("CENTER_ADDR");
            serialNo = Constants.tSiscAirconUserList.get(7).getText("SERIAL_NO");
            mContext = getContext();
            rootView = inflater.inflate(R.layout.acc_view_pager_aircon, container, false);
            initView(rootView);
            initValue();
            instance = this;
        }
        return rootView;
    }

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
        setTempBtn = (Button) v.findViewById(R.id.setTempBtn);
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
     * Routes taps on the wired widgets by view id to a menu or number picker; ids without a case
     * do nothing.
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
                    // "23" is passed as the command prefix. The picker starts from SET_TEMP.
                    showTempPicker("23", getString(R.string.control_heat_max),
                            Constants.tSiscAirconUserList.get(7).getText("SET_TEMP"), setTempBtn);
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
                    // Passes the raw LIMIT_TEMP text; showLimitedNumberPicker removes the 128
                    // offset itself before positioning the picker.
                    showLimitedNumberPicker("05", getString(R.string.control_heat_cool_max_min_title),
                            Constants.tSiscAirconUserList.get(7).getText("LIMIT_TEMP"), tempLimitText);
            }
        }
    };

    SlideButton.OnCheckChangedListner onCheckedChangeListener =
            new SlideButton.OnCheckChangedListner() {
                @Override
                public void onCheckChaned(View view, boolean isChecked) {
                    // Switching on sends "2001" and switching off sends "2000", each followed by
                    // the target mask in excute.
                    if (isChecked) {
                        excute("2001");
                    } else if (!isChecked) {
                        excute("2000");
                    }
                }
            };

    /**
     * Returns the most recent AirconTab_7 to inflate its view, or null before any has and once it
     * is destroyed.
     */
    public static AirconTab_7 getInstance() {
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

    public void initValue() {
        // Every value is read fresh from list entry 7 on each call, so the widgets show whatever
        // the entry last stored.
        String onOff = Constants.tSiscAirconUserList.get(7).getText("ON_OFF");
        String operationMode = Constants.tSiscAirconUserList.get(7).getText("MODE");
        String fanSpeed = Constants.tSiscAirconUserList.get(7).getText("FAN_SPEED");
        String lockAircon = Constants.tSiscAirconUserList.get(7).getText("LOCK_AIRCON");
        String windDirection = Constants.tSiscAirconUserList.get(7).getText("LOUVER");
        String setTemp = Constants.tSiscAirconUserList.get(7).getText("SET_TEMP");
        String currentTemp = Constants.tSiscAirconUserList.get(7).getText("CURR_TEMP");
        String filter = Constants.tSiscAirconUserList.get(7).getText("FILTER");
        String tempLimit = Constants.tSiscAirconUserList.get(7).getText("LIMIT_TEMP");

        // 온도 표시 및 onOff 설정
        tempText.setText(currentTemp + "℃");
        setTempBtn.setText("설정  " + setTemp + "℃");
        // Integer.parseInt throws NumberFormatException when LIMIT_TEMP or LOCK_AIRCON is not
        // plain decimal text.
        int limitTemp = Integer.parseInt(tempLimit);
        // Values above 128 show with 128 removed, e.g. 150 shows as 22℃; 128 itself and lower
        // values show unchanged.
        tempLimitText.setText((limitTemp > 128 ? limitTemp - 128 : limitTemp) + "℃");
        // An ON_OFF value other than "0" or "1" leaves the switch in its previous state.
        if (onOff.equals("0")) {
            onOffSwitch.setChecked(false);
        } else if (onOff.equals("1")) {
            onOffSwitch.setChecked(true);
        }
        // 모드 설정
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

        // 팬속도 설정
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

        //윈드 방향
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

        // The lock code is used as an array index, e.g. "7" shows the unlock image and "0" the
        // first lock image.
        lockBtn.setBackgroundResource(lockAirconRes[Integer.parseInt(lockAircon)]);

        // 필터 설정
        if (filter.equals("0")) {
            filterBtn.setBackgroundResource(R.mipmap.p_filter_disabled);
        } else {
            filterBtn.setBackgroundResource(R.mipmap.p_filter_default);
        }
    }

    /**
     * Operation items map to "2202", "2201", "2203" and "2200" in menu order, so item 0 sends code
     * 02 and item 3 sends 00.
     */
    public void showOperationMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("운전 모드");
        builder.setItems(operationItems, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // The chosen label is toasted before the command goes out, independent of whether
                // the send succeeds.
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
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fan speed item i sends "240" followed by i + 1, so the four items cover "2401" to "2404".
     */
    public void showFanSpeedMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("풍량 모드");
        builder.setItems(fanSpeedItems, new DialogInterface.OnClickListener() {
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
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Wind direction item i sends "250" followed by i, so the six items cover "2500" to "2505".
     */
    public void showWindDirectionMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("풍량 모드");
        builder.setItems(windDirectionItems, new DialogInterface.OnClickListener() {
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
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Lock item i sends "26" followed by i as two digits, so the twenty items cover "2600" to
     * "2619".
     */
    public void showLcokAirconMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("풍량 모드");
        builder.setItems(lcokAirconItems, new DialogInterface.OnClickListener() {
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
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds a 256-bit target mask, 4 systems by 64 units, with only bit systemNum * 64 + airconId
     * set, and writes it as 64 hex digits, two per byte, least significant byte first. Example:
     * systemNum 0, airconId 5 gives "20" followed by 62 zeros, since bit 5 lands in byte 0 with
     * value 0x20. With systemNum outside 0 to 3 or airconId outside 0 to 63 no bit is set and the
     * result is all zeros.
     */
    public String makeContolValue(int systemNum, int airconId) {
        StringBuffer controlValueBuffer = new StringBuffer();
        StringBuffer reversBuffer = new StringBuffer();
        int locCount = 0;
        String temp1 = "";
        for (int j = 0; j < 4; j++) {
            // i runs from 1 to 64, so i - 1 is the unit index compared with airconId and i % 4
            // marks each completed group of four bits.
            for (int i = 1; i - 1 < 64; i++) {
                if (j == systemNum) {
                    if (airconId == i - 1) {
                        reversBuffer.append("1");
                    } else {
                        reversBuffer.append("0");
                    }
                } else {
                    reversBuffer.append("0");
                }

                if (i % 4 == 0) {
                    // Reversing makes the first bit of the group the least significant, e.g. bits
                    // 4 to 7 written as "0100" become "0010", which is 2.
                    int binaryInt = Integer.parseInt(reversBuffer.reverse().toString(), 2);
                    reversBuffer.setLength(0);
                    // Even groups are held in temp1 and each odd group is written before it, so
                    // every byte appears high nibble first, e.g. groups "0" then "2" become "20".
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
        return controlValueBuffer.toString();
    }

    /**
     * Shows the progress dialog, then sends the command with the mask for this tab's systemId and
     * centerAddr; both must parse as ints or the send throws before Comm is created.
     */
    private void excute(String command) {
        ProgressDialogHelper.showDialog(mContext, "데이터 요청중....");
        Comm comm = new Comm(mContext, command + makeContolValue(Integer.parseInt(systemId), Integer.parseInt(centerAddr)), serialNo);
        // Only the first element is set; the other two stay null, unlike the limit-temperature
        // path, which passes the target there.
        String[] airconInfo = new String[3];
        airconInfo[0] = "AIRCON_CONTROL";
        comm.execute(airconInfo);
    }

    private void showTempPicker(final String cmd, String title, String temperature, final Button npBtn) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle(title);
        final NumberPicker np = new NumberPicker(mContext);

        // Twenty-five labels, "16" to "40", shown for picker values 1 to 25, so a picker value
        // plus 15 is the temperature.
        String[] nums = new String[25];

        for (int i = 0; i < nums.length; i++)
            nums[i] = Integer.toString(i + 16);

        np.setMinValue(1);
        np.setMaxValue(nums.length);
        np.setWrapSelectorWheel(false);
        np.setDisplayedValues(nums);
        // SET_TEMP 24 gives picker value 9, which displays "24". With wrapping off, NumberPicker
        // clamps a value outside 1 to 25 to the nearest end.
        np.setValue(Integer.parseInt(temperature) - 15);

        alert.setView(np);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The button text is updated at once, before any reply, so it shows the requested
                // value rather than a confirmed one.
                npBtn.setText(np.getValue() + 15 + "℃");

                String controlValue = makeContolValue(Integer.parseInt(systemId), Integer.parseInt(centerAddr));
                // Formatting to two digits and parsing back yields the same number, which is then
                // written in hex, e.g. 24 becomes "18".
                String temperature = String.format("%02d", np.getValue() + 15);
                String hexTempString = Integer.toHexString(Integer.parseInt(temperature));

                // Within the picker's 16 to 40 range the hex form is always two digits ("10" to
                // "28"), so padding only matters for smaller values.
                if (hexTempString.length() == 1) {
                    hexTempString = "0" + hexTempString;
                }

                ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
                // Message is prefix, hex temperature and mask, e.g. "23" + "18" + the 64-digit
                // mask for this unit.
                Comm comm = new Comm(mContext, cmd + hexTempString + controlValue, serialNo);
                String[] airconInfo = new String[3];
                airconInfo[0] = "AIRCON_CONTROL";
                comm.execute(airconInfo);
                LogHelper.d(TAG + " Command : " + cmd + hexTempString + controlValue);

            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        alert.show();
    }
    // 난방 최대치, 냉방 최소치 NumberPicker
    private void showLimitedNumberPicker(final String cmd, String title, String temperature, final TextView npText) {
        // LIMIT_TEMP above 128 has 128 removed, matching initValue's display, e.g. 150 positions
        // the picker on 22 (value 7).
        int limitTemp = Integer.parseInt(temperature);

        if (limitTemp > 128) {
            limitTemp -= 128;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle(title);
        final NumberPicker np = new NumberPicker(mContext);

        String[] nums = new String[25];

        for (int i = 0; i < nums.length; i++)
            nums[i] = Integer.toString(i + 16);

        np.setMinValue(1);
        np.setMaxValue(nums.length);
        np.setWrapSelectorWheel(false);
        np.setDisplayedValues(nums);
        np.setValue(limitTemp - 15);

        alert.setView(np);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Like showTempPicker, the text shows the chosen value before any reply arrives.
                npText.setText(np.getValue() + 15 + "℃");
                String temperature = String.format("%02d", np.getValue() + 15);
                String hexTempString = Integer.toHexString(Integer.parseInt(temperature));

                if (hexTempString.length() == 1) {
                    hexTempString = "0" + hexTempString;
                }

                ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
                // This message ends in "0000" instead of the mask. The target goes to execute as
                // systemId and centerAddr, and the serial is serialNo.
                Comm comm = new Comm(mContext, cmd + hexTempString + "0000", serialNo);
                // The operation name and the target's system id and address go in as execute
                // arguments, since the message itself carries no mask.
                comm.execute("AIRCON_CONTROL_LIMIT_TEMP_SINGLE", systemId, centerAddr);
                LogHelper.d(TAG + " Command : " + cmd + hexTempString + "00");

            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        alert.show();
    }

}
