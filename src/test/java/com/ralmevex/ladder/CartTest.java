/*
 * Tests the cart screen's main actions on the CartScreens fixture: Soap 3 × 50 plus Milk 2 × 40, a
 * total of 230. Selling updates stored stock and selling counts, records the sale and opens the
 * receipt. Further tests cover order numbers that follow earlier sales, clearing the cart, and the
 * grand discount both on its own and after a line discount. Results are checked on the cart's text
 * views and by reading the database back.
 */
package com.ralmevex.ladder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ralmevex.ladder.Activities.AddGrandDiscActivity;
import com.ralmevex.ladder.Activities.AddSubDiscountActivity;
import com.ralmevex.ladder.Activities.CartActivity;
import com.ralmevex.ladder.DataStructure.StaticData;
import com.ralmevex.ladder.Models.Product;
import com.ralmevex.ladder.Models.SellProduct;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartTest extends CartScreens {

    @Test
    public void sellLowersStockRaisesSellingCountRecordsSaleAndOpensReceipt() {
        openCart();
        assertEquals("Soap", line(0, R.id.tv_cartProdName));
        assertEquals("3", line(0, R.id.tv_cartProdQty));
        assertEquals("$ 50", line(0, R.id.tv_cartUnitPrice));
        assertEquals("$ 150", line(0, R.id.tv_cartLineTotal));
        assertEquals("Total: $ 230", text(cart, R.id.tv_grandTotal));
        // With no discount applied, the subtotal line stays hidden.
        assertEquals(View.GONE, cart.findViewById(R.id.tv_subTotal).getVisibility());

        // A sale made elsewhere since the cart was filled: 2 more Soap sold, stock 10 -> 8.
        products().child(app.getProducts().get(0).getPushkey()).child("totalStockProd").setValue("8");
        // The sale is expected to start from these stored values, not the cart's copies: 8 − 3 = 5
        // left and 4 + 3 = 7 sold.
        products().child(app.getProducts().get(0).getPushkey()).child("sellingCount").setValue(4);
        // Taken before the sale, in the default date format, so it names the date node the sale is
        // read back from.
        String date = DateFormat.getDateInstance().format(new Date());
        Intent receipt = sell();
        // No dialog is expected to still be showing once the receipt has started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<Product> stored = read(products(), Product.class);
        assertEquals("5", stored.get(0).getTotalStockProd());
        assertEquals(7, stored.get(0).getSellingCount());
        // Milk had stock 5 and no sales, so selling 2 leaves 3 and a count of 2.
        assertEquals("3", stored.get(1).getTotalStockProd());
        assertEquals(2, stored.get(1).getSellingCount());
        List<SellProduct> sold = read(sales(uid).child(date), SellProduct.class);
        assertEquals(1, sold.size());
        // With no earlier sales, the first order number is 1.
        assertEquals(1, sold.get(0).getOrderNo());
        assertEquals("230", sold.get(0).getGrandTotal());
        assertEquals(2, sold.get(0).getProducts().size());
        assertEquals("0", receipt.getStringExtra("finish"));
        // The receipt gets the same sale, matched by its push key.
        assertEquals(sold.get(0).getPushKey(), ((SellProduct) receipt.getSerializableExtra("sellProduct")).getPushKey());
    }

    @Test
    public void nextOrderNumberFollowsTheHighestPastSaleOnAnyDate() {
        fillCart();
        // Past orders 2 and 1 are stored on two different dates; the new order is 3, one more than
        // the highest, whichever date it was on.
        saveSale(uid, "Oct 1, 2026", 2, "90");
        saveSale(uid, "Sep 30, 2026", 1, "80");
        // The cart starts only after the past sales are stored.
        cart = start(CartActivity.class);
        assertEquals(3, ((SellProduct) sell().getSerializableExtra("sellProduct")).getOrderNo());
    }

    @Test
    public void clearCartConfirmEmptiesCartAndDropsGrandDiscount() {
        openCart();
        grandDiscount("21");
        click(cart.findViewById(R.id.tv_clearCart));
        // Taps the confirm button of the alert that the clear action shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(app.getProducts().isEmpty());
        // Clearing also drops the grand discount set above.
        assertFalse(StaticData.checkGrandDisc);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.emptyCartRl).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.btn_sellProd).getVisibility());
    }

    @Test
    public void grandDiscountAppliesIsPrefilledWhenReopenedAndClears() {
        openCart();
        AddGrandDiscActivity screen = open(AddGrandDiscActivity.class, R.id.add_DiscTv, -1);
        // The cart passes its 230 total to the discount screen.
        assertEquals(230, request.getIntExtra("TotalAmount", 0));
        type(screen, R.id.et_cashGrandDiscount, "23");
        // 23 of 230 is 10%, leaving 207.
        assertEquals("10.0%", text(screen, R.id.et_percentageGrandDiscount));
        assertEquals("$ 207", text(screen, R.id.prodPriceAfterGrandDisc));
        click(screen.findViewById(R.id.btn_applyGrandDisc));
        back(screen);
        assertEquals("Subtotal: $ 230", text(cart, R.id.tv_subTotal));
        assertEquals("Discount: (10.0%) $ 23", text(cart, R.id.add_DiscTv));
        assertEquals("Total: $ 207", text(cart, R.id.tv_grandTotal));

        // Reopening prefills the applied 23, its percentage and the remaining total.
        screen = open(AddGrandDiscActivity.class, R.id.add_DiscTv, -1);
        assertEquals("23", text(screen, R.id.et_cashGrandDiscount));
        assertEquals("10.0%", text(screen, R.id.et_percentageGrandDiscount));
        assertEquals("$ 207", text(screen, R.id.prodPriceAfterGrandDisc));
        click(screen.findViewById(R.id.tv_clearDisc));
        back(screen);
        // Clearing restores the full 230 and empties the discount text.
        assertEquals("Total: $ 230", text(cart, R.id.tv_grandTotal));
        assertEquals("", text(cart, R.id.add_DiscTv));
    }

    @Test
    public void grandDiscountAfterLineDiscountClampsCancelsOnLeadingZeroAndIsRemovable() {
        openCart();
        AddSubDiscountActivity lineScreen = open(AddSubDiscountActivity.class, R.id.tv_cartProdDiscount, 0);
        type(lineScreen, R.id.et_cashDiscount, "20");
        click(lineScreen.findViewById(R.id.btn_applyDisc));
        back(lineScreen);
        // Soap's 150 − 20 = 130, plus Milk's 80, gives 210.
        assertEquals("Total: $ 210", text(cart, R.id.tv_grandTotal));

        AddGrandDiscActivity screen = open(AddGrandDiscActivity.class, R.id.add_DiscTv, -1);
        type(screen, R.id.et_cashGrandDiscount, "500");
        // 500 clamps to the discounted total of 210, not the 230 subtotal.
        assertEquals("210", text(screen, R.id.et_cashGrandDiscount));
        assertEquals("100.0%", text(screen, R.id.et_percentageGrandDiscount));
        assertEquals("0", text(screen, R.id.prodPriceAfterGrandDisc));
        type(screen, R.id.et_cashGrandDiscount, "05");
        // "05" has a leading zero, so apply cancels the screen and no grand discount is set; this
        // result is never handed to the cart.
        click(screen.findViewById(R.id.btn_applyGrandDisc));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertFalse(StaticData.checkGrandDisc);

        grandDiscount("21");
        assertEquals("Subtotal: $ 230", text(cart, R.id.tv_subTotal));
        assertEquals("Discount: (10.0%) $ 21", text(cart, R.id.add_DiscTv));
        // 21 is 10% of 210, and 210 − 21 = 189, while the subtotal line still shows 230.
        assertEquals("Total: $ 189", text(cart, R.id.tv_grandTotal));
        // Tapping the remove icon takes the grand discount off and hides the icon.
        click(cart.findViewById(R.id.goneImg));
        assertEquals("Total: $ 210", text(cart, R.id.tv_grandTotal));
        assertEquals(View.GONE, cart.findViewById(R.id.goneImg).getVisibility());
    }
}
