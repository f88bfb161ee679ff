/*
 * Shows currency rows with code, name and symbol, and hands a tapped currency to
 * CurrencyCallback.ClickItem. filter refills the adapter's list in place from a separate full list
 * by a case-insensitive substring match on name or code. It then redraws every row.
 */
package com.ralmevex.ladder.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mynameismidori.currencypicker.ExtendedCurrency;
import com.ralmevex.ladder.R;
import com.ralmevex.ladder.Utils.OnSingleClickListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Currency rows (code, name, symbol). A tap hands the currency to CurrencyCallback.ClickItem.
 */
public class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.ViewHolder> {

    private Context context;
    /**
     * This is the caller's list object, so filter clears and refills the caller's list too.
     */
    private ArrayList<ExtendedCurrency> currencyArrayList;
    private CurrencyCallback callback;

    public interface CurrencyCallback {
        void ClickItem(ExtendedCurrency currency);
    }

    public CurrencyAdapter(Context context, ArrayList<ExtendedCurrency> currencyArrayList, CurrencyCallback callback) {
        this.context = context;
        this.currencyArrayList = currencyArrayList;
        this.callback = callback;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView code;
        TextView name;
        TextView symbol;

        public ViewHolder(View view) {
            super(view);
            code = view.findViewById(R.id.tv_currencyCode);
            name = view.findViewById(R.id.tv_currencyName);
            symbol = view.findViewById(R.id.tv_currencySymbol);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_currency, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ExtendedCurrency currency = currencyArrayList.get(position);
        holder.code.setText(currency.getCode());
        holder.name.setText(currency.getName());
        holder.symbol.setText(currency.getSymbol());
        // The whole row is the tap target, and the currency captured at bind time is the one
        // reported.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                callback.ClickItem(currency);
            }
        });
    }

    @Override
    public int getItemCount() {
        return currencyArrayList.size();
    }

    /**
     * Refills the list with the currencies of fullList whose name or code contains the text,
     * ignoring case. fullList must be a different list from the adapter's own.
     */
    public void filter(String text, ArrayList<ExtendedCurrency> fullList) {
        // The query and the compared fields are all lowercased with the device locale, so case is
        // ignored. An empty query matches every currency, because contains("") is always true. For
        // example, "us" matches code "USD" and any name containing "us".
        text = text.toLowerCase(Locale.getDefault());
        // The list is cleared before fullList is read. If both were the same object, the loop
        // would find nothing and every currency would be lost.
        currencyArrayList.clear();
        for (ExtendedCurrency currency : fullList) {
            if (currency.getName().toLowerCase(Locale.getDefault()).contains(text)
                    || currency.getCode().toLowerCase(Locale.getDefault()).contains(text)) {
                currencyArrayList.add(currency);
            }
        }
        // The whole list is redrawn because the set of matches can change arbitrarily.
        notifyDataSetChanged();
    }
}
