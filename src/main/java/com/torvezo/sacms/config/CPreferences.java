/*
 * Offers a lazily created singleton together with three preference key constants. Its static
 * setter writes a string under key TAG_00010 in the "sacms" preferences through
 * CSharedPreferencesHelper.
 */
package com.torvezo.sacms.config;

import android.content.Context;

import com.torvezo.framework.util.CSharedPreferencesHelper;

public class CPreferences {
	public static final String TAG_00010 = "00010";
	public static final String TAG_00011 = "00011";
	public static final String TAG_00012 = "00012";
	
	private volatile static CPreferences _theInstance = null;    
	public static CPreferences getInstance() {            
		// Double-checked locking takes the lock only while the instance is still null. The
		// volatile field makes the finished instance visible to other threads.
		if(_theInstance == null) {
			synchronized(CPreferences.class) {                  
				if(_theInstance == null) {
					_theInstance = new CPreferences();
				}
			}
		}
		return _theInstance;
	} 
	
	private CPreferences() {
		
	}
	
	/**
	 * Static, so it needs no instance.
	 */
	public static void setTag00010(Context context, String value) {
		CSharedPreferencesHelper.setValue(context, "sacms", TAG_00010, value);
	}
}
