/*
 * Shows the whole list for one topic taken from the intent's TOPIC extra. It picks a fragment and
 * an app bar title from that topic and places the fragment in the search layout's container.
 * Tapping the back row finishes the screen. VIDEO and NEWS get their own fragments. BOOKRELATED
 * passes the node and category ids on to the book fragment, and every other topic goes to the book
 * fragment with the topic alone.
 */
package com.prilano.viewall;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ilovelibrary.v3.patch1.laosebook.R;

/**
 * The whole list of one topic (extra "TOPIC"): books (NEWARRIVAL, POPULAR, BOOKOFMONTH, BOOKLIKE,
 * or BOOKRELATED with "NODE_ID" and "BOOK_CATEGORY_ID"), VIDEO or NEWS.
 */
public class ViewAllActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        String topic = getIntent().getStringExtra("TOPIC");
        findViewById(R.id.layout_back).setOnClickListener(v -> finish());
        Fragment fragment;
        int title;
        // The switch reads TOPIC directly, so the intent must carry it.
        switch (topic) {
            case "VIDEO":
                fragment = new ViewAllVideoFragment();
                title = R.string.video;
                break;
            case "NEWS":
                fragment = new ViewAllNewsFragment();
                title = R.string.news;
                break;
            case "BOOKRELATED":
                fragment = new ViewAllBookFragment(topic, getIntent().getStringExtra("NODE_ID"),
                        getIntent().getStringExtra("BOOK_CATEGORY_ID"));
                title = R.string.book_related;
                break;
            default:
                fragment = new ViewAllBookFragment(topic);
                // Any topic not matched here, NEWARRIVAL included, falls through to the
                // new-arrival title.
                title = topic.equals("POPULAR") ? R.string.popular : topic.equals("BOOKOFMONTH") ? R.string.recommend_monthly
                        : topic.equals("BOOKLIKE") ? R.string.favorite : R.string.new_arrival;
                break;
        }
        ((TextView) findViewById(R.id.txt_header_appbar_back)).setText(title);
        // After a recreation the fragment manager restores the earlier fragment itself. The one
        // built above is therefore only added on a first creation, and a second copy never
        // replaces the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_search, fragment).commit();
        }
    }
}
