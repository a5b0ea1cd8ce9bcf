/*
 * Supplies one BannerFragment per item in the news response's output list. Each fragment gets its
 * page position and the whole response. The response and its output list must be non-null, since
 * getCount reads the list's size.
 */
package com.prilano.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prilano.home.BannerFragment;
import com.prilano.model.NewsResponse;

public class PagerBannerAdapter extends FragmentPagerAdapter {
    private NewsResponse newsResponse;

    public PagerBannerAdapter(@NonNull FragmentManager fm, int behavior, NewsResponse newsResponse) {
        super(fm, behavior);
        this.newsResponse = newsResponse;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return new BannerFragment(position,newsResponse);
    }

    @Override
    public int getCount() {
        return newsResponse.getOutput().size();
    }
}
