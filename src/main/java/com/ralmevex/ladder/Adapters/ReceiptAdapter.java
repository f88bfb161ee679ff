/*
 * Binds read-only receipt lines for a list of Products and shows quantity × name, unit price,
 * discount and line total. BottomsheetCartAdapter extends it to show the cart with the same
 * layout. The unit price falls back from changeUnitConst to priceProd, and a null discount counts
 * as 0. The line total uses the same formula as CartAdapter.
 */
package com.ralmevex.ladder.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmevex.ladder.Models.Product;
import com.ralmevex.ladder.R;
import com.ralmevex.ladder.Utils.Utilities;

import java.util.ArrayList;

/**
 * Receipt lines: quantity x name, unit price, line discount and line total. The unit price is
 * changeUnitConst as set at the sale, or priceProd when it was never set.
 */
public class ReceiptAdapter extends RecyclerView.Adapter<ReceiptAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, so the subclass can notify removals made directly in the caller's list.
     */
    private ArrayList<Product> productArrayList;

    public ReceiptAdapter(Context context, ArrayList<Product> productArrayList) {
        this.context = context;
        this.productArrayList = productArrayList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView item;
        TextView unitPrice;
        TextView discount;
        TextView lineTotal;

        public ViewHolder(View view) {
            super(view);
            item = view.findViewById(R.id.tv_receiptItem);
            unitPrice = view.findViewById(R.id.tv_receiptUnitPrice);
            discount = view.findViewById(R.id.tv_receiptDiscount);
            lineTotal = view.findViewById(R.id.tv_receiptLineTotal);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_receipt, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Product product = productArrayList.get(position);
        String currency = Utilities.getInstance(context).getStringPreferences("currency");

        int quantity = product.getItemQuantity();
        // For example, with changeUnitConst null, priceProd "25", quantity 2 and no discount, the
        // line reads "2 x name", unit price 25, discount 0, total 50.
        String unit = product.getChangeUnitConst() != null ? product.getChangeUnitConst() : product.getPriceProd();
        // Whichever value is chosen must be integer text, or Integer.valueOf throws
        // NumberFormatException.
        int unitPrice = Integer.valueOf(unit);
        int discount = product.getProductDiscount() != null ? Integer.valueOf(product.getProductDiscount()) : 0;

        holder.item.setText(quantity + " x " + product.getNameProd());
        holder.unitPrice.setText("Unit price: " + currency + " " + unitPrice);
        holder.discount.setText("Discount: " + currency + " " + discount);
        // The discount is subtracted once for the whole line, so 3 × 40 with a discount of 10
        // shows 110.
        holder.lineTotal.setText(currency + " " + (quantity * unitPrice - discount));
    }

    @Override
    public int getItemCount() {
        return productArrayList.size();
    }
}
