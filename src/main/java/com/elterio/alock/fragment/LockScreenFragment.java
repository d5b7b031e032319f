package com.elterio.alock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elterio.alock.R;
import com.elterio.alock.adapter.LockTypeAdapter;

/**
 * Grid of lock screen styles backed by LockTypeAdapter.
 */
public class LockScreenFragment extends BaseFragment {
	
	private LockTypeAdapter adapter;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused. Later calls detach it from its old parent first, if it still has one.
		if (null != rootView) {
			if (null != rootView.getParent()) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.fragment_locker_screen, container, false);
			GridView gridView = (GridView)  rootView.findViewById(R.id.gv_lock_type);
			adapter = new LockTypeAdapter(getActivity());
			gridView.setAdapter(adapter);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the grid on every resume, so changes made on other screens show up.
		adapter.notifyDataSetChanged();
	}
	
}
