/*
 * Robolectric tests of the receipt screen and the sales history, built on the cart helpers of
 * CartScreens. The first test sells a filled cart with a grand discount, checks every figure on
 * the receipt, shares it as a PNG and leaves to home with the cart cleared. The second test lists
 * saved sales for the signed-in user only, newest first, and reopens one. A receipt opened from
 * history carries "finish" = "1", and its Back button only finishes, leaving the cart alone.
 */
package com.ralmevex.ladder;

import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmevex.ladder.Activities.OrderHistoryActivity;
import com.ralmevex.ladder.Activities.ReceiptActivity;
import com.ralmevex.ladder.Models.SellProduct;

import org.junit.Test;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ReceiptTest extends CartScreens {

    @Test
    public void receiptAfterSaleShowsTotalsSharesPngAndBackClearsCartToHome() {
        openCart();
        // A grand discount of 23 on the 230 subtotal shows as 10.0% and leaves a total of 207.
        grandDiscount("23");
        Intent intent = sell();
        SellProduct sale = (SellProduct) intent.getSerializableExtra("sellProduct");
        ReceiptActivity receipt = start(ReceiptActivity.class, intent);
        assertEquals("Receipt# 1", text(receipt, R.id.orderNoTv));
        assertEquals(sale.getDateFormat() + " " + sale.getTime(), text(receipt, R.id.tvTime));
        // Two lines, 3 Soap and 2 of an item at 40, give quantity 5 and a subtotal of 3 × 50 + 2 ×
        // 40 = 230.
        assertEquals("2 Items( Qty 5 )", text(receipt, R.id.orderQtyTv));
        RecyclerView lines = receipt.findViewById(R.id.hisDetailRecycler);
        assertEquals("3 x Soap", cell(lines, 0, R.id.tv_receiptItem));
        assertEquals("Unit price: $ 40", cell(lines, 1, R.id.tv_receiptUnitPrice));
        assertEquals("$ 80", cell(lines, 1, R.id.tv_receiptLineTotal));
        assertEquals("Subtotal: $ 230", text(receipt, R.id.tv_subTotal));
        assertEquals("Discount: (10.0%) $ 23", text(receipt, R.id.add_DiscTv));
        assertEquals("Total: $ 207", text(receipt, R.id.tv_grandTotal));

        // A view of the receipt that notes the threads it is drawn on.
        Set<Thread> drawnOn = Collections.synchronizedSet(new HashSet<>());
        ((ViewGroup) receipt.findViewById(R.id.shareLayout)).addView(new View(receipt) {
            @Override
            public void draw(Canvas canvas) {
                // The set is synchronized so that a draw from any other thread would be recorded
                // too.
                drawnOn.add(Thread.currentThread());
                super.draw(canvas);
            }
        }, new ViewGroup.LayoutParams(10, 10));
        // An idle settles the added view, and clearing the set afterwards keeps only the draws
        // made for sharing.
        idle();
        drawnOn.clear();
        click(receipt.findViewById(R.id.share));
        // The chooser start is fetched by its ACTION_CHOOSER action, and the shared image is the
        // EXTRA_STREAM of the intent wrapped inside it.
        Intent chooser = awaitStarted(receipt, Intent.ACTION_CHOOSER);
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals("com.ralmevex.ladder.fileprovider", image.getAuthority());
        // The PNG is written under images/ in the cache dir and is handed out as a content Uri
        // through the app's FileProvider authority.
        assertTrue(new File(receipt.getCacheDir(), "images/image.png").length() > 0);
        // Making the image drew the receipt layout on the test thread alone.
        assertEquals(Collections.singleton(Thread.currentThread()), drawnOn);

        click(receipt.findViewById(R.id.btnBack));
        assertTrue(app.getProducts().isEmpty());
        Intent home = nextStarted(receipt);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home is opened with FLAG_ACTIVITY_CLEAR_TOP set, and the cart is already empty by then.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void historyListsOwnSalesNewestFirstAndOpensTheirReceipt() {
        // A two-line cart, which the end of the test checks was left untouched.
        fillCart();
        saveSale(uid, "Sep 30, 2026", 1, "80");
        saveSale(uid, "Oct 1, 2026", 2, "90");
        // A sale by another user, which the list must exclude.
        saveSale("someone-else", "Oct 2, 2026", 9, "70");
        OrderHistoryActivity history = start(OrderHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.historyRecycler);
        assertEquals(2, list.getAdapter().getItemCount());
        // Newest first: the Oct 1 sale, receipt 2, comes before the Sep 30 sale.
        assertEquals("Receipt# 2", cell(list, 0, R.id.tv_orderNo));
        assertEquals("$ 90", cell(list, 0, R.id.tv_orderTotal));
        assertEquals("Receipt# 1", cell(list, 1, R.id.tv_orderNo));

        click(row(list, 0));
        Intent intent = nextStarted(history);
        assertEquals("1", intent.getStringExtra("finish"));
        ReceiptActivity receipt = start(ReceiptActivity.class, intent);
        assertEquals("Receipt# 2", text(receipt, R.id.orderNoTv));
        click(receipt.findViewById(R.id.btnBack));
        assertTrue(receipt.isFinishing());
        assertNull(nextStarted(receipt));
        assertEquals(2, app.getProducts().size());
    }
}
