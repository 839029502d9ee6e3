/*
 * Shows the reciters that DataManager returns in a vertical RecyclerView, under a toolbar titled
 * "Reciter" whose up arrow acts as Back. onCreate sets up the toolbar and the list, then calls
 * fetchData, which needs recyclerView to be assigned already.
 */
package com.garvalix.tmbengalitranslation;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalix.Example.Adapter.RecitersAdapter;
import com.garvalix.Example.Database.DataManager;
import com.garvalix.Example.Item.RecitersItem;

import java.util.ArrayList;

public class RecitersActivity extends AppCompatActivity
{
    private RecyclerView recyclerView;
    RecitersAdapter adapter;
    ArrayList<RecitersItem> data;
    DataManager dm;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reciters);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed on the line above, so it is non-null
        // here.
        getSupportActionBar().setTitle("Reciter");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        data = new ArrayList<>();
        dm = new DataManager(RecitersActivity.this);

        recyclerView = findViewById(R.id.reciter_recycler);
        // A fixed size tells RecyclerView that adapter changes will not resize it, so it can skip
        // a full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));

        fetchData();
    }
    /**
     * Each call queries DataManager again and installs a new adapter, replacing any list already
     * shown.
     */
    public void fetchData()
    {
        data = dm.Reciters();
        adapter = new RecitersAdapter(RecitersActivity.this,data);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Behaves the same as pressing Back, which closes this screen; returning true
                // marks the click as handled.
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
