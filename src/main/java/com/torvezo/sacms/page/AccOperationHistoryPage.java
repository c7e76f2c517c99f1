/*
 * Operation-history tab screen. The user picks a start and end date and a day, month or year
 * period, may type search text, and the search button sends all of it through Comm as one string
 * array. Date state lives in six int fields. The radio listener and both date pickers write those
 * fields and copy them into the two date buttons as yyyy-MM-dd text, and requsetHistory reads the
 * button text back for the request. Tab buttons replace this screen with a sibling page and finish
 * it.
 */
package com.torvezo.sacms.page;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvezo.framework.util.FontHelper;
import com.torvezo.framework.util.LogHelper;
import com.torvezo.framework.util.ProgressDialogHelper;
import com.torvezo.sacms.Net.Comm;
import com.torvezo.sacms.R;
import com.torvezo.sacms.adapter.OperationAdapter;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.xml.vo.XmlData;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Activity for the operation-history tab. It holds a start and end date plus a DAY, MONTH or YEAR
 * period, and sends them as a query through Comm when search is pressed. Results are pushed in
 * through the static refreshHistoryList.
 */
public class AccOperationHistoryPage extends AppCompatActivity {

    private static final String TAG = AccOperationHistoryPage.class.getSimpleName();

    /**
     * Set in initView. Because it is static, it refers to the most recently initialized page, and
     * the date dialogs and the adapter are built with it.
     */
    private static Context mContext;

    // Layout
    private Button monitoringBtn, operationBtn, errorBtn, setup;
    private Button startDateBtn, endDateBtn;
    private EditText searchEdit;
    private RadioGroup radioBtnGroup;
    private RadioButton dayRbtn, monthRbtn, yearRbtn;

    /**
     * These three are static and point at the views and adapter of the last page that ran
     * initView. refreshHistoryList uses operationListView and operationAdapter.
     */
    public static ListView operationListView;
    private ArrayList<XmlData> arrayList;
    public static TextView emptyText;
    public static OperationAdapter operationAdapter;

    private String date;

    /**
     * Indexed by checkedRbtnId, so the order must match DAY_PERIOD, MONTH_PERIOD and YEAR_PERIOD;
     * for example, index 1 sends "MONTH".
     */
    private String[] searchPeriod = {"DAY", "MONTH", "YEAR"};
    private static final int DAY_PERIOD = 0;
    private static final int MONTH_PERIOD = 1;
    private static final int YEAR_PERIOD = 2;

    /**
     * Starts at DAY_PERIOD to match dayRbtn, which initView checks.
     */
    private int checkedRbtnId = DAY_PERIOD;

