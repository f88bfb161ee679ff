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
 * Cart lines in the scan screen's bottom sheet: quantity x name and line total. It shows the cart
 * list itself, so the caller removes a line from that list before calling removeItem.
 */
public class BottomsheetCartAdapter extends RecyclerView.Adapter<BottomsheetCartAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Product> productArrayList;

    public BottomsheetCartAdapter(Context context, ArrayList<Product> productArrayList) {
        this.context = context;
        this.productArrayList = productArrayList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView item;
        TextView lineTotal;

        public ViewHolder(View view) {
            super(view);
            item = view.findViewById(R.id.tv_sheetItem);
            lineTotal = view.findViewById(R.id.tv_sheetLineTotal);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottomsheet_cart, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Product product = productArrayList.get(position);
        String currency = Utilities.getInstance(context).getStringPreferences("currency");

        int quantity = product.getItemQuantity();
        String unit = product.getChangeUnitConst() != null ? product.getChangeUnitConst() : product.getPriceProd();
        int discount = product.getProductDiscount() != null ? Integer.valueOf(product.getProductDiscount()) : 0;

        holder.item.setText(quantity + " x " + product.getNameProd());
        holder.lineTotal.setText(currency + " " + (quantity * Integer.valueOf(unit) - discount));
    }

    @Override
    public int getItemCount() {
        return productArrayList.size();
    }

    /**
     * The line at this position has already left the list.
     */
    public void removeItem(int position) {
        notifyItemRemoved(position);
    }
}
