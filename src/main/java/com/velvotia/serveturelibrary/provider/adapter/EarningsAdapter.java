/*
 * Lists earnings as a single header item at position 0, followed by one row for each
 * EarningsTotals.EarningRow. The row list is taken from EarningsTotals once, in the constructor,
 * so adapter positions 1..n map to list indexes 0..n-1. The header view receives the whole totals
 * object. A tap on a row hands that row's item to the OnItemClickListener.
 */
package com.velvotia.serveturelibrary.provider.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvotia.serveturelibrary.R;
import com.velvotia.serveturelibrary.provider.model.EarningsTotals;
import com.velvotia.serveturelibrary.view.EarningsHeader;

import java.util.List;

public class EarningsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<EarningsTotals.EarningRow> monthlyEarningList;
    private EarningsTotals earnings;
    private OnItemClickListener listener;

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ROW = 1;

    /**
     * Keeps the row list reference taken here, and getRows must not return null because
     * getItemCount calls size() on it; a default EarningsTotals has no rows until setEarningRows
     * runs.
     */
    public EarningsAdapter(EarningsTotals earnings, OnItemClickListener listener) {
        this.listener = listener;
        this.earnings = earnings;
        monthlyEarningList = earnings.getEarningRows();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, whatever the data holds.
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ROW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            EarningsHeader header = new EarningsHeader(parent.getContext());
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new HeaderViewHolder(header);
        } else {
            return new EarningsRowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.earnings_row, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof EarningsRowViewHolder) {
            // Subtracts one to skip the header, so adapter position 3 reads list index 2.
            EarningsTotals.EarningRow item = monthlyEarningList.get(position - 1);
            EarningsRowViewHolder rowViewHolder = (EarningsRowViewHolder) holder;
            // The click listener is set again on every bind, so a recycled holder reports the item
            // it currently shows.
            rowViewHolder.bind(item, listener);
            rowViewHolder.name.setText(item.getName());

            rowViewHolder.earnings.setText(item.getAmountDisplay());
        } else {
            ((EarningsHeader) holder.itemView).setEarnings(earnings);
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the header; an empty row list still gives a count of 1, showing only
        // the header.
        return monthlyEarningList.size() + 1;
    }

    /**
     * Receives the EarningRow behind a tapped row view.
     */
    static public interface OnItemClickListener {
        void onItemClick(EarningsTotals.EarningRow item);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    public class EarningsRowViewHolder extends RecyclerView.ViewHolder {

        TextView name, earnings;

        public EarningsRowViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.earning_row_name);
            earnings = view.findViewById(R.id.earning_row_earnings);
        }

        public void bind(final EarningsTotals.EarningRow item, final OnItemClickListener listener) {
            itemView.setOnClickListener(v -> listener.onItemClick(item));
        }
    }
}
