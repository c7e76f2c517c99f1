/*
 * Feeds a list view with error-history rows, one per XmlData record. Each row reads fields by key
 * from its record and writes them into six TextViews of an inflated row layout. The adapter keeps
 * a reference to a list that the caller supplies. removeAllitem and setItem change that list and
 * then call notifyDataSetChanged so the list redraws. getView reuses convertView through a
 * ViewHolder kept in the row's tag, so findViewById runs only when a row is first inflated.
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
import com.torvezo.sacms.util.Util;
import com.torvezo.sacms.xml.vo.XmlData;

import java.util.ArrayList;

public class ErrorAdapter extends BaseAdapter {
	private final String TAG = OperationAdapter.class.getSimpleName();
	private Context mCotnext;
	private ArrayList<XmlData> arrayList;
	private ViewHolder viewHolder;
	private LayoutInflater mInflater;
	
	public ErrorAdapter(Context context, ArrayList<XmlData> arrayList) {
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
		// The id is the position itself, so an id names a slot in the list rather than a
		// particular record.
		return position;
	}
	
	/**
	 * Clears the shared list in place, so the caller's list is emptied too, and then tells the
	 * view to redraw with no rows.
	 */
	public void removeAllitem() {
		arrayList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * The adapter holds the caller's list itself, not a copy. Clearing here empties the list
	 * passed in before, and only then switches to errorArrayList.
	 */
	public void setItem(ArrayList<XmlData> errorArrayList) {
		arrayList.clear();
		this.arrayList = errorArrayList;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogHelper.d(TAG + " OperationAdapter : "+position);
		View v = convertView;
		
		// A null convertView means no row is being recycled, so this branch inflates one and
		// caches its views in the tag. A recycled row takes its holder back from the tag instead.
		if (v == null) {
			viewHolder = new ViewHolder();
			v = mInflater.inflate(R.layout.list_item_error_history, null);
			viewHolder.airconNameTxt = (TextView)v.findViewById(R.id.airconNameTxt);
			viewHolder.dateTxt = (TextView)v.findViewById(R.id.dateTxt);
			viewHolder.centerAddressTxt = (TextView)v.findViewById(R.id.centerAddressTxt);
			viewHolder.errorCodeTxt = (TextView)v.findViewById(R.id.errorCodeTxt);
			viewHolder.errorDescTxt = (TextView)v.findViewById(R.id.errorDescTxt);
			viewHolder.errorStatusTxt = (TextView)v.findViewById(R.id.errorStatusTxt);
			
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)v.getTag();
		}
		
		viewHolder.airconNameTxt.setText(arrayList.get(position).getText("AIRCON_NAME"));
		// The regex removes every literal ".0" anywhere in the text, not only at the end. For
		// example, "10:20:30.0" becomes "10:20:30".
		viewHolder.dateTxt.setText(arrayList.get(position).getText("CREDATE").replaceAll("\\.0", ""));
		// Both values are parsed as ints and shown one-based: SYSTEM_ID "0" and CENTER_ADDR "3"
		// display as "1 - 4". A value that is not numeric throws NumberFormatException from
		// parseInt.
		viewHolder.centerAddressTxt.setText((Integer.parseInt(arrayList.get(position).getText("SYSTEM_ID")) + 1)+" - "+ (Integer.parseInt(arrayList.get(position).getText("CENTER_ADDR"))+1));
		viewHolder.errorCodeTxt.setText(Util.makeErrorMessage(arrayList.get(position).getText("ERROR_CODE"), arrayList.get(position).getText("ERROR_STATUS")));
		viewHolder.errorDescTxt.setText(arrayList.get(position).getText("ERROR_STATUS_STR"));
		viewHolder.errorStatusTxt.setText(arrayList.get(position).getText("ERROR_STATUS"));
			
		return v;
	}
	
	/**
	 * Holds the six TextViews of one inflated row so that rebinding skips the findViewById
	 * lookups.
	 */
	public class ViewHolder {
		TextView airconNameTxt;
		TextView dateTxt;
		TextView centerAddressTxt;
		TextView errorCodeTxt;
		TextView errorDescTxt;
		TextView errorStatusTxt;
	}

}
