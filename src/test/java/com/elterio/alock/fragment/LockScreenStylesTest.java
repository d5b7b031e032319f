/*
 * Robolectric tests of picking a lock style and its contour colour, run through the real
 * activities and the settings shared with AppTestCase. The first expects one grid cell, Mood,
 * flagged as current, whose click stores type 0 and starts MoodSettingsActivity. The second taps a
 * palette swatch in the colour dialog and expects the index stored, the dialog closed and the next
 * lock recoloured.
 */
package com.elterio.alock.fragment;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterio.alock.AppTestCase;
import com.elterio.alock.R;
import com.elterio.alock.activity.MainActivity;
import com.elterio.alock.activity.MoodSettingsActivity;
import com.elterio.alock.util.ColorPalette;
import com.fourmob.colorpicker.ColorPickerSwatch;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class LockScreenStylesTest extends AppTestCase {

    /**
     * Walks the tree depth first, so swatches come out in layout order. The dialog fills rows top
     * to bottom in palette order, so list index i is palette index i.
     */
    private void findSwatches(View view, List<ColorPickerSwatch> swatches) {
        if (view instanceof ColorPickerSwatch) {
            swatches.add((ColorPickerSwatch) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findSwatches(((ViewGroup) view).getChildAt(i), swatches);
            }
        }
    }

    @Test
    public void gridFlagsTheCurrentStyleAndOpensItsSettings() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((ViewPager) activity.findViewById(R.id.svp_viewpager)).setCurrentItem(1, false);
        GridView grid = (GridView) activity.findViewById(R.id.gv_lock_type);
        // Runs queued main-looper work so the grid has laid out its cells before they are counted.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, grid.getChildCount());
        View cell = grid.getChildAt(0);
        assertEquals("Mood", ((TextView) cell.findViewById(R.id.tv_lock_type_name)).getText().toString());
        // The flag image must come from ic_selected, which marks Mood as the current style.
        assertEquals(R.drawable.ic_selected, shadowOf(((ImageView) cell.findViewById(R.id.iv_lock_type_flag))
                .getDrawable()).getCreatedFromResId());
        cell.performClick();
        assertEquals(0, settings.getLockerScreenType());
        // Robolectric records the started intent instead of launching it, so the target class is
        // read from there.
        assertEquals(MoodSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedContourColourColoursTheNextLock() {
        settings.setLockEnabled(true);
        settings.setContourColorIndex(2);
        ((ViewPager) screenOff().findViewById(R.id.vp_pager)).setCurrentItem(0);
        FragmentActivity activity = Robolectric.setupActivity(MoodSettingsActivity.class);
        activity.findViewById(R.id.tv_contour_color).performClick();
        // The click adds the dialog through a fragment transaction; idling commits it so the tag
        // lookup below finds it.
        shadowOf(activity.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("MoodSettingsFragment")).getDialog();
        List<ColorPickerSwatch> swatches = new ArrayList<ColorPickerSwatch>();
        findSwatches(dialog.getWindow().getDecorView(), swatches);
        assertEquals(ColorPalette.COLORS.length, swatches.size());
        assertEquals("\u2713", swatches.get(2).getText().toString());
        assertEquals("", swatches.get(5).getText().toString());
        swatches.get(5).performClick();
        assertEquals(5, settings.getContourColorIndex());
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(ColorPalette.COLORS[5],
                ((TextView) screenOff().findViewById(R.id.sliding_tv)).getCurrentTextColor());
    }
}
