/*
 * Runs the sign-in screen: the user picks a library from a spinner and types a username and
 * password. onLogin validates them, shows a progress bar and starts a LoginThread.
 * onRefreshSpinner rebuilds the spinner from the local database at startup and again when
 * AddNetWork or ManageLibrary return through onActivityResult, which tells them apart by request
 * code. Hints and button texts come from the LANGUAGE preferences file, which also picks the
 * register page opened in the browser. Other code reports back through public methods such as
 * onShownMessage, the change-password dialog triggers and onSetBuildUrl, which stores a
 * server-issued URL and moves on to the home screen.
 */
package com.prilano.settings2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.LaosHomeActivity;
import com.prilano.database.Database;
import com.prilano.globalvars.MyApp;
import com.prilano.handler.HandlerLogin;
import com.prilano.handler.HandlerLoginFacebook;
import com.prilano.items.LibraryItem;
import com.prilano.model.BuildUrlResponse;
import com.prilano.services.LibraryService;
import com.prilano.settings.ForgotPassword;
import com.prilano.settings.Register;
import com.prilano.shelf.ShelfListView;
import com.prilano.thread.LoginThread;
import com.prilano.utils.CallBackRetrofit;
import com.prilano.utils.Constants;
import com.prilano.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Login extends Activity implements Constants {

	private String TAG = Login.class.getName();

	public final int DIALOG_LOADING = 0;
	public final int DIALOG_CHANGE_PASSWORD = 1;
	public final int DIALOG_CHANGE_PASSWORD2 = 5;

	/**
	 * Request codes that onActivityResult uses to tell which child screen returned.
	 */
	public final int REQUEST_CODE_ADD_NET_WORK = 100;
	public final int REQUEST_CODE_MANAGE_LIBRARY = 101;

	public ProgressBar progressBar;
	private Button btn_login;
	private TextView txt_register;

	private TextInputLayout vLayoutName, vLayoutPassword;
	public HandlerLogin vHandlerLogin = new HandlerLogin(this);

	public HandlerLoginFacebook vHandlerLoginFacebook = new HandlerLoginFacebook(
			this);

	private EditText vEdtName, vEdtPassword;
	private Spinner vSpinner;

	private ArrayAdapter<String> vDataAdapter;
	/**
	 * vList holds the spinner labels and vDataList the matching LibraryItem at the same index, so
	 * spinner position i maps to vDataList.get(i).
	 */
	private ArrayList<String> vList;
	private ArrayList<LibraryItem> vDataList;

	public ProgressDialog progDialog;
	private Database vDatabase;

	private MyApp cmyapp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitle("Login");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		txt_register = findViewById(R.id.txt_register);
		txt_register.setOnClickListener(v -> {
			// With no stored language, or "en", the English register page opens; "lo" opens the
			// other page.
			String lang = getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE).getString("LANGUAGE", null);
			String url ="";
			if(lang != null && !lang.equals("en")){
				if(lang.equals("lo")){
					url="http://portal.example/user/register";
				}
			}
			else{
				url="http://portal.example/en/user/register";
			}
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		});
		cmyapp = (MyApp) getApplication();
		onFindViewById();
		// Must run after onFindViewById, since it writes into the layouts and the button that
		// method looks up; txt_register was found earlier above.
		setupLanguage();

		onRefreshSpinner();
	}
	private void setupLanguage() {
		SharedPreferences pref = getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
		// Each label falls back to built-in English text when its key is missing from the LANGUAGE
		// preferences.
		vLayoutName.setHint(pref.getString("USERNAME", "Username"));
		vLayoutPassword.setHint(pref.getString("PASSWORD", "Password"));
		btn_login.setText(pref.getString("LOGIN", "LOGIN"));
		txt_register.setText(pref.getString("REGISTER", "Register"));
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.add_library:
			startActivityForResult(new Intent(this, AddNetWork.class), REQUEST_CODE_ADD_NET_WORK);
			return (true);
		case R.id.manage_library:
			startActivityForResult(new Intent(this, ManageLibrary.class), REQUEST_CODE_MANAGE_LIBRARY);
			return (true);
		default:
			return (super.onOptionsItemSelected(item));
		}
	}

	private void onFindViewById() {
		vEdtName = findViewById(R.id.edt_user_name);
		vEdtPassword = findViewById(R.id.edt_password);
		vLayoutName = findViewById(R.id.layout_txt_username);
		vLayoutPassword = findViewById(R.id.layout_txt_password);
		vSpinner = findViewById(R.id.spinner1);
		progressBar = findViewById(R.id.progressBarLogin);
		btn_login = findViewById(R.id.btn_login);
	}

	public void onSetBuildUrl(){
		// A new Retrofit client is built on every call, pointed at the portal service path, with
		// Gson parsing the BuildUrlResponse.
		LibraryService libraryService = new Retrofit.Builder().baseUrl("https://portal.example/service/").addConverterFactory(GsonConverterFactory.create()).build().create(LibraryService.class);
		Map<String, Object> params = new HashMap<>();
		params.put("uid", Utils.getUid());
		libraryService.callApiPostBuildUrl(params).enqueue(new CallBackRetrofit<BuildUrlResponse>(){
			@Override
			public void onSuccess(BuildUrlResponse result, int statusCode) {
				// Only a true result stores the URL under BUILD_URL and moves to the home screen;
				// commit writes synchronously, so the value is saved before the next activity
				// starts.
				if(result.isResult()){
					SharedPreferences pref = Login.this.getSharedPreferences("BUILD_URL", MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("BUILD_URL", result.getUrl());
					editor.commit();
					Login.this.startActivity(new Intent(Login.this, LaosHomeActivity.class));
					Login.this.finish();
				}
			}

			@Override
			public void onError(ResponseBody errorBody, int statusCode) {
				// On an error response the progress bar shown by onLogin is hidden, so the form
				// can be used again.
				progressBar.setVisibility(View.GONE);
				onShownMessage("Can not login, Please try again.");
			}
		});
	}


	private void onRefreshSpinner() {
		// The database is opened for each rebuild and closed at the end, after the cursor has been
		// fully read and closed.
		vDatabase = new Database(this).open();
		vList = new ArrayList<String>();
		vDataList = new ArrayList<LibraryItem>();

		// Index 0 is always the built-in Default Library, with id "0" and the app's URL_DRM
		// address. With two stored rows the spinner shows three entries, and the second row sits
		// at position 2.
		vList.add("Default Library");
		vDataList.add(new LibraryItem("0", "Default Library", cmyapp.URL_DRM));
		Object[] object = vDatabase.onFetchLibrary(null);
		// onFetchLibrary returns a pair: element 0 is a Boolean success flag and element 1 the
		// Cursor, which is read only when the flag is true; otherwise only the default entry is
		// listed.
		if ((Boolean) object[0]) {
			Cursor vCursor = (Cursor) object[1];
			while (vCursor.moveToNext()) {
				String _id = vCursor.getString(vCursor.getColumnIndex("_id"));
				String _library_name = vCursor.getString(vCursor
						.getColumnIndex("_library_name"));
				String _library_url = vCursor.getString(vCursor
						.getColumnIndex("_library_url"));
				vList.add(_library_name);
				vDataList.add(new LibraryItem(_id, _library_name, _library_url));
			}
			vCursor.close();
		}
		vDataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, vList);
		vDataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		vSpinner.setAdapter(vDataAdapter);
		vDatabase.close();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		String dialog_loading_message = getResources().getString(
				R.string.dialog_loading_message);
		switch (id) {
		case DIALOG_LOADING:
			progDialog = new ProgressDialog(this);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setTitle(R.string.dialog_loading_title);
			progDialog.setMessage(dialog_loading_message);
			progDialog.setCancelable(false);
			dialog = progDialog;
			break;
		// Both change-password dialogs clear the password field on the positive button and call
		// removeDialog, so the next showDialog builds a fresh dialog instead of reusing the cached
		// one.
		case DIALOG_CHANGE_PASSWORD:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("ข้อความ");
			builder.setMessage("กรุณาเปลี่ยนรหัสผ่านใหม่.");
			builder.setPositiveButton("ตกลง",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							vEdtPassword.setText("");
							removeDialog(DIALOG_CHANGE_PASSWORD);
						}
					});
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			break;
		case DIALOG_CHANGE_PASSWORD2:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setTitle("ข้อความ");
			builder2.setMessage("กรุณาเปลี่ยนรหัสผ่านใหม่.");
			builder2.setPositiveButton("ตกลง",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							vEdtPassword.setText("");
							removeDialog(DIALOG_CHANGE_PASSWORD2);
						}
					});

			builder2.setNegativeButton("ยกเลิก",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							// The negative button skips the change, opens ShelfListView and
							// finishes this screen.
							startActivity(new Intent(Login.this,
									ShelfListView.class));
							finish();
							removeDialog(DIALOG_CHANGE_PASSWORD2);
						}
					});
			dialog = builder2.create();
			dialog.setCanceledOnTouchOutside(true);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	public void onLogin(View view) {
		// Both values are trimmed here, so a password with surrounding spaces is sent without
		// them.
		String name = vEdtName.getText().toString().trim();
		String password = vEdtPassword.getText().toString().trim();

		// Checks run in the same order as in AddNetWork: both-empty first, then name, then
		// password, each with its own toast.
		if (name.trim().length() < 1 && password.trim().length() < 1) { // username
																		// and
																		// password
																		// are
																		// empty
			Toast.makeText(getApplicationContext(),
					"กรุณากรอกรหัสผู้ใช้งานและรหัสผ่าน !", Toast.LENGTH_LONG).show();
		} else if (name.trim().length() < 1) { // username is empty
			Toast.makeText(getApplicationContext(), "กรุณากรอกรหัสผู้ใช้งาน !",
					Toast.LENGTH_LONG).show();
		} else if (password.trim().length() < 1) { // password is empty
			Toast.makeText(getApplicationContext(), "กรุณากรอกรหัสผ่าน !",
					Toast.LENGTH_LONG).show();
		} else {
			// The progress bar becomes visible before the thread starts; onSetBuildUrl's error
			// path is one place that hides it again.
			progressBar = findViewById(R.id.progressBarLogin);
			progressBar.setVisibility(View.VISIBLE);

			new LoginThread(this, name, password).start();
		}
	}

	public void onCancel(View view) {
		finish();
	}

	public void onAddNetWork(View view) {
		Intent intent = new Intent(this, AddNetWork.class);
		startActivityForResult(intent, REQUEST_CODE_ADD_NET_WORK);
	}

	public void onShownMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void onShowDialogChangePassword() {
		showDialog(DIALOG_CHANGE_PASSWORD);
	}

	public void onShowDialogChangePassword2() {
		showDialog(DIALOG_CHANGE_PASSWORD2);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_ADD_NET_WORK:
			// The add screen triggers a rebuild only when it reports RESULT_OK; a cancel leaves
			// the list as it is.
			if (resultCode == RESULT_OK) {
				onRefreshSpinner();
			}
			break;
		case REQUEST_CODE_MANAGE_LIBRARY:
			// The manage screen triggers a rebuild whatever its result code.
			Log.e(TAG, "");
			onRefreshSpinner();
			break;
		default:
			break;
		}
	}

	public void onRegister(View view){
		Log.e(TAG,"Register Views");
		Intent intent = new Intent(this, Register.class);
		startActivity(intent);
	}

	public void onForgotPassword(View view){
		Log.e(TAG,"ForgotPassword Views");
		Intent intent = new Intent(this, ForgotPassword.class);
		startActivity(intent);
	}

	/**
	 * The menu holds the library entries that onOptionsItemSelected handles.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_login, menu);
		return true;
	}

}
