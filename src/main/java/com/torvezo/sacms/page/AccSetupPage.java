/*
 * Settings tab screen. Three refresh-period choices write refreshPeriod in milliseconds and
 * isRepeat to the "sacms" preferences and to Constants; the two timed choices also replace the
 * shared AccMonitoringPage.repeatThread with a new AccRepeatThread. On creation, the stored values
 * decide which period radio and which switches start checked, and the switch listener writes later
 * changes back. Tab buttons open a sibling page and finish this one, while the version, company
 * and agreement rows open on top of it.
 */
package com.torvezo.sacms.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.torvezo.framework.util.CSharedPreferencesHelper;
import com.torvezo.framework.util.FontHelper;
import com.torvezo.sacms.Net.AccRepeatThread;
import com.torvezo.sacms.R;
import com.torvezo.sacms.constant.Constants;

public class AccSetupPage extends AppCompatActivity {

    private static final String TAG = AccSetupPage.class.getSimpleName();

    // Layout
    private Button monitoringBtn, operationBtn, errorBtn, setup;
    private RadioButton period05Rbtn, period10Rbtn, periodNoneRbtn;

    private Context mContext;

    private Switch loginSwitch, soundSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acc_activity_setup_page);

        mContext = this;

        RelativeLayout versionLayout = (RelativeLayout) findViewById(R.id.versionLayout);
        versionLayout.setBackgroundColor(Color.BLACK);
        versionLayout.setOnClickListener(onClickListener);
        RelativeLayout companyLayout = (RelativeLayout) findViewById(R.id.companyLayout);
        companyLayout.setOnClickListener(onClickListener);
        RelativeLayout agreementLayout = (RelativeLayout) findViewById(R.id.agreementLayout);
        agreementLayout.setOnClickListener(onClickListener);

        loginSwitch = (Switch) findViewById(R.id.loginSwitch);
        loginSwitch.setOnCheckedChangeListener(onCheckedChangeListener);

        soundSwitch = (Switch) findViewById(R.id.soundSwitch);
        soundSwitch.setOnCheckedChangeListener(onCheckedChangeListener);

        period05Rbtn = (RadioButton) findViewById(R.id.period05Rbtn);
        period05Rbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preferences and Constants.reqPeriod are updated before the thread is
                // replaced below, so the new period is already stored when the new thread starts.
                CSharedPreferencesHelper.setValue(mContext, "sacms", "refreshPeriod", 5000); // 5초
                CSharedPreferencesHelper.setValue(mContext, "sacms", "isRepeat", true);

                Constants.reqPeriod = 5000;

                if(CSharedPreferencesHelper.getValue(mContext, "sacms", "isRepeat", true)) {
                    // The old AccRepeatThread is interrupted and asked to cancel before a new one
                    // takes its place in AccMonitoringPage.repeatThread, so the new period takes
                    // effect.
                    if(AccMonitoringPage.repeatThread != null) {
                        AccMonitoringPage.repeatThread.interrupt();
                        AccMonitoringPage.repeatThread.requestCancel();
                        AccMonitoringPage.repeatThread = null;
                    }
                    // The new thread is built with this activity's context and started before
                    // Constants.isRepeat is set to true.
                    AccMonitoringPage.repeatThread = new AccRepeatThread(mContext);
                    AccMonitoringPage.repeatThread.start();
                    Constants.isRepeat = true;
                }
            }
        });

        period10Rbtn = (RadioButton) findViewById(R.id.period10Rbtn);
        period10Rbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the 5-second choice, with 10000 ms.
                CSharedPreferencesHelper.setValue(mContext, "sacms", "refreshPeriod", 10000); // 10초
                CSharedPreferencesHelper.setValue(mContext, "sacms", "isRepeat", true);

                Constants.reqPeriod = 10000;

                if(CSharedPreferencesHelper.getValue(mContext, "sacms", "isRepeat", true)) {
                    if(AccMonitoringPage.repeatThread != null) {
                        AccMonitoringPage.repeatThread.interrupt();
                        AccMonitoringPage.repeatThread.requestCancel();
                        AccMonitoringPage.repeatThread = null;
                    }
                    AccMonitoringPage.repeatThread = new AccRepeatThread(mContext);
                    AccMonitoringPage.repeatThread.start();
                    Constants.isRepeat = true;
                }
            }
        });

        periodNoneRbtn = (RadioButton) findViewById(R.id.periodNoneRbtn);
        periodNoneRbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores -1 and isRepeat false. Unlike the timed choices, it leaves
                // Constants.reqPeriod and AccMonitoringPage.repeatThread as they are and only sets
                // Constants.isRepeat to false.
                CSharedPreferencesHelper.setValue(mContext, "sacms", "refreshPeriod", -1); // NONE
                CSharedPreferencesHelper.setValue(mContext, "sacms", "isRepeat", false);

                Constants.isRepeat = false;
            }
        });

        // 탭메뉴
        monitoringBtn = (Button) findViewById(R.id.monitoringBtn);
        operationBtn = (Button) findViewById(R.id.operationBtn);
        errorBtn = (Button) findViewById(R.id.errorBtn);
        setup = (Button) findViewById(R.id.setupBtn);
        setup.setBackgroundResource(R.drawable.acc_top_menu_selector_pressed);
        setup.setTextColor(Color.WHITE);

        monitoringBtn.setOnClickListener(onClickListener);
        operationBtn.setOnClickListener(onClickListener);
        errorBtn.setOnClickListener(onClickListener);
        setup.setOnClickListener(onClickListener);

        // Defaults to 5000 when nothing is stored. Any other value, -1 included, first checks the
        // 10-second radio. setChecked does not fire the OnClickListeners, so loading never
        // restarts the thread. Constants.reqPeriod takes the stored value, which is -1 after the
        // none choice.
        int refreshPeriod = CSharedPreferencesHelper.getValue(mContext, "sacms", "refreshPeriod", 5000);
        Constants.reqPeriod = refreshPeriod;
        if(refreshPeriod == 5000) {
            period05Rbtn.setChecked(true);
        } else {
            period10Rbtn.setChecked(true);
        }
        // Example: after the none choice, isRepeat is false and refreshPeriod is -1, so the
        // 10-second radio checked above is followed by checking the none radio.
        if(!CSharedPreferencesHelper.getValue(mContext, "sacms", "isRepeat", false) &&
                (CSharedPreferencesHelper.getValue(mContext, "sacms", "refreshPeriod", 5000) == -1)) {
            periodNoneRbtn.setChecked(true);
        }

        boolean isAutoLogin = CSharedPreferencesHelper.getValue(mContext, "sacms", "isAutoLogin", false);
        // The switch listener is already attached. If the stored value differs from the switch's
        // initial state, setChecked fires it, which writes isAutoLogin again and sets
        // loginPassword from Constants.userPassword or to empty.
        loginSwitch.setChecked(isAutoLogin);

        boolean isSound = CSharedPreferencesHelper.getValue(mContext, "sacms", "isSound", false);
        // Same for sound: a change of state fires the listener, which also copies the value into
        // Constants.isSound.
        soundSwitch.setChecked(isSound);

        FontHelper.setGlobalFont(mContext, getWindow().getDecorView());
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The version and agreement rows open a page on top of this one without finishing it.
            int id = v.getId();

            switch(id) {
                case R.id.monitoringBtn: // 실시간 모니터링
                    startActivity(new Intent(mContext, AccMonitoringPage.class));
                    overridePendingTransition(R.anim.hold, R.anim.hold);
                    finish();
                    break;
                case R.id.operationBtn: // 동작 이력
                    startActivity(new Intent(mContext, AccOperationHistoryPage.class));
                    overridePendingTransition(R.anim.hold, R.anim.hold);
                    finish();
                    break;
                case R.id.errorBtn: // 에러 이력
                    startActivity(new Intent(mContext, AccErrorHistoryPage.class));
                    overridePendingTransition(R.anim.hold, R.anim.hold);
                    finish();
                    break;
                case R.id.versionLayout: // 버전 관리
                    startActivity(new Intent(mContext, VersionDetailPage.class));
                    break;
                case R.id.companyLayout: // 사업자 정보
                    // Opened through ACTION_VIEW in whatever app the system selects; this page
                    // stays open underneath.
                    Uri uri = Uri.parse("http://m.vendor.example/company.html");
                    Intent it  = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                    break;
                case R.id.agreementLayout: // 약관
                    startActivity(new Intent(mContext, TermsDetailPage.class));
                    break;
            }
        }

    };

    /**
     * One listener serves both switches and tells them apart by identity. Auto-login also stores
     * the login password while it is on, and clears it when off; sound is also copied into
     * Constants.isSound.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(buttonView == loginSwitch) { // 자동 로그인
                CSharedPreferencesHelper.setValue(mContext, "sacms", "isAutoLogin", isChecked);
                // When checked, this stores Constants.userPassword as it is at the moment of the
                // toggle.
                CSharedPreferencesHelper.setValue(mContext, "sacms", "loginPassword", isChecked ? Constants.userPassword : "");
            } else if(buttonView == soundSwitch) { // 알림 설정
                CSharedPreferencesHelper.setValue(mContext, "sacms", "isSound", isChecked);
                Constants.isSound = isChecked;
            }
        }
    };
}
