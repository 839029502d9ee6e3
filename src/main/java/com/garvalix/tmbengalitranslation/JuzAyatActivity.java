/*
 * Parses the juz number, loads that juz's ayats through DataManager.JuzAyat into a vertical
 * RecyclerView, and titles the toolbar "Juz N". The activity is also the adapter's click listener,
 * and it stores the tapped position in the adapter.
 */
package com.garvalix.tmbengalitranslation;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalix.Example.Adapter.SurahAyatAdapter;
import com.garvalix.Example.Database.DataManager;
import com.garvalix.Example.Item.AyatItem;
import com.garvalix.Example.Utils.ItemClickListener;

import java.util.ArrayList;

/**
 * Lists the ayats of the juz whose number comes in extra "surah"; a tap lights the row. The
 * toolbar's up arrow acts as back.
 */
public class JuzAyatActivity extends AppCompatActivity implements ItemClickListener {

    RecyclerView recyclerView;
    SurahAyatAdapter adapter;
    ArrayList<AyatItem> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juz_ayat);
        // The juz arrives as a string extra. A missing or non-numeric value throws
        // NumberFormatException here. For example, "30" gives juz 30, as in JuzAyatActivityTest.
        int juz = Integer.parseInt(getIntent().getStringExtra("surah"));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only once setSupportActionBar has run above.
        getSupportActionBar().setTitle("Juz " + juz);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.juz_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The same list backs the adapter. JuzAyatActivityTest reads it directly and expects 564
        // ayats for juz 30, starting in surah 78.
        data = new DataManager(this).JuzAyat(juz);
        adapter = new SurahAyatAdapter(this, data);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view, int position) {
        // notifyDataSetChanged rebinds every row, so the new position and the previously
        // highlighted row are both redrawn.
        adapter.higlightitem = position;
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closes this screen, as the back key does.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