    /**
     * Start date parts. MONTH is one-based (1 to 12), unlike Calendar and DatePicker months, so
     * every hand-off to them subtracts 1 and every read from them adds 1.
     */
    private int YEAR = 0;
    private int MONTH = 0;
    private int DAY = 0;
    /**
     * End date parts, with the same one-based month. In month and year mode they are derived from
     * the start date rather than picked.
     */
    private int END_YEAR = 0;
    private int END_MONTH = 0;
    private int END_DAY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acc_activity_operation_page);

        initView();

        // Runs after initView because setToday writes into the date buttons that initView looks
        // up.
        setToday();
    }

    public void initView() {
        mContext = this;

        ImageButton opSearchBtn = (ImageButton) findViewById(R.id.searchBtn);

        radioBtnGroup = (RadioGroup) findViewById(R.id.radioBtnGroup);
        dayRbtn = (RadioButton) findViewById(R.id.dayRbtn);
        // Checked before the group listener is attached further down, so this does not trigger the
        // listener's day branch.
        dayRbtn.setChecked(true);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        monthRbtn = (RadioButton) findViewById(R.id.monthRbtn);
        yearRbtn = (RadioButton) findViewById(R.id.yearRbtn);

        startDateBtn = (Button) findViewById(R.id.startDateBtn);
        startDateBtn.setOnClickListener(onClickListener);
        endDateBtn = (Button) findViewById(R.id.endDateBtn);

        // 탭메뉴
        monitoringBtn = (Button) findViewById(R.id.monitoringBtn); // 모니터링
        operationBtn = (Button) findViewById(R.id.operationBtn); // 동작 이력
        operationBtn.setBackgroundResource(R.drawable.acc_top_menu_selector_pressed);
        operationBtn.setTextColor(Color.WHITE);
        errorBtn = (Button) findViewById(R.id.errorBtn); // 에러 이력
        setup = (Button) findViewById(R.id.setupBtn);  // 설정

        monitoringBtn.setOnClickListener(onClickListener);
        operationBtn.setOnClickListener(onClickListener);
        errorBtn.setOnClickListener(onClickListener);
        setup.setOnClickListener(onClickListener);

        endDateBtn.setOnClickListener(onClickListener);
        radioBtnGroup.setOnCheckedChangeListener(radioGroupListener);
        opSearchBtn.setOnClickListener(onClickListener);

        arrayList = new ArrayList<XmlData>();
        operationListView = (ListView) findViewById(R.id.listView);
        emptyText = (TextView) findViewById(R.id.emptyText);
        operationListView.setEmptyView(emptyText);

        // Chosen from chargeStatus and userRollCode. "N" or "I" with a role other than "S" and "G"
        // puts its own message into emptyText and Constants.toastMsg; every other combination
        // shows the plain no-list message.
        if(Constants.chargeStatus.equals("N") && !Constants.userRollCode.equals("S") && !Constants.userRollCode.equals("G")) {
            emptyText.setText(getString(R.string.msg_charge_termination));
            operationListView.setAdapter(null);
            Constants.toastMsg = getString(R.string.msg_charge_termination);
        } else if(Constants.chargeStatus.equals("I") && !Constants.userRollCode.equals("S") && !Constants.userRollCode.equals("G")) {
            emptyText.setText(getString(R.string.msg_charge_pause));
            Constants.toastMsg = getString(R.string.msg_charge_pause);
        } else {
            emptyText.setText(getString(R.string.msg_no_list));
        }

        // The adapter starts on an empty list, so emptyText stays visible until refreshHistoryList
        // supplies data.
        operationAdapter = new OperationAdapter(mContext, arrayList);
        operationListView.setAdapter(operationAdapter);

        // Applied last so that every view looked up above is covered by the decor view walk.
        FontHelper.setGlobalFont(mContext, getWindow().getDecorView());
    }

    /**
     * Static, so it can be called without an instance. It uses the adapter and list view from the
     * last initView, so a page must have been created first. The adapter is emptied, given
     * Constants.operationList, and set on the list view again so the list is rebuilt from the new
     * items.
     */
    public static void refreshHistoryList() {
        LogHelper.d(TAG + " OperationHistory refreshHistoryList");
        operationAdapter.removeAllitem();
        operationAdapter.setItem(Constants.operationList);
        operationListView.setAdapter(operationAdapter);
    }

    // 오늘 날짜 설정
    public void setToday() {
        // Both start and end become the current date. The end button is written from the start
        // fields because both sets hold the same values at this point. Example: the third month
        // gives MONTH 3, shown as "03" by %02d.
        Calendar cal = Calendar.getInstance();

        YEAR = cal.get(Calendar.YEAR);
        MONTH = cal.get(Calendar.MONTH) + 1;
        DAY = cal.get(Calendar.DAY_OF_MONTH);
        END_YEAR = cal.get(Calendar.YEAR);
        END_MONTH = cal.get(Calendar.MONTH) + 1;
        END_DAY = cal.get(Calendar.DAY_OF_MONTH);

        startDateBtn.setText(YEAR + "-" + String.format("%02d", MONTH) + "-" + String.format("%02d", DAY));
        endDateBtn.setText(YEAR + "-" + String.format("%02d", MONTH) + "-" + String.format("%02d", DAY));
    }

    private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        }
    };

    // 시작 날짜 Picker 설정
    public void showStartDatePickerDialog() {
        Calendar cal = Calendar.getInstance();
        // Values at the moment the dialog opens; the cancel listener puts them back into the start
        // fields.
        final int temp_yy = YEAR;
        final int temp_mm = MONTH;
        final int temp_dd = DAY;

        // DatePickerDialog takes a zero-based month, hence MONTH - 1 in the arguments: one-based 1
        // opens on index 0.
        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                YEAR = year;
                // In month or year mode the end year follows the picked start year. In month mode
                // the end moves to the last day of the picked month; in year mode it stays at 12-31
                // of the new year.
                if(checkedRbtnId != DAY_PERIOD) {
                    END_YEAR = year;
                }
                // Example in month mode: picking the second month gives monthOfYear 1 and
                // END_MONTH 2, and getActualMaximum yields END_DAY 28 or 29 depending on the year.
                // Day mode leaves all end fields as they were.
                if(checkedRbtnId == MONTH_PERIOD) {
                    END_MONTH = monthOfYear + 1;
                    cal.set(year, monthOfYear, 1);
                    END_DAY = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                }
                MONTH = monthOfYear + 1; // month값이 zero-based
                DAY = dayOfMonth;

                // Both buttons are rewritten because month and year mode change the end date
                // through this dialog as well.
                startDateBtn.setText(YEAR + "-" + String.format("%02d", MONTH) + "-" + String.format("%02d", DAY));
                endDateBtn.setText(END_YEAR + "-" + String.format("%02d", END_MONTH) + "-" + String.format("%02d", END_DAY));
                // 선택한 날짜를 버튼에 넣어줌.
            }
        }, YEAR, (MONTH - 1), DAY);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                YEAR = temp_yy;
                MONTH = temp_mm;
                DAY = temp_dd;
            }
        });

        dialog.show();
    }

    // 종료 날짜 Picker 설정
    public void showEndDatePickerDialog() {
        // Same pattern as the start picker, using the END_ fields. No period rules apply here
        // because month and year mode disable the end button.
        Calendar cal = Calendar.getInstance();
        final int temp_yy = END_YEAR;
        final int temp_mm = END_MONTH;
        final int temp_dd = END_DAY;

        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                END_YEAR = year;
                END_MONTH = monthOfYear + 1;
                END_DAY = dayOfMonth;

                endDateBtn.setText(END_YEAR + "-" + String.format("%02d", END_MONTH) + "-" + String.format("%02d", END_DAY));
                // 선택한 날짜를 버튼에 넣어줌.
            }
        }, END_YEAR, (END_MONTH - 1), END_DAY);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                END_YEAR = temp_yy;
                END_MONTH = temp_mm;
                END_DAY = temp_dd;
            }
        });
        dialog.show();
    }
    // 라디오 버튼 선택 리스너
    RadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each branch sets checkedRbtnId, which requsetHistory uses to pick the period string.
            // The end button is enabled only in day mode.
            Calendar cal = Calendar.getInstance();
            switch (checkedId) {
                // Day mode resets both dates to today and discards any earlier picks.
                case R.id.dayRbtn: // 일
                    endDateBtn.setClickable(true);
                    endDateBtn.setEnabled(true);
                    checkedRbtnId = DAY_PERIOD;
                    setToday();
                    break;
                case R.id.monthRbtn: // 월
                    endDateBtn.setClickable(false);
                    endDateBtn.setEnabled(false);
                    checkedRbtnId = MONTH_PERIOD;
                    // Month mode keeps the start year and month and moves the start to day 1.
                    // Example: MONTH 4 goes to Calendar index 3, so END_DAY becomes 30.
                    DAY = 1;
                    END_YEAR = YEAR;
                    END_MONTH = MONTH;
                    cal.set(YEAR, MONTH - 1, DAY); // Calendar의 월은 zero-based
                    END_DAY = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                    startDateBtn.setText(YEAR + "-" + String.format("%02d", MONTH) + "-" + String.format("%02d", DAY));
                    endDateBtn.setText(END_YEAR + "-" + String.format("%02d", END_MONTH) + "-" + String.format("%02d", END_DAY));
                    break;
                case R.id.yearRbtn: // 년
                    endDateBtn.setClickable(false);
                    endDateBtn.setEnabled(false);
                    checkedRbtnId = YEAR_PERIOD;
                    // Year mode spans the whole start year, fixed as 01-01 to 12-31 without
                    // consulting Calendar.
                    MONTH = 1;
                    DAY = 1;
                    END_YEAR = YEAR;
                    END_MONTH = 12;
                    END_DAY = 31;
                    startDateBtn.setText(YEAR + "-" + String.format("%02d", MONTH) + "-" + String.format("%02d", DAY));
                    endDateBtn.setText(END_YEAR + "-" + String.format("%02d", END_MONTH) + "-" + String.format("%02d", END_DAY));
                    break;
            }
        }
    };

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Tab buttons start the sibling page with the hold animation and finish this one, so
            // tabs replace each other instead of stacking. The date and search buttons stay on
            // this page.
            int id = v.getId();

            switch(id) {
                case R.id.monitoringBtn: // 실시간 모니터링
                    startActivity(new Intent(mContext, AccMonitoringPage.class));
                    overridePendingTransition(R.anim.hold, R.anim.hold);
                    finish();
                    break;
                case R.id.errorBtn: // 에러 이력
                    startActivity(new Intent(mContext, AccErrorHistoryPage.class));
                    overridePendingTransition(R.anim.hold, R.anim.hold);
                    finish();
                    break;
                case R.id.setupBtn: // 설정
                    startActivity(new Intent(mContext, AccSetupPage.class));
                    overridePendingTransition(R.anim.hold, R.anim.hold);
                    finish();
                    break;
                case R.id.startDateBtn: // 날짜 선택
                    showStartDatePickerDialog();
                    break;
                case R.id.endDateBtn: // 날짜 선택
                    showEndDatePickerDialog();
                    break;
                case R.id.searchBtn: // 조회
                    requsetHistory();
                    break;
            }
        }

    };

    // 동작 이력 조회
    public void requsetHistory() {
        // Rewrites the button text from the int fields first, because the request below reads the
        // dates from the buttons rather than from the fields.
        startDateBtn.setText(YEAR + "-" + String.format("%02d", MONTH) + "-" + String.format("%02d", DAY));
        endDateBtn.setText(END_YEAR + "-" + String.format("%02d", END_MONTH) + "-" + String.format("%02d", END_DAY));

        // Shown before the request; this method does not dismiss it.
        ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));

        Comm comm = new Comm(AccOperationHistoryPage.this, "", "");
        // Array order: table name, period string from searchPeriod[checkedRbtnId], search text as
        // typed (possibly empty), then start and end as yyyy-MM-dd.
        String[] commData = new String[]{
                "T_SISC_AIRCON_ONOFF_HISTORY", searchPeriod[checkedRbtnId], searchEdit.getText().toString(), startDateBtn.getText().toString(), endDateBtn.getText().toString()};
        comm.execute(commData);
    }

    @Override
    public void onDestroy() {
        // Only logs. The static list view, empty text and adapter keep pointing at this page's
        // objects until another page runs initView.
        LogHelper.d(TAG + " onDestroy call");
        super.onDestroy();
    }
 }
