/*
 * Shows the sajdah entries that DataManager returns in a vertical RecyclerView, under a toolbar
 * titled "Sajdah" whose up arrow acts as Back. onCreate sets up the toolbar and the list before
 * fetchData runs, because fetchData writes into recyclerView.
 */
package com.garvalix.tmbengalitranslation;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalix.Example.Adapter.SajdahAdapter;
import com.garvalix.Example.Database.DataManager;
import com.garvalix.Example.Item.SajdahItem;

import java.util.ArrayList;

public class SajdahActivity extends AppCompatActivity
{
    DataManager dm;
    private RecyclerView recyclerView;
    ArrayList<SajdahItem> data;
    SajdahAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sajdah);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed on the line above, so it is non-null
        // here.
        getSupportActionBar().setTitle("Sajdah");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        data = new ArrayList<>();
        dm = new DataManager(SajdahActivity.this);

        recyclerView = findViewById(R.id.sajdah_recycler);
        // Passing false lets RecyclerView measure itself again whenever the adapter's contents
        // change.
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));

        fetchData();
    }
    /**
     * Each call reads the entries from DataManager again and puts a new adapter on the list.
     */
    public void fetchData()
    {
        data = dm.Sajdah();
        adapter = new SajdahAdapter(SajdahActivity.this,data);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The toolbar's up arrow acts as Back and closes this screen; returning true
                // consumes the event.
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
