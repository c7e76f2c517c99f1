/*
 * Shows air-conditioner units as rows of status icons, a name, temperatures and a selection
 * checkbox. Each row also has a popup whose one handled action opens a rename dialog for that
 * unit. getView turns each unit's string codes for power, error, mode, fan speed, filter and lock
 * into icons, and an error status replaces the set-temperature text with an error message.
 * Checkbox state is kept in a map keyed by list position, so it survives row recycling, and
 * callers can read that map through getCheckBoxState. setList swaps the backing list without
 * resetting that map or redrawing.
 */
package com.torvezo.sacms.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvezo.framework.control.CAlertDialog;
import com.torvezo.framework.util.FontHelper;
import com.torvezo.sacms.R;
import com.torvezo.sacms.util.Util;
import com.torvezo.sacms.viewPager.Data.AirconData;

import java.util.ArrayList;
import java.util.HashMap;

public class ZoneDetailAdapter extends BaseAdapter {

	private static final String TAG = ZoneControlAdapter.class.getSimpleName();

	public boolean[] checkedState;
	/**
	 * Holds only the holder of the row most recently bound, because every getView call overwrites
	 * it; the listeners rely on the captured position, not on this field.
	 */
	private ViewHolder viewHolder;
	private LayoutInflater mInflater;
	/**
	 * Maps a row position to whether its checkbox is ticked; a position with no entry counts as
	 * unticked.
	 */
	private HashMap<Integer, Boolean> mChildCheckStates;
	private ArrayList<AirconData> arrayList;
	private ArrayList<AirconData> checkedItemList = new ArrayList<AirconData>();
	private Context mContext;

	/**
	 * Indexed by the parsed LOCK_AIRCON value, so with 20 entries only values 0 to 19 get an icon;
	 * for example "3" selects the fourth icon.
	 */
	private int[] lockBtnArray = {R.mipmap.icon_structure_lock0_on,
			R.mipmap.icon_structure_lock1_on,
			R.mipmap.icon_structure_lock2_on,
			R.mipmap.icon_structure_lock3_on,
			R.mipmap.icon_structure_lock4_on,
			R.mipmap.icon_structure_lock5_on,
			R.mipmap.icon_structure_lock6_on,
			R.mipmap.icon_structure_lock7_on,
			R.mipmap.icon_structure_lock8_on,
			R.mipmap.icon_structure_lock9_on,
			R.mipmap.icon_structure_lock10_on,
			R.mipmap.icon_structure_lock11_on,
			R.mipmap.icon_structure_lock12_on,
			R.mipmap.icon_structure_lock13_on,
			R.mipmap.icon_structure_lock14_on,
			R.mipmap.icon_structure_lock15_on,
			R.mipmap.icon_structure_lock16_on,
			R.mipmap.icon_structure_lock17_on,
			R.mipmap.icon_structure_lock18_on,
			R.mipmap.icon_structure_lock19_on
	};

	public ZoneDetailAdapter(Context mContext, ArrayList<AirconData> arrayList) {
		super();
		this.arrayList = arrayList;
		this.mContext = mContext;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mChildCheckStates = new HashMap<Integer, Boolean>();
	}

	public boolean[] getCheckedState(){
		return checkedState;
	}

