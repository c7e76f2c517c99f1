/*
 * Shows and controls one air-conditioner unit, the sixth entry of Constants.tSiscAirconUserList,
 * inside a view pager tab. onCreateView inflates the layout once, binds widgets in initView and
 * paints state in initValue. Later calls only repaint from the same list entry. Most controls open
 * a dialog whose choice becomes a command string: a four-digit code plus a 64-hex-digit mask from
 * makeContolValue, sent through Comm with serialNo. The temperature pickers build their codes from
 * the chosen degree, and the limit picker uses a fixed suffix and a different Comm action. A
 * static instance lets other code reach the live tab until onDestroy clears it.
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

public class AirconTab_5 extends Fragment{
	private static final String TAG = AirconTab_0.class.getSimpleName();

	/**
	 * Set in onCreateView on first inflation and cleared in onDestroy only when it still points at
	 * this tab, so getInstance returns null before creation and after destruction.
	 */
	private static AirconTab_5 instance;  
	
	/**
	 * Target identifiers read once from the list entry on first inflation. excute and the pickers
	 * parse systemId and centerAddr as integers, so a non-numeric value throws
	 * NumberFormatException when a command is sent.
	 */
	private String systemId;
	private String centerAddr;
	private String serialNo;
	
	/**
	 * Taken from getContext on first inflation and used for every dialog, toast and Comm request
	 * this tab makes.
	 */
	private Context mContext;
	/**
	 * Kept across view recreation so onCreateView can reuse it instead of inflating again.
	 */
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
	 * Indexed directly by the integer LOCK_AIRCON value in initValue, so that value must lie from
	 * 0 to 19; anything else throws ArrayIndexOutOfBoundsException.
	 */
	private int[] lockAirconRes = {								
			R.mipmap.p_lock1_default
			,R.mipmap.p_lock2_default
			,R.mipmap.p_lock3_default
			,R.mipmap.p_lock4_default
			,R.mipmap.p_lock5_default
			,R.mipmap.p_lock6_default
			,R.mipmap.p_lock7_default
			,R.mipmap.p_unlock_default
			,R.mipmap.p_lock8_default
			,R.mipmap.p_lock9_default
			,R.mipmap.p_lock10_default						
			,R.mipmap.p_lock11_default
			,R.mipmap.p_lock12_default
			,R.mipmap.p_lock13_default
			,R.mipmap.p_lock14_default
			,R.mipmap.p_lock15_default
			,R.mipmap.p_lock16_default
			,R.mipmap.p_lock17_default	
			,R.mipmap.p_lock18_default
			,R.mipmap.p_lock19_default	
		 };

	/**
	 * Dialog labels. In each menu, the position of the tapped label, not its text, picks the
	 * command code in that menu's switch.
	 */
	final CharSequence [] operationItems   = {"냉방", "난방", "제습","송풍"};
	final CharSequence [] fanSpeedItems    = {"약", "강", "급강","자동"};
	final CharSequence [] windDirectionItems    = {"1단", "2단", "3단","4단","5단","스윙"};
	final CharSequence [] lcokAirconItems = {"풀림",
			"잠금0",
			"잠금1",
			"잠금2",
			"잠금3",
			"잠금4",
			"잠금5",
			"잠금6",
			"잠금7",
			"잠금8",
			"잠금9",
			"잠금10",
			"잠금11",
			"잠금12",
			"잠금13",
			"잠금14",
			"잠금15",
			"잠금16",
			"잠금17",
			"잠금18"
		};	
	
	/**
	 * Shared by all buttons and the limit text, and routes each click by view id to the dialog for
	 * that control.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() { 
		@Override
		public void onClick(View v) {
			int resId = v.getId();
			
			switch(resId){
			case R.id.operationBtn:
				showOperationMenu();
				break;

			case R.id.setTempBtn:
				// The picker opens at the set temperature.
				showTempPicker("23",getString(R.string.control_heat_max),Constants.tSiscAirconUserList.get(5).getText("SET_TEMP"),setTempBtn);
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
				
			// The limit picker opens at the stored LIMIT_TEMP, which showLimitedNumberPicker
			// reduces by 128 when it is above 128.
			case R.id.tempLimitText:
				showLimitedNumberPicker("05",getString(R.string.control_heat_cool_max_min_title),Constants.tSiscAirconUserList.get(5).getText("LIMIT_TEMP"),tempLimitText);
				break;	

			// Clicks on the filter button also arrive here, since it has no case, and do nothing.
			default:
					break;
			}

		}
	};
	

	SlideButton.OnCheckChangedListner onCheckedChangeListener = new SlideButton.OnCheckChangedListner() {
		@Override
		public void onCheckChaned(View view, boolean _ischecked) {

			// The switch sends 2001 for on and 2000 for off.
			if(_ischecked) {
				excute("2001");
			} else if (!_ischecked) {
				excute("2000");
			}
		}
	};
	
	//프레그먼트를 생성할때 버튼 클릭이벤트 & 화면초기화
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// A view kept from an earlier call is refreshed from the list and returned again, so
		// widgets and listeners are bound only once per fragment object.
		if(rootView != null) {
			this.initValue();
		} else {
			// The ids are captured only on this first path. Later calls keep these values even if
			// the list entry changes.
			systemId = Constants.tSiscAirconUserList.get(5).getText("SYSTEM_ID");
			centerAddr = Constants.tSiscAirconUserList.get(5).getText("CENTER_ADDR");
			serialNo = Constants.tSiscAirconUserList.get(5).getText("SERIAL_NO");
			mContext = this.getContext();

			this.rootView = inflater.inflate(R.layout.acc_view_pager_aircon, container, false);
			this.initView(rootView);
			this.initValue();
			// Published only after initView and initValue have run, so the tab handed out here
			// already has its widgets bound.
			instance = this;
		}
		return this.rootView;
	}	
	
	/**
	 * Must run before initValue and before any click, because both use the widget fields found
	 * here.
	 */
	public void initView(View v) {
		modeLayout		= (LinearLayout)v.findViewById(R.id.modeLayout);
		modeImg 		= (ImageView)v.findViewById(R.id.modeImg);
		
		tempText 		= (TextView) v.findViewById(R.id.tempText);
		tempLimitText 	= (TextView) v.findViewById(R.id.tempLimitText);
		
		onOffSwitch 	= (SlideButton)v.findViewById(R.id.onOffSwitch);
		operationBtn 	= (Button)v.findViewById(R.id.operationBtn);
		fanSpeedBtn 	= (Button)v.findViewById(R.id.fanSpeedBtn);
		windDirectionBtn= (Button)v.findViewById(R.id.windDirectionBtn);
		lockBtn 		= (Button)v.findViewById(R.id.lockBtn);
		filterBtn 		= (Button)v.findViewById(R.id.filterBtn);
		setTempBtn	 	= (Button)v.findViewById(R.id.setTempBtn);
		
		onOffSwitch.setOnCheckChangedListner(onCheckedChangeListener);
		operationBtn.setOnClickListener(onClickListener);
		fanSpeedBtn.setOnClickListener(onClickListener);
		windDirectionBtn.setOnClickListener(onClickListener);
		lockBtn.setOnClickListener(onClickListener);
		filterBtn.setOnClickListener(onClickListener);
		tempLimitText.setOnClickListener(onClickListener);
		setTempBtn.setOnClickListener(onClickListener);
	}

	public static AirconTab_5 getInstance(){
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
	 * Reads every field fresh from the list entry at index 5 and repaints. String codes outside
	 * the handled values leave the matching widget as it was. A LIMIT_TEMP or LOCK_AIRCON that is
	 * not an integer throws NumberFormatException.
	 */
	public void initValue() {
		String onOff= Constants.tSiscAirconUserList.get(5).getText("ON_OFF");
		String operationMode = Constants.tSiscAirconUserList.get(5).getText("MODE");
		String fanSpeed = Constants.tSiscAirconUserList.get(5).getText("FAN_SPEED");
		String lockAircon = Constants.tSiscAirconUserList.get(5).getText("LOCK_AIRCON");
		String windDirection = Constants.tSiscAirconUserList.get(5).getText("LOUVER");
		String setTemp = Constants.tSiscAirconUserList.get(5).getText("SET_TEMP");
		String currentTemp = Constants.tSiscAirconUserList.get(5).getText("CURR_TEMP");
		String filter = Constants.tSiscAirconUserList.get(5).getText("FILTER");
		String tempLimit = Constants.tSiscAirconUserList.get(5).getText("LIMIT_TEMP");
		
		tempText.setText(currentTemp + "℃");
		setTempBtn.setText("설정  "+ setTemp + "℃");
		
		//제한 온도 표시
		int limitTemp = Integer.parseInt(tempLimit);
		// Values above 128 are shown with 128 removed, e.g. a stored 152 displays as 24℃. A value
		// of 128 or less is shown unchanged.
		tempLimitText.setText((limitTemp > 128 ? limitTemp - 128 : limitTemp)+"℃");
		
		//버튼상태
		if (onOff.equals("0")) {
			onOffSwitch.setChecked(false);
		} else if (onOff.equals("1")) {
			onOffSwitch.setChecked(true);
		}
		
		//운전모드별 리소스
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
		
		//풍량별 리소스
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
		
		/**풍향별 리소스*/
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
		
		/** LOCK_AIRCON별 리소스 **/
		lockBtn.setBackgroundResource(lockAirconRes[Integer.parseInt(lockAircon)]);
		
		/**필터상태*/   
		if (filter.equals("0")) {
			// Any FILTER value other than "0" falls to the else branch and shows the enabled
			// filter image.
			filterBtn.setBackgroundResource(R.mipmap.p_filter_disabled);
		} else {
			filterBtn.setBackgroundResource(R.mipmap.p_filter_default);
		}	
		
	}
	
	/**
	 * The list position maps to a fixed code: the first item sends "2202", the second "2201", the
	 * third "2203" and the fourth "2200".
	 */
	public void showOperationMenu(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("운전 모드");
		builder.setItems(operationItems, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		        // Echoes the chosen label as a toast before the command is sent.
		        Toast.makeText(mContext, operationItems[item], Toast.LENGTH_SHORT).show();

		        switch(item){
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
	
	/**
	 * Positions 0 to 3 send "2401" to "2404" in order.
	 */
	public void showFanSpeedMenu(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("풍량 모드");
		builder.setItems(fanSpeedItems, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		        Toast.makeText(mContext, fanSpeedItems[item], Toast.LENGTH_SHORT).show();

		        switch(item){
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
	
	/**
	 * Position n sends "250" followed by n, so the sixth item sends "2505".
	 */
	public void showWindDirectionMenu(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("풍량 모드");
		builder.setItems(windDirectionItems, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		        Toast.makeText(mContext, windDirectionItems[item], Toast.LENGTH_SHORT).show();

		        switch(item){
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
	
	/**
	 * Position n sends "26" followed by n as two digits, from "2600" for the first item to "2619"
	 * for the twentieth.
	 */
	public void showLcokAirconMenu(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("풍량 모드");
		builder.setItems(lcokAirconItems, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		        Toast.makeText(mContext, lcokAirconItems[item], Toast.LENGTH_SHORT).show();

		        switch(item){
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
	 * Builds a one-hot mask with one bit per unit over four systems of 64 units each, 256 bits in
	 * all, returned as 64 lowercase hex digits. Only the bit at systemNum, airconId is set. A
	 * systemNum outside 0 to 3 or an airconId outside 0 to 63 yields all zeros.
	 */
	public String makeContolValue(int systemNum , int airconId ){

		StringBuffer controlValueBuffer = new StringBuffer();						//3. 4번 버퍼의 바이너리값 (16진수로 적용하기위한 값)
		StringBuffer reversBuffer = new StringBuffer();								//2. 2번 버퍼 뒤집기

		int locCount = 0;
		String temp1 = "";
		String temp2 = "";		
		int binaryInt = 0;
		
		//64개
		for (int j = 0; j < 4; j++ ){
			// Counts i from 1 to 64 so that i % 4 marks the end of each four-bit group, while i-1
			// is the unit index compared with airconId.
			for(int i = 1 ; i-1 < 64 ; i++){

				//자릿수채워주기 
				if(j == systemNum){
					if(airconId == i-1 ){
						reversBuffer.append("1");							//2. 2번버퍼에 담대 4자리채울때마다 뒤집어서 10진수변환
					}else{
						reversBuffer.append("0");
					}
				}else{
					reversBuffer.append("0");
				}

				// After every fourth bit the group is reversed so its first bit becomes the
				// lowest, e.g. bits "0100" become "0010", value 2, one hex digit.
				if ( i %4 == 0){

					binaryInt = Integer.parseInt(reversBuffer.reverse().toString(), 2);	//2-1. 2번 뒤집어서 10진수변환한 값

					reversBuffer.setLength(0);

					/*4. 10진수로 변환된 값을 2자리끊어서 16진수로 변환 */
					if(locCount%2 == 0){
						temp1 = Integer.toString(binaryInt, 16);
					}

					// Every two digits are written second-first, one byte per pair. Unit 0 on
					// system 0 gives "01..." and unit 5 gives "20...".
					if(locCount%2 != 0){
						temp2 = Integer.toString(binaryInt, 16);
						controlValueBuffer.append(temp2);
						controlValueBuffer.append(temp1);
					}
					locCount++;
				}

			}

		}

		// Each system contributes 16 digits, e.g. system 1, unit 0 gives sixteen zeros, then "01",
		// then zeros up to 64 digits.
		return controlValueBuffer.toString();
	}	

	/**
	 * Sends a plain four-digit command followed by the mask for this tab's unit. The progress
	 * dialog is shown before the request starts.
	 */
	private void excute(String command) {
		
		ProgressDialogHelper.showDialog(mContext,"데이터 요청중....");
		
		Comm comm = new Comm(mContext,command+makeContolValue(Integer.parseInt(systemId),Integer.parseInt(centerAddr)),serialNo);
		comm.execute("AIRCON_CONTROL", null, null);				
	}
	
	/**
	 * Picker positions 1 to 25 display 16 to 40, so position p means p + 15 degrees. For example,
	 * a stored 23 opens at position 8, which shows "23". The cmd argument is the leading code
	 * placed before the temperature.
	 */
	private void showTempPicker(final String cmd ,String title , String temperature, final Button btn) {
		
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		final Button npBtn = btn;
		alert.setTitle(title);

		final NumberPicker np = new NumberPicker(mContext);

		String[] nums = new String[25];
		for(int i=0; i<nums.length; i++) {
		    nums[i] = Integer.toString(i + 16);
		}

		np.setMinValue(1);
		np.setMaxValue(nums.length);
		np.setWrapSelectorWheel(false);
		np.setDisplayedValues(nums);
		// A non-numeric temperature throws NumberFormatException here, before the dialog appears.
		np.setValue(Integer.parseInt(temperature) - 15);
		alert.setView(np);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	// The button label changes at once, before any reply to the request.
		    	npBtn.setText((np.getValue() + 15) + "℃");
		    	
				String controlValue = makeContolValue(Integer.parseInt(systemId),Integer.parseInt(centerAddr));		
				String temperature = String.format("%02d", np.getValue() + 15);				
				// The chosen degree is sent as hex, e.g. 23 becomes "17". Over 16 to 40 the hex is
				// always two digits, so with cmd "23" the string is "2317" followed by the mask.
				String hexTempString = Integer.toHexString(Integer.parseInt(temperature));
				
				if(hexTempString.length() == 1) hexTempString = "0"+hexTempString;
				
				ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
				Comm comm = new Comm(mContext,cmd+hexTempString+controlValue,serialNo);
				comm.execute("AIRCON_CONTROL", null, null);
				LogHelper.d(TAG +" Command : "+cmd+hexTempString+ controlValue );
		    }
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    }
		});
		alert.show();		
	}
	
	/**
	 * Uses the same 16 to 40 picker as showTempPicker, but opens at the limit with 128 removed
	 * when it is above 128. For example, a stored 152 opens at 24, position 9.
	 */
	private void showLimitedNumberPicker(final String cmd ,String title , String temperature, final TextView tempText) {
		int limitTemp = Integer.parseInt(temperature);
		
		if(limitTemp > 128) limitTemp = limitTemp - 128;
				
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		final TextView npText = tempText;
		alert.setTitle(title);

		final NumberPicker np = new NumberPicker(mContext);

		String[] nums = new String[25];
		for(int i=0; i<nums.length; i++) {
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
		    	// Shows the chosen value without the 128 offset, matching how initValue displays
		    	// the limit.
		    	npText.setText((np.getValue() + 15) + "℃");

				String temperature = String.format("%02d", np.getValue() + 15);				
				// For example, a choice of 24 becomes hex "18", so with cmd "05" the payload is
				// "0518" followed by "0000".
				String hexTempString = Integer.toHexString(Integer.parseInt(temperature));
				
				if(hexTempString.length() == 1) hexTempString = "0"+hexTempString;				
				
				ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
				// Unlike the other controls, no mask is appended. The target goes as separate
				// systemId and centerAddr arguments, and the serial is serialNo.
				Comm comm = new Comm(mContext,cmd+hexTempString+ "0000",serialNo);
				comm.execute("AIRCON_CONTROL_LIMIT_TEMP_SINGLE",systemId,centerAddr);

				LogHelper.d(TAG +" Command : "+cmd+hexTempString+"00");
		    }
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    }
		});
		alert.show();		
	}	
}
