/*
 * Runs the sign-in screen: it checks that an ID and password were typed, then a background task
 * asks the server for the user list, checks the matched user's status flags and loads the group,
 * site and aircon lists for that user's role. Each loaded list is kept in a field and also copied
 * into static Constants fields, which later pages read. On the main thread the task's result code
 * becomes either an alert or a saved login and a jump to the next page. A task reference and a
 * progress dialog are shared between the button handler and the task: the dialog opens after the
 * task starts, and is closed when the task's result arrives.
 */
package com.torvezo.sacms.page;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torvezo.framework.control.CAlertDialog;
import com.torvezo.framework.util.CSharedPreferencesHelper;
import com.torvezo.framework.util.LogHelper;
import com.torvezo.sacms.R;
import com.torvezo.sacms.constant.Constants;
import com.torvezo.sacms.xml.APIManager;
import com.torvezo.sacms.xml.vo.XmlData;

import java.util.ArrayList;

public class LoginPage extends Activity {
    private ProgressDialog mProgressDialog;
    /**
     * Points at the running login task, or null; it is cleared when a task finishes or is
     * cancelled, so attemptLogin only cancels a task that is still pending.
     */
    private UserLoginTask mLoginTask = null;

    /**
     * Written by the background thread, and copied into Constants so that other pages can read the
     * same data.
     */
    private ArrayList<XmlData> userInfoList;
    private ArrayList<XmlData> airconInfoList;
    private ArrayList<XmlData> tSysGroupList;
    private ArrayList<XmlData> tSiscInfoList;
    private ArrayList<XmlData> groupList;
    private ArrayList<XmlData> tSysChargeList;
    private ArrayList<XmlData> tSiscInfoAllList;

    private Button loginBtn;
    private Button joinBtn;
    private EditText idText;
    private EditText passwordText;
    private CheckBox saveCheckBox;

