/*
 * Shows one library book's details, lets the user borrow, reserve, return, open, preview or share
 * it, and lists related books. Each load starts with getApiData, which asks the server for the
 * book by the NODE_ID intent extra, copies the first result into the activity's fields, registers
 * the button listeners and fills the views. It then loads two embedded web pages for rating and
 * comments and asks for related books. All of these share one lazily built Retrofit client and the
 * book fields. Borrow and return replies end in a dialog whose button reloads the book.
 */
package com.prilano.book;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.adapter.BookAdapter;
import com.prilano.handler.HandlerHome;
import com.prilano.model.Book;
import com.prilano.model.BookBorrowResponse;
import com.prilano.model.BookResponse;
import com.prilano.model.BuildUrlResponse;
import com.prilano.services.LibraryService;
import com.prilano.shelf.ShelfListView;
import com.prilano.store.WebViewActivityCenter;
import com.prilano.utils.CallBackRetrofit;
import com.prilano.utils.Constants;
import com.prilano.utils.Utils;
import com.prilano.viewall.ViewAllActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Activity that keeps the state of a single book in plain fields; the book fields start empty and
 * are only filled by a successful detail response in getApiData, so every listener and view update
 * reads whatever that last response set.
 */
public class BookActivity extends AppCompatActivity implements Constants {
    /**
     * Log tag built from the fully qualified class name; used when logging the detail and
     * related-books request URLs.
     */
    String TAG = BookActivity.class.getName();
    /**
     * Shared Retrofit client, created on first use by whichever request method runs first and
     * reused afterwards; every builder in this class uses the same base URL and Gson converter, so
     * which method creates it makes no difference.
     */
    private Retrofit retrofit;
    /**
     * Base address that the rating and comment web views prepend to their paths; getApiData fills
     * it from shared preferences and onViewWeb can replace it, and the web view clients reuse it
     * when they reload their page.
     */
    private String build_url;
    private TextView txt_book_name, txt_book_year, txt_book_author, txt_book_publisher, txt_book_category, txt_book_qty, txt_book_description, txt_header;
    private ImageView image_book, btn_shared, ic_back;
    private Button btn_borrow, btn_return_book, btn_reserve, btn_open, btn_example;
    private BookAdapter bookAdapter = null;
    /**
     * Media identifier sent as the fmedia query parameter and passed to the shelf screen as
     * BOOK_ID; getApiData overwrites it from the response.
     */
    String book_id;
    /**
     * Book fields as strings, filled from the first item of the detail response; most are shown in
     * setItem, while node_id, book_id, book_category_id, book_type and book_borrow also drive
     * requests, sharing and the return check.
     */
    private String node_id, book_url_img, book_name, book_author, book_year, book_publisher,
            book_category_id, book_category, book_qty, book_rating, book_rating_cnt, book_rating_avg, book_description, book_tags, book_type, book_borrow;
    /**
     * Status code from the server: 1, 2 and 3 select the borrow, return and reserve behaviour in
     * setItem, convertStatus and the button listeners; it stays 0 until the first successful load,
     * so before then the borrow and open buttons do nothing.
     */
    private int book_status;
    private Bundle bundle;
    private RatingBar book_rating_bar;
    private WebView web_rating, web_comment;
    ProgressBar progressBar;
    LinearLayout layout_book_detail;
    private LinearLayout viewAllBookRelated, layout_description;
    private TextView txt_book_tags, txt_book_rating_avg;
    private RecyclerView recyclerViewBookRelated = null;
    private LinearLayoutManager layoutManager = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last related-books response, handed to each new BookAdapter; it is reset to null before
     * every related request, so an adapter built after a failed request gets no data.
     */
    private BookResponse bookResponseBookRelated = null;
    private RelativeLayout layout_book_related;
    /**
     * Skeleton placeholder bound to the related-books list by showSkeletonView; each call to
     * initRecyclerViewBookRelated replaces it, and the related response hides the newest one.
     */
    private SkeletonScreen skeletonScreen = null;
    public HandlerHome cHandlerMyStore = new HandlerHome(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before onFindViewById, because findViewById only finds views of
        // the inflated content view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);
        onFindViewById();

        // This listener calls the superclass back handling directly, so the web view cleanup in
        // this class's onBackPressed is skipped when the back icon is tapped.
        ic_back.setOnClickListener((View v) -> {
            super.onBackPressed();
        });

        // The detail section stays hidden on both paths; online it is revealed only after
        // getApiData gets a usable response, offline only the no-connection dialog is shown and
        // the spinner is stopped.
        if (Utils.isOnline(this)) {
            layout_book_detail.setVisibility(View.GONE);
            getApiData();
        } else {
            showDialog();
            layout_book_detail.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

        // Pull-to-refresh reloads the whole book; offline it must stop the refresh animation
        // itself, because no request will run whose callback could stop it.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (Utils.isOnline(this)) {
                getApiData();
            } else {
                showDialog();
                layout_book_detail.setVisibility(View.GONE);
                if (swipeRefreshLayout.isShown()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        Log.d("rating", String.valueOf(book_rating));
    }

    /**
     * Clears the cache, history and form data of both web views and deletes the WebView database
     * files before leaving, so the next book screen does not start with this page's web state.
     */
    @Override
    public void onBackPressed() {
        try {
            web_comment.clearCache(true);
            web_comment.clearHistory();
            web_comment.clearFormData();
            web_rating.clearCache(true);
            web_rating.clearHistory();
            web_rating.clearFormData();
            // deleteDatabase removes the named database file of this app and returns false if it
            // does not exist; a missing file is not an error here.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {

        }finally {
            // Runs in finally, so back navigation still happens if any cleanup call above throws,
            // since the catch block ignores the exception.
            super.onBackPressed();
        }
    }

    /**
     * Replaces the stored base address and reloads both embedded pages from it; postApiBuildUrl
     * calls this when the build-url reply reports success.
     */
    public void onViewWeb(String build_url) {
        Log.d(BookActivity.class.getName(), "Build url : " + build_url);
        this.build_url = build_url;
        setRating(build_url);
        setComment(build_url);
    }

    /**
     * Copies the book fields from the intent extras under the same keys that the related-book
     * click listener writes; getApiData reads NODE_ID from the extras directly and does not rely
     * on this method.
     */
    private void onGetIntent() {
        bundle = getIntent().getExtras();
        node_id = bundle.getString("NODE_ID");
        book_id = bundle.getString("BOOK_ID");
        book_name = bundle.getString("BOOK_NAME");
        book_url_img = bundle.getString("BOOK_URL");
        book_author = bundle.getString("BOOK_AUTHOR");
        book_year = bundle.getString("BOOK_YEAR");
        book_publisher = bundle.getString("BOOK_PUBLISHER");
        book_category = bundle.getString("BOOK_CATEGORY");
        book_qty = bundle.getString("BOOK_QTY");
        book_rating = bundle.getString("BOOK_RATING");
        book_description = bundle.getString("BOOK_DESCRIPTION");
        book_type = bundle.getString("BOOK_TYPE");
    }

    /**
     * Looks up every view once; it must run right after setContentView and before any listener or
     * request touches the fields, or they would still be null.
     */
    private void onFindViewById() {
        ic_back = findViewById(R.id.ic_back);
        layout_description = findViewById(R.id.layout_description);
        layout_book_detail = findViewById(R.id.layout_book_detail);
        web_rating = findViewById(R.id.web_rating);
        web_comment = findViewById(R.id.web_comment);
        progressBar = findViewById(R.id.progressBar_book_detail);
        image_book = findViewById(R.id.book_img_url);
        btn_shared = findViewById(R.id.btn_shared);
        btn_borrow = findViewById(R.id.btn_borrow);
        btn_return_book = findViewById(R.id.btn_return_book);
        btn_reserve = findViewById(R.id.btn_reserve);
        btn_open = findViewById(R.id.btn_open);
        btn_example = findViewById(R.id.btn_example);
        txt_book_name = findViewById(R.id.book_name);
        txt_book_author = findViewById(R.id.book_author);
        txt_book_year = findViewById(R.id.book_year);
        txt_book_publisher = findViewById(R.id.book_publisher);
        txt_book_category = findViewById(R.id.book_category);
        txt_book_qty = findViewById(R.id.book_qty);
        txt_book_description = findViewById(R.id.book_description);
        txt_book_tags = findViewById(R.id.book_tags);
        txt_book_rating_avg = findViewById(R.id.book_rating_avg);
        book_rating_bar = findViewById(R.id.book_rating);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_book_detail);
        txt_header = findViewById(R.id.txt_header_appbar_back);
        layout_book_related = findViewById(R.id.layout_book_related);
        recyclerViewBookRelated = findViewById(R.id.recyclerViewBookRelated);
        viewAllBookRelated = findViewById(R.id.layout_view_all_book_related);


    }

    /**
     * Turns book_status into the bottontype query value, for example status 3 gives reserve; any
     * other status returns null, and string concatenation then writes the text null into the URL.
     */
    private String convertStatus() {
        switch (book_status) {
            case 1:
                return "borrow";
            case 2:
                return "return";
            case 3:
                return "reserve";
            default:
                return null;
        }

    }

    /**
     * Sends a borrow or reserve request for the current book with the action taken from
     * convertStatus, shows the server message in a dialog, and reloads the book when that dialog
     * is closed so the buttons show the new status.
     */
    private void clickBorrow() {
        if (Utils.isOnline(this)) {
            progressBar.setVisibility(View.VISIBLE);
            // Builds the shared client only when no earlier request has built it.
            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl("https://reader-site.example/silovelibrarydotnet/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

            }
            LibraryService service = retrofit.create(LibraryService.class);

            // The full request URL is built by hand from the user id, node_id, book_id and the
            // status action, and passed to the service instead of relying on the base URL.
            String url = "https://reader-site.example/silovelibrarydotnet/add_borrow_book.json?uid=" + Utils.getUid() + "&ebookid="
                    + node_id + "&fmedia=" + book_id + "&bottontype=" + convertStatus();
            Log.d("url", url);
            Call<BookBorrowResponse> callGetAdd = service.callApiGetBookBorrow(url);
            // On Android, Retrofit's enqueue delivers onResponse and onFailure on the main thread,
            // which lets these callbacks change views and show dialogs directly.
            callGetAdd.enqueue(new Callback<BookBorrowResponse>() {
                @Override
                public void onResponse(Call<BookBorrowResponse> call, Response<BookBorrowResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    // The body is read before checking the status; Retrofit gives null here for
                    // non-2xx replies, which the error branch below handles with a fixed message.
                    BookBorrowResponse output = response.body();
                    if (response.isSuccessful()) {

                        // Success and refusal both show the server message in a dialog that cannot
                        // be cancelled; only the neutral button closes it, and that button reloads
                        // the book.
                        if (output.isResult()) {
                            AlertDialog alertDialog = new AlertDialog.Builder(BookActivity.this)
                                    .setCancelable(false)
                                    .setMessage(output.getMessage())
                                    .setNeutralButton("ตกลง", (DialogInterface dialogInterface, int i) -> {
                                        if (Utils.isOnline(BookActivity.this)) {
                                            getApiData();
                                        } else {
                                            showDialog();
                                            layout_book_detail.setVisibility(View.GONE);
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    })
                                    .create();
                            alertDialog.show();
                        } else {
                            AlertDialog alertDialog = new AlertDialog.Builder(BookActivity.this)
                                    .setCancelable(false)
                                    .setMessage(output.getMessage())
                                    .setNeutralButton("ตกลง", (DialogInterface dialogInterface, int i) -> {
                                        if (Utils.isOnline(BookActivity.this)) {
                                            getApiData();
                                        } else {
                                            showDialog();
                                            layout_book_detail.setVisibility(View.GONE);
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    })
                                    .create();
                            alertDialog.show();
                        }

                    } else {
                        // Non-2xx reply: shows a fixed message when there is no parsed body,
                        // otherwise the body object's toString.
                        String errorMessage;
                        if (output == null) {
                            errorMessage = "ไม่สามารถยืมได้";
                        } else {
                            errorMessage = output.toString();
                        }
                        AlertDialog alertDialog = new AlertDialog.Builder(BookActivity.this)
                                .setCancelable(false)
                                .setMessage(errorMessage)
                                .setNeutralButton("ตกลง", (DialogInterface dialogInterface, int i) -> {
                                    if (Utils.isOnline(BookActivity.this)) {
                                        getApiData();
                                    } else {
                                        showDialog();
                                        layout_book_detail.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.GONE);
                                    }
                                })
                                .create();
                        alertDialog.show();

                    }
                }

                @Override
                public void onFailure(Call<BookBorrowResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    String errorMessage;
                    if (t == null) {
                        errorMessage = "ไม่สามารถยืมได้";
                    } else {
                        errorMessage = t.toString();
                    }
                    AlertDialog alertDialog = new AlertDialog.Builder(BookActivity.this)
                            .setCancelable(false)
                            .setMessage(errorMessage)
                            .setNeutralButton("ตกลง", (DialogInterface dialogInterface, int i) -> {
                                if (Utils.isOnline(BookActivity.this)) {
                                    getApiData();
                                } else {
                                    showDialog();
                                    layout_book_detail.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            })
                            .create();
                    alertDialog.show();
                }
            });
        } else {
            // Offline: no request is sent, the detail section is hidden and a running
            // pull-to-refresh animation is stopped.
            showDialog();
            layout_book_detail.setVisibility(View.GONE);
            if (swipeRefreshLayout.isShown()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Sends a return request for the current book, unless the book_borrow flag from the detail
     * response is "0", in which case it shows a fixed message at once without contacting the
     * server.
     */
    private void clickReturn() {
        if (Utils.isOnline(this)) {
            // The check compares against the string "0", so any other value from the server,
            // including an empty string, goes on to send the return request.
            if (book_borrow.equals("0")) {
                AlertDialog alertDialog = new AlertDialog.Builder(BookActivity.this)
                        .setCancelable(false)
                        .setMessage("ไม่สามารถคืนหนังสือได้")
                        .setNeutralButton("ตกลง", (DialogInterface dialogInterface, int i) -> {
                            if (Utils.isOnline(BookActivity.this)) {
                                getApiData();
                            } else {
                                showDialog();
                                layout_book_detail.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                            }
                        })
                        .create();
                alertDialog.show();
            } else {
                // The return reply is handled the same way as a borrow reply: a message dialog
                // whose button reloads the book.
                progressBar.setVisibility(View.VISIBLE);
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl("https://reader-site.example/silovelibrarydotnet/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
                LibraryService service = retrofit.create(LibraryService.class);
                // Same query parameters as the borrow request, sent to the return endpoint.
                String url = "https://reader-site.example/silovelibrarydotnet/add_borrow_return.json?uid=" + Utils.getUid() + "&ebookid="
                        + node_id + "&fmedia=" + book_id + "&bottontype=" + convertStatus();
                Call<BookBorrowResponse> callGetAdd = service.callApiGetBookBorrow(url);
                callGetAdd.enqueue(new Callback<BookBorrowResponse>() {
                    @Override
                    public void onResponse(Call<BookBorrowResponse> call, Response<BookBorrowResponse> response) {
                        progressBar.setVisibility(View.GONE);
                        BookBorrowResponse output = response.body();
                        if (response.isSuccessful()) {

                            if (output.isResult()) {
                                AlertDialog alertDialog = new AlertDialog.Builder(BookActivity.this)
                                        .setCancelable(false)
                                        .setMessage(output.getMessage())
                                        .setNeutralButton("ตกลง", (DialogInterface dialogInterface, int i) -> {
                                            if (Utils.isOnline(BookActivity.this)) {
                                                getApiData();
                                            } else {
                                                showDialog();
                                                layout_book_detail.setVisibility(View.GONE);
                                                progressBar.setVisibility(View.GONE);
                                            }
                                        })
                                        .create();
                                alertDialog.show();

                            } else {
                                AlertDialog alertDialog = new AlertDialog.Builder(BookActivity.this)
                                        .setCancelable(false)
                                        .setMessage(output.getMessage())
                                        .setNeutralButton("ตกลง", (DialogInterface dialogInterface, int i) -> {
                                            if (Utils.isOnline(BookActivity.this)) {
                                                getApiData();
                                            } else {
                                                showDialog();
                                                layout_book_detail.setVisibility(View.GONE);
                                                progressBar.setVisibility(View.GONE);
                                            }
                                        })
                                        .create();
                                alertDialog.show();


                            }
                        } else {
                            String errorMessage;
                            if (output == null) {
                                errorMessage = "ไม่สามารถคืนหนังสือได้";
                            } else {
                                errorMessage = output.toString();
                            }
                            AlertDialog alertDialog = new AlertDialog.Builder(BookActivity.this)
                                    .setCancelable(false)
                                    .setMessage(errorMessage)
                                    .setNeutralButton("ตกลง", (DialogInterface dialogInterface, int i) -> {
                                        if (Utils.isOnline(BookActivity.this)) {
                                            getApiData();
                                        } else {
                                            showDialog();
                                            layout_book_detail.setVisibility(View.GONE);
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    })
                                    .create();
                            alertDialog.show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BookBorrowResponse> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        String errorMessage;
                        if (t == null) {
                            errorMessage = "ไม่สามารถคืนหนังสือได้";
                        } else {
                            errorMessage = t.toString();
                        }
                        AlertDialog alertDialog = new AlertDialog.Builder(BookActivity.this)
                                .setCancelable(false)
                                .setMessage(errorMessage)
                                .setNeutralButton("ตกลง", (DialogInterface dialogInterface, int i) -> {
                                    if (Utils.isOnline(BookActivity.this)) {
                                        getApiData();
                                    } else {
                                        showDialog();
                                        layout_book_detail.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.GONE);
                                    }
                                })
                                .create();
                        alertDialog.show();
                    }
                });
            }
        } else {
            showDialog();
            layout_book_detail.setVisibility(View.GONE);
            if (swipeRefreshLayout.isShown()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Registers all click and refresh listeners; getApiData calls it after each successful load,
     * so listeners are replaced each time while the fields they read are updated in place.
     */
    private void setEvent() {
        // Opens the full related-books list, passing the current node and category so that screen
        // can repeat the related query.
        viewAllBookRelated.setOnClickListener((View v) -> {
            Intent im = new Intent(this, ViewAllActivity.class);
            im.putExtra("TOPIC", "BOOKRELATED");
            im.putExtra("NODE_ID", node_id);
            im.putExtra("BOOK_CATEGORY_ID", book_category_id);
            startActivity(im);
        });
        // Repeats the onCreate back icon handler, also calling the superclass directly.
        ic_back.setOnClickListener((View v) -> {
            super.onBackPressed();
        });
        // Replaces the refresh listener set in onCreate with one that behaves the same.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (Utils.isOnline(this)) {
                getApiData();
            } else {
                showDialog();
                layout_book_detail.setVisibility(View.GONE);
                if (swipeRefreshLayout.isShown()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // Status 1 and 3 both go through clickBorrow, which sends borrow or reserve according to
        // convertStatus; status 2 returns the book; any other status ignores the tap.
        btn_borrow.setOnClickListener((View view) -> {
            switch (book_status) {
                case 1:
                    clickBorrow();
                    break;
                case 3:
                    clickBorrow();
                    break;
                case 2:
                    clickReturn();
                    break;
                default:
                    break;
            }
        });

        btn_return_book.setOnClickListener((View v) -> {
        });

        btn_reserve.setOnClickListener((View v) -> {
        });
        // Open button: status 1 first sends a borrow request and opens the shelf only if it
        // succeeds; status 2 opens the shelf at once; setItem disables the button for status 3,
        // and other statuses do nothing.
        btn_open.setOnClickListener((View v) -> {
            if (Utils.isOnline(this)) {
                switch (book_status) {
                    case 1:
                        // Shows the spinner while the borrow request runs; every callback below
                        // hides it again.
                        progressBar.setVisibility(View.VISIBLE);
                        if (retrofit == null) {
                            retrofit = new Retrofit.Builder()
                                    .baseUrl("https://reader-site.example/silovelibrarydotnet/")
                                    .addConverterFactory(GsonConverterFactory.create())
                                    .build();

                        }
                        LibraryService service = retrofit.create(LibraryService.class);
                        // Unlike clickBorrow, this borrow request has no bottontype parameter.
                        String url = "https://reader-site.example/silovelibrarydotnet/add_borrow_book.json?uid=" + Utils.getUid() + "&ebookid="
                                + node_id + "&fmedia=" + book_id;
                        Call<BookBorrowResponse> callGetAdd = service.callApiGetBookBorrow(url);
                        callGetAdd.enqueue(new Callback<BookBorrowResponse>() {
                            @Override
                            public void onResponse(Call<BookBorrowResponse> call, Response<BookBorrowResponse> response) {
                                progressBar.setVisibility(View.GONE);
                                BookBorrowResponse output = response.body();
                                if (response.isSuccessful()) {

                                    // On success the message is shown as a toast instead of a
                                    // dialog, because the screen is left right away for the shelf.
                                    if (output.isResult()) {
                                        Toast.makeText(BookActivity.this, output.getMessage(), Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(BookActivity.this, ShelfListView.class);
                                        // NEW_TASK with CLEAR_TASK removes the current task, so
                                        // the shelf becomes its root and back does not return to
                                        // this book screen.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.putExtra("BOOK_ID", book_id);
                                        // OPEN_NOW asks the shelf to open this book as soon as it
                                        // starts, identified by BOOK_ID.
                                        intent.putExtra("OPEN_NOW", true);
                                        startActivity(intent);

                                    } else {
                                        AlertDialog alertDialog = new AlertDialog.Builder(BookActivity.this)
                                                .setCancelable(false)
                                                .setMessage(output.getMessage())
                                                .setNeutralButton("ตกลง", (DialogInterface dialogInterface, int i) -> {
                                                    if (Utils.isOnline(BookActivity.this)) {
                                                        getApiData();
                                                    } else {
                                                        showDialog();
                                                        layout_book_detail.setVisibility(View.GONE);
                                                        progressBar.setVisibility(View.GONE);
                                                    }
                                                })
                                                .create();
                                        alertDialog.show();
                                    }
                                } else {
                                    String errorMessage;
                                    if (output == null) {
                                        errorMessage = "ไม่สามารถยืมได้";
                                    } else {
                                        errorMessage = output.toString();
                                    }
                                    AlertDialog alertDialog = new AlertDialog.Builder(BookActivity.this)
                                            .setCancelable(false)
                                            .setMessage(errorMessage)
                                            .setNeutralButton("ตกลง", (DialogInterface dialogInterface, int i) -> {
                                                if (Utils.isOnline(BookActivity.this)) {
                                                    getApiData();
                                                } else {
                                                    showDialog();
                                                    layout_book_detail.setVisibility(View.GONE);
                                                    progressBar.setVisibility(View.GONE);
                                                }
                                            })
                                            .create();
                                    alertDialog.show();


                                }
                            }

                            @Override
                            public void onFailure(Call<BookBorrowResponse> call, Throwable t) {
                                progressBar.setVisibility(View.GONE);
                                String errorMessage;
                                if (t == null) {
                                    errorMessage = "ไม่สามารถยืมได้";
                                } else {
                                    errorMessage = t.toString();
                                }
                                AlertDialog alertDialog = new AlertDialog.Builder(BookActivity.this)
                                        .setCancelable(false)
                                        .setMessage(errorMessage)
                                        .setNeutralButton("ตกลง", (DialogInterface dialogInterface, int i) -> {
                                            if (Utils.isOnline(BookActivity.this)) {
                                                getApiData();
                                            } else {
                                                showDialog();
                                                layout_book_detail.setVisibility(View.GONE);
                                                progressBar.setVisibility(View.GONE);
                                            }
                                        })
                                        .create();
                                alertDialog.show();
                            }
                        });
                        break;
                    // Status 2 needs no request before opening, so the shelf is started directly
                    // with the same flags and extras as after a successful borrow.
                    case 2:
                        Intent intent = new Intent(BookActivity.this, ShelfListView.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("BOOK_ID", book_id);
                        intent.putExtra("OPEN_NOW", true);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }

            } else {
                showDialog();
                layout_book_detail.setVisibility(View.GONE);
                if (swipeRefreshLayout.isShown()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

        });
        // Opens the sample pages of this book in the in-app web view screen, titled with the book
        // name.
        btn_example.setOnClickListener((View v) -> {
            Intent intent = new Intent(BookActivity.this, WebViewActivityCenter.class);
            intent.putExtra("TITLE", book_name);
            intent.putExtra("URL", "http://reader-site.example//tm/example-ebook/" + node_id);
            startActivity(intent);
        });
        // Shares a text link chosen by book_type: the two known ebook types use different paths
        // with the node id, and any other type shares the site's home address.
        btn_shared.setOnClickListener((View v) -> {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            switch (book_type) {
                case "ebook":
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "http://reader-site.example/ebook/" + node_id);
                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);
                    break;
                case "ebook_a_":
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "http://reader-site.example/ebook-org/" + node_id);
                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);
                    break;
                default:
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "http://reader-site.example/");
                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);
                    break;
            }

        });
    }

    /**
     * Puts the loaded fields into the views and sets the borrow and open buttons from book_status;
     * it relies on getApiData having filled the fields first.
     */
    private void setItem() {

        // Glide loads the cover asynchronously and binds the request to this activity's lifecycle.
        Glide.with(this)
                .load(book_url_img)
                .into(image_book);

        // Each missing text field is shown as a dash instead of being left empty.
        txt_book_name.setText(book_name == null ? "-" : book_name);
        txt_book_author.setText(book_author == null ? "-" : book_author);
        txt_book_year.setText(book_year == null ? "-" : book_year);
        txt_book_publisher.setText(book_publisher == null ? "-" : book_publisher);
        txt_book_category.setText(book_category == null ? "-" : book_category);
        txt_book_qty.setText(book_qty == null ? "-" : book_qty);
        txt_book_description.setText(book_description == null ? "-" : book_description);
        txt_book_tags.setText(book_tags == null ? "-" : book_tags);
        // Missing rating values become "0", so the average line reads, for example, 0 (0 votes)
        // and the rating bar gets a number that parses.
        book_rating = book_rating == null ? "0" : book_rating;
        book_rating_cnt = book_rating_cnt == null ? "0" : book_rating_cnt;
        book_rating_avg = book_rating_avg == null ? "0" : book_rating_avg;
        // The average line combines the average and the vote count, such as 4.5 and 12 giving an
        // average of 4.5 followed by 12 in brackets.
        txt_book_rating_avg.setText("เฉลี่ย : " + book_rating_avg + " (" + book_rating_cnt + " โหวต)");
        // Float.valueOf needs a numeric string, so the rating from the server must parse as a
        // float.
        book_rating_bar.setRating((book_rating == null ? 0 : Float.valueOf(book_rating)));
        txt_header.setText(book_name);


        // The description section is hidden only when the field is null; an empty string still
        // shows the section.
        if (book_description == null) {
            layout_description.setVisibility(View.GONE);
        } else {
            layout_description.setVisibility(View.VISIBLE);
        }

        // Status 1 shows the borrow label with the open button enabled, 3 shows the reserve label
        // and greys out and disables open, 2 shows the return label with open enabled; any other
        // status leaves the buttons as they were.
        switch (book_status) {
            case 1:
                btn_borrow.setText("ยืม");
                btn_borrow.setBackgroundColor(getResources().getColor(R.color.colorOrange));
                btn_open.setEnabled(true);
                btn_open.setBackgroundColor(getResources().getColor(R.color.colorBlue));
                break;
            case 3:
                btn_borrow.setText("จอง");
                btn_borrow.setBackgroundColor(getResources().getColor(R.color.colorYellow));
                btn_open.setEnabled(false);
                btn_open.setBackgroundColor(getResources().getColor(R.color.colorGrey));
                break;
            case 2:
                btn_borrow.setText("คืน");
                btn_borrow.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                btn_open.setEnabled(true);
                btn_open.setBackgroundColor(getResources().getColor(R.color.colorBlue));
                break;
            default:
                break;
        }

    }

    /**
     * Loads the book from the server by the NODE_ID intent extra and, on a usable reply, fills the
     * fields and starts every dependent step; the borrow and return dialogs, refresh and onCreate
     * all call it.
     */
    final void getApiData() {
        progressBar.setVisibility(View.VISIBLE);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://reader-site.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        // The node id is read from the intent extras on each call, not from node_id, so every
        // reload asks for the book this activity was started with.
        bundle = getIntent().getExtras();
        LibraryService service = retrofit.create(LibraryService.class);
        String url = "https://reader-site.example/silovelibrarydotnet/get_book_detail.json?uid=" + Utils.getUid()
                + "&nid=" + bundle.getString("NODE_ID");
        Log.d(TAG, url);
        Call<BookResponse> callGetBook = service.callApiGetBook(url);

        // CallBackRetrofit splits the reply into onSuccess and onError with a status code.
        callGetBook.enqueue(new CallBackRetrofit<BookResponse>() {
                                @Override
                                public void onSuccess(BookResponse output, int statusCode) {
                                    // Only a reply with result set and at least one item is used,
                                    // and only its first item; any other reply changes no field or
                                    // view.
                                    if (output.isResult() && output.getOutput().size() >= 1) {
                                        node_id = output.getOutput().get(0).getNid();
                                        book_id = output.getOutput().get(0).getField_fmedia_value();
                                        book_name = output.getOutput().get(0).getNode_title();
                                        book_url_img = output.getOutput().get(0).getCoverurl();
                                        book_author = output.getOutput().get(0).getAuthor();
                                        book_year = output.getOutput().get(0).getPrint_year();
                                        book_publisher = output.getOutput().get(0).getPublisher_name();
                                        book_category = output.getOutput().get(0).getCategory_name();
                                        book_category_id = output.getOutput().get(0).getCategory_id();
                                        book_qty = output.getOutput().get(0).getQty();
                                        book_rating = output.getOutput().get(0).getRating();
                                        book_rating_cnt = output.getOutput().get(0).getRating_cnt();
                                        book_description = output.getOutput().get(0).getDescription();
                                        book_type = output.getOutput().get(0).getEbooktype();
                                        book_borrow = output.getOutput().get(0).getBorrow();
                                        book_status = output.getOutput().get(0).getStatus();
                                        book_tags = output.getOutput().get(0).getTags();
                                        book_rating_avg = output.getOutput().get(0).getRating_avg();
                                        // Listeners are registered before the views are filled;
                                        // both only read fields that were set just above.
                                        setEvent();
                                        setItem();

                                        // The base address for the web views comes from the
                                        // BUILD_URL preference in the BUILD_URL file, with
                                        // NOT_FOUND returned when the key is absent.
                                        SharedPreferences prefs = getSharedPreferences("BUILD_URL", MODE_PRIVATE);
                                        build_url = prefs.getString("BUILD_URL", "NOT_FOUND");
                                        layout_book_detail.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        setRating(build_url);
                                        setComment(build_url);

                                        // The related list is built and covered by a skeleton
                                        // before the related request starts, so
                                        // getApiDataBookRelated can hide that skeleton when its
                                        // reply comes.
                                        initRecyclerViewBookRelated();
                                        getApiDataBookRelated();

                                        // Stops the pull-to-refresh animation only after the whole
                                        // detail reply has been applied.
                                        if (swipeRefreshLayout.isShown()) {
                                            swipeRefreshLayout.setRefreshing(false);
                                        }
                                    }
                                }

                                @Override
                                public void onError(ResponseBody body, int statusCode) {
                                    progressBar.setVisibility(View.GONE);
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }
        );


    }

    /**
     * Asks the server for the web base address for this user and, when result is set, passes it to
     * onViewWeb to reload both embedded pages.
     */
    private void postApiBuildUrl() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://reader-site.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        LibraryService service = retrofit.create(LibraryService.class);
        // The request body is a map with the user id as its only entry.
        Map<String, Object> buildUrl = new HashMap<>();
        buildUrl.put("uid", Utils.getUid());
        Call<BuildUrlResponse> callPostBuildUrl = service.callApiPostBuildUrl(buildUrl);
        callPostBuildUrl.enqueue(new CallBackRetrofit<BuildUrlResponse>() {
            @Override
            public void onSuccess(BuildUrlResponse output, int statusCode) {
                // A reply without result leaves build_url and the web views unchanged.
                if (output.isResult()) {
                    onViewWeb(output.getUrl());
                }
            }

            @Override
            public void onError(ResponseBody body, int statusCode) {
                Toast.makeText(BookActivity.this, String.valueOf(statusCode), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);

            }
        });


    }

    /**
     * Makes the related section visible and builds a new horizontal list with a new adapter over
     * bookResponseBookRelated, then covers it with a skeleton until a reply arrives.
     */
    private void initRecyclerViewBookRelated() {
        layout_book_related.setVisibility(View.VISIBLE);
        recyclerViewBookRelated.setVisibility(View.VISIBLE);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bookAdapter = new BookAdapter(this, bookResponseBookRelated, "HORIZONTALLIST");
        recyclerViewBookRelated.setLayoutManager(layoutManager);
        recyclerViewBookRelated.setAdapter(bookAdapter);

        // The skeleton binds to this adapter, so each call needs a fresh skeleton for the fresh
        // adapter.
        showSkeletonView(recyclerViewBookRelated, bookAdapter);

        // Tapping a related book starts a new instance of this activity with the book's fields as
        // extras; the new screen loads its details again from the NODE_ID extra.
        bookAdapter.setItemClickListener((Context context, View view, int pos, Book book) -> {
            Intent intent = new Intent(BookActivity.this, BookActivity.class);
            intent.putExtra("NODE_ID", book.getNid());
            intent.putExtra("BOOK_ID", book.getField_fmedia_value());
            intent.putExtra("BOOK_NAME", book.getNode_title());
            intent.putExtra("BOOK_URL", book.getCoverurl());
            intent.putExtra("BOOK_AUTHOR", book.getAuthor());
            intent.putExtra("BOOK_YEAR", book.getPrint_year());
            intent.putExtra("BOOK_PUBLISHER", book.getPublisher_name());
            intent.putExtra("BOOK_CATEGORY", book.getCategory_name());
            intent.putExtra("BOOK_QTY", book.getQty());
            intent.putExtra("BOOK_RATING", book.getRating());
            intent.putExtra("BOOK_DESCRIPTION", book.getDescription());
            intent.putExtra("BOOK_TYPE", book.getEbooktype());
            startActivity(intent);
            // The current screen is finished, so going from related book to related book does not
            // stack up book screens.
            finish();
        });
    }

    /**
     * Requests books related to the current node and category and shows them in the horizontal
     * list, or hides the section when the server reports none.
     */
    private void getApiDataBookRelated() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://reader-site.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        LibraryService service = retrofit.create(LibraryService.class);
        String url = "https://reader-site.example/silovelibrarydotnet/get_book_related.json?uid=" + Utils.getUid()
                + "&nid=" + node_id + "&categoriesId=" + book_category_id;
        Log.d(TAG, url);
        Call<BookResponse> callGetBook = service.callApiGetBook(url);

        // Cleared before sending so that a failed request rebuilds the list with no data, not with
        // books from an earlier load.
        bookResponseBookRelated = null;
        callGetBook.enqueue(new CallBackRetrofit<BookResponse>() {
                                @Override
                                public void onSuccess(BookResponse output, int statusCode) {
                                    bookResponseBookRelated = output;

                                    // A non-empty list is shown by rebuilding the adapter with the
                                    // new response and hiding the new skeleton so the real items
                                    // replace the placeholders.
                                    if (output.isResult()) {
                                        if (output.getOutput() != null) {
                                            if (output.getOutput().size() != 0) {
                                                initRecyclerViewBookRelated();
                                                skeletonScreen.hide();
                                            }

                                        }
                                    }

                                    // A successful reply with a null or empty list hides the whole
                                    // related section.
                                    if (output.isResult()) {
                                        if (output.getOutput() == null || output.getOutput().isEmpty()) {
                                            layout_book_related.setVisibility(View.GONE);
                                            recyclerViewBookRelated.setVisibility(View.GONE);
                                        }
                                    }
                                }

                                @Override
                                public void onError(ResponseBody body, int statusCode) {
                                    // On an error reply the list is rebuilt with no response and
                                    // the skeleton hidden, so the placeholders disappear and the
                                    // list stays empty.
                                    initRecyclerViewBookRelated();
                                    skeletonScreen.hide();

                                }
                            }
        );
    }

    /**
     * Chrome client for the two embedded web views that lets page video go fullscreen by adding
     * the video view over the whole window and restoring the window afterwards.
     */
    private class MyChromeClient extends WebChromeClient {

        /**
         * Fullscreen view currently shown, or null when none is shown; the methods below use it to
         * tell which state they are in.
         */
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        MyChromeClient() {
        }

        /**
         * Gives no poster while nothing is fullscreen; while a fullscreen view is shown it decodes
         * a bundled drawable by its numeric resource id.
         */
        public Bitmap getDefaultVideoPoster() {
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), 2130837573);
        }

        /**
         * Removes the fullscreen view from the window's decor view, restores the saved system UI
         * flags and orientation, then tells the web view that the custom view is gone.
         */
        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            setRequestedOrientation(this.mOriginalOrientation);
            // The web view is notified before the stored callback is cleared, because it has to be
            // called exactly once for each shown view.
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        /**
         * Shows the given view fullscreen; if one is already shown it hides that one and ignores
         * the new request.
         */
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            // The current system UI flags and orientation are saved before they change, so
            // onHideCustomView can restore them exactly.
            this.mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout) getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Immersive fullscreen flags hide the status and navigation bars and lay the video out
            // under them.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    /**
     * Sets up the rating web view with JavaScript and this class's clients, then loads the book's
     * detail page under the given base address.
     */
    private void setRating(String build_url) {

        web_rating.getSettings().setJavaScriptEnabled(true);
        web_rating.getSettings().setAppCacheEnabled(true);
        // History and form data are cleared before loading, so a reload after refresh starts
        // without the old page state.
        web_rating.clearHistory();
        web_rating.clearFormData();
        web_rating.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        web_rating.getSettings().setLoadWithOverviewMode(true);
        web_rating.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        web_rating.setWebViewClient(new MyWebViewClientRating());
        web_rating.setWebChromeClient(new MyChromeClient());
        // The page path ends with node_id, so it must be called after getApiData has set that
        // field.
        web_rating.loadUrl(build_url + "/tm/ebookall/detail/" + node_id);

    }

    /**
     * Sets up the comment web view the same way as the rating view and loads the book's node page
     * under the given base address.
     */
    private void setComment(String build_url) {

        web_comment.getSettings().setJavaScriptEnabled(true);
        web_comment.getSettings().setAppCacheEnabled(true);
        web_comment.clearHistory();
        web_comment.clearFormData();
        web_comment.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        web_comment.getSettings().setLoadWithOverviewMode(true);
        web_comment.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        web_comment.setWebViewClient(new MyWebViewClientComment());
        web_comment.setWebChromeClient(new MyChromeClient());
        web_comment.loadUrl(build_url + "/tm/node/" + node_id);
    }

    /**
     * Temporarily swaps the list's adapter for a shimmer placeholder adapter of 10 horizontal
     * skeleton items with a 1200 ms, 20-degree sweep; hide on the returned screen puts the real
     * adapter back.
     */
    private void showSkeletonView(RecyclerView myView, BookAdapter adapter) {
        skeletonScreen = Skeleton.bind(myView)
                .adapter(adapter)
                .shimmer(true)
                .angle(20)
                .frozen(false)
                .duration(1200)
                .count(10)
                .load(R.layout.item_skeleton_book_horizontal_list)
                .show();
    }

    /**
     * Shows the no-connection dialog; it performs no action itself, and callers hide views or stop
     * refreshing separately.
     */
    final void showDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("ไม่มีการเชื่อมต่ออินเทอร์เน็ต");
        alertDialog.setMessage("กรุณาเชื่อมต่ออินเทอร์เน็ตก่อนใช้งาน");
        // The neutral button's listener is empty; tapping it just closes the dialog.
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.show();
    }

    /**
     * Web view client for the rating page that logs page loads and errors and reveals the detail
     * section when a page finishes.
     */
    private class MyWebViewClientRating extends WebViewClient {

        public MyWebViewClientRating() {

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("url", "url : " + url);
            if (Utils.isOnline(BookActivity.this)) {
                // When a page finishes at the site's home address, the rating page is requested
                // again under build_url instead of showing the home page.
                if (url.equals("http://reader-site.example/")) {
                    web_rating.loadUrl(build_url + "/tm/ebookall/detail/" + node_id);
                } else {
                    // Any other finished page reveals the detail section and the rating view and
                    // stops the spinner; when offline, a finished page changes nothing.
                    layout_book_detail.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    web_rating.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.d("url", "load : " + url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.d("url", "error : " + error);
        }
    }

    /**
     * Web view client for the comment page, working like the rating client but for web_comment and
     * its node page.
     */
    private class MyWebViewClientComment extends WebViewClient {

        public MyWebViewClientComment() {

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("url", "url : " + url);
            if (Utils.isOnline(BookActivity.this)) {
                // A finish at the site's home address triggers a new load of the comment page; any
                // other page reveals the section and the comment view.
                if (url.equals("http://reader-site.example/")) {
                    web_comment.loadUrl(build_url + "/tm/node/" + node_id);
                } else {
                    layout_book_detail.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    web_comment.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.d("url", "load : " + url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.d("url", "error : " + error);
        }
    }
}
