package com.torvezo.sacms.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.torvezo.framework.util.LogHelper;
import com.torvezo.sacms.R;

public class IntroPage extends Activity {

    private static final String TAG = IntroPage.class.getSimpleName();

    private Handler _handler;
    private Runnable _introRun;
    private Context _context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro_page);

        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int heigth = dm.heightPixels;
        LogHelper.d(TAG + "  width : " + width + "   heigth : " + heigth);

        _context = this;
        _handler = new Handler();
        _introRun = new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(_context, LoginPage.class)); //인트로 지난후 이동할 Activity 지정
                finish(); //인트로 Activity 끝낸다
            }
        };

        // The login page opens after 3000 ms unless a touch gets there first.
        _handler.postDelayed(_introRun, 3000L); //Runnable(_introRun) 객체를 통해서 종료
    }

    @Override
    protected void onDestroy() {
        // Leaving the intro with back before the 3000 ms are up must not open the login page.
        _handler.removeCallbacks(_introRun);
        super.onDestroy();
    }


    //onCreate() 가 호출되고 난 후에 호출
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) { //손가락으로 화면을 터치했을 때
            // The pending runnable is removed first so the timed callback cannot open LoginPage a
            // second time after a touch.
            _handler.removeCallbacks(_introRun); //예약된 콜백 삭제
            startActivity(new Intent(_context, LoginPage.class)); //로그인 화면으로 이동
            finish();
        }

        // The super result is still returned after finish(), which only happens on ACTION_DOWN.
        return super.onTouchEvent(event);
    }


}
