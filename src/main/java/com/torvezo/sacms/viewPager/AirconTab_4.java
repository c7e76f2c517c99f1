/*
 * Drives a control tab for one air conditioner and mirrors the state of entry 4 in
 * Constants.tSiscAirconUserList. onCreateView builds the view once and keeps it. initValue redraws
 * its text and icons from that entry each time the view is requested. Buttons open list dialogs or
 * number pickers, and each choice becomes a command string handed to Comm while a progress dialog
 * shows. The string is a short code followed by either the hex target mask from makeContolValue or
 * a hex temperature. getInstance exposes the latest created tab through a static field that
 * onDestroy clears.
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

public class AirconTab_4 extends Fragment {
	
	private static final String TAG = AirconTab_4.class.getSimpleName();
	private Context mContext;
	private View rootView;
	private ImageView modeImg;
	private LinearLayout modeLayout;
	private SlideButton onOffSwitch;
	private TextView tempText, tempLimitText;
	private Button operationBtn, fanSpeedBtn, windDirectionBtn, lockBtn, filterBtn, setTempBtn;
	
	/**
	 * Read only on the first onCreateView, so later calls keep these values even if the list
	 * changes; excute and the pickers parse systemId and centerAddr as ints, so both must hold
	 * decimal integer strings.
	 */
	private String systemId, centerAddr, serialNo;
	private static AirconTab_4 instance;
		
	/**
	 * Indexed directly by the parsed LOCK_AIRCON code in initValue, so that code must lie from 0
	 * to 19; index 7 holds the unlock image.
	 */
	private int[] lockAirconRes = { R.mipmap.p_lock1_default, R.mipmap.p_lock2_default,
									R.mipmap.p_lock3_default, R.mipmap.p_lock4_default,
									R.mipmap.p_lock5_default, R.mipmap.p_lock6_default,
									R.mipmap.p_lock7_default, R.mipmap.p_unlock_default,
									R.mipmap.p_lock8_default, R.mipmap.p_lock9_default,
									R.mipmap.p_lock10_default, R.mipmap.p_lock11_default,
									R.mipmap.p_lock12_default, R.mipmap.p_lock13_default,
									R.mipmap.p_lock14_default, R.mipmap.p_lock15_default,
									R.mipmap.p_lock16_default, R.mipmap.p_lock17_default,
									R.mipmap.p_lock18_default, R.mipmap.p_lock19_default
								  };
	
	/**
	 * The position of a tapped item, not its label, picks the command in the matching show method,
	 * so reordering these arrays changes which command each label sends.
	 */
	final CharSequence[] operationItems = {"냉방", "난방", "제습", "송풍"};
	final CharSequence[] fanSpeedItems = {"약", "강", "급강", "자동"};
	final CharSequence[] windDirectionItems = {"1단", "2단", "3단", "4단", "5단", "스윙"};
	final CharSequence[] lcokAirconItems = {"풀림", "잠금0", "잠금1", "잠금2", "잠금3", "잠금4", "잠금5", "잠금6", "잠금7", "잠금8", "잠금9", "잠금10", "잠금11", "잠금12", "잠금13", "잠금14", "잠금15", "잠금16", "잠금17", "잠금18"};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is kept across calls so it is inflated and wired only once; a repeat call just
		// refreshes it from the list through initValue.
		if(rootView == null) {
			systemId = Constants.tSiscAirconUserList.get(4).getText("SYSTEM_ID");
			centerAddr = Constants.tSiscAirconUserList.get(4).getText("CENTER_ADDR");
			serialNo = Constants.tSiscAirconUserList.get(4).getText("SERIAL_NO");
			mContext = getContext();
			rootView = inflater.inflate(R.layout.acc_view_pager_aircon, container, false);
			initView(rootView);
			initValue();
			// Set only after initView has looked up every widget, so getInstance never returns a
			// tab whose widget fields are still null.
			instance = this;
			return rootView;
		} else {
			initValue();
			return rootView;
		}
	}
	
	/**
	 * Must run before initValue, which writes to every widget looked up here; one shared click
	 * listener serves the buttons and tempLimitText and tells them apart by view id.
	 */
	public void initView(View v) {
		modeLayout = (LinearLayout)v.findViewById(R.id.modeLayout);
		modeImg = (ImageView)v.findViewById(R.id.modeImg);
		tempText = (TextView)v.findViewById(R.id.tempText);
		tempLimitText = (TextView)v.findViewById(R.id.tempLimitText);
		onOffSwitch = (SlideButton)v.findViewById(R.id.onOffSwitch);
		operationBtn = (Button)v.findViewById(R.id.operationBtn);
		fanSpeedBtn = (Button)v.findViewById(R.id.fanSpeedBtn);
		windDirectionBtn = (Button)v.findViewById(R.id.windDirectionBtn);
		lockBtn = (Button)v.findViewById(R.id.lockBtn);
		filterBtn = (Button)v.findViewById(R.id.filterBtn);
		setTempBtn = (Button)v.findViewById(R.id.setTempBtn);
		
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
	 * Returns null before the first full onCreateView and after onDestroy clears it; otherwise it
	 * is the most recently created tab.
	 */
	public static AirconTab_4 getInstance() {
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
	 * Each field is compared as a string code; a value that matches no branch leaves that
	 * control's previous background in place.
	 */
	public void initValue() {
		String onOff = Constants.tSiscAirconUserList.get(4).getText("ON_OFF");
		String operationMode = Constants.tSiscAirconUserList.get(4).getText("MODE");
		String fanSpeed = Constants.tSiscAirconUserList.get(4).getText("FAN_SPEED");
		String lockAircon = Constants.tSiscAirconUserList.get(4).getText("LOCK_AIRCON");
		String windDirection = Constants.tSiscAirconUserList.get(4).getText("LOUVER");
		String setTemp = Constants.tSiscAirconUserList.get(4).getText("SET_TEMP");
		String currentTemp = Constants.tSiscAirconUserList.get(4).getText("CURR_TEMP");
		String filter = Constants.tSiscAirconUserList.get(4).getText("FILTER");
		String tempLimit = Constants.tSiscAirconUserList.get(4).getText("LIMIT_TEMP");
		
		tempText.setText(currentTemp + "℃");
		setTempBtn.setText("설정  " + setTemp + "℃");
		// LIMIT_TEMP must be an integer string or parseInt throws; values above 128 have 128 taken
		// off for display, so 153 shows as 25℃ while 24 shows as 24℃.
		int limitTemp = Integer.parseInt(tempLimit);
		tempLimitText.setText((limitTemp > 128 ? limitTemp - 128 : limitTemp) + "℃");
		
		// Any ON_OFF value other than "0" or "1" leaves the switch as it was.
		if (onOff.equals("0")) {
			onOffSwitch.setChecked(false);
		} else if (onOff.equals("1")) {
			onOffSwitch.setChecked(true);
		}
		
		if(operationMode.equals("0")) {
			modeImg.setBackgroundResource(R.mipmap.p_frame_iconprepan);
			modeLayout.setBackgroundResource(R.mipmap.p_frame_bgpan);
			operationBtn.setBackgroundResource(R.mipmap.p_modepan_default);
		} else if (operationMode.equals("1")) {
			modeImg.setBackgroundResource(R.mipmap.p_frame_iconheat);
			modeLayout.setBackgroundResource(R.mipmap.p_frame_bgheat);
			operationBtn.setBackgroundResource(R.mipmap.p_modeheat_default);
		} else if(operationMode.equals("2")) {
			modeImg.setBackgroundResource(R.mipmap.p_frame_iconcool);
			modeLayout.setBackgroundResource(R.mipmap.p_frame_bgcool);
			operationBtn.setBackgroundResource(R.mipmap.p_modecool_default);
		} else if(operationMode.equals("3")) {
			modeImg.setBackgroundResource(R.mipmap.p_frame_iconprecool);
			modeLayout.setBackgroundResource(R.mipmap.p_frame_bgprecool);
			operationBtn.setBackgroundResource(R.mipmap.p_modeprecool_default);
		}
		
		// Codes 0 and 1 share the first fan image and codes 3 and 4 share the third, so five codes
		// map onto three images.
		if(fanSpeed.equals("0")) {
			fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan1_default);
		} else if(fanSpeed.equals("1")) {
			fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan1_default);
		} else if(fanSpeed.equals("2")) {
			fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan2_default);
		} else if(fanSpeed.equals("3")) {
			fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan3_default);
		} else if(fanSpeed.equals("4")) {
			fanSpeedBtn.setBackgroundResource(R.mipmap.p_pan3_default);
		}
		
		// Only codes 0 to 4 and 7 have images; codes 5 and 6 leave the button unchanged.
		if(windDirection.equals("0")) {
			windDirectionBtn.setBackgroundResource(R.mipmap.p_airway1_default);
		} else if(windDirection.equals("1")) {
			windDirectionBtn.setBackgroundResource(R.mipmap.p_airway2_default);
		} else if(windDirection.equals("2")) {
			windDirectionBtn.setBackgroundResource(R.mipmap.p_airway3_default);
		} else if(windDirection.equals("3")) {
			windDirectionBtn.setBackgroundResource(R.mipmap.p_airway4_default);
		} else if(windDirection.equals("4")) {
			windDirectionBtn.setBackgroundResource(R.mipmap.p_airway5_default);
		} else if(windDirection.equals("7")) {
			windDirectionBtn.setBackgroundResource(R.mipmap.p_airwaystart_default);
		}
		
		// The code is a raw array index, so LOCK_AIRCON "7" shows the unlock image, while a
		// non-numeric value or one outside 0 to 19 throws here.
		lockBtn.setBackgroundResource(lockAirconRes[Integer.parseInt(lockAircon)]);
		
		// Only "0" shows the disabled filter icon; every other value, unexpected ones included,
		// shows the default icon.
		if(filter.equals("0")) {
			filterBtn.setBackgroundResource(R.mipmap.p_filter_disabled);
		} else {
			filterBtn.setBackgroundResource(R.mipmap.p_filter_default);
		}
	}
	
	/**
	 * The code sent does not follow the item position: the first item sends 2202 and the fourth
	 * sends 2200.
	 */
	public void showOperationMenu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("운전 모드");
		builder.setItems(operationItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				Toast.makeText(mContext, operationItems[item], Toast.LENGTH_SHORT).show();
				switch(item) {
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
	 * Each item sends 24 followed by its position plus one, so the first item sends 2401 and the
	 * last sends 2404.
	 */
	public void showFanSpeedMenu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("풍량 모드");
		builder.setItems(fanSpeedItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				Toast.makeText(mContext, fanSpeedItems[item], Toast.LENGTH_SHORT).show();
				switch(item) {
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
	 * Each item sends 25 followed by its zero-padded position, from 2500 for the first item to
	 * 2505 for the sixth.
	 */
	public void showWindDirectionMenu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("풍량 모드");
		builder.setItems(windDirectionItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				Toast.makeText(mContext, windDirectionItems[item], Toast.LENGTH_SHORT).show();
				switch(item) {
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
	 * Item n sends 26 followed by n as two digits, so the first entry sends 2600 and the
	 * twentieth, at position 19, sends 2619.
	 */
	public void showLcokAirconMenu() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("풍량 모드");
		builder.setItems(lcokAirconItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				Toast.makeText(mContext, lcokAirconItems[item], Toast.LENGTH_SHORT).show();
				switch(item) {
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
	
	// Builds a hex bitmask (64 bits per system, 4 systems) with only the given aircon's bit set;
	// each pair of nibbles is written in swapped order.
	public String makeContolValue(int systemNum, int airconId) {
		// Worked case: for systemNum 0 and airconId 5, bit six is the only 1; its group is
		// appended as 0100, reversed to 0010 and read as 2, and swapping it with the zero nibble
		// before it yields "20" followed by 62 zeros, 64 hex digits in all.
		StringBuffer controlValueBuffer = new StringBuffer();
		StringBuffer reversBuffer = new StringBuffer();

		// locCount numbers nibbles across all four systems; each system has 16 nibbles, an even
		// count, so a swapped pair never spans two systems.
		int locCount = 0;
		String temp1 = "";

		// A systemNum outside 0 to 3 or an airconId outside 0 to 63 never matches, and the result
		// is then all zeros.
		for (int j = 0; j < 4; j++) {
			for (int i = 1; i - 1 < 64; i++) {
				if (j == systemNum && airconId == i - 1) {
					reversBuffer.append("1");
				} else {
					reversBuffer.append("0");
				}

				if (i % 4 == 0) {
					// Reversing makes the first bit appended the least significant, so bit
					// positions 0 to 3 of a group give the nibble values 1, 2, 4 and 8; four bits
					// never exceed 15, so each nibble is a single hex digit.
					int binaryInt = Integer.parseInt(reversBuffer.reverse().toString(), 2);
					reversBuffer.setLength(0);

					// An even-numbered nibble waits in temp1 and is written after the odd nibble
					// that follows it.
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
	 * Shared by the four list menus and the on/off switch: each command code is followed by the
	 * mask for this tab's systemId and centerAddr, and the progress dialog is raised before the
	 * request starts.
	 */
	private void excute(String command) {
		ProgressDialogHelper.showDialog(mContext, "데이터 요청중....");
		Comm comm = new Comm(mContext, command + makeContolValue(Integer.parseInt(systemId), Integer.parseInt(centerAddr)), serialNo);
		comm.execute(comm.AIRCON_CONTROL, null, null);
	}
	
	private void showTempPicker(final String cmd, String title, String temperature, final Button tempBtn) {
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		alert.setTitle(title);
		final NumberPicker np = new NumberPicker(mContext);
		// Picker positions run from 1 to 25 and display 16 to 40, so position plus 15 is the
		// temperature; a stored 24 opens at position 9.
		String[] nums = new String[25];
		for (int i = 0; i < nums.length; i++) {
			nums[i] = Integer.toString(i + 16);
		}
		np.setMinValue(1);
		np.setMaxValue(nums.length);
		np.setWrapSelectorWheel(false);
		np.setDisplayedValues(nums);
		// SET_TEMP must be an integer string or parseInt throws before the dialog opens.
		np.setValue(Integer.parseInt(temperature) - 15);
		alert.setView(np);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The button shows the picked value as soon as OK is pressed, before the request
				// has been sent.
				tempBtn.setText((np.getValue() + 15) + "℃");
				String controlValue = makeContolValue(Integer.parseInt(systemId), Integer.parseInt(centerAddr));
				// Formatting to two digits and parsing back leaves the number unchanged; across 16
				// to 40 the hex form is always two digits, 24 giving "18", so the padding below
				// does not change it here.
				String temperature = String.format("%02d", (np.getValue() + 15));
				String hexTempString = Integer.toHexString(Integer.parseInt(temperature));
				if(hexTempString.length() == 1) {
					hexTempString = "0" + hexTempString;
				}
				
				ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
				// The request is cmd, then the hex temperature, then the 64-digit target mask, so
				// cmd "23" with 24℃ starts "2318".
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
	
	private void showLimitedNumberPicker(final String cmd, String title, String temperature, final TextView tempText) {
		// Same offset rule as initValue, so a stored 153 opens the picker at 25, which is position
		// 10.
		int limitTemp = Integer.parseInt(temperature);
		if(limitTemp > 128) limitTemp = limitTemp - 128;
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		alert.setTitle(title);
		final NumberPicker np = new NumberPicker(mContext);
		String[] nums = new String[25];
		for (int i = 0; i < nums.length; i++) {
			nums[i] = Integer.toString(i + 16);
		}
		np.setMinValue(1);
		np.setMaxValue(nums.length);
		np.setWrapSelectorWheel(false);
		np.setDisplayedValues(nums);
		np.setValue(limitTemp - 15);
		alert.setView(np);
		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The value goes out as the plain picked temperature, so 25 is sent as hex "19"
				// after cmd.
				tempText.setText((np.getValue() + 15) + "℃");
				String temperature = String.format("%02d", (np.getValue() + 15));
				String hexTempString = Integer.toHexString(Integer.parseInt(temperature));
				if(hexTempString.length() == 1) hexTempString = "0" + hexTempString;
				
				ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
				// This request carries "0000" instead of the aircon bitmask, with serialNo.
				// The target goes through systemId and centerAddr in execute.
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
	
	/**
	 * Chooses the action by view id; an id without a case falls through to default and does
	 * nothing.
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
				// The picker is seeded from SET_TEMP and writes its result onto setTempBtn.
				showTempPicker("23", getString(R.string.control_heat_max), Constants.tSiscAirconUserList.get(4).getText("SET_TEMP"), setTempBtn);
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
				
			// Like the set-temperature case, this reads its starting value from the list at click
			// time, here LIMIT_TEMP, and writes the result onto tempLimitText with command "05".
			case R.id.tempLimitText:
				showLimitedNumberPicker("05", getString(R.string.control_heat_cool_max_min_title), Constants.tSiscAirconUserList.get(4).getText("LIMIT_TEMP"), tempLimitText);
				break;
				
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Checked sends 2001 and unchecked sends 2000, each through excute with this tab's target
	 * mask.
	 */
	SlideButton.OnCheckChangedListner onCheckedChangeListener = new SlideButton.OnCheckChangedListner() {
		@Override
		public void onCheckChaned(View v, boolean isChecked) {
			if(isChecked) {
				excute("2001");
			} else if(!isChecked) {
				excute("2000");
			}
		}
	};
}
