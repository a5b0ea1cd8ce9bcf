/*
 * Prepares the app on launch: it makes sure a device UUID is stored, applies the saved language,
 * then starts SplashScreenThread with the progress bar shown once storage write permission is
 * granted, and asks for permission otherwise. onRequestPermissionsResult picks up the same start
 * path after the permission prompt. onSetBuildUrl posts the device uid to the backend. When the
 * reply's result is true, it stores the returned URL under "BUILD_URL" and opens LaosHomeActivity;
 * on a false result or an error, it shows a toast and opens Login.
 */
package com.prilano.intro;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.Language;
import com.prilano.LaosHomeActivity;
import com.prilano.handler.HandlerSplashScreen;
import com.prilano.model.BuildUrlResponse;
import com.prilano.services.LibraryService;
import com.prilano.settings2.Login;
import com.prilano.thread.SplashScreenThread;
import com.prilano.utils.CallBackRetrofit;
import com.prilano.utils.Constants;
import com.prilano.utils.Logger;
import com.prilano.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashScreen extends Activity implements Constants{

	/**
	 * Made visible just before SplashScreenThread starts, and hidden again when onSetBuildUrl
	 * falls back to Login.
	 */
	public ProgressBar progressBar;
	private String TAG = SplashScreen.class.getName();
	public HandlerSplashScreen vHandlerSplashScreen = new HandlerSplashScreen(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or progressBar would be null when the thread
		// start makes it visible.
		setContentView(R.layout.splash_screen);

		progressBar = findViewById(R.id.progressBar_splash_screen);
		// Runs before the permission step, so the stored UUID exists before SplashScreenThread can
		// start.
		getUuidFormPref();
		setUpLanguage();
		// Called last because it may start SplashScreenThread immediately, and that needs
		// progressBar and the language already set up.
		showStatePermission();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Request code 1 matches the code passed to requestPermissions in showStatePermission.
		switch (requestCode) {
		case 1: {
			// Index 0 is WRITE_EXTERNAL_STORAGE, the first entry in the request array. The
			// READ_PHONE_STATE result is not checked, and a denial ends the process. A cancelled
			// request has no results and changes nothing.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				try {
					progressBar.setVisibility(View.VISIBLE);
					new SplashScreenThread(this).start();
				} catch (Exception e) {
					Logger.appendLog(getApplicationContext(), TAG + " : " + e.toString());
                }
			} else if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
				System.exit(0);
			}
			return;
		}
		}
	}

	/**
	 * Reads "UUID_DEVICE" from the "PREF_UUID" file, where "NOT_FOUND" marks an absent value. An
	 * id is generated only on the first launch, and every later launch reuses the stored one.
	 */
	private void getUuidFormPref(){
		SharedPreferences pref = getSharedPreferences("PREF_UUID", MODE_PRIVATE);
		String uuid = pref.getString("UUID_DEVICE", "NOT_FOUND");
		Log.d("UUID_DEVICE", "uuid : " + uuid);
		if(uuid.equals("NOT_FOUND")){
			//Create a random UUID.
			uuid = UUID.randomUUID().toString();
			Log.d("UUID_DEVICE", "uniqueId form splash screen : " + uuid);
			//Save UUID to SharedPreferences
			SharedPreferences sharedPreferences =  getSharedPreferences("PREF_UUID", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("UUID_DEVICE", uuid);
			// commit writes synchronously, so the new id is stored before onCreate continues to
			// the thread start.
			editor.commit();
		}
	}

	/**
	 * Only the write-storage check decides the path. When it is missing, both permissions are
	 * requested together under code 1, and the flow continues in onRequestPermissionsResult.
	 */
	private void showStatePermission() {
		int hasWriteExternalPermission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int hasReadPhonePermission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE);
		if(hasWriteExternalPermission == PackageManager.PERMISSION_GRANTED) {
			// A failure to start the thread is appended to the app log instead of crashing the
			// activity, and the progress bar stays visible.
			try {
				progressBar.setVisibility(View.VISIBLE);
				new SplashScreenThread(this).start();
			} catch (Exception e) {
				Logger.appendLog(getApplicationContext(), TAG + " : " + e.toString());
			}
		}else {
			ActivityCompat.requestPermissions(this,
					new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_PHONE_STATE},
					1);
		}
	}

	/**
	 * A missing value (never chosen) or "en" selects English, and "lo" selects Lao. Any other
	 * stored value leaves the locale unchanged.
	 */
	public void setUpLanguage(){
		SharedPreferences languagePreferences = getSharedPreferences("LANGUAGE", MODE_PRIVATE);
		String languageToLoad = languagePreferences.getString("LANGUAGE", null);
		Language language = new Language();
		if (languageToLoad == null || languageToLoad.equals("en")) {
			language.setupLanguageEnglish(this);
		} else if (languageToLoad.equals("lo")) {
			language.setupLanguageLaos(this);
		}
	};

	/**
	 * Builds a fresh Retrofit client on every call and sends the body {"uid": Utils.getUid()}. The
	 * request is enqueued asynchronously, so the activity changes only from the callbacks.
	 */
	public void onSetBuildUrl(){
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://books-backend.example/api/")
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		LibraryService service = retrofit.create(LibraryService.class);
		Map<String, Object> params = new HashMap<>();
		params.put("uid", Utils.getUid());

		Call<BuildUrlResponse> call = service.callApiPostBuildUrl(params);
		call.enqueue(new CallBackRetrofit<BuildUrlResponse>() {
			@Override
			public void onSuccess(BuildUrlResponse buildUrlResponse, int statusCode) {
				// Only a true result continues to the home screen. Calling finish keeps Back from
				// returning to the splash.
				if(buildUrlResponse.isResult()){
					SharedPreferences buildUrl = getSharedPreferences("BUILD_URL", MODE_PRIVATE);
					SharedPreferences.Editor editor = buildUrl.edit();
					editor.putString("BUILD_URL", buildUrlResponse.getUrl());
					// The URL is committed before LaosHomeActivity starts, so the next screen can
					// already read "BUILD_URL".
					editor.commit();

					startActivity(new Intent(SplashScreen.this, LaosHomeActivity.class));
					SplashScreen.this.finish();
				}else{
					// A false result is handled exactly like onError: the bar is hidden, a toast
					// is shown and Login opens.
					progressBar.setVisibility(View.GONE);
					Toast.makeText(SplashScreen.this, "\u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e40\u0e02\u0e48\u0e32\u0e2a\u0e39\u0e48\u0e23\u0e30\u0e1a\u0e1a\u0e44\u0e14\u0e49", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(SplashScreen.this, Login.class));
					SplashScreen.this.finish();
				}
			}

			@Override
			public void onError(ResponseBody errorBody, int statusCode) {
				// Any error status, whatever its code, leads to the same Login fallback.
				progressBar.setVisibility(View.GONE);
				Toast.makeText(SplashScreen.this, "\u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e40\u0e02\u0e48\u0e32\u0e2a\u0e39\u0e48\u0e23\u0e30\u0e1a\u0e1a\u0e44\u0e14\u0e49", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(SplashScreen.this, Login.class));
				SplashScreen.this.finish();
			}
		});
	}

}
