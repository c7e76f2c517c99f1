/*
 * Shows the air-conditioner on/off history and lets the user choose a search period and date range
 * before requesting it from the server. The start and end dates live in six int fields with
 * 1-based months. The radio listener and the two date pickers rewrite those fields, and
 * requsetHistory renders them into the buttons and sends the button text as the range. The list
 * view, adapter and empty text are static so the static refreshHistoryList can refill the list
 * from Constants.operationList, which only works after onCreateView has run.
 */
package com.torvezo.sacms.viewPager;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvezo.framework.util.LogHelper;
import com.torvezo.framework.util.ProgressDialogHelper;
import com.torvezo.sacms.Net.Comm;
import com.torvezo.sacms.R;
import com.torvezo.sacms.adapter.OperationAdapter;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.xml.vo.XmlData;

import java.util.ArrayList;
import java.util.Calendar;

public class OperationHistory extends Fragment {
    private static final String TAG = OperationHistory.class.getSimpleName();
    private View rootView;
    private String date;

    private ArrayList<XmlData> arrayList;

    private RadioGroup radioBtnGroup;
    private RadioButton dayRbtn, monthRbtn, yearRbtn;

    private static final int DAY_PERIOD = 0;
    private static final int MONTH_PERIOD= 1;
    private static final int YEAR_PERIOD= 2;
    /**
     * Indexed by checkedRbtnId, so DAY_PERIOD, MONTH_PERIOD and YEAR_PERIOD must stay 0, 1 and 2
     * to pick the matching period string sent with the request.
     */
    private String[] searchPeriod = {"DAY", "MONTH", "YEAR"};
    private int checkedRbtnId = DAY_PERIOD;
    private EditText searchEdit;
    private Button startDateBtn, endDateBtn;

    public static TextView emptyText;

    /**
     * Start of the search range. MONTH is 1-based (1 to 12), unlike Calendar and DatePicker, so
     * every hand-off to or from them adds or subtracts one.
     */
    private int YEAR = 0;
    private int MONTH = 0;
    private int DAY = 0;

    // SEARCH END DAY
    private int END_YEAR = 0;
    private int END_MONTH = 0;
    private int END_DAY = 0;

    /**
     * Static and set from getActivity in onCreateView. The date dialogs, the adapter and the
     * request all use it, so they need a view to have been created first.
     */
    private static Context mContext;

    /**
     * Static so refreshHistoryList can reach them without an instance. Each onCreateView that
     * inflates a new view replaces them, so the views of the last created fragment are the ones it
     * updates.
     */
    public static ListView operationListView;
    public static OperationAdapter operationAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view keeps the chosen dates, radio state and listeners instead of
        // inflating again and resetting them to today.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.view_pager_operation_history, container, false);
        mContext = getActivity();

        ImageButton opSearchBtn = (ImageButton)rootView.findViewById(R.id.searchBtn);
        radioBtnGroup = (RadioGroup)rootView.findViewById(R.id.radioBtnGroup);
        dayRbtn = (RadioButton)rootView.findViewById(R.id.dayRbtn);
        // Checked before the radio listener is attached, so the listener does not run and
        // DAY_PERIOD stays the starting mode.
        dayRbtn.setChecked(true);
        searchEdit = (EditText)rootView.findViewById(R.id.searchEdit);
        monthRbtn = (RadioButton)rootView.findViewById(R.id.monthRbtn);
        yearRbtn = (RadioButton)rootView.findViewById(R.id.yearRbtn);
        startDateBtn = (Button) rootView.findViewById(R.id.startDateBtn);
        startDateBtn.setOnClickListener(onClickListener);
        endDateBtn = (Button) rootView.findViewById(R.id.endDateBtn);
        endDateBtn.setOnClickListener(onClickListener);
        radioBtnGroup.setOnCheckedChangeListener(radioGroupListener);
        opSearchBtn.setOnClickListener(onClickListener);

        arrayList = new ArrayList<XmlData>();
        operationListView = (ListView) rootView.findViewById(R.id.listView);
        emptyText = (TextView) rootView.findViewById(R.id.emptyText);
        operationListView.setEmptyView(emptyText);

