/*
 * Lists zones, showing each zone that has a ZONE_ID by name with a tappable popup area, and
 * showing any item without a ZONE_ID as an add-zone row. Tapping the popup area opens a menu with
 * two actions. The edit action stores the zone id in Constants.selectedZoneId and starts
 * AddZonePage for a result with request code 1, passing the id and name as extras. The delete
 * action starts a Comm task with the "AIRCON_ZONE_DELETE" command and the zone id. The context
 * given to the constructor is used both to inflate rows and as the Activity that launches the edit
 * page.
 */
package com.torvezo.sacms.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.torvezo.framework.util.LogHelper;
import com.torvezo.sacms.Net.Comm;
import com.torvezo.sacms.R;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.page.AddZonePage;
import com.torvezo.sacms.viewPager.Data.ZoneData;

import java.util.ArrayList;

public class ZoneControlAdapter extends BaseAdapter {

	private static final String TAG = ZoneControlAdapter.class.getSimpleName();

	private LayoutInflater inflater;
	private ArrayList<ZoneData> arrayList;
	private Context mContext;

	public ZoneControlAdapter(Context mContext, ArrayList<ZoneData> arrayList) {
		super();
		this.arrayList = arrayList;
		this.mContext = mContext;
		this.inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// The layout, name and click handler are set only when a view is inflated, so a recycled
		// view is returned as it is only when both it and this item are the add-zone row.
		if(v == null || arrayList.get(position).getZONE_ID() != null || ((ViewHolder)v.getTag()).zoneNameTxt != null){
			// A new holder is made on every inflate; for the add-zone row its zoneNameTxt stays
			// null, which is the value the recycle check above tests.
			ViewHolder viewHolder = new ViewHolder();
			if(arrayList.get(position).getZONE_ID() != null){
				v =inflater.inflate(R.layout.list_item_exist_zone, null);
				viewHolder.zoneNameTxt = (TextView)v.findViewById(R.id.zoneNameTxt);
				viewHolder.popAreaLayout = (LinearLayout)v.findViewById(R.id.popAreaLayout);

				viewHolder.popAreaLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LogHelper.d(TAG + " - getIntent ZonId : " + arrayList.get(position).getZONE_ID());				
						// The zone id and name are read at click time from the position captured
						// at bind time.
						onPopupButtonClick(v,arrayList.get(position).getZONE_ID(), arrayList.get(position).getZONE_NAME());
					}
				});
				viewHolder.zoneNameTxt.setText(arrayList.get(position).getZONE_NAME());
			}else{
				/**
				 * MAKE ADD ZONE
				 * */
				v =inflater.inflate(R.layout.list_item_add_zone, null);
			}

			v.setTag(viewHolder);
		}

		return v;
	}
	
	/**
	 * Empties the caller's list in place and redraws, leaving no rows until items are added back
	 * to that list.
	 */
	public void clearList(){
		arrayList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Builds a new popup anchored to the tapped view each time, so no menu state carries over
	 * between taps.
	 */
	public void onPopupButtonClick(View button, final String zoneId, final String zoneName) 
	{
		PopupMenu popup = new PopupMenu(mContext, button);
		MenuInflater menuInflater = popup.getMenuInflater();
		menuInflater.inflate(R.menu.zone_menu, popup.getMenu());

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()	
		{
			public boolean onMenuItemClick(MenuItem item) 
			{

				switch (item.getItemId()) 
				{
				case R.id.zone_popup_edit_msg:
				{
					// mContext is cast to Activity below, so this case throws ClassCastException
					// if the adapter was built with a context that is not an Activity.
					Intent intent = new Intent(mContext, AddZonePage.class);
					intent.putExtra("ZONE_ID", zoneId);
					intent.putExtra("ZONE_NAME", zoneName);
					// Set before the launch so the static value already holds this zone's id when
					// AddZonePage starts.
					Constants.selectedZoneId = zoneId;
					((Activity)mContext).startActivityForResult(intent, 1);
					break;
				}
				case R.id.zone_popup_delete_msg: 
				{
					Comm comm = new Comm(mContext, "", "");
					// Only the first two slots are filled, so the third element passed to the task
					// is null.
					String[] airconInfo = new String[3];
					airconInfo[0] = "AIRCON_ZONE_DELETE";
					airconInfo[1] = zoneId;
					comm.execute(airconInfo);
					break;
				}
				default:
					break;
				}
				// Returns true for every item, including ids not handled above, so every menu
				// click counts as handled.
				return true;
			}
		});
		popup.show(); // 이 코드로 팝업 메뉴를 보여주게 된다.
	}

	class ViewHolder {
		public TextView zoneNameTxt;
		public LinearLayout popAreaLayout;
	}
}
