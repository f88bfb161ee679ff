/*
 * Robolectric tests of the home screen's best-seller grid, its cart controls and the cart badge.
 * The fourth saveProduct argument acts as stock, as the limit checks show, and the last argument
 * ranks rows highest first. The asserts expect a value of 5 to be shown and 4 to be left out. The
 * first test walks one card through add, the stock limit, removal, opening the cart and the
 * stock-update round trip. The second test calls the pull-to-refresh listener to reload an empty
 * grid.
 */
package com.ralmevex.ladder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralmevex.ladder.Activities.CartActivity;
import com.ralmevex.ladder.Activities.UpdateStockActivity;
import com.ralmevex.ladder.Models.Product;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Name text of the product shown in the given grid row.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_productName)).getText().toString();
    }

    @Test
    public void bestSellersHighestFirstWithCartButtonsStockActionAndCartIcon() {
        signIn("5550001");
        // Ranking values are 5, 4, 12 and 7, so the rows read Tea 12, Milk 7 and Salt 5, and Rice
        // at 4 is dropped. Tea's stock is 2.
        saveProduct(1, "Salt", "5", "111", "9", 5);
        saveProduct(2, "Rice", "20", "222", "9", 4);
        saveProduct(3, "Tea", "10", "333", "2", 12);
        saveProduct(4, "Milk", "8", "444", "9", 7);
        MainActivity main = start(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.recyclerSelling);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Tea", name(list, 0));
        assertEquals("Milk", name(list, 1));
        assertEquals("Salt", name(list, 2));
        assertEquals(View.GONE, main.findViewById(R.id.emptySellingRl).getVisibility());
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshHome)).isRefreshing());

        View card = row(list, 0);
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        int layers = decor.getChildCount();
        // The first tap briefly adds one view to the window's decor, and that view is gone again
        // once the looper idles.
        card.findViewById(R.id.iv_addProduct).performClick();
        assertEquals(layers + 1, decor.getChildCount());
        idle();
        assertEquals(layers, decor.getChildCount());
        // The second tap brings Tea to its stock of 2. The third is refused with the limit toast
        // and leaves the count at 2.
        click(card.findViewById(R.id.iv_addProduct));
        click(card.findViewById(R.id.iv_addProduct));
        assertEquals("Stock Limit Reached", lastToast());
        assertEquals("2", ((TextView) card.findViewById(R.id.tv_productQuantity)).getText().toString());
        assertEquals(2, app.getProducts().get(0).getItemQuantity());
        // The badge counts cart lines, not units: one line of quantity 2 reads "1".
        assertEquals("1", text(main, R.id.noti_badgeDetail));
        click(card.findViewById(R.id.iv_minusProduct));
        assertEquals("1", ((TextView) card.findViewById(R.id.tv_productQuantity)).getText().toString());
        // Removing down to 0 drops the line from the cart entirely, and the badge falls to "0".
        click(card.findViewById(R.id.iv_minusProduct));
        assertEquals("0", ((TextView) card.findViewById(R.id.tv_productQuantity)).getText().toString());
        assertTrue(app.getProducts().isEmpty());
        assertEquals("0", text(main, R.id.noti_badgeDetail));

        click(main.findViewById(R.id.cart_detail));
        assertEquals(CartActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // Puts Tea back in the cart, then opens its stock update for result with the product as a
        // serializable extra.
        click(card.findViewById(R.id.iv_addProduct));
        click(card.findViewById(R.id.iv_stockProduct));
        Intent stock = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("Tea", ((Product) stock.getSerializableExtra("product")).getNameProd());
        UpdateStockActivity update = start(UpdateStockActivity.class, stock);
        // Robolectric does not pass results between the two activities on its own, so the update
        // screen's result is fed back with receiveResult.
        pad(update, "5", "Done");
        shadowOf(main).receiveResult(stock, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        idle();
        // Updating the stock removes Tea's cart line, so the badge goes back to "0".
        assertEquals("0", text(main, R.id.noti_badgeDetail));
    }

    @Test
    public void noBestSellerShowsEmptyViewUntilPullToRefreshFindsOne() throws Exception {
        signIn("5550001");
        saveProduct(1, "Rice", "20", "222", "9", 4);
        MainActivity main = start(MainActivity.class);
        // Only Rice exists, ranked 4, so the empty view shows and the grid is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptySellingRl).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recyclerSelling).getVisibility());

        saveProduct(2, "Tea", "10", "333", "9", 5);
        // SwipeRefreshLayout has no getter for its listener. The private mListener field is read
        // by reflection and onRefresh is called directly in place of a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipeRefreshHome))).onRefresh();
        idle();
        RecyclerView list = main.findViewById(R.id.recyclerSelling);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.emptySellingRl).getVisibility());
        // Tea, ranked 5, now qualifies as a best seller.
        assertEquals("Tea", name(list, 0));
    }
}