        // Only users whose role code is S or G bypass the charge status. For others, "N" and "I"
        // choose a termination or pause message for the empty list and also store it in
        // Constants.toastMsg. Any other status shows the plain no-list message.
        if(Constants.chargeStatus.equals("N") && (!Constants.userRollCode.equals("S") && !Constants.userRollCode.equals("G"))){
            emptyText.setText(getString(R.string.msg_charge_termination));
            operationListView.setAdapter(null);
            Constants.toastMsg = getString(R.string.msg_charge_termination);
        }else if(Constants.chargeStatus.equals("I") && (!Constants.userRollCode.equals("S") && !Constants.userRollCode.equals("G"))){
            emptyText.setText(getString(R.string.msg_charge_pause));
            Constants.toastMsg = getString(R.string.msg_charge_pause);
        }else{
            emptyText.setText(getString(R.string.msg_no_list));
        }

        // The adapter wraps arrayList, which starts empty, so the empty view shows the message
        // chosen above until refreshHistoryList fills it.
        operationAdapter = new OperationAdapter(mContext, arrayList);
        operationListView.setAdapter(operationAdapter);

        // Runs last because it writes to startDateBtn and endDateBtn, which are looked up above.
        setToday();

        return rootView;
    }

    /**
     * Clears the adapter, loads Constants.operationList into it and sets it on the list view
     * again. It relies on the static fields, so it fails with a null reference if no onCreateView
     * has run yet.
     */
    public static void refreshHistoryList(){
        LogHelper.d(TAG + " OperationHistory refreshHistoryList");
        operationAdapter.removeAllitem();
        operationAdapter.setItem(Constants.operationList);
        operationListView.setAdapter(operationAdapter);
    }

    public void setToday() {
        Calendar cal = Calendar.getInstance();

        YEAR = cal.get(Calendar.YEAR) ;
        // Calendar.MONTH is 0-based: for March it returns 2, which is stored as 3.
        MONTH = cal.get(Calendar.MONTH) + 1;
        DAY = cal.get(Calendar.DAY_OF_MONTH);

        END_YEAR = cal.get(Calendar.YEAR) ;
        END_MONTH = cal.get(Calendar.MONTH) + 1;
        END_DAY = cal.get(Calendar.DAY_OF_MONTH);

        // Both ends start at today, formatted as yyyy-MM-dd with zero padding.
        startDateBtn.setText(YEAR +"-"+String.format("%02d", MONTH)+"-"+String.format("%02d", DAY));
        endDateBtn.setText(YEAR +"-"+String.format("%02d", MONTH)+"-"+String.format("%02d", DAY));
    }

    /**
     * Opens at the current start date, with MONTH - 1 converting back to the picker's 0-based
     * month. The temp values snapshot the start date so that a cancel puts it back.
     */
    public void showStartDatePickerDialog() {
        Calendar c = Calendar.getInstance();
        final int temp_yy = YEAR;
        final int temp_mm = MONTH;
        final int temp_dd = DAY;
        final DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                YEAR = year;

                // Outside day mode the end date is derived. Its year follows the picked year; in
                // month mode it moves to the last day of the picked month.
                if(checkedRbtnId != DAY_PERIOD) {
                    END_YEAR = year;
                }
                if(checkedRbtnId == MONTH_PERIOD) {
                    END_MONTH = monthOfYear + 1;
                    // Example: picking 2023 with monthOfYear 1 sets c to 2023-02-01, so END_DAY is
                    // 28 and the end reads 2023-02-28.
                    c.set(year, monthOfYear, 1);
                    END_DAY = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                }

                // The start day takes whatever day was picked, in month and year mode as well.
                MONTH = monthOfYear + 1;
                DAY = dayOfMonth;

                startDateBtn.setText(YEAR +"-"+String.format("%02d", MONTH)+"-"+String.format("%02d", DAY));
                endDateBtn.setText(END_YEAR+"-"+String.format("%02d", END_MONTH)+"-"+String.format("%02d", END_DAY));
            }
        }, YEAR,MONTH - 1, DAY);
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

    /**
     * Changes only the end date. Outside day mode the end button is disabled, so this opens only
     * in day mode. The temp values keep the previous end date for a cancel.
     */
    public void showEndDatePickerDialog() {
        Calendar c = Calendar.getInstance();
        final int temp_yy = END_YEAR;
        final int temp_mm = END_MONTH;
        final int temp_dd = END_DAY;
        final DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                END_YEAR = year;
                END_MONTH = monthOfYear + 1;
                END_DAY = dayOfMonth;

                endDateBtn.setText(END_YEAR+"-"+String.format("%02d", END_MONTH)+"-"+String.format("%02d", END_DAY));
            }
        }, END_YEAR,END_MONTH - 1, END_DAY);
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

    //Button Click Listener
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks do nothing unless the charge status is "Y" or the role code is S or G.
            // Otherwise the dates cannot be changed and no request is sent.
            if(Constants.chargeStatus.equals("Y") || Constants.userRollCode.equals("S") || Constants.userRollCode.equals("G")) {
                int resId = view.getId();

                switch (resId) {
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
        }
    };


    private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        }
    };

    /**
     * Switching mode rewrites the range. Day mode resets both ends to today. Month mode spans the
     * whole month of the current start date. Year mode spans 1 January to 31 December of the start
     * year. The end button is disabled outside day mode because the end is derived.
     */
    RadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            Calendar cal = Calendar.getInstance();

            switch (checkedId) {
                case R.id.dayRbtn:
                    endDateBtn.setClickable(true);
                    endDateBtn.setEnabled(true);
                    checkedRbtnId = DAY_PERIOD;
                    setToday();
                    break;
                case R.id.monthRbtn:
                    endDateBtn.setClickable(false);
                    endDateBtn.setEnabled(false);
                    checkedRbtnId = MONTH_PERIOD;
                    // Example: a start of 2024-02-17 becomes 2024-02-01, and Calendar then gives
                    // 29 as the last day, so the range is 2024-02-01 to 2024-02-29.
                    DAY = 1;

                    END_YEAR = YEAR;
                    END_MONTH = MONTH;

                    //해당 연월에 대한 마지막 날짜 설정
                    cal.set(YEAR, MONTH - 1, DAY);
                    END_DAY = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                    startDateBtn.setText(YEAR +"-"+String.format("%02d", MONTH)+"-"+String.format("%02d", DAY));
                    endDateBtn.setText(END_YEAR+"-"+String.format("%02d", END_MONTH)+"-"+String.format("%02d", END_DAY));
                    break;
                case R.id.yearRbtn:
                    endDateBtn.setClickable(false);
                    endDateBtn.setEnabled(false);
                    checkedRbtnId = YEAR_PERIOD;
                    MONTH = 1; DAY = 1;
                    END_YEAR = YEAR;
                    END_MONTH = 12; END_DAY = 31;
                    startDateBtn.setText(YEAR +"-"+String.format("%02d", MONTH)+"-"+String.format("%02d", DAY));
                    endDateBtn.setText(END_YEAR+"-"+String.format("%02d", END_MONTH)+"-"+String.format("%02d", END_DAY));
                    break;
            }
        }
    };

    /**
     * Re-renders both buttons from the fields first because the request reads the dates back from
     * the button text in yyyy-MM-dd form. Comm.execute gets five strings in this order: a fixed
     * table name, the period name for the checked mode, the free-text search, the start date and
     * the end date. A progress dialog is shown before the request starts.
     */
    public void requsetHistory(){
        startDateBtn.setText(YEAR +"-"+String.format("%02d", MONTH)+"-"+String.format("%02d", DAY));
        endDateBtn.setText(END_YEAR+"-"+String.format("%02d", END_MONTH)+"-"+String.format("%02d", END_DAY));
        ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
        Comm comm = new Comm(getContext(),"","");
        String[] commData=new String[]{"T_SISC_AIRCON_ONOFF_HISTORY"
                ,searchPeriod[checkedRbtnId]
                ,searchEdit.getText().toString()
                ,startDateBtn.getText().toString()
                ,endDateBtn.getText().toString()};

        comm.execute(commData);
    }

    @Override
    public void onDestroy() {
        LogHelper.d(TAG + " onDestroy call");
        super.onDestroy();
    }

    /**
     * Only logs. rootView is kept, which is why a later onCreateView can return it.
     */
    @Override
    public void onDestroyView() {
        LogHelper.d(TAG + " onDestroyView call");
        super.onDestroyView();
    }
}
