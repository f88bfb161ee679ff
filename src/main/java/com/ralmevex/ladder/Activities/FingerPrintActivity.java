package com.ralmevex.ladder.Activities;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.ralmevex.ladder.R;
import com.ralmevex.ladder.Utils.OnSingleClickListener;
import com.ralmevex.ladder.Utils.Util;
import com.ralmevex.ladder.Utils.Utilities;

/**
 * Turns the app lock on or off. The lock needs a secure device lock (PIN, pattern, password or
 * fingerprint); Splash then asks for it on launch.
 */
public class FingerPrintActivity extends AppCompatActivity {

    ImageButton btnBack;
    SwitchCompat switchLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_print);

        if (!Utilities.getInstance(this).getBooleanPreferences("isNightModeOn")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        btnBack = findViewById(R.id.btnBack);
        switchLock = findViewById(R.id.switch_lock);

        // Set before the listener is attached, so showing the saved state saves nothing.
        switchLock.setChecked(Utilities.getInstance(this).getBooleanPreferences("isUserLock"));

        switchLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // isDeviceSecure needs Android 6; this screen is only offered there.
                    KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                    if (!keyguardManager.isDeviceSecure()) {
                        Util.showToastMsg(FingerPrintActivity.this, "Please set a screen lock on your device first");
                        // Unchecking calls this listener again, which saves false.
                        switchLock.setChecked(false);
                        return;
                    }
                    Utilities.getInstance(FingerPrintActivity.this).saveBooleanPreferences("isUserLock", true);
                } else {
                    Utilities.getInstance(FingerPrintActivity.this).saveBooleanPreferences("isUserLock", false);
                }
            }
        });

        btnBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                onBackPressed();
            }
        });
    }
}
