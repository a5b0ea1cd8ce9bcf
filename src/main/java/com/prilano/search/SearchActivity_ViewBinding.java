/*
 * Binds SearchActivity's header views and title string, as ButterKnife.bind does for it, and
 * clears the view fields on unbind; a second unbind throws.
 */
package com.prilano.search;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ilovelibrary.v3.patch1.laosebook.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    public SearchActivity_ViewBinding(SearchActivity target) {
        // The decor view holds the whole window content, so views set by setContentView are found
        // under it.
        this(target, target.getWindow().getDecorView());
    }

    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        // Fails if the layout lacks this id or the view is of another type, naming the field in
        // the message.
        target.txt_header = Utils.findRequiredViewAsType(source, R.id.txt_header_appbar_back, "field 'txt_header'", TextView.class);
        target.layout_back = Utils.findRequiredViewAsType(source, R.id.layout_back, "field 'layout_back'", LinearLayout.class);
        Context context = source.getContext();
        Resources res = context.getResources();
        target.search = res.getString(R.string.search);
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view references are released; the title string stays.
        target.txt_header = null;
        target.layout_back = null;


    }
}
