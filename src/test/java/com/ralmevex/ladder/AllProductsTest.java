/*
 * Robolectric tests of the product list: paging, the per-row cart, stock and delete buttons, and
 * reloading when the screen comes back. Each test seeds products and opens the screen through an
 * ActivityController, so it can later be cycled through pause and resume. The tests then read rows
 * back from the RecyclerView.
 */
package com.ralmevex.ladder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmevex.ladder.Activities.AddProductActivity;
import com.ralmevex.ladder.Activities.AllProductsActivity;
import com.ralmevex.ladder.Activities.CartActivity;
import com.ralmevex.ladder.Activities.UpdateStockActivity;
import com.ralmevex.ladder.DataStructure.StaticData;
import com.ralmevex.ladder.Models.Product;
import com.ralmevex.ladder.Utils.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AllProductsTest extends AppTest {

    private ActivityController<AllProductsActivity> controller;
    private AllProductsActivity screen;
    private RecyclerView list;

    /** Stores products with paging counts count..1 (newest first) and opens the screen. */
    private void open(int count) {
        signIn("5550001");
        // P16 is saved first and P1 last, yet the list is expected to start with P1, so the
        // screen's order comes from the paging count.
        for (int i = count; i >= 1; i--) {
            saveProduct(i, "P" + i, "10", "B" + i, "2", 0);
        }
        controller = Robolectric.buildActivity(AllProductsActivity.class).setup();
        idle();
        screen = controller.get();
        list = screen.findViewById(R.id.allProdRecycler);
    }

    private void scrollToEnd() {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Three seconds of main-looper time lets the smooth scroll finish and the next-page load
        // run before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idle();
    }

    private String name(int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_productName)).getText().toString();
    }

    private void resume() {
        // Cycling through stop and restart runs the screen's return path, where it reloads its
        // products.
        controller.pause().stop().restart().start().resume();
        idle();
    }

    @Test
    public void pagesOfFifteenByPagingCountAndMoreAtTheEnd() {
        open(16);
        // Sixteen products give a first page of 15. Reaching the end loads the 16th and hides the
        // spinner, and a second scroll finds nothing more.
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.adView).getVisibility());
        scrollToEnd();
        assertEquals(16, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.progressbar).getVisibility());
        scrollToEnd();
        assertEquals(16, list.getAdapter().getItemCount());
        for (int i = 0; i < 16; i++) {
            // Position i holds P(i+1), so the rows run from paging count 1 upward across both
            // pages.
            assertEquals("P" + (i + 1), name(i));
        }
    }

    @Test
    public void cartButtonsKeepToStockAndStockUpdateReloadsOnReturn() {
        open(1);
        View card = row(list, 0);
        TextView quantity = card.findViewById(R.id.tv_productQuantity);
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        int layers = decor.getChildCount();
        // The decor view is counted before idle(), because the flying copy stays there as one
        // extra layer only until its animation ends.
        card.findViewById(R.id.iv_addProduct).performClick();
        assertEquals(layers + 1, decor.getChildCount());
        idle();
        assertEquals("1", text(screen, R.id.noti_badgeDetail));
        // The product's stock is 2, so the second add is accepted and the third is refused with a
        // toast, leaving the quantity at 2.
        click(card.findViewById(R.id.iv_addProduct));
        click(card.findViewById(R.id.iv_addProduct));
        assertEquals("Stock Limit Reached", lastToast());
        assertEquals("2", quantity.getText().toString());
        // Bringing the quantity down to 0 removes the line from the cart, and the badge then shows
        // 0.
        click(card.findViewById(R.id.iv_minusProduct));
        assertEquals("1", quantity.getText().toString());
        click(card.findViewById(R.id.iv_minusProduct));
        assertEquals("0", quantity.getText().toString());
        assertTrue(app.getProducts().isEmpty());
        assertEquals("0", text(screen, R.id.noti_badgeDetail));

        click(screen.findViewById(R.id.cart_detail));
        assertEquals(CartActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

        click(card.findViewById(R.id.iv_stockProduct));
        ShadowActivity.IntentForResult stock = shadowOf(screen).getNextStartedActivityForResult();
        // Request 102 opens the stock screen. The test enters 7 on its pad and delivers its result
        // back before resuming the list.
        assertEquals(102, stock.requestCode);
        assertEquals(UpdateStockActivity.class.getName(), stock.intent.getComponent().getClassName());
        UpdateStockActivity update = start(UpdateStockActivity.class, stock.intent);
        pad(update, "7", "Done");
        shadowOf(screen).receiveResult(stock.intent, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        resume();
        // After the return, both add-click flags are expected to be cleared, and the list still
        // holds its one product.
        assertFalse(StaticData.checkAddBtnClick || StaticData.checkAddProdClick);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void deleteAfterConfirmDropsProductCartLineAndGrandDiscount() {
        open(2);
        click(row(list, 0).findViewById(R.id.iv_addProduct));
        // A grand discount is set by hand, so the test can see it cleared when a product that is
        // in the cart is deleted.
        StaticData.checkGrandDisc = true;
        StaticData.grandDisc = 5;
        StaticData.grandDiscPercentage = "25";
        click(row(list, 0).findViewById(R.id.iv_deleteProduct));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the confirm, P1 is gone from the database and from the list, and its cart line is
        // dropped. The grand discount is reset to 0 with empty text, and checkProdRemove is
        // raised.
        assertEquals("P2", read(products(), Product.class).get(0).getNameProd());
        assertEquals(1, read(products(), Product.class).size());
        assertTrue(app.getProducts().isEmpty());
        assertTrue(StaticData.checkProdRemove);
        assertFalse(StaticData.checkGrandDisc);
        assertEquals(0, StaticData.grandDisc);
        assertEquals("", StaticData.grandDiscPercentage);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("P2", name(0));
        assertEquals("0", text(screen, R.id.noti_badgeDetail));
    }

    @Test
    public void addedProductShowsOnReturnAndBannerHiddenWhenAdsBought() {
        // With ads bought, the banner is expected to be hidden.
        Utilities.getInstance(app).saveBooleanPreferences("adPurchased", true);
        open(1);
        assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());
        click(screen.findViewById(R.id.addProd));
        Intent add = nextStarted(screen);
        AddProductActivity form = start(AddProductActivity.class, add);
        ((EditText) form.findViewById(R.id.et_prodName)).setText("Soap");
        ((EditText) form.findViewById(R.id.et_prodPrice)).setText("25");
        ((EditText) form.findViewById(R.id.et_prodQr)).setText("XYZ9");
        ((EditText) form.findViewById(R.id.et_totalStock)).setText("4");
        ((EditText) form.findViewById(R.id.et_costUnit)).setText("20");
        // The form's first tap needs no wait, because its repeat guard only starts after an
        // accepted click.
        click(form.findViewById(R.id.btn_createProd));
        assertEquals("Product Added Successfully", lastToast());
        resume();
        // Once the screen reloads on resume, the new product is second in the list, after P1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Soap", name(1));
    }
}