	/**
	 * Replaces the list reference but neither refreshes the view nor clears the checkbox map,
	 * whose entries stay tied to positions rather than to units.
	 */
	public void setList(ArrayList<AirconData> arrayList) {
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<AirconData> getCheckedItemList(){
		return checkedItemList;
	}

	public HashMap<Integer, Boolean> getCheckBoxState(){
		return mChildCheckStates;
	}

	public ArrayList<AirconData> getList() {
		return arrayList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if(v == null){
			viewHolder = new ViewHolder();
			v = mInflater.inflate(R.layout.list_item_unit, null);

			viewHolder.onOffLayout = (RelativeLayout)v.findViewById(R.id.onOffLayout);
			viewHolder.subLayout = (RelativeLayout)v.findViewById(R.id.subLayout);
			viewHolder.popupViewLayout = (LinearLayout)v.findViewById(R.id.popupViewLayout);
			viewHolder.onOffImg = (ImageView)v.findViewById(R.id.onOffImg);
			viewHolder.modeImg = (ImageView)v.findViewById(R.id.modeLayout);
			viewHolder.fanSpeedImg = (ImageView)v.findViewById(R.id.fanSpeedImg);
			viewHolder.filterImg = (ImageView)v.findViewById(R.id.filterImg);
			viewHolder.lockImg = (ImageView)v.findViewById(R.id.lockImg);
			viewHolder.scheduleImg = (ImageView)v.findViewById(R.id.scheduleImg);
			viewHolder.menuBtn = (ImageView)v.findViewById(R.id.menuBtn);
			viewHolder.airconNameTxt = (TextView)v.findViewById(R.id.airconNameTxt);
			viewHolder.setTempTxt = (TextView)v.findViewById(R.id.setTempTxt);
			viewHolder.currTempTxt = (TextView)v.findViewById(R.id.currTempTxt);
			viewHolder.selectCBox = (CheckBox)v.findViewById(R.id.selectCBox);
			viewHolder.selectCBox.setFocusable(false);

			// The tag is set only when the view is inflated, so a recycled checkbox keeps the
			// position of the row it was first made for.
			viewHolder.selectCBox.setTag(position);

			FontHelper.setTextAttribute(mContext, viewHolder.airconNameTxt);
			FontHelper.setTextAttribute(mContext, viewHolder.setTempTxt);
			FontHelper.setTextAttribute(mContext, viewHolder.currTempTxt);
			v.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)v.getTag();
		}

		// A recycled checkbox still shows the state of its previous row, so the state is always
		// set from the map for this position.
		if(mChildCheckStates.get(position) != null){
			viewHolder.selectCBox.setChecked(mChildCheckStates.get(position));
		}else{
			viewHolder.selectCBox.setChecked(false);
		}
		
		// An onClick listener fires only on user taps, not on the setChecked calls above, so
		// restoring a row never writes back into the map.
		viewHolder.selectCBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				mChildCheckStates.put(position, cb.isChecked());
			}
		});
		
		// Called on every bind as well as at inflate, so a checkbox in a recycled row also stays
		// non-focusable.
		viewHolder.selectCBox.setFocusable(false);

		// These codes are compared with equals below, so a null value for any of them throws a
		// NullPointerException while binding.
		String onOffMode = arrayList.get(position).getON_OFF();
		String errorStatus = arrayList.get(position).getERROR_STATUS();
		String errorCode = arrayList.get(position).getERROR_CODE();

		// Values other than "0" and "1" leave whatever icon a recycled view last showed.
		if(onOffMode.equals("0")){
			viewHolder.onOffImg.setBackgroundResource(R.mipmap.icon_structure_stop_off);
		}else if(onOffMode.equals("1")){
			viewHolder.onOffImg.setBackgroundResource(R.mipmap.icon_structure_start_on);
		}
		if(!errorStatus.equals("0")){
			viewHolder.onOffLayout.setBackgroundResource(R.drawable.control_unit_list_error_selector);
		}else{
			viewHolder.onOffLayout.setBackgroundResource(R.drawable.control_unit_list_on_selector);
		}
		
		if(!errorStatus.equals("0")){
			viewHolder.onOffLayout.setBackgroundResource(R.drawable.control_unit_list_error_selector);
			viewHolder.setTempTxt.setText(Util.makeErrorMessage(errorCode, errorStatus) + "  ");
		}else{
			viewHolder.onOffLayout.setBackgroundResource(R.drawable.control_unit_list_on_selector);
		}

		// A master unit gets a suffix and the colour 0xFFDC291E; other units are set back to black
		// because a recycled view may still carry the master colour.
		if(arrayList.get(position).getIS_MASTER().equals("1")){
			viewHolder.airconNameTxt.setText(arrayList.get(position).getAIRCON_NAME() + " (MASTER)");
			viewHolder.airconNameTxt.setTextColor(0xFFDC291E);
		}else{
			viewHolder.airconNameTxt.setText(arrayList.get(position).getAIRCON_NAME());
			viewHolder.airconNameTxt.setTextColor(Color.BLACK);
		}
		String operationMode = arrayList.get(position).getMODE();
		// Only "0" to "3" change the mode icon; any other code keeps the recycled one.
		if(operationMode.equals("0")){
			viewHolder.modeImg.setBackgroundResource(R.mipmap.icon_structure_fan_on);
		}else if(operationMode.equals("1")){
			viewHolder.modeImg.setBackgroundResource(R.mipmap.icon_structure_heat_on);
		}else if(operationMode.equals("2")){
			viewHolder.modeImg.setBackgroundResource(R.mipmap.icon_structure_cool_on);																						
		}else if(operationMode.equals("3")){
			viewHolder.modeImg.setBackgroundResource(R.mipmap.icon_structure_precool_on);			
		}
		// This overwrites the error message set a few lines above, which is why the error check is
		// repeated after this point.
		viewHolder.setTempTxt.setText(arrayList.get(position).getSET_TEMP() + "℃");
		viewHolder.setTempTxt.setTextColor(0xFFF04E37);
		viewHolder.currTempTxt.setText(arrayList.get(position).getCURR_TEMP() + "℃");
		viewHolder.currTempTxt.setTextColor(0xFF00669E);
		String fanSpeed = arrayList.get(position).getFAN_SPEED();
		// "3" and "4" share one icon, and "0" uses the fourth fan icon; other codes keep the
		// recycled icon.
		if(fanSpeed.equals("1")){
			viewHolder.fanSpeedImg.setBackgroundResource(R.mipmap.icon_structure_airvol1_on);
		}else if(fanSpeed.equals("2")){
			viewHolder.fanSpeedImg.setBackgroundResource(R.mipmap.icon_structure_airvol2_on);
		}else if(fanSpeed.equals("3")){
			viewHolder.fanSpeedImg.setBackgroundResource(R.mipmap.icon_structure_airvol3_on);
		}else if(fanSpeed.equals("4")){
			viewHolder.fanSpeedImg.setBackgroundResource(R.mipmap.icon_structure_airvol3_on);
		}else if(fanSpeed.equals("0")){
			viewHolder.fanSpeedImg.setBackgroundResource(R.mipmap.icon_structure_airvol4_on);
		}
		String filter = arrayList.get(position).getFILTER();

		if(filter.equals("0")){
			viewHolder.filterImg.setBackgroundResource(R.mipmap.icon_structure_filter_off);
		}else if(filter.equals("1")){
			viewHolder.filterImg.setBackgroundResource(R.mipmap.icon_structure_filter_on);
		}
		String lockMode = arrayList.get(position).getLOCK_AIRCON();

		// A LOCK_AIRCON that is not a decimal integer throws here, a negative value fails on the
		// array index, and a value of 20 or more leaves the recycled lock icon.
		if(Integer.parseInt(lockMode) < lockBtnArray.length){
			viewHolder.lockImg.setBackgroundResource(lockBtnArray[Integer.parseInt(lockMode)]);																				
		}

		// This last error check runs after the set-temperature text is written, so a unit whose
		// ERROR_STATUS is not "0" ends up showing the error message and the error background.
		if(!errorStatus.equals("0")){
			viewHolder.onOffLayout.setBackgroundResource(R.drawable.control_unit_list_error_selector);
			viewHolder.setTempTxt.setText(Util.makeErrorMessage(errorCode, errorStatus) + "  ");
		}else{
			viewHolder.onOffLayout.setBackgroundResource(R.drawable.control_unit_list_on_selector);
		}

		viewHolder.popupViewLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the position captured at bind time, so the popup acts on the unit this
				// row showed when it was last bound.
				onPopupButtonClick(v, position);
			}
		});		
		return v;
	}

	public void onPopupButtonClick(View button, final int selectedPostion) 
	{
		PopupMenu popup = new PopupMenu(mContext, button);
		MenuInflater menuInflater = popup.getMenuInflater();
		menuInflater.inflate(R.menu.unit_menu, popup.getMenu());

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()	
		{
			public boolean onMenuItemClick(MenuItem item) 
			{

				String airconName = null;
				String airconId = null;
				switch (item.getItemId()) 
				{
				case R.id.name_change_btn: 
				{
					airconName = arrayList.get(selectedPostion).getAIRCON_NAME();
					airconId = arrayList.get(selectedPostion).getAIRCON_ID();
					// The dialog gets the unit's current name, its id and its list position.
					CAlertDialog.showAirconNameUpdate(mContext, airconName, airconId, selectedPostion);
					break;
				}
				default:
					break;
				}
				// Returns true for every item, so any menu click counts as handled even when only
				// the rename action does anything.
				return true;
			}
		});
		popup.show(); // 이 코드로 팝업 메뉴를 보여주게 된다.
	}

	class ViewHolder {
		public RelativeLayout onOffLayout, subLayout;
		public LinearLayout popupViewLayout;
		public ImageView onOffImg, modeImg, fanSpeedImg, filterImg, lockImg, scheduleImg, menuBtn;
		public TextView airconNameTxt, setTempTxt,  currTempTxt;
		public CheckBox selectCBox;
		public boolean isChecked = false;

		public void setChecBox(boolean isCheck){
			isChecked = isCheck;
		}

		/**
		 * Both overloads only set isChecked; the group and child positions are ignored.
		 */
		public void setChecBox(boolean isCheck, int groupPosition, int childPosition){
			isChecked = isCheck;
		}
	}
}
