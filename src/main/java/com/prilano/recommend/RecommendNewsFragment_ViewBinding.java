/*
 * Connects RecommendNewsFragment's list and refresh-layout fields to their views by id when
 * constructed; unbind clears both fields and drops the fragment, so a second unbind throws.
 */
package com.prilano.recommend;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ilovelibrary.v3.patch1.laosebook.R;

public class RecommendNewsFragment_ViewBinding implements Unbinder {
  private RecommendNewsFragment target;

  public RecommendNewsFragment_ViewBinding(RecommendNewsFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here with an error naming the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewRecommendNews, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_recommend_news, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RecommendNewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
