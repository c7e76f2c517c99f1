/*
 * Shows the air-conditioner units from Constants.airconInfoList in an expandable list with four
 * groups, one per SYSTEM_ID "0" to "3", and lets the user switch between SISC devices from a popup
 * menu. onCreateView builds the view once, sorts the units into the four static child lists and
 * sets a UnitExAdapter. The list view, adapter, buckets and labels are static, so the static
 * methods setChangeAdapter, setDataRenew and setSiscName can rebuild or relabel the screen from
 * elsewhere. Those methods use listView or syscSlectBtn and so need onCreateView to have run
 * first; setDataRenew is skipped until an adapter exists.
 */
package com.torvezo.sacms.viewPager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.torvezo.sacms.R;
import com.torvezo.sacms.adapter.UnitExAdapter;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.page.MainPage;
import com.torvezo.sacms.page.UnitDetailPage;
import com.torvezo.sacms.xml.vo.XmlData;

import java.util.ArrayList;

/**
 * 그룹|존의 대한 공조기 정보는 보여준다
 */

public class Control extends Fragment {

    private static final String TAG = Control.class.getSimpleName();

    /**
     * Cached inflated view; onCreateView returns it when it is already set, so this instance
     * builds its listeners and lists only once.
     */
    private View rootView;
    /**
     * Static so the static refresh methods can reach it; it stays null until onCreateView assigns
     * it.
     */
    public static ExpandableListView listView = null;
    private ArrayList<String> mGroupList = null;
    private ArrayList<ArrayList<String>> mChildList = null;
    private ArrayList<String> mChildListContent = null;
    private Context mContext = getActivity();
    /**
     * Group list with four entries in fixed order, so group position equals SYSTEM_ID: a unit with
     * SYSTEM_ID "2" lands in childContents3 at group index 2. It is static and shared by all
     * instances, and every rebuild clears and refills these same list objects instead of creating
     * new ones.
     */
    private static ArrayList<ArrayList<XmlData>> childList = new ArrayList<ArrayList<XmlData>>();
    /**
     * Bucket for SYSTEM_ID "0"; the next three fields hold "1", "2" and "3" in that order.
     */
    private static ArrayList<XmlData> childContents1 = new ArrayList<XmlData>();
    private static ArrayList<XmlData> childContents2 = new ArrayList<XmlData>();
    private static ArrayList<XmlData> childContents3 = new ArrayList<XmlData>();
    private static ArrayList<XmlData> childContents4 = new ArrayList<XmlData>();

