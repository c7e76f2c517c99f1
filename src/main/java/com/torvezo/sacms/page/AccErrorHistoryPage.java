/*
 * An error-history search screen: the user picks a day, month or year period with a radio group,
 * sets start and end dates through date picker dialogs, types search text, and the search button
 * sends these to the network class Comm. The start and end dates live in two sets of int fields
 * with 1-based months, and each change rewrites the two date buttons from them. Adapter, list and
 * empty view are kept in static fields, so the static refreshHistoryList can load
 * Constants.errorList into the list. The top buttons open other pages and finish this one.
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
import com.torvezo.sacms.adapter.ErrorAdapter;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.xml.vo.XmlData;

import java.util.ArrayList;
import java.util.Calendar;

public class AccErrorHistoryPage extends AppCompatActivity {

    private static final String TAG = AccErrorHistoryPage.class.getSimpleName();
    /**
     * Each period constant is also an index into searchPeriod, and checkedRbtnId always holds one
     * of them.
     */
    private static final int DAY_PERIOD = 0;
    private static final int MONTH_PERIOD = 1;
    private static final int YEAR_PERIOD = 2;
    private String date;
    private RadioGroup radioBtnGroup;
    private RadioButton dayRbtn, monthRbtn, yearRbtn;
    private EditText searchEdit;
    private Button startDateBtn;
    private Button endDateBtn;
    private Button setup;
    private Button monitoringBtn;
    private Button operationBtn;
    private Button errorBtn;
    private String[] searchPeriod = {"DAY", "MONTH", "YEAR"};
    private int checkedRbtnId = DAY_PERIOD;

    /**
     * Start date with a 1-based month (1–12); it is turned back to 0-based whenever it goes to
     * DatePickerDialog or Calendar.
     */
    private int YEAR = 0;
    private int MONTH = 0;
    private int DAY = 0;

    /**
     * End date, with the same 1-based month rule as the start fields.
     */
    private int END_YEAR = 0;
    private int END_MONTH = 0;
    private int END_DAY = 0;

    /**
     * Set in initView; the static fields point at the views of the most recently created instance.
     */
    private static Context mContext;
    public static ErrorAdapter errorAdapter;
    public static ListView errorListView;

    public static TextView emptyText;
    private ArrayList<XmlData> arrayList;

    /**
     * initView must run before setToday, because setToday writes into the date buttons that
     * initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acc_activity_error_page);
        initView();
        setToday();
    }

    /**
     * mContext is set first because the adapter, the Intents and the dialogs all use it.
     */
    public void initView() {
        mContext = this;
        ImageButton opSearchBtn = (ImageButton) findViewById(R.id.searchBtn);
        radioBtnGroup = (RadioGroup) findViewById(R.id.radioBtnGroup);
        dayRbtn = (RadioButton) findViewById(R.id.dayRbtn);
        // Checked before the group listener is attached below, so no change event fires;
        // checkedRbtnId already starts as DAY_PERIOD to match.
        dayRbtn.setChecked(true);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        monthRbtn = (RadioButton) findViewById(R.id.monthRbtn);
        yearRbtn = (RadioButton) findViewById(R.id.yearRbtn);
        startDateBtn = (Button) findViewById(R.id.startDateBtn);
        startDateBtn.setOnClickListener(onClickListener);
        endDateBtn = (Button) findViewById(R.id.endDateBtn);
        endDateBtn.setOnClickListener(onClickListener);
        monitoringBtn = (Button) findViewById(R.id.monitoringBtn);
        operationBtn = (Button) findViewById(R.id.operationBtn);
        errorBtn = (Button) findViewById(R.id.errorBtn);
        errorBtn.setBackgroundResource(R.drawable.acc_top_menu_selector_pressed);
        errorBtn.setTextColor(Color.WHITE);
        setup = (Button) findViewById(R.id.setupBtn);
        monitoringBtn.setOnClickListener(onClickListener);
        operationBtn.setOnClickListener(onClickListener);
        errorBtn.setOnClickListener(onClickListener);
        setup.setOnClickListener(onClickListener);

        radioBtnGroup.setOnCheckedChangeListener(radioGroupListener);
        opSearchBtn.setOnClickListener(onClickListener);

        // The adapter starts on an empty list; rows arrive later through refreshHistoryList.
        arrayList = new ArrayList<XmlData>();
        errorListView = (ListView) findViewById(R.id.listView);

        emptyText = (TextView) findViewById(R.id.emptyText);
        emptyText.setText("목록이 없습니다.");
        errorListView.setEmptyView(emptyText);

        // Charge status "N" or "I" shows a termination or pause message and also stores it in
        // Constants.toastMsg, but only for roles other than "S" and "G"; every other case shows
        // the plain no-list message.
        if (Constants.chargeStatus.equals("N") && !Constants.userRollCode.equals("S") && !Constants.userRollCode.equals("G")) {
            emptyText.setText(getString(R.string.msg_charge_termination));
            errorListView.setAdapter(null);
            Constants.toastMsg = getString(R.string.msg_charge_termination);
        } else if (Constants.chargeStatus.equals("I") && !Constants.userRollCode.equals("S") && !Constants.userRollCode.equals("G")) {
            emptyText.setText(getString(R.string.msg_charge_pause));
            Constants.toastMsg = getString(R.string.msg_charge_pause);
        } else {
            emptyText.setText(getString(R.string.msg_no_list));
        }

        errorAdapter = new ErrorAdapter(mContext, arrayList);
        errorListView.setAdapter(errorAdapter);

        // Runs last so the font reaches every view already inflated in the decor view.
        FontHelper.setGlobalFont(mContext, getWindow().getDecorView());
    }

    /**
     * Clears the adapter, loads Constants.errorList into it and sets it on the list again;
     * callable only after initView has created errorAdapter, or it throws a NullPointerException.
     */
    public static void refreshHistoryList() {
        errorAdapter.removeAllitem();
        errorAdapter.setItem(Constants.errorList);
        errorListView.setAdapter(errorAdapter);
    }

    /**
     * Start and end both become today; Calendar.MONTH is 0-based, so a month index of 2 is stored
     * as 3 and shown as "03".
     */
    public void setToday() {
        final Calendar cal = Calendar.getInstance();
        YEAR = cal.get(Calendar.YEAR);
        MONTH = cal.get(Calendar.MONTH) + 1;
        DAY = cal.get(Calendar.DAY_OF_MONTH);

        END_YEAR = cal.get(Calendar.YEAR);
        END_MONTH = cal.get(Calendar.MONTH) + 1;
        END_DAY = cal.get(Calendar.DAY_OF_MONTH);

        startDateBtn.setText(YEAR + "-" + String.format("%02d", MONTH) + "-" + String.format("%02d", DAY));
        endDateBtn.setText(YEAR + "-" + String.format("%02d", MONTH) + "-" + String.format("%02d", DAY));
    }

    /**
     * Navigation buttons open the target page with the hold animation and finish this screen; the
     * monitoring button only finishes it.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int resId = v.getId();

            switch (resId) {
                case R.id.monitoringBtn:
                    finish();
                    break;
                case R.id.operationBtn:
                    startActivity(new Intent(mContext, AccOperationHistoryPage.class));
                    overridePendingTransition(R.anim.hold, R.anim.hold);
                    finish();
                    break;
                case R.id.setupBtn:
                    startActivity(new Intent(mContext, AccSetupPage.class));
                    overridePendingTransition(R.anim.hold, R.anim.hold);
                    finish();
                    break;
                case R.id.startDateBtn:
                    showStartDatePickerDialog();
                    break;
                case R.id.endDateBtn:
                    showEndDatePickerDialog();
                    break;
                case R.id.searchBtn:
                    requsetHistory();
                    break;
            }
        }
    };

    /**
     * Opens a picker at the current start date; the fields it holds when the dialog opens are
     * copied so that a cancel can restore them.
     */
    public void showStartDatePickerDialog() {

        final Calendar cal = Calendar.getInstance();

        final int temp_yy = YEAR;
        final int temp_mm = MONTH;
        final int temp_dd = DAY;

        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                YEAR = year;

                // In month or year mode the end year follows the new start
                // year. In month mode the end also moves to the last day of the new start month.
                if (checkedRbtnId != DAY_PERIOD) {
                    END_YEAR = year;
                }
                if (checkedRbtnId == MONTH_PERIOD) {
                    END_MONTH = monthOfYear + 1;
                    // Day 1 is set before reading the month length so that the lenient Calendar
                    // cannot roll a day 31 into the next month; for February of a non-leap year
                    // END_DAY becomes 28. In year mode only END_YEAR follows, and the end stays on
                    // December 31.
                    cal.set(year, monthOfYear, 1);
                    END_DAY = cal.getActualMaximum(Calendar.DATE);
                }

                MONTH = monthOfYear + 1;
                DAY = dayOfMonth;

                // Both buttons are rewritten because the end date may have moved along with the
                // start.
                startDateBtn.setText(YEAR + "-" + String.format("%02d", MONTH) + "-" + String.format("%02d", DAY));
                endDateBtn.setText(END_YEAR + "-" + String.format("%02d", END_MONTH) + "-" + String.format("%02d", END_DAY));
            }
        }, YEAR, MONTH - 1, DAY);

        // Cancel puts the start fields back to the copies taken when the dialog opened.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                YEAR = temp_yy;
                MONTH = temp_mm;
                DAY = temp_dd;
            }
        });

        dialog.show();

    }

    /**
     * Same pattern as the start picker, but only the end fields change; the end button is disabled
     * in month and year modes, so this only opens in day mode.
     */
    public void showEndDatePickerDialog() {

        final Calendar cal = Calendar.getInstance();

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
            }
        }, END_YEAR, END_MONTH - 1, END_DAY);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                END_YEAR = temp_yy;
                END_MONTH = temp_mm;
                END_DAY = temp_dd;
            }
        });

        dialog.show();

    }

    /**
     * The buttons are rewritten from the fields first, so the dates sent match the stored fields;
     * the request then reads the dates back from the button text in yyyy-MM-dd form.
     */
    public void requsetHistory() {

        startDateBtn.setText(YEAR + "-" + String.format("%02d", MONTH) + "-" + String.format("%02d", DAY));
        endDateBtn.setText(END_YEAR + "-" + String.format("%02d", END_MONTH) + "-" + String.format("%02d", END_DAY));

        ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));

        Comm comm = new Comm(mContext, "", "");
        // Five strings in a fixed order: query name, period word chosen by checkedRbtnId, search
        // text, start date, end date.
        String[] commData = {"T_SISC_AIRCON_ERROR_HISTORY", searchPeriod[checkedRbtnId], searchEdit.getText().toString(), startDateBtn.getText().toString(), endDateBtn.getText().toString()};

        comm.execute(commData);
    }

    RadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            final Calendar cal = Calendar.getInstance();

            switch (checkedId) {
                case R.id.dayRbtn: {
                    // Day mode turns the end picker back on and resets both dates to today.
                    endDateBtn.setClickable(true);
                    endDateBtn.setEnabled(true);
                    checkedRbtnId = DAY_PERIOD;
                    setToday();
                    break;
                }
                case R.id.monthRbtn: {
                    endDateBtn.setClickable(false);
                    endDateBtn.setEnabled(false);
                    checkedRbtnId = MONTH_PERIOD;

                    // Month mode spans the start month: for MONTH 2 in a leap year, cal.set(YEAR,
                    // 1, 1) gives END_DAY 29, and the start day is then forced to 1.
                    END_YEAR = YEAR;
                    END_MONTH = MONTH;

                    // last day of the selected month (Calendar months are 0-based)
                    cal.set(YEAR, MONTH - 1, 1);
                    END_DAY = cal.getActualMaximum(Calendar.DATE);
                    // Set after END_DAY is computed; the start button then shows the first of the
                    // month.
                    DAY = 1;

                    startDateBtn.setText(YEAR + "-" + String.format("%02d", MONTH) + "-" + String.format("%02d", DAY));
                    endDateBtn.setText(END_YEAR + "-" + String.format("%02d", END_MONTH) + "-" + String.format("%02d", END_DAY));
                    break;
                }
                case R.id.yearRbtn: {
                    endDateBtn.setClickable(false);
                    endDateBtn.setEnabled(false);
                    checkedRbtnId = YEAR_PERIOD;

                    // Year mode spans January 1 to December 31 of the start year, whatever month
                    // and day were picked before.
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
        }
    };

    private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        }
    };

    @Override
    public void onDestroy() {
        // Logs before the superclass teardown.
        LogHelper.d(TAG + " onDestroy call");
        super.onDestroy();
    }

}
