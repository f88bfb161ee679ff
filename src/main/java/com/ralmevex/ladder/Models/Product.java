/*
 * Holds one product record as read from the Firebase database and passed between screens in Intent
 * extras. Firebase fills it through the no-argument constructor and the setters, so only
 * properties with accessors here are filled. Fields absent from the record keep Java defaults:
 * null for the Strings and the Boolean, 0 for the ints. Prices, costs and stock are held as
 * Strings that callers must parse. pushkey serves as the identity when cart entries are matched,
 * and itemQuantity carries the cart's unit count.
 */
package com.ralmevex.ladder.Models;

import java.io.Serializable;

/**
 * Being Serializable lets an instance go into an Intent extra, as HomeFragment does when opening
 * UpdateStockActivity.
 */
public class Product implements Serializable {
    private String nameProd;
    private String priceProd;
    private String barCodeProd;
    private String picUriProd;
    /**
     * Boxed, so it is null when the record lacks it; Firebase maps its accessors to the property
     * picAttached.
     */
    private Boolean isPicAttached;
    /**
     * HomeFragment parses this with Integer.parseInt, so it must hold a whole number in decimal.
     */
    private String totalStockProd;
    private String costPerUnit;
    private String totalCost;
    private String totalSellingPrice;
    private String sellingCostUnit;
    private String changeUnitConst;
    private String expectedProfit;
    /**
     * HomeFragment lists only products whose count is 5 or more and orders them by it, highest
     * first.
     */
    private int sellingCount;
    /**
     * Compared with equals, called on the cart entry's value, so a cart entry with a null key
     * would throw.
     */
    private String pushkey;
    private String userUUID;
    private String productDiscount;
    /**
     * Cart unit count: HomeFragment sets it to 1 when the product enters the cart, moves it one
     * unit at a time, and sets it to 0 before removal.
     */
    private int itemQuantity;
    private int pagingCount;


    public Product() {
        // Default constructor required for calls to DataSnapshot.getValue(Product.class)
    }

    /**
     * pagingCount comes first in the argument list but is assigned last; sellingCostUnit,
     * changeUnitConst and productDiscount stay null, and itemQuantity stays 0.
     */
    public Product(int pagingCount,String nameProd, String priceProd, String barCodeProd, String picUriProd, Boolean isPicAttached, String totalStockProd,
                   String costPerUnit, String totalCost, String totalSellingPrice, String expectedProfit, int sellingCount, String pushkey, String userUUID) {
        this.nameProd = nameProd;
        this.priceProd = priceProd;
        this.barCodeProd = barCodeProd;
        this.picUriProd = picUriProd;
        this.isPicAttached = isPicAttached;
        this.totalStockProd = totalStockProd;
        this.costPerUnit = costPerUnit;
        this.totalCost = totalCost;
        this.totalSellingPrice = totalSellingPrice;
        this.expectedProfit = expectedProfit;
        this.sellingCount = sellingCount;
        this.pushkey = pushkey;
        this.userUUID = userUUID;
        this.pagingCount=pagingCount;
    }


    public String getNameProd() {
        return nameProd;
    }

    public void setNameProd(String nameProd) {
        this.nameProd = nameProd;
    }

    public String getPriceProd() {
        return priceProd;
    }

    public void setPriceProd(String priceProd) {
        this.priceProd = priceProd;
    }

    public String getBarCodeProd() {
        return barCodeProd;
    }

    public void setBarCodeProd(String barCodeProd) {
        this.barCodeProd = barCodeProd;
    }

    public String getPicUriProd() {
        return picUriProd;
    }

    public void setPicUriProd(String picUriProd) {
        this.picUriProd = picUriProd;
    }

    public Boolean getPicAttached() {
        return isPicAttached;
    }

    public void setPicAttached(Boolean picAttached) {
        isPicAttached = picAttached;
    }

    public String getTotalStockProd() {
        return totalStockProd;
    }

    public void setTotalStockProd(String totalStockProd) {
        this.totalStockProd = totalStockProd;
    }

    public String getCostPerUnit() {
        return costPerUnit;
    }

    public void setCostPerUnit(String costPerUnit) {
        this.costPerUnit = costPerUnit;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public String getTotalSellingPrice() {
        return totalSellingPrice;
    }

    public void setTotalSellingPrice(String totalSellingPrice) {
        this.totalSellingPrice = totalSellingPrice;
    }

    public String getExpectedProfit() {
        return expectedProfit;
    }

    public void setExpectedProfit(String expectedProfit) {
        this.expectedProfit = expectedProfit;
    }

    public int getSellingCount() {
        return sellingCount;
    }

    public void setSellingCount(int sellingCount) {
        this.sellingCount = sellingCount;
    }

    public String getPushkey() {
        return pushkey;
    }

    public void setPushkey(String pushkey) {
        this.pushkey = pushkey;
    }

    public String getUserUUID() {
        return userUUID;
    }

    public void setUserUUID(String userUUID) {
        this.userUUID = userUUID;
    }

    public int getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(int itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public String getSellingCostUnit() {
        return sellingCostUnit;
    }

    public void setSellingCostUnit(String sellingCostUnit) {
        this.sellingCostUnit = sellingCostUnit;
    }

    public String getChangeUnitConst() {
        return changeUnitConst;
    }

    public void setChangeUnitConst(String changeUnitConst) {
        this.changeUnitConst = changeUnitConst;
    }

    public String getProductDiscount() {
        return productDiscount;
    }

    public void setProductDiscount(String productDiscount) {
        this.productDiscount = productDiscount;
    }

    public int getPagingCount() {
        return pagingCount;
    }

    public void setPagingCount(int pagingCount) {
        this.pagingCount = pagingCount;
    }
}
