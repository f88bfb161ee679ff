package com.ralmevex.ladder.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * Small helpers shared by the screens.
 */
public class Util {

    /**
     * Request code of the device lock screen; Splash routes on it.
     */
    public static final int LOCK_REQUEST_CODE = 101;

    public static void showToastMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A spinner that the user cannot cancel. The caller shows and dismisses it.
     */
    public static Dialog progressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        return dialog;
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The current time in milliseconds, as text.
     */
    public static String getCurrentTimeSpan() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Asks for the device's own lock (PIN, pattern, password or biometrics). The answer comes to
     * the activity's onActivityResult with request code 101. Nothing is started when the device
     * has no secure lock.
     */
    public static void lockScreen(Activity activity) {
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        Intent intent = keyguardManager.createConfirmDeviceCredentialIntent("Unlock", "Confirm your screen lock to continue");
        if (intent != null) {
            activity.startActivityForResult(intent, LOCK_REQUEST_CODE);
        }
    }
}
