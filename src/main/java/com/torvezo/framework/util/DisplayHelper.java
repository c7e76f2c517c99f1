/*
 * Loads the default display's DisplayMetrics for an Activity through its WindowManager, reading
 * density and densityDpi inside getDestiny.
 */
package com.torvezo.framework.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayHelper {
	
	public static int getDestiny(Activity activity)
	{
		int destiny = 0;
		
		WindowManager wm = activity.getWindowManager(); 
		Display dp = wm.getDefaultDisplay(); 
		DisplayMetrics metrics = new DisplayMetrics(); 
		dp.getMetrics(metrics); 
		float density = metrics.density; 
		int DensityDpi = metrics.densityDpi;
		
		return destiny;
	}
}
