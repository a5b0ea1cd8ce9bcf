/*
 * Lets the user switch the app's display language between English and Lao. onCreate binds the
 * views, wires the click listeners, ticks the radio button that matches the stored "LANGUAGE"
 * preference, and fills the header and button labels from the same preference file, falling back
 * to built-in English text. Picking either language, by its row or its radio button, applies it
 * through Language, refreshes the radios, then closes this screen and opens LaosMoreActivity.
 * setPrefSort stores a sort type in a separate "PREF_SORT" preference file and refreshes the
 * radios only when that write succeeds.
 */
package com.prilano.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.Language;
import com.prilano.LaosMoreActivity;
import com.prilano.utils.Constants;

public class SettingSortActivity extends AppCompatActivity implements Constants {

    @BindView(R.id.ic_back)
    ImageView ic_back;
    @BindView(R.id.relative_english)
    RelativeLayout relative_english;
    @BindView(R.id.relative_lao)
    RelativeLayout relative_lao;
    @BindView(R.id.radio_english)
    RadioButton radio_english;
    @BindView(R.id.radio_lao)
    RadioButton radio_lao;
    @BindView(R.id.txt_header_appbar_back)
    TextView txt_header;
    @BindView(R.id.btn_english)
    TextView btn_english;
    @BindView(R.id.btn_lao)
    TextView btn_lao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_sort);
        // Binding must follow setContentView, because ButterKnife looks the annotated ids up in
        // the layout that has just been inflated.
        ButterKnife.bind(this);
        setEvent();
        setRadioSort();
        // The labels come from the same "LANGUAGE" file that setRadioSort reads, so both reflect
        // the last language applied; each key missing there shows its default, such as "Language"
        // for the header.
        SharedPreferences preferences = getSharedPreferences("LANGUAGE", MODE_PRIVATE);
        txt_header.setText(preferences.getString("LANGUAGE_TOPIC", "Language"));
        btn_english.setText(preferences.getString("ENGLISH", "English"));
        btn_lao.setText(preferences.getString("LAOS", "Laos"));
    }

    private void setEvent(){

        // Row and radio clicks share one sequence: apply the language, update the radios, finish
        // this activity, then start LaosMoreActivity so the next screen is built with the new
        // language; finish does not stop the lambda, so startActivity still runs.
        relative_english.setOnClickListener(v -> {
            new Language().setupLanguageEnglish(SettingSortActivity.this);
            setRadioSort();
            Intent intent = new Intent(this, LaosMoreActivity.class);
            finish();
            startActivity(intent);
        });

        relative_lao.setOnClickListener(v -> {
            new Language().setupLanguageLaos(SettingSortActivity.this);
            setRadioSort();
            Intent intent = new Intent(this, LaosMoreActivity.class);
            finish();
            startActivity(intent);
        });

        radio_english.setOnClickListener(v -> {
            new Language().setupLanguageEnglish(SettingSortActivity.this);
            setRadioSort();
            Intent intent = new Intent(this, LaosMoreActivity.class);
            finish();
            startActivity(intent);
        });

        radio_lao.setOnClickListener(v -> {
            new Language().setupLanguageLaos(SettingSortActivity.this);
            setRadioSort();
            Intent intent = new Intent(this, LaosMoreActivity.class);
            finish();
            startActivity(intent);
        });

        ic_back.setOnClickListener(v -> finish());
    }

    /**
     * Writes only sort_type, under "SORT_TYPE", using commit so the write completes before the
     * radios are refreshed; any exception is swallowed and leaves s false, so the radios are then
     * left as they were.
     */
    private void setPrefSort(String sort_type, String sort_value){
        boolean s = false;
        try {
            SharedPreferences preferences = getSharedPreferences("PREF_SORT", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("SORT_TYPE", sort_type);
            editor.commit();
            s = true;
        } catch (Exception err){}

        if (s) setRadioSort();
    }

    /**
     * Maps the stored language code to the radios: "en" checks English and "lo" checks Lao, each
     * unchecking the other; any other code leaves both buttons unchanged.
     */
    private void setRadioSort(){
        SharedPreferences preferences = getSharedPreferences("LANGUAGE", MODE_PRIVATE);
        String lang = preferences.getString("LANGUAGE", null);

        switch (lang){
            case "en":
                radio_english.setChecked(true);
                radio_lao.setChecked(false);
                break;
            case "lo":
                radio_english.setChecked(false);
                radio_lao.setChecked(true);
                break;
        }
    }

}
