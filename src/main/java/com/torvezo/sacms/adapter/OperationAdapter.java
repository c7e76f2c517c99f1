/*
 * Feeds a list view with operation-history rows, one per XmlData record, showing the unit name,
 * date, system and center address, and an on/off status string. It uses the same pattern as the
 * error list. The caller's list is held by reference, a ViewHolder is kept in each row's tag for
 * reuse, and notifyDataSetChanged runs after every change to the list.
 */
package com.torvezo.sacms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvezo.framework.util.LogHelper;
import com.torvezo.sacms.R;
import com.torvezo.sacms.xml.vo.XmlData;

import java.util.ArrayList;

public class OperationAdapter extends BaseAdapter {
	private final String TAG = OperationAdapter.class.getSimpleName();
	private Context mCotnext;
	private ArrayList<XmlData> arrayList;
	private ViewHolder viewHolder;
	private LayoutInflater mInflater;
	
	public OperationAdapter(Context context, ArrayList<XmlData> arrayList) {
		mCotnext = context;
		this.arrayList = arrayList;
		mInflater = (LayoutInflater) mCotnext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	
	/**
	 * Empties the caller's list in place, since the adapter holds that list and not a copy.
	 */
	public void removeAllitem() {
		arrayList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Clears the old list, which belongs to the caller, before switching to opArrayList. After
	 * this call the first list stays empty.
	 */
	public void setItem(ArrayList<XmlData> opArrayList) {
		arrayList.clear();
		this.arrayList = opArrayList;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogHelper.d(TAG + " OperationAdapter : "+position);
		View v = convertView;
		
		if (v == null) {
			viewHolder = new ViewHolder();
			v = mInflater.inflate(R.layout.list_item_operation_history, null);
			viewHolder.airconNameTxt = (TextView)v.findViewById(R.id.airconNameTxt);
			viewHolder.dateTxt = (TextView)v.findViewById(R.id.dateTxt);
			viewHolder.centerAddress = (TextView)v.findViewById(R.id.centerAddress);
			viewHolder.statusTxt = (TextView)v.findViewById(R.id.statusTxt);
			
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)v.getTag();
		}
		
		viewHolder.airconNameTxt.setText(arrayList.get(position).getText("AIRCON_NAME"));
		// Removes every ".0" in the date text. For example, "08:15:00.0" becomes "08:15:00".
		viewHolder.dateTxt.setText(arrayList.get(position).getText("CREDATE").replaceAll("\\.0", ""));
		// Shows one-based numbers: SYSTEM_ID "1" with CENTER_ADDR "0" displays "2 - 1". Text that
		// is not numeric throws NumberFormatException.
		viewHolder.centerAddress.setText((Integer.parseInt(arrayList.get(position).getText("SYSTEM_ID")) + 1)+" - "+ (Integer.parseInt(arrayList.get(position).getText("CENTER_ADDR"))+1));
		viewHolder.statusTxt.setText(arrayList.get(position).getText("ONOFF_STATUS_STR"));
			
		return v;
	}
	
	/**
	 * Caches the four TextViews of one inflated row.
	 */
	public class ViewHolder {
		TextView airconNameTxt;
		TextView dateTxt;
		TextView centerAddress;
		TextView statusTxt;
	}
}
