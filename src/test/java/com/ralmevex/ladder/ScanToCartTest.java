/*
 * Robolectric test of the scan-to-cart screen. Barcodes go straight into the scanner's result
 * handler, the cart fills subject to stock, and a swipe-up sheet lists the cart with its totals
 * and rows that can be swiped away. Helpers reach the ZXingScannerView as the first child of the
 * scan container and drive it by reflection, so no camera frames are decoded. Touch gestures are
 * built from raw MotionEvents and followed by a second of looper time so the sheet and row
 * animations finish.
 */
package com.ralmevex.ladder;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ralmevex.ladder.Activities.CartActivity;
import com.ralmevex.ladder.Activities.ScantoAddProd;
import com.ralmevex.ladder.Utils.Utilities;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ScanToCartTest extends AppTest {

    /**
     * The scanner view is the first child of the scan container.
     */
    private static ZXingScannerView scanner(ScantoAddProd activity) {
        return (ZXingScannerView) ((ViewGroup) activity.findViewById(R.id.relative_scan_take_single)).getChildAt(0);
    }

    private static void scan(ScantoAddProd activity, String code) throws Exception {
        // The handler set on the scanner lives in its private mResultHandler field. Calling it
        // with an EAN-13 Result that has null raw bytes and points acts as a decode of the given
        // text.
        ZXingScannerView.ResultHandler handler = ReflectionHelpers.getField(scanner(activity), "mResultHandler");
        handler.handleResult(new Result(code, null, null, BarcodeFormat.EAN_13));
        idle();
    }

    /** A fast finger stroke over the view from one point to another. */
    private static void swipe(View view, float x0, float y0, float x1, float y1) {
        // Ten ACTION_MOVE steps 10 ms apart run between ACTION_DOWN and an ACTION_UP at 110 ms.
        // Going from y 900 to y 300, each step moves 60 px.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
        // A second of looper time lets settle animations and posted callbacks finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle();
    }

    @Test
    public void scannedCodesFillTheCartShownInTheSwipeUpSheet() throws Exception {
        signIn("+15550005");
        Utilities.getInstance(app).saveStringPreferences("currency", "$");
        // Stocks are Apple 2, Banana 5, Cherry 0 and Kiwi 3.
        saveProduct(1, "Apple", "50", "111", "2", 0);
        saveProduct(2, "Banana", "20", "222", "5", 0);
        saveProduct(3, "Cherry", "30", "333", "0", 0);
        saveProduct(4, "Kiwi", "15", "444", "3", 0);
        // Camera permission is granted before the start so the scanner gets set up.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScantoAddProd activity = start(ScantoAddProd.class);
        View arrow = activity.findViewById(R.id.arrowBottom_Rl);
        // The arrow to the sheet stays hidden while the cart is empty.
        assertEquals(View.GONE, arrow.getVisibility());

        scan(activity, "111");
        scan(activity, "111");
        // Two scans of one code make one line of quantity 2, not two lines.
        assertEquals(1, app.getProducts().size());
        assertEquals(2, app.getProducts().get(0).getItemQuantity());
        assertEquals(View.VISIBLE, arrow.getVisibility());
        scan(activity, "111");
        assertEquals("Stock Limit Reached", lastToast());
        assertEquals(2, app.getProducts().get(0).getItemQuantity());
        // An unknown code only shows a toast.
        scan(activity, "999");
        assertEquals("Not Found", lastToast());
        // Cherry has no stock, so even its first scan is refused.
        scan(activity, "333");
        assertEquals("Stock Limit Reached", lastToast());
        scan(activity, "222");
        scan(activity, "444");
        assertEquals(3, app.getProducts().size());
        // Lines keep scan order: Apple, Banana, Kiwi.
        assertEquals("Banana", app.getProducts().get(1).getNameProd());

        // An upward stroke over the scanner area expands the sheet.
        swipe(activity.findViewById(R.id.relative_scan_take_single), 200, 900, 200, 300);
        View sheet = activity.findViewById(R.id.bottom_sheet);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).getState());
        RecyclerView lines = activity.findViewById(R.id.botSheetRecyclerView);
        assertEquals(3, lines.getAdapter().getItemCount());
        // These lookups find the first matching view, which is row 0, Apple.
        assertEquals("2 x Apple", text(activity, R.id.tv_receiptItem));
        assertEquals("$ 100", text(activity, R.id.tv_receiptLineTotal));
        // The total is 2 × 50 + 20 + 15 = 135, and the subtotal row stays hidden.
        assertEquals("$ 135", text(activity, R.id.totalAmountBottomsheet));
        assertEquals(View.GONE, activity.findViewById(R.id.LL_SubTotal).getVisibility());

        View line = row(lines, 0);
        // A leftward stroke across row 0 at its mid-height removes Apple from both the cart and
        // the sheet, and the total falls to 20 + 15 = 35.
        swipe(lines, 900, line.getHeight() / 2f, 100, line.getHeight() / 2f);
        assertEquals(2, app.getProducts().size());
        assertEquals("Banana", app.getProducts().get(0).getNameProd());
        assertEquals(2, lines.getAdapter().getItemCount());
        assertEquals("$ 35", text(activity, R.id.totalAmountBottomsheet));

        click(activity.findViewById(R.id.cartBtnBottom));
        assertEquals(CartActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The cart screen covers this one while the sheet is open: the camera stays released.
        controller(activity).pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The scanner's private mCameraHandlerThread field is read by reflection after a second of
        // looper time.
        assertNull(ReflectionHelpers.getField(scanner(activity), "mCameraHandlerThread"));
    }
}
