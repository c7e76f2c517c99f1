package com.torvezo.sacms.config;

public interface iConfig {
	public static final boolean USE_DNS = true;

	/**
	 * All log switches are off, so these log categories are suppressed.
	 */
	public static final boolean IS_DEBUG_LOG	= false;
	public static final boolean IS_INFO_LOG		= false;
	public static final boolean IS_VERBOSE_LOG	= false;
	public static final boolean IS_ERROR_LOG	= false;
	
	public static final boolean IS_CHIP_PACKET_LOG	= false;			// Chip Packet Log
	public static final boolean IS_NET_PACKET_LOG	= false;			// Net Packet Log
	public static final boolean IS_WORN_LOG			= false;			// Warning Log
	public static final boolean IS_TIME_LOG			= false;			// Check Activity Time Log
	public static final boolean IS_HANDSHAKE_LOG	= false;			// HANDSHAKE Log
	
	public static final boolean DEBUG_MODE		= false;			// true = hard debugging mode
	public static final int TOAST_DURATION		= 1000;				// toast show 1000 = (1초)
	
	
	/**
	 * While true, a fixed phone model and number stand in for the real values.
	 */
	public static final boolean IS_DUMMY_USER = true;				// 임시로 고정 MDN, 가입자ID 강제 셋팅 
	public static final boolean IS_REAL_IP   = true;				// true = REAL IP, false = IS TEST IP
	public static final String  USER_PHONE_MODEL  = "SHW-M110S";	// 임시로 고정시 폰모델
	public static final String  USER_PHONE_NUM  = "01012345678";	// 임시로 고정시 MDN
		
	public static final boolean IS_TEST_USER_DATA = true;			// TEST 데이터 표시유무
	
	public static final int APP_VERSION_BUNDLE      = 0x1;			// Bundle Version
	public static final int APP_VERSION_MARKET_LITE = 0x2;			// IoT Lite Version
	public static final int APP_VERSION_MARKET_FULL = 0x3;			// IoT Full Version	
	
	
	/**
	 * Selects one of the APP_VERSION_* codes. Currently BUNDLE (1).
	 */
	public static final int APP_VERSION		= iConfig.APP_VERSION_BUNDLE;			// Application Version
	
	
	/**
	 * Implementers supply the telecom, mobile number and timeout.
	 */
	public String getTelecom();
	public String getMobileNo();
	public int getTimeout();
}
