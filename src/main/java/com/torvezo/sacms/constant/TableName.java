/*
 * Holds string constants whose values spell out their own identifiers, so other code can refer to
 * these names through compile-time fields instead of repeating the text. The class keeps no state
 * and has no methods; adding a name means adding one more public static final String whose value
 * matches its identifier, the pattern every current entry follows.
 */
package com.torvezo.sacms.constant;

public class TableName {
	
	/**
	 * The only value with the FUN_ prefix; every other entry here starts with T_.
	 */
	public static final String FUN_SMS_SEND = "FUN_SMS_SEND"; 
	public static final String T_SISC_AIRCON = "T_SISC_AIRCON";
	public static final String T_SISC_AIRCON_ERROR_HISTORY = "T_SISC_AIRCON_ERROR_HISTORY";
	public static final String T_SISC_AIRCON_ONOFF_HISTORY = "T_SISC_AIRCON_ONOFF_HISTORY";
	public static final String T_SISC_AIRCON_SCHEDULE = "T_SISC_AIRCON_SCHEDULE";
	public static final String T_SISC_AIRCON_SCHEDULE_ITEM = "T_SISC_AIRCON_SCHEDULE_ITEM";
	public static final String T_SISC_AIRCON_SCHEDULE_MAP = "T_SISC_AIRCON_SCHEDULE_MAP";
	public static final String T_SISC_AIRCON_STATUS = "T_SISC_AIRCON_STATUS";
	public static final String T_SISC_AIRCON_USER = "T_SISC_AIRCON_USER";
	public static final String T_SISC_AIRCON_ZONE = "T_SISC_AIRCON_ZONE";
	public static final String T_SISC_CONTROL = "T_SISC_CONTROL";
	public static final String T_SISC_ERROR_CODE = "T_SISC_ERROR_CODE";
	public static final String T_SISC_GROUP = "T_SISC_GROUP";
	public static final String T_SISC_GUEST_GROUP = "T_SISC_GUEST_GROUP";
	public static final String T_SISC_INFO = "T_SISC_INFO";
	public static final String T_SISC_STATUS = "T_SISC_STATUS";
	public static final String T_SYS_CHARGE = "T_SYS_CHARGE";
	public static final String T_SYS_USER = "T_SYS_USER";
	/**
	 * A value distinct from T_SYS_USER, so any code comparing or passing these strings treats the
	 * two as different names.
	 */
	public static final String T_SYS_USER_INSERT = "T_SYS_USER_INSERT";
	public static final String T_SYS_USER_GROUP = "T_SYS_USER_GROUP";
	
}
