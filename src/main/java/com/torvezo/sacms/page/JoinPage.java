/*
 * Collects sign-up details on one form and, when every check passes, sends an INSERT_MEMBER
 * request through Comm and shows a progress dialog. The register button runs inavalidCheck first.
 * That method both validates the fields and sets rollCode from the radio buttons, so the request
 * array is built only after it returns true. The back button finishes the activity, and the terms
 * button opens TermsDetailPage on top of it.
 */
package com.torvezo.sacms.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.torvezo.framework.control.CAlertDialog;
import com.torvezo.framework.util.ProgressDialogHelper;
import com.torvezo.sacms.Net.Comm;
import com.torvezo.sacms.R;

public class JoinPage extends Activity {
    private EditText nameText;
    private EditText idText;
    private EditText passwordText;
    private EditText pwdConfirmText;
    private EditText placeNameText;
    private EditText tell01;
    private EditText tell02;
    private EditText tell03;
    private Button joinRegBtn;
    private Button joinTermsBtn;
    private CheckBox userInfoBox;
    private RadioButton groupBtn;
    private RadioButton personalBtn;
    private ImageButton bcakBtn;
    private Context mContext;
    /**
     * Set only by inavalidCheck on success: "A" when the group radio button is checked, otherwise
     * "P".
     */
    private String rollCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_page);
        mContext = this;

        initView();

    }

    /**
     * 뷰 초기화
     */
    public void initView(){
        //이전
        bcakBtn = (ImageButton)findViewById(R.id.backBtn);
        //회원가입
        joinRegBtn = (Button)findViewById(R.id.joinRegBtn);
        //이용약관
        joinTermsBtn = (Button)findViewById(R.id.joinTermsBtn);
        //이름
        nameText = (EditText)findViewById(R.id.nameText);
        //아이디
        idText = (EditText)findViewById(R.id.idText);
        //비밀번호
        passwordText = (EditText)findViewById(R.id.passwordText);
        //비밀번호 확인
        pwdConfirmText = (EditText)findViewById(R.id.pwdConfirmText);
        //매장명
        placeNameText = (EditText)findViewById(R.id.placeNameText);
        //전화번호
        tell01 = (EditText)findViewById(R.id.tell01);
        tell02 = (EditText)findViewById(R.id.tell02);
        tell03 = (EditText)findViewById(R.id.tell03);
        //약관동의 체크박스
        userInfoBox = (CheckBox)findViewById(R.id.userInfoBox);
        //그룹 라디오버튼
        groupBtn = (RadioButton)findViewById(R.id.groupRbtn);
        //개인 라디오버튼
        personalBtn = (RadioButton)findViewById(R.id.personalBtn);

        //이전 버튼
        bcakBtn.setOnClickListener(btnListener);
        //회원가입
        joinRegBtn.setOnClickListener(btnListener);
        //이용약관
        joinTermsBtn.setOnClickListener(btnListener);
    }

    /**
     * 버튼 컨트롤
     */
    View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.backBtn :
                    finish();
                    break;
                //이용약관 화면
                case R.id.joinTermsBtn :
                    startActivity(new Intent(mContext, TermsDetailPage.class));
                    break;
                //회원가입 프로세스
                case R.id.joinRegBtn :
                    // The check must come first: it shows the alert for the first bad field and
                    // sets the rollCode used at index 4 of the request below.
                    if(inavalidCheck()){
                        Comm comm = new Comm(mContext,"","");
                        // The request fields are, in order: command, ID, name, password, role
                        // code, place name, phone. The last two start as null and are filled just
                        // after.
                        String [] dataArr = new String[]{
                                "INSERT_MEMBER",
                                idText.getText().toString(),
                                nameText.getText().toString(),
                                passwordText.getText().toString(),
                                rollCode,
                                null,
                                null
                        };

                        dataArr[5] = placeNameText.getText().toString();
                        // The three phone parts are joined with no separator; for example, "010",
                        // "1234" and "5678" give "01012345678".
                        dataArr[6] = tell01.getText().toString() + tell02.getText().toString() +
                                tell03.getText().toString();

                        comm.execute(dataArr);
                        // The dialog is shown after execute is called; nothing in this class
                        // dismisses it.
                        ProgressDialogHelper.showDialog(mContext, getString(R.string.progress_req));
                    }
                    break;

            }
        }
    };

    /***
     * 유효성 체크
     * @return 입력값이 모두 유효하면 true
     */
    public boolean inavalidCheck(){

        // Stays false unless every check passes. Checks run in order and stop at the first
        // failure, which shows its alert and moves focus to that field.
        boolean result = false;

        // Empty means exactly "", so a field holding only spaces passes.
        if(nameText.getText().toString().equals("") ){
            CAlertDialog.showAlert(mContext, getString(R.string.join_name_err));
            nameText.requestFocus();
        }else if(idText.getText().toString().equals("") ){
            CAlertDialog.showAlert(mContext,  getString(R.string.join_id_err));
            idText.requestFocus();
        }else if(passwordText.getText().toString().equals("") ){
            CAlertDialog.showAlert(mContext,  getString(R.string.join_pw_err));
            passwordText.requestFocus();
        }else if(!pwdConfirmText.getText().toString().equals(passwordText.getText().toString())){
            CAlertDialog.showAlert(mContext,  getString(R.string.join_pw_confirm_err));
            pwdConfirmText.requestFocus();
        }else if(placeNameText.getText().toString().equals("")){
            CAlertDialog.showAlert(mContext, getString(R.string.join_company_name_err));
            placeNameText.requestFocus();
        }else if(tell01.getText().toString().equals("")){
            CAlertDialog.showAlert(mContext, getString(R.string.join_number_err));
            tell01.requestFocus();
        }else if(tell02.getText().toString().equals("")){
            CAlertDialog.showAlert(mContext, getString(R.string.join_number_err));
            tell02.requestFocus();
        }else if(tell03.getText().toString().equals("")){
            CAlertDialog.showAlert(mContext, getString(R.string.join_number_err));
            tell03.requestFocus();
        }else{
            String tellNumber = tell01.getText().toString() + tell02.getText().toString() +
                    tell03.getText().toString();

            // Only the joined length is checked. "010"+"123"+"4567" is 10 characters and fails,
            // while "010"+"1234"+"5678" is 11 and passes. Focus goes to the first part whichever
            // part is short.
            if(tellNumber.length() < 11){
                CAlertDialog.showAlert(mContext, getString(R.string.join_number_pattern_err));
                tell01.requestFocus();
            }else if(!userInfoBox.isChecked()){
                CAlertDialog.showAlert(mContext, getString(R.string.join_agree_err));
                userInfoBox.requestFocus();
            }else {

                // If neither radio button is checked, the role falls to "P".
                if (groupBtn.isChecked()) {
                    rollCode = "A";
                } else {
                    rollCode = "P";
                }
                result = true;
            }
        }

        return result;
    }
}
