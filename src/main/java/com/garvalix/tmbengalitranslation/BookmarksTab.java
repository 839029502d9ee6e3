/*
 * A fragment that shows saved bookmarks from BookmarkDatabaseHelper in a vertical RecyclerView.
 * onCreateView inflates the layout and sets up the list without attaching an adapter. onResume
 * calls fetchData, which reloads the bookmarks and installs a new BookmarkAdapter each time, so
 * changes made elsewhere appear when the tab is shown again.
 */
package com.garvalix.tmbengalitranslation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalix.Example.Adapter.BookmarkAdapter;
import com.garvalix.Example.Database.BookmarkDatabaseHelper;
import com.garvalix.Example.Item.Bookmarkitem;

import java.util.ArrayList;

public class BookmarksTab extends Fragment {

    private RecyclerView recyclerView;
    BookmarkDatabaseHelper dm;
    ArrayList<Bookmarkitem> data;
    BookmarkAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View view = inflater.inflate(R.layout.bookmark_tab,container,false);
                data = new ArrayList<>();
                dm = new BookmarkDatabaseHelper(getContext());

                recyclerView = view.findViewById(R.id.bookmark_recycler);
                recyclerView.setHasFixedSize(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext() , LinearLayoutManager.VERTICAL , false));
                // Turns off touch splitting so that two list rows cannot receive touches at the
                // same moment.
                recyclerView.setMotionEventSplittingEnabled(false);
                return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must run before the notify below, because adapter stays null until fetchData first
        // assigns it.
        fetchData();
        if(!BookmarkAdapter.ayatexist){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces both the list and the adapter on every call instead of updating the old adapter's
     * data in place.
     */
    public void fetchData(){
           data = dm.getFavourite();
           adapter = new BookmarkAdapter(getContext(),data);
           recyclerView.setAdapter(adapter);
    }
}
