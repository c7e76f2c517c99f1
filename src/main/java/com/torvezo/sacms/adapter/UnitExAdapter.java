/*
 * Drives an expandable list in which each group is a numbered system and each child is a unit
 * record taken from the static childList. Child rows turn the record's coded strings into icons,
 * colours and temperature text, and show an error background and message when ERROR_STATUS is not
 * "0". Checkbox state lives in the adapter, not in the views. mGroupState stores one flag per
 * group, and mChildCheckStates maps a group index to one flag per child, so recycled rows can be
 * restored. Ticking a group checkbox rewrites every child flag in that group and expands only that
 * group through Control.listView. When childList is empty or Constants.chargeStatus is "N" or "I",
 * group and child rows are returned without any data bound.
 */
package com.torvezo.sacms.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvezo.framework.control.CAlertDialog;
import com.torvezo.framework.util.FontHelper;
import com.torvezo.sacms.R;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.util.Util;
import com.torvezo.sacms.viewPager.Control;
import com.torvezo.sacms.xml.vo.XmlData;

import java.util.ArrayList;
import java.util.HashMap;

public class UnitExAdapter extends BaseExpandableListAdapter {
	private final String TAG = UnitExAdapter.class.getSimpleName();
	private ArrayList<String> group;
	/**
	 * Static, so every instance shares it. Each constructor call replaces the value, and
	 * onPopupButtonClick reads from it when a menu item is clicked.
	 */
	public static ArrayList<ArrayList<XmlData>> childList;
	private LayoutInflater mInflater;
	private GroupViewHolder groupHolder;
	private ChildViewHolder childHolder;
	private Context mContext;
	/**
	 * Created on the first group bind that passes the data check, with one false flag per group.
	 * Before that it stays null.
	 */
	private boolean[] mGroupState;
	/**
	 * Maps a group index to a flag array sized to that group's child count when the array was
	 * made. Groups that were never bound or set have no entry.
	 */
	private HashMap<Integer, boolean[]> mChildCheckStates;
	private int systemCount;
	
	/**
	 * Indexed by the LOCK_AIRCON value, so the values 0 to 19 each pick one icon.
	 */
	private int[] lockBtnArray = {
			 R.mipmap.icon_structure_lock0_on,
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
			 R.mipmap.icon_structure_lock19_on,
	 		};
	
	public UnitExAdapter(Context context, String groupCount, ArrayList<ArrayList<XmlData>> childList) {
		// groupCount arrives as text and must parse as an int, otherwise the constructor throws
		// NumberFormatException. A value of "3", for example, builds the labels "System 1" to
		// "System 3".
		systemCount = Integer.parseInt(groupCount);
		this.group = new ArrayList<String>();
		for (int i=0; i<systemCount; i++) {
			group.add("System "+(i+1));
		}
		UnitExAdapter.childList = childList;
		this.mContext = context;
		this.mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mChildCheckStates = new HashMap<Integer, boolean[]>();
		
	}
	
	
	@Override
	public String getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return systemCount;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 when there is no child data at all. Otherwise childList must have an entry for
		// groupPosition.
		return (childList==null || childList.size() == 0) ? 0 : childList.get(groupPosition).size();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = convertView;
		
		if (v == null) {
			groupHolder = new GroupViewHolder();
			v = mInflater.inflate(R.layout.list_item_system, parent, false);
			groupHolder.systemImg = (ImageView)v.findViewById(R.id.systemImg);
			groupHolder.systemNameTxt = (TextView)v.findViewById(R.id.zoneNameTxt);
			groupHolder.airconAmountTxt = (TextView)v.findViewById(R.id.airconAmountTxt);
			groupHolder.systemCBox = (CheckBox)v.findViewById(R.id.systemCBox);
			
			FontHelper.setTextAttribute(mContext, groupHolder.systemNameTxt);
			FontHelper.setTextAttribute(mContext, groupHolder.airconAmountTxt);
			
			v.setTag(groupHolder);
		} else {
			groupHolder = (GroupViewHolder)v.getTag();
		}
		
