/*
 * Shows each stop sign next to its meaning, in the order of the list passed in. The adapter holds
 * the caller's list, not a copy, so changes need a notify call. Rows are display only, with no
 * click handling.
 */
package com.garvalix.Example.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalix.Example.Item.StopSignsItem;
import com.garvalix.tmbengalitranslation.R;

import java.util.ArrayList;

/**
 * Stop sign rows: the sign and its meaning.
 */
public class StopSignsAdapter extends RecyclerView.Adapter<StopSignsAdapter.ViewHolder> {

    private Context context;
    private ArrayList<StopSignsItem> data;

    /**
     * Keeps the list reference; the row count is always its current size.
     */
    public StopSignsAdapter(Context context, ArrayList<StopSignsItem> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.stopsign_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each row is bound straight from the item at the same position.
        StopSignsItem item = data.get(position);
        holder.sign.setText(item.getSign());
        holder.meaning.setText(item.getMeaning());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Static because a row needs no adapter state.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView sign, meaning;

        ViewHolder(View itemView) {
            super(itemView);
            sign = itemView.findViewById(R.id.stopsign_sign);
            meaning = itemView.findViewById(R.id.stopsign_meaning);
        }
    }
}
