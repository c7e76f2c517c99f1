/*
 * Shows the installed app version with a back button and an update button: back closes the page,
 * and update opens the app's store listing. One shared click listener handles both buttons by
 * checking the view ID.
 */
package com.torvezo.sacms.page;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvezo.framework.util.AppInfoHelper;
import com.torvezo.sacms.R;

public class VersionDetailPage extends AppCompatActivity {

    private ImageButton backBtn;
    private ImageButton updateBtn;

    private TextView currentVersionTxt;
    private TextView newVersionTxt;
    private TextView firmwareTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_detail);

        backBtn = (ImageButton) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(btnClickListener);

        updateBtn = (ImageButton) findViewById(R.id.updateBtn);
        updateBtn.setOnClickListener(btnClickListener);

        currentVersionTxt = (TextView) findViewById(R.id.currentVersionTxt);
        // The version string comes from AppInfoHelper and is shown with a "Ver " prefix.
        currentVersionTxt.setText("Ver " + AppInfoHelper.getAppVersion(this));

        newVersionTxt = (TextView) findViewById(R.id.newVersionTxt);

        firmwareTxt = (TextView) findViewById(R.id.firmwareTxt);
    }

    /**
     * Both image buttons register this one listener, and the switch on the clicked view's ID
     * decides what happens.
     */
    View.OnClickListener btnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int resId = v.getId();
            switch (resId) {
                case R.id.backBtn:
                    finish();
                    break;
                case R.id.updateBtn:
                    // The view intent uses a market: URI, so only an installed app that handles
                    // that scheme can open it.
                    Intent Updateintent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.torvezo.dc747msw"));
                    try {
                        startActivity(Updateintent);
                    } catch (ActivityNotFoundException e) {
                        // With no such handler, the exception is only logged, so the page stays
                        // open and nothing else happens.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
