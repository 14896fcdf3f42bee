/*
 * Shows a list of marketplaces as single-line choice rows and reports which one is tapped. Each
 * bound row gets a click listener that records its position, asks every row to rebind and then
 * calls the overridable click hook. A subclass therefore sees the choice only after the adapter
 * has stored it.
 */
package com.velvotia.staffmark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvotia.serveturelibrary.databinding.ListChoiceRowBinding;
import com.velvotia.serveturelibrary.model.response.Marketplace;

import java.util.List;

public class MarketplaceSelectorAdapter extends RecyclerView.Adapter<MarketplaceSelectorAdapter.ViewHolder> {

    /**
     * Minus one means that no row has been tapped yet.
     */
    private int selectedPosition = -1;
    /**
     * Held by reference; the row count and each row's name are read from this list on every bind.
     */
    protected List<? extends Marketplace> choices;

    public MarketplaceSelectorAdapter(Context context, List<? extends Marketplace> choices) {
        this.choices = choices;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return new ViewHolder(ListChoiceRowBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Marketplace marketplace = choices.get(position);

        holder.text.setText(marketplace.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the position captured when this row was bound.
                selectedPosition = position;

                notifyDataSetChanged();
                MarketplaceSelectorAdapter.this.onItemClick(selectedPosition);
            }
        });
    }

    /**
     * Hook for subclasses, called with the tapped position after every row has been told to
     * rebind.
     */
    public void onItemClick(int position) {
        // No Default Implementation Needed
    }

    @Override
    public int getItemCount() {
        return choices.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView text;

        public ViewHolder(ListChoiceRowBinding binding) {
            super(binding.getRoot());

            text = binding.listChoiceText;
        }
    }
}
