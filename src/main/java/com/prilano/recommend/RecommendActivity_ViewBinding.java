/*
 * Fills RecommendActivity's annotated fields from its views and string resources, and clears the
 * view fields again on unbind. The one-argument constructor searches from the window's decor view,
 * so it must run after setContentView. A missing or wrongly typed view makes
 * findRequiredViewAsType throw, naming the field.
 */
package com.prilano.recommend;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ilovelibrary.v3.patch1.laosebook.R;

public class RecommendActivity_ViewBinding implements Unbinder {
    private RecommendActivity target;

    public RecommendActivity_ViewBinding(RecommendActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RecommendActivity_ViewBinding(RecommendActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_recommend, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager_recommend, "field 'viewPager'", ViewPager.class);
        target.txt_header_app_bar = Utils.findRequiredViewAsType(source, R.id.txt_header_appbar_core, "field 'txt_header_app_bar'", TextView.class);
        target.layout_search = Utils.findRequiredViewAsType(source, R.id.layout_ic_search, "field 'layout_search'", RelativeLayout.class);
        target.navigationViewRecommend = Utils.findRequiredViewAsType(source, R.id.bottom_nav_recommend, "field 'navigationViewRecommend'", BottomNavigationView.class);
        // The string is read once here; unbind leaves it set.
        target.recommend = source.getContext().getResources().getString(R.string.recommend);
    }

    @Override
    public void unbind() {
        RecommendActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.txt_header_app_bar = null;
        target.layout_search = null;
        target.navigationViewRecommend = null;

    }
}
