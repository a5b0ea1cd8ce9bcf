/*
 * Shows a settings screen with the app version, user name and email, and rows for shelf display,
 * language and logout. onCreate finds the views, fills the fixed items and marks the fifth bar
 * item checked, then registers this activity as click listener for the three rows. The shelf
 * display and language rows open setting screens. Logout asks for confirmation and starts
 * LogoutSettingThread when online, or shows a toast when not. The bottom bar switches screens by
 * starting the chosen one and finishing this one.
 */
package com.prilano;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.handler.HandlerLogoutSetting;
import com.prilano.setting.SettingShelfActivity;
import com.prilano.setting.SettingSortActivity;
import com.prilano.shelf.ShelfListView;
import com.prilano.thread.LogoutSettingThread;
import com.prilano.utils.Constants;
import com.prilano.utils.Logger;
import com.prilano.utils.Utils;

public class LaosMoreActivity extends Activity implements BottomNavigationView.OnNavigationItemSelectedListener,
        Constants, View.OnClickListener {
    private TextView txt_username, txt_email, txt_version,txt_setting_topic, txt_shelf_display,txt_language,txt_account_topic,txt_logout;
    private BottomNavigationView bottomNavigationView;
    private RelativeLayout relative_setting_shelf_display,relative_setting_language,relative_logout;
    public HandlerLogoutSetting handlerLogout = new HandlerLogoutSetting(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laos_more);

        //find widget
        onFindViewById();
        // Runs after onFindViewById because it writes into the views found there and registers the
        // navigation listener on the bar.
        setItemView();
        //set selected
        MenuItem menu_laos_more = bottomNavigationView.getMenu().getItem(4);
        menu_laos_more.setChecked(true);

        //set text from shared
        SharedPreferences share_language = getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
        menu_laos_more.setTitle(share_language.getString("MORE", "More"));
        // Every label comes from the "LANGUAGE" preferences, falling back to the English text when
        // a key is missing.
        txt_setting_topic.setText(share_language.getString("SETTING", "Setting"));
        txt_shelf_display.setText(share_language.getString("SHELF_DISPLAY", "Shelf Display"));
        txt_language.setText(share_language.getString("LANGUAGE_TOPIC", "Language"));
        txt_account_topic.setText(share_language.getString("ACCOUNT", "Account"));
        txt_logout.setText(share_language.getString("LOGOUT","Logout"));

        //add listener
        relative_logout.setOnClickListener(this);
        relative_setting_language.setOnClickListener(this);
        relative_setting_shelf_display.setOnClickListener(this);

    }

    private void onFindViewById() {
        txt_username = findViewById(R.id.txt_username);
        txt_email = findViewById(R.id.txt_email);
        txt_version = findViewById(R.id.txt_version_build);
        relative_setting_shelf_display = findViewById(R.id.relative_setting_shelf_display);
        relative_setting_language = findViewById(R.id.relative_setting_language);
        relative_logout = findViewById(R.id.relative_logout);
        bottomNavigationView = findViewById(R.id.btm_nav);
        txt_setting_topic = findViewById(R.id.txt_topic_setting);
        txt_shelf_display = findViewById(R.id.txt_shelf_display);
        txt_language = findViewById(R.id.txt_language);
        txt_account_topic = findViewById(R.id.txt_account_topic);
        txt_logout = findViewById(R.id.txt_logout);
    }

    //set selected item on nav
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Picking More again restarts this activity; returning true lets the bar show the item as
        // selected.
        switch (menuItem.getItemId()) {
            case R.id.menu_laos_cart:
                startActivity(new Intent(LaosMoreActivity.this, LaosCartActivity.class));
                finish();
                break;
            case R.id.menu_laos_home:
                startActivity(new Intent(LaosMoreActivity.this, LaosHomeActivity.class));
                finish();
                break;
            case R.id.menu_laos_more:
                startActivity(new Intent(LaosMoreActivity.this, LaosMoreActivity.class));
                finish();
                break;
            case R.id.menu_laos_shelf:
                startActivity(new Intent(LaosMoreActivity.this, ShelfListView.class));
                finish();
                break;
            case R.id.menu_laos_store:
                startActivity(new Intent(LaosMoreActivity.this, LaosStoreActivity.class));
                finish();
                break;
        }
        return true;
    }

    private void setItemView() {
        String app_version = null,build_version = null;
        try {
            // If getPackageInfo throws, neither value was read and the catch shows "V.null(null)";
            // otherwise, for example, versionName "1.2" and versionCode 5 give "V.1.2(5)".
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            app_version = pinfo.versionName ;
            int version_code = pinfo.versionCode;
            txt_version.setText("V."+app_version +"("+version_code+")");
        } catch (Exception e) {
            txt_version.setText("V."+app_version +"("+build_version+")");
        }
        // User name and email come from Utils rather than from the preferences this screen reads.
        txt_username.setText(Utils.getUserName());
        txt_email.setText(Utils.getUserEmail());
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
    }

    private void setEvent(){

    }

    @Override
    public void onClick(View view) {
        SharedPreferences sharedPreferences = getSharedPreferences("LANGUAGE",Context.MODE_PRIVATE);
        switch (view.getId()) {
            case R.id.relative_setting_shelf_display:
                // These two rows open their setting screens without finishing this one, so back
                // returns here, unlike the bottom bar.
                startActivity(new Intent(LaosMoreActivity.this,SettingShelfActivity.class));
                break;
            case R.id.relative_setting_language:
                startActivity(new Intent(LaosMoreActivity.this,SettingSortActivity.class));
                break;
            case R.id.relative_logout:
                AlertDialog.Builder builder;
                // Title, message and button labels all come from the language preferences with
                // English defaults.
                builder = new AlertDialog.Builder(this)
                        .setTitle(sharedPreferences.getString("LOGOUT","Logout"))
                        .setMessage(sharedPreferences.getString("LOGOUT_MESSAGE","Are you sure you want to log out?"))
                        .setPositiveButton(sharedPreferences.getString("YES","Yes"), (dialog, id) -> {
                            try {
                                // Logout starts only when online, on a new LogoutSettingThread
                                // given this activity; offline the user gets a toast. Any
                                // exception here is appended to the log through Logger instead of
                                // escaping the dialog click.
                                if (Utils.isOnline(this)){
                                    new LogoutSettingThread(this).start();
                                } else {
                                    Toast.makeText(getApplicationContext(),"No internet connection",Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e){
                                Logger.appendLog(this,"SettingActivity : "+e.toString());
                            }
                        })
                        .setNegativeButton(sharedPreferences.getString("NO","No"),(dialog, which) -> {
                            // Choosing no only closes the dialog; nothing else changes.
                            dialog.cancel();
                        });
                builder.show();
                break;

                // Clicks from any other view are ignored.
                default:
        }
    }
}
