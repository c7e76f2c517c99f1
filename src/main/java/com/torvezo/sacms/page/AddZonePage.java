/*
 * Shows an editor for one zone. The activity reads the zone's ID and name from its starting
 * intent. It lists the aircons that are in no zone, grouped by SYSTEM_ID, in an expandable list,
 * and the aircons already in this zone in a second list. initView fills both lists from
 * Constants.airconInfoList, and onCreate calls it once after loading the layout. The confirm
 * button sends through Comm the aircon IDs now in the zone list, the IDs of system-list entries
 * carrying this zone's ID, and the new zone name if it was edited. The lists live in static
 * fields, so onDestroy empties them before the next opening.
 */
package com.torvezo.sacms.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.torvezo.framework.util.LogHelper;
import com.torvezo.sacms.Net.Comm;
import com.torvezo.sacms.R;
import com.torvezo.sacms.adapter.ZoneAdapter;
import com.torvezo.sacms.adapter.ZoneSystemAdapter;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.viewPager.Control;
import com.torvezo.sacms.viewPager.Data.AirconData;
import com.torvezo.sacms.xml.vo.XmlData;

import java.util.ArrayList;

// 그룹추가 창
public class AddZonePage extends Activity {

    private static final String TAG = AddZonePage.class.getSimpleName();
    protected EditText zoneNameEdit;
    public static TextView groupName;
    /**
     * childList holds the four childContents lists in SYSTEM_ID order 0 to 3. Because these lists
     * are static, their entries outlive the activity until onDestroy clears them; without that, a
     * second opening would add the same aircons again.
     */
    private static ArrayList<ArrayList<XmlData>> childList = new ArrayList<ArrayList<XmlData>>();
    private static ArrayList<XmlData> childContents1 = new ArrayList<XmlData>();
    private static ArrayList<XmlData> childContents2 = new ArrayList<XmlData>();
    private static ArrayList<XmlData> childContents3 = new ArrayList<XmlData>();
    private static ArrayList<XmlData> childContents4 = new ArrayList<XmlData>();
    private ExpandableListView exListView;
    public static ZoneSystemAdapter zoneSystemAdapter;
    private Context mContext;

    public static ListView zoneListView;
    public static ZoneAdapter zoneAdapter;
    /**
     * Holds the aircons whose ZONE_ID matches mZoneId, copied into AirconData in initView and
     * shown by zoneAdapter. Confirm reads them back through the adapter rather than from this
     * list.
     */
    public static ArrayList<AirconData> zoneArrayList = new ArrayList<AirconData>();

