/*
 * Shows the sajdah ayats, one row per SajdahItem, in the order of the list passed in. The list is
 * kept by reference, so the caller must notify after changing it. Rows only display text; no click
 * handling is set.
 */
package com.garvalix.Example.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalix.Example.Item.SajdahItem;
import com.garvalix.tmbengalitranslation.R;

import java.util.ArrayList;

/**
 * Sajdah rows: surah, ayat number and the Arabic text.
 */
public class SajdahAdapter extends RecyclerView.Adapter<SajdahAdapter.ViewHolder> {

    private Context context;
    private ArrayList<SajdahItem> data;

    public SajdahAdapter(Context context, ArrayList<SajdahItem> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sajdah_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SajdahItem item = data.get(position);
        // Joins number and name, for example surah_no "7" gives "7. " followed by the English
        // name.
        holder.surah.setText(item.getSurah_no() + ". " + item.getSurah_name_english());
        // surah_ayat is shown exactly as stored. Unlike the bookmark position, it is not shifted
        // by one.
        holder.ayat.setText("Ayat " + item.getSurah_ayat());
        holder.arabic.setText(item.getArabic_ayat());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Static because a row needs no adapter state and has no click handler.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView surah, ayat, arabic;

        ViewHolder(View itemView) {
            super(itemView);
            surah = itemView.findViewById(R.id.sajdah_surah);
            ayat = itemView.findViewById(R.id.sajdah_ayat);
            arabic = itemView.findViewById(R.id.sajdah_arabic);
        }
    }
}
