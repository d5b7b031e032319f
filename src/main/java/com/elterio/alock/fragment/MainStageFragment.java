/*
 * Hosts a paged view with two pages, the lock mode page and the lock screen list page, titled from
 * the locker_screen_titles array and tied to a title indicator. The pager uses a scroll duration
 * of 400 and a custom page transformer. Unlike the page fragments, this view is inflated anew on
 * each onCreateView call.
 */
package com.elterio.alock.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elterio.alock.R;
import com.elterio.alock.view.PageTransformer;
import com.elterio.alock.view.ScrollerViewPager;
import com.elterio.alock.view.ViewPagerTitleIndicator;

/**
 * 主界面和解锁界面设置
 */
public class MainStageFragment extends BaseFragment {

    public static final String TAG = MainStageFragment.class.getSimpleName();
    private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_stage, container, false);
        initPager();
        return rootView;
	}

    /**
     * 初始化ViewPager
     */
    private void initPager() {
        ScrollerViewPager pager = (ScrollerViewPager) rootView.findViewById(R.id.svp_viewpager);
        pager.setAdapter(new StagePagerAdapter());
        ViewPagerTitleIndicator indicator = (ViewPagerTitleIndicator) rootView.findViewById(R.id.vpti_pager_indicator);
        indicator.setViewPager(pager);
        pager.setDuration(400);

        // 设置跳转动画
        pager.setPageTransformer(false, new PageTransformer());
    }

    /**
     * ViewPager的内置适配器
     */
    private class StagePagerAdapter extends FragmentPagerAdapter {

        /**
         * 数据
         */
        private  String[] pageTitles;
        private Class[] pageClasses = {LockModeFragment.class, LockScreenFragment.class};

        public StagePagerAdapter() {
            // The child fragment manager makes the pages belong to this fragment rather than to
            // the activity.
            super(getChildFragmentManager());
            this.pageTitles = getResources().getStringArray(R.array.locker_screen_titles);
        }

        @Override
        public Fragment getItem(int position) {
            // 创建Fragment
            Class cls = pageClasses[position];
            Fragment fragment = null;
            try {
                fragment = (Fragment) cls.newInstance();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two to match pageClasses; the titles array must hold at least two entries
            // for getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }

}
