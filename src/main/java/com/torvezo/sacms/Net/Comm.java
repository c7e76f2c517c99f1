/*
 * Runs one server request per task instance on a background thread, storing what it fetches in
 * shared static lists on Constants, then updates pages and tabs on the UI thread. doInBackground
 * picks a branch by the command name in the first argument, calls APIManager and returns a short
 * result code. onPostExecute switches on that code to refresh the matching screen, show a toast or
 * dialog, or open a page. The empty code stands for commands with no follow-up, for failures and
 * for cancellation. Polling threads create a new instance on each pass and execute it with the
 * refresh or account command.
 */
package com.torvezo.sacms.Net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.torvezo.framework.control.CAlertDialog;
import com.torvezo.framework.util.LogHelper;
import com.torvezo.framework.util.ProgressDialogHelper;
import com.torvezo.sacms.R;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.page.AccErrorHistoryPage;
import com.torvezo.sacms.page.AccOperationHistoryPage;
import com.torvezo.sacms.page.AddZonePage;
import com.torvezo.sacms.page.MainPage;
import com.torvezo.sacms.viewPager.AirconTab_0;
import com.torvezo.sacms.viewPager.AirconTab_1;
import com.torvezo.sacms.viewPager.AirconTab_2;
import com.torvezo.sacms.viewPager.AirconTab_3;
import com.torvezo.sacms.viewPager.AirconTab_4;
import com.torvezo.sacms.viewPager.AirconTab_5;
import com.torvezo.sacms.viewPager.AirconTab_6;
import com.torvezo.sacms.viewPager.AirconTab_7;
import com.torvezo.sacms.viewPager.AirconTab_8;
import com.torvezo.sacms.viewPager.AirconTab_9;
import com.torvezo.sacms.viewPager.Control;
import com.torvezo.sacms.viewPager.ErrorHistory;
import com.torvezo.sacms.viewPager.OperationHistory;
import com.torvezo.sacms.viewPager.ZoneControl;
import com.torvezo.sacms.xml.APIManager;
import com.torvezo.sacms.xml.vo.XmlData;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Comm extends AsyncTask<String, Void, String> {
	
	private final String TAG = Comm.class.getSimpleName();

	private Context mContext;
	private APIManager apiManager;

	/**
	 * Command names compared with the first execute argument; instance fields, so callers read
	 * them from the Comm they are about to run, such as comm.AIRCON_INFO_REFRESH.
	 */
	public final String INSERT_MEMBER = "INSERT_MEMBER";
	public final String AIRCON_INFO = "AIRCON_INFO";
	public final String AIRCON_INFO_REFRESH = "AIRCON_INFO_REFRESH";
	public final String AIRCON_ZONE_INFO = "AIRCON_ZONE_INFO";
	public final String AIRCON_ZONE_LIST = "AIRCON_ZONE_LIST";
	public final String AIRCON_CONTROL = "AIRCON_CONTROL";
	public final String AIRCON_CONTROL_LIMIT_TEMP_SINGLE = "AIRCON_CONTROL_LIMIT_TEMP_SINGLE";
	public final String AIRCON_CONTROL_LIMIT_TEMP_MULTI = "AIRCON_CONTROL_LIMIT_TEMP_MULTI";
	public final String AIRCON_CONTROL_SINGLE = "AIRCON_CONTROL_SINGLE";
	public final String AIRCON_UPDATE_NAME = "AIRCON_UPDATE_NAME";
	public final String AIRCON_ZONE = "AIRCON_ZONE";
	public final String AIRCON_ZONE_UPDATE = "AIRCON_ZONE_UPDATE";
	public final String AIRCON_ZONE_NAME_UPDATE = "AIRCON_ZONE_NAME_UPDATE";
	public final String AIRCON_ZONE_ADD = "AIRCON_ZONE_ADD";
	public final String AIRCON_ZONE_CLEAR = "AIRCON_ZONE_CLEAR";
	public final String AIRCON_ZONE_DELETE = "AIRCON_ZONE_DELETE";
	public final String T_SISC_AIRCON_ONOFF_HISTORY = "T_SISC_AIRCON_ONOFF_HISTORY";
	public final String T_SISC_AIRCON_ERROR_HISTORY = "T_SISC_AIRCON_ERROR_HISTORY";
	public final String AIRCON_INFO_ACCOUNT = "AIRCON_INFO_ACCOUNT";
	
	/**
	 * Command and serial from the constructor; only AIRCON_CONTROL and the two limit-temperature
	 * branches read them.
	 */
	private String mCommand;
	private String mSerialNum;
	private String mZoneId;
	/**
	 * Set in doInBackground for AIRCON_ZONE_ADD and read in onPostExecute to fill the page extra,
	 * so both halves must run on the same instance.
	 */
	private String mAddedZoneName;
	
	private Toast mToast;
	
	/**
	 * Static, so shared by every instance: only AIRCON_INFO sets it, from its third argument, and
	 * later refreshes reuse it; null means fall back to the first SERIAL_NO in tSiscInfoList.
	 */
	public static String selectedSerailNum;
	
	/**
	 * Creates its own APIManager, which onPostExecute drops; since an AsyncTask runs only once, a
	 * new instance is needed for every request.
	 */
	public Comm(Context context,String cmd,String serialNum) {
		mCommand = cmd;
		mSerialNum = serialNum;
		mContext = context;
		apiManager = new APIManager();
	}

	@Override
	protected String doInBackground(String... req_type) {

		String req_result = "";

		// A task cancelled before it starts makes no server calls and returns the empty code.
		if (isCancelled()) {
			req_result = "";
		} else {
			try {
				// Needs seven entries; the reply's error text is kept in Constants for
				// onPostExecute to match against.
				if(req_type[0].equals(INSERT_MEMBER)) {
					
					XmlData xmlDataSet = apiManager.insertMember(req_type[1], req_type[2], req_type[3], req_type[4], req_type[5], req_type[6]).get(0);
					 
					Constants.xmlResMsg = xmlDataSet.getText("AuroraXMLDataSet_ERROR");
										
					req_result = "8";
				} else if(req_type[0].equals(AIRCON_CONTROL)) {
					
					apiManager.setAirconValue(mCommand, mSerialNum);
					
					req_result = "";
				}
				
				else if(req_type[0].equals(AIRCON_CONTROL_SINGLE)) {
					req_result = "";
				}
				
				else if(req_type[0].equals(AIRCON_INFO)) {
					LogHelper.d(TAG + " currentGroupId :  " + Constants.currentGroupId);
					LogHelper.d(TAG + " RollCode :  " + Constants.userRollCode);
					LogHelper.d(TAG + " ChargeStatus : " + Constants.chargeStatus);

					// The third argument may be null, which selects the first serial of the
					// fetched info list below.
					Constants.tSiscInfoList = apiManager.getTsiscInfoList(req_type[1]);
					selectedSerailNum = req_type[2];
					
					// Roll codes "N" and "A" with charge status "N" only get the termination
					// message, and the aircon and zone lists keep their old contents. Every other
					// case loads the lists as below.
					if(Constants.userRollCode.equals("N") || Constants.userRollCode.equals("A")){
						if(Constants.chargeStatus.equals("N")){
							Constants.toastMsg = mContext.getString(R.string.toast_charge_termination);
						} else {
							// With no info rows the aircon list is emptied in place instead of
							// replaced, so holders of the same list see it empty; the zone list
							// and current serial keep their values.
							if(Constants.tSiscInfoList.size() > 0) {
								if(selectedSerailNum != null) {
									Constants.airconInfoList = apiManager.getJoinAirconList(selectedSerailNum);
									Constants.zonInfoList = apiManager.getZoneInfoList(Constants.currentGroupId);
									Constants.currentSerialNumber = selectedSerailNum;
								} else {
									Constants.airconInfoList = apiManager.getJoinAirconList(Constants.tSiscInfoList.get(0).getText("SERIAL_NO"));
									Constants.zonInfoList = apiManager.getZoneInfoList(Constants.currentGroupId);
									Constants.currentSerialNumber = Constants.tSiscInfoList.get(0).getText("SERIAL_NO");
								}
							} else {
								if(Constants.airconInfoList != null){
									Constants.airconInfoList.clear();
								}
							}
						}
					} else {
						if(Constants.tSiscInfoList.size() > 0) {
							if(selectedSerailNum != null) {
								Constants.airconInfoList = apiManager.getJoinAirconList(selectedSerailNum);
								Constants.zonInfoList = apiManager.getZoneInfoList(Constants.currentGroupId);
								Constants.currentSerialNumber = selectedSerailNum;
							} else {
								Constants.airconInfoList = apiManager.getJoinAirconList(Constants.tSiscInfoList.get(0).getText("SERIAL_NO"));
								Constants.zonInfoList = apiManager.getZoneInfoList(Constants.currentGroupId);
								Constants.currentSerialNumber = Constants.tSiscInfoList.get(0).getText("SERIAL_NO");
							}
						} else {
							if(Constants.airconInfoList != null){
								Constants.airconInfoList.clear();
							}
						}
					}
					// Returns "0" in every case of this branch, including the charge-termination
					// case where no lists were loaded.
					req_result = "0";
				}
				
				else if(req_type[0].equals(AIRCON_INFO_REFRESH)) {
					
					// The info list is reloaded only once an aircon list exists; otherwise the
					// list from an earlier AIRCON_INFO call is used for the size check below.
					if(Constants.airconInfoList != null) {
						Constants.tSiscInfoList = apiManager.getTsiscInfoList(req_type[1]);
					}

					// Status and zone rows come from the serial and zone chosen earlier, so this
					// branch relies on AIRCON_INFO having run first.
					Constants.tsiscStatusList = apiManager.getTsiscStatusList(Constants.currentSerialNumber);

					Constants.tSiscZoneList = apiManager.getTsiscAirconZoneList(Constants.selectedZoneId);

					if(Constants.tSiscInfoList.size() > 0) {
						if(selectedSerailNum != null) {
							Constants.airconInfoList = apiManager.getJoinAirconList(selectedSerailNum);
						} else {
							Constants.airconInfoList = apiManager.getJoinAirconList(Constants.tSiscInfoList.get(0).getText("SERIAL_NO"));
						}
					} 

					req_result = "1";
				}
				
				else if(req_type[0].equals(AIRCON_ZONE_INFO)) {
					
					// Zone info is fetched only when the info list has rows; otherwise the
					// existing zone list is emptied in place.
					if(Constants.tSiscInfoList != null && Constants.tSiscInfoList.size() != 0) {
						Constants.zonInfoList = apiManager.getZoneInfoList(Constants.currentGroupId);
					}
					else {
						if(Constants.zonInfoList != null){
							Constants.zonInfoList.clear();
						}
					}
					
					req_result = "2";
				}
				
				else if(req_type[0].equals(AIRCON_ZONE_LIST)) {
					
					// The second argument names the zone whose aircon rows are fetched; the guard
					// matches the zone-info branch.
					if(Constants.tSiscInfoList != null && Constants.tSiscInfoList.size() != 0) {
						Constants.tSiscZoneList = apiManager.getTsiscAirconZoneList(req_type[1]);
					}
					else {
						if(Constants.tSiscZoneList != null){
							Constants.tSiscZoneList.clear();
						}
					}
					
					req_result = "9";
				}

				else if(req_type[0].equals(AIRCON_UPDATE_NAME)) {
					apiManager.updateAirconName(req_type[1],req_type[2]);
					LogHelper.d(TAG + " AIRCON NAME UPDATE");
					req_result = "";
				}
				else if(req_type[0].equals(AIRCON_ZONE)) {
					apiManager.insertZone(req_type[1],req_type[2]);
					LogHelper.d(TAG + " ZONE COLUM INSERT");
					req_result = "";
				}
				else if(req_type[0].equals(AIRCON_ZONE_ADD)) {
					// The AIRCON_ZONE request sent just before, on the same serial executor, has
					// inserted the zone.
					Constants.zonInfoList = apiManager.getZoneInfoList(Constants.currentGroupId);

					// If several zones share the name, the loop keeps the last match; if none
					// match, selectedZoneId keeps its earlier value. Example: zones named "A" with
					// IDs 3 and 7 leave 7 selected.
					mAddedZoneName = req_type[1];
					
					for(int i=0;i<Constants.zonInfoList.size();i++){
						LogHelper.d(TAG + " reqType[1] Zone NAME : "+ req_type[1]);
						LogHelper.d(TAG + " Zone NAME : "+ Constants.zonInfoList.get(i).getText("ZONE_NAME"));

						if(req_type[1].equals(Constants.zonInfoList.get(i).getText("ZONE_NAME"))){
							Constants.selectedZoneId = Constants.zonInfoList.get(i).getText("ZONE_ID");
							LogHelper.d(TAG + " Matching Zone ID : "+ Constants.zonInfoList.get(i).getText("ZONE_ID"));
						}
					}
					
					LogHelper.d(TAG + " Zone Insert");
					req_result = "3";
				}
				else if(req_type[0].equals(AIRCON_ZONE_UPDATE)) {
					// Every argument after the command is assigned to the currently selected zone,
					// one server call each; ("AIRCON_ZONE_UPDATE", x, y) makes two calls.
					for(int i=1;i<req_type.length;i++){
						apiManager.updateAirconZone(req_type[i],Constants.selectedZoneId);
					}
					req_result = "";
				}
				
				else if(req_type[0].equals(AIRCON_ZONE_CLEAR)) {
					// Assigns each given entry to zone "0" and then reloads the zone list so the
					// UI sees the removal.
					for(int i=1;i<req_type.length;i++){
						apiManager.updateAirconZone(req_type[i],"0");
					}
					Constants.zonInfoList = apiManager.getZoneInfoList(Constants.currentGroupId);
					req_result = "";
				}
				
				else if(req_type[0].equals(AIRCON_ZONE_DELETE)) {
					apiManager.deleteZone(req_type[1]);
					Constants.zonInfoList = apiManager.getZoneInfoList(Constants.currentGroupId);
					req_result = "4";
				}

				else if(req_type[0].equals(T_SISC_AIRCON_ONOFF_HISTORY)) {
					// A non-empty third argument selects the overload that also takes it;
					// otherwise only the fourth and fifth are sent. Roll code "P" selects the
					// account variant of the report.
					if(req_type[2].length() > 0) {
						if(Constants.userRollCode.equals("P")) {
							Constants.operationList = apiManager.getAccOnOffReport(req_type[2],req_type[3],req_type[4],Constants.currentGroupId);
						} else {
							Constants.operationList = apiManager.getOnOffReport(req_type[2],req_type[3],req_type[4],Constants.currentGroupId);
						}										
					} else {
						if(Constants.userRollCode.equals("P")) {
							Constants.operationList = apiManager.getAccOnOffReport(req_type[3],req_type[4],Constants.currentGroupId);
						} else {
							Constants.operationList = apiManager.getOnOffReport(req_type[3],req_type[4],Constants.currentGroupId);
						}
					}
					// onPostExecute uses the same roll-code test to pick which history page to
					// refresh.
					req_result = "5";
				}
				
				else if(req_type[0].equals(T_SISC_AIRCON_ERROR_HISTORY)) {
					// Same argument and roll-code rules as the on/off history branch, filling the
					// error list instead.
					if(req_type[2].length() > 0) {
						if(Constants.userRollCode.equals("P")) {
							Constants.errorList = apiManager.getAccErrorReport(req_type[2],req_type[3],req_type[4],Constants.currentGroupId);
						} else {
							Constants.errorList = apiManager.getErrorReport(req_type[2],req_type[3],req_type[4],Constants.currentGroupId);
						}
					} else {
						if(Constants.userRollCode.equals("P")) {
							Constants.errorList = apiManager.getAccErrorReport(req_type[3],req_type[4],Constants.currentGroupId);
						} else {
							Constants.errorList = apiManager.getErrorReport(req_type[3],req_type[4],Constants.currentGroupId);
						}
					}
					req_result = "6";
				}
				else if(req_type[0].equals(AIRCON_ZONE_NAME_UPDATE)) {
					// Whichever branch runs, the zone list is reloaded for the current group after
					// the rename.
					apiManager.updateZonName(req_type[1], req_type[2]);
					
					if(selectedSerailNum != null) {
						Constants.zonInfoList = apiManager.getZoneInfoList(Constants.currentGroupId);
					} else {
						Constants.zonInfoList = apiManager.getZoneInfoList(Constants.currentGroupId);
					}
					req_result = "7";
				}
				
				else if(req_type[0].equals(AIRCON_CONTROL_LIMIT_TEMP_SINGLE)) {
					// Sends the second and third arguments together with the constructor's serial
					// and command.
					apiManager.setAirconValue(req_type[1],req_type[2],mSerialNum,mCommand);
					LogHelper.d(TAG + "req[0] : "+ req_type[0]);
					LogHelper.d(TAG + "req[1] : "+ req_type[1]);
					LogHelper.d(TAG + "req[2] : "+ req_type[2]);
					req_result = "";
				}
				
				else if(req_type[0].equals(AIRCON_CONTROL_LIMIT_TEMP_MULTI)) {
					// One call per value with a one-second pause between, so three values take
					// about three seconds on the background thread; an interrupt from cancel(true)
					// throws, and the catch returns the empty code.
					for(int i=1;i<req_type.length;i++){
						apiManager.setAirconValue(req_type[i],mSerialNum);
						Thread.sleep(1000);
					}
					
					req_result = "";
				}
				else if(req_type[0].equals(AIRCON_INFO_ACCOUNT)) {
					// Loads the user list for the logged-in user; code "10" makes every existing
					// aircon tab reread it.
					Constants.tSiscAirconUserList = apiManager.getTsiscAirconUserList(Constants.userId);

					req_result = "10";
				}
			} catch (Exception e) {
				// Any failure, including a missing argument or a null list, is logged and yields
				// the empty code, which onPostExecute treats as nothing to refresh.
				e.printStackTrace();
				req_result = "";
			}
		}

		return req_result;
	}

	@Override
	protected void onCancelled() {
		
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onPostExecute(String req_result) {

		// A cancelled task skips all UI updates and leaves the progress dialog as it is.
		if (!isCancelled()) {
			try {
				if (req_result.equals("0")) {
					// The UI is refreshed only when charge status is "Y" or the roll code is "S"
					// or "G"; tab 0 rebinds the control adapter and tab 1 redraws the zone list
					// only at the top depth.
					if(Constants.chargeStatus.equals("Y") 
							|| Constants.userRollCode.equals("S")
							|| Constants.userRollCode.equals("G")){
						if (MainPage.currnetTab == 0) {
							Control.setChangeAdapter(mContext);
							Control.unitExAdapter.notifyDataSetChanged();
						}else if(MainPage.currnetTab == 1){
							if(ZoneControl.zoneDepth == 0){
								ZoneControl.refreshZoneLsit();
							}
						}
					}
				} else if (req_result.equals("1")) {

					// Control data is renewed on each refresh; the zone view redraws either its
					// list or its node list by the current depth.
					Control.setDataRenew(mContext);
					

					if(ZoneControl.zoneDepth == 0){
						ZoneControl.refreshZoneLsit();
					} else {
						ZoneControl.refreshZoneNodeLsit();
					}
					
					// Toast text is chosen only when a group is selected: status "N" gives
					// termination, "I" pause, anything else the completion text. It is stored in
					// Constants even when not shown.
					if(!Constants.currentGroupId.equals("")){
						if(Constants.chargeStatus.equals("N")){
							Constants.toastMsg = mContext.getString(R.string.toast_charge_termination);
						}
						else if(Constants.chargeStatus.equals("I")){
							Constants.toastMsg = mContext.getString(R.string.toast_charge_pause);
						}else{
							Constants.toastMsg = mContext.getString(R.string.toast_refresh_complet);
						}

						// Only status "Y" or roll code "S" or "G" actually shows the toast; the
						// existing Toast is reused with new text so repeated shows replace one
						// another.
						if(Constants.chargeStatus.equals("Y") 
								|| Constants.userRollCode.equals("S")
								|| Constants.userRollCode.equals("G")){
							if(mToast == null) {
								mToast = Toast.makeText(mContext, Constants.toastMsg, Toast.LENGTH_SHORT);
							} else {
								mToast.setText(Constants.toastMsg);
							}
							mToast.show();
						}
						
						// With a chosen serial the name comes from Constants.siscName; otherwise
						// the first info row's SISC_NAME is used, if any row exists.
						if(selectedSerailNum != null) {
							Control.setSiscName(Constants.siscName);
						} else {
							if(Constants.tSiscInfoList.size() != 0) {
								Control.setSiscName(Constants.tSiscInfoList.get(0).getText("SISC_NAME"));
							}
						}
					}
					if(Constants.tsiscStatusList.size() != 0){
						// UPDATE_TIME must match this pattern; a parse failure throws, the catch
						// logs it and the time labels below keep their old text.
						@SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss.S");
						Date updateTimeD = sdf.parse(Constants.tsiscStatusList.get(0).getText("UPDATE_TIME"));
						Date nowTime = new Date();
						// Example: an update at 10:00:00.0 read at 10:01:30 gives 90000 ms, above
						// the 60000 limit, so the disconnected icon is shown.
						long timeDiff = nowTime.getTime()-updateTimeD.getTime();
						
						MainPage.connectImge.setVisibility(View.VISIBLE);
						// no status update for over a minute is shown as disconnected
						if(timeDiff > 60000) {
							MainPage.connectImge.setBackgroundResource(R.drawable.icon_disconn);
						} else {
							MainPage.connectImge.setBackgroundResource(R.drawable.icon_conn);
						}
						
						MainPage.updateTime.setText(Constants.tsiscStatusList.get(0).getText("UPDATE_TIME"));
						MainPage.rtcTime.setText(Constants.tsiscStatusList.get(0).getText("SISC_RTC"));
						
						MainPage.setAirconKindUI();
					}

				} else if (req_result.equals("2")) { //Zone refresh
					LogHelper.d(TAG + "Refresh zoneList=====================");
					ZoneControl.refreshZoneLsit();
				} else if (req_result.equals("3")) {
					// mContext must be an Activity for startActivityForResult; the extras carry
					// the zone ID found in doInBackground and the name the user asked for, so the
					// new page opens on the zone just added.
					Intent zoneIntent = new Intent(mContext, AddZonePage.class);

					zoneIntent.putExtra("ZONE_ID", Constants.selectedZoneId);
					zoneIntent.putExtra("ZONE_NAME", mAddedZoneName);
					
					((Activity)mContext).startActivityForResult(zoneIntent, 0);
					ZoneControl.refreshZoneLsit();
					
				} 
				else if (req_result.equals("4")) { //zone refresh
					ZoneControl.refreshZoneLsit();
				} 
				else if (req_result.equals("5")) { //On Off
					// Roll code "P" refreshes the account history page, all others the standard
					// history page; the next branch applies the same rule to errors.
					if(Constants.userRollCode.equals("P")) {
						AccOperationHistoryPage.refreshHistoryList();
					} else {
						OperationHistory.refreshHistoryList();
					}
				} 
				else if (req_result.equals("6")) { //error
					if(Constants.userRollCode.equals("P")) {
						AccErrorHistoryPage.refreshHistoryList();
					} else {
						ErrorHistory.refreshHistoryList();
					}
				} 
				else if (req_result.equals("7")) {
					ZoneControl.refreshZoneLsit();
				} 
				else if (req_result.equals("8")) {
					LogHelper.d(TAG + "  Constants.xmlResMsg : " +  Constants.xmlResMsg);
					
					// The reply text is matched by substring: the first marker means the join
					// succeeded and the dialog finishes the page, "PRIMARY" means a duplicate
					// entry, and anything else shows the generic join error.
					if(Constants.xmlResMsg.contains("정상")) {
						CAlertDialog.showFinishAlert(mContext, mContext.getString(R.string.join_group_complete_msg));
					} else if(Constants.xmlResMsg.contains("PRIMARY")) {
						CAlertDialog.showAlert(mContext, mContext.getString(R.string.join_duplication_err_msg));
					} else {
						CAlertDialog.showAlert(mContext, mContext.getString(R.string.join_err_msg));
					}
				} else if (req_result.equals("9")) {
					// Rebuilds the zone ID list from the tSiscZoneList loaded in doInBackground.
					ZoneControl.getInstance().setZoneIdList();
				} else if (req_result.equals("10")) {
					
					// Tab 0 is used without a null check; the other nine tabs are refreshed only
					// if an instance exists.
					AirconTab_0.getInstance().initValue();
					
					if(AirconTab_1.getInstance() != null) {
						AirconTab_1.getInstance().initValue();
					}
					if(AirconTab_2.getInstance() != null) {
						AirconTab_2.getInstance().initValue();
					}
					if(AirconTab_3.getInstance() != null) {
						AirconTab_3.getInstance().initValue();
					}
					if(AirconTab_4.getInstance() != null) {
						AirconTab_4.getInstance().initValue();
					}
					if(AirconTab_5.getInstance() != null) {
						AirconTab_5.getInstance().initValue();
					}
					if(AirconTab_6.getInstance() != null) {
						AirconTab_6.getInstance().initValue();
					}
					if(AirconTab_7.getInstance() != null) {
						AirconTab_7.getInstance().initValue();
					}
					if(AirconTab_8.getInstance() != null) {
						AirconTab_8.getInstance().initValue();
					}
					if(AirconTab_9.getInstance() != null) {
						AirconTab_9.getInstance().initValue();
					}
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Code "1" leaves any progress dialog open; every other code, including the empty one
			// from failures, dismisses it.
			if(!req_result.equals("1")){
				ProgressDialogHelper.dissmissDialog();
			}

			// The manager is dropped after the single run; this instance makes no further calls.
			apiManager = null;

			super.onPostExecute(req_result);
		}
	}
}
