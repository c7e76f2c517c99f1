/*
 * Starts and stops background polling as the screen turns off and on. On screen off it cancels
 * MainPage's RepeatThread and clears the repeat flag, both in the "sacms" preferences and in
 * Constants.isRepeat. On screen on it acts only if the stored refresh period is not -1. It then
 * replaces the polling thread of the page chosen by Constants.userRollCode and
 * Constants.chargeStatus with a new one and sets both flags back to true.
 */
package com.torvezo.sacms.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvezo.framework.util.CSharedPreferencesHelper;
import com.torvezo.framework.util.LogHelper;
import com.torvezo.sacms.Net.AccRepeatThread;
import com.torvezo.sacms.Net.RepeatThread;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.page.AccMonitoringPage;
import com.torvezo.sacms.page.MainPage;

public class SIBroadCastReciever extends BroadcastReceiver{

    private final String TAG = SIBroadCastReciever.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
            // The null check skips the cancel when no poll is running. interrupt breaks the thread
            // out of any sleep or wait, requestCancel asks it to stop, and dropping the reference
            // lets the next screen-on build a new one.
            if(MainPage.repeatThread != null){
                MainPage.repeatThread.interrupt();
                MainPage.repeatThread.requestCancel();
                MainPage.repeatThread = null;
            }
            CSharedPreferencesHelper.setValue(context, "sacms", "isRepeat", false);
            Constants.isRepeat = false;
            LogHelper.d(TAG + " SCREEN OFF / Repeat request data stop.");
        }else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){

            // Defaults to 5000 when nothing is stored. A stored -1 turns polling off, so nothing
            // restarts.
            int refreshPeriod = CSharedPreferencesHelper.getValue(context, "sacms", "refreshPeriod", 5000);

            if(refreshPeriod != -1){

                // Role P's page polls with its own AccRepeatThread. Roles S and G have no contract
                // status and poll as "Y" does.
                if(Constants.userRollCode.equals("P")) {
                    if(AccMonitoringPage.repeatThread != null){
                        AccMonitoringPage.repeatThread.interrupt();
                        AccMonitoringPage.repeatThread.requestCancel();
                    }
                    // A fresh thread is built each time because a Java Thread can be started only
                    // once.
                    AccMonitoringPage.repeatThread = new AccRepeatThread(context);
                    CSharedPreferencesHelper.setValue(context, "sacms", "isRepeat", true);
                    AccMonitoringPage.repeatThread.start();
                    Constants.isRepeat = true;
                } else if(Constants.chargeStatus.equals("Y") || Constants.userRollCode.equals("S") || Constants.userRollCode.equals("G")) {

                    if(MainPage.repeatThread != null){
                        MainPage.repeatThread.interrupt();
                        MainPage.repeatThread.requestCancel();
                        MainPage.repeatThread = null;
                    }

                    MainPage.repeatThread = new RepeatThread(context);
                    CSharedPreferencesHelper.setValue(context, "sacms", "isRepeat", true);
                    MainPage.repeatThread.start();
                    Constants.isRepeat = true;
                    LogHelper.d(TAG + " SCREEN ON / Repeat request data start.");
                }
            }
        }
    }
}
