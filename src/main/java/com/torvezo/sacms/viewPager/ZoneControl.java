/*
 * Shows up to ten zone slots in one ListView and, once a zone is opened, switches the same
 * ListView to that zone's air-conditioner units. onCreateView builds the ten-slot list from
 * Constants.zonInfoList and wires the slot click handler. Tapping a filled slot sends a zone
 * request and sets depth 1; setZoneIdList then swaps in a detail adapter built from
 * Constants.tSiscZoneList, whose clicks open UnitDetailPage with the unit's values. The back
 * button and setUIewReset restore the slot list and depth 0. Views, adapters, lists and the click
 * listener sit in static fields so the static refresh methods can reach them after onCreateView
 * has run.
 */
package com.torvezo.sacms.viewPager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torvezo.framework.control.CAlertDialog;
import com.torvezo.framework.util.LogHelper;
import com.torvezo.framework.util.ProgressDialogHelper;
import com.torvezo.sacms.Net.Comm;
import com.torvezo.sacms.R;
import com.torvezo.sacms.adapter.ZoneControlAdapter;
import com.torvezo.sacms.adapter.ZoneDetailAdapter;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.page.UnitDetailPage;
import com.torvezo.sacms.viewPager.Data.AirconData;
import com.torvezo.sacms.viewPager.Data.ZoneData;

import java.util.ArrayList;

public class ZoneControl extends Fragment {

	private static final String TAG = ZoneControl.class.getSimpleName();

	public static ListView zoneListView;
	public static ArrayList<AirconData> zoneDetailList;
	/**
	 * The ten-slot list given to every ZoneControlAdapter built here; refreshZoneLsit refills this
	 * same object, so an adapter holding it sees the new contents after notifyDataSetChanged.
	 */
	private static ArrayList<ZoneData> zoneArrayList;

	public static TextView emptyText;

	/**
	 * 0 while the ListView shows zone slots, 1 after a filled slot was tapped; only setDepth
	 * writes it.
	 */
	public static int zoneDepth = 0;

	public static ZoneControlAdapter zoneListAdapter = null;
	public static ZoneDetailAdapter zoneDetailAdapter = null;

	private static final int ZONE_DEPTH_0 = 0;
	private static final int ZONE_DEPTH_1 = 1;

	private View rootView;
	/**
	 * Static so the static refresh methods and the static click listener can use it; it is null
	 * until onCreateView runs.
	 */
	private static Context mContext;

	private static TextView groupNameTxt;

	private static Button zoneListBtn;

	/**
	 * Set at the end of onCreateView, so getInstance returns null until a view has been built
	 * once.
	 */
	private static ZoneControl zoneControl;

	public static ZoneControl getInstance() {
		return zoneControl;
	}
	
	public static AdapterView.OnItemClickListener zoneListListener;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A later call returns the cached view and skips all setup below, so the static fields
		// keep the values from the first build.
		if (rootView != null) {
			return rootView;
		}

		// Stored in a static field so refreshZoneLsit and the back button can reattach it after
		// the detail adapter has replaced it.
		zoneListListener = new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// With no air conditioner known at all, any tap, even on a filled slot, only shows
				// an alert.
				if (Constants.airconInfoList == null || Constants.airconInfoList.size() == 0) {
					CAlertDialog.showAlert(mContext, getString(R.string.nothing_machine));
				} else {
					LogHelper.d(TAG + " Constants.zonInfoList.size : " + (Constants.zonInfoList == null ? 0 : Constants.zonInfoList.size()));
					ZoneData zoneData = (ZoneData) zoneListAdapter.getItem(position);
					// A non-null ZONE_ID marks a slot filled from zonInfoList; empty slots have
					// every field null and open the zone insert dialog instead.
					if (zoneData.getZONE_ID() != null) {
						// Reading zonInfoList by the tapped position works because slot k was
						// filled from zonInfoList entry k, so both point at the same zone while
						// the list is unchanged.
						Constants.selectedZoneId = Constants.zonInfoList.get(position).getText("ZONE_ID");
						zoneListBtn.setVisibility(View.VISIBLE);
						groupNameTxt.setVisibility(View.GONE);

						ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));

						Comm comm = new Comm(mContext, "", "");
						// The array has three elements: the request name, the selected zone ID,
						// and a third left null.
						String[] reqZoneMeta = new String[3];
						reqZoneMeta[0] = "AIRCON_ZONE_LIST";
						reqZoneMeta[1] = Constants.selectedZoneId;
						comm.execute(reqZoneMeta);