		// This check guards the group binding below. When it matches, the row keeps whatever its
		// checkbox and texts held before.
		if (childList.size() == 0 || Constants.chargeStatus.equals("N") || Constants.chargeStatus.equals("I")) {
			
		} else {
			// Later binds restore the saved flag. The first bind only allocates the flags, all
			// false, and leaves the checkbox as it is.
			if (mGroupState != null) {
				groupHolder.systemCBox.setChecked(mGroupState[groupPosition]);
			} else {
				mGroupState = new boolean[getGroupCount()];
			}
			
			// A new listener is attached on every bind, so a recycled row's checkbox always acts
			// on the group that row currently shows.
			groupHolder.systemCBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					// The group flag is stored first. setAllCheckState then gives every child the
					// same value and calls notifyDataSetChanged so the child checkboxes redraw.
					mGroupState[groupPosition] = cb.isChecked();
					setAllCheckState(groupPosition, cb.isChecked());
					
					// Expands the clicked group and collapses the others.
					for (int i=0; i<getGroupCount(); i++) {
						if (i==groupPosition) {
							// Control.listView is a static reference and must be set before any
							// click happens.
							Control.listView.expandGroup(groupPosition);
						} else {
							Control.listView.collapseGroup(i);
						}
					}
				}
			});
			
			groupHolder.systemNameTxt.setText("System "+(groupPosition+1));
			// The label carries the group's child count, so a group with 3 children reads "실내기
			// 3개".
			groupHolder.airconAmountTxt.setText("실내기 "+childList.get(groupPosition).size()+"개");
		}
		return v;
	}
	

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// The click listeners below capture these copies to identify the clicked row.
		final int gPosition = groupPosition;
		final int cPosition = childPosition;
		
		View v = convertView;
		String onOffMode;
		String errorCode;
		String errorStatus;
		
		if (v == null) {
			childHolder = new ChildViewHolder();
			v = mInflater.inflate(R.layout.list_item_unit, null);
			childHolder.onOffLayout = (RelativeLayout)v.findViewById(R.id.onOffLayout);
			childHolder.subLayout = (RelativeLayout)v.findViewById(R.id.subLayout);
			childHolder.popupViewLayout = (LinearLayout)v.findViewById(R.id.popupViewLayout);
			childHolder.onOffImg = (ImageView)v.findViewById(R.id.onOffImg);
			childHolder.modeImg = (ImageView)v.findViewById(R.id.modeLayout);
			childHolder.fanSpeedImg = (ImageView)v.findViewById(R.id.fanSpeedImg);
			childHolder.filterImg = (ImageView)v.findViewById(R.id.filterImg);
			childHolder.lockImg = (ImageView)v.findViewById(R.id.lockImg);
			childHolder.scheduleImg = (ImageView)v.findViewById(R.id.scheduleImg);
			childHolder.menuBtn = (ImageView)v.findViewById(R.id.menuBtn);
			childHolder.airconNameTxt = (TextView)v.findViewById(R.id.airconNameTxt);
			childHolder.setTempTxt = (TextView)v.findViewById(R.id.setTempTxt);
			childHolder.currTempTxt = (TextView)v.findViewById(R.id.currTempTxt);
			childHolder.selectCBox = (CheckBox)v.findViewById(R.id.selectCBox);
			// A focusable CheckBox inside a list row takes focus away from the row and blocks row
			// clicks, so focus is turned off here.
			childHolder.selectCBox.setFocusable(false);
			
			FontHelper.setTextAttribute(mContext, childHolder.airconNameTxt);
			FontHelper.setTextAttribute(mContext, childHolder.setTempTxt);
			FontHelper.setTextAttribute(mContext, childHolder.currTempTxt);
			
			v.setTag(childHolder);
		} else {
			childHolder = (ChildViewHolder)v.getTag();
		}
		
		if (childList.size() == 0 || Constants.chargeStatus.equals("N") || Constants.chargeStatus.equals("I")) {
			
		} else {
			// Restores this child's saved flag. The first bind of a group creates a false array
			// sized to the group's current child count and unticks the box.
			if (mChildCheckStates.containsKey(groupPosition)) {
				final boolean[] childChecked = mChildCheckStates.get(groupPosition);
				childHolder.selectCBox.setChecked(childChecked[childPosition]);
			} else {
				boolean[] childChecked = new boolean[getChildrenCount(groupPosition)];						
				mChildCheckStates.put(groupPosition, childChecked);
				childHolder.selectCBox.setChecked(false);
			}
			
			
			childHolder.selectCBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					// Writes into the stored array itself; putting it back stores the same
					// reference again.
					boolean[] childChecked = mChildCheckStates.get(gPosition);
					childChecked[cPosition] = cb.isChecked();
					mChildCheckStates.put(gPosition, childChecked);
				}
			});
			
			onOffMode = childList.get(groupPosition).get(childPosition).getText("ON_OFF");
			errorCode = childList.get(groupPosition).get(childPosition).getText("ERROR_CODE");
			errorStatus = childList.get(groupPosition).get(childPosition).getText("ERROR_STATUS");

			// Only "0" and "1" set an icon. Any other value leaves whatever icon the recycled row
			// last showed.
			if (onOffMode.equals("0")) {
				childHolder.onOffImg.setBackgroundResource(R.mipmap.icon_structure_stop_off);
			} else if (onOffMode.equals("1")) {
				childHolder.onOffImg.setBackgroundResource(R.mipmap.icon_structure_start_on);
			}
			
			// Both branches set the text colour, so a recycled row that last showed a master unit
			// does not keep the red colour.
			if (childList.get(groupPosition).get(childPosition).getText("IS_MASTER").equals("1")) {
				childHolder.airconNameTxt.setText(childList.get(groupPosition).get(childPosition).getText("AIRCON_NAME")+" (MASTER)");
				childHolder.airconNameTxt.setTextColor(0xFFDC291E);
			} else {
				childHolder.airconNameTxt.setText(childList.get(groupPosition).get(childPosition).getText("AIRCON_NAME"));
				childHolder.airconNameTxt.setTextColor(Color.BLACK);
			}
			
			String operationMode =childList.get(groupPosition).get(childPosition).getText("MODE");
			// Codes "0" to "3" map to four mode icons. Any other value keeps the previous icon.
			if (operationMode.equals("0")) {
				childHolder.modeImg.setBackgroundResource(R.mipmap.icon_structure_fan_on);
			} else if (operationMode.equals("1")) {
				childHolder.modeImg.setBackgroundResource(R.mipmap.icon_structure_heat_on);
			} else if (operationMode.equals("2")) {
				childHolder.modeImg.setBackgroundResource(R.mipmap.icon_structure_cool_on);
			} else if (operationMode.equals("3")) {
				childHolder.modeImg.setBackgroundResource(R.mipmap.icon_structure_precool_on);
			}
			
			// This temperature text is replaced further down when the unit reports an error.
			childHolder.setTempTxt.setText(childList.get(groupPosition).get(childPosition).getText("SET_TEMP")+"℃");
			childHolder.setTempTxt.setTextColor(0xFFF04E37);
			childHolder.currTempTxt.setText(childList.get(groupPosition).get(childPosition).getText("CURR_TEMP")+"℃");
			childHolder.currTempTxt.setTextColor(0xFF00669E);
			
			String fanSpeed =childList.get(groupPosition).get(childPosition).getText("FAN_SPEED");
			// Codes "3" and "4" share one icon, and "0" uses the airvol4 icon.
			if (fanSpeed.equals("1")) {
				childHolder.fanSpeedImg.setBackgroundResource(R.mipmap.icon_structure_airvol1_on);
			} else if (fanSpeed.equals("2")) {
				childHolder.fanSpeedImg.setBackgroundResource(R.mipmap.icon_structure_airvol2_on);
			} else if (fanSpeed.equals("3")) {
				childHolder.fanSpeedImg.setBackgroundResource(R.mipmap.icon_structure_airvol3_on);
			} else if (fanSpeed.equals("4")) {
				childHolder.fanSpeedImg.setBackgroundResource(R.mipmap.icon_structure_airvol3_on);
			} else if (fanSpeed.equals("0")) {
				childHolder.fanSpeedImg.setBackgroundResource(R.mipmap.icon_structure_airvol4_on);
			}
			
			String filter =childList.get(groupPosition).get(childPosition).getText("FILTER");
			if (filter.equals("0")) {
				childHolder.filterImg.setBackgroundResource(R.mipmap.icon_structure_filter_off);
			} else if (filter.equals("1")) {
				childHolder.filterImg.setBackgroundResource(R.mipmap.icon_structure_filter_on);
			}
			
			String lockMode =childList.get(groupPosition).get(childPosition).getText("LOCK_AIRCON");
			// Values of 20 or more skip the update. For example, "5" selects
			// icon_structure_lock5_on.
			if (Integer.parseInt(lockMode) < lockBtnArray.length) {
				childHolder.lockImg.setBackgroundResource(lockBtnArray[Integer.parseInt(lockMode)]);
			}
			
			// The popup is built on each click, using the positions captured for this bind.
			childHolder.popupViewLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onPopupButtonClick(v, gPosition, cPosition);
				}
			});
			
			// This step runs after the temperature text was set, so for a non-"0" status the error
			// message (plus two trailing spaces) replaces the set temperature, while the colour
			// set earlier stays.
			if (!errorStatus.equals("0")) {
				childHolder.onOffLayout.setBackgroundResource(R.drawable.control_unit_list_error_selector);
				childHolder.setTempTxt.setText(Util.makeErrorMessage(errorCode, errorStatus)+"  ");
			} else {
				childHolder.onOffLayout.setBackgroundResource(R.drawable.control_unit_list_on_selector);
			}
		}		
		
		return v;
 	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the views of a group row; one holder is kept in each group row's tag.
	 */
	class GroupViewHolder {
		public ImageView systemImg;
		public TextView systemNameTxt;
		public TextView airconAmountTxt;
		public CheckBox systemCBox;
	}
	
	/**
	 * Caches the views of a child row. The checked state that the list actually shows comes from
	 * mChildCheckStates.
	 */
	class ChildViewHolder {
		public RelativeLayout onOffLayout;
		public RelativeLayout subLayout;
		public LinearLayout popupViewLayout;
		public ImageView onOffImg;
		public ImageView modeImg;
		public ImageView fanSpeedImg;
		public ImageView filterImg;
		public ImageView lockImg;
		public ImageView scheduleImg;
		public ImageView menuBtn;
		public TextView airconNameTxt;
		public CheckBox selectCBox;
		public TextView setTempTxt;
		public TextView currTempTxt;
		public boolean isChecked = false;

		public void setChecBox(boolean isChecked) {
            this.isChecked = isChecked;
        }
		
		public void setChecBox(boolean isChecked, int groupPosition, int childPosition) {
			this.isChecked = isChecked;
		}
		
		public boolean isChecked() {
            return isChecked;
        }
		
		public boolean getChecBox(boolean isChecked, int groupPosition, int childPosition) {
			return this.isChecked;
		}
    }
	
	/**
	 * Returns the live map, not a copy, so changes made by the caller affect what the rows show. A
	 * missing key means the group's flags were never created.
	 */
	public HashMap<Integer, boolean[]> getCheckBoxState() {
		return mChildCheckStates;
	}
	
	/**
	 * Replaces the group's array with a new one sized to its current child count, every entry set
	 * to isChecked. For example, 3 children and true give {true, true, true}. It then notifies the
	 * view so the rows rebind.
	 */
	public void setAllCheckState(int groupPosition, boolean isChecked) {
		boolean[] childChecked = new boolean[getChildrenCount(groupPosition)];
		for (int i=0; i<getChildrenCount(groupPosition); i++) {
			childChecked[i] = isChecked;
		}
		
		mChildCheckStates.put(groupPosition, childChecked);
		notifyDataSetChanged();
	}
	
	/**
	 * Anchors a menu inflated from R.menu.unit_menu on the clicked view. Only name_change_btn has
	 * an action: it looks up the record at click time and passes its AIRCON_NAME and AIRCON_ID to
	 * the rename dialog.
	 */
	public void onPopupButtonClick(View button, final int selectedGPostion, final int selectedCPosition) {
	    PopupMenu popup = new PopupMenu(mContext, button);
	    popup.getMenuInflater().inflate(R.menu.unit_menu, popup.getMenu());
	    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
	        @Override
	        public boolean onMenuItemClick(MenuItem item) {
	            switch (item.getItemId()) {
		            case R.id.name_change_btn:
		            	XmlData xmlData = childList.get(selectedGPostion).get(selectedCPosition);
						String airconName = xmlData.getText("AIRCON_NAME"); 
						String airconId = xmlData.getText("AIRCON_ID"); 
						CAlertDialog.showAirconNameUpdate(mContext, airconName, airconId, selectedGPostion, selectedCPosition);
		            	break;
		            	
		        	default:
	            }
	            // Returning true for every item marks the click as handled, including items that
	            // have no case.
	            return true;
	        }
	    });
	    popup.show();
	}
}
