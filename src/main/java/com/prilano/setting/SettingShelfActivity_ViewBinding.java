/*
 * Binds SettingShelfActivity's annotated views from a root view and releases them again. The
 * constructor fills each field by id with a type check, and unbind, allowed once, sets the same
 * fields back to null.
 */
package com.prilano.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ilovelibrary.v3.patch1.laosebook.R;

public class SettingShelfActivity_ViewBinding implements Unbinder {
  private SettingShelfActivity target;

  @UiThread
  public SettingShelfActivity_ViewBinding(SettingShelfActivity target) {
    // Using the decor view means setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingShelfActivity_ViewBinding(SettingShelfActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes this throw, naming the field in the quoted
    // text.
    target.radio_type_cover = Utils.findRequiredViewAsType(source, R.id.radio_type_cover, "field 'radio_type_cover'", RadioButton.class);
    target.radio_type_spine = Utils.findRequiredViewAsType(source, R.id.radio_type_spine, "field 'radio_type_spine'", RadioButton.class);
    target.radio_type_detail = Utils.findRequiredViewAsType(source, R.id.radio_type_detail, "field 'radio_type_detail'", RadioButton.class);
    target.txt_header = Utils.findRequiredViewAsType(source, R.id.txt_header_appbar_back, "field 'txt_header'", TextView.class);
    target.txt_type_cover = Utils.findRequiredViewAsType(source, R.id.btn_type_cover, "field 'txt_type_cover'", TextView.class);
    target.txt_type_spine = Utils.findRequiredViewAsType(source, R.id.btn_type_spine, "field 'txt_type_spine'", TextView.class);
    target.txt_type_detail = Utils.findRequiredViewAsType(source, R.id.btn_type_detail, "field 'txt_type_detail'", TextView.class);
    target.ic_back = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'ic_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingShelfActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here; both lists must change together when
    // a bound view is added.
    target.radio_type_cover = null;
    target.radio_type_spine = null;
    target.radio_type_detail = null;
    target.txt_header = null;
    target.txt_type_cover = null;
    target.txt_type_spine = null;
    target.txt_type_detail = null;
    target.ic_back = null;
  }
}
