/*
 * Robolectric tests of the splash screen's routing. With no user it seeds default currency
 * preferences and opens mobile-number entry. With a signed-in user it keeps the stored preferences
 * and opens home. With the app lock on and a secure device it waits for the device credential
 * check. The lock case feeds a canceled and then an OK result through receiveResult to show that
 * only a successful unlock routes onward.
 */
package com.ralmevex.ladder;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Looper;

import com.ralmevex.ladder.Activities.EnterMobNoActivity;
import com.ralmevex.ladder.Activities.Splash;
import com.ralmevex.ladder.Utils.Utilities;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {

    @Test
    public void freshStartSeedsCurrencyAndOpensMobileNumberEntry() {
        Splash splash = start(Splash.class);
        // Nothing is stored yet, so "$" and "USD" are written as defaults.
        assertEquals("$", Utilities.getInstance(app).getStringPreferences("currency"));
        assertEquals("USD", Utilities.getInstance(app).getStringPreferences("currencyNav"));
        assertEquals(EnterMobNoActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void signedInStartKeepsCurrencyAndOpensHome() {
        // A stored "€" must survive the start unchanged.
        Utilities.getInstance(app).saveStringPreferences("currency", "€");
        signIn("5550001");
        Splash splash = start(Splash.class);
        assertEquals("€", Utilities.getInstance(app).getStringPreferences("currency"));
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void lockedStartRoutesOnlyAfterTheDeviceLockOpens() {
        Utilities.getInstance(app).saveBooleanPreferences("isUserLock", true);
        // Both conditions for the lock are set: the app's isUserLock flag and a keyguard that
        // reports the device as secure.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        signIn("5550001");
        Splash splash = start(Splash.class);
        // The lock screen is started for result with request code 101, and the results below come
        // back under that code.
        ShadowActivity.IntentForResult lock = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(101, lock.requestCode);
        // Two seconds of looper time let delayed work run. Even so, the only start is the
        // credential confirmation, and no route to home follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, nextStarted(splash).getAction());
        assertNull(nextStarted(splash));

        // A canceled unlock leaves the splash open with nothing started.
        shadowOf(splash).receiveResult(lock.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(nextStarted(splash));
        assertFalse(splash.isFinishing());
        shadowOf(splash).receiveResult(lock.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
