package com.elterio.alock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elterio.alock.R;
import com.elterio.alock.settings.AppSettings;
import com.elterio.alock.util.ColorPalette;

public class MoodSettingsFragment extends BaseFragment implements View.OnClickListener,
		com.fourmob.colorpicker.c.a {
	
	private View rootView;
	private AppSettings settings;
	private com.fourmob.colorpicker.d colorPicker;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	settings = AppSettings.getInstance(getActivity());
    	// The picker is built in onCreate. Its initial color comes from the stored contour index,
    	// which must lie within ColorPalette.COLORS or this throws.
    	colorPicker = new com.fourmob.colorpicker.d();
        colorPicker.a(R.string.contour_dialog_title, ColorPalette.COLORS,
        		ColorPalette.COLORS[settings.getContourColorIndex()],
                4, 2, 2);
        colorPicker.a(this);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused, detached from its old parent on later calls.
		if (null != rootView) {
			((ViewGroup) rootView.getParent()).removeAllViews();
		} else {
			rootView = inflater.inflate(R.layout.fragment_mood_locker_screen_settings, container, false);
			initViews();
		}
		return rootView;
	}
	
	private void initViews() {
	}
	
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void a(int color) {
	}
}
