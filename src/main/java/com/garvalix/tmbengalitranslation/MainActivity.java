/*
 * Sets up the toolbar, a ViewPager of two fragment pages linked to a TabLayout, and an options
 * menu whose four entries each start one activity.
 */
package com.garvalix.tmbengalitranslation;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Main screen: the Surah and Bookmarks tabs, and a menu that opens the other screens. Only the
 * shown tab is resumed, so the Bookmarks tab reloads each time it is shown.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ViewPager viewPager = findViewById(R.id.viewpager);
        // Uses the activity's fragment manager. setupWithViewPager then takes the tab labels from
        // getPageTitle.
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_reciters:
                startActivity(new Intent(this, RecitersActivity.class));
                return true;
            case R.id.menu_sajdah:
                startActivity(new Intent(this, SajdahActivity.class));
                return true;
            case R.id.menu_stopsigns:
                startActivity(new Intent(this, StopSignsActivity.class));
                return true;
            case R.id.menu_notification:
                startActivity(new Intent(this, DailyNotification.class));
                return true;
            // Ids not listed here, such as the home button, go to the superclass.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Static, so it holds no reference to the activity.
     */
    static class TabsAdapter extends FragmentPagerAdapter {

        TabsAdapter(FragmentManager fm) {
            // With this behaviour the page that is not shown stays STARTED, so only the visible
            // tab reaches onResume.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gives the bookmarks page. getCount limits positions to 0
            // and 1. Fragments are created here only when none exists yet for the position.
            return position == 0 ? new SurahTab() : new BookmarksTab();
        }

        @Override
        public int getCount() {
            // Must agree with the two cases in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Surah" : "Bookmarks";
        }
    }
}
