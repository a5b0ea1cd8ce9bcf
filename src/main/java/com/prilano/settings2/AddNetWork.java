/*
 * Lets the user enter a library name and URL, either adding a new entry or editing one passed in
 * through the launching Intent's extras. onCreate picks the mode once and gives the button a click
 * listener for it. Both listeners run the same blank-field checks before handing the values to a
 * background thread. The thread reports back through onSuccess, which returns RESULT_OK and closes
 * the screen, or through onShownMessage; the home button and onCancel return RESULT_CANCELED
 * instead.
 */
package com.prilano.settings2;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.handler.HandlerAddNetWork;
import com.prilano.thread.AddNetWorkThread;
import com.prilano.thread.EditNetWorkThread;

public class AddNetWork extends Activity {

	public final String TAG = AddNetWork.class.getName();

	/**
	 * onCreateDialog maps this id to a spinner dialog that cannot be cancelled.
	 */
	public final int DIALOG_LOADING = 0;

	public HandlerAddNetWork vHandlerAddNetWork = new HandlerAddNetWork(this);

	private ProgressDialog progDialog;


	
	private Button btnAddNetWork;
	private EditText vEdtName, vEdtURL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onActionBar();
		setContentView(R.layout.add_network);
		vEdtName = findViewById(R.id.vEdtName);
		vEdtURL = findViewById(R.id.vEdtURL);
		
		btnAddNetWork = findViewById(R.id.btnAddNetWork);
		
		// Any extras at all switch the screen to edit mode, pre-filled from the name, url and id
		// keys; with no extras it stays in add mode.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			btnAddNetWork.setText("Edit");
			vEdtName.setText(bundle.getString("name"));
			vEdtURL.setText(bundle.getString("url"));
			// The record id is stored on the button under the R.string._temp_object key, so the
			// listener reads it back from the clicked view instead of from a field.
			btnAddNetWork.setTag(R.string._temp_object, bundle.getString("id"));
			btnAddNetWork.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String name = vEdtName.getText().toString();
					String URL = vEdtURL.getText().toString();
					
					// Whitespace counts as empty because each value is trimmed before its length
					// is checked: a name of three spaces trims to length 0 and takes the
					// name-empty branch. The both-empty case is tested first so it gets its own
					// message.
					if (name.trim().length()<1 && URL.trim().length()<1) { //name and URL are empty
			             Toast.makeText(getApplicationContext(), "Name && URL Empty !", Toast.LENGTH_LONG).show();
			        }
					else if (name.trim().length()<1) { //name is empty
						 Toast.makeText(getApplicationContext(), "Name Empty !", Toast.LENGTH_LONG).show();
			        }
					else if (URL.trim().length()<1) { //URL is empty
						 Toast.makeText(getApplicationContext(), "URL Empty !", Toast.LENGTH_LONG).show();
			        }
					else {
						String id = (String) v.getTag(R.string._temp_object);
						// The edit runs off the UI thread and receives the untrimmed name and URL;
						// only the emptiness test uses trimmed copies.
						new EditNetWorkThread(AddNetWork.this, id, name, URL).start();
					}
				}
			});
		}else{
			btnAddNetWork.setText("Add");
			btnAddNetWork.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String name = vEdtName.getText().toString();
					String URL = vEdtURL.getText().toString();
					
					if (name.trim().length()<1 && URL.trim().length()<1) { //name and URL are empty
			             Toast.makeText(getApplicationContext(), "Name && URL Empty !", Toast.LENGTH_LONG).show();
			        }
					else if (name.trim().length()<1) { //name is empty
						 Toast.makeText(getApplicationContext(), "Name Empty !", Toast.LENGTH_LONG).show();
			        }
					else if (URL.trim().length()<1) { //URL is empty
						 Toast.makeText(getApplicationContext(), "URL Empty !", Toast.LENGTH_LONG).show();
			        }
					else {
						// Same checks as edit mode, but no id is passed because a new entry is
						// being created.
						new AddNetWorkThread(AddNetWork.this, name, URL).start();
					}
				}
			});
		}
	}

	private void onActionBar() {
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#cc0000")));
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Treats the up arrow like onCancel, so the caller sees RESULT_CANCELED and Login does
			// not refresh its list.
			setResult(RESULT_CANCELED, new Intent());
			finish();
			return (true);
		default:
			return (super.onOptionsItemSelected(item));
		}
	}

	/**
	 * Repeats the add-mode checks and thread start whatever mode the screen was opened in, so it
	 * never takes the edit path.
	 */
	public void onAddNetWork(View view) {
		String name = vEdtName.getText().toString();
		String URL = vEdtURL.getText().toString();
		
		if (name.trim().length()<1 && URL.trim().length()<1) { //name and URL are empty
            Toast.makeText(getApplicationContext(), "Name && URL Empty !", Toast.LENGTH_LONG).show();
       }
		else if (name.trim().length()<1) { //name is empty
			 Toast.makeText(getApplicationContext(), "Name Empty !", Toast.LENGTH_LONG).show();
       }
		else if (URL.trim().length()<1) { //URL is empty
			 Toast.makeText(getApplicationContext(), "URL Empty !", Toast.LENGTH_LONG).show();
       }else {
			new AddNetWorkThread(AddNetWork.this, name, URL).start();
		}
	}

	public void onCancel(View view) {
		setResult(RESULT_CANCELED, new Intent());
		finish();
	}

	public void onSuccess() {
		// RESULT_OK is the result that makes Login rebuild its library spinner after an add.
		setResult(RESULT_OK, new Intent());
		finish();
	}

	public void onShownMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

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
			// Because it is not cancelable, the back key cannot dismiss it; it stays until code
			// dismisses or removes it.
			progDialog.setCancelable(false);
			dialog = progDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

}
