/*
 * Recommendation screen with three tabs backed by TabRecommendAdapter, plus a bottom navigation
 * bar and a side drawer that both route through onNavigationItemSelected. onCreate binds the
 * annotated views with ButterKnife, reads the base url from the BUILD_URL preferences, wires the
 * widgets, tabs and pager, and fills the drawer header with the user's name and email. Menu
 * choices open other screens, several of them web pages built on that base url. Logout asks for
 * confirmation before starting LogoutRecommendThread.
 */
package com.prilano.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.adapter.TabRecommendAdapter;
import com.prilano.download.EbookDownloadActivity;
import com.prilano.handler.HandlerLogoutRecommend;
import com.prilano.home.HomeActivity;
import com.prilano.setting.SettingAboutActivity;
import com.prilano.setting.SettingActivity;
import com.prilano.setting.SettingShelfActivity;
import com.prilano.setting.SettingSortActivity;
import com.prilano.shelf.ShelfListView;
import com.prilano.store.CategoriesActivity;
import com.prilano.store.WebViewActivity;
import com.prilano.thread.LogoutRecommendThread;
import com.prilano.utils.Constants;
import com.prilano.utils.Logger;
import com.prilano.utils.Utils;
import com.prilano.viewall.ViewAllActivity;

public class RecommendActivity extends AppCompatActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener,
        NavigationView.OnNavigationItemSelectedListener,
        Constants {

    /**
     * ButterKnife fills these fields in bind through RecommendActivity_ViewBinding; they are null
     * before that and after unbind.
     */
    @BindView(R.id.tab_recommend)
    TabLayout tabLayout;
    @BindView(R.id.pager_recommend)
    ViewPager viewPager;
    @BindString(R.string.recommend)
    String recommend;
    @BindView(R.id.txt_header_appbar_core)
    TextView txt_header_app_bar;
    @BindView(R.id.layout_ic_search)
    RelativeLayout layout_search;
    @BindView(R.id.bottom_nav_recommend)
    BottomNavigationView navigationViewRecommend;

    /**
     * Looked up with findViewById in onCreate rather than bound by ButterKnife.
     */
    private NavigationView sideNavigationView;
    private DrawerLayout drawerLayout;
    private ImageView iconHamburgerMenu;
    private TextView txt_username, txt_email;
    private ProgressBar progressBar;

    //  Declare Build URL
    private String build_url;

    //  Declare Handler Logout
    public HandlerLogoutRecommend handlerLogout = new HandlerLogoutRecommend(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        // Binding must come before setWidget and the tab setup, which use the bound fields.
        ButterKnife.bind(this);

        //  Find Preference Build URL
        build_url = getSharedPreferences("BUILD_URL", Context.MODE_PRIVATE).getString("BUILD_URL", "NOT_FOUND");

        progressBar = findViewById(R.id.progressBar);
        sideNavigationView = findViewById(R.id.side_nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        iconHamburgerMenu = findViewById(R.id.ic_hamburger_menu);

        // createTabLayout must run before createViewPager, because the pager's adapter is sized
        // from tabLayout.getTabCount(), which is 3 only once the tabs are added.
        setWidget();
        createTabLayout();
        createViewPager();

        // getHeaderView(0) is the drawer's first header, where the user name and email text views
        // live.
        txt_username = sideNavigationView.getHeaderView(0).findViewById(R.id.txt_username_from_side_nav);
        txt_email = sideNavigationView.getHeaderView(0).findViewById(R.id.txt_email_from_side_nav);

        txt_username.setText(Utils.getUserName());
        txt_email.setText(Utils.getUserEmail());
    }

    //  Function for Side Bar and Bottom Bar Menu Item Selected
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Serves both the bottom bar and the drawer, since setWidget registers this activity with
        // each; every branch reaches the closeDrawer call and returns true, which lets the bottom
        // bar show the item as selected.
        switch (menuItem.getItemId()) {
            case R.id.menu_setting_show:
                startActivity(new Intent(this, SettingShelfActivity.class));
                break;
            case R.id.menu_setting_sort:
                startActivity(new Intent(this, SettingSortActivity.class));
                break;
            // Branches that call finish() replace this screen; the others open on top of it, so
            // Back returns here.
            case R.id.menu_categories:
                startActivity(new Intent(this, CategoriesActivity.class));
                finish();
                break;
            case R.id.menu_download:
                startActivity(new Intent(this, EbookDownloadActivity.class));
                break;
            case R.id.menu_favorite:
                startActivity(new Intent(this, ViewAllActivity.class).putExtra("TOPIC", "BOOKLIKE"));
                break;
            // If the BUILD_URL preference is missing, build_url is the default NOT_FOUND and this
            // page url becomes NOT_FOUND/tm/mylibrary/history.
            case R.id.menu_history:
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("TITLE", getResources().getString(R.string.history))
                        .putExtra("URL", build_url + "/tm/mylibrary/history"));
                break;
            case R.id.menu_comment:
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("TITLE", getResources().getString(R.string.comment))
                        .putExtra("URL", build_url + "/tm"));
                break;
            case R.id.menu_return_book:
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("TITLE", getResources().getString(R.string.return_book))
                        .putExtra("URL", build_url + "/tm/my_library"));
                break;
            // Apart from the CONTACT extra set to true, this opens the same build_url + /tm page
            // as the comment entry.
            case R.id.menu_contact:
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("TITLE", getResources().getString(R.string.contact))
                        .putExtra("CONTACT", true)
                        .putExtra("URL", build_url + "/tm"));
                break;
            case R.id.menu_setting:
                startActivity(new Intent(RecommendActivity.this, SettingActivity.class));
                finish();
                break;
            case R.id.menu_about:
                startActivity(new Intent(RecommendActivity.this, SettingAboutActivity.class));
                break;
            // The confirm button shows the progress bar and starts LogoutRecommendThread only when
            // Utils.isOnline is true, otherwise it shows a toast and changes nothing; the cancel
            // button just dismisses the dialog.
            case R.id.menu_logout:
                AlertDialog.Builder builder = new AlertDialog.Builder(RecommendActivity.this);
                builder.setTitle("\u0e2d\u0e2d\u0e01\u0e08\u0e32\u0e01\u0e23\u0e30\u0e1a\u0e1a");
                builder.setMessage("\u0e04\u0e38\u0e13\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e17\u0e35\u0e48\u0e08\u0e30\u0e2d\u0e2d\u0e01\u0e08\u0e32\u0e01\u0e23\u0e30\u0e1a\u0e1a\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48?")
                        .setPositiveButton("\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19", (dialog, id) -> {
                            try {
                                if (Utils.isOnline(this)) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    new LogoutRecommendThread(this).start();
                                } else {
                                    Toast.makeText(getApplicationContext(), "\u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d\u0e2d\u0e34\u0e19\u0e40\u0e17\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e47\u0e15\u0e44\u0e14\u0e49", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception ex) {
                                Logger.appendLog(RecommendActivity.this, "SettingActivity : " + ex.toString());
                            }
                        }).setNegativeButton("\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01", (dialog, id) -> dialog.cancel());
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
            case R.id.menu_home:
                startActivity(new Intent(RecommendActivity.this, HomeActivity.class));
                finish();
                break;
            // Choosing this screen again starts a fresh copy and finishes the current one, so the
            // tabs and pager are built anew.
            case R.id.menu_recommend:
                startActivity(new Intent(RecommendActivity.this, RecommendActivity.class));
                finish();
                break;
            case R.id.menu_my_shelf:
                startActivity(new Intent(this, ShelfListView.class));
                finish();
                break;
        }
        // Also runs for bottom bar picks; closing a drawer that is already closed has no visible
        // effect.
        drawerLayout.closeDrawer(sideNavigationView);
        return true;
    }

    //  Setting Component for view Setting Activity
    private void setWidget() {
        txt_header_app_bar.setText(recommend);
        layout_search.setVisibility(View.GONE);
        iconHamburgerMenu.setOnClickListener(view -> drawerLayout.openDrawer(Gravity.START));
        navigationViewRecommend.setOnNavigationItemSelectedListener(this);
        // Marks the bottom bar's second item, index 1, as checked when this screen opens.
        navigationViewRecommend.getMenu().getItem(1).setChecked(true);
        sideNavigationView.setNavigationItemSelectedListener(this);
        // Raises the drawer above its sibling views so it draws and takes touches on top.
        sideNavigationView.bringToFront();
    }

    //  Function for Create Tab Layout
    private void createTabLayout() {
        // Pager positions 0 to 2 follow this order, since onTabSelected passes a tab's position
        // straight to the pager.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.recommend_monthly));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.new_arrival));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.news));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    //  Function for Create ViewPager
    private void createViewPager() {
        TabRecommendAdapter adapter = new TabRecommendAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Together with the tab listener below this syncs both ways: swiping moves the tab
        // indicator, and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The pager opens on position 1, the second tab, rather than the first.
        viewPager.setCurrentItem(1);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
