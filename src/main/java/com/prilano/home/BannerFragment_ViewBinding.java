/*
 * ButterKnife binding for BannerFragment: the constructor looks up R.id.image_banner in the
 * inflated view and assigns it to the fragment's banner field, and unbind clears it.
 */
package com.prilano.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ilovelibrary.v3.patch1.laosebook.R;

public class BannerFragment_ViewBinding implements Unbinder {
    private BannerFragment target;

    public BannerFragment_ViewBinding(BannerFragment target, View source) {
        this.target = target;

        target.banner = Utils.findRequiredViewAsType(source, R.id.image_banner, "field 'banner'", ImageView.class);
    }

    @Override
    public void unbind() {
        BannerFragment target = this.target;
        // A second unbind call fails here, because the first one nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.banner = null;
    }
}
