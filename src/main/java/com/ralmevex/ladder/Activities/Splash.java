/*
 * Launch screen that plays a short progress fill, stores default currency preferences, and then
 * routes the user onward. When the app-lock preference is set, it hands off to the lock screen and
 * waits for the result in onActivityResult. Otherwise, after a 500 ms delay, it opens the main
 * screen for a signed-in Firebase user or the phone-number entry screen for anyone else. Both
 * routes clear the top of the stack and finish this activity, so going back does not return to the
 * splash.
 */
package com.ralmevex.ladder.Activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.ralmevex.ladder.MainActivity;
import com.ralmevex.ladder.R;
import com.ralmevex.ladder.Utils.Util;
import com.ralmevex.ladder.Utils.Utilities;

public class Splash extends AppCompatActivity {
    FirebaseAuth firebaseAuth;

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        firebaseAuth = FirebaseAuth.getInstance();
        final Handler handler = new Handler();

        progressBar = findViewById(R.id.pr);
        // SRC_IN recolors the progress drawable to textColor while keeping its shape.
        progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.textColor), PorterDuff.Mode.SRC_IN);
        // Fills the bar from 0 to 100 over 800 ms, slowing toward the end.
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        animation.setDuration(800); //in milliseconds
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();


        // default currency on first launch
        if (Utilities.getInstance(getApplicationContext()).getStringPreferences("currency").isEmpty()) {
            // 'currency' is the symbol that screens such as ScantoAddProd put in front of amounts.
            Utilities.getInstance(getApplicationContext()).saveStringPreferences("currency", "$");
            Utilities.getInstance(getApplicationContext()).saveStringPreferences("currencyNav", "USD");
        }


        // With the lock enabled no timer is started; leaving the splash then depends only on the
        // lock screen's result.
        if (Utilities.getInstance(getApplicationContext()).getBooleanPreferences("isUserLock")) {
            Util.lockScreen(Splash.this);
        } else {
            // The user check runs inside the delayed task, so the sign-in state is read at the
            // moment of routing rather than at creation.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (firebaseAuth.getCurrentUser() != null) {
                        Intent intent = new Intent(Splash.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(Splash.this, EnterMobNoActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
            }, 500);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for the lock request continues to the same routing as the timed path.
        // Any other result leaves the splash on screen.
        if (requestCode == Util.LOCK_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (firebaseAuth.getCurrentUser() != null) {
                    Intent intent = new Intent(Splash.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(Splash.this, EnterMobNoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

}
