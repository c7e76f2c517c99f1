/*
 * Shows the live state of one air conditioner, the one held at entry 9 of
 * Constants.tSiscAirconUserList, and sends control commands for it. onCreateView inflates the
 * layout once, reads the unit's system, center and serial identifiers, wires the views in initView
 * and fills them in initValue. Later calls reuse the same view and only refresh the values. Taps
 * open an AccControlDialog that carries the identifiers and siscKind. The power switch and the
 * list menus call excute, which appends the 64-digit target mask from makeContolValue to a
 * four-digit command and hands the result to Comm. A static instance, set after the first
 * inflation and cleared in onDestroy, is exposed through getInstance.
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
import android.widget.TextView;
import android.widget.Toast;

import com.torvezo.framework.frame.SlideButton;
import com.torvezo.framework.util.ByteHelper;
import com.torvezo.framework.util.ProgressDialogHelper;
import com.torvezo.sacms.Net.Comm;
import com.torvezo.sacms.R;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.dialog.AccControlDialog;

public class AirconTab_9 extends Fragment {

	/**
	 * Captured once on first inflation and used by every dialog, toast and Comm call afterwards.
	 */
	private Context mContext;

	private static final String TAG = AirconTab_9.class.getSimpleName();

	private View rootView;
	private SlideButton onOffSwitch;
	private Button slideHandleBtn;
	private LinearLayout modeLayout;
	private LinearLayout smsLimitLayout;
	private LinearLayout ufoLimitLayout;
	private ImageView modeImg;
	private TextView tempText;
	private TextView tempLimitText;

	private Button operationBtn;
	private Button fanSpeedBtn;
	private Button windDirectionBtn;
	private Button lockBtn;
	private Button filterBtn;
	private Button setTempBtn;

	/**
	 * Identifiers of entry 9, read once on first inflation; excute parses systemId and centerAddr
	 * as the mask's system and aircon numbers.
	 */
	private String systemId;
	private String centerAddr;
	private String serialNo;

	private Button ufoCoolLimitBtn;
	private Button ufoHeatLimitBtn;
	/**
	 * Unit kind from SISC_KIND, reread by every initValue call; U and S select the limit layout
	 * and the dialog option lists.
	 */
	private String siscKind;

	/**
	 * Labels for showOperationMenu; a label's position picks the command sent, not its text.
	 */
	final CharSequence[] operationItems = { "냉방", "난방", "제습", "송풍" };
	final CharSequence[] fanSpeedItems = { "약", "중", "강", "자동" };
	final CharSequence[] windDirectionItems = { "1단", "2단", "3단", "4단", "5단",
			"스윙" };
	/**
	 * Twenty labels for showLcokAirconMenu; position n sends 26 followed by n as two digits, so
	 * the last one sends 2619.
	 */
	final CharSequence[] lcokAirconItems = { "풀림", "잠금0", "잠금1", "잠금2", "잠금3",
			"잠금4", "잠금5", "잠금6", "잠금7", "잠금8", "잠금9", "잠금10", "잠금11", "잠금12",
			"잠금13", "잠금14", "잠금15", "잠금16", "잠금17", "잠금18" };
	/**
	 * Indexed directly by the numeric LOCK_AIRCON value in initValue, so only values 0 to 19 have
	 * an image; value 7 shows the unlock image.
	 */
	private int[] lockAirconRes = { R.mipmap.p_lock1_default,
			R.mipmap.p_lock2_default, R.mipmap.p_lock3_default,
			R.mipmap.p_lock4_default, R.mipmap.p_lock5_default,
			R.mipmap.p_lock6_default, R.mipmap.p_lock7_default,
			R.mipmap.p_unlock_default, R.mipmap.p_lock8_default,
			R.mipmap.p_lock9_default, R.mipmap.p_lock10_default,
			R.mipmap.p_lock11_default, R.mipmap.p_lock12_default,
			R.mipmap.p_lock13_default, R.mipmap.p_lock14_default,
			R.mipmap.p_lock15_default, R.mipmap.p_lock16_default,
			R.mipmap.p_lock17_default, R.mipmap.p_lock18_default,
			R.mipmap.p_lock19_default, };

	private static AirconTab_9 instance;

	/**
	 * Heat and cool limits for a U-kind unit, decoded from the high and low nibble of LIMIT_TEMP.
	 * They stay 0 for other kinds and seed the two UFO limit dialogs.
	 */
	private int limitHighTempUfo;
	private int limitLowTempUfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A repeat call returns the view already built and only refreshes its values; the
		// identifiers, context and instance keep what the first call set.
		if (rootView != null) {
			initValue();
		} else {
			// The identifiers come from entry 9 of the list, the same entry initValue reads device
			// state from.
			systemId = Constants.tSiscAirconUserList.get(9).getText(
					"SYSTEM_ID");
			centerAddr = Constants.tSiscAirconUserList.get(9).getText(
					"CENTER_ADDR");
			serialNo = Constants.tSiscAirconUserList.get(9).getText(
					"SERIAL_NO");

			mContext = this.getContext();
			rootView = inflater.inflate(R.layout.acc_view_pager_aircon,
					container, false);
			// Views must exist before initValue runs, because it writes straight into the fields
			// that initView fills.
			initView(rootView);
			initValue();
			// The static reference is published only after the views are wired and filled.
			instance = this;
		}

		return rootView;
	}

	/**
	 * Every tap on a button, and on the limit text, goes to the one onClickListener, which tells
	 * them apart by view id; the power switch gets its own listener.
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

	/**
	 * Returns the most recent AirconTab_9 to inflate its view, or null before any has and once it
	 * is destroyed.
	 */
	public static AirconTab_9 getInstance() {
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
	 * Copies the fields of entry 9 into the views on each call. A code that no branch below
	 * matches leaves that view as it was. The numeric fields must parse, since Integer.parseInt
	 * throws NumberFormatException otherwise.
	 */
	public void initValue() {

		String onOff = Constants.tSiscAirconUserList.get(9).getText("ON_OFF");
		String operationMode = Constants.tSiscAirconUserList.get(9).getText(
				"MODE");
		String fanSpeed = Constants.tSiscAirconUserList.get(9).getText(
				"FAN_SPEED");
		String lockAircon = Constants.tSiscAirconUserList.get(9).getText(
				"LOCK_AIRCON");
		String windDirection = Constants.tSiscAirconUserList.get(9).getText(
				"LOUVER");
		String setTemp = Constants.tSiscAirconUserList.get(9).getText(
				"SET_TEMP");
		String currentTemp = Constants.tSiscAirconUserList.get(9).getText(
				"CURR_TEMP");
		String filter = Constants.tSiscAirconUserList.get(9).getText("FILTER");
		String tempLimit = Constants.tSiscAirconUserList.get(9).getText(
				"LIMIT_TEMP");
		siscKind = Constants.tSiscAirconUserList.get(9).getText("SISC_KIND");

		// A U-kind unit shows the separate heat and cool limit buttons and an S-kind unit the
		// single limit text; any other kind leaves both layouts as they were.
		if (siscKind.equals("U")) {
			// ByteHelper's nibble strings are read as base-2 digits, so a high nibble of 1010
			// gives a heat limit of 10.
			limitHighTempUfo = Integer.parseInt(ByteHelper.getHighNibble(tempLimit), 2);
			ufoHeatLimitBtn.setText(String.valueOf(limitHighTempUfo));
			limitLowTempUfo = Integer.parseInt(ByteHelper.getLowNibble(tempLimit), 2);
			ufoCoolLimitBtn.setText(String.valueOf(limitLowTempUfo));

			smsLimitLayout.setVisibility(View.GONE);
			ufoLimitLayout.setVisibility(View.VISIBLE);
		} else if (siscKind.equals("S")) {
			smsLimitLayout.setVisibility(View.VISIBLE);
			ufoLimitLayout.setVisibility(View.GONE);
		}

		tempText.setText(currentTemp + "℃");
		setTempBtn.setText("설정  " + setTemp + "℃");
		// LIMIT_TEMP is read as decimal, and a value above 128 has 128 removed before display: 150
		// shows 22℃, while 128 itself shows 128℃.
		int limitTemp = Integer.parseInt(tempLimit);
		tempLimitText.setText((limitTemp > 128 ? limitTemp - 128 : limitTemp) + "℃");

		// Only 0 and 1 move the switch; any other value leaves it where it was.
		if (onOff.equals("0")) {
			onOffSwitch.setChecked(false);
		} else if (onOff.equals("1")) {
			onOffSwitch.setChecked(true);
		}

		// MODE values 0 to 3 each pick a matching icon, frame background and operation button
		// image.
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

		// Speeds 0 and 1 share the first image, and 3 and 4 share the third, so five codes map to
		// three images.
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

		// LOUVER values 0 to 4 pick the five fixed positions and 7 picks p_airwaystart; 5, 6 and
		// any other value change nothing.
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
			windDirectionBtn
					.setBackgroundResource(R.mipmap.p_airwaystart_default);
		}

		// Indexed by the raw number, so a LOCK_AIRCON outside 0 to 19 throws
		// ArrayIndexOutOfBoundsException.
		lockBtn.setBackgroundResource(lockAirconRes[Integer
				.parseInt(lockAircon)]);

		// Any FILTER value other than 0 shows the active filter image.
		if (filter.equals("0")) {
			filterBtn.setBackgroundResource(R.mipmap.p_filter_disabled);
		} else {
			filterBtn.setBackgroundResource(R.mipmap.p_filter_default);
		}

	}

	// ///////////////////////////////////////////////////////////////////////////////
	// Menu & Procedure Click
	// //////////////////////////////////////////////////////////////////////////////

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Starts as null so the kind-dependent cases can tell whether any dialog was built.
			AccControlDialog dialog = null;

			switch (v.getId()) {
			case R.id.operationBtn:

				// The option-list dialogs get the identifiers and a control name; the value
				// dialogs below also receive the view the value is shown in.
				dialog = new AccControlDialog(mContext, getString(R.string.control_operatopn_mode_title),
						getResources().getStringArray(R.array.operation), systemId, centerAddr, serialNo,
						"OPERATION", siscKind);
				dialog.show();
				break;
			case R.id.fanSpeedBtn:
				if (siscKind.equals("S")) {
					dialog = new AccControlDialog(mContext, getString(R.string.control_pan_speed_title),
							getResources().getStringArray(R.array.fanSpeed), systemId, centerAddr, serialNo,
							"FAN_SPEED", siscKind);
				} else if (siscKind.equals("U")) {
					dialog = new AccControlDialog(mContext, getString(R.string.control_pan_speed_title),
							getResources().getStringArray(R.array.fanSpeedUfo), systemId, centerAddr, serialNo,
							"FAN_SPEED", siscKind);
				}
				// Any other kind has no option list, so no dialog opens.
				if (dialog != null) {
					dialog.show();
				}

				break;

			case R.id.windDirectionBtn:
				dialog = new AccControlDialog(mContext, getString(R.string.control_airway_mode_title),
						getResources().getStringArray(R.array.windDirection), systemId, centerAddr, serialNo,
						"WIND_DIRECTION", siscKind);
				dialog.show();
				break;

			case R.id.lockBtn:
				// Lock options depend on the kind, just as fan speed does, and any other kind
				// opens nothing.
				if (siscKind.equals("S")) {
					dialog = new AccControlDialog(mContext, getString(R.string.control_lock_mode_title),
							getResources().getStringArray(R.array.lockMode), systemId, centerAddr, serialNo,
							"LOCK_MODE", siscKind);
				} else if (siscKind.equals("U")) {
					dialog = new AccControlDialog(mContext, getString(R.string.control_lock_mode_title),
							getResources().getStringArray(R.array.lockModeUfo), systemId, centerAddr, serialNo,
							"LOCK_MODE", siscKind);
				}
				if (dialog != null) {
					dialog.show();
				}

				break;

			case R.id.setTempBtn:
				// The current set temperature is read fresh from the list at tap time, not parsed
				// from the button's text.
				dialog = new AccControlDialog(mContext, getString(R.string.control_set_temp_title),
						Constants.tSiscAirconUserList.get(9).getText("SET_TEMP"), systemId, centerAddr,
						serialNo, "SET_TEMP", setTempBtn, siscKind);
				dialog.show();
				break;

			case R.id.tempLimitText:
				// Passes the raw LIMIT_TEMP, which for values above 128 differs from the number
				// shown in tempLimitText.
				dialog = new AccControlDialog(mContext, getString(R.string.control_heat_cool_max_min_title),
						Constants.tSiscAirconUserList.get(9).getText("LIMIT_TEMP"), systemId, centerAddr, serialNo,
						"LIMIT_TEMP", tempLimitText, siscKind);
				dialog.show();
				break;

			case R.id.ufoCoolLimitBtn:
				// Starts from the low-nibble value that initValue last decoded, which is 0 unless
				// the unit is U-kind.
				dialog = new AccControlDialog(mContext, getString(R.string.control_cool_minmunm_title),
						String.valueOf(limitLowTempUfo), systemId, centerAddr, serialNo, "LIMIT_HIGH_TEMP_UFO",
						ufoCoolLimitBtn, siscKind);
				dialog.show();
				break;
			case R.id.ufoHeatLimitBtn:
				// Starts from the high-nibble heat limit that initValue last decoded.
				dialog = new AccControlDialog(mContext, getString(R.string.control_heat_max),
						String.valueOf(limitHighTempUfo), systemId, centerAddr, serialNo, "LIMIT_LOW_TEMP_UFO",
						ufoHeatLimitBtn, siscKind);
				dialog.show();
				break;
			}
		}
	};

	// ///////////////////////////////////////////////////////////////////////////////
	// onOff Switch Btn Click
	// //////////////////////////////////////////////////////////////////////////////
	SlideButton.OnCheckChangedListner onCheckedChangeListener = new SlideButton.OnCheckChangedListner() {

		@Override
		public void onCheckChaned(View slideSwitch, boolean isChecked) {

			// On sends "2001" and off sends "2000", the power codes; the operation menu's 22xx
			// codes set the mode.
			if (isChecked) {
				excute("2001");
			} else if (!isChecked) {
				excute("2000");
			}
		}
	};

	// ///////////////////////////////////////////////////////////////////////////////
	// Menu Dialog
	// //////////////////////////////////////////////////////////////////////////////

	public void showOperationMenu() {
		// Builds a plain list dialog from operationItems and shows the chosen label in a toast.
		// Positions 0 to 3 then send 2202, 2201, 2203 and 2200.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("운전 모드");
		builder.setItems(operationItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				Toast.makeText(mContext, operationItems[item],
						Toast.LENGTH_SHORT).show();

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
		// Positions 0 to 3 send 2401 to 2404, one above the position.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("풍량 모드");
		builder.setItems(fanSpeedItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				Toast.makeText(mContext, fanSpeedItems[item],
						Toast.LENGTH_SHORT).show();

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
		// Positions 0 to 5 send 2500 to 2505; the last position is the swing label.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("풍량 모드");
		builder.setItems(windDirectionItems,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						Toast.makeText(mContext, windDirectionItems[item],
								Toast.LENGTH_SHORT).show();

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
		// Each of the 20 positions sends 26 followed by the position as two digits, so position 9
		// sends 2609.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("풍량 모드");
		builder.setItems(lcokAirconItems, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				Toast.makeText(mContext, lcokAirconItems[item],
						Toast.LENGTH_SHORT).show();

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

	// ///////////////////////////////////////////////////////////////////////////////
	// Communication Method
	// //////////////////////////////////////////////////////////////////////////////

	public String makeContolValue(int systemNum, int airconId) {
		// Builds the target mask: four systems of 64 bits each, one bit per aircon, giving 256 bits
		// written as 64 lowercase hex digits. Only the bit for system systemNum and aircon airconId
		// is set. A systemNum outside 0..3 or an airconId outside 0..63 yields all zeros.
		StringBuffer controlValueBuffer = new StringBuffer();
		StringBuffer reversBuffer = new StringBuffer();
		int locCount = 0;
		String temp1 = "";
		String temp2;
		int binaryInt;

		// one bit per aircon (64 per system), packed into hex digits with nibble pairs swapped
		for (int j = 0; j < 4; j++) {
			// i runs from 1 to 64 so that i % 4 reaches 0 after every fourth bit, while i - 1 is
			// the aircon number tested.
			for (int i = 1; i - 1 < 64; i++) {
				if (j == systemNum && airconId == i - 1) {
					reversBuffer.append("1");
				} else {
					reversBuffer.append("0");
				}

				if (i % 4 == 0) {
					// Reversing makes the first bit of each group the lowest, so a lone 1 in the
					// second place gives 0010, which is 2.
					binaryInt = Integer.parseInt(reversBuffer.reverse()
							.toString(), 2);

					reversBuffer.setLength(0);

					// The even group is held in temp1 and written after the odd group, so each
					// byte covers eight aircons, with aircon id % 8 as its bit, high digit first.
					// For system 0, aircon 5 gives 2 in group 1 and 0 in group 0, so the mask is
					// 20 followed by 62 zeros. Each system has 64 groups, an even count, so a pair
					// never spans two systems.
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
		return controlValueBuffer.toString();
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// Communication Method
	// //////////////////////////////////////////////////////////////////////////////

	private void excute(String command) {
		// centerAddr serves as the aircon number, so systemId and centerAddr must both be decimal
		// integers or parseInt throws after the progress dialog is already shown.
		ProgressDialogHelper.showDialog(mContext, "데이터 요청중....");
		String controlValue = makeContolValue(Integer.parseInt(systemId),
				Integer.parseInt(centerAddr));
		// The payload is the four-digit command followed by the 64-digit mask, 68 characters in
		// all; for system 0, aircon 5, power on gives 200120 followed by 62 zeros.
		Comm comm = new Comm(mContext, command + controlValue, serialNo);
		comm.execute(comm.AIRCON_CONTROL, null, null);
	}
}
