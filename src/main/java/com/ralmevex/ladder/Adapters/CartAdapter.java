/*
 * Binds cart lines and computes each line total as quantity × unit price − discount in int
 * arithmetic. The unit price is read from changeUnitConst, and a null discount counts as 0. Taps
 * on the quantity, the unit price or the discount hand the row's product to the matching
 * CartInterface method. The adapter itself never changes a product; the receiver edits the product
 * and rebinds.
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
import com.ralmevex.ladder.Utils.OnSingleClickListener;
import com.ralmevex.ladder.Utils.Utilities;

import java.util.ArrayList;

/**
 * Cart lines: quantity, unit price, line discount and line total. The unit price is
 * changeUnitConst, which CartActivity sets before binding. Tapping the quantity, the price or the
 * discount hands the product to the matching CartInterface method.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, so the owner changes lines in this same list and then notifies the
     * adapter.
     */
    private ArrayList<Product> productArrayList;
    private CartInterface cartInterface;

    public interface CartInterface {
        void ChangeItems(Product product);

        void ChangePriceUnit(Product product);

        void AddDiscountUnit(Product product);
    }

    public CartAdapter(Context context, ArrayList<Product> productArrayList, CartInterface cartInterface) {
        this.context = context;
        this.productArrayList = productArrayList;
        this.cartInterface = cartInterface;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView quantity;
        TextView unitPrice;
        TextView discount;
        TextView lineTotal;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_cartProdName);
            quantity = view.findViewById(R.id.tv_cartProdQty);
            unitPrice = view.findViewById(R.id.tv_cartUnitPrice);
            discount = view.findViewById(R.id.tv_cartProdDiscount);
            lineTotal = view.findViewById(R.id.tv_cartLineTotal);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Product product = productArrayList.get(position);
        String currency = Utilities.getInstance(context).getStringPreferences("currency");

        int quantity = product.getItemQuantity();
        // changeUnitConst must hold integer text: a null value or a decimal such as "12.5" makes
        // Integer.valueOf throw NumberFormatException.
        int unitPrice = Integer.valueOf(product.getChangeUnitConst());
        // A missing discount counts as 0. A present one must parse as an int, or the bind throws.
        int discount = product.getProductDiscount() != null ? Integer.valueOf(product.getProductDiscount()) : 0;

        holder.name.setText(product.getNameProd());
        holder.quantity.setText("" + quantity);
        holder.unitPrice.setText(currency + " " + unitPrice);
        holder.discount.setText(currency + " " + discount);
        // The discount is taken once per line, not per unit. For example, 3 × 40 − 10 shows 110. A
        // discount larger than quantity × price shows a negative total.
        holder.lineTotal.setText(currency + " " + (quantity * unitPrice - discount));

        // The product captured here is the one bound at this position, so each listener reports
        // its own line.
        holder.quantity.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                cartInterface.ChangeItems(product);
            }
        });
        holder.unitPrice.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                cartInterface.ChangePriceUnit(product);
            }
        });
        holder.discount.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                cartInterface.AddDiscountUnit(product);
            }
        });
    }

    @Override
    public int getItemCount() {
        return productArrayList.size();
    }
}
