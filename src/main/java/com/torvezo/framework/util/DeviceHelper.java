/*
 * Reads device identifiers from system services: the telephony device ID and line-1 number from
 * TelephonyManager, and the Wi-Fi MAC address from WifiManager's current connection info. Each
 * call fetches the service afresh and nothing is stored.
 */
package com.torvezo.framework.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class DeviceHelper {
	
	public static String getUUID(Context mContext)
	{
		TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyManager.getDeviceId();
	}
	
	public static String getPhoneNumber(Context mContext)
	{
		TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyManager.getLine1Number();
	}
	
	public static String getMacAddress(Context mContext)
	{
		WifiManager mWifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo mWifiInfo = mWifi.getConnectionInfo();
		
		return mWifiInfo.getMacAddress();
	}
}
