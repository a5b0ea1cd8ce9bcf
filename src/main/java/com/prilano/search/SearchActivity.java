/*
 * Hosts the search screen: after setContentView, ButterKnife fills the header views and title
 * string, the header shows the search title, and a search fragment becomes the first back stack
 * entry. Back, from the system or the header button, either returns to that first entry or closes
 * the screen.
 */
package com.prilano.search;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ilovelibrary.v3.patch1.laosebook.R;

public class SearchActivity extends AppCompatActivity {

    @BindView(R.id.layout_back)
    LinearLayout layout_back;

    @BindView(R.id.txt_header_appbar_back)
    TextView txt_header;

    @BindString(R.string.search)
    String search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must run after setContentView and before setEvent and setWidget, which use the bound
        // fields.
        ButterKnife.bind(this);
        setEvent();
        setWidget();
        addFragment(new SearchFragment());
    }

    @Override
    public void onBackPressed() {
        // More than one entry means result fragments sit above the search fragment. Popping to
        // "searchFragment" with flag 0 keeps that entry, and the title that results showed is
        // reset. With one entry the screen finishes instead of leaving an empty container.
        if(getSupportFragmentManager().getBackStackEntryCount() > 1){
            txt_header.setText(search);
            getSupportFragmentManager().popBackStack("searchFragment",0);
        }
        else finish();

    }

    private void setEvent() {

        /**
         * Back to home and check if fragment is find, if don't finished activity
         * Set on click listener
         */

        layout_back.setOnClickListener(v -> {
            // Same rule as onBackPressed.
            if(getSupportFragmentManager().getBackStackEntryCount() > 1){
                txt_header.setText(search);
                getSupportFragmentManager().popBackStack("searchFragment",0);
            }
            else finish();
        });

    }

    private void setWidget() {
        txt_header.setText(search);
    }


    /**
     * Does nothing and returns false for null; the entry name is the one back navigation pops to.
     */
    private boolean addFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container_search, fragment)
                    .addToBackStack("searchFragment")
                    .commit();
            return true;
        }
        return false;
    }

}
