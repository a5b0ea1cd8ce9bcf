/*
 * Provides a login form that checks both fields locally and then signs the user in on a background
 * thread. onLogin rejects blank input with a toast; otherwise it creates a LoginThread, which
 * shows the spinner dialog with id 0 and calls myService.onUserLogin with the name, the password
 * and the device UUID. The outcome goes back as a "status"/"message" Bundle in a Message to
 * mHandlerLogin. On the main thread, that handler dismisses the dialog, then either opens
 * ShelfListView and finishes or shows the error message. Further links open registration in a web
 * page, the Register screen or ForgotPassword.
 */
package com.prilano.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.services.myService;
import com.prilano.shelf.ShelfListView;
import com.prilano.store.WebViewActivity;
import com.prilano.utils.Constants;
import com.prilano.utils.Logger;
import com.prilano.utils.Utils;

public class Login extends Activity implements Constants {

    private EditText userName, password;
    private TextView txt_register;
    private String TAG = Login.class.getName();
    public ProgressDialog progDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        userName = findViewById(R.id.edt_user_name);
        password = findViewById(R.id.edt_password);
        txt_register = findViewById(R.id.txt_register);

        // The register link opens WebViewActivity with a localized title and an empty "URL" extra.
        txt_register.setOnClickListener(v -> {
            Intent web = new Intent(Login.this, WebViewActivity.class);
            web.putExtra("TITLE", getResources().getString(R.string.register));
            web.putExtra("URL", "");
            startActivity(web);
        });

        onActionBar();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 is the only dialog built here: a non-cancelable spinner that LoginThread shows and
        // mHandlerLogin dismisses.
        if (id == 0) {
           progDialog = new ProgressDialog(this);
           progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
           progDialog.setMessage("Login ...");
           progDialog.setCancelable(false);
           return progDialog;
        } else {
            return super.onCreateDialog(id);
        }
    }

    private void onActionBar() {

        ActionBar mActionBar = getActionBar();
        mActionBar.setTitle("Login");
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#cc0000")));
        mActionBar.setIcon(R.drawable.icon_logo_actionbar);
        mActionBar.setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The action-bar home arrow, enabled in onActionBar, acts the same as the system
                // back button.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @SuppressWarnings("deprecation")
    public void onLogin(View v) {

        String _user = userName.getText().toString(),
               _pass = password.getText().toString();

        // Lengths are measured after trim, so input made only of spaces counts as empty: a name of
        // "   " gives length 0 and produces the "User Name Empty !" toast.
        if (_user.trim().length() < 1 &&
            _pass.trim().length() < 1) {
            Toast.makeText(getApplicationContext(), "User Name And Password Empty !", Toast.LENGTH_LONG).show();
        } else if (_user.trim().length() < 1) {
            Toast.makeText(getApplicationContext(), "User Name Empty !", Toast.LENGTH_LONG).show();
        } else if (_pass.trim().length() < 1) {
            Toast.makeText(getApplicationContext(), "Password Empty !", Toast.LENGTH_LONG).show();
        } else {
            new LoginThread(this, _user, _pass).start();
        }

    }

    public void onForgotYourPassword(View v) {
        Intent intent = new Intent(this, ForgotPassword.class);
        startActivity(intent);
    }

    public void onCreateAnAccount(View v) {
        Intent intent = new Intent(this, Register.class);
        startActivity(intent);
    }

    /**
     * A new thread is created for each login attempt; it holds its own myService and a Bundle that
     * it fills exactly once before posting it.
     */
    class LoginThread extends Thread {

        private String user;
        private String password;
        private Bundle bundle;
        private Login login;
        private myService service;

        public LoginThread(Login login, String user, String password) {
            this.login = login;
            this.user = user;
            this.password = password;
            this.bundle = new Bundle();
            this.service = new myService(login);
            // The constructor runs on the thread that calls it, onLogin on the UI thread, so the
            // spinner is visible before start() begins the service call.
            login.showDialog(0);
        }

        @Override
        public void run() {
            super.run();
            try {
                // result[0] is the success flag. result[1] is the failure message and is read only
                // when the flag is false.
                Object[] result = service.onUserLogin(user, password, Utils.getUUID(login));
                if ((boolean) result[0]) {
                    bundle.putBoolean("status", true);
                    bundle.putString("message", "");
                } else {
                    bundle.putBoolean("status", false);
                    bundle.putString("message", (String)result[1]);
                }
                Log.e(getName(), "");
            } catch (Exception e) {
                Logger.appendLog(login.getApplicationContext(),TAG+" : "+e.toString());
                bundle.putBoolean("status", false);
                bundle.putString("message", e.toString());
            }

            // A message is sent on both the success and the failure path, so the handler always
            // gets the chance to dismiss the spinner.
            Message msg = login.mHandlerLogin.obtainMessage();
            msg.setData(bundle);
            login.mHandlerLogin.sendMessage(msg);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so handleMessage can touch dialogs and start activities.
     */
    public Handler mHandlerLogin = new Handler() {
        public void handleMessage(Message msg) {
            // Dismissed first, before either outcome, so the spinner never outlives the attempt.
            dismissDialog(0);

            if (msg.getData().getBoolean("status")) {

                Bundle bund = new Bundle();
                bund.putString("activity", "login");

                Intent intent = new Intent(Login.this, ShelfListView.class);
                intent.putExtras(bund);
                startActivity(intent);
                // Finishing the login screen after starting the shelf means Back from the shelf
                // does not return to the form.
                finish();
            } else {
                Toast.makeText(getApplicationContext(), msg.getData().getString("message"), Toast.LENGTH_LONG).show();
            }
        }
    };
}
