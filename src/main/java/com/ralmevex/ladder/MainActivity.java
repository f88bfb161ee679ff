/*
 * Runs the app's main screen: a toolbar with a navigation drawer, a home fragment, a night-mode
 * switch and drawer entries that open other screens. onCreate wires the drawer, applies night mode
 * from preferences and, unless the "adPurchased" preference is set, starts an in-app billing
 * processor used to buy ad removal. For two drawer entries a pending-navigation flag is set before
 * an interstitial ad is shown, and adFinished later reads that flag to open the chosen screen.
 * Shared preferences act as common state: "adPurchased", "isNightModeOn", "appreview" and the
 * currency strings are read on each relevant event, and logout clears them all.
 */
package com.ralmevex.ladder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ralmevex.ladder.Activities.AddProductActivity;
import com.ralmevex.ladder.Activities.AllProductsActivity;
import com.ralmevex.ladder.Activities.CartActivity;
import com.ralmevex.ladder.Activities.CurrencyActivity;
import com.ralmevex.ladder.Activities.FingerPrintActivity;
import com.ralmevex.ladder.Activities.OrderHistoryActivity;
import com.ralmevex.ladder.Activities.ScantoAddProd;
import com.ralmevex.ladder.Activities.Splash;
import com.ralmevex.ladder.Activities.StockActivity;
import com.ralmevex.ladder.CartModel.CartController;
import com.ralmevex.ladder.Fragments.HomeFragment;
import com.ralmevex.ladder.Utils.AdsListener;
import com.ralmevex.ladder.Utils.AdsManager;
import com.ralmevex.ladder.Utils.OnSingleClickListener;
import com.ralmevex.ladder.Utils.Util;
import com.ralmevex.ladder.Utils.Utilities;

