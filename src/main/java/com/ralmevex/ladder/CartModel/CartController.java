/*
 * Serves as the app's Application object. It holds one product list and one ModelCart, shared by
 * every component that reaches it, and sets up the ad library and the app lock at startup.
 * setProducts adds to the list and RemoveProduct removes from it. getCart returns the same cart
 * instance on each call.
 */
package com.ralmevex.ladder.CartModel;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.ralmevex.ladder.Models.Product;
import com.ralmevex.ladder.Utils.ApplockManager;

import java.util.ArrayList;

public class CartController extends Application {

    private ArrayList<Product> myProducts = new ArrayList<>();
    private ModelCart myCart = new ModelCart();

    @Override
    public void onCreate() {
        super.onCreate();

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // This runs in attachBaseContext, before onCreate, so the app lock is set up ahead of the
        // rest of startup.
        ApplockManager.getInstance().enableDefaultAppLockIfAvailable(this);
    }

    public ArrayList<Product> getProducts() {
        return myProducts;
    }

    public void setProducts(Product product) {
        myProducts.add(product);
    }

    /**
     * Removes the first entry equal to product. If no entry is equal, the list is left unchanged.
     */
    public void RemoveProduct(Product product) {
        myProducts.remove(product);
    }

    public ModelCart getCart() {
        return myCart;
    }

    public int getProductsArraylistSize() {
        return myProducts.size();
    }

}
