/*
 * Shows a dimmed popup that lets the user pick one air-conditioner control for a single unit and
 * sends it as a command string through Comm. The menuType string chooses the mode: either a 16 to
 * 40 degree number picker for limit or set temperature, or a list built from the given contents
 * where tapping a row sends a fixed four-digit code at once. onCreate sets up the views that the
 * click listeners later read. Most commands end with a 64-hex-digit unit bitmap from
 * makeContolValue, and each send first shows a progress dialog.
 */
package com.torvezo.sacms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torvezo.framework.util.LogHelper;
import com.torvezo.framework.util.ProgressDialogHelper;
import com.torvezo.sacms.Net.Comm;
import com.torvezo.sacms.R;

public class AccControlDialog extends Dialog { 
	
	private static final String TAG = AccControlDialog.class.getSimpleName();

	private Context mContext;
	private View.OnClickListener mLeftClickListener;
	private View.OnClickListener mRightClickListener;
	
	/**
	 * systemId and centerAddr are decimal strings parsed whenever a command is built, so
	 * non-numeric values throw NumberFormatException at send time.
	 */
	private String systemId;
	private String centerAddr;
	private String serialNo;
	private String setTemp;
	/**
	 * A stored limit above 128 carries an extra 128, which onCreate strips before use.
	 */
	private String mLimitTempSt;
	private String title;
	/**
	 * Compared by exact string in onCreate and both listeners; a value matching no picker mode
	 * falls through to list mode.
	 */
	private String menuType;
	/**
	 * Row order must match the position-to-code switches in operationItemClickListener.
	 */
	private String[] contents;
	private String siscKind;
	
	private TextView titleText;
	private ImageButton confirmBtn;
	private ImageButton cancelBtn;
	private ListView listView;
	private NumberPicker numberPicker;
	private Button setTempBtn;
	private TextView tempLimitText;
	
	private final int maxValue = 16;

	/**
	 * Constructor for the picker modes other than LIMIT_TEMP; the given button gets the confirmed
	 * temperature as its label.
	 */
	public AccControlDialog( Context _context, String _title, String _setTemp, String _systemId, String _centerAddr,String _serialNo, String _menuType,Button _setTempBtn, String _siscKind){ 
		super( _context, android.R.style.Theme_Translucent_NoTitleBar); 

		mContext = _context; 
		title =  _title;
		setTemp = _setTemp;
		systemId = _systemId;
		centerAddr = _centerAddr;
		serialNo = _serialNo;
		menuType = _menuType;
		setTempBtn = _setTempBtn;
		siscKind = _siscKind;
	} 
	
	/**
	 * Constructor for LIMIT_TEMP; the text view receives the confirmed limit.
	 */
	public AccControlDialog( Context _context, String _title, String _limitTemp, String _systemId, String _centerAddr,String _serialNo, String _menuType,TextView _tempLimitText, String _siscKind){ 
		super( _context, android.R.style.Theme_Translucent_NoTitleBar); 
		
		mContext = _context; 
		title =  _title;
		mLimitTempSt = _limitTemp;
		systemId = _systemId;
		centerAddr = _centerAddr;
		serialNo = _serialNo;
		menuType = _menuType;
		tempLimitText = _tempLimitText;
		siscKind = _siscKind;
	} 
	
	/**
	 * Constructor for list modes; each entry of _contents becomes one tappable row.
	 */
	public AccControlDialog( Context _context, String _title, String[] _contents, String _systemId, String _centerAddr,String _serialNo, String _menuType, String _siscKind){ 
		super( _context, android.R.style.Theme_Translucent_NoTitleBar); 
		
		mContext = _context; 
		title =  _title;
		contents = _contents;
		systemId = _systemId;
		centerAddr = _centerAddr;
		serialNo = _serialNo;
		menuType = _menuType;
		siscKind = _siscKind;
	} 

