/*
 * Hosts the settings hub reached from the bottom navigation bar. onCreate inflates the layout,
 * binds views with ButterKnife and reads the saved build URL. It then hides the search, menu and
 * hamburger controls, wires every row through setEvent and marks the fifth nav item as current.
 * Most rows open another screen, while the web rows append a fixed path to the saved build URL and
 * pass a title and address to WebViewActivity as extras. Picking any nav item starts that screen
 * and finishes this one.
 */
package com.prilano.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.download.EbookDownloadActivity;
import com.prilano.home.HomeActivity;
import com.prilano.recommend.RecommendActivity;
import com.prilano.shelf.ShelfListView;
import com.prilano.store.CategoriesActivity;
import com.prilano.store.WebViewActivity;
import com.prilano.utils.Constants;
import com.prilano.utils.Logger;
import com.prilano.utils.Utils;
import com.prilano.viewall.ViewAllActivity;

public class SettingActivity extends AppCompatActivity implements
        BottomNavigationView.OnNavigationItemSelectedListener, Constants {
    //..Butterknife...//
    @BindView(R.id.layout_history)
    RelativeLayout btn_history;
    @BindView(R.id.layout_return_book)
    RelativeLayout btn_return_book;
    @BindView(R.id.layout_favorite)
    RelativeLayout btn_favorite;
    @BindView(R.id.layout_download)
    RelativeLayout btn_download;
    @BindView(R.id.layout_setting_shelf)
    RelativeLayout layoutSettingShelf;
    @BindView(R.id.layout_setting_sort)
    RelativeLayout layoutSettingSort;
    @BindView(R.id.layout_feedback)
    RelativeLayout btn_comment;
    @BindView(R.id.layout_contact)
    RelativeLayout btn_contact;
    @BindView(R.id.layout_about)
    RelativeLayout btn_about;
    @BindView(R.id.layout_logout)
    RelativeLayout btn_logout;

    //....Bottom Navigation Menu...//
    @BindView(R.id.bottom_nav_setting)
    BottomNavigationView navigationViewSetting;
    @BindView(R.id.layout_menu)
    LinearLayout layout_menu;
    @BindView(R.id.ic_search)
    ImageView ic_search;
    private ImageView iconHamburgerMenu;
    @BindView(R.id.txt_header_appbar_core)
    TextView txt_header;

    /**
     * Base address read once in onCreate; the history, return, comment and contact rows build
     * their URLs from it.
     */
    private String build_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView: the binding looks views up from the window's decor view, and
        // every @BindView field stays null until this runs.
        ButterKnife.bind(this);

        // Get Build URL from Pref
        SharedPreferences pref = getSharedPreferences("BUILD_URL", MODE_PRIVATE);
        // When nothing was saved the value is the literal NOT_FOUND, so the history row would then
        // request NOT_FOUND/tm/mylibrary/history.
        build_url = pref.getString("BUILD_URL", "NOT_FOUND");

        //..........Icon Hamburger Menu......................//
        iconHamburgerMenu = findViewById(R.id.ic_hamburger_menu);
        // This icon has no @BindView, so it is looked up by hand before being hidden.
        iconHamburgerMenu.setVisibility(View.GONE);

        // Listeners are attached after binding, since setEvent dereferences the bound rows.
        setEvent();
        //...........Bottom Navigation Menu ....................//

        navigationViewSetting.setOnNavigationItemSelectedListener(this);
        Menu menu = navigationViewSetting.getMenu();
        // Index 4 is the fifth menu entry, and it must be the settings item in the menu resource
        // for the right tab to show as active.
        MenuItem menuItem = menu.getItem(4);//setting
        menuItem.setChecked(true);

        ic_search.setVisibility(View.GONE);
        layout_menu.setVisibility(View.GONE);

        //...Header App bar...//
        txt_header.setText(R.string.setting);


    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Every branch starts the chosen screen and finishes this one, so this screen leaves the
        // back stack; choosing settings again starts a fresh copy and closes the current one.
        switch (item.getItemId()) {
            case R.id.menu_home:
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;
            case R.id.menu_categories:
                startActivity(new Intent(this, CategoriesActivity.class));
                finish();
                break;
            case R.id.menu_my_shelf:
                startActivity(new Intent(this, ShelfListView.class));
                finish();
                break;

            case R.id.menu_recommend:
                startActivity(new Intent(this, RecommendActivity.class));
                finish();
                break;
            case R.id.menu_setting:
                startActivity(new Intent(this, SettingActivity.class));
                finish();
                break;
        }

        // Returning true for every id, matched or not, lets the bar show the tapped item as
        // selected.
        return true;
    }

    private void setEvent() {
        layoutSettingSort.setOnClickListener(view -> {
            Intent intent = new Intent(SettingActivity.this, SettingSortActivity.class);
            startActivity(intent);
        });

        layoutSettingShelf.setOnClickListener(view -> {
            Intent intent = new Intent(SettingActivity.this, SettingShelfActivity.class);
            startActivity(intent);
        });

        // Web rows share one pattern: TITLE is the label from resources and URL is build_url plus
        // a path. With build_url B, this row gives B/tm/mylibrary/history.
        btn_history.setOnClickListener(v -> {
            Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
            intent.putExtra("TITLE", getResources().getString(R.string.history));
            intent.putExtra("URL", build_url + "/tm/mylibrary/history");
            startActivity(intent);
        });

        btn_return_book.setOnClickListener(v -> {
            Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
            intent.putExtra("TITLE", getResources().getString(R.string.return_book));
            intent.putExtra("URL", build_url + "/tm/my_library");
            startActivity(intent);
        });

        // Opens the list screen with TOPIC BOOKLIKE instead of a web page.
        btn_favorite.setOnClickListener(v -> {
            Intent intent = new Intent(SettingActivity.this, ViewAllActivity.class);
            intent.putExtra("TOPIC", "BOOKLIKE");
            startActivity(intent);
        });

        btn_download.setOnClickListener(v -> {
            Intent intent = new Intent(SettingActivity.this, EbookDownloadActivity.class);
            startActivity(intent);
        });

        btn_comment.setOnClickListener(v -> {
            Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
            intent.putExtra("TITLE", getResources().getString(R.string.comment));
            intent.putExtra("URL", build_url + "/tm");
            startActivity(intent);
        });

        // Same URL as the comment row; the CONTACT extra set to true is the only difference
        // between the two intents.
        btn_contact.setOnClickListener(v -> {
            Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
            intent.putExtra("TITLE", getResources().getString(R.string.contact));
            intent.putExtra("CONTACT", true);
            intent.putExtra("URL", build_url + "/tm");
            startActivity(intent);
        });

        btn_about.setOnClickListener(v -> {
            Intent intent = new Intent(SettingActivity.this, SettingAboutActivity.class);
            startActivity(intent);
        });

        //btnSettingLogout
        btn_logout.setOnClickListener(v -> new AlertDialog.Builder(SettingActivity.this)
                .setTitle("ออกจากระบบ")
                .setMessage("คุณต้องการที่จะออกจากระบบหรือไม่?")
                .setPositiveButton("ยืนยัน", (dialog, which) -> {
                    // On confirm, only a connectivity check runs here: when offline a long toast
                    // is shown, and nothing else happens in this handler either way.
                    try {
                        if (!Utils.isOnline(this)) {
                            Toast.makeText(getApplicationContext(),"ไม่สามารถเชื่อมต่ออินเทอร์เน็ตได้", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Any exception from the check is written to the log through
                        // Logger.appendLog instead of reaching the dialog.
                        Logger.appendLog(this,"SettingActivity : "+e.toString());
                    }
                }).setNegativeButton("ยกเลิก", (dialog, which) -> dialog.cancel()).show());
    }
}//end SettingActivity
