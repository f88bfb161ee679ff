/*
 * Builds the shared cart fixture and the helpers that move between the cart and its edit screens.
 * fillCart signs a user in, stores two products and puts them in the application's cart; openCart
 * then starts CartActivity on them. open() taps a cart view, keeps in request the intent the cart
 * started for a result, and starts that screen. back() must then be called with the same screen so
 * its result reaches the cart under that request.
 */
package com.ralmevex.ladder;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.ralmevex.ladder.Activities.AddGrandDiscActivity;
import com.ralmevex.ladder.Activities.CartActivity;
import com.ralmevex.ladder.Activities.ReceiptActivity;
import com.ralmevex.ladder.Models.Product;
import com.ralmevex.ladder.Models.SellProduct;
import com.ralmevex.ladder.Utils.Utilities;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in cart of 3 Soap (50 each, stock 10, sold 2) and 2 Milk (40 each, stock 5), and its edit screens. */
public abstract class CartScreens extends AppTest {

    protected CartActivity cart;
    protected Intent request;

    protected void openCart() {
        fillCart();
        cart = start(CartActivity.class);
    }

    protected void fillCart() {
        Utilities.getInstance(app).saveStringPreferences("currency", "$");
        signIn("+15550001111");
        Product soap = saveProduct(1, "Soap", "50", "111", "10", 2);
        Product milk = saveProduct(2, "Milk", "40", "222", "5", 0);
        soap.setItemQuantity(3);
        // Soap is added first, so it is cart position 0 and Milk position 1 in every test.
        app.setProducts(soap);
        milk.setItemQuantity(2);
        app.setProducts(milk);
    }

    protected String line(int position, int id) {
        return cell(cart.findViewById(R.id.cartRecycler), position, id);
    }

    protected static String cell(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Taps a view of the cart and starts the edit screen it asked for, as the system would. */
    protected <T extends Activity> T open(Class<T> screen, int viewId, int position) {
        // Advances the main looper clock by a second first, so work posted with a delay runs
        // before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A negative position means the view sits on the cart itself, such as the discount text
        // opened with -1, not inside a row.
        click(position < 0 ? cart.findViewById(viewId) : row((RecyclerView) cart.findViewById(R.id.cartRecycler), position).findViewById(viewId));
        // Kept in the field for back() and for restarting the same screen later.
        request = shadowOf(cart).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), request.getComponent().getClassName());
        return start(screen, request);
    }

    /** Hands a closed edit screen's result back to the cart. */
    protected void back(Activity edit) {
        assertTrue(edit.isFinishing());
        // Replays the edit screen's result code and data to the cart as the answer to request.
        shadowOf(cart).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idle();
    }

    /** Idles until the screen starts the given class or action: the app starts some from AsyncTask threads. */
    protected static Intent awaitStarted(Activity activity, String what) {
        // Up to 50 rounds of idle(), each sleeping about 150 ms, before giving up.
        for (int i = 0; i < 50; i++) {
            idle();
            // Taking the next intent removes it from the queue, so any intent that does not match
            // is dropped.
            Intent next = nextStarted(activity);
            // An intent with a component matches on its class name; one without matches on its
            // action.
            if (next != null && what.equals(next.getComponent() != null ? next.getComponent().getClassName() : next.getAction())) {
                return next;
            }
        }
        throw new AssertionError(what + " not started");
    }

    protected Intent sell() {
        click(cart.findViewById(R.id.btn_sellProd));
        return awaitStarted(cart, ReceiptActivity.class.getName());
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
        // setText fires the field's text watchers, and idling lets any work they post finish
        // before the test reads the result.
        idle();
    }

    protected void grandDiscount(String amount) {
        AddGrandDiscActivity screen = open(AddGrandDiscActivity.class, R.id.add_DiscTv, -1);
        type(screen, R.id.et_cashGrandDiscount, amount);
        click(screen.findViewById(R.id.btn_applyGrandDisc));
        back(screen);
    }

    protected DatabaseReference sales(String user) {
        return FirebaseDatabase.getInstance().getReference("SoldProducts").child(user);
    }

    /** Stores a past sale of the cart's lines as CartActivity does. */
    protected void saveSale(String user, String date, int orderNo, String total) {
        String key = sales(user).push().getKey();
        ArrayList<Product> products = new ArrayList<>(app.getProducts());
        // The copy of the cart lines is stored with the sale, keyed by date and then push key,
        // with the given total in two fields and the given order number.
        sales(user).child(date).child(key).setValue(new SellProduct("0", total, total, products, key, "10:00 AM", "1", date, orderNo));
        idle();
    }
}
