/*
 * Shows a list of products in a RecyclerView, each row giving the product name and a stock message
 * with an icon. The adapter keeps the list it was given and reads it by position for binding,
 * clicks and the item count. filter refills that same list from a second list and redraws every
 * row. A tap on a row passes the product at that position to the StockCallBack given to the
 * constructor.
 */
package com.ralmevex.ladder.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmevex.ladder.Models.Product;
import com.ralmevex.ladder.R;
import com.ralmevex.ladder.Utils.OnSingleClickListener;

import java.util.ArrayList;
import java.util.Locale;

public class StockAdapter extends RecyclerView.Adapter<StockAdapter.ViewHolder> {

    @Override
    public StockAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated from stock_recycler with attachToRoot false, since the RecyclerView
        // attaches each row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_recycler, parent, false);
        return new ViewHolder(view);
    }

    private Context context;

    /**
     * The adapter keeps a reference to the caller's list rather than a copy, so changes made by
     * filter also show up in the caller's list.
     */
    private ArrayList<Product> productArrayList;
    private StockCallBack callback;

    /**
     * Receives the product of a tapped row. The adapter only forwards the click and does nothing
     * else with it.
     */
    public interface StockCallBack {
        void ClickItem(Product product);

    }

    public StockAdapter(Context context, ArrayList<Product> productArrayList, StockCallBack callback) {
        this.context = context;
        this.productArrayList = productArrayList;
        this.callback = callback;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView stock;
        ImageView image;

        public ViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.tv_prodName);
            stock = view.findViewById(R.id.tv_prodStock);
            image = view.findViewById(R.id.iv_warnStock);


        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Rows are marked non-recyclable, so a bound holder is not reused for another position.
        holder.setIsRecyclable(false);
        // The position captured here chooses which product is passed to the callback when
        // onSingleClick fires.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                callback.ClickItem(productArrayList.get(position));
            }
        });

        // Joining with an empty string turns the name into text, so a null name is shown as
        // "null".
        holder.name.setText("" + productArrayList.get(position).getNameProd());

        // Stock below 10 shows a red warning icon, and the message depends on the exact count. For
        // example, 0 gives the update prompt, 1 gives "Only 1 item left" and 5 gives "Only 5 items
        // left".
        if (Integer.valueOf(productArrayList.get(position).getTotalStockProd()) < 10) {
            if (Integer.valueOf(productArrayList.get(position).getTotalStockProd()) == 0) {
                holder.stock.setText("No item is available click to update Stock");
                holder.image.setImageResource(R.drawable.warning);
                holder.image.setColorFilter(context.getResources().getColor(R.color.red));
            } else if (Integer.valueOf(productArrayList.get(position).getTotalStockProd()) == 1) {
                holder.stock.setText("Only 1 item left");
                holder.image.setImageResource(R.drawable.warning);
                holder.image.setColorFilter(context.getResources().getColor(R.color.red));
            } else {
                holder.image.setImageResource(R.drawable.warning);
                holder.image.setColorFilter(context.getResources().getColor(R.color.red));
                holder.stock.setText("Only " + productArrayList.get(position).getTotalStockProd() + " items left");
            }
        } else if (Integer.valueOf(productArrayList.get(position).getTotalStockProd()) >= 10) {
            holder.image.setImageResource(R.drawable.toggle_checked);
            // Clears the red tint so the check icon shows in its own colours.
            holder.image.setColorFilter(null);
            holder.stock.setText(productArrayList.get(position).getTotalStockProd() + " items in hand");
        }
    }

    @Override
    public int getItemCount() {
        return productArrayList.size();
    }

    // Keeps only the products whose name or barcode contains the text
    public void filter(String charText, ArrayList<Product> productlist) {

        // Both sides are lowercased with the default locale, so matching ignores case. An empty
        // text matches every product.
        charText = charText.toLowerCase(Locale.getDefault());
        // The shown list is emptied and rebuilt from productlist, so productlist supplies the full
        // set of products to search.
        productArrayList.clear();
        for (Product product : productlist) {
            if (product.getNameProd().toLowerCase(Locale.getDefault()).contains(charText) || product.getBarCodeProd().toLowerCase(Locale.getDefault()).contains(charText)) {
                productArrayList.add(product);
            }
        }
        // Redraws every row, since the list may have changed at any position.
        notifyDataSetChanged();
    }

}
