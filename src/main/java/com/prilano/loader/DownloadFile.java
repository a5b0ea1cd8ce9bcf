/*
 * Downloads one book file in an AsyncTask, writing it to "<BMO path>/<code>.bmo.download" while a
 * horizontal progress dialog is shown. During connection, a handler runnable raises the bar by one
 * point every 500 ms up to about 30. Once the streams open, vRuning is cleared, which stops those
 * ticks, and byte progress is mapped onto 30 to 100. On success, onPostExecute posts
 * BitmapDisplayer, which starts UnZipThread for the book code. On failure, the partial file is
 * deleted and an error alert is shown.
 */
package com.prilano.loader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.prilano.globalvars.MyApp;
import com.prilano.shelf.ShelfListView;
import com.prilano.thread.UnZipThread;
import com.prilano.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFile extends AsyncTask<String, String, Object[]> {
	
  	/**
  	 * Connecting-phase tick counter, shared with the handler runnable and MyRunnable, which both
  	 * stop once it passes 30.
  	 */
  	private int vPrograss=0;

	private ProgressDialog pDialog;
	public static final int progress_bar_type = 0;
	private ShelfListView vShelfListView;
	private Activity mainActivity=null;
	private Context mainContext=null;
	private String TAG = DownloadFile.class.getName();
	/**
	 * new Handler() binds to the constructing thread's Looper, so the task must be built on a
	 * Looper thread, usually the UI thread, and posted runnables run there.
	 */
	private Handler vHandler = new Handler();
	/**
	 * Stays true until the download streams are open. The tick runnable checks it before each
	 * repost.
	 */
	private Boolean vRuning = true;
	private MyApp vMyApp;
	final Handler mHandler = new Handler(); 

	public DownloadFile(Activity pActivity,Context pContext) {
		// Renames the thread that calls the constructor, not the background worker.
		Thread.currentThread().setName("DownloadFile");
		// The activity must be a ShelfListView, or this cast throws ClassCastException.
		vShelfListView = (ShelfListView) pActivity;
		mainActivity =pActivity;
		mainContext = pContext;
		pDialog  = new ProgressDialog(mainContext);
		
		vMyApp = (MyApp) mainActivity.getApplication();
		vPrograss =0;
		vRuning = true;

	}
	/**
	 * isRuning starts false, so run exits at once unless setRunning(true) is called first.
	 * setRunning(false) ends the loop at its next check.
	 */
	public class MyRunnable implements Runnable{

		private int vProgress = 0;
		private ProgressDialog vPDialog;
		private Boolean isRuning = false;
		public MyRunnable(ProgressDialog pProgressDialog) {
			vPDialog = pProgressDialog;
			vProgress = 0;
		}

		public void setRunning(Boolean pRunning){
			isRuning = pRunning;
		}

		@Override
		public void run() {
				try{			
					while(isRuning&&vProgress <= 30){
						Thread.sleep(30);
						vPrograss++;
						vPDialog.setProgress(vPrograss);
					}
				}catch(Exception ex){
					Log.e(TAG, ex.toString());
				}
		}	
	};
	/**
	 * Before starting background thread
	 * Show Progress Bar Dialog
	 * */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Max is 100 and the dialog cannot be dismissed by the user. Null formats hide the number
		// and percent labels, leaving only the bar.
		pDialog.setMessage("Downloading File Please wait...");
		pDialog.setIndeterminate(false);
		pDialog.setMax(100);
		pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pDialog.setCancelable(false);
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setProgressNumberFormat(null);
		pDialog.setProgressPercentFormat(null);
		pDialog.show();
	}

	/**
	 * Downloading file in background thread
	 * @param f_url book code and url of file 
	 * */
	@Override
	protected Object[] doInBackground(String... f_url) {
		// Result layout: [0] is a Boolean success flag, [1] is the book code or "", and [2] is the
		// error text or "".
		Object[] vReturn = new Object[3];
		try {
			// f_url[0] is the book code used in the file name, and f_url[1] is the download URL.
			URL url = new URL(f_url[1]);
			URLConnection connection = url.openConnection();
			connection.setRequestProperty("Range", "bytes=" + 0 + "-");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestProperty("Range", "bytes=" + 0 + "-");
			connection.setConnectTimeout(2000);
			// Reposts itself every 500 ms while vRuning holds and the counter is at most 30. For
			// example, a 3-second connect shows about 6 points.
			Runnable r = new Runnable() {
				@Override
				public void run() {
					if (vRuning && vPrograss <= 30) {
						pDialog.setProgress(vPrograss++);
			            mHandler.postDelayed(this,500);			    
					}
				}
			};		
			mHandler.postDelayed(r,500);
			connection.connect();
			int lengthOfFile = connection.getContentLength();
			Log.d("ANDRO_ASYNC", "Lenght of file: " + lengthOfFile);
			// The data comes from a stream opened by url.openStream(). The earlier connection only
			// supplies the content length used for percentages.
			InputStream input = new BufferedInputStream(url.openStream());
			OutputStream output = new FileOutputStream(vMyApp.getPathFileBMO() + "/" + f_url[0] + ".bmo.download");
			vRuning = false;

			byte data[] = new byte[1024];
			long total = 0;
			vRuning = false;
			int pProgress = 0,oldProgress=0;
			int count;
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			while ((count = input.read(data)) != -1){
				total += count;
				output.write(data, 0, count);
				Log.e("Progress ", (100 * total) / lengthOfFile + "");
				// Byte progress fills the range 30 to 100 after the connecting part, so 50% of the
				// bytes gives 65. An unknown length (-1) yields negative values that the check
				// below drops. A zero length throws ArithmeticException, which is treated as a
				// failed download.
				int progress = (int) ((70 * total) / lengthOfFile) + 30;
				// Only values rising within 0 to 100 are published. Chunks that leave the integer
				// percentage unchanged trigger no update.
				if (progress >= 0 && progress <= 100&&progress > oldProgress) {
					pProgress = progress;
					oldProgress = progress;
					publishProgress("" + pProgress);	
				}
			}
			output.flush();
			output.close();
			input.close();
			vReturn[0] = true;
			vReturn[1] = f_url[0];
			vReturn[2] = "";
		} catch (Exception ex) {
			Log.w("Your_Tag", "Download Error", ex);
			// Removes the partial .download file, so a later attempt does not find a truncated
			// book.
			File curFile = new File(vMyApp.getPathFileBMO() + "/" + f_url[0] + ".bmo.download");
			if (curFile.exists()) {
				Utils.deleteDirectory(new File(vMyApp.getPathFileBMO()+"/"+ f_url[0] + ".bmo.download"));
			}
			vReturn[0] = false;
			vReturn[1] = "";
			vReturn[2] = ex.toString();
		}
		return vReturn;
	}
	/**
	 * Lets code holding this task push an arbitrary percentage into the dialog through
	 * publishProgress.
	 */
	public void updatePublishProgress(int pPercent){
		publishProgress("" + pPercent);
	}
	/**
	 * Updating progress bar
	 * */
	protected void onProgressUpdate(String... progress) {
		// setting progress percentage
		pDialog.setProgress(Integer.parseInt(progress[0]));
	
		
	}

	/**
	 * After completing background task
	 * Dismiss the progress dialog
	 * **/
	@Override
	protected void onPostExecute(Object[] result) {
		// dismiss the dialog after the file was downloaded
		pDialog.dismiss();
		// Reads the Boolean flag set in slot 0 by doInBackground.
		if(!(Boolean)result[0]){
			AlertDialog alertDialog = new AlertDialog.Builder(mainActivity).create();
			alertDialog.setTitle("Please try again later");
			alertDialog.setMessage("Download Error.");
			alertDialog.setButton("Close",new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
		    	}
		    });
			alertDialog.show();
		}else{
			// Unzip the downloaded book
			BitmapDisplayer bmpDisplayer = new BitmapDisplayer((String)result[1],(String)result[2]);
			vHandler.post(bmpDisplayer);
		}
	}
	
	/**
	 * Starts UnZipThread with the shelf activity and the book code. vMessage is stored but not
	 * read in run.
	 */
	class BitmapDisplayer implements Runnable
	{
		String vBookCode;
		String vMessage;
		public BitmapDisplayer(String pBookCode,String pMessage)
		{
			vBookCode = pBookCode;
			vMessage = pMessage;
			
		}
	
		public void run(){
			try{
				new UnZipThread(vShelfListView, vBookCode).start();
			}catch(Exception ex){
				Log.e(TAG, ex.toString());
			}
		}
	}
	/**
	 * Constructing it publishes a progress of 40 right away, while run only writes a log line.
	 */
	class HandlerError implements Runnable
	{
		String vMessage;
		public HandlerError(String pMessage)
		{
			vMessage = pMessage;
			publishProgress(""+40);
		}	
		public void run(){	
			Log.e(TAG, "----->");
		}
	}
}
