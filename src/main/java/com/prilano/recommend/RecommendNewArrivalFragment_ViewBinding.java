/*
 * Connects RecommendNewArrivalFragment's six view fields to the views with matching ids in an
 * inflated layout, and later clears them. The constructor does every lookup at once and keeps the
 * fragment; unbind nulls each field and drops the fragment, so a second unbind throws.
 */
package com.prilano.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ilovelibrary.v3.patch1.laosebook.R;

public class RecommendNewArrivalFragment_ViewBinding implements Unbinder {
  private RecommendNewArrivalFragment target;

  public RecommendNewArrivalFragment_ViewBinding(RecommendNewArrivalFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing or the view has
    // another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewRecommendNewArrival, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_recommend_new_arrival, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spin_sort, "field 'spinner'", Spinner.class);
    target.spinner_type = Utils.findRequiredViewAsType(source, R.id.spin_type, "field 'spinner_type'", Spinner.class);
    target.ic_change_list = Utils.findRequiredViewAsType(source, R.id.ic_change_list, "field 'ic_change_list'", ImageView.class);
    target.txt_change = Utils.findRequiredViewAsType(source, R.id.txt_change, "field 'txt_change'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendNewArrivalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.spinner = null;
    target.spinner_type = null;
    target.ic_change_list = null;
    target.txt_change = null;
  }
}
