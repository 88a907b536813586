/*
 * Builds the date strip and the navigation bar in a Robolectric activity and checks which actions
 * reach their listeners. The strip's outer children step its date a day at a time. On the bar,
 * selectItem and taps are reported to the scroll-position listener, while setSelectedIndex only
 * moves the selection.
 */
package com.tallevia.pss.skyone.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.tallevia.pss.skyone.common.views.NavigationThreeDayView;
import com.tallevia.pss.skyone.common.views.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The date strip and the navigation bar that the query screens re-query from. */
@RunWith(RobolectricTestRunner.class)
public class NavigationViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void threeDayStripStepsAcrossMonthAndYearEnds() {
        NavigationThreeDayView strip = new NavigationThreeDayView(activity);
        List<String> dates = new ArrayList<>();
        strip.setOnTextChangeListener(dates::add);
        strip.setDate("2024-02-28");
        // 2024 is a leap year, so one forward step from 28 Feb gives 29 Feb, and the next gives 1
        // Mar.
        strip.getChildAt(2).performClick();
        strip.getChildAt(2).performClick();
        strip.setDate("2026-01-01");
        // One back step from 1 Jan 2026 crosses the year end to 31 Dec 2025. Neither setDate call
        // appears in the listener's list.
        strip.getChildAt(0).performClick();
        assertEquals(Arrays.asList("2024-02-29", "2024-03-01", "2025-12-31"), dates);
        assertEquals("2025-12-31", strip.getDate());
    }

    @Test
    public void navigationBarReportsTapsAndScrollToPositionButNotRestoredSelections() {
        NavigationView bar = new NavigationView(activity);
        bar.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("PEK-SHA", "SHA-CAN", "CAN-PEK")));
        List<Integer> selected = new ArrayList<>();
        bar.setOnScrollPositionListener(selected::add);
        bar.selectItem(0);
        bar.getItemViews().get(2).performClick();
        // Item 1 ends up selected, but the listener is not called, so the reported list stays [0,
        // 2].
        bar.setSelectedIndex(1);
        assertEquals(Arrays.asList(0, 2), selected);
        assertEquals(1, bar.getSelectedIndex());
        assertTrue(bar.getItemViews().get(1).isSelected());
    }
}
