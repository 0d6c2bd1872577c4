package com.privodor.launchers10.themeui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privodor.launchers10.R;

/**
 * A store tab made of pages: a strip with one title per page above a pager. Tapping a title
 * shows its page, and the title of the shown page is selected.
 */
public abstract class BaseTabFragment extends Fragment {

    protected ViewPager mPager;
    private LinearLayout mTabStrip;

    /**
     * Called when the pager and the strip are set up, with the fragment's root view.
     */
    protected abstract void viewCreated(View mRoot);

    protected abstract FragmentPagerAdapter getPagerAdapter();

    /**
     * The string resources of the page titles, in page order.
     */
    protected abstract int[] getTitles();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tabs, container, false);
        mPager = (ViewPager) root.findViewById(R.id.tab_pager);
        mTabStrip = (LinearLayout) root.findViewById(R.id.tab_navstrip);
        mPager.setAdapter(getPagerAdapter());

        int[] titles = getTitles();
        for (int i = 0; i < titles.length; i++) {
            final int page = i;
            TextView tab = new TextView(getActivity());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(page);
                }
            });
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(mPager.getCurrentItem());
        viewCreated(root);
        return root;
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tab = mTabStrip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setAlpha(i == position ? 1f : 0.6f);
        }
    }
}
