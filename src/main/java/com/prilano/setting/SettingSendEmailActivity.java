/*
 * Shows a send-feedback form: the header from the txt_topic extra, the user's email and a fixed
 * recipient in locked fields, and boxes for subject and message. The send button hands the subject
 * and message through a chooser to any app accepting ACTION_SEND, then closes the form.
 */
package com.prilano.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.utils.Constants;
import com.prilano.utils.Utils;

public class SettingSendEmailActivity extends AppCompatActivity implements Constants{

    private LinearLayout layout_back;
    private TextView txt_header_app_bar;
    private EditText editTextAddress, editTextSubject, editTextMessage;
    private Button buttonIntent;
    String mTxt_topic;
    private EditText editTextAddressTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_send_email);

        onFindViewById();
        setEvent();

        // The caller must pass extras with txt_topic; with no extras getExtras returns null and
        // the next line throws.
        Bundle bundle = getIntent().getExtras();//getExtras all
        mTxt_topic = bundle.getString("txt_topic");

        //...box Label//
        txt_header_app_bar.setText(mTxt_topic);
        editTextAddress.setText(Utils.getUserEmail());
        // Both address fields are display-only; the send intent below sets its recipient from its
        // own literal and does not read either field.
        editTextAddress.setEnabled(false);
        editTextAddressTo.setText("support@mail.example");
        editTextAddressTo.setEnabled(false);

    }//end onCreate

    private void onFindViewById() {
        editTextAddressTo = findViewById(R.id.editTextAddressTo);
        txt_header_app_bar = findViewById(R.id.txt_header_appbar_back);
        layout_back = findViewById(R.id.layout_back);
        editTextAddress = findViewById(R.id.editTextAddress);
        editTextSubject = findViewById(R.id.editTextSubject);
        editTextMessage = findViewById(R.id.editTextMessage);

        buttonIntent = findViewById(R.id.buttonIntent);
    }//end onFindViewById

    private void setEvent() {

        layout_back.setOnClickListener(v -> finish());
        buttonIntent.setOnClickListener(v -> {

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            // The MIME type decides which apps the chooser lists.
            intent.setType("text/email");
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, editTextSubject.getText().toString());
            intent.putExtra(Intent.EXTRA_TEXT, editTextMessage.getText().toString());
            startActivity(Intent.createChooser(intent, "Send email with"));

            // Finishing right after starting the chooser means backing out of the mail app skips
            // this form, and typed text is lost.
            finish();

        });


    }
}