						// Depth becomes 1 as soon as the request is sent, before any reply, while
						// the ListView still shows the slot adapter.
						setDepth(ZONE_DEPTH_1);

					} else if (zoneData.getZONE_ID() == null) {
						CAlertDialog.showZoneInsert(mContext);
					}
				}
			}
		};

		mContext = getActivity();

		rootView = inflater.inflate(R.layout.view_pager_zone_control, container, false);

		groupNameTxt = (TextView) rootView.findViewById(R.id.groupName);

		zoneListBtn = (Button) rootView.findViewById(R.id.zoneListBtn);
		zoneListBtn.setVisibility(View.GONE);
		// Returns to the slot view with a new adapter over the same zoneArrayList, and reattaches
		// the slot listener that setZoneIdList replaced.
		zoneListBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zoneListAdapter = new ZoneControlAdapter(mContext, zoneArrayList);
				zoneListView.setAdapter(zoneListAdapter);
				zoneListAdapter.notifyDataSetChanged();
				zoneListBtn.setVisibility(View.GONE);
				groupNameTxt.setVisibility(View.VISIBLE);
				zoneListView.setOnItemClickListener(zoneListListener);
				setDepth(ZONE_DEPTH_0);
			}
		});

		groupNameTxt = (TextView) rootView.findViewById(R.id.groupName);
		zoneListView = (ListView) rootView.findViewById(R.id.zoneListView);
		emptyText = (TextView) rootView.findViewById(R.id.emptyText);

		// For status "N" or "I" with a role code other than "S" and "G", the empty view shows the
		// termination or pause message and Constants.toastMsg receives the same text; every other
		// case shows the plain no-list message.
		if (Constants.chargeStatus.equals("N") && !Constants.userRollCode.equals("S") && !Constants.userRollCode.equals(
				"G")) {
			emptyText.setText(getString(R.string.msg_charge_termination));
			Constants.toastMsg = getString(R.string.msg_charge_termination);
		} else if (Constants.chargeStatus.equals("I") && !Constants.userRollCode.equals("S") && !Constants.userRollCode.equals(
				"G")) {
			emptyText.setText(getString(R.string.msg_charge_pause));
			Constants.toastMsg = getString(R.string.msg_charge_pause);
		} else {
			emptyText.setText(getString(R.string.msg_no_list));
		}

		zoneListView.setEmptyView(emptyText);

		zoneArrayList = new ArrayList<>();
		int zonInfoListSize = 0;
		if (Constants.zonInfoList != null)
			zonInfoListSize = Constants.zonInfoList.size();
		// The list always has ten slots; slots without a zone stay empty.
		for (int i = 1; i < 11; i++) {
			ZoneData zoneData = new ZoneData();
			// Slot i uses zonInfoList entry i-1: with three zones, slots 1 to 3 hold entries 0 to
			// 2 and slots 4 to 10 get all-null fields, giving ten items.
			if (i <= zonInfoListSize) {
				zoneData.setZONE_ID(Constants.zonInfoList.get(i - 1).getText("ZONE_ID"));
				zoneData.setSERIAL_NO(Constants.zonInfoList.get(i - 1).getText("SERIAL_NO"));
				zoneData.setZONE_NAME(Constants.zonInfoList.get(i - 1).getText("ZONE_NAME"));
				zoneData.setCONTENTS(Constants.zonInfoList.get(i - 1).getText("CONTENTS"));
				zoneData.setPARENT_ID(Constants.zonInfoList.get(i - 1).getText("PARENT_ID"));
				zoneData.setIS_AIRCON(Constants.zonInfoList.get(i - 1).getText("IS_AIRCON"));
				zoneData.setMENU_ORDER(Constants.zonInfoList.get(i - 1).getText("MENU_ORDER"));
				zoneArrayList.add(zoneData);
			} else {
				zoneData.setZONE_ID(null);
				zoneData.setSERIAL_NO(null);
				zoneData.setZONE_NAME(null);
				zoneData.setCONTENTS(null);
				zoneData.setPARENT_ID(null);
				zoneData.setIS_AIRCON(null);
				zoneData.setMENU_ORDER(null);
				zoneArrayList.add(zoneData);

			}


		}
		zoneListAdapter = new ZoneControlAdapter(mContext, zoneArrayList);
		zoneListView.setAdapter(zoneListAdapter);
		zoneListView.setOnItemClickListener(zoneListListener);

		// Set only after all views exist, so code that reaches the fragment through getInstance
		// finds its views already bound.
		zoneControl = ZoneControl.this;
		return rootView;
	}

	/**
	 * Any returning activity, whatever its request or result code, triggers a rebuild of the ten
	 * slots from zonInfoList.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		refreshZoneLsit();
	}

	/**
	 * Clears and refills the shared ten-slot list in place with the same rule as onCreateView,
	 * then puts the slot adapter and listener back on the ListView, leaving the detail view if it
	 * was shown. Nothing happens before onCreateView has created zoneArrayList. Depth, button and
	 * title visibility are left alone; setUIewReset handles those.
	 */
	public static void refreshZoneLsit() {

		int zonInfoListSize = 0;

		if (Constants.zonInfoList != null)
			zonInfoListSize = Constants.zonInfoList.size();

		if(zoneArrayList != null) {
			zoneArrayList.clear();
			for (int i = 1; i < 11; i++) {
				ZoneData zoneData = new ZoneData();
				if (i <= zonInfoListSize) {
					zoneData.setZONE_ID(Constants.zonInfoList.get(i - 1).getText("ZONE_ID"));
					zoneData.setSERIAL_NO(Constants.zonInfoList.get(i - 1).getText("SERIAL_NO"));
					zoneData.setZONE_NAME(Constants.zonInfoList.get(i - 1).getText("ZONE_NAME"));
					zoneData.setCONTENTS(Constants.zonInfoList.get(i - 1).getText("CONTENTS"));
					zoneData.setPARENT_ID(Constants.zonInfoList.get(i - 1).getText("PARENT_ID"));
					zoneData.setIS_AIRCON(Constants.zonInfoList.get(i - 1).getText("IS_AIRCON"));
					zoneData.setMENU_ORDER(Constants.zonInfoList.get(i - 1).getText("MENU_ORDER"));
					zoneArrayList.add(zoneData);
				} else {
					zoneData.setZONE_ID(null);
					zoneData.setSERIAL_NO(null);
					zoneData.setZONE_NAME(null);
					zoneData.setCONTENTS(null);
					zoneData.setPARENT_ID(null);
					zoneData.setIS_AIRCON(null);
					zoneData.setMENU_ORDER(null);
					zoneArrayList.add(zoneData);
				}
			}

			if(zoneListAdapter != null) {
				zoneListView.setAdapter(zoneListAdapter);
				zoneListView.setOnItemClickListener(zoneListListener);
				zoneListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Builds a fresh unit list from tSiscZoneList and hands it to the existing detail adapter
	 * without touching the ListView's adapter. Because zoneDetailList is replaced as well,
	 * innerZoneClickListener indexes the same list the adapter shows.
	 */
	public static void refreshZoneNodeLsit() {
		zoneDetailList = new ArrayList<>();
		for (int i = 0; i < Constants.tSiscZoneList.size(); i++) {
			AirconData airconData = new AirconData();
			airconData.setAIRCON_ID(Constants.tSiscZoneList.get(i).getText("AIRCON_ID"));
			airconData.setSERIAL_NO(Constants.tSiscZoneList.get(i).getText("SERIAL_NO"));
			airconData.setSYSTEM_ID(Constants.tSiscZoneList.get(i).getText("SYSTEM_ID"));
			airconData.setCENTER_ADDR(Constants.tSiscZoneList.get(i).getText("CENTER_ADDR"));
			airconData.setLINE_ADDR(Constants.tSiscZoneList.get(i).getText("LINE_ADDR"));
			airconData.setINDOOR_ADDR(Constants.tSiscZoneList.get(i).getText("INDOOR_ADDR"));
			airconData.setAIRCON_NAME(Constants.tSiscZoneList.get(i).getText("AIRCON_NAME"));
			airconData.setCONTENTS(Constants.tSiscZoneList.get(i).getText("CONTENTS"));
			airconData.setIN_COUNT(Constants.tSiscZoneList.get(i).getText("IN_COUNT"));
			airconData.setSCHEDULE_ID(Constants.tSiscZoneList.get(i).getText("SCHEDULE_ID"));
			airconData.setZONE_ID(Constants.tSiscZoneList.get(i).getText("ZONE_ID"));
			airconData.setCREDATE(Constants.tSiscZoneList.get(i).getText("CREDATE"));
			airconData.setMODE(Constants.tSiscZoneList.get(i).getText("MODE"));
			airconData.setFAN_SPEED(Constants.tSiscZoneList.get(i).getText("FAN_SPEED"));
			airconData.setERROR_CODE(Constants.tSiscZoneList.get(i).getText("ERROR_CODE"));
			airconData.setLOCK_AIRCON(Constants.tSiscZoneList.get(i).getText("LOCK_AIRCON"));
			airconData.setLOUVER(Constants.tSiscZoneList.get(i).getText("LOUVER"));
			airconData.setSET_TEMP(Constants.tSiscZoneList.get(i).getText("SET_TEMP"));
			airconData.setCURR_TEMP(Constants.tSiscZoneList.get(i).getText("CURR_TEMP"));
			airconData.setIN_STATUS(Constants.tSiscZoneList.get(i).getText("IN_STATUS"));
			airconData.setCAPA_REQ(Constants.tSiscZoneList.get(i).getText("CAPA_REQ"));
			airconData.setON_OFF(Constants.tSiscZoneList.get(i).getText("ON_OFF"));
			airconData.setERROR_STATUS(Constants.tSiscZoneList.get(i).getText("ERROR_STATUS"));
			airconData.setFILTER(Constants.tSiscZoneList.get(i).getText("FILTER"));
			airconData.setLIMIT_TEMP(Constants.tSiscZoneList.get(i).getText("LIMIT_TEMP"));
			airconData.setRAW_DATA(Constants.tSiscZoneList.get(i).getText("RAW_DATA"));
			airconData.setAIRCON_KIND(Constants.tSiscZoneList.get(i).getText("AIRCON_KIND"));
			airconData.setUPDATE_TIME(Constants.tSiscZoneList.get(i).getText("UPDATE_TIME"));
			airconData.setIS_MASTER(Constants.tSiscZoneList.get(i).getText("IS_MASTER"));
			zoneDetailList.add(airconData);
		}
		// Before setZoneIdList has run there is no detail adapter, so only zoneDetailList changes.
		if(zoneDetailAdapter != null) {
			zoneDetailAdapter.setList(zoneDetailList);
			zoneDetailAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the unit list with the same field mapping as refreshZoneNodeLsit, wraps it in a new
	 * ZoneDetailAdapter and makes the ListView show units, with taps handled by
	 * innerZoneClickListener.
	 */
	public void setZoneIdList() {
		zoneDetailList = new ArrayList<>();
		for (int i = 0; i < Constants.tSiscZoneList.size(); i++) {
			AirconData airconData = new AirconData();
			airconData.setAIRCON_ID(Constants.tSiscZoneList.get(i).getText("AIRCON_ID"));
			airconData.setSERIAL_NO(Constants.tSiscZoneList.get(i).getText("SERIAL_NO"));
			airconData.setSYSTEM_ID(Constants.tSiscZoneList.get(i).getText("SYSTEM_ID"));
			airconData.setCENTER_ADDR(Constants.tSiscZoneList.get(i).getText("CENTER_ADDR"));
			airconData.setLINE_ADDR(Constants.tSiscZoneList.get(i).getText("LINE_ADDR"));
			airconData.setINDOOR_ADDR(Constants.tSiscZoneList.get(i).getText("INDOOR_ADDR"));
			airconData.setAIRCON_NAME(Constants.tSiscZoneList.get(i).getText("AIRCON_NAME"));
			airconData.setCONTENTS(Constants.tSiscZoneList.get(i).getText("CONTENTS"));
			airconData.setIN_COUNT(Constants.tSiscZoneList.get(i).getText("IN_COUNT"));
			airconData.setSCHEDULE_ID(Constants.tSiscZoneList.get(i).getText("SCHEDULE_ID"));
			airconData.setZONE_ID(Constants.tSiscZoneList.get(i).getText("ZONE_ID"));
			airconData.setCREDATE(Constants.tSiscZoneList.get(i).getText("CREDATE"));
			airconData.setMODE(Constants.tSiscZoneList.get(i).getText("MODE"));
			airconData.setFAN_SPEED(Constants.tSiscZoneList.get(i).getText("FAN_SPEED"));
			airconData.setERROR_CODE(Constants.tSiscZoneList.get(i).getText("ERROR_CODE"));
			airconData.setLOCK_AIRCON(Constants.tSiscZoneList.get(i).getText("LOCK_AIRCON"));
			airconData.setLOUVER(Constants.tSiscZoneList.get(i).getText("LOUVER"));
			airconData.setSET_TEMP(Constants.tSiscZoneList.get(i).getText("SET_TEMP"));
			airconData.setCURR_TEMP(Constants.tSiscZoneList.get(i).getText("CURR_TEMP"));
			airconData.setIN_STATUS(Constants.tSiscZoneList.get(i).getText("IN_STATUS"));
			airconData.setCAPA_REQ(Constants.tSiscZoneList.get(i).getText("CAPA_REQ"));
			airconData.setON_OFF(Constants.tSiscZoneList.get(i).getText("ON_OFF"));
			airconData.setERROR_STATUS(Constants.tSiscZoneList.get(i).getText("ERROR_STATUS"));
			airconData.setFILTER(Constants.tSiscZoneList.get(i).getText("FILTER"));
			airconData.setLIMIT_TEMP(Constants.tSiscZoneList.get(i).getText("LIMIT_TEMP"));
			airconData.setRAW_DATA(Constants.tSiscZoneList.get(i).getText("RAW_DATA"));
			airconData.setAIRCON_KIND(Constants.tSiscZoneList.get(i).getText("AIRCON_KIND"));
			airconData.setUPDATE_TIME(Constants.tSiscZoneList.get(i).getText("UPDATE_TIME"));
			airconData.setIS_MASTER(Constants.tSiscZoneList.get(i).getText("IS_MASTER"));

			zoneDetailList.add(airconData);
		}

		zoneDetailAdapter = new ZoneDetailAdapter(mContext, zoneDetailList);

		zoneListView.setAdapter(zoneDetailAdapter);
		zoneListView.setOnItemClickListener(innerZoneClickListener);
	}

	/**
	 * An instance field, not static, because it needs getContext and startActivity from the
	 * fragment.
	 */
	AdapterView.OnItemClickListener innerZoneClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(getContext(), UnitDetailPage.class);
			// groupPosition and childPosition carry SYSTEM_ID and CENTER_ADDR values, the same
			// values also sent under their own keys.
			intent.putExtra("groupPosition", zoneDetailList.get(position).getSYSTEM_ID());
			intent.putExtra("childPosition", zoneDetailList.get(position).getCENTER_ADDR());
			intent.putExtra("SYSTEM_ID", zoneDetailList.get(position).getSYSTEM_ID());
			intent.putExtra("CENTER_ADDR", zoneDetailList.get(position).getCENTER_ADDR());
			intent.putExtra("AIRCON_ID", zoneDetailList.get(position).getAIRCON_ID());
			intent.putExtra("LINE_ADDR", zoneDetailList.get(position).getLINE_ADDR());
			intent.putExtra("INDOOR_ADDR", zoneDetailList.get(position).getINDOOR_ADDR());
			intent.putExtra("AIRCON_NAME", zoneDetailList.get(position).getAIRCON_NAME());
			intent.putExtra("MODE", zoneDetailList.get(position).getMODE());
			intent.putExtra("FAN_SPEED", zoneDetailList.get(position).getFAN_SPEED());
			intent.putExtra("ERROR_CODE", zoneDetailList.get(position).getERROR_CODE());
			intent.putExtra("LOCK_AIRCON", zoneDetailList.get(position).getLOCK_AIRCON());
			intent.putExtra("LOUVER", zoneDetailList.get(position).getLOUVER());
			intent.putExtra("SET_TEMP", zoneDetailList.get(position).getSET_TEMP());
			intent.putExtra("CURR_TEMP", zoneDetailList.get(position).getCURR_TEMP());
			intent.putExtra("IN_STATUS", zoneDetailList.get(position).getIN_STATUS());
			intent.putExtra("ON_OFF", zoneDetailList.get(position).getON_OFF());
			intent.putExtra("FILTER", zoneDetailList.get(position).getFILTER());
			intent.putExtra("AIRCON_KIND", zoneDetailList.get(position).getAIRCON_KIND());
			intent.putExtra("LIMIT_TEMP", zoneDetailList.get(position).getLIMIT_TEMP());
			intent.putExtra("IS_MASTER", zoneDetailList.get(position).getIS_MASTER());

			startActivity(intent);
		}
	};

	/**
	 * Brings the screen back to the slot view at depth 0, hiding the back button and showing the
	 * group name; it needs onCreateView to have run, since the views are read from static fields.
	 */
	public static void setUIewReset() {

		setDepth(ZONE_DEPTH_0);
		zoneListBtn.setVisibility(View.GONE);
		groupNameTxt.setVisibility(View.VISIBLE);

		refreshZoneLsit();
	}

	/**
	 * Only records the depth; the callers change the adapter and views themselves.
	 */
	public static void setDepth(int depthValue) {
		zoneDepth = depthValue;
	}

	/**
	 * Writes to the static group-name view, so it affects whichever view onCreateView bound last.
	 */
	public void setGroupText(String gName) {
		groupNameTxt.setText(gName);
	}

	
}
