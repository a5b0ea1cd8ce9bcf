/*
 * Shows the about screen: a back bar, a header, the signed-in user name from Utils, a fixed
 * version label and a tappable link that opens an external viewer.
 */
package com.prilano.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.utils.Utils;

public class SettingAboutActivity extends AppCompatActivity {

    private LinearLayout layout_back;
    private TextView txt_username, txt_version_build, txt_header, txt_url;
    /**
     * Literal values shown as the build label; nothing here reads them from the installed package.
     */
    private int versionCode = 8;
    private String versionName = "1.3.02";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about);

        // Views must be looked up first, since the listeners and texts set next use those fields.
        onFindViewById();
        setEvent();
        setItem();

    }//end onCreate

    private void onFindViewById() {

        txt_username = findViewById(R.id.txt_username);
        txt_header = findViewById(R.id.txt_header_appbar_back);
        txt_version_build = findViewById(R.id.txt_version_build);
        txt_url = findViewById(R.id.txt_url);
        layout_back = findViewById(R.id.layout_back);
    }//end onFindViewById

    private void setEvent() {
        layout_back.setOnClickListener(v -> finish());

        // Opens the url_app_click string with ACTION_VIEW so the system picks the handling app;
        // startActivity throws if no app can handle it.
        txt_url.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.url_app_click)))));
    }

    private void setItem() {
        // With the values above, this reads V.1.3.02(8).
        txt_version_build.setText("V." + versionName + "("+versionCode+")");

        txt_header.setText(R.string.about);

        txt_username.setText(Utils.getUserName());

        txt_url.setTextColor(getResources().getColor(R.color.colorBlue));
    }
}
