package com.elterio.alock.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments; support DialogFragments are shown with its getFragmentManager().
 */
public class BaseFragment extends Fragment {
}
