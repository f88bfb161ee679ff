/*
 * Keeps the products added to a cart in insertion order, duplicates included, and reports the
 * cart's size and whether a product is in it.
 */
package com.ralmevex.ladder.CartModel;

import com.ralmevex.ladder.Models.Product;

import java.util.ArrayList;

public class ModelCart {

    private ArrayList<Product> cartProducts = new ArrayList<>();

    public void setProducts(Product product) {
        cartProducts.add(product);
    }

    public int getCartSize() {
        return cartProducts.size();
    }

    /**
     * Membership is decided by Product.equals, through ArrayList.contains.
     */
    public boolean checkProductInCart(Product product) {
        return cartProducts.contains(product);
    }

    /**
     * Returns the given product unchanged, without looking in the list.
     */
    public Product getProducts(Product product) {
        return product;
    }
}
