package com.prilano.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prilano.recommend.RecommendMonthlyFragment;
import com.prilano.recommend.RecommendNewArrivalFragment;
import com.prilano.recommend.RecommendNewsFragment;

/** The recommend tabs in RecommendActivity's order: monthly, new arrival, news. */
public class TabRecommendAdapter extends FragmentPagerAdapter {
    private final int mNumOfTabs;

    public TabRecommendAdapter(FragmentManager fm, int numOfTabs) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mNumOfTabs = numOfTabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new RecommendMonthlyFragment();
            case 1:
                return new RecommendNewArrivalFragment();
            default:
                return new RecommendNewsFragment();
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
