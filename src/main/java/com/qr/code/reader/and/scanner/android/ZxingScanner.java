/*
 * Runs a camera barcode scanner that fills the screen, with this activity as the view's result
 * handler. The camera opens in onResume and is released in onPause and onDestroy. Each decode
 * reaches handleResult, which freezes the preview and shows a dialog that cannot be cancelled.
 * Copy and OK reattach the view and handler, show a StartApp ad and restart the camera. Closed
 * opens AdvScreen and finishes this activity.
 */
package com.qr.code.reader.and.scanner.android;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.zxing.Result;
import com.startapp.android.publish.adsCommon.StartAppAd;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ZxingScanner extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    public RelativeLayout layout;
    private ZXingScannerView mScannerView;
    public String copy;
    public static InterstitialAd interstitial;
    public AdRequest adRequest1;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // setStatusBarColor exists only from Lollipop on, and the bar colour only takes effect
        // once the window draws its own system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.rgb(69, 90, 100));
        }

        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
        // Without this registration, decoded results never reach handleResult.
        mScannerView.setResultHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera opens here rather than in onCreate, so it reopens each time the activity
        // returns to the foreground after onPause released it.
        mScannerView.startCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScannerView.stopCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the activity leaves the foreground, so it is reopened only
        // by onResume.
        mScannerView.stopCamera();
    }


    @Override
    public void handleResult(final Result rawResult) {
        // The dialog cannot be cancelled because the preview is stopped while it shows. Dismissing
        // it without a button would leave nothing to restart scanning.
        AlertDialog scanResult = new AlertDialog.Builder(ZxingScanner.this)
                .setTitle("Scan Result")
                .setMessage(rawResult.getText())
                .setNeutralButton("Copy on Clipboard", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        // The clip holds the raw decoded text unchanged.
                        ClipData clip = ClipData.newPlainText("text1", rawResult.getText());
                        clipboard.setPrimaryClip(clip);
                        // Same sequence as onCreate and onResume: view, handler, then camera.
                        setContentView(mScannerView);
                        mScannerView.setResultHandler(ZxingScanner.this); // Register ourselves as a handler for scan results.
                        StartAppAd.showAd(ZxingScanner.this); //Show advertisement

                        mScannerView.startCamera(); // Restart the camera for the next scan
                    }
                })

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        setContentView(mScannerView);
                        mScannerView.setResultHandler(ZxingScanner.this); // Register ourselves as a handler for scan results.
                        StartAppAd.showAd(ZxingScanner.this); //Show advertisement
                        mScannerView.startCamera(); // Restart the camera for the next scan

                    }
                })
                .setNegativeButton("Closed", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishing after starting AdvScreen takes the scanner off the back stack,
                        // so Back from AdvScreen does not return here.
                        Intent next = new Intent(ZxingScanner.this, AdvScreen.class);
                        startActivity(next);
                        StartAppAd.showAd(ZxingScanner.this); //Show advertisement
                        finish();
                    }
                })
                .setCancelable(false)
                .create();
        scanResult.show();
        // Halting the preview stops further decodes from stacking more dialogs while this one is
        // open.
        mScannerView.stopCameraPreview();
    }


    @Override
    public void onBackPressed() {
        // As in AdvScreen, StartApp sees the back press before the default finish.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }
}
