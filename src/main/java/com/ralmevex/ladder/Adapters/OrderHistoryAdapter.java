/*
 * Binds past sales, one row each, showing the receipt number, the date and time, and the grand
 * total with the saved currency. A row tap hands its SellProduct to HistoryCallBack.ClickItem. The
 * list is owned and sorted by the caller, and the adapter only reads it.
 */
package com.ralmevex.ladder.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmevex.ladder.Models.SellProduct;
import com.ralmevex.ladder.R;
import com.ralmevex.ladder.Utils.OnSingleClickListener;
import com.ralmevex.ladder.Utils.Utilities;

import java.util.ArrayList;

/**
 * Lists past sales: receipt number, date and time, and total.
 */
public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder> {

    private Context context;
    /**
     * This is the caller's list object, so the caller refills it and then notifies the adapter.
     */
    private ArrayList<SellProduct> sellProductArrayList;
    private HistoryCallBack callback;

    public interface HistoryCallBack {
        void ClickItem(SellProduct sellProduct);
    }

    public OrderHistoryAdapter(Context context, ArrayList<SellProduct> sellProductArrayList, HistoryCallBack callback) {
        this.context = context;
        this.sellProductArrayList = sellProductArrayList;
        this.callback = callback;
    }

    @Override
    public OrderHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_history, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView orderNo;
        TextView time;
        TextView total;

        public ViewHolder(View view) {
            super(view);

            orderNo = view.findViewById(R.id.tv_orderNo);
            time = view.findViewById(R.id.tv_orderTime);
            total = view.findViewById(R.id.tv_orderTotal);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final SellProduct sellProduct = sellProductArrayList.get(position);
        // Read from preferences on each bind, so the current currency is shown even for older
        // sales.
        String currency = Utilities.getInstance(context).getStringPreferences("currency");

        // The order number is shown as the receipt number, for example "Receipt# 12".
        holder.orderNo.setText("Receipt# " + sellProduct.getOrderNo());
        // The stored formatted date and the stored time are joined with a single space.
        holder.time.setText(sellProduct.getDateFormat() + " " + sellProduct.getTime());
        holder.total.setText(currency + " " + sellProduct.getGrandTotal());

        // The listener captures the sale bound at this position.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                callback.ClickItem(sellProduct);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sellProductArrayList.size();
    }
}
