/*
 * Robolectric tests of the stock list and the stock update screen. The list sorts by stock lowest
 * first and words each row by its count. It filters by a name search or a scanned code, loads 15
 * rows at a time, and opens the update screen for result with the product as an extra. The update
 * screen's number pad replaces the shown value and restores it when emptied. It cancels on an
 * unchanged value or a leading zero, and on a real change it saves the stock and drops the
 * product's cart line.
 */
package com.ralmevex.ladder;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmevex.ladder.Activities.QrBarCodeActivity;
import com.ralmevex.ladder.Activities.StockActivity;
import com.ralmevex.ladder.Activities.UpdateStockActivity;
import com.ralmevex.ladder.Models.Product;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StockTest extends AppTest {

    private static String stockText(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_prodStock)).getText().toString();
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_prodName)).getText().toString();
    }

    /**
     * The resource id the warning icon was inflated from, read through Robolectric's drawable
     * shadow.
     */
    private static int icon(RecyclerView list, int position) {
        return shadowOf(((ImageView) row(list, position).findViewById(R.id.iv_warnStock)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsLowestStockFirstWithWarningsSearchesScansAndOpensUpdate() {
        signIn("+15550001");
        // Stocks of 10, 0, 9 and 1 sort to Banana 0, Date 1, Cherry 9 and Apple 10.
        saveProduct(1, "Apple", "50", "4711", "10", 0);
        saveProduct(2, "Banana", "20", "4722", "0", 0);
        saveProduct(3, "Cherry", "30", "4733", "9", 0);
        saveProduct(4, "Date", "40", "4744", "1", 0);
        StockActivity activity = start(StockActivity.class);
        RecyclerView list = activity.findViewById(R.id.stockRecycler);
        assertEquals(4, list.getAdapter().getItemCount());
        // Each count gets its own wording: 0 asks for an update, 1 is singular, 9 still says
        // "only" and 10 is "in hand".
        assertEquals("No item is available click to update Stock", stockText(list, 0));
        assertEquals("Only 1 item left", stockText(list, 1));
        assertEquals("Only 9 items left", stockText(list, 2));
        assertEquals("10 items in hand", stockText(list, 3));
        // The icon changes from warning at 9 to toggle_checked at 10.
        assertEquals(R.drawable.warning, icon(list, 2));
        assertEquals(R.drawable.toggle_checked, icon(list, 3));

        SearchView search = activity.findViewById(R.id.cc);
        // Expanding the SearchView makes its query and close button live.
        search.setIconified(false);
        // The lower-case "cher" finds "Cherry", so the match ignores case.
        search.setQuery("cher", false);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Cherry", name(list, 0));
        // Closing the search restores all four rows.
        click(search.findViewById(R.id.search_close_btn));
        assertEquals(4, list.getAdapter().getItemCount());

        click(activity.findViewById(R.id.scan_Stock));
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QrBarCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scan result comes back under request code 102 with the code in "qrValue". 4744 is
        // Date's code, so the list narrows to Date.
        assertEquals(102, scan.requestCode);
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qrValue", "4744"));
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Date", name(list, 0));

        click(row(list, 0));
        ShadowActivity.IntentForResult update = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UpdateStockActivity.class.getName(), update.intent.getComponent().getClassName());
        assertEquals("Date", ((Product) update.intent.getSerializableExtra("product")).getNameProd());
    }

    @Test
    public void loadsFifteenAtATimeAndTheNextPageOnReachingTheEnd() {
        signIn("+15550002");
        for (int i = 1; i <= 16; i++) {
            // Item i has stock 40 − i, so later items have less: Item 15 has 25 and Item 16 has
            // 24.
            saveProduct(i, "Item " + i, "10", "code" + i, String.valueOf(40 - i), 0);
        }
        StockActivity activity = start(StockActivity.class);
        RecyclerView list = activity.findViewById(R.id.stockRecycler);
        assertEquals(15, list.getAdapter().getItemCount());
        // The first page holds Items 1 to 15, and Item 15 is the lowest of them. When the next
        // page adds Item 16, it sorts to the top.
        assertEquals("Item 15", name(list, 0));
        // A fling stopped by a touch: two scroll-state changes at the end, one page loaded.
        list.smoothScrollBy(0, 100);
        list.stopScroll();
        idle();
        assertEquals(16, list.getAdapter().getItemCount());
        assertEquals("Item 16", name(list, 0));
    }

    @Test
    public void updatingStockSavesItDropsTheCartLineAndRefreshesTheList() {
        signIn("+15550003");
        Product apple = saveProduct(1, "Apple", "50", "4711", "5", 0);
        // Apple is in the cart with quantity 2 before its stock is changed.
        apple.setItemQuantity(2);
        app.setProducts(apple);
        StockActivity stock = start(StockActivity.class);
        RecyclerView list = stock.findViewById(R.id.stockRecycler);
        click(row(list, 0));
        Intent intent = shadowOf(stock).getNextStartedActivityForResult().intent;
        UpdateStockActivity update = start(UpdateStockActivity.class, intent);
        assertEquals("Apple", text(update, R.id.toolbarText));
        assertEquals("5", text(update, R.id.et_num));
        leaveAndReturn(update);
        // Typing replaces the shown 5 rather than appending to it, so 2 then 0 gives 20, not 520.
        pad(update, "2", "0", "Done");
        assertEquals("20", read(products(), Product.class).get(0).getTotalStockProd());
        // Changing the stock drops Apple's cart line.
        assertTrue(app.getProducts().isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        assertTrue(update.isFinishing());
        // The update result is fed back to the stock list, which reloads and shows the new count.
        shadowOf(stock).receiveResult(intent, Activity.RESULT_OK, shadowOf(update).getResultIntent());
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("20 items in hand", stockText(list, 0));
    }

    @Test
    public void numberPadDeletesRestoresAndCancelsUnchangedOrLeadingZero() {
        signIn("+15550004");
        Intent intent = new Intent(app, UpdateStockActivity.class)
                .putExtra("product", saveProduct(1, "Apple", "50", "4711", "15", 0));
        UpdateStockActivity update = start(UpdateStockActivity.class, intent);
        // Delete on the untouched value keeps 15.
        pad(update, "Del");
        assertEquals("15", text(update, R.id.et_num));
        // The first digit replaces 15, so 3 then 4 gives 34.
        pad(update, "3", "4");
        assertEquals("34", text(update, R.id.et_num));
        pad(update, "Del");
        assertEquals("3", text(update, R.id.et_num));
        // Deleting the last digit restores the original 15 instead of leaving the field empty.
        pad(update, "Del");
        assertEquals("15", text(update, R.id.et_num));
        // Done on the unchanged 15 cancels.
        pad(update, "Done");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(update).getResultCode());
        assertTrue(update.isFinishing());

        // The same intent starts a fresh update screen.
        update = start(UpdateStockActivity.class, intent);
        // A value with a leading zero, 07, is canceled too, and the stored stock stays 15.
        pad(update, "0", "7", "Done");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(update).getResultCode());
        assertTrue(update.isFinishing());
        assertEquals("15", read(products(), Product.class).get(0).getTotalStockProd());
    }
}
