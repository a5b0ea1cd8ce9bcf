/*
 * Performs the ButterKnife view binding for SettingSortActivity. The constructor looks up each
 * @BindView id under a root view, checks that the view has the expected type, and writes it into
 * the matching package-visible field of the activity. unbind releases the activity and sets every
 * one of those fields back to null. A binding can be cleared only once; calling unbind a second
 * time throws.
 */
package com.prilano.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ilovelibrary.v3.patch1.laosebook.R;

public class SettingSortActivity_ViewBinding implements Unbinder {
  private SettingSortActivity target;

  public SettingSortActivity_ViewBinding(SettingSortActivity target) {
    // Without an explicit root, the window's decor view is used, so the lookups cover the whole
    // content the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  public SettingSortActivity_ViewBinding(SettingSortActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the requested class;
    // the quoted field name appears in that error message.
    target.txt_header = Utils.findRequiredViewAsType(source, R.id.txt_header_appbar_back, "field 'txt_header'", TextView.class);
    target.ic_back = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'ic_back'", ImageView.class);
    target.relative_english = Utils.findRequiredViewAsType(source, R.id.relative_english, "field 'relative_english'", RelativeLayout.class);
    target.relative_lao = Utils.findRequiredViewAsType(source, R.id.relative_lao, "field 'relative_lao'", RelativeLayout.class);
    target.radio_english = Utils.findRequiredViewAsType(source, R.id.radio_english, "field 'radio_english'", RadioButton.class);
    target.radio_lao = Utils.findRequiredViewAsType(source, R.id.radio_lao, "field 'radio_lao'", RadioButton.class);
    target.btn_english = Utils.findRequiredViewAsType(source, R.id.btn_english, "field 'btn_english'", TextView.class);
    target.btn_lao = Utils.findRequiredViewAsType(source, R.id.btn_lao, "field 'btn_lao'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingSortActivity target = this.target;
    // target doubles as the "still bound" flag: it is nulled on the first unbind, so a second call
    // reaches this check and fails instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_header = null;
    target.ic_back = null;
    target.relative_english = null;
    target.relative_lao = null;
    target.radio_english = null;
    target.radio_lao = null;
    target.btn_english = null;
    target.btn_lao = null;
  }
}
