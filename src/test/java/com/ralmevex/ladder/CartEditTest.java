/*
 * Drives the cart's three per-line edit screens (quantity, unit price and line discount) from the
 * Soap row of the CartScreens cart. The tests check the values each screen prefills, how its pad
 * or fields reject or clamp input, and the totals the cart shows once the result is handed back.
 * Each test opens a screen by tapping a row view with open(), acts on it, then passes its result
 * to the cart with back().
 */
package com.ralmevex.ladder;

import android.app.Activity;
import android.view.View;

import com.ralmevex.ladder.Activities.AddSubDiscountActivity;
import com.ralmevex.ladder.Activities.ChangePriceUnitActivity;
import com.ralmevex.ladder.Activities.ChangeProdQTYActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartEditTest extends CartScreens {

    @Test
    public void quantityChangedFromCartRowUpdatesLineAndDropsGrandDiscount() {
        openCart();
        // A grand discount is set first, so the test can see that a quantity change removes it.
        grandDiscount("21");
        ChangeProdQTYActivity screen = open(ChangeProdQTYActivity.class, R.id.tv_cartProdQty, 0);
        assertEquals("3", text(screen, R.id.et_num));
        // The pad is used only after a pause and resume, so the entries below also cover a screen
        // that was left and returned to.
        leaveAndReturn(screen);
        pad(screen, "7", "Done");
        back(screen);
        assertEquals("7", line(0, R.id.tv_cartProdQty));
        // 7 × 50 gives 350; with Milk's 80 the total is 430, with no discount taken off.
        assertEquals("$ 350", line(0, R.id.tv_cartLineTotal));
        assertEquals("Total: $ 430", text(cart, R.id.tv_grandTotal));
        assertEquals("", text(cart, R.id.add_DiscTv));
    }

    @Test
    public void quantityPadStockLimitDeleteLeadingZeroUnchangedAndRemoveLine() {
        openCart();
        ChangeProdQTYActivity screen = open(ChangeProdQTYActivity.class, R.id.tv_cartProdQty, 0);
        pad(screen, "1", "2", "Done");
        // 12 is above Soap's stock of 10, so Done shows the limit and leaves the screen open.
        assertEquals("Stock Limit is 10", lastToast());
        assertFalse(screen.isFinishing());
        pad(screen, "Del");
        assertEquals("1", text(screen, R.id.et_num));
        pad(screen, "Del");
        // Deleting the last digit brings back the current quantity, 3, rather than leaving the
        // field empty.
        assertEquals("3", text(screen, R.id.et_num));
        pad(screen, "0", "5", "Done");
        // "05" has a leading zero, so Done closes the screen as cancelled.
        assertCancelled(screen);
        // The same request intent reopens the screen without another tap; Done on the unchanged 3
        // also cancels, so the cart quantity stays 3.
        pad(screen = start(ChangeProdQTYActivity.class, request), "Done");
        assertCancelled(screen);
        assertEquals(3, app.getProducts().get(0).getItemQuantity());

        click((screen = start(ChangeProdQTYActivity.class, request)).findViewById(R.id.tv_removeProd));
        back(screen);
        // Removing Soap leaves only Milk, so the total is 2 × 40 = 80.
        assertEquals(1, app.getProducts().size());
        assertEquals("Milk", line(0, R.id.tv_cartProdName));
        assertEquals("Total: $ 80", text(cart, R.id.tv_grandTotal));
    }

    /**
     * A cancelled edit both finishes the screen and sets RESULT_CANCELED, so the cart has nothing
     * to apply.
     */
    private static void assertCancelled(Activity screen) {
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void unitPriceChangedFromCartRowAndResetByConfirmingTheListPrice() {
        openCart();
        ChangePriceUnitActivity screen = open(ChangePriceUnitActivity.class, R.id.tv_cartUnitPrice, 0);
        assertEquals("50", text(screen, R.id.et_numUnitPrice));
        leaveAndReturn(screen);
        pad(screen, "8", "Del");
        // 8 then Del falls back to the shown price rather than an empty field.
        assertEquals("50", text(screen, R.id.et_numUnitPrice));
        pad(screen, "8", "0", "Done");
        back(screen);
        assertEquals("$ 80", line(0, R.id.tv_cartUnitPrice));
        // 3 × 80 for Soap plus Milk's 80 gives 320.
        assertEquals("Total: $ 320", text(cart, R.id.tv_grandTotal));

        screen = open(ChangePriceUnitActivity.class, R.id.tv_cartUnitPrice, 0);
        // The screen prefills the list price 50, not the 80 just set, so confirming it with Done
        // resets the line to 50 and the total to 230.
        assertEquals("50", text(screen, R.id.et_numUnitPrice));
        pad(screen, "Done");
        back(screen);
        assertEquals("$ 50", line(0, R.id.tv_cartUnitPrice));
        assertEquals("Total: $ 230", text(cart, R.id.tv_grandTotal));
    }

    @Test
    public void lineDiscountShowsPercentageClampsAppliesIsPrefilledAndClears() {
        openCart();
        AddSubDiscountActivity screen = open(AddSubDiscountActivity.class, R.id.tv_cartProdDiscount, 0);
        assertEquals("3x Soap", text(screen, R.id.prodQty));
        type(screen, R.id.et_cashDiscount, "200");
        // 200 is above the line total of 3 × 50 = 150, so the field clamps to 150, which is 100%
        // and leaves 0.
        assertEquals("150", text(screen, R.id.et_cashDiscount));
        assertEquals("100.0%", text(screen, R.id.et_percentageDiscount));
        assertEquals("0", text(screen, R.id.prodPriceAfterDisc));
        type(screen, R.id.et_cashDiscount, "30");
        // 30 of 150 is 20%, leaving 120.
        assertEquals("20.0%", text(screen, R.id.et_percentageDiscount));
        assertEquals("$ 120", text(screen, R.id.prodPriceAfterDisc));
        click(screen.findViewById(R.id.btn_applyDisc));
        back(screen);
        assertEquals("$ 30", line(0, R.id.tv_cartProdDiscount));
        assertEquals("$ 120", line(0, R.id.tv_cartLineTotal));
        assertEquals("Subtotal: $ 230", text(cart, R.id.tv_subTotal));
        // Lines of 150 and 80 give the 230 subtotal; taking off the 30 line discount leaves 200.
        assertEquals("Total: $ 200", text(cart, R.id.tv_grandTotal));

        screen = open(AddSubDiscountActivity.class, R.id.tv_cartProdDiscount, 0);
        assertEquals("30", text(screen, R.id.et_cashDiscount));
        assertEquals("20.0%", text(screen, R.id.et_percentageDiscount));
        assertEquals("$ 120", text(screen, R.id.prodPriceAfterDisc));
        click(screen.findViewById(R.id.tv_clearDisc));
        back(screen);
        assertEquals("$ 0", line(0, R.id.tv_cartProdDiscount));
        assertEquals("Total: $ 230", text(cart, R.id.tv_grandTotal));
        // Clearing sets the line discount to 0, and with no discount left the subtotal row is
        // hidden.
        assertEquals(View.GONE, cart.findViewById(R.id.tv_subTotal).getVisibility());
    }
}