    /**
     * These views are assigned in onCreateView and read by the static setters, which need that
     * call to have happened.
     */
    public  static TextView emptyText;
    public static UnitExAdapter unitExAdapter;
    public static TextView groupNameTxt;
    public static Button   syscSlectBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView != null) return rootView;

        // The static lists keep their contents from an earlier fragment instance, so without
        // clearing, every unit would be added a second time.
        childList.clear();
        childContents1.clear();
        childContents2.clear();
        childContents3.clear();
        childContents4.clear();

        rootView = inflater.inflate(R.layout.view_pager_control, container, false);

        syscSlectBtn = (Button) rootView.findViewById(R.id.syscSlectBtn);

        // With no SISC the button shows a no-device label; otherwise it starts with the first
        // SISC's name, whatever currentSerialNumber holds.
        if(Constants.tSiscInfoList.size()==0) {
            syscSlectBtn.setText("장비 없음");
        }else{
            syscSlectBtn.setText(Constants.tSiscInfoList.get(0).getText("SISC_NAME"));
        }

        syscSlectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The device popup opens only when chargeStatus is "Y" or the user role code is
                // "S" or "G"; for anyone else the click does nothing.
                if(Constants.chargeStatus.equals("Y") || Constants.userRollCode.equals("S") || Constants.userRollCode.equals("G") ){
                    onPopupButtonClick(view);
                }
            }
        });
        groupNameTxt = (TextView) rootView.findViewById(R.id.groupName);
        /* Xml에 작성한 ExpandableListView 대입 */
        listView = (ExpandableListView) rootView.findViewById(R.id.expandableListView);

        /* List 개별 누를 시 표시 */
        listView.setChoiceMode(ExpandableListView.CHOICE_MODE_MULTIPLE);

        // ExpandableListView shows this text in place of the list whenever the adapter reports no
        // items.
        emptyText = (TextView)rootView.findViewById(R.id.emptyText);
        emptyText.setText("목록이 없습니다.");
        listView.setEmptyView(emptyText);

        /* SYSTEM_ID별로 공조기 분류 */
        if(Constants.airconInfoList != null) {
            for (int i = 0; i < Constants.airconInfoList.size(); i++) {
                // Each unit is tested against "0" to "3" in turn; a unit with any other SYSTEM_ID
                // matches no branch and is left out of the list.
                if(Constants.airconInfoList.get(i).getText("SYSTEM_ID").equals("0")) {
                    childContents1.add(Constants.airconInfoList.get(i));
                }else if(Constants.airconInfoList.get(i).getText("SYSTEM_ID").equals("1")) {
                    childContents2.add(Constants.airconInfoList.get(i));
                }else if(Constants.airconInfoList.get(i).getText("SYSTEM_ID").equals("2")) {
                    childContents3.add(Constants.airconInfoList.get(i));
                }else if(Constants.airconInfoList.get(i).getText("SYSTEM_ID").equals("3")) {
                    childContents4.add(Constants.airconInfoList.get(i));
                }
            }
        }
        /* 자식 항목 추가 */
        childList.add(childContents1);
        childList.add(childContents2);
        childList.add(childContents3);
        childList.add(childContents4);
        /* Xml의 ExpandableListView에 Adapter 연결 */
        if(Constants.tSiscInfoList.size() == 0) {
            unitExAdapter = new UnitExAdapter(getActivity(), "0", childList);
            listView.setAdapter(unitExAdapter);
        }else{
            // An empty SYSTEM_COUNT is treated the same as having no device, and "0" is passed.
            if(shownSystemCount().equals("")) {
                unitExAdapter = new UnitExAdapter(getActivity(), "0", childList);
                listView.setAdapter(unitExAdapter);
            }else{
                unitExAdapter = new UnitExAdapter(getActivity(), shownSystemCount(), childList);
                listView.setAdapter(unitExAdapter);
            }
        }
        /* 그룹 count만큼 List를  펼침  */
        for(int i = 0; i < childList.size(); i++){
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            /* 기본 펼치기/접기 동작 유지 */
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning false leaves the click unhandled, so the list still expands or
                // collapses the group itself.
                return false;
            }
        });

        /* child 클릭했을 시 공조기 상세 화면으로 이동 */
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The tapped unit is taken from childList by the same group and child positions
                // the list reports, and each of its fields is passed as a string extra to
                // UnitDetailPage.
                Intent intent = new Intent(getContext(), UnitDetailPage.class);
                intent.putExtra("SYSTEM_ID",childList.get(groupPosition).get(childPosition).getText("SYSTEM_ID"));
                intent.putExtra("CENTER_ADDR",childList.get(groupPosition).get(childPosition).getText("CENTER_ADDR"));
                intent.putExtra("AIRCON_ID", childList.get(groupPosition).get(childPosition).getText("AIRCON_ID"));
                intent.putExtra("LINE_ADDR", childList.get(groupPosition).get(childPosition).getText("LINE_ADDR"));
                intent.putExtra("INDOOR_ADDR", childList.get(groupPosition).get(childPosition).getText("INDOOR_ADDR"));
                intent.putExtra("AIRCON_NAME", childList.get(groupPosition).get(childPosition).getText("AIRCON_NAME"));
                intent.putExtra("MODE", childList.get(groupPosition).get(childPosition).getText("MODE"));
                intent.putExtra("FAN_SPEED", childList.get(groupPosition).get(childPosition).getText("FAN_SPEED"));
                intent.putExtra("ERROR_CODE", childList.get(groupPosition).get(childPosition).getText("ERROR_CODE"));
                intent.putExtra("LOCK_AIRCON", childList.get(groupPosition).get(childPosition).getText("LOCK_AIRCON"));
                intent.putExtra("LOUVER", childList.get(groupPosition).get(childPosition).getText("LOUVER"));
                intent.putExtra("SET_TEMP", childList.get(groupPosition).get(childPosition).getText("SET_TEMP"));
                intent.putExtra("CURR_TEMP", childList.get(groupPosition).get(childPosition).getText("CURR_TEMP"));
                intent.putExtra("IN_STATUS", childList.get(groupPosition).get(childPosition).getText("IN_STATUS"));
                intent.putExtra("ON_OFF", childList.get(groupPosition).get(childPosition).getText("ON_OFF"));
                intent.putExtra("IN_STATUS", childList.get(groupPosition).get(childPosition).getText("IN_STATUS"));
                intent.putExtra("FILTER", childList.get(groupPosition).get(childPosition).getText("FILTER"));
                intent.putExtra("IN_STATUS", childList.get(groupPosition).get(childPosition).getText("IN_STATUS"));
                intent.putExtra("LIMIT_TEMP", childList.get(groupPosition).get(childPosition).getText("LIMIT_TEMP"));
                intent.putExtra("IS_MASTER",childList.get(groupPosition).get(childPosition). getText("IS_MASTER"));
                intent.putExtra("AIRCON_KIND",childList.get(groupPosition). get(childPosition).getText("AIRCON_KIND"));
                startActivity(intent);
                // Returning true marks the child click as consumed.
                return true;
            }
        });

        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener(){
            /* 그룹이 닫힐 때 호출 */
            public void onGroupCollapse(int groupPosition){
            }
        });
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener(){
            /* 그룹이 펼쳐질 때 호출 */
            public void onGroupExpand(int groupPosition){
            }
        });
        return rootView;
    }
    /** SYSTEM_COUNT of the SISC being shown (Constants.currentSerialNumber), else of the first. */
    public static String shownSystemCount() {
        // Looks for the SISC whose SERIAL_NO equals Constants.currentSerialNumber; with serials A
        // and B and B selected, B's SYSTEM_COUNT is returned.
        for (XmlData sisc : Constants.tSiscInfoList) {
            if (sisc.getText("SERIAL_NO").equals(Constants.currentSerialNumber)) {
                return sisc.getText("SYSTEM_COUNT");
            }
        }
        // With no match the first SISC's count is used; on an empty list get(0) throws
        // IndexOutOfBoundsException, which is why both callers check the size first.
        return Constants.tSiscInfoList.get(0).getText("SYSTEM_COUNT");
    }

    /**
     * Sets the device button label; when there is no SISC the no-device label is used and the
     * given title is ignored.
     */
    public void setSiscBtnTitle(String title){
        if(Constants.tSiscInfoList.size()==0){
            syscSlectBtn.setText("장비 없음");
        }else{
            syscSlectBtn.setText(title);
        }
    }
    /**
     * Rebuilds the four buckets the same way onCreateView does, then builds a new adapter with the
     * given context and the current SYSTEM_COUNT, so a change of SISC is taken into account.
     */
    public static void setChangeAdapter(Context context){
        childList.clear();
        childContents1.clear();
        childContents2.clear();
        childContents3.clear();
        childContents4.clear();
        /* SYSTEM_ID별로 공조기 분류 */
        if(Constants.airconInfoList != null) {
            for (int i = 0; i < Constants.airconInfoList.size(); i++) {
                if(Constants.airconInfoList.get(i).getText("SYSTEM_ID").equals("0")) {
                    childContents1.add(Constants.airconInfoList.get(i));
                }else if(Constants.airconInfoList.get(i).getText("SYSTEM_ID").equals("1")) {
                    childContents2.add(Constants.airconInfoList.get(i));
                }else if(Constants.airconInfoList.get(i).getText("SYSTEM_ID").equals("2")) {
                    childContents3.add(Constants.airconInfoList.get(i));
                }else if(Constants.airconInfoList.get(i).getText("SYSTEM_ID").equals("3")) {
                    childContents4.add(Constants.airconInfoList.get(i));
                }
            }
        }
        /* 자식 항목 추가 */
        childList.add(childContents1);
        childList.add(childContents2);
        childList.add(childContents3);
        childList.add(childContents4);
        /* Xml의 ExpandableListView에 Adapter 연결 */
        if(Constants.tSiscInfoList.size() == 0) {
            unitExAdapter = new UnitExAdapter(context, "0", childList);
            listView.setAdapter(unitExAdapter);
        }else{
            if(shownSystemCount().equals("")) {
                unitExAdapter = new UnitExAdapter(context, "0", childList);
                listView.setAdapter(unitExAdapter);
            }else{
                unitExAdapter = new UnitExAdapter(context, shownSystemCount(), childList);
                listView.setAdapter(unitExAdapter);
            }
        }
        /* 그룹 count만큼 List를  펼침  */
        for(int i = 0; i < childList.size(); i++){
            // The groups are expanded again for the newly set adapter, just as after the first
            // build.
            listView.expandGroup(i);
        }
    }


    /**
     * Refills the buckets from Constants.airconInfoList but keeps the existing adapter and only
     * notifies it; SYSTEM_COUNT is not read again, so switching SISC needs setChangeAdapter
     * instead.
     */
    public static void setDataRenew(Context context) {
        // Before onCreateView has created an adapter this method does nothing.
        if (unitExAdapter != null) {
            try {
                childList.clear();
                childContents1.clear();
                childContents2.clear();
                childContents3.clear();
                childContents4.clear();
                /* SYSTEM_ID별로 공조기 분류 */
                if (Constants.airconInfoList != null) {
                    for (int i = 0; i < Constants.airconInfoList.size(); i++) {
                        if (Constants.airconInfoList.get(i).getText("SYSTEM_ID").equals("0")) {
                            childContents1.add(Constants.airconInfoList.get(i));
                        } else if (Constants.airconInfoList.get(i).getText("SYSTEM_ID").equals("1")) {
                            childContents2.add(Constants.airconInfoList.get(i));
                        } else if (Constants.airconInfoList.get(i).getText("SYSTEM_ID").equals("2")) {
                            childContents3.add(Constants.airconInfoList.get(i));
                        } else if (Constants.airconInfoList.get(i).getText("SYSTEM_ID").equals("3")) {
                            childContents4.add(Constants.airconInfoList.get(i));
                        }
                    }
                }
                /* 자식 항목 추가 */
                childList.add(childContents1);
                childList.add(childContents2);
                childList.add(childContents3);
                childList.add(childContents4);
            } catch (Exception e) {
                // An exception during the refill is only printed, and the notify below still runs,
                // so the list may show buckets that were only partly filled.
                e.printStackTrace();
            }
            unitExAdapter.notifyDataSetChanged();
        }
    }

    //장비 선택 버튼 클릭시 뜨는 팝업메뉴
    public void onPopupButtonClick(View button) {
        // Without any SISC the button shows no menu.
        if(Constants.tSiscInfoList.size() != 0) {
            PopupMenu popup = new PopupMenu(getContext(), button);
            for (int i = 0; i < Constants.tSiscInfoList.size(); i++) {
                // The menu item id is the SISC's index in tSiscInfoList; the click handler uses it
                // to find that entry again, so the list must not change while the popup is open.
                popup.getMenu().add(Menu.NONE, i, Menu.NONE, Constants.tSiscInfoList.get(i).getText("SISC_NAME"));
            }


            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // currentSerialNumber is set before the refresh calls, so shownSystemCount and
                    // the other pages see the newly chosen SISC.
                    Constants.currentSerialNumber = Constants.tSiscInfoList.get(item.getItemId()).getText("SERIAL_NO");
                    syscSlectBtn.setText(Constants.tSiscInfoList.get(item.getItemId()).getText("SISC_NAME"));
                    Constants.siscName = Constants.tSiscInfoList.get(item.getItemId()).getText("SISC_NAME");

                    // MainPage reloads the control page for the chosen serial and the zone page
                    // for the current group id.
                    MainPage.getInstance().refreshControViewPage(Constants.tSiscInfoList.get(item.getItemId()).getText("SERIAL_NO"));
                    MainPage.getInstance().refreshZoneViewPage(Constants.currentGroupId);
                    return true;
                }
            });
            popup.show();
        }
    }

    /**
     * Needs onCreateView to have assigned groupNameTxt.
     */
    public void setGroupText(String gName) {
        groupNameTxt.setText(gName);
    }

    /**
     * Static setter for the device button label; unlike setSiscBtnTitle it does not check whether
     * any SISC exists.
     */
    public static void setSiscName(String siscName){
        syscSlectBtn.setText(siscName);
    }

}