/**
 * Implements three callback interfaces so this one activity receives drawer item clicks, billing
 * events and the end of an interstitial ad.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, BillingProcessor.IBillingHandler, AdsListener {

    View hView;
    NavigationView navigationView;
    Toolbar toolbar;
    DrawerLayout drawer;
    ActionBarDrawerToggle toggle;
    Menu menu;
    /**
     * Set true by the first back press on the home fragment and cleared 2000 ms later; a second
     * press while it is true exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    private FirebaseAuth firebaseAuth;
    private FirebaseUser user;
    private CartController cartController;
    private ImageView ivScanProd;
    private AdsManager adsManager;
    /**
     * Created only when ads have not been purchased, so it stays null otherwise; its uses sit
     * behind the "adPurchased" check, inside its own callbacks, or behind the Remove Ads item,
     * which is hidden in that case.
     */
    private BillingProcessor bp;
    private ReviewManager manager;
    private ReviewInfo reviewInfo;

    /**
     * Holds the mode read once in onCreate; the switch listener compares against this stored
     * value, not the live mode.
     */
    int nightMode;
    /**
     * Pending-navigation flags set just before an interstitial is shown; adFinished checks
     * nav_transaction first, then nav_allProducts, and clears the one it acts on.
     */
    private Boolean nav_allProducts=false;
    private Boolean nav_transaction=false;
    View yourView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Ads are loaded right after the manager is built so an interstitial can be ready before a
        // drawer entry asks for one.
        adsManager = new AdsManager(this);
        manager = ReviewManagerFactory.create(this);

        adsManager.loadAds(this);
        yourView = findViewById(R.id.view);

        if (Utilities.getInstance(this).getBooleanPreferences("isNightModeOn")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            // With night mode off on API 23 and up, the light status bar flag switches the status
            // bar icons to dark so they stay visible on a light bar.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        // The application object is cast to CartController, so the app's Application class must be
        // that type or this line throws ClassCastException.
        cartController = (CartController) getApplicationContext();

        firebaseAuth = FirebaseAuth.getInstance();
        user = firebaseAuth.getCurrentUser();

        ivScanProd = findViewById(R.id.iv_scanProd);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match whether the drawer is currently open or
        // closed.
        toggle.syncState();

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.Main_hook);

        // HomeFragment is added only when the container is empty; when the activity is recreated,
        // for example after a night-mode change, the fragment manager restores the existing
        // fragment and adding again would stack a second copy.
        if (fragment == null) {
            fragment = new HomeFragment();

            fragmentManager
                    .beginTransaction()
                    .add(R.id.Main_hook, fragment)
                    .commit();
        }

        navigationView = findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        menu = navigationView.getMenu();
        MenuItem mSwitch = menu.findItem(R.id.nav_switch);
        // The switch lives inside the action view of the nav_switch menu item, so it is found
        // through that view rather than through the activity layout.
        Switch actionView = mSwitch.getActionView().findViewById(R.id.switch_id);

        nightMode =  AppCompatDelegate.getDefaultNightMode();
        if (nightMode == AppCompatDelegate.MODE_NIGHT_YES) {
            actionView.setChecked(true);
        } else {
            actionView.setChecked(false);
        }

        actionView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new checked state is not read; the listener flips the mode based on
                // nightMode, and because changing the default night mode recreates the activity,
                // onCreate reads the new mode again.
                if (nightMode == AppCompatDelegate.MODE_NIGHT_YES) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    Utilities.getInstance(getApplicationContext()).saveBooleanPreferences("isNightModeOn", false);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    Utilities.getInstance(getApplicationContext()).saveBooleanPreferences("isNightModeOn", true);
                }
            }
        });

        ivScanProd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent scanIntent = new Intent(MainActivity.this, ScantoAddProd.class);
                startActivity(scanIntent);
            }
        });


        //fingerprint nav_item
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The fingerprint entry is shown only from API 23 (M) up and hidden below that.
            menu.findItem(R.id.nav_profile).setVisible(true);
        } else {
            menu.findItem(R.id.nav_profile).setVisible(false);
        }

    	//Remove Ads
    	if(Utilities.getInstance(this).getBooleanPreferences("adPurchased"))
    		menu.findItem(R.id.nav_Ads).setVisible(false);
    	else{
    		// Without an ad purchase the Remove Ads entry is shown and billing is initialized;
    		// results come back through the IBillingHandler methods on this activity.
    		menu.findItem(R.id.nav_Ads).setVisible(true);
            bp = new BillingProcessor(this, "YOUR_LICENSE_KEY", this);
    	    bp.initialize();
        }

    }

 	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Activity results go to the billing processor first, and reach the superclass only when
    	// ads are not purchased and bp does not handle them; when "adPurchased" is true the &&
    	// stops early, so bp is never touched and super is not called.
    	if(!Utilities.getInstance(this).getBooleanPreferences("adPurchased") && !bp.handleActivityResult(requestCode, resultCode, data))
    		super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {

        // nav_newProd is handled by a separate if; its id matches none of the else-if branches
        // below, so after starting the screen it falls through to closing the drawer.
        int id = item.getItemId();

        if (id == R.id.nav_newProd ) {
            Intent addProdIntent = new Intent(this, AddProductActivity.class);
            startActivity(addProdIntent);
        }

        if (id == R.id.nav_currency) {
            Intent currencyIntent = new Intent(this, CurrencyActivity.class);
            startActivity(currencyIntent);

        } else if (id == R.id.nav_transactions) {
            // Without an ad purchase and with an AdsManager, the order history screen opens only
            // from adFinished; the flag is set first so adFinished can find it. In the other cases
            // the screen opens at once.
            if(!Utilities.getInstance(this).getBooleanPreferences("adPurchased")) {
            if(adsManager != null) {
            	nav_transaction= true;
            	adsManager.showInterstitialAd(this);
            }
            else {
            	Intent orderHistoryIntent = new Intent(MainActivity.this, OrderHistoryActivity.class);
                startActivity(orderHistoryIntent);
            }
            }
            else {
            	Intent orderHistoryIntent = new Intent(MainActivity.this, OrderHistoryActivity.class);
                startActivity(orderHistoryIntent);
            }
        } else if (id == R.id.nav_allProducts) {

        	if(!Utilities.getInstance(this).getBooleanPreferences("adPurchased")) {
            if(adsManager != null) {
               nav_allProducts= true;
               adsManager.showInterstitialAd(this);
        	}
            else {
            	Intent allProductIntent = new Intent(MainActivity.this, AllProductsActivity.class);
                startActivity(allProductIntent);
            }
            }
            else {
                Intent allProductIntent = new Intent(MainActivity.this, AllProductsActivity.class);
                startActivity(allProductIntent);
            }
        }
         else if (id == R.id.my_cart_nav) {
            Intent cartIntent = new Intent(this, CartActivity.class);

            startActivity(cartIntent);
        }  else if (id == R.id.nav_profile) {
            Intent fingerPrintIntent = new Intent(this, FingerPrintActivity.class);

            startActivity(fingerPrintIntent);
        }  else if (id == R.id.nav_updateStock) {
            Intent stockIntent = new Intent(this, StockActivity.class);

            startActivity(stockIntent);
        } else if (id == R.id.nav_switch) {
            // Returning false for the switch item skips closing the drawer, so toggling night mode
            // leaves the drawer open, and the item is not shown as selected.
            return false;
        } else if (id == R.id.nav_logout) {
        logoutDialog();
        } else if (id == R.id.nav_Ads) {
            // Starts the purchase of product "noad_123"; a successful purchase arrives in
            // onProductPurchased.
            bp.purchase(this,"noad_123");
        }

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {

        // The entry count comes from the platform fragment manager, while the shown fragment is
        // read from the support fragment manager.
        int count = getFragmentManager().getBackStackEntryCount();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.Main_hook);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Log.d("looooog", "App checking");

            // Until "appreview" is true, each back press with the drawer closed requests the
            // review flow and returns without any other navigation.
            if(!Utilities.getInstance(this).getBooleanPreferences("appreview")){
                checkAppReview();
                return;
            }

            if (count == 0) {
                if (fragment instanceof HomeFragment) {
                    // Example: a tap at 0 ms sets the flag and shows the toast; the handler clears
                    // it at 2000 ms, so a second tap at 1500 ms exits while one at 2500 ms only
                    // shows the toast again.
                    if (doubleBackToExitPressedOnce) {

                        super.onBackPressed();
                    } else {
                        this.doubleBackToExitPressedOnce = true;
                        Toast.makeText(this, "Tap again to exit", Toast.LENGTH_SHORT).show();

                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                doubleBackToExitPressedOnce = false;
                            }
                        }, 2000);
                    }
                } else {

                    super.onBackPressed();
                }
            } else {
                // When back-stack entries exist, the launcher's home screen is brought up and then
                // one entry is popped.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                getFragmentManager().popBackStack();
            }

        }

    }
    
    private void checkAppReview() {
        // The review flow is requested only on API 21 and up; below that the call does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Task<ReviewInfo> request = manager.requestReviewFlow();

            request.addOnCompleteListener( task -> {

                try {
                    if (task.isSuccessful()) {
                        // We can get the ReviewInfo object
                        reviewInfo = task.getResult();

                        //Show Review Dialog Here
                        Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                        // Once the preference is saved, onBackPressed no longer calls here and
                        // falls through to its normal exit handling.
                        flow.addOnCompleteListener( task2 -> {
                            // The flow has finished; whatever the result, the review is marked as done.
                            Utilities.getInstance(this).saveBooleanPreferences("appreview", true);
                            Log.d("looooog", "App reviewd");
                        });

                    } else {
                        // If the review request fails or throws, the activity finishes, so that
                        // back press still closes the screen.
                        finish();
                    }

                } catch (Exception e) {
                    finish();
                }

            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        TextView navCurrency_tv;
        // Read in onResume so a currency chosen in CurrencyActivity shows on return; the label
        // lives in the nav_currency item's action view.
        navCurrency_tv = menu.findItem(R.id.nav_currency).getActionView().findViewById(R.id.tv_navCurrency);

        String currencyNav_str = Utilities.getInstance(this).getStringPreferences("currencyNav");
        String currency_str = Utilities.getInstance(this).getStringPreferences("currency");
        // Example: currency "inr" or "INR" shows only the currencyNav text, while "USD" shows the
        // currencyNav text followed by " - USD".
        if(currency_str.equalsIgnoreCase("Inr")){

            navCurrency_tv.setText(currencyNav_str + "");
        }else {

            navCurrency_tv.setText(currencyNav_str + " - " + currency_str);
        }

    }

    private void logoutDialog(){
        // Creating alert Dialog
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);

        // Setting Dialog Title
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Do you want to Logout?");

        // Setting Icon to Dialog
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Sign-out happens only when the auth instance exists and a user was signed in
                // when onCreate ran.
                if (firebaseAuth != null && user != null) {
                    firebaseAuth.signOut();
                }

                //Clear the cart and all shared Preferences before logging out
                cartController.getProducts().clear();
                Utilities.getInstance(MainActivity.this).clearAllSharedPreferences();

                // Splash is started and this activity finished, so pressing back from Splash does
                // not return to the logged-out main screen.
                Intent loginIntent = new Intent(MainActivity.this, Splash.class);
                startActivity(loginIntent);
                finish();
                Util.showToastMsg(MainActivity.this, "Logged out Successfully");
            }
        });

        // Setting Negative "Cancel" Button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

	@Override
	public void onBillingInitialized() {

	}

	@Override
	public void onProductPurchased(String productId, TransactionDetails details) {
		// Saving "adPurchased" makes the next onCreate hide the entry and skip billing setup;
		// hiding the item here updates the menu that is already showing.
		Utilities.getInstance(this).saveBooleanPreferences("adPurchased", true);
		menu.findItem(R.id.nav_Ads).setVisible(false);
		Util.showToastMsg(this, "Thank you for purchasing, Now enjoy Ad free App");
	}

	@Override
	public void onPurchaseHistoryRestored() {
	    // Restored purchases are scanned for "noad_123", compared ignoring case, and a match gets
	    // the same handling as a new purchase.
	    for(String sku : bp.listOwnedProducts())
	        if(sku.equalsIgnoreCase("noad_123")){
	            Utilities.getInstance(MainActivity.this).saveBooleanPreferences("adPurchased", true);
		        menu.findItem(R.id.nav_Ads).setVisible(false);
	        }
	}

	@Override
	public void onBillingError(int errorCode, Throwable error) {
	}

	@Override
	public void adFinished() {

		// Each flag is cleared before its screen starts, so a later ad does not reopen the same
		// screen.
		if(nav_transaction) {
			Intent orderHistoryIntent = new Intent(MainActivity.this, OrderHistoryActivity.class);
			nav_transaction = false;
			startActivity(orderHistoryIntent);
		} else if(nav_allProducts) {
			Intent allProductIntent = new Intent(MainActivity.this, AllProductsActivity.class);
            nav_allProducts = false;
			startActivity(allProductIntent);
		}
	}

}
