/*
 * Checks that the onboarding button starts MainActivity and finishes onboarding, that the main
 * screen holds two tabs with the second labelled Bookmarks, and that each of four menu items
 * starts its own screen.
 */
package com.garvalix.tmbengalitranslation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void onboardingLeadsToMainScreen() {
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        onboarding.findViewById(R.id.get_started).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
    }

    @Test
    public void mainScreenHostsTabsAndMenuOpensEachScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Bookmarks", tabs.getTabAt(1).getText().toString());
        // The two arrays pair up by index. getNextStartedActivity removes the intent it returns,
        // so each pass sees only the intent from its own click.
        int[] items = {R.id.menu_reciters, R.id.menu_sajdah, R.id.menu_stopsigns, R.id.menu_notification};
        Class<?>[] screens = {RecitersActivity.class, SajdahActivity.class, StopSignsActivity.class, DailyNotification.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(main).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
