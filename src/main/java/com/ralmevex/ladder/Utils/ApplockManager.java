package com.ralmevex.ladder.Utils;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

/**
 * The app lock is the device's own lock. Where the device has none, the app lock is turned off so
 * that Splash never waits for a lock that cannot open.
 */
public class ApplockManager {

    private static ApplockManager instance;

    public static synchronized ApplockManager getInstance() {
        if (instance == null) {
            instance = new ApplockManager();
        }
        return instance;
    }

    public void enableDefaultAppLockIfAvailable(Application application) {
        KeyguardManager keyguardManager = (KeyguardManager) application.getSystemService(Context.KEYGUARD_SERVICE);
        boolean secure = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? keyguardManager.isDeviceSecure() : keyguardManager.isKeyguardSecure();
        if (!secure) {
            Utilities.getInstance(application).saveBooleanPreferences("isUserLock", false);
        }
    }
}
