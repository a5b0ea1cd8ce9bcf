/*
 * Shows one news item as a tappable banner image. The chosen News is stored as a serializable
 * argument, and ButterKnife binds the ImageView when the view is inflated. onViewCreated then
 * reads the item back and loads its image with Glide, falling back to a not-found drawable. A tap
 * opens the item's detail page in a browser.
 */
package com.prilano.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.model.News;
import com.prilano.model.NewsResponse;
import com.prilano.utils.Constants;


public class BannerFragment extends Fragment implements Constants {

    @BindView(R.id.image_banner)
    ImageView banner;
    private View rootView;

    public BannerFragment() {
    }

    /**
     * position must be a valid index into response.getOutput(). Its item is kept in the arguments,
     * which a fragment that the system recreates with the empty constructor gets back.
     */
    public BannerFragment(int position, NewsResponse response) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("NEWS", response.getOutput().get(position));
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_banner, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set, as happens if
        // the fragment is built with the empty constructor and setArguments is never called.
        final News news = (News) requireArguments().getSerializable("NEWS");
        Glide.with(getActivity()).load(news.getUrl_img()).error(R.drawable.image_not_found).into(banner);
        // The detail address ends with the item's nid, and the lambda captures the final news
        // reference.
        banner.setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://portal.example//news/detail/" + news.getNid())))
        );
    }
}
