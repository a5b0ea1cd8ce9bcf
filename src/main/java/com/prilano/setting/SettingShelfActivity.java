/*
 * Lets the user pick how the shelf is drawn: cover, spine or detail, numbered 0, 1 and 2. The
 * chosen mode is kept in two places. One is the user row in Database, keyed by element 0 of
 * MyApp's getUserAndDDcode list. The other is the SHELF_TYPE entry in the PREF_SHELF preferences,
 * which alone decides which radio is checked. Labels come from the LANGUAGE preferences with
 * English fallbacks.
 */
package com.prilano.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.database.Database;
import com.prilano.globalvars.MyApp;
import com.prilano.utils.Constants;

public class SettingShelfActivity extends AppCompatActivity implements Constants {

    @BindView(R.id.txt_header_appbar_back)
    TextView txt_header;
    @BindView(R.id.radio_type_cover)
    RadioButton radio_type_cover;
    @BindView(R.id.radio_type_spine)
    RadioButton radio_type_spine;
    @BindView(R.id.radio_type_detail)
    RadioButton radio_type_detail;
    @BindView(R.id.btn_type_cover)
    TextView txt_type_cover;
    @BindView(R.id.btn_type_spine)
    TextView txt_type_spine;
    @BindView(R.id.btn_type_detail)
    TextView txt_type_detail;
    @BindView(R.id.ic_back)
    ImageView ic_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_shelf);
        ButterKnife.bind(this);

        // setRadioShelf runs after the listeners are set and also seeds SHELF_TYPE when it is
        // absent.
        setEvent();
        setRadioShelf();

        //...Language...//
        SharedPreferences preferences_language = getSharedPreferences("LANGUAGE", MODE_PRIVATE);
        txt_header.setText(preferences_language.getString("SHELF_DISPLAY","Shelf Display"));
        txt_type_cover.setText(preferences_language.getString("BOOK_COVER","Book Cover"));
        txt_type_spine.setText(preferences_language.getString("BOOK_SPINE","Book Spine"));
        txt_type_detail.setText(preferences_language.getString("BOOK_DETAIL","Book Detail"));

    }

    private void setEvent() {
        // Element 2 of the list is parsed as the current mode number and must be numeric; the
        // database and preference are written only when it differs. For example, with element 2
        // equal to 0, tapping cover does nothing, while tapping spine stores 1 and TYPE_SPINE.
        radio_type_cover.setOnClickListener(v -> {
            MyApp myApp = (MyApp) getApplication();
            if (Integer.parseInt(myApp.getUserAndDDcode().get(2)) != 0) {
                // Each write opens its own connection and closes it straight after.
                Database db = new Database(this).open();
                db.onUpdateUserTypeShelfDisplay(myApp.getUserAndDDcode().get(0), 0);
                db.close();
                // The preference is written only after the database update returns; if the update
                // throws, the click ends before this line.
                setPrefShelf("TYPE_COVER", getResources().getString(R.string.type_cover));
            }
        });

        radio_type_spine.setOnClickListener(v -> {
            MyApp myApp = (MyApp) getApplication();
            if (Integer.parseInt(myApp.getUserAndDDcode().get(2)) != 1) {
                Database db = new Database(this).open();
                db.onUpdateUserTypeShelfDisplay(myApp.getUserAndDDcode().get(0), 1);
                db.close();
                setPrefShelf("TYPE_SPINE", getResources().getString(R.string.type_spine));
            }
        });

        radio_type_detail.setOnClickListener(v -> {
            MyApp myApp = (MyApp) getApplication();
            if (Integer.parseInt(myApp.getUserAndDDcode().get(2)) != 2) {
                Database db = new Database(this).open();
                db.onUpdateUserTypeShelfDisplay(myApp.getUserAndDDcode().get(0), 2);
                db.close();
                setPrefShelf("TYPE_DETAIL", getResources().getString(R.string.type_detail));
            }
        });
        ic_back.setOnClickListener(v -> finish());

    }

    /**
     * Writes value as SHELF_TYPE and, when that succeeds, redraws the radios from it; any
     * exception while writing is swallowed and the user sees a short failure toast instead.
     */
    private void setPrefShelf(String value, String comment) {
        boolean putString_status = false;

        try {
            SharedPreferences pref = getSharedPreferences("PREF_SHELF", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("SHELF_TYPE", value);
            // commit writes before returning, so setRadioShelf below already reads the new value.
            editor.commit();
            putString_status = true;
        } catch (Exception e) {

        }

        if (putString_status) {
            setRadioShelf();
        } else {
            Toast.makeText(this, "เปลี่ยนการแสดงผลชั้นหนังสือไม่สำเร็จ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the radio matching SHELF_TYPE and unchecks the other two.
     */
    private void setRadioShelf() {
        SharedPreferences preferences = getSharedPreferences("PREF_SHELF", MODE_PRIVATE);
        // With no stored mode, the user's mode becomes cover when element 2 is not 0, and cover
        // is stored in either case, so the switch below checks its radio.
        if (preferences.getString("SHELF_TYPE", "NOT_FOUND").equals("NOT_FOUND")) {
            MyApp myApp = (MyApp) getApplication();
            if (Integer.parseInt(myApp.getUserAndDDcode().get(2)) != 0) {
                Database db = new Database(this).open();
                db.onUpdateUserTypeShelfDisplay(myApp.getUserAndDDcode().get(0), 0);
                db.close();
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("SHELF_TYPE", "TYPE_COVER");
            editor.commit();
        }


        // The value is read again so a default just written above is picked up; an unknown stored
        // value matches no case and leaves every radio as it was.
        switch (preferences.getString("SHELF_TYPE", "NOT_FOUND")) {
            case "TYPE_COVER":
                radio_type_cover.setChecked(true);
                radio_type_spine.setChecked(false);
                radio_type_detail.setChecked(false);
                break;
            case "TYPE_SPINE":
                radio_type_cover.setChecked(false);
                radio_type_spine.setChecked(true);
                radio_type_detail.setChecked(false);
                break;
            case "TYPE_DETAIL":
                radio_type_cover.setChecked(false);
                radio_type_spine.setChecked(false);
                radio_type_detail.setChecked(true);
                break;
        }
    }
}
