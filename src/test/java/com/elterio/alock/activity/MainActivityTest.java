/*
 * Checks that the launcher activity shows two titled pages whose titles switch the pager, that it
 * starts LockerService, and that its fragment fills the pager again after its view is detached and
 * re-attached.
 */
package com.elterio.alock.activity;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elterio.alock.AppTestCase;
import com.elterio.alock.R;
import com.elterio.alock.service.LockerService;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    @Test
    public void launcherShowsBothTitledPagesAndStartsTheService() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup titles = (ViewGroup) activity.findViewById(R.id.vpti_pager_indicator);
        assertEquals(2, titles.getChildCount());
        assertEquals("Lock", ((TextView) titles.getChildAt(0)).getText().toString());
        assertEquals("Lock screen", ((TextView) titles.getChildAt(1)).getText().toString());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.svp_viewpager);
        // Counts the page views the adapter has created; both exist because the default offscreen
        // limit keeps one neighbour.
        assertEquals(2, pager.getChildCount());
        // Tapping the second title must move the pager through the indicator's click listener.
        titles.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The service start was recorded during setup, so it is still the next started service
        // here.
        assertEquals(LockerService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void stageShowsItsPagesAgainAfterItsViewIsRebuilt() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The pager in the rebuilt view must again hold both pages.
        ViewPager pager = (ViewPager) rebuildView(activity.getSupportFragmentManager()).findViewById(R.id.svp_viewpager);
        assertEquals(2, pager.getChildCount());
    }
}
