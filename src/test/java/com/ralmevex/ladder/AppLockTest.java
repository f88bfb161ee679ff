/*
 * Checks the app-lock switch on FingerPrintActivity: while the device has no secure screen lock, a
 * tap is refused with a toast and leaves the switch off. Once the keyguard reports a secure
 * device, the choice is saved to the "isUserLock" preference, a newly started screen reads it back
 * to show the switch checked, and a second tap turns it off again.
 */
package com.ralmevex.ladder;

import android.app.KeyguardManager;
import android.content.Context;

import androidx.appcompat.widget.SwitchCompat;

import com.ralmevex.ladder.Activities.FingerPrintActivity;
import com.ralmevex.ladder.Utils.Utilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppLockTest extends AppTest {

    private boolean locked() {
        return Utilities.getInstance(app).getBooleanPreferences("isUserLock");
    }

    @Test
    public void lockNeedsASecureDeviceAndIsSavedBothWays() {
        FingerPrintActivity activity = start(FingerPrintActivity.class);
        SwitchCompat lock = activity.findViewById(R.id.switch_lock);
        click(lock);
        assertEquals("Please set a screen lock on your device first", lastToast());
        assertFalse(lock.isChecked());
        assertFalse(locked());

        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        click(lock);
        assertTrue(locked());
        // A fresh screen, so its checked state can only come from the saved preference.
        lock = start(FingerPrintActivity.class).findViewById(R.id.switch_lock);
        assertTrue(lock.isChecked());
        click(lock);
        assertFalse(locked());
    }
}
