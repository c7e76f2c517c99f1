package com.torvezo.sacms.constant;

import com.torvezo.sacms.xml.vo.XmlData;

import java.util.ArrayList;

public class Constants {


	public static final int ServerPort = 56033;
	/**
	 * Despite the name this is a URL prefix ending in "TYPE=", so a request type is appended to
	 * it; ServerPort is not part of it. The system property sacms.serverIp points it elsewhere.
	 */
	public static final String ServerIp = System.getProperty("sacms.serverIp", "http://203.0.113.41/mqry.php?TYPE=");

	/**
	 * The non-final fields below are shared, mutable app-wide state, not constants.
	 */
	public static boolean isRepeat = true;
	public static boolean isSound = false;
	public static boolean aliveTask = false;
	public static int reqPeriod = 5000;
	
	public static String tableName = "";
	
	public static int currnetPage = 0;
		
	/**
	 * Values 0 to 4 must stay distinct.
	 */
	public static final int CONTROL = 0;
	public static final int ZONE_CONTROL = 1;
	public static final int OPERATION_HISTORY = 2;
	public static final int ERROR_HISTORY = 3;
	public static final int SETUP = 4;
	
	public static final int ZONE_TEMPLET_CNT = 10;
	public static String userRollCode = "";
	
	
	/**
	 * These lists stay null until assigned; only tempChildList starts as an empty list.
	 */
	public static ArrayList<XmlData> tSiscAirconUserList;			//이용객-에어컨 정보	
	public static ArrayList<XmlData> tSiscZoneList;					//조닝 정보				
	public static ArrayList<XmlData> tSysGroupList;					//유저-그룹 정보
	public static ArrayList<XmlData> errorList;			//에러이력
	public static ArrayList<XmlData> operationList; 		//동작이력
	public static String chargeStatus = "";
	public static ArrayList<XmlData> tSysChargeList;			//충전상태	
	public static String currentSerialNumber = "";
	public static ArrayList<XmlData> tSiscInfoList;				//시스크 정보	- 컨트롤 탭 관련	
	public static ArrayList<XmlData> tsiscStatusList;			//접속이력
	public static ArrayList<XmlData> groupList; 				//특정 유저-그룹에 할당된 그룹	
	public static ArrayList<XmlData> tSiscInfoAllList;			//시스크 정보	- 세팅탭 관련	
	public static ArrayList<XmlData> userInfoList;				//생성 유저 관련	
	public static ArrayList<XmlData> airconInfoList;
	public static ArrayList<XmlData> zonInfoList;				//등록 조닝정보
	public static String currentGroupId = "";
	public static String selectedZoneId = "";
	
	public static String toastMsg = "";
	public static String siscName = "";
	public static String userId;
	public static String userPassword;							//로그인 비밀번호, 자동로그인을 켤 때 저장
	
	public static String xmlResMsg;
	
	public static ArrayList<ArrayList<XmlData>> tempChildList=new ArrayList<>();		
}
