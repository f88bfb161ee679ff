package com.ralmevex.ladder;

import com.ralmevex.ladder.Activities.EnterMobNoActivity;
import com.ralmevex.ladder.Activities.Splash;
import com.ralmevex.ladder.Utils.Utilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LaunchTest extends AppTest {

    @Test
    public void freshStartSeedsCurrencyAndOpensMobileNumberEntry() {
        Splash splash = start(Splash.class);
        assertEquals("$", Utilities.getInstance(app).getStringPreferences("currency"));
        assertEquals("USD", Utilities.getInstance(app).getStringPreferences("currencyNav"));
        assertEquals(EnterMobNoActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
