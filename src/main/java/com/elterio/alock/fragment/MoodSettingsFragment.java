/*
 * Lets the user choose the lock screen contour colour from a fixed palette. onCreate builds one
 * colour dialog with the stored colour preselected, and each click shows that dialog. A chosen
 * colour is mapped back to its palette index, saved, and the lock screen is rebuilt.
 */
package com.elterio.alock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elterio.alock.R;
import com.elterio.alock.locker.LockScreenManager;
import com.elterio.alock.settings.AppSettings;
import com.elterio.alock.util.ColorPalette;
import com.fourmob.colorpicker.ColorPickerDialog;
import com.fourmob.colorpicker.ColorPickerSwatch;

public class MoodSettingsFragment extends BaseFragment implements View.OnClickListener,
		ColorPickerSwatch.OnColorSelectedListener {
	
	private View rootView;
	private AppSettings settings;
	private ColorPickerDialog colorPicker;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	settings = AppSettings.getInstance(getActivity());
    	colorPicker = new ColorPickerDialog();
        // The stored index is used to read COLORS, so it must lie within the palette.
        colorPicker.initialize(R.string.contour_dialog_title, ColorPalette.COLORS,
        		ColorPalette.COLORS[settings.getContourColorIndex()],
                4, 2, 2);
        colorPicker.setOnColorSelectedListener(this);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused, detached from any old parent on later calls.
		if (null != rootView) {
			if (null != rootView.getParent()) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.fragment_mood_locker_screen_settings, container, false);
			initViews();
		}
		return rootView;
	}
	
	private void initViews() {
		rootView.findViewById(R.id.tv_contour_color).setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		// Any click on this listener opens the dialog; only the contour colour row is bound to it.
		colorPicker.show(getFragmentManager(), MoodSettingsFragment.class.getSimpleName());
	}
	
	@Override
	public void onColorSelected(int color) {
		// The index is stored, and the next lock is built with the new sliding text colour.
		for (int i = 0; i < ColorPalette.COLORS.length; i++) {
			// The loop does not stop at a match, so a colour listed twice saves its last index. A
			// colour not in the palette leaves the index unchanged, but the lock screen is still
			// rebuilt.
			if (ColorPalette.COLORS[i] == color) {
				settings.setContourColorIndex(i);
			}
		}
		LockScreenManager.getInstance(getActivity().getApplicationContext()).recreate();
	}
}
