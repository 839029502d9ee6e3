/*
 * Binds ayat rows from the caller's list and draws a bookmark star for each row, looked up in
 * BookmarkDatabaseHelper on every bind. Fonts are loaded from assets by style name and cached in a
 * static map shared by all instances. The holder handles two kinds of tap. A tap on the row goes
 * to an optional ItemClickListener. A tap on the star adds or removes the bookmark and then
 * redraws only that star. Bookmark positions are zero-based while surah_ayat is one-based, so the
 * code subtracts one wherever the two meet.
 */
package com.garvalix.Example.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalix.Example.Database.BookmarkDatabaseHelper;
import com.garvalix.Example.Item.AyatItem;
import com.garvalix.Example.Utils.ItemClickListener;
import com.garvalix.tmbengalitranslation.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Ayat rows: number, Arabic text, transliteration and translation, and a bookmark toggle. The
 * settings are read from "QuranInBangla" on every bind, so a notifyDataSetChanged applies changed
 * settings. The row at higlightitem is lit.
 */
public class SurahAyatAdapter extends RecyclerView.Adapter<SurahAyatAdapter.ViewHolder> {

    /**
     * Keyed by style name. Each font file is read from assets the first time its style is used and
     * reused afterwards, even by other adapter instances.
     */
    private static final HashMap<String, Typeface> typefaces = new HashMap<>();

    private Context context;
    private ArrayList<AyatItem> data;
    private ItemClickListener clickListener;
    private SharedPreferences preferences;
    /**
     * Opened per adapter; every bind and every star tap queries it.
     */
    private BookmarkDatabaseHelper bookmarks;
    /**
     * Position of the lit row; -1 matches no row. It is read on every bind, so after changing it
     * the caller must notify the old and new positions for the backgrounds to update.
     */
    public int higlightitem = -1;

    public SurahAyatAdapter(Context context, ArrayList<AyatItem> data) {
        this.context = context;
        this.data = data;
        preferences = context.getSharedPreferences("QuranInBangla", Context.MODE_PRIVATE);
        bookmarks = new BookmarkDatabaseHelper(context);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private Typeface typeface(String style) {
        Typeface typeface = typefaces.get(style);
        if (typeface == null) {
            // The path comes from the preference value, for example style "arabic" loads
            // "fonts/arabic.ttf". The file must exist in assets.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + style + ".ttf");
            typefaces.put(style, typeface);
        }
        return typeface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ayat_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AyatItem item = data.get(position);
        holder.number.setText(item.getSurah_ayat());
        holder.arabic.setText(item.getArabic_ayat());
        // Size comes from the "font" key, default 20. The single-argument setTextSize uses scaled
        // pixel units.
        holder.arabic.setTextSize(preferences.getInt("font", 20));
        holder.arabic.setTypeface(typeface(preferences.getString("fontstyle", "arabic")));
        holder.transliteration.setText(item.getQuran_transliteration());
        // Only the exact value "OFF" hides the line. Any other value, or a missing key, shows it.
        // GONE also removes the space the line takes.
        holder.transliteration.setVisibility(preferences.getString("transliteration", "ON").equals("OFF") ? View.GONE : View.VISIBLE);
        holder.translation.setText(item.getTranslation_ayat());
        holder.translation.setVisibility(preferences.getString("translation", "ON").equals("OFF") ? View.GONE : View.VISIBLE);
        // The background is set in both cases because holders are reused. Without the TRANSPARENT
        // branch, a recycled row would keep an old highlight.
        holder.itemView.setBackgroundColor(position == higlightitem ? ContextCompat.getColor(context, R.color.highlight) : Color.TRANSPARENT);
        showBookmark(holder, item);
    }

    private void showBookmark(ViewHolder holder, AyatItem item) {
        // Ayat "5" is looked up as position 4. A surah_ayat that is not numeric throws
        // NumberFormatException during binding.
        boolean saved = bookmarks.isFavourite(item.getSurah_number(), Integer.parseInt(item.getSurah_ayat()) - 1);
        holder.bookmark.setImageResource(saved ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        // The selected state mirrors the saved state, so a selector drawable or accessibility can
        // use it.
        holder.bookmark.setSelected(saved);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView number, arabic, transliteration, translation;
        ImageButton bookmark;

        ViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.ayat_number);
            arabic = itemView.findViewById(R.id.ayat_arabic);
            transliteration = itemView.findViewById(R.id.ayat_transliteration);
            translation = itemView.findViewById(R.id.ayat_translation);
            bookmark = itemView.findViewById(R.id.ayat_bookmark);
            itemView.setOnClickListener(this);
            bookmark.setOnClickListener(view -> {
                // Read at tap time, not at bind time, so the position is correct after inserts or
                // moves.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                AyatItem item = data.get(position);
                int ayatPosition = Integer.parseInt(item.getSurah_ayat()) - 1;
                // One query reads the current state, then the code either deletes or inserts.
                // Checking first keeps a second tap from adding a duplicate row.
                if (bookmarks.isFavourite(item.getSurah_number(), ayatPosition)) {
                    bookmarks.removeFavourite(item.getSurah_number(), ayatPosition);
                } else {
                    bookmarks.addFavourite(item.getSurah_number(), ayatPosition, item.getSurah_name(), item.getArabic_ayat());
                }
                // Redraws just this star with a fresh database query instead of rebinding the
                // whole row.
                showBookmark(this, item);
            });
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // May pass NO_POSITION (-1) during a layout change, the same as in the other
                // adapters.
                clickListener.onClick(view, getAdapterPosition());
            }
        }
    }
}
