/*
 * Shows a screen whose single button closes the app by finishing this activity together with the
 * activities below it that share its task affinity. The back key first goes to StartApp's ad
 * handling.
 */
package com.qr.code.reader.and.scanner.android;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.startapp.android.publish.adsCommon.StartAppAd;

public class AdvScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.advscreen);
        Button closedApplicationButton = (Button) findViewById(R.id.closedApplicationButton);
        closedApplicationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
    }


    @Override
    public void onBackPressed() {
        StartAppAd.onBackPressed(this);
        // Default back handling runs only after StartApp has seen the press.
        super.onBackPressed();
    }
}