	@Override 
	protected void onCreate(Bundle savedInstanceState){ 
		super.onCreate(savedInstanceState); 
		
		// Fresh layout params replace the window attributes wholesale, keeping only an 80 percent
		// dim behind the popup.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams(); 
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f; 
		getWindow().setAttributes(lpWindow);
		
		/* Set Content View */ 
		setContentView(R.layout.acc_control_dialog); 
		titleText = (TextView)findViewById(R.id.popupTitleText);
		confirmBtn = (ImageButton)findViewById(R.id.confirmBtn);
		cancelBtn = (ImageButton)findViewById(R.id.cancelBtn);
		listView = (ListView) findViewById(R.id.listView);
		numberPicker = (NumberPicker) findViewById(R.id.numberPicker);
		
		confirmBtn.setOnClickListener(onClickListener);
		cancelBtn.setOnClickListener(onClickListener);
		
		if(menuType.equals("LIMIT_TEMP")){
			listView.setVisibility(View.GONE);
			numberPicker.setVisibility(View.VISIBLE);
			// Example: "152" parses to 152, which is above 128, so the limit becomes 24; exactly
			// 128 stays unchanged.
			int limitTemp = Integer.parseInt(mLimitTempSt);
			
			/*냉난방 최대 온도(128)더한 숫자일때 마이너스 취해야한다.*/
			
			if(limitTemp > 128){
				limitTemp = limitTemp - 128;
			}
			
			// Picker values run 1 to 25 and show nums[value-1], i.e. 15+value degrees, so
			// setValue(limitTemp-15) maps 24 degrees to value 9, shown as "24".
			String[] nums = new String[25];
			
			for(int i=0; i<nums.length; i++){
				nums[i] = Integer.toString(i+16);					
			}
			 
			numberPicker.setMinValue(1);
			numberPicker.setMaxValue(nums.length);
			numberPicker.setWrapSelectorWheel(false);
			numberPicker.setDisplayedValues(nums);
			numberPicker.setValue(limitTemp-15);
		}else if(menuType.equals("SET_TEMP")||menuType.equals("LIMIT_HIGH_TEMP_UFO")||menuType.equals("LIMIT_LOW_TEMP_UFO")){
			listView.setVisibility(View.GONE);
			numberPicker.setVisibility(View.VISIBLE);
			String[] nums = new String[25];
			
			for(int i=0; i<nums.length; i++){
				nums[i] = Integer.toString(i+16);					
			}
			
			numberPicker.setMinValue(1);
			numberPicker.setMaxValue(nums.length);
			numberPicker.setWrapSelectorWheel(false);
			numberPicker.setDisplayedValues(nums);
			numberPicker.setValue(Integer.parseInt(setTemp)-15);
		}
		else{
			// Confirm is hidden because tapping a row sends and dismisses at once; cancel still
			// closes without sending.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, contents);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(operationItemClickListener);
			confirmBtn.setVisibility(View.GONE);
		}
		
		titleText.setText(title);
	} 
	