    /**
     * Refilled from the ID box on every attempt, whether or not validation passes.
     */
    private String userId;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);

        mContext = this;
        initView();

    }

    /**
     * Finds the views and wires the two buttons first, so that the auto-login below can use the
     * text boxes and then call attemptLogin.
     */
    private void initView() {
        /* XML 초기화 */
        idText = (EditText) findViewById(R.id.idText);
        passwordText = (EditText) findViewById(R.id.passwordText);
        loginBtn = (Button) findViewById(R.id.loginBtn);
        joinBtn = (Button) findViewById(R.id.joinBtn);
        saveCheckBox = (CheckBox) findViewById(R.id.saveCheckBox);

        /* 이벤트 등록 */
        // 로그인
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

        // 회원가입
        joinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, JoinPage.class));
            }
        });

        // 자동로그인
        boolean isAutoLogin = CSharedPreferencesHelper.getValue(mContext, "sacms", "isAutoLogin", false);
        saveCheckBox.setChecked(isAutoLogin);

        // When the saved auto-login flag is on, the stored ID and password are filled in and a
        // login starts at once, from onCreate, with no tap needed.
        if (isAutoLogin) {
            String savedId = CSharedPreferencesHelper.getValue(mContext, "sacms","loginId", "");
            String savedPw = CSharedPreferencesHelper.getValue(mContext, "sacms","loginPassword", "");
            idText.setText(savedId);
            passwordText.setText(savedPw);
            attemptLogin();
        }

        // The stored sound setting goes into a global flag, whether or not auto-login ran.
        boolean isSound = CSharedPreferencesHelper.getValue(mContext, "sacms", "isSound", false);
        Constants.isSound = isSound;
    }

    private void attemptLogin() {
        // get id & pw
        userId = idText.getText().toString();
        String password = passwordText.getText().toString();
        // invalidCheck returns true when both fields are filled, despite its name, and shows the
        // alert itself when they are not.
        boolean isValid = invalidCheck(userId, password);
        // 아이디 패스워드 정상
        if (isValid) {
            // a login still running, its progress dialog cancelled, gives way to this one
            if (mLoginTask != null) {
                mLoginTask.cancel(true);
            }
            mLoginTask = new UserLoginTask(userId, password);
            mLoginTask.execute();
            // The dialog can open after execute because onPostExecute is posted to the main
            // thread, so it runs only after this handler returns and the dialog exists.
            showProgress();
        }
    }

    private void showProgress() {

        // Indeterminate spinner with an empty title.
        mProgressDialog = ProgressDialog.show(this,"", getResources().getString(R.string.login_msg), true);
        // Back closes the dialog but does not stop the task, which still delivers its result.
        mProgressDialog.setCancelable(true);
    }

    /**
     * The ID is checked first, so if both fields are empty only the ID alert appears; text made
     * only of spaces counts as entered, since only an exact empty string is rejected.
     */
    private boolean invalidCheck(String id, String password) {
        boolean isValid = false;
        if (id.equals("")) {
            CAlertDialog.showAlert(mContext, getResources().getString(R.string.login_no_entered_id));
        } else if (password.equals("")) {
            CAlertDialog.showAlert(mContext, getResources().getString(R.string.login_no_entered_pw));
        } else {
            isValid = true;
        }

        return isValid;
    }

    public void showNetError() {
        CAlertDialog.showAlert(mContext, getString(R.string.response_error));
    }

    public class UserLoginTask extends AsyncTask<Void, Void, String> {

        private final String mLoginId;
        private final String mLoginPassword;

        /**
         * These codes are compared with equals in onPostExecute; doInBackground returns an empty
         * string instead whenever a request throws.
         */
        final private String LOGIN_SUCEESS = "LOGIN_SUCEESS";
        final private String LOGIN_FAIL = "LOGIN_FAIL";
        final private String LOGIN_DELETE = "LOGIN_DELETE";
        final private String LOGIN_OFF = "LOGIN_OFF";
        final private String NOT_APPROAVAL = "NOT_APPROAVAL";

        private UserLoginTask(String id, String password) {
            mLoginId = id;
            mLoginPassword = password;
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = LOGIN_FAIL;
            APIManager apiManager = new APIManager();

            // Each request has its own try block, and any exception ends the task with an empty
            // result, which is shown as the response error.
            try {
                userInfoList = apiManager.getTuserInfoList(mLoginId, mLoginPassword);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

            try {
                // Charge info is fetched before the user is matched, so it is loaded and published
                // even when the login then fails.
                tSysChargeList = apiManager.getTsysChargeInfo();
                Constants.tSysChargeList = tSysChargeList;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

            // The loop has no break, so the last matching row wins: with matches at indexes 0 and
            // 2, loginIndex ends at 2 and the role code comes from row 2.
            int loginIndex = -1;
            for (int i=0; i < userInfoList.size(); i++) {
                // the server checks the password and answers only the matching user
                if (mLoginId.equals(userInfoList.get(i).getText("USER_ID"))) {
                    loginIndex = i;
                    Constants.userRollCode = userInfoList.get(i).getText("ROLL_CODE");
                    LogHelper.d("LoginId : " + mLoginId);
                    LogHelper.d("login index : " + loginIndex);
                }
            }

            // 로그인 실패
            if (loginIndex == -1) {
                result = LOGIN_FAIL;
            } else {
                // 로그인 중지
                if (userInfoList.get(loginIndex).getText("IS_DELETE").equals("Y")) {
                    // The flags are tested in order deleted, approval, off, so a row with
                    // IS_DELETE "Y" that is also unapproved yields LOGIN_DELETE.
                    result = LOGIN_DELETE;
                } else if (!userInfoList.get(loginIndex).getText("IS_COMPLETE").equals("P")) {
                    // Approval needs IS_COMPLETE to be exactly "P"; any other value blocks the
                    // login.
                    result = NOT_APPROAVAL;
                } else if (userInfoList.get(loginIndex).getText("IS_OFF").equals("Y")) {
                    result = LOGIN_OFF;
                } else {
                    try {
                        // The user-to-group list is loaded first, because the "P" and default
                        // branches below search it.
                        tSysGroupList = apiManager.getTsysUserGroupList();
                        Constants.tSysGroupList = tSysGroupList;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }

                    try {
                        // Sites are requested for the GROUP_ID of the matched user row.
                        tSiscInfoList = apiManager.getTsiscInfoList(userInfoList.get(loginIndex).getText("GROUP_ID"));
                        Constants.tSiscInfoList = tSiscInfoList;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }

                    try {
                        ArrayList<XmlData> tempArray = new ArrayList<XmlData>();
                        String groupId = "";

                        // The role code set in the matching loop picks how the group list is
                        // built.
                        if (Constants.userRollCode.equals("S")) {
                            groupList = apiManager.getTsiscGroupList();
                            for (int i = 0; i < groupList.size(); i++) {
                                // Role "S" keeps only groups that are not deleted and have
                                // PARENT_ID "1".
                                if (groupList.get(i).getText("IS_DELETE").equals("N") && groupList.get(i).getText("PARENT_ID").equals("1")) {
                                    tempArray.add(groupList.get(i));
                                }
                            }
                            groupList = tempArray;
                            Constants.groupList = tempArray;
                        }
                        else if (Constants.userRollCode.equals("G")) {
                            groupList = apiManager.getGuestGroupList();
                            for (int i = 0; i < groupList.size(); i++) {
                                // Role "G" filters the guest list by PARENT_ID "1" only, with no
                                // delete check.
                                if (groupList.get(i).getText("PARENT_ID").equals("1")) {
                                    tempArray.add(groupList.get(i));
                                }
                            }
                            groupList = tempArray;
                            Constants.groupList = tempArray;
                        }
                        else if (Constants.userRollCode.equals("P")) {
                            // Role "P" also publishes the aircon-user list and currentGroupId,
                            // which the default branch does not.
                            Constants.tSiscAirconUserList = apiManager.getTsiscAirconUserList(mLoginId);
                            // The first row whose USER_ID matches gives the group; with no match
                            // groupId stays an empty string and is still passed to the request.
                            for (int i = 0; i < tSysGroupList.size(); i++) {
                                System.out.println("USER ID : " + tSysGroupList.get(i).getText("USER_ID"));
                                System.out.println("GROUP_ID : " + tSysGroupList.get(i).getText("GROUP_ID"));
                                if (mLoginId.equals(tSysGroupList.get(i).getText("USER_ID"))) {
                                    groupId = tSysGroupList.get(i).getText("GROUP_ID");
                                    break;
                                }
                            }
                            Constants.currentGroupId = groupId;
                            groupList = apiManager.getTsiscGroupList(groupId);
                            Constants.groupList = groupList;

                        } else {
                            for (int i = 0; i < tSysGroupList.size(); i++) {
                                System.out.println("USER ID : " + tSysGroupList.get(i).getText("USER_ID"));
                                System.out.println("GROUP_ID : " + tSysGroupList.get(i).getText("GROUP_ID"));
                                if (mLoginId.equals(tSysGroupList.get(i).getText("USER_ID"))) {
                                    groupId = tSysGroupList.get(i).getText("GROUP_ID");
                                    break;
                                }
                            }
                            groupList = apiManager.getTsiscGroupList(groupId);
                            Constants.groupList = groupList;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }

                    try {
                        // Aircons are fetched only when at least one site came back, using the
                        // first site's serial number.
                        if (tSiscInfoList.size() != 0) {
                            airconInfoList = apiManager.getJoinAirconList(tSiscInfoList.get(0).getText("SERIAL_NO"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }

                    // When the fetch was skipped, this publishes whatever the field already held,
                    // which is null unless an earlier attempt in this activity set it.
                    Constants.airconInfoList = airconInfoList;

                    try {
                        // The full site list is loaded for every role once the status checks pass.
                        tSiscInfoAllList = apiManager.getTsiscInfoAllList();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                    Constants.tSiscInfoAllList = tSiscInfoAllList;

                    result = LOGIN_SUCEESS;
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(final String result) {
            // The reference is cleared first, so a later attemptLogin won't try to cancel a task
            // that has finished.
            mLoginTask = null;

            // Every code except success only shows an alert and leaves the page open for another
            // try.
            if (result.equals("")) {
                CAlertDialog.showAlert(mContext, getString(R.string.response_error));
            } else if (result.equals(LOGIN_FAIL)) {
                CAlertDialog.showAlert(mContext, getString(R.string.login_failure));
            } else if (result.equals(LOGIN_DELETE)) {
                CAlertDialog.showAlert(mContext, getString(R.string.login_delete));
            } else if (result.equals(NOT_APPROAVAL)) {
                CAlertDialog.showAlert(mContext, getString(R.string.login_not_approval));
            } else if (result.equals(LOGIN_OFF)) {
                CAlertDialog.showAlert(mContext, getString(R.string.login_off));
            } else if (result.equals(LOGIN_SUCEESS)) {
                CSharedPreferencesHelper.setValue(mContext, "sacms", "loginId", mLoginId);
                // the password is kept on the device only while auto-login is on
                Constants.userPassword = mLoginPassword;
                CSharedPreferencesHelper.setValue(mContext, "sacms", "loginPassword", saveCheckBox.isChecked() ? mLoginPassword : "");
                CSharedPreferencesHelper.setValue(mContext, "sacms", "isAutoLogin", saveCheckBox.isChecked());

                // The global user ID is set only after a successful login.
                Constants.userId = mLoginId;

                // Role "P" goes to the monitoring page; every other role goes to the main page.
                if (Constants.userRollCode.equals("P")) {
                    startActivity(new Intent(mContext, AccMonitoringPage.class));
                } else {
                    startActivity(new Intent(mContext, MainPage.class));
                }

                // Finishing the activity means Back from the next page does not return to this
                // sign-in screen.
                finish();
            }

            // Runs for every result, so the dialog opened by showProgress is always closed here.
            mProgressDialog.dismiss();
        }

        @Override
        protected void onCancelled() {
            // After cancel(true), onPostExecute is skipped, so a cancelled task shows no alert and
            // does not touch the dialog.
            mLoginTask = null;
        }
    }
}
