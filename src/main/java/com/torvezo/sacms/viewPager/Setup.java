/*
 * Settings page that restores and saves user preferences in the "sacms" shared preferences:
 * auto-login, sound and the data refresh interval. The refresh radios write refreshPeriod and
 * isRepeat and mirror them into Constants. The 5- and 10-second choices also replace
 * MainPage.repeatThread with a new RepeatThread. Three rows open the terms page, the version page
 * and the company web page. onCreateView attaches listeners before restoring saved values, so
 * restoring can trigger them.
 */
package com.torvezo.sacms.viewPager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.torvezo.framework.util.CSharedPreferencesHelper;
import com.torvezo.sacms.Net.RepeatThread;
import com.torvezo.sacms.R;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.page.MainPage;
import com.torvezo.sacms.page.TermsDetailPage;
import com.torvezo.sacms.page.VersionDetailPage;

public class Setup extends Fragment {
    private static final String TAG = Setup.class.getSimpleName();
    private View rootView;

    private Context mContext;
    private Switch loginSwitch;
    private Switch soundSwitch;

    private RadioButton period05Rbtn;
    private RadioButton period10Rbtn;
    private RadioButton periodNoneRbtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returns the cached view when asked again, so listeners and restored values are not set
        // up a second time.
        if (rootView != null) {
            return rootView;
        }

        mContext = getContext();
        rootView = inflater.inflate(R.layout.view_pager_setup, container, false);

        RelativeLayout versionLayout = (RelativeLayout) rootView.findViewById(R.id.versionLayout);
        versionLayout.setOnClickListener(onClickListener);

        RelativeLayout companyLayout = (RelativeLayout) rootView.findViewById(R.id.companyLayout);
        companyLayout.setOnClickListener(onClickListener);

        RelativeLayout agreementLayout = (RelativeLayout) rootView.findViewById(R.id.agreementLayout);
        agreementLayout.setOnClickListener(onClickListener);

        loginSwitch = (Switch)rootView.findViewById(R.id.loginSwitch);
        loginSwitch.setOnCheckedChangeListener(onCheckedChangeListener);

        soundSwitch = (Switch)rootView.findViewById(R.id.soundSwitch);
        soundSwitch.setOnCheckedChangeListener(onCheckedChangeListener);

        period05Rbtn = (RadioButton)rootView.findViewById(R.id.period05Rbtn);
        // Stores a 5000 ms period with repeat on, then restarts the refresh thread. The isRepeat
        // read right after the write returns true, so the branch always runs. The old thread is
        // interrupted, asked to cancel and dropped before a new RepeatThread starts, so
        // MainPage.repeatThread always refers to the newest thread.
        period05Rbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        CSharedPreferencesHelper.setValue(mContext, "sacms", "refreshPeriod", 5000);
                        CSharedPreferencesHelper.setValue(mContext, "sacms", "isRepeat", true);
                        Constants.reqPeriod = 5000;
                        if (CSharedPreferencesHelper.getValue(mContext, "sacms", "isRepeat", true)) {
                            if (MainPage.repeatThread != null){
                                MainPage.repeatThread.interrupt();
                                MainPage.repeatThread.requestCancel();
                                MainPage.repeatThread = null;
                            }
                            MainPage.repeatThread = new RepeatThread(mContext);
                            MainPage.repeatThread.start();
                            Constants.isRepeat = true;
                        }
            }
        });

        period10Rbtn = (RadioButton)rootView.findViewById(R.id.period10Rbtn);
        // Same steps as the 5-second handler, with 10000 ms.
        period10Rbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        CSharedPreferencesHelper.setValue(mContext, "sacms", "refreshPeriod", 10000);
                        CSharedPreferencesHelper.setValue(mContext, "sacms", "isRepeat", true);
                        Constants.reqPeriod = 10000;
                        if (CSharedPreferencesHelper.getValue(mContext, "sacms", "isRepeat", true)) {
                            if (MainPage.repeatThread != null){
                                MainPage.repeatThread.interrupt();
                                MainPage.repeatThread.requestCancel();
                                MainPage.repeatThread = null;
                            }
                            MainPage.repeatThread = new RepeatThread(mContext);
                            MainPage.repeatThread.start();
                            Constants.isRepeat = true;
                        }
            }
        });

        periodNoneRbtn = (RadioButton)rootView.findViewById(R.id.periodNoneRbtn);
        // Stores -1 with repeat off and clears Constants.isRepeat. Constants.reqPeriod and
        // MainPage.repeatThread are not changed here.
        periodNoneRbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CSharedPreferencesHelper.setValue(mContext, "sacms", "refreshPeriod", -1);
                CSharedPreferencesHelper.setValue(mContext, "sacms", "isRepeat", false);
                Constants.isRepeat = false;
            }
        });


        // Restores the period. A stored 5000, or nothing stored, checks the 5-second button, and
        // any other value checks the 10-second one, including -1. Constants.reqPeriod takes the
        // stored value as it is.
        int periodValue = CSharedPreferencesHelper.getValue(mContext, "sacms", "refreshPeriod", 5000);
        Constants.reqPeriod = periodValue;
        if(periodValue == 5000){
            period05Rbtn.setChecked(true);
        }else{
            period10Rbtn.setChecked(true);
        }

        // With repeat off, a stored period of -1 also checks the none button after the 10-second
        // one. With nothing stored at all, the first read yields 5000 and this read yields -1, so
        // the none button is checked as well.
        boolean isRepeatValue = CSharedPreferencesHelper.getValue(mContext, "sacms", "isRepeat", false);
        if(isRepeatValue) {

        }else{
            if(CSharedPreferencesHelper.getValue(mContext, "sacms", "refreshPeriod", -1)==-1){
                periodNoneRbtn.setChecked(true);
            }
        }

        // The switch listener is already attached, so setChecked(true) here runs it when the state
        // changes. That writes isAutoLogin again and stores Constants.userPassword as
        // loginPassword.
        boolean isAutoLogin = CSharedPreferencesHelper.getValue(mContext, "sacms", "isAutoLogin", false);
        loginSwitch.setChecked(isAutoLogin);

        // Likewise, restoring the sound switch to on runs the listener, which also sets
        // Constants.isSound.
        boolean isSound = CSharedPreferencesHelper.getValue(mContext, "sacms", "isSound", false);
        soundSwitch.setChecked(isSound);

        return rootView;
    }

    /**
     * The three rows are told apart by view id. The company row opens a fixed web address with
     * ACTION_VIEW, and the system picks the app that handles it.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int resId = view.getId();

            switch (resId) {
                case R.id.agreementLayout:
                    startActivity(new Intent(mContext, TermsDetailPage.class));
                    break;
                case R.id.versionLayout:
                    startActivity(new Intent(mContext, VersionDetailPage.class));
                    break;
                case R.id.companyLayout:
                    Uri uri = Uri.parse("http://m.vendor.example/company.html");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                    break;
            }
        }
    };

    /**
     * One listener serves both switches and tells them apart by identity. The auto-login switch
     * also stores the login password while it is on, and clears it when off; the sound switch
     * also updates Constants.isSound.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton switchBtn, boolean isChecked) {
                if(switchBtn==loginSwitch){
                    CSharedPreferencesHelper.setValue(mContext, "sacms", "isAutoLogin", isChecked);
                    CSharedPreferencesHelper.setValue(mContext, "sacms", "loginPassword", isChecked ? Constants.userPassword : "");
                }else if(switchBtn==soundSwitch){
                    CSharedPreferencesHelper.setValue(mContext, "sacms", "isSound", isChecked);
                    Constants.isSound = isChecked;
                }
        }
    };
}
