/*
 * Robolectric tests of the home screen's navigation drawer. They check the screen each menu entry
 * opens, the currency label, the night-mode switch, the remove-ads entry, logout and the
 * back-press sequence. Every test goes through home(), which seeds the currency preferences and a
 * signed-in user before MainActivity is built, so the drawer reads those values on its first
 * resume. Menu entries are fired with performIdentifierAction instead of opening the drawer by
 * touch. Each action is followed by idle() before its started intent, toast or preferences are
 * checked.
 */
package com.ralmevex.ladder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.ralmevex.ladder.Activities.AddProductActivity;
import com.ralmevex.ladder.Activities.AllProductsActivity;
import com.ralmevex.ladder.Activities.CartActivity;
import com.ralmevex.ladder.Activities.CurrencyActivity;
import com.ralmevex.ladder.Activities.FingerPrintActivity;
import com.ralmevex.ladder.Activities.OrderHistoryActivity;
import com.ralmevex.ladder.Activities.Splash;
import com.ralmevex.ladder.Activities.StockActivity;
import com.ralmevex.ladder.Utils.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DrawerTest extends AppTest {

    /**
     * Writes "$" and "USD" before the build so the first resume shows "USD - $". It returns the
     * controller rather than the activity so a test can drive pause and resume later. setup()
     * takes the activity through create, start and resume.
     */
    private ActivityController<MainActivity> home() {
        Utilities.getInstance(app).saveStringPreferences("currency", "$");
        Utilities.getInstance(app).saveStringPreferences("currencyNav", "USD");
        signIn("5550001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    private static Menu menu(MainActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    /**
     * Fires the item as if it were selected, with flag 0, and returns the class name of the next
     * activity started. A tap that starts nothing fails here on the null intent instead of
     * returning.
     */
    private static String tap(MainActivity activity, int item) {
        menu(activity).performIdentifierAction(item, 0);
        idle();
        return nextStarted(activity).getComponent().getClassName();
    }

    /**
     * Reads the label inside the currency item's action view, which the asserts compare with the
     * currency preference values.
     */
    private static String currency(MainActivity activity) {
        return ((TextView) menu(activity).findItem(R.id.nav_currency).getActionView()
                .findViewById(R.id.tv_navCurrency)).getText().toString();
    }

    @Test
    public void everyItemOpensItsScreenAndCurrencyShowsOnReturn() {
        ActivityController<MainActivity> controller = home();
        MainActivity activity = controller.get();
        // currencyNav "USD" and currency "$" give the label "USD - $".
        assertEquals("USD - $", currency(activity));
        assertEquals(AddProductActivity.class.getName(), tap(activity, R.id.nav_newProd));
        assertEquals(CurrencyActivity.class.getName(), tap(activity, R.id.nav_currency));
        assertEquals(OrderHistoryActivity.class.getName(), tap(activity, R.id.nav_transactions));
        assertEquals(AllProductsActivity.class.getName(), tap(activity, R.id.nav_allProducts));
        assertEquals(CartActivity.class.getName(), tap(activity, R.id.my_cart_nav));
        assertEquals(FingerPrintActivity.class.getName(), tap(activity, R.id.nav_profile));
        assertEquals(StockActivity.class.getName(), tap(activity, R.id.nav_updateStock));
        // Both preferences are set to "INR" and the activity goes through pause and resume. The
        // label is expected to read just "INR", so it is rebuilt on resume and, going by the
        // assert, equal values are not shown twice.
        Utilities.getInstance(app).saveStringPreferences("currency", "INR");
        Utilities.getInstance(app).saveStringPreferences("currencyNav", "INR");
        controller.pause().resume();
        assertEquals("INR", currency(activity));
    }

    @Test
    public void nightModeSwitchIsSaved() {
        MainActivity activity = home().get();
        // The switch sits in the nav_switch item's action view, and a fresh install starts
        // unchecked.
        Switch nightSwitch = menu(activity).findItem(R.id.nav_switch).getActionView().findViewById(R.id.switch_id);
        assertFalse(nightSwitch.isChecked());
        nightSwitch.performClick();
        assertTrue(Utilities.getInstance(app).getBooleanPreferences("isNightModeOn"));
        // The default night mode is static, process-wide AppCompat state. After this check it is
        // set back to MODE_NIGHT_NO so later tests in the same run start in day mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The recreation AppCompat queues for the new mode is left unrun: Robolectric fails tearing its window down.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void removeAdsStaysUnpaid() {
        MainActivity activity = home().get();
        // With no completed purchase, the entry leaves the adPurchased flag false and stays
        // visible in the menu.
        menu(activity).performIdentifierAction(R.id.nav_Ads, 0);
        idle();
        assertFalse(Utilities.getInstance(app).getBooleanPreferences("adPurchased"));
        assertTrue(menu(activity).findItem(R.id.nav_Ads).isVisible());
    }

    @Test
    public void logoutSignsOutAndClearsCartAndPreferences() {
        MainActivity activity = home().get();
        // A one-line cart, so the logout can be seen to empty it.
        app.setProducts(saveProduct(1, "Tea", "10", "111", "5", 0));
        menu(activity).performIdentifierAction(R.id.nav_logout, 0);
        // Logout asks first. The confirmation is a framework android.app.AlertDialog, as the cast
        // shows, and its positive button is clicked on the next line.
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Logged out Successfully", lastToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(app.getProducts().isEmpty());
        // The currency preference reads "" afterwards, so the seeded "$" has been wiped.
        assertEquals("", Utilities.getInstance(app).getStringPreferences("currency"));
        assertEquals(Splash.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksForReviewOnceThenNeedsTwoTaps() {
        MainActivity activity = home().get();
        // The first back press only sets the appreview flag and keeps the screen open.
        activity.onBackPressed();
        idle();
        assertTrue(Utilities.getInstance(app).getBooleanPreferences("appreview"));
        assertFalse(activity.isFinishing());
        // The second press shows the exit hint without finishing. The third, sent with no idle in
        // between, finishes the activity.
        activity.onBackPressed();
        assertEquals("Tap again to exit", lastToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
