/*
 * Lists the saved bookmarks and opens the bookmarked ayat on a tap. The adapter keeps the caller's
 * list, not a copy, and both onBindViewHolder and the click handler index into that same list by
 * position. The caller must call a notify method after changing the list. The static flag
 * ayatexist is shared with any class that reads it, and it stays true after a tap because this
 * file never resets it.
 */
package com.garvalix.Example.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalix.Example.Item.Bookmarkitem;
import com.garvalix.tmbengalitranslation.R;
import com.garvalix.tmbengalitranslation.SurahAyatActivity;

import java.util.ArrayList;

/**
 * Bookmark rows. A tap sets ayatexist and opens the surah with the ayat's position in "ayatno",
 * which SurahAyatActivity lights and scrolls to.
 */
public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.ViewHolder> {

    /**
     * Static, so one value is shared by every instance and outlives the adapter; it is only ever
     * set to true here.
     */
    public static boolean ayatexist = false;

    private Context context;
    private ArrayList<Bookmarkitem> data;

    /**
     * Stores the caller's list by reference; rows follow its current contents.
     */
    public BookmarkAdapter(Context context, ArrayList<Bookmarkitem> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bookmark_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Bookmarkitem item = data.get(position);
        holder.surah.setText(item.getSurah_name());
        // Positions are stored zero-based, so a stored position of 0 is shown as "Ayat 1".
        holder.ayat.setText("Ayat " + (item.getAyat_position() + 1));
        holder.text.setText(item.getAyat_text());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView surah, ayat, text;

        ViewHolder(View itemView) {
            super(itemView);
            surah = itemView.findViewById(R.id.bookmark_surah_name);
            ayat = itemView.findViewById(R.id.bookmark_ayat_no);
            text = itemView.findViewById(R.id.bookmark_ayat_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION (-1) is returned while a row is being removed or rebound; using it with
            // data.get would throw.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Bookmarkitem item = data.get(position);
            // Set before startActivity, so the flag is already true when the opened screen starts.
            ayatexist = true;
            Intent intent = new Intent(context, SurahAyatActivity.class);
            // The surah number is passed as the String stored in the bookmark.
            intent.putExtra("surah", item.getSurah_no());
            // Sent as a String holding the zero-based position, not as an int, so the receiver has
            // to parse it.
            intent.putExtra("ayatno", String.valueOf(item.getAyat_position()));
            context.startActivity(intent);
        }
    }
}
