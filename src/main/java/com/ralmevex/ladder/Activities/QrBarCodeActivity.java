/*
 * A full-screen scanner that returns the first decoded code to its caller. A ZXingScannerView is
 * added to the layout's container, and CAMERA permission is requested when it is not yet granted.
 * The camera starts in onResume when permission is present, or directly in
 * onRequestPermissionsResult after a grant, and stops in every onPause. handleResult sets
 * RESULT_OK with the "qrValue" extra and finishes.
 */
package com.ralmevex.ladder.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;
import com.ralmevex.ladder.R;
import com.ralmevex.ladder.Utils.Utilities;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Full-screen scanner. The first decoded code is returned as the "qrValue" extra with RESULT_OK;
 * back returns RESULT_CANCELED.
 */
public class QrBarCodeActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    /**
     * Only this code is accepted in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_bar_code);

        if (!Utilities.getInstance(this).getBooleanPreferences("isNightModeOn")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        scannerView = new ZXingScannerView(this);
        FrameLayout scannerContainer = findViewById(R.id.scannerContainer);
        scannerContainer.addView(scannerView);

        // If permission is refused, the scanner view stays in the layout but the camera is never
        // started.
        if (!checkPermission()) {
            ActivityCompat.requestPermissions(QrBarCodeActivity.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * True only when CAMERA is granted.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(QrBarCodeActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the permission request is interrupted, so the length is
        // checked before reading index 0.
        if (requestCode == PERMISSION_REQUEST_CODE
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The camera starts right after the grant instead of waiting for a later onResume. The
            // handler is set first so decoded frames reach handleResult.
            scannerView.setResultHandler(this);
            scannerView.startCamera();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a permission granted from system settings takes effect when
        // the user returns.
        if (checkPermission()) {
            scannerView.setResultHandler(this);
            scannerView.startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released on every pause, and onResume starts it again.
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        // result.getText() is the decoded content. finish() right after setResult means only the
        // first scan is returned.
        Intent data = new Intent();
        data.putExtra("qrValue", result.getText());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // setResult must come before super.onBackPressed(), because the super call finishes the
        // activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
