/*
 * Backs an expandable list whose groups are numbered systems and whose children are units stored
 * as XmlData rows in childList. The group count comes from a numeric string passed to the
 * constructor, and each group is labelled "System N" from its 1-based position. Tapping a child's
 * button copies that unit into an AirconData, removes it from childList, appends it to the static
 * zone adapter on AddZonePage and refreshes both lists. addItem moves data the other way by
 * appending an XmlData to a group. The caller and this adapter share childList, so getList exposes
 * the edited list.
 */
package com.torvezo.sacms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.torvezo.framework.util.FontHelper;
import com.torvezo.framework.util.LogHelper;
import com.torvezo.sacms.R;
import com.torvezo.sacms.page.AddZonePage;
import com.torvezo.sacms.viewPager.Data.AirconData;
import com.torvezo.sacms.xml.vo.XmlData;

import java.util.ArrayList;

public class ZoneSystemAdapter extends BaseExpandableListAdapter {
	private final String TAG = UnitExAdapter.class.getSimpleName();
	/**
	 * The outer index is the group position and each inner list holds that group's rows. It needs
	 * an entry for every group index below systemCount, or getChildrenCount throws
	 * IndexOutOfBoundsException.
	 */
	private ArrayList<ArrayList<XmlData>> childList;
	private ArrayList<String> group;
	private LayoutInflater mInflater;
	/**
	 * These holders are overwritten on every bind, so they only refer to the most recent row. Each
	 * row view keeps its own holder in its tag.
	 */
	private GroupViewHolder groupHolder;
	private ChildViewHolder childHolder;
	private Context mContext;
	private int systemCount;
	
