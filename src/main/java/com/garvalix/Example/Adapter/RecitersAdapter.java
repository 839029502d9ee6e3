/*
 * Lists the reciters and records the one the user taps. The choice goes into the "QuranInBangla"
 * preferences, which is the same file SurahAyatAdapter reads its display settings from. The same
 * tap sets a static flag on SurahAyatActivity. The list is the caller's own, held by reference.
 */
package com.garvalix.Example.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalix.Example.Item.RecitersItem;
import com.garvalix.tmbengalitranslation.R;
import com.garvalix.tmbengalitranslation.SurahAyatActivity;

import java.util.ArrayList;

/**
 * Reciter rows. A tap stores that reciter's id as "reciter" and
 * its position as "reciterindex", and sets SurahAyatActivity.changed so the surah reloads.
 */
public class RecitersAdapter extends RecyclerView.Adapter<RecitersAdapter.ViewHolder> {

    private Context context;
    private ArrayList<RecitersItem> data;
    private SharedPreferences preferences;

    public RecitersAdapter(Context context, ArrayList<RecitersItem> data) {
        this.context = context;
        this.data = data;
        // Opened once per adapter and reused for every tap.
        preferences = context.getSharedPreferences("QuranInBangla", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.reciter_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecitersItem item = data.get(position);
        holder.name.setText(item.getReciter_name());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.reciter_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            SharedPreferences.Editor editor = preferences.edit();
            // The id is text in RecitersItem and is parsed here. A value that is not a plain
            // integer throws NumberFormatException before apply, so nothing is saved.
            editor.putInt("reciter", Integer.parseInt(data.get(position).getReciter_id()));
            // The row index in this adapter's list is saved next to the id. It matches only while
            // the list keeps the same order.
            editor.putInt("reciterindex", position);
            // apply writes to disk in the background. The new values are already in the in-memory
            // preferences when it returns.
            editor.apply();
            SurahAyatActivity.changed = true;
            // Rebinds every row. onBindViewHolder only sets the name, so the rows look the same
            // afterwards.
            notifyDataSetChanged();
        }
    }
}
