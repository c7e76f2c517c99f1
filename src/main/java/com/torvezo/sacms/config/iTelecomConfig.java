/*
 * Defines three carrier code strings and a list that orders them 3, 2, 1.
 */
package com.torvezo.sacms.config;

/**
 * 통신사별 Config interface : 임시
 */
public interface iTelecomConfig {
	public static final String TELECOM_SKT 	= "1";
	public static final String TELECOM_KT  	= "2";
	public static final String TELECOM_LGU 	= "3";
	
	public static final String[] TELECOM_SERVICE_LIST = {TELECOM_LGU, TELECOM_KT, TELECOM_SKT};
}
