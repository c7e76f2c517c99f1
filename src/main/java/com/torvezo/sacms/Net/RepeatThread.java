package com.torvezo.sacms.Net;

import android.content.Context;

import com.torvezo.framework.util.CSharedPreferencesHelper;
import com.torvezo.framework.util.LogHelper;
import com.torvezo.sacms.constant.Constants;

/**
 * Background loop that starts a new Comm task for AIRCON_INFO_REFRESH once per refresh period,
 * until "isRepeat" is false.
 */
public class RepeatThread extends Thread implements Runnable {

	private static final String TAG = RepeatThread.class.getSimpleName();
	private Context mContext;
	
	public RepeatThread(Context context){
		mContext = context;
		LogHelper.d(TAG + " Generate RepeatThread class.");
	}
	
	private Comm comm;
	
	@Override
	public void run() {
		// The flag is reread on every pass, so clearing it ends the loop after the current sleep.
		// An interrupt ends the loop at once, so a replaced thread stops polling.
		while(CSharedPreferencesHelper.getValue(mContext , "sacms", "isRepeat" , true)) {
            try {
            	comm = new Comm(mContext,"","");
            	// The group id is read on each pass, so a group change applies from the next
            	// refresh.
            	comm.execute(comm.AIRCON_INFO_REFRESH , Constants.currentGroupId, null);
            	Constants.aliveTask = true;
                
                int period=CSharedPreferencesHelper.getValue(mContext, "sacms" ,"refreshPeriod", 5000);
                
                LogHelper.d(TAG + " period " + period);
                LogHelper.d(TAG + " Constants.period " + Constants.reqPeriod);
    			
                Thread.sleep(period);
                
            } catch (InterruptedException e) {
                return;
            }
        }
	}
	
	/**
	 * Only the most recently started task is tracked, so only that one is cancelled.
	 */
	public void requestCancel() {
        if(comm != null){
            comm.cancel(true);
            Constants.aliveTask = false;
            comm = null;
        }
    }

}
