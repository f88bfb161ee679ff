package com.ralmevex.ladder.Adapters;

import android.content.Context;

import com.ralmevex.ladder.Models.Product;

import java.util.ArrayList;

/**
 * Cart lines in the scan screen's bottom sheet, shown as receipt lines. It shows the cart list
 * itself, so the caller removes a line from that list before calling removeItem.
 */
public class BottomsheetCartAdapter extends ReceiptAdapter {

    public BottomsheetCartAdapter(Context context, ArrayList<Product> productArrayList) {
        super(context, productArrayList);
    }

    /**
     * The line at this position has already left the list.
     */
    public void removeItem(int position) {
        notifyItemRemoved(position);
    }
}
