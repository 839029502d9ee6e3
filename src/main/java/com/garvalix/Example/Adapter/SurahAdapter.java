/*
 * Shows the surah list and narrows it by a search text. The adapter filters the caller's own list
 * in place, so the caller's position-based reads see the filtered rows. alldata is a snapshot
 * taken once in the constructor and is the source for every filter. Row taps go to an optional
 * ItemClickListener along with the adapter position.
 */
package com.garvalix.Example.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalix.Example.Item.SurahItem;
import com.garvalix.Example.Utils.ItemClickListener;
import com.garvalix.tmbengalitranslation.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Surah list rows. filter narrows the list passed in (the caller reads its rows by position), and
 * a private copy keeps every surah so an empty text brings them all back.
 */
public class SurahAdapter extends RecyclerView.Adapter<SurahAdapter.ViewHolder> {

    private Context context;
    private ArrayList<SurahItem> data;
    /**
     * Snapshot of the full list. Surahs added to the caller's list after construction are missing
     * from it and drop out at the next filter call.
     */
    private ArrayList<SurahItem> alldata;
    /**
     * May stay null, and a row tap then does nothing.
     */
    private ItemClickListener clickListener;

    public SurahAdapter(Context context, ArrayList<SurahItem> data) {
        this.context = context;
        this.data = data;
        this.alldata = new ArrayList<>(data);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Keeps the surahs whose English name, Arabic name, meaning or number holds the text, ignoring
     * case.
     */
    public void filter(String text) {
        // A null text throws here. trim makes a text of only spaces count as empty, which restores
        // the full list. Locale.ROOT keeps lower-casing the same on every device locale.
        String query = text.trim().toLowerCase(Locale.ROOT);
        // Clears the caller's list in place. Positions taken from it before this call no longer
        // point to the same surahs.
        data.clear();
        if (query.isEmpty()) {
            data.addAll(alldata);
        } else {
            for (SurahItem item : alldata) {
                if (holds(item.getSurah_name_english(), query) || holds(item.getSurah_name(), query)
                        || holds(item.getSurah_meaning(), query) || holds(String.valueOf(item.getSurah_no()), query)) {
                    data.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A null field never matches. value is lower-cased the same way as query, so "Fatiha" matches
     * the query "fat".
     */
    private static boolean holds(String value, String query) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(query);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.surah_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SurahItem item = data.get(position);
        holder.number.setText(String.valueOf(item.getSurah_no()));
        holder.english.setText(item.getSurah_name_english());
        holder.arabic.setText(item.getSurah_name());
        holder.meaning.setText(item.getSurah_meaning());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView number, english, arabic, meaning;

        ViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.surah_row_number);
            english = itemView.findViewById(R.id.surah_row_english);
            arabic = itemView.findViewById(R.id.surah_row_arabic);
            meaning = itemView.findViewById(R.id.surah_row_meaning);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // The position can be NO_POSITION (-1) during a layout change and is passed on
                // unchanged, so the listener must check it.
                clickListener.onClick(view, getAdapterPosition());
            }
        }
    }
}
