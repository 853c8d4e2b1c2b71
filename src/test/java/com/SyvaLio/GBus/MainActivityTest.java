/*
 * Checks MainActivity's main screen under Robolectric: the toolbar title and the five tabs in
 * order. Selecting each tab must move the ViewPager2 to that position and show that page's
 * fragment with its own view.
 */
package com.SyvaLio.GBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void tearDown() {
        TestServer.finish();
    }

    @Test
    public void startShowsTitleFiveTabsAndEachTabsScreen() throws Exception {
        TestServer.start();
        MainActivity activity = TestServer.launch(MainActivity.class, null);

        assertEquals("경기버스", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        String[] names = {"관심", "정류소", "노선", "경로", "기타"};
        // The tab count must equal the length of names, 5.
        assertEquals(names.length, tabLayout.getTabCount());

        // each tab's own view: the 관심 lists, the 정류소 주변 button, the 노선 search box, the 경로 screen, the DB row
        int[] views = {R.id.listView1, R.id.arroundButton, R.id.editText, 0, R.id.dbLayout};
        ViewPager2 viewPager = activity.findViewById(R.id.viewPager);
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], tabLayout.getTabAt(i).getText().toString());
            tabLayout.getTabAt(i).select();
            // Runs the main looper so the page change and fragment creation finish before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, viewPager.getCurrentItem());
            // FragmentStateAdapter tags each page fragment "f" plus its item id, and by default
            // the id is the position.
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + i);
            View view = fragment.getView();
            assertNotNull(view);
            // A 0 in views marks the 경로 tab, where only a non-null root view is checked.
            if (views[i] != 0) {
                assertNotNull(view.findViewById(views[i]));
            }
        }
    }
}
