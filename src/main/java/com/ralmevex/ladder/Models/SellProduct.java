package com.ralmevex.ladder.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One completed sale: its totals, the cart lines sold, and when it happened. Stored in the
 * database under SoldProducts and passed to ReceiptActivity as an Intent extra. Amounts are held
 * as Strings.
 */
public class SellProduct implements Serializable {
    private String totalDiscount;
    private String subTotal;
    private String grandTotal;
    private ArrayList<Product> products;
    private String pushKey;
    private String time;
    private String timeStamp;
    private String dateFormat;
    private int orderNo;

    public SellProduct() {
        // Default constructor required for calls to DataSnapshot.getValue(SellProduct.class)
    }

    public SellProduct(String totalDiscount, String subTotal, String grandTotal, ArrayList<Product> products, String pushKey,
                       String time, String timeStamp, String dateFormat, int orderNo) {
        this.totalDiscount = totalDiscount;
        this.subTotal = subTotal;
        this.grandTotal = grandTotal;
        this.products = products;
        this.pushKey = pushKey;
        this.time = time;
        this.timeStamp = timeStamp;
        this.dateFormat = dateFormat;
        this.orderNo = orderNo;
    }

    public String getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(String totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    public String getPushKey() {
        return pushKey;
    }

    public void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }

    /**
     * The time of day of the sale, e.g. "03:15 PM".
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * The date text of the sale, which is also its group key in the database.
     */
    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }
}