	/**
	 * Maps the tapped position to a four-digit code per menuType; positions, menu types or
	 * siscKind values without a case send nothing.
	 */
	AdapterView.OnItemClickListener operationItemClickListener = new AdapterView.OnItemClickListener() { 
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(menuType.equals("OPERATION")){
				switch(position){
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
			else if(menuType.equals("FAN_SPEED")){
				switch(position){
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
			else if(menuType.equals("WIND_DIRECTION")){
				switch(position){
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
			else if(menuType.equals("LOCK_MODE")){
				// Codes 2600 to 2619 follow row order, so twenty rows reach every code.
				if(siscKind.equals("S")){
					switch(position){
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
				else if(siscKind.equals("U")){
					// This table is not sequential, so row order must follow the mapping exactly.
					switch(position){
					case 0:
						excute("2200");
						break;
					case 1:
						excute("2201");
						break;
					case 2:
						excute("2202");
						break;
					case 3:
						excute("2206");
						break;
					case 4:
						excute("2207");
						break;
					case 5:
						excute("2222");
						break;
					}
				}
			}
		}
	};
	
	/**
	 * Confirm turns the picker back into degrees (value+15) for the two temperature modes; the UFO
	 * modes send only their code plus the unit bitmap.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int resId = v.getId();
		
			switch (resId) {
			case R.id.confirmBtn:
				if(menuType.equals("LIMIT_TEMP")){
					excute("05", String.valueOf(numberPicker.getValue()+15));
				}
				else if(menuType.equals("SET_TEMP")){
					excute("23", String.valueOf(numberPicker.getValue()+15));
				}
				else if(menuType.equals("LIMIT_HIGH_TEMP_UFO")){
					excute("30");
				}
				else if(menuType.equals("LIMIT_LOW_TEMP_UFO")){
					excute("31");
				}
				// Runs even when menuType matched no branch, so confirm always closes the dialog.
				dismiss();
				break;
			case R.id.cancelBtn:
				dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Sends command plus the unit bitmap, e.g. "2401" and 64 hex digits; only the first slot of
	 * the argument array is filled.
	 */
	private void excute(String command){
		// 진행 다이얼로그 시작 
        ProgressDialogHelper.showDialog(mContext, "데이터 요청중....");
		
        Comm comm = new Comm(mContext,command+ makeContolValue(Integer.parseInt(systemId),Integer.parseInt(centerAddr)), serialNo);
		String[] airconInfo = new String[3];
		airconInfo[0] = comm.AIRCON_CONTROL;
		comm.execute(airconInfo);
		
		dismiss();
	}
	
	/**
	 * Writes the degrees back to the caller's view, then sends; menu types other than the two
	 * temperature modes do nothing here.
	 */
	private void excute(String cmd, String temp){
		
		if(menuType.equals("LIMIT_TEMP")){
			tempLimitText.setText(numberPicker.getValue()+15+"℃");
			 
			// Formatting and parsing back yields the same integer, which becomes lowercase hex,
			// e.g. 24 gives "18".
			String temperature = String.format("%02d", numberPicker.getValue()+15);
			String hexTempString = Integer.toHexString(Integer.parseInt(temperature));
			
			if(hexTempString.length() == 1){
				hexTempString = "0" + hexTempString;
			}
			/* 진행 다이얼로그 시작 */
			ProgressDialogHelper.showDialog(mContext, mContext.getString(R.string.progress_req));
			
			// Limit commands end in a fixed "0000" and hand systemId and centerAddr to Comm
			// separately instead of a bitmap.
			Comm comm = new Comm(mContext,cmd+hexTempString+"0000", serialNo);
			comm.execute(comm.AIRCON_CONTROL_LIMIT_TEMP_SINGLE, systemId, centerAddr);
			LogHelper.d(TAG + " Command : "+cmd+hexTempString+"00");
		}
		else if(menuType.equals("SET_TEMP")){
			setTempBtn.setText(numberPicker.getValue()+15+"℃");
			
			// Command is cmd, two hex temperature digits, then the bitmap, e.g. "23" + "1a" +
			// bitmap for 26 degrees.
			String controlValue = makeContolValue(Integer.parseInt(systemId),Integer.parseInt(centerAddr));
			
			String temperature = String.format("%02d", numberPicker.getValue()+15);
			String hexTempString = Integer.toHexString(Integer.parseInt(temperature));
			
			if(hexTempString.length() == 1){
				hexTempString = "0" + hexTempString;
			}
			/* 진행 다이얼로그 시작 */
			ProgressDialogHelper.showDialog(mContext, mContext.getString(R.string.progress_req));
			
			Comm comm = new Comm(mContext,cmd+hexTempString+controlValue, serialNo);
			String[] airconInfo = new String[3];
			airconInfo[0] = comm.AIRCON_CONTROL;
			comm.execute(airconInfo);
			LogHelper.d(TAG + " Command : "+cmd+hexTempString+controlValue);
		}
	}
	
	/**
	 * Builds a 256-bit map as 64 lowercase hex digits for four systems of 64 units, with one set
	 * bit at systemNum*64+airconId; indexes outside 0 to 3 or 0 to 63 give all zeros.
	 */
	public String makeContolValue(int systemNum, int airconId) {
		int locCount = 0;
		String controlValueBuffer = "";
		String temp1 = "";
		String temp2 = "";
		StringBuffer reversBuffer = new StringBuffer();

		for (int j = 0; j < 4; j++) {
			// i runs 1 to 64 so i-1 is the unit index and i%4 marks each nibble's end.
			for (int i = 1; i - 1 < 64; i++) {
				if (j == systemNum && airconId == (i - 1))
					reversBuffer.append("1");
				else
					reversBuffer.append("0");

				// Reversing makes the first unit of the group the least significant bit.
				if (i % 4 == 0) {
					int binaryInt = Integer.parseInt(
							reversBuffer.reverse().toString(), 2);
					reversBuffer.setLength(0);

					// Nibbles pair into bytes written high then low. Example: system 0, unit 5
					// gives low "0" and high "2", so output starts "20", byte 0x20 with bit 5 set.
					if (locCount % 2 == 0) {
						temp1 = Integer.toString(binaryInt, 16);
					} 
					if (locCount % 2 != 0) {
						temp2 = Integer.toString(binaryInt, 16);
						StringBuffer sb = new StringBuffer();
						sb.append(temp2);
						sb.append(temp1);
						controlValueBuffer += sb.toString();
					}
					locCount++;
				}
			}
		}
		return controlValueBuffer;
	}
}
