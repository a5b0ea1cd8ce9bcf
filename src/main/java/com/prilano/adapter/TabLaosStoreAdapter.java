package com.prilano.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prilano.LaosStoreBookFragment;

/** The store's tabs (E-Book, Book, Gadget); each page is the store's web page. */
public class TabLaosStoreAdapter extends FragmentPagerAdapter {
    private final int mNumOfTabs;

    public TabLaosStoreAdapter(FragmentManager fm, int numOfTabs) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mNumOfTabs = numOfTabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return new LaosStoreBookFragment();
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
