/*
 * Runs the error-history tab: the user picks a search period (day, month or year) with radio
 * buttons, sets start and end dates through date-picker dialogs, and taps search to pass a
 * five-string request to Comm. The range lives in the six int fields with 1-based months, and each
 * change rewrites the two date buttons as year-MM-DD text. Results reach the list through the
 * static refreshHistoryList, which loads Constants.errorList into the shared adapter. Clicks act
 * only when Constants.chargeStatus is "Y" or the role code is "S" or "G".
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
import com.torvezo.sacms.adapter.ErrorAdapter;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.xml.vo.XmlData;

import java.util.ArrayList;
import java.util.Calendar;

public class ErrorHistory extends Fragment {
    private final static String TAG = OperationHistory.class.getSimpleName();
    /**
     * Indexed by checkedRbtnId, so this order must match the period constants below: 0 gives
     * "DAY", 1 "MONTH", 2 "YEAR".
     */
    private String[] searchPeriod = {"DAY", "MONTH", "YEAR"};
    private int checkedRbtnId = DAY_PERIOD;
    private static final int DAY_PERIOD = 0;
    private static final int MONTH_PERIOD = 1;
    private static final int YEAR_PERIOD = 2;
    /**
     * Static so the static refreshHistoryList can reach the list without an instance; they hold
     * the views of the most recently created fragment view.
     */
    public static ErrorAdapter errorAdapter;
    public static ListView errorListView;
    public static TextView emptyText;
    private ArrayList<XmlData> arrayList;
    private Button startDateBtn, endDateBtn;
    private String date;
    private EditText searchEdit;
    private RadioButton dayRbtn, monthRbtn, yearRbtn;
    private RadioGroup radioBtnGroup;
    private View rootView;
    private static Context mContext;
    /**
     * Selected range with 1-based months and days of month; written by setToday, the radio
     * listener and both pickers, and read back to build button text and the request.
     */
    private int YEAR = 0, MONTH = 0, DAY = 0, END_YEAR = 0, END_MONTH = 0, END_DAY = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A second call returns the view built the first time without re-running setup, so the
        // listeners stay attached and the chosen dates and period survive.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.view_pager_error_history, container, false);
        mContext = getActivity();
        ImageButton opSearchBtn = (ImageButton) rootView.findViewById(R.id.searchBtn);
        radioBtnGroup = (RadioGroup) rootView.findViewById(R.id.radioBtnGroup);
        dayRbtn = (RadioButton) rootView.findViewById(R.id.dayRbtn);
        // Checked before the group listener is attached at the radioBtnGroup line, so
        // radioGroupListener does not fire for this initial state; setToday fills the dates
        // instead.
        dayRbtn.setChecked(true);
        searchEdit = (EditText) rootView.findViewById(R.id.searchEdit);
        monthRbtn = (RadioButton) rootView.findViewById(R.id.monthRbtn);
        yearRbtn = (RadioButton) rootView.findViewById(R.id.yearRbtn);
        startDateBtn = (Button) rootView.findViewById(R.id.startDateBtn);
        startDateBtn.setOnClickListener(onClickListener);
        endDateBtn = (Button) rootView.findViewById(R.id.endDateBtn);
        endDateBtn.setOnClickListener(onClickListener);
        radioBtnGroup.setOnCheckedChangeListener(radioGroupListener);
        opSearchBtn.setOnClickListener(onClickListener);

        arrayList = new ArrayList<>();
        errorListView = (ListView) rootView.findViewById(R.id.listView);

        emptyText = (TextView) rootView.findViewById(R.id.emptyText);
        emptyText.setText("목록이 없습니다.");
        errorListView.setEmptyView(emptyText);
        // For roles other than "S" and "G", a charge status of "N" or "I" puts the matching
        // message in the empty view and in Constants.toastMsg; any other status shows the plain
        // no-list message.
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
        // The adapter starts on an empty list and is attached in every branch above, including
        // after the adapter was cleared for status "N".
        errorAdapter = new ErrorAdapter(mContext, arrayList);
        errorListView.setAdapter(errorAdapter);
        // Must run after both date buttons are found, since it writes their text.
        setToday();
        return rootView;
    }

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any other status for other roles ignores all three buttons silently, so no dialog
            // opens and no request is sent.
            if (Constants.chargeStatus.equals("Y") || Constants.userRollCode.equals("S") || Constants.userRollCode.equals("G")) {
                int resId = v.getId();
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
                    default:
                        break;
                }
            }
        }
    };

    private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        }
    };


    /**
     * Requires onCreateView to have run, because errorAdapter and errorListView are only assigned
     * there. Setting the adapter again makes the ListView rebuild its rows from the new items.
     */
    public static void refreshHistoryList() {
        errorAdapter.removeAllitem();
        errorAdapter.setItem(Constants.errorList);
        errorListView.setAdapter(errorAdapter);
    }

    RadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            Calendar cal = Calendar.getInstance();
            switch (id) {
                case R.id.dayRbtn:
                    // Day mode re-enables the end button and resets both dates to today,
                    // discarding any range chosen in another mode.
                    endDateBtn.setClickable(true);
                    endDateBtn.setEnabled(true);
                    checkedRbtnId = DAY_PERIOD;
                    setToday();
                    break;
                case R.id.monthRbtn:
                    // Month mode disables the end button and fixes the end to the last day of the
                    // start month; for MONTH 4, cal.set(YEAR, 3, 1) yields END_DAY 30.
                    endDateBtn.setClickable(false);
                    endDateBtn.setEnabled(false);
                    checkedRbtnId = MONTH_PERIOD;
                    END_YEAR = YEAR;
                    END_MONTH = MONTH;
                    // MONTH is 1-based; end date is the last day of the selected month
                    cal.set(YEAR, MONTH - 1, 1);
                    END_DAY = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                    DAY = 1;
                    startDateBtn.setText(YEAR + "-" + String.format("%02d", MONTH) + "-" + String.format("%02d", DAY));
                    endDateBtn.setText(END_YEAR + "-" + String.format("%02d", END_MONTH) + "-" + String.format("%02d", END_DAY));
                    break;
                case R.id.yearRbtn:
                    endDateBtn.setClickable(false);
                    endDateBtn.setEnabled(false);
                    checkedRbtnId = YEAR_PERIOD;
                    // Year mode spans the whole of YEAR, from 01-01 to 12-31, with the end button
                    // disabled.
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

    public void setToday() {
        Calendar cal = Calendar.getInstance();
        YEAR = cal.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so one is added to keep the fields 1-based.
        MONTH = cal.get(Calendar.MONTH)+1;
        DAY = cal.get(Calendar.DAY_OF_MONTH);
        END_YEAR = cal.get(Calendar.YEAR);
        END_MONTH = cal.get(Calendar.MONTH)+1;
        END_DAY = cal.get(Calendar.DAY_OF_MONTH);
        startDateBtn.setText(YEAR + "-" + String.format("%02d", MONTH) + "-" + String.format("%02d", DAY));
        endDateBtn.setText(YEAR + "-" + String.format("%02d", MONTH) + "-" + String.format("%02d", DAY));
    }

    public void showStartDatePickerDialog() {
        final Calendar cal = Calendar.getInstance();
        // Captured before the dialog opens so the cancel listener can restore them; the anonymous
        // class may read them because they are never reassigned.
        int temp_yy = YEAR;
        int temp_mm = MONTH;
        int temp_dd = DAY;
        // The picker takes a 0-based month, hence MONTH - 1 in the opening arguments and
        // monthOfYear + 1 when a date is set.
        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                YEAR = year;
                // In month or year mode the end year follows the start year. In month mode the end
                // also moves to the last day of the start month.
                if (checkedRbtnId != DAY_PERIOD) {
                    END_YEAR = year;
                }
                if (checkedRbtnId == MONTH_PERIOD) {
                    END_MONTH = monthOfYear + 1;
                    cal.set(year, monthOfYear, 1);
                    END_DAY = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                }
                // DAY keeps the picked day even in month mode, so the start can fall mid-month
                // while the end stays at month end. In year mode only END_YEAR moves; END_MONTH
                // and END_DAY keep the 12 and 31 set by the radio listener.
                MONTH = monthOfYear + 1;
                DAY = dayOfMonth;
                startDateBtn.setText(YEAR + "-" + String.format("%02d", MONTH) + "-" + String.format("%02d", DAY));
                endDateBtn.setText(END_YEAR + "-" + String.format("%02d", END_MONTH) + "-" + String.format("%02d", END_DAY));
            }
        }, YEAR, MONTH - 1, DAY);
        // Cancelling writes back the values captured when the dialog opened, leaving the button
        // text as it was.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                YEAR = temp_yy;
                MONTH = temp_mm;
                DAY = temp_dd;
            }
        });
        dialog.show();
    }

    public void showEndDatePickerDialog() {
        final Calendar cal = Calendar.getInstance();
        // This picker is reachable only in day mode, because the month and year branches disable
        // endDateBtn.
        int temp_yy = END_YEAR;
        int temp_mm = END_MONTH;
        int temp_dd = END_DAY;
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
            @Override
            public void onCancel(DialogInterface dialog) {
                END_YEAR = temp_yy;
                END_MONTH = temp_mm;
                END_DAY = temp_dd;
            }
        });
        dialog.show();
    }

    public void requsetHistory() {
        // Rewrites both buttons from the fields first, because the request below reads the dates
        // back from the button text rather than from the fields.
        startDateBtn.setText(YEAR + "-" + String.format("%02d", MONTH) + "-" + String.format("%02d", DAY));
        endDateBtn.setText(END_YEAR + "-" + String.format("%02d", END_MONTH) + "-" + String.format("%02d", END_DAY));

        ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
        Comm comm = new Comm(getContext(), "", "");
        // Layout: 0 the fixed request name, 1 the period word, 2 the free search text, 3 and 4 the
        // start and end dates as year-MM-DD strings.
        String[] commData = new String[5];
        commData[0] = "T_SISC_AIRCON_ERROR_HISTORY";
        // checkedRbtnId is 0, 1 or 2, matching the three entries of searchPeriod.
        commData[1] = searchPeriod[checkedRbtnId];
        commData[2] = searchEdit.getText().toString();
        commData[3] = startDateBtn.getText().toString();
        commData[4] = endDateBtn.getText().toString();
        comm.execute(commData);
    }

    @Override
    public void onDestroy() {
        LogHelper.d(TAG + " onDestroy call");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LogHelper.d(TAG + " onDestroyView call");
        super.onDestroyView();
    }
}
