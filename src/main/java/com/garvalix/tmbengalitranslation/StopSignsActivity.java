/*
 * Shows a vertical list of stop sign items read from DataManager, with a toolbar whose up arrow
 * goes back the same way as the system back key.
 */
package com.garvalix.tmbengalitranslation;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalix.Example.Adapter.StopSignsAdapter;
import com.garvalix.Example.Database.DataManager;
import com.garvalix.Example.Item.StopSignsItem;

import java.util.ArrayList;

public class StopSignsActivity extends AppCompatActivity {


    RecyclerView recyclerView;
    DataManager dm;
    ArrayList<StopSignsItem> data;
    StopSignsAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_signs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Stop Signs");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        data = new ArrayList<>();
        dm = new DataManager(this);
        recyclerView = findViewById(R.id.stopsigns_recycler);
        recyclerView.setHasFixedSize(false);
        // A vertical, non-reversed linear layout; fixed size is off, so RecyclerView allows the
        // list's size to change with its content.
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        // Runs last, after the layout manager is attached, so the adapter is bound to a list that
        // is already set up.
        fetchdata();
    }

    private void fetchdata() {
        // The empty list made in onCreate is replaced by the one from DataManager.StopSigns(), and
        // the adapter is built over that new list.
        data = dm.StopSigns();
        adapter = new StopSignsAdapter(this,data);
        recyclerView.setAdapter(adapter);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            // The toolbar's up arrow arrives with the platform id android.R.id.home; it is treated
            // as back and consumed by returning true.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
