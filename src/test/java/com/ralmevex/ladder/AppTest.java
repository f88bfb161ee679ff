package com.ralmevex.ladder;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ralmevex.ladder.CartModel.CartController;
import com.ralmevex.ladder.DataStructure.StaticData;
import com.ralmevex.ladder.Models.Product;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up for the job tests: a fresh database stand-in, nobody signed in, default static
 * flags, and small helpers that act as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected CartController app;
    protected String uid;

    @Before
    public void resetState() throws Exception {
        // FileProvider caches its roots statically, and every Robolectric test has a new data folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        app = (CartController) RuntimeEnvironment.getApplication();
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference("").removeValue();
        StaticData.grandDisc = 0;
        StaticData.grandDiscPercentage = null;
        StaticData.checkProdRemove = false;
        StaticData.checkGrandDisc = false;
        StaticData.checkProductDisc = false;
        StaticData.checkAddBtnClick = false;
        StaticData.checkAddProdClick = false;
        idle();
    }

    /** Runs posted work, giving the app's worker threads time to post theirs. */
    protected static void idle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Signs a mobile number in through the phone sign-in API, as EnterMobNoActivity does. */
    protected String signIn(String mobileNumber) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(mobileNumber, 60, TimeUnit.SECONDS, null,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                        FirebaseAuth.getInstance().signInWithCredential(credential);
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                    }
                });
        idle();
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        return uid;
    }

    protected DatabaseReference products() {
        return FirebaseDatabase.getInstance().getReference("AllProducts").child(uid);
    }

    /** Stores a product of the signed-in user as AddProductActivity does. */
    protected Product saveProduct(int pagingCount, String name, String price, String barcode, String stock, int sellingCount) {
        String key = products().push().getKey();
        Product product = new Product(pagingCount, name, price, barcode, "noImg", false, stock, "1",
                "$ 1", "$ " + price, "$ 0", sellingCount, key, uid);
        products().child(key).setValue(product);
        idle();
        return product;
    }

    /** Reads every child under a path once, mapped to the given class. */
    protected static <T> List<T> read(DatabaseReference reference, Class<T> type) {
        List<T> values = new ArrayList<>();
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    values.add(child.getValue(type));
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return values;
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The controller that started a screen, to move it through its lifecycle as the system does. */
    protected static ActivityController<?> controller(Activity activity) {
        return ReflectionHelpers.getField(shadowOf(activity), "controller");
    }

    /** The user switches away from a started screen and back to it, without it being recreated. */
    protected static void leaveAndReturn(Activity activity) {
        controller(activity).pause().stop().restart().start().resume();
        idle();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps number pad keys by their labels: digits, "Del" and "Done". */
    protected static void pad(Activity activity, String... keys) {
        for (String key : keys) {
            click(findButton((ViewGroup) activity.findViewById(R.id.custom_number_pad), key));
        }
    }

    private static Button findButton(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(label)) {
                return (Button) child;
            }
            if (child instanceof ViewGroup) {
                Button found = findButton((ViewGroup) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row view of a RecyclerView at a position, laid out so that it can be read and tapped. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
