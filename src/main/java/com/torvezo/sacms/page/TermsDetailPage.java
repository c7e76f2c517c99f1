/*
 * Shows the terms of use from activity_terms_detail, and its back button finishes the activity,
 * returning to the screen that started it.
 */
package com.torvezo.sacms.page;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.torvezo.sacms.R;

/**
 * Shows the terms of use; the back button closes it.
 */
public class TermsDetailPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_detail);

        ImageButton backBtn = (ImageButton) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
