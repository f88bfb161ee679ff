/*
 * Robolectric test of mobile-number sign-in. Pressing Continue with an empty field only shows a
 * toast. A number with spaces signs in as the same user that signIn gives for the compact number,
 * then opens home and finishes the entry screen.
 */
package com.ralmevex.ladder;

import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.ralmevex.ladder.Activities.EnterMobNoActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTest {

    @Test
    public void emptyNumberIsRefusedThenANumberSignsInAndOpensHome() {
        EnterMobNoActivity activity = start(EnterMobNoActivity.class);
        click(activity.findViewById(R.id.btn_continue));
        assertEquals("Please enter mobile number", lastToast());
        assertNull(nextStarted(activity));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) activity.findViewById(R.id.et_mobNo)).setText(" +1 555 0100 ");
        click(activity.findViewById(R.id.btn_continue));
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // signIn("+15550100") gives the uid expected for that number, so " +1 555 0100 " must be
        // trimmed and stripped of its spaces to match it.
        assertEquals(signIn("+15550100"), FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertTrue(activity.isFinishing());
    }
}
