/*
 * Tests CurrencyActivity: its list holds every currency from the picker library, and the search
 * field filters it by code or name as text is typed. Tapping a row saves two preferences,
 * "currency" and "currencyNav", and then closes the screen. pick() searches, lays out each
 * filtered row and taps the one showing the wanted code.
 */
package com.ralmevex.ladder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mynameismidori.currencypicker.ExtendedCurrency;
import com.ralmevex.ladder.Activities.CurrencyActivity;
import com.ralmevex.ladder.Utils.Utilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class CurrencyTest extends AppTest {

    private static void pick(CurrencyActivity activity, String search, String code) {
        ((EditText) activity.findViewById(R.id.et_cuurency)).setText(search);
        RecyclerView list = activity.findViewById(R.id.cartCurrency);
        // Each row is laid out by row() in turn so its text can be read; the test fails if no row
        // shows the code.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (((TextView) row.findViewById(R.id.tv_currencyCode)).getText().toString().equals(code)) {
                click(row);
                return;
            }
        }
        fail(code + " not listed for " + search);
    }

    private String pref(String key) {
        return Utilities.getInstance(app).getStringPreferences(key);
    }

    @Test
    public void listsEveryCurrencyFiltersAsYouTypeAndSavesSymbolAndCode() {
        CurrencyActivity activity = start(CurrencyActivity.class);
        RecyclerView list = activity.findViewById(R.id.cartCurrency);
        int all = ExtendedCurrency.getAllCurrencies().size();
        assertEquals(all, list.getAdapter().getItemCount());
        EditText search = activity.findViewById(R.id.et_cuurency);
        search.setText("euro");
        int found = list.getAdapter().getItemCount();
        // The filter must narrow the list without emptying it, and each remaining row's code and
        // name, in lower case, has to contain the search text.
        assertTrue(found > 0 && found < all);
        for (int i = 0; i < found; i++) {
            View row = row(list, i);
            String shown = ((TextView) row.findViewById(R.id.tv_currencyCode)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_currencyName)).getText();
            assertTrue(shown, shown.toLowerCase().contains("euro"));
        }
        // Emptying the search brings back the full list.
        search.setText("");
        assertEquals(all, list.getAdapter().getItemCount());

        pick(activity, "euro", "EUR");
        // For the euro, the symbol goes to "currency" and the code to "currencyNav".
        assertEquals("€", pref("currency"));
        assertEquals("EUR", pref("currencyNav"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void indianRupeeKeepsItsCodeAsTheCurrency() {
        pick(start(CurrencyActivity.class), "inr", "INR");
        // Unlike the euro, the rupee stores its code INR as the "currency" value, not a symbol.
        assertEquals("INR", pref("currency"));
        assertEquals("INR", pref("currencyNav"));
    }
}