	public ZoneSystemAdapter(Context context, String groupCount, ArrayList<ArrayList<XmlData>> childList) {
		// Integer.parseInt throws NumberFormatException on a non-numeric string. For "3", group
		// holds "System 1", "System 2" and "System 3".
		this.systemCount = Integer.parseInt(groupCount);
		this.group = new ArrayList<String>();
		for (int i = 0; i < systemCount; i++) {
			group.add("System " + (i + 1));
		}
		this.childList = childList;
		this.mContext = context;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Returns the list object itself, so the caller sees rows that were removed by taps or added
	 * by addItem.
	 */
	public ArrayList<ArrayList<XmlData>> getList() {
		return this.childList;
	}
	
    @Override
    public String getGroup(int groupPosition) {
    	return group.get(groupPosition);
    }

    @Override
    public int getGroupCount() {    	
        // Taken from the constructor argument, not from childList.size().
        return systemCount;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. Because hasStableIds returns false, the list does not rely on
        // them surviving changes to the data.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override 
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override 
    public boolean hasStableIds() {
        return false;
    }
    
    @Override 
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	View v = convertView;
    	// A view is inflated only when none is recycled. Its holder is stored as the tag so
    	// recycled rows skip findViewById.
    	if (v == null) {
    		groupHolder = new GroupViewHolder();
    		v = mInflater.inflate(R.layout.list_item_zone_edit_group, parent, false);
    		groupHolder.systemNameTxt = (TextView) v.findViewById(R.id.systemNameTxt);
    		FontHelper.setTextAttribute(mContext, groupHolder.systemNameTxt);
        	
    		v.setTag(groupHolder);
    	} else {
    		groupHolder = (GroupViewHolder) v.getTag();
    	}
    	// Rebuilt from the position, so a recycled view always shows its current group's label.
    	groupHolder.systemNameTxt.setText("System " + (groupPosition + 1));
    	return v;
    }
 
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    	// These final copies are captured by the click listener and fix the row to the positions
    	// it had when it was bound.
    	final int gPosition = groupPosition;
    	final int cPosition = childPosition;
    	
    	View v = convertView;
    	if (v == null) {
    		childHolder = new ChildViewHolder();
    		v = mInflater.inflate(R.layout.list_item_zone_edit_child_in, null);
    		childHolder.zoneInBtn = (ImageButton) v.findViewById(R.id.zoneInBtn);
    		childHolder.airconNameTxt = (TextView) v.findViewById(R.id.airconNameTxt);
    		FontHelper.setTextAttribute(mContext, childHolder.airconNameTxt);
        	
    		v.setTag(childHolder);
    	} else {
    		childHolder = (ChildViewHolder) v.getTag();
    	}
    	// Read from childList on every bind, so a row shows the name at its current position after
    	// earlier removals.
    	childHolder.airconNameTxt.setText(childList.get(gPosition).get(cPosition).getText("AIRCON_NAME"));
    	// A new listener replaces the old one on each bind, so a recycled button acts on the row
    	// it now shows.
    	childHolder.zoneInBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged before the removal, so the size still includes the tapped row.
				LogHelper.d(TAG + " - childList Size : " + childList.get(gPosition).size());
				LogHelper.d(TAG + " - Group : " + gPosition + "  Child : " + cPosition);
				
				// The unit's fields, except LIMIT_TEMP, AIRCON_KIND and IS_MASTER, are copied into
				// an AirconData before the row is removed from childList, because the XmlData is
				// read through positions that change once it is removed.
				AirconData airconData = new AirconData();
				airconData.setAIRCON_ID(childList.get(gPosition).get(cPosition).getText("AIRCON_ID"));
				airconData.setSERIAL_NO(childList.get(gPosition).get(cPosition).getText("SERIAL_NO"));
				airconData.setSYSTEM_ID(childList.get(gPosition).get(cPosition).getText("SYSTEM_ID"));
				airconData.setCENTER_ADDR(childList.get(gPosition).get(cPosition).getText("CENTER_ADDR"));
				airconData.setLINE_ADDR(childList.get(gPosition).get(cPosition).getText("LINE_ADDR"));
				airconData.setINDOOR_ADDR(childList.get(gPosition).get(cPosition).getText("INDOOR_ADDR"));
				airconData.setAIRCON_NAME(childList.get(gPosition).get(cPosition).getText("AIRCON_NAME"));
				airconData.setCONTENTS(childList.get(gPosition).get(cPosition).getText("CONTENTS"));
				airconData.setIN_COUNT(childList.get(gPosition).get(cPosition).getText("IN_COUNT"));
				airconData.setSCHEDULE_ID(childList.get(gPosition).get(cPosition).getText("SCHEDULE_ID"));
				airconData.setZONE_ID(childList.get(gPosition).get(cPosition).getText("ZONE_ID"));
				airconData.setCREDATE(childList.get(gPosition).get(cPosition).getText("CREDATE"));
				// 현재 상태
				airconData.setMODE(childList.get(gPosition).get(cPosition).getText("MODE"));
				airconData.setFAN_SPEED(childList.get(gPosition).get(cPosition).getText("FAN_SPEED"));
				airconData.setERROR_CODE(childList.get(gPosition).get(cPosition).getText("ERROR_CODE"));
				airconData.setLOCK_AIRCON(childList.get(gPosition).get(cPosition).getText("LOCK_AIRCON"));
				airconData.setLOUVER(childList.get(gPosition).get(cPosition).getText("LOUVER"));
				airconData.setSET_TEMP(childList.get(gPosition).get(cPosition).getText("SET_TEMP"));
				airconData.setCURR_TEMP(childList.get(gPosition).get(cPosition).getText("CURR_TEMP"));
				airconData.setIN_STATUS(childList.get(gPosition).get(cPosition).getText("IN_STATUS"));
				airconData.setCAPA_REQ(childList.get(gPosition).get(cPosition).getText("CAPA_REQ"));
				airconData.setON_OFF(childList.get(gPosition).get(cPosition).getText("ON_OFF"));
				airconData.setERROR_STATUS(childList.get(gPosition).get(cPosition).getText("ERROR_STATUS"));
				airconData.setFILTER(childList.get(gPosition).get(cPosition).getText("FILTER"));
				airconData.setRAW_DATA(childList.get(gPosition).get(cPosition).getText("RAW_DATA"));
				airconData.setUPDATE_TIME(childList.get(gPosition).get(cPosition).getText("UPDATE_TIME"));

				// 시스템 목록에서 삭제
				childList.get(gPosition).remove(cPosition);
				
				// 존 목록에 추가
				AddZonePage.zoneAdapter.addItem(airconData);
				// Redraws the zone list so the appended unit appears.
				AddZonePage.zoneAdapter.notifyDataSetChanged();
				// Always-scroll transcript mode keeps the zone list scrolled to its end, so the
				// unit just added stays in view.
				AddZonePage.zoneListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				
				// 새로고침
				notifyDataSetChanged();
			}
		});
    	// The listener reads childList when it is tapped, not when it is bound. A tap therefore
    	// uses positions that are stale if the list changed without a rebind.
    	return v;
    }


	/**
	 * Always appends at the end of the group's inner list, whatever childPosition is. It throws if
	 * groupPosition has no inner list, then refreshes the expandable list.
	 */
	public void addItem(int groupPosition, int childPosition, XmlData xmldata) {
		childList.get(groupPosition).add(xmldata);
		notifyDataSetChanged();
	}
	
	/**
	 * Caches the button and name text of one child row so rebinding avoids view lookups.
	 */
	class ChildViewHolder {
   		public ImageButton zoneInBtn;
   		public TextView airconNameTxt;
   	}
	
    /**
     * Caches the label of one group row.
     */
    class GroupViewHolder {
    	public TextView systemNameTxt;
    }

}
