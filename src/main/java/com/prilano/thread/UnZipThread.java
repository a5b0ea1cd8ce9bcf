/*
 * Unpacks a downloaded book archive into the book's folder, then reads its pages.xml and per-page
 * section files to rebuild the app's shared page list, link lists and note lists. All the work
 * runs in run() on this worker thread. The Handler is created in the constructor, so the final
 * step is posted back to the thread that built the object. That step builds the BookDisplay from
 * the filled page list and sends a success bundle to the shelf's vHandlerParserPagesXML3. Any
 * failure that reaches the outer catch sends a bundle with status false and the exception text
 * instead.
 */
package com.prilano.thread;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.zoompage2.page.BookDisplay;
import com.example.zoompage2.page.PageInfo;
import com.example.zoompage2.pageitem.LinkItem;
import com.example.zoompage2.pageitem.NoteItem;
import com.prilano.globalvars.MyApp;
import com.prilano.handler.PagesParserXMLHandler;
import com.prilano.items.PagesParserXMLData;
import com.prilano.services.myService;
import com.prilano.shelf.ShelfListView;
import com.prilano.utils.Logger;
import com.prilano.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class UnZipThread extends Thread {
	
	private String TAG = UnZipThread.class.getName();	
	private String vBookId;
	private myService vMyService;

	private Object[] structureResult;
	private Handler handler;
	private String vPath;
	private File pathFilePage;
	private ShelfListView vShelfListView;
	private PagesParserXMLData vDataXML;
	private Context vContext;
	private Bundle vBundle;
	private MyApp vMyApp;

	/**
	 * All paths come from the app's BMO path and the book id: for book id 42 the folder is
	 * <bmo>/42, the pages file is <bmo>/42/pages.xml and the archive read in run() is
	 * <bmo>/42.bmo.download. The no-argument Handler binds to the calling thread's Looper and
	 * throws if that thread has none.
	 */
	public UnZipThread(ShelfListView pShelfListView, String pBookId) {
		structureResult = null;
		handler = new Handler();
		vShelfListView = pShelfListView;
		vMyApp = (MyApp) vShelfListView.getApplication();
		vBookId = pBookId;
		vContext = vShelfListView.getApplicationContext();
		vBundle = new Bundle();
		vMyService = new myService(vContext);
		vPath = vMyApp.getPathFileBMO()+"/"+vBookId;
		pathFilePage = new File(vPath+"/pages.xml");
	}
	
	@Override
	public void run() {
		super.run();
		try {
			ZipInputStream _zip_stream = new ZipInputStream(new FileInputStream(vMyApp.getPathFileBMO()+"/"+vBookId+".bmo.download"));			
			int size;
			byte[] buffer = new byte[2048];
			final File bookFolder = new File(vMyApp.getPathFileBMO()+"/"+vBookId);
			if (!bookFolder.exists()) {
				bookFolder.mkdirs();
			}

			ZipEntry zipEntry = null;
			// A failure on one entry is logged through Logger and the loop moves on to the next
			// entry; a failure of getNextEntry itself goes to the outer catch.
			while ((zipEntry = _zip_stream.getNextEntry()) != null) {
				Log.e(TAG, "Unzipping: " + zipEntry.getName());
				try {
					// skip entries that would be written outside the book folder
					if (!new File(bookFolder, zipEntry.getName()).getCanonicalPath().startsWith(bookFolder.getCanonicalPath() + File.separator)) {
						// For example, an entry named ../x.txt resolves to the BMO folder itself,
						// which lacks the book-folder prefix, so it is not written.
						continue;
					}
					// An entry in a subfolder comes without that folder.
					new File(bookFolder, zipEntry.getName()).getParentFile().mkdirs();
					FileOutputStream fout = new FileOutputStream(bookFolder + "/" + zipEntry.getName());
					BufferedOutputStream bufout = new BufferedOutputStream(fout, buffer.length);
					// read returns -1 at the end of the current entry, not of the whole archive,
					// so each file gets only its own bytes.
					while ((size = _zip_stream.read(buffer, 0, buffer.length)) != -1) {
						bufout.write(buffer, 0, size);
					}
					bufout.flush();
					bufout.close();
				} catch (Exception e) {
					Logger.appendLog(vShelfListView,e.toString());
				}
			}
			// Unzip Completed
			_zip_stream.close();
			// delete file
			if (new File(vMyApp.getPathFileBMO()+"/"+vBookId+".bmo.download").exists()) {
				Utils.deleteDirectory(new File(vMyApp.getPathFileBMO() + "/" + vBookId + ".bmo.download"));
			}
			// Shared app state is reset before rebuilding, so a failure below leaves pageList
			// empty and book null.
			vMyApp.pageList.clear();
			vMyApp.book = null;
			// When the archive held no pages.xml, the service is called with the folder and file
			// name before parsing. The file is then opened from the same path either way, so if it
			// is still absent, FileInputStream throws into the outer catch.
			if(!pathFilePage.exists()) {
				structureResult = vMyService.onGetBookStructure(vMyApp.getUserAndDDcode().get(0), vBookId, vPath, "pages.xml");
			}
			XMLReader _xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			try {
				// These two features stop the parser from loading files or URLs named in entity
				// declarations inside pages.xml.
				_xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				_xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
				// parser does not support these features
			}
			PagesParserXMLHandler _pages_parser_handler = new PagesParserXMLHandler();
			_xr.setContentHandler(_pages_parser_handler);
			_xr.parse(new InputSource(new FileInputStream(pathFilePage)));
			vDataXML = _pages_parser_handler.getPagesXMLData();

			vMyApp.links.clear();
			vMyApp.links.add(0,new ArrayList<LinkItem>());
			vMyApp.notes.clear();
			// The <= gives pageCount + 1 lists, so notes can be indexed by 1-based page number: 3
			// pages give indexes 0 to 3, with 0 unused. links follows the same scheme through the
			// placeholder added at index 0.
			for(int index=0;index<=vDataXML.getPageCount();index++){
				vMyApp.notes.add(new ArrayList<NoteItem>());
			}

			ArrayList<String>  userAndDDcode = vMyApp.getUserAndDDcode();
			for(int i=0;i<vDataXML.getPageCount();i++) {
				// Page numbers are 1-based, while Fdata, Fmini and Fsections are read at the
				// 0-based i. The two URLs differ only in pBookPage.
				vMyApp.pageList.add(new PageInfo(vBookId, (i + 1),
						vMyApp.URL_DOWNLOAD_BOOK+"?pBook="+vBookId+"&pBookPage="+vDataXML.getFdata().get(i)+"&pUser="+userAndDDcode.get(0)+"&pDevice="+Utils.getUUID(vContext),
						vMyApp.URL_DOWNLOAD_BOOK+"?pBook="+vBookId+"&pBookPage="+vDataXML.getFmini().get(i)+"&pUser="+userAndDDcode.get(0)+"&pDevice="+Utils.getUUID(vContext)));

				/** Call Links **/
				int pageNo = i+1;
				ArrayList<LinkItem> pageLink = new ArrayList<LinkItem>();
				String line = null;
				try
				{
					File linkFile = new File( vMyApp.getPathFileBMO()+"/"+vBookId+"/"+vDataXML.getFsections().get(i));
					InputStream is = new FileInputStream(linkFile);
					// An empty file is skipped.
					if(linkFile.length() > 0) {
						DataInputStream in   = new DataInputStream(is);
						BufferedReader reader = new BufferedReader(new InputStreamReader(in));

						while ((line = reader.readLine()) != null) {
							System.out.println(line);
							String[] sectionFields = null;
							String[] valueFields = null;
							String mediavaluestring = null;
							String mediatypestring = null;
							String medialoopstring = null;


							// A line should be a section part, a tab, then a value part with at
							// least four '#' groups. For example, 12:1:AUTOPLAY<tab>100,200#a#b#c
							// gives type AUTOPLAY, value 12, loop 1 and a note at 100,200. A line
							// that breaks this form throws, and the catch below skips the rest of
							// that page's file.
							String[] tmpData = line.split("\\t");
							String secLine = tmpData[0];
							String valueLine = tmpData[1];


							sectionFields = secLine.split(":");
							valueFields = valueLine.split("#");
							// With fewer than three section fields the type stays null, so the
							// line adds no note.
							if (sectionFields.length >= 3) {
								if(mediatypestring != "")
									mediatypestring = sectionFields[2];
								if(mediavaluestring != "")
									mediavaluestring =  sectionFields[0].substring(0,2);
								// throws if the value prefix is not numeric
								Integer.parseInt(mediavaluestring);
								if(medialoopstring != "")
									medialoopstring = sectionFields[1];

							} else {
								mediatypestring = null;
								mediavaluestring = null;
								medialoopstring = null;
							}

							/** Call Loop Object Arrays **/
							String[] mediaareastring = valueFields[0].split(",");
							String[] medialingstring = valueFields[1].split(",");

							String[] mediaviewstring = valueFields[2].split(",");
							String[] mediaintswitchstring = valueFields[3].split(",");

							/** Set NoteItem **/
							NoteItem note = new NoteItem();
							// Only AUTOPLAY and PLAYFLASH, in any letter case, add a note, always
							// of kind voice, to this page's list.
							if(mediatypestring != null &&
									( mediatypestring.equalsIgnoreCase("AUTOPLAY")
											|| (mediatypestring.equalsIgnoreCase("PLAYFLASH")
										))){
								ArrayList<NoteItem> pageNotes = vMyApp.notes.get(pageNo);
								float noteX = Integer.parseInt(mediaareastring[0]);
								float noteY = Integer.parseInt(mediaareastring[1]);
								note = new NoteItem(pageNo,noteX,noteY,"voice",medialoopstring);
								pageNotes.add(note);
							}
						}
					}

				}
				catch (Exception e)
				{
					Log.e(TAG,e.toString());
				}
				// This runs after the try, so a page's link list is appended even when its section
				// file failed, which keeps links indexed by page number.
				vMyApp.links.add(pageNo,pageLink);

			}
			// BookDisplay is created on the Looper thread only after pageList is complete. vBundle
			// is the same object the failure path fills.
			handler.post(new Runnable() {				
				@Override
				public void run() {
					vMyApp.book = new BookDisplay(vShelfListView.getApplicationContext(), vMyApp.pageList, 1);
					vBundle.putBoolean("status", true);
					vBundle.putString("book_code", vBookId);
					vBundle.putString("message", "");
					Message _msg = vShelfListView.vHandlerParserPagesXML3.obtainMessage();
					_msg.setData(vBundle);
					vShelfListView.vHandlerParserPagesXML3.sendMessage(_msg);
				}
			});						
		}
		catch (Exception e) {
			// Sent straight from this worker thread, without book_code.
			vBundle.putBoolean("status", false);
			vBundle.putString("message", e.toString());
			Message _msg = vShelfListView.vHandlerParserPagesXML3.obtainMessage();
			_msg.setData(vBundle);
			vShelfListView.vHandlerParserPagesXML3.sendMessage(_msg);
		}
	}
	
}