    /**
     * Both start empty and onCreate replaces them with the ZONE_ID and ZONE_NAME intent extras.
     */
    private String mZoneId = "";
    private String mZoneName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_zone_edit);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;

        mZoneId = getIntent().getStringExtra("ZONE_ID");
        mZoneName = getIntent().getStringExtra("ZONE_NAME");
        initView();
    }

    public void initView() {
        exListView = (ExpandableListView) findViewById(R.id.exListView);
        zoneListView = (ListView)findViewById(R.id.zoneListView);
        zoneNameEdit = (EditText)findViewById(R.id.zoneNameEdit);

        // mZoneName itself is kept unchanged so that confirm can tell whether the user edited the
        // name.
        zoneNameEdit.setText(mZoneName);

        if (Constants.airconInfoList != null) {
            for (int i = 0; i < Constants.airconInfoList.size(); i++) {

                // Only unassigned aircons (ZONE_ID "0") enter the system groups. An entry with
                // SYSTEM_ID "2" and ZONE_ID "0" goes to childContents3, while one with SYSTEM_ID
                // "4" or a nonzero ZONE_ID goes into none of them.
                if (Constants.airconInfoList.get(i).getText("SYSTEM_ID").equals("0") &&
                        Constants.airconInfoList.get(i).getText("ZONE_ID").equals("0")) {
                    childContents1.add(Constants.airconInfoList.get(i));
                } else if (Constants.airconInfoList.get(i).getText("SYSTEM_ID").equals("1") &&
                        Constants.airconInfoList.get(i).getText("ZONE_ID").equals("0")) {
                    childContents2.add(Constants.airconInfoList.get(i));
                } else if (Constants.airconInfoList.get(i).getText("SYSTEM_ID").equals("2") &&
                        Constants.airconInfoList.get(i).getText("ZONE_ID").equals("0")) {
                    childContents3.add(Constants.airconInfoList.get(i));
                } else if (Constants.airconInfoList.get(i).getText("SYSTEM_ID").equals("3") &&
                        Constants.airconInfoList.get(i).getText("ZONE_ID").equals("0")) {
                    childContents4.add(Constants.airconInfoList.get(i));
                }
            }
        }


        // All four lists are added even when empty, so the adapter always gets four groups whose
        // position equals the SYSTEM_ID.
        childList.add(childContents1);
        childList.add(childContents2);
        childList.add(childContents3);
        childList.add(childContents4);


        // The system count of the SISC being shown is passed as a string. It falls back to "0" when
        // there is no SISC entry or when its SYSTEM_COUNT text is empty.
        if (Constants.tSiscInfoList.size() == 0) {
            zoneSystemAdapter = new ZoneSystemAdapter(this, "0", childList);
            exListView.setAdapter(zoneSystemAdapter);
        }
        else if (Control.shownSystemCount().equals("")) {
            zoneSystemAdapter = new ZoneSystemAdapter(this, "0", childList);
            exListView.setAdapter(zoneSystemAdapter);
        }
        else{
            zoneSystemAdapter = new ZoneSystemAdapter(this, Control.shownSystemCount(),
                    childList);
            exListView.setAdapter(zoneSystemAdapter);
        }

        // Returning false lets the list do its default expand and collapse when a group is tapped.
        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });

        // Returning true consumes child taps, so tapping an aircon in the system list does nothing
        // here.
        exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
        /*  접었을때   이벤트 처리 */
        exListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

         /*  펼쳤을때  이벤트 처리 */
        exListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

            }
        });

        // Picks this zone's members by an exact string match on ZONE_ID. Every field is copied as
        // text from the XML entry into a new AirconData.
        for (int i=0 ; i< Constants.airconInfoList.size() ; i++){
            if (Constants.airconInfoList.get(i).getText("ZONE_ID").equals(mZoneId)){
                AirconData airconData = new AirconData();
                airconData.setAIRCON_ID(Constants.airconInfoList.get(i).getText("AIRCON_ID"));
                airconData.setSERIAL_NO(Constants.airconInfoList.get(i).getText("SERIAL_NO"));
                airconData.setSYSTEM_ID(Constants.airconInfoList.get(i).getText("SYSTEM_ID"));
                airconData.setCENTER_ADDR(Constants.airconInfoList.get(i).getText("CENTER_ADDR"));
                airconData.setLINE_ADDR(Constants.airconInfoList.get(i).getText("LINE_ADDR"));
                airconData.setINDOOR_ADDR(Constants.airconInfoList.get(i).getText("INDOOR_ADDR"));
                airconData.setAIRCON_NAME(Constants.airconInfoList.get(i).getText("AIRCON_NAME"));
                airconData.setCONTENTS(Constants.airconInfoList.get(i).getText("CONTENTS"));
                airconData.setIN_COUNT(Constants.airconInfoList.get(i).getText("IN_COUNT"));
                airconData.setSCHEDULE_ID(Constants.airconInfoList.get(i).getText("SCHEDULE_ID"));
                airconData.setZONE_ID(Constants.airconInfoList.get(i).getText("ZONE_ID"));
                airconData.setCREDATE(Constants.airconInfoList.get(i).getText("CREDATE"));
                airconData.setMODE(Constants.airconInfoList.get(i).getText("MODE"));
                airconData.setFAN_SPEED(Constants.airconInfoList.get(i).getText("FAN_SPEED"));
                airconData.setERROR_CODE(Constants.airconInfoList.get(i).getText("ERROR_CODE"));
                airconData.setLOCK_AIRCON(Constants.airconInfoList.get(i).getText("LOCK_AIRCON"));
                airconData.setLOUVER(Constants.airconInfoList.get(i).getText("LOUVER"));
                airconData.setSET_TEMP(Constants.airconInfoList.get(i).getText("SET_TEMP"));
                airconData.setCURR_TEMP(Constants.airconInfoList.get(i).getText("CURR_TEMP"));
                airconData.setIN_STATUS(Constants.airconInfoList.get(i).getText("IN_STATUS"));
                airconData.setCAPA_REQ(Constants.airconInfoList.get(i).getText("CAPA_REQ"));
                airconData.setON_OFF(Constants.airconInfoList.get(i).getText("ON_OFF"));
                airconData.setERROR_STATUS(Constants.airconInfoList.get(i).getText("ERROR_STATUS"));
                airconData.setFILTER(Constants.airconInfoList.get(i).getText("FILTER"));
                airconData.setRAW_DATA(Constants.airconInfoList.get(i).getText("RAW_DATA"));
                airconData.setUPDATE_TIME(Constants.airconInfoList.get(i).getText("UPDATE_TIME"));
                zoneArrayList.add(airconData);
            }
        }

        // The adapter is built after zoneArrayList is filled, so the list opens showing the zone's
        // current members.
        zoneAdapter = new ZoneAdapter(mContext, zoneArrayList);
        zoneListView.setAdapter(zoneAdapter);

        ImageButton closeBtn = (ImageButton) findViewById(R.id.closeBtn);
        final ImageButton confirmBtn = (ImageButton) findViewById(R.id.confirmBtn);
        closeBtn.setOnClickListener(onClickListener);
        confirmBtn.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves both buttons, told apart by view ID.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.confirmBtn:
                    Comm comm = new Comm(mContext, "", "");
                    // The update request is the command name followed by one aircon ID per
                    // zone-list row. For example, three rows give an array of length 4:
                    // AIRCON_ZONE_UPDATE, id0, id1, id2.
                    String[] updateData = new String[zoneAdapter.getCount()+1];

                    updateData[0] = "AIRCON_ZONE_UPDATE";
                    for(int i=0; i<updateData.length-1; i++){
                        AirconData airconData = (AirconData)zoneAdapter.getItem(i);
                        updateData[i+1] = airconData.getAIRCON_ID();

                    }
                    comm.execute(updateData);

                    // The clear request is built from the system list as the adapter holds it at
                    // confirm time, not from the lists filled in initView.
                    ArrayList<ArrayList<XmlData>> zoneSystemList = zoneSystemAdapter.getList();

                    // This first pass only sizes the array: one slot for each entry whose ZONE_ID
                    // is not "0", plus the command slot.
                    int zoneResetCnt = 0;
                    for(int i=0; i<zoneSystemList.size(); i++) {
                        for (int j = 0; j < zoneSystemList.get(i).size(); j++) {
                            if (!zoneSystemList.get(i).get(j).getText("ZONE_ID").equals("0")) {
                                zoneResetCnt++;
                            }
                        }
                    }

                    LogHelper.d(TAG + " zoneResetCnt : " + zoneResetCnt);

                    Comm zoneResetComm = new Comm(mContext, "", "");
                    String[] zoneResetData = new String[zoneResetCnt+1];

                    zoneResetData[0] = "AIRCON_ZONE_CLEAR";
                    int cnt = 0;
                    for(int i=0; i<zoneSystemList.size(); i++) {
                        for (int j = 0; j < zoneSystemList.get(i).size(); j++) {
                            if (!zoneSystemList.get(i).get(j).getText("ZONE_ID").equals("0")) {
                                // This second pass writes AIRCON_ID values from index 1 onward, in
                                // group-then-child order, for entries whose ZONE_ID equals this
                                // zone's ID. cnt counts how many were written.
                                if (zoneSystemList.get(i).get(j).getText("ZONE_ID").equals(mZoneId)) {
                                    zoneResetData[cnt+1] = zoneSystemList.get(i).get(j).getText("AIRCON_ID");
                                    cnt++;

                                    LogHelper.d(TAG + " " + j + "  :" + zoneSystemList.get(i).get(j).getText("AIRCON_ID") + "  zone id : " + zoneSystemList.get(i).get(j).getText("ZONE_ID"));
                                }
                            }
                        }
                    }
                    zoneResetComm.execute(zoneResetData);

                    // The rename request carries the zone ID and the edited text. It is sent only
                    // when the text differs from the name the activity was opened with.
                    if(!mZoneName.equals(zoneNameEdit.getText().toString())) {
                        Comm zoneNameUpdate = new Comm(mContext, "", "");
                        String[] updateInfo = new String[3];

                        updateInfo[0] = "AIRCON_ZONE_NAME_UPDATE";
                        updateInfo[1] = mZoneId;
                        updateInfo[2] = zoneNameEdit.getText().toString();
                        zoneNameUpdate.execute(updateInfo);
                    }

                    // finish is called right after the execute calls, without waiting for their
                    // results.
                    finish();
                    break;
                // Closing sends no request, so any changes made in the lists are dropped.
                case R.id.closeBtn:
                    finish();
                    break;

            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // initView only appends to these static lists, so clearing them here resets the state for
        // the next opening.
        childContents1.clear();
        childContents2.clear();
        childContents3.clear();
        childContents4.clear();
        childList.clear();
        zoneArrayList.clear();

    }

}
