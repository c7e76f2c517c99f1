/*
 * Shows a list of air-conditioner units by name, each row with a button that moves that unit out
 * of this list and into the static zoneSystemAdapter on AddZonePage. A click reads the unit at the
 * row's bound position, copies its fields into an XmlData record and adds it under the parsed
 * SYSTEM_ID and CENTER_ADDR. It then removes the unit from the backing list and redraws the list.
 * The list passed to the constructor is kept by reference, so addItem, the row button and callers
 * of getList all change the same object.
 */
package com.torvezo.sacms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvezo.framework.util.LogHelper;
import com.torvezo.sacms.R;
import com.torvezo.sacms.page.AddZonePage;
import com.torvezo.sacms.viewPager.Data.AirconData;
import com.torvezo.sacms.xml.vo.XmlData;

import java.util.ArrayList;

public class ZoneAdapter extends BaseAdapter{

	private static final String TAG = ZoneAdapter.class.getSimpleName();
	
	private LayoutInflater inflater;
	/**
	 * The caller's own list, not a copy, so removals made by the row button are visible to whoever
	 * passed it in.
	 */
	private ArrayList<AirconData> arrayList;
	private Context mContext;

	public ZoneAdapter(Context mContext, ArrayList<AirconData> arrayList) {
		super();
		this.arrayList = arrayList;
		this.mContext = mContext;
		inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	} 

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	/**
	 * Appends without calling notifyDataSetChanged, so the caller must trigger a refresh before
	 * the new row is drawn.
	 */
	public void addItem(AirconData aircon) {
		arrayList.add(aircon);
	}
	
	public ArrayList<AirconData> getList() {
		return arrayList;
	}
	
	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift down by one for every row after a removed
		// unit.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder viewHolder;

		// A view is inflated and its holder built only when no recycled view is given; otherwise
		// the holder stored in the tag is reused and only the name and listener are rebound.
		if(v == null){
			viewHolder = new ViewHolder();
			v=inflater.inflate(R.layout.list_item_zone_edit_child_out, null);
			viewHolder.airconNameTxt = (TextView)v.findViewById(R.id.airconNameTxt);
			viewHolder.zoneOutBtn = (ImageButton)v.findViewById(R.id.zoneOutBtn);
			v.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)v.getTag();
		}
		viewHolder.airconNameTxt.setText(arrayList.get(position).getAIRCON_NAME());
		
		// The listener is replaced on every bind so that the captured position always matches the
		// row the recycled view now shows.
		viewHolder.zoneOutBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				LogHelper.d(TAG + " -  System ID : " + arrayList.get(position).getSYSTEM_ID() );
				// Copies the unit's fields, except AIRCON_KIND, LIMIT_TEMP and IS_MASTER, into an
				// XmlData record under the getters' key names.
				XmlData xmlData = new XmlData();
				xmlData.setText("AIRCON_ID", arrayList.get(position).getAIRCON_ID());
				xmlData.setText("SERIAL_NO", arrayList.get(position).getSERIAL_NO());
				xmlData.setText("SYSTEM_ID", arrayList.get(position).getSYSTEM_ID());
				xmlData.setText("CENTER_ADDR", arrayList.get(position).getCENTER_ADDR());
				xmlData.setText("LINE_ADDR", arrayList.get(position).getLINE_ADDR());
				xmlData.setText("INDOOR_ADDR", arrayList.get(position).getINDOOR_ADDR());
				xmlData.setText("AIRCON_NAME", arrayList.get(position).getAIRCON_NAME());
				xmlData.setText("CONTENTS", arrayList.get(position).getCONTENTS());
				xmlData.setText("IN_COUNT", arrayList.get(position).getIN_COUNT());
				xmlData.setText("SCHEDULE_ID", arrayList.get(position).getSCHEDULE_ID());
				xmlData.setText("ZONE_ID", arrayList.get(position).getZONE_ID());
				xmlData.setText("CREDATE", arrayList.get(position).getCREDATE());
				xmlData.setText("MODE", arrayList.get(position).getMODE());
				xmlData.setText("FAN_SPEED", arrayList.get(position).getFAN_SPEED());
				xmlData.setText("ERROR_CODE", arrayList.get(position).getERROR_CODE());
				xmlData.setText("LOCK_AIRCON", arrayList.get(position).getLOCK_AIRCON());
				xmlData.setText("LOUVER", arrayList.get(position).getLOUVER());
				xmlData.setText("SET_TEMP", arrayList.get(position).getSET_TEMP());
				xmlData.setText("CURR_TEMP", arrayList.get(position).getCURR_TEMP());
				xmlData.setText("IN_STATUS", arrayList.get(position).getIN_STATUS());
				xmlData.setText("CAPA_REQ", arrayList.get(position).getCAPA_REQ());
				xmlData.setText("ON_OFF", arrayList.get(position).getON_OFF());
				xmlData.setText("ERROR_STATUS", arrayList.get(position).getERROR_STATUS());
				xmlData.setText("FILTER", arrayList.get(position).getFILTER());
				xmlData.setText("RAW_DATA", arrayList.get(position).getRAW_DATA());
				xmlData.setText("UPDATE_TIME", arrayList.get(position).getUPDATE_TIME());
				
				
				// Both parseInt calls run before the removal, so a SYSTEM_ID or CENTER_ADDR that
				// is null or not a decimal integer throws here and leaves the unit in this list.
				// For example, SYSTEM_ID "2" and CENTER_ADDR "0" add the record under 2 and 0.
				AddZonePage.zoneSystemAdapter.addItem(Integer.parseInt(arrayList.get(position).getSYSTEM_ID()), Integer.parseInt(arrayList.get(position).getCENTER_ADDR()), xmlData);
				// Removal by index shifts every later unit down by one, and notifyDataSetChanged
				// makes getView rebind those rows so their listeners capture the new positions.
				arrayList.remove(position);
				notifyDataSetChanged();
			}
		});
		return v;
	}
	
	/**
	 * Caches the row's name text and move-out button so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		public TextView airconNameTxt;
		public ImageButton zoneOutBtn;
	}
}
