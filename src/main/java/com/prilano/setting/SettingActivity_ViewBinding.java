/*
 * Binds SettingActivity's annotated view fields to views in a given root and clears them again.
 * Each constructor assignment finds a required view by id and casts it to the field's type. unbind
 * nulls the same fields so the activity stops holding its views, and it may run only once.
 */
package com.prilano.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ilovelibrary.v3.patch1.laosebook.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Without an explicit root the activity's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // The quoted field name only feeds the error ButterKnife raises when the id is absent or the
    // view has another type, so a layout lacking any of these ids fails at bind time.
    target.btn_history = Utils.findRequiredViewAsType(source, R.id.layout_history, "field 'btn_history'", RelativeLayout.class);
    target.btn_return_book = Utils.findRequiredViewAsType(source, R.id.layout_return_book, "field 'btn_return_book'", RelativeLayout.class);
    target.btn_favorite = Utils.findRequiredViewAsType(source, R.id.layout_favorite, "field 'btn_favorite'", RelativeLayout.class);
    target.btn_download = Utils.findRequiredViewAsType(source, R.id.layout_download, "field 'btn_download'", RelativeLayout.class);
    target.btn_comment = Utils.findRequiredViewAsType(source, R.id.layout_feedback, "field 'btn_comment'", RelativeLayout.class);
    target.btn_contact = Utils.findRequiredViewAsType(source, R.id.layout_contact, "field 'btn_contact'", RelativeLayout.class);
    target.btn_about = Utils.findRequiredViewAsType(source, R.id.layout_about, "field 'btn_about'", RelativeLayout.class);
    target.btn_logout = Utils.findRequiredViewAsType(source, R.id.layout_logout, "field 'btn_logout'", RelativeLayout.class);
    target.navigationViewSetting = Utils.findRequiredViewAsType(source, R.id.bottom_nav_setting, "field 'navigationViewSetting'", BottomNavigationView.class);
    target.layout_menu = Utils.findRequiredViewAsType(source, R.id.layout_menu, "field 'layout_menu'", LinearLayout.class);
    target.ic_search = Utils.findRequiredViewAsType(source, R.id.ic_search, "field 'ic_search'", ImageView.class);
    // iconHamburgerMenu and build_url are not bound here; onCreate fills them itself.
    target.txt_header = Utils.findRequiredViewAsType(source, R.id.txt_header_appbar_core, "field 'txt_header'", TextView.class);
    target.layoutSettingSort = Utils.findRequiredViewAsType(source, R.id.layout_setting_sort, "field 'layoutSettingSort'", RelativeLayout.class);
    target.layoutSettingShelf = Utils.findRequiredViewAsType(source, R.id.layout_setting_shelf, "field 'layoutSettingShelf'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind finds target already null and throws rather than touching stale fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks the binding as used before the fields are reset.
    this.target = null;

    // Each field set during binding is reset here; a new @BindView field needs a line in both
    // places.
    target.btn_history = null;
    target.btn_return_book = null;
    target.btn_favorite = null;
    target.btn_download = null;
    target.btn_comment = null;
    target.btn_contact = null;
    target.btn_about = null;
    target.btn_logout = null;
    target.navigationViewSetting = null;
    target.layout_menu = null;
    target.ic_search = null;
    target.txt_header = null;
    target.layoutSettingSort = null;
    target.layoutSettingShelf = null;
  }
}
