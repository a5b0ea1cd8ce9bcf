/*
 * Shows a store screen with a bottom bar whose second item is checked and three tabs over a
 * ViewPager whose pages come from TabLaosStoreAdapter. Tab labels and the bar item's title come
 * from the "LANGUAGE" preferences, with English defaults. The bottom bar switches screens by
 * starting the chosen one and finishing this one.
 */
package com.prilano;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.adapter.TabLaosStoreAdapter;
import com.prilano.shelf.ShelfListView;
import com.prilano.utils.Constants;

public class LaosStoreActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener,Constants {
    private BottomNavigationView bottomNavigationView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView txt_app_bar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laos_store);
        SharedPreferences share_language = getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
        //find widget core
        bottomNavigationView = findViewById(R.id.btm_nav);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        txt_app_bar = findViewById(R.id.txt_header_appbar_core);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        // Index 1 is the second item; its title key is "LAOS_STORE".
        MenuItem menu_laos_store = bottomNavigationView.getMenu().getItem(1);
        menu_laos_store.setChecked(true);
        menu_laos_store.setTitle(share_language.getString("LAOS_STORE", "Laos Store"));
        // Order matters: tabs are created before the pager because createViewPager passes the
        // current tab count to the adapter.
        createTabLayout();
        createViewPager();

    }

    //set on bottom nav bar
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Picking Store again restarts this activity; returning true marks the item selected.
        switch (menuItem.getItemId()) {
            case R.id.menu_laos_cart:
                startActivity(new Intent(LaosStoreActivity.this, LaosCartActivity.class));
                finish();
                break;
            case R.id.menu_laos_home:
                startActivity(new Intent(LaosStoreActivity.this, LaosHomeActivity.class));
                finish();
                break;
            case R.id.menu_laos_more:
                startActivity(new Intent(LaosStoreActivity.this, LaosMoreActivity.class));
                finish();
                break;
            case R.id.menu_laos_shelf:
                startActivity(new Intent(LaosStoreActivity.this, ShelfListView.class));
                finish();
                break;
            case R.id.menu_laos_store:
                startActivity(new Intent(LaosStoreActivity.this, LaosStoreActivity.class));
                finish();
                break;
        }
        return true;
    }

    private void createTabLayout() {
        SharedPreferences shared_language = getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
        tabLayout.addTab(tabLayout.newTab().setText(shared_language.getString("E_BOOK","E-Book")));
        tabLayout.addTab(tabLayout.newTab().setText(shared_language.getString("BOOK","Book")));
        tabLayout.addTab(tabLayout.newTab().setText(shared_language.getString("GADGET","Gadget")));
        // Fill gravity spreads the three tabs across the full width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

    }

    private void createViewPager(){
        // The count is 3 here because createTabLayout has already added the tabs.
        final TabLaosStoreAdapter adapter = new TabLaosStoreAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping pages moves the tab indicator; the tab listener below handles the other
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setCurrentItem(0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab moves the pager to the page at the same position.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
