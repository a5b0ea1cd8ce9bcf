/*
 * Builds a home screen of six horizontal sections (new books, popular books, videos, book of the
 * month, liked books, news), a news banner pager, a bottom bar and a side drawer. onCreate binds
 * the views and wires the listeners. It then builds each section with an empty adapter under a
 * shimmer skeleton and starts one asynchronous request per section. Each reply is stored in its
 * section's field, and the section is rebuilt with the data or hidden when the list is empty.
 * Swipe-to-refresh repeats the six requests, and one lazily built Retrofit instance plus the
 * shared skeletonScreen, layoutManager and bookAdapter fields serve every section.
 */
package com.prilano.home;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.adapter.BookAdapter;
import com.prilano.adapter.NewsAdapter;
import com.prilano.adapter.PagerBannerAdapter;
import com.prilano.adapter.VideoAdapter;
import com.prilano.book.BookActivity;
import com.prilano.download.EbookDownloadActivity;
import com.prilano.handler.HandlerLogoutHome;
import com.prilano.model.BookResponse;
import com.prilano.model.NewsResponse;
import com.prilano.model.VideoResponse;
import com.prilano.recommend.RecommendActivity;
import com.prilano.search.SearchActivity;
import com.prilano.services.LibraryService;
import com.prilano.setting.SettingAboutActivity;
import com.prilano.setting.SettingActivity;
import com.prilano.setting.SettingShelfActivity;
import com.prilano.setting.SettingSortActivity;
import com.prilano.shelf.ShelfListView;
import com.prilano.store.CategoriesActivity;
import com.prilano.store.WebViewActivity;
import com.prilano.thread.LogoutHomeThread;
import com.prilano.utils.CallBackRetrofit;
import com.prilano.utils.Constants;
import com.prilano.utils.Logger;
import com.prilano.utils.MyNotificationPublisher;
import com.prilano.utils.Utils;
import com.prilano.viewall.ViewAllActivity;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements both navigation listener interfaces, which declare the same
 * onNavigationItemSelected(MenuItem) signature, so the single method below handles the bottom bar
 * and the side drawer. Constants is implemented too, so its members can be used without
 * qualification.
 */
public class HomeActivity extends FragmentActivity implements BottomNavigationView.OnNavigationItemSelectedListener, Constants, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Made visible only by the logout confirmation, just before the logout thread starts.
     */
    private ProgressBar progressBar;
    private ViewPager pagerBanner;
    private NavigationView sideNavigationView;
    private BottomNavigationView navigationViewMain;
    private DrawerLayout drawerLayout;
    private TextView txt_header, txt_username, txt_email;
    private ImageView iconHamburgerMenu;
    /**
     * Tappable "view all" headers; setEvent gives each one a handler that opens ViewAllActivity
     * with a TOPIC extra naming its section.
     */
    private LinearLayout viewAllNewArrival = null;
    private LinearLayout viewAllPopular = null;
    private LinearLayout viewAllVideo = null;
    private LinearLayout viewAllBookMonth = null;
    private LinearLayout viewAllBookLike = null;
    private LinearLayout viewAllNews = null;
    /**
     * Shared by every initRecyclerView method; each call replaces it with a new horizontal
     * manager, so the field only ever holds the last one built.
     */
    private LinearLayoutManager layoutManager = null;
    private RecyclerView recyclerViewNewArrival = null;
    private RecyclerView recyclerViewPopular = null;
    private RecyclerView recyclerViewVideo = null;
    private RecyclerView recyclerViewBookMonth = null;
    private RecyclerView recyclerViewBookLike = null;
    private RecyclerView recyclerViewNews = null;

    /**
     * Outer section layouts; request callbacks set these to GONE together with the matching
     * recycler when a list comes back empty.
     */
    private RelativeLayout layoutIconSearch;
    private RelativeLayout layout_new_arrival, layout_recycler_new_arrival;
    private RelativeLayout layout_popular, layout_recycler_popular;
    private RelativeLayout layout_video, layout_recycler_video;
    private RelativeLayout layout_book_month, layout_recycler_book_month;
    private RelativeLayout layout_book_like, layout_recycler_book_like;
    private RelativeLayout layout_news, layout_recycler_news;
    private SwipeRefreshLayout swipeRefreshMain;
    private NewsAdapter newsAdapter = null;
    private VideoAdapter videoAdapter = null;
    /**
     * One field reused by the four book sections; each init method overwrites it with that
     * section's new adapter before binding its skeleton and listener.
     */
    private BookAdapter bookAdapter = null;
    /**
     * Holds the skeleton from the most recent showSkeletonView or showSkeletonViewVdo call; the
     * request callbacks call hide() on whichever one is stored at that moment.
     */
    private SkeletonScreen skeletonScreen = null;
    /**
     * Null until the first callRetrofit method runs, which builds it; every later request of any
     * section reuses it.
     */
    private Retrofit retrofit = null;
    /**
     * Last reply for each section, passed to the adapter when that section is rebuilt. Null before
     * the first reply. The book and video fields are also reset to null each time a new request
     * starts.
     */
    private BookResponse bookResponseNewArrival = null;
    private BookResponse bookResponsePopular = null;
    private VideoResponse videoResponse = null;
    private BookResponse bookResponseBookOfMonth = null;
    private BookResponse bookResponseBookLike = null;
    private NewsResponse newsResponse = null;
    private String TAG = HomeActivity.class.getName();
    /**
     * Constructed with this activity during field initialisation, so it already exists when
     * onCreate runs.
     */
    public  HandlerLogoutHome                handlerLogout                       =new HandlerLogoutHome(this);
    private WebView                  myWebView;
    /**
     * Read from preferences in onCreate and prefixed to every WebViewActivity URL; when nothing is
     * stored it is the literal "NOT_FOUND".
     */
    private String build_url;


    /**
     * Channel id that getNotification sets last, so it replaces the id given to the builder's
     * constructor.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001" ;
    /**
     * Passed to the NotificationCompat.Builder constructor only; getNotification then overrides it
     * with NOTIFICATION_CHANNEL_ID.
     */
    private final static String default_notification_channel_id = "default" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because findViewById in onFindViewById searches this inflated layout.
        setContentView(R.layout.activity_home);

        Log.d("drm","uid : "+Utils.getUid());

        // Read once per creation, so a value stored later is only picked up when the activity is
        // recreated; with a stored value "X", the comment page becomes "X/tm".
        build_url          = getSharedPreferences("BUILD_URL", Context.MODE_PRIVATE).getString("BUILD_URL", "NOT_FOUND");

        // The order matters: view fields are bound before setEvent and the init methods
        // dereference them, and sections get empty adapters and skeletons before any request
        // starts, so each callback finds a section to rebuild.
        onFindViewById();
        setEvent();
        initRecyclerViewNewArrival();
        initRecyclerViewPopular();
        initRecyclerViewVideo();
        initRecyclerViewBookMonth();
        initRecyclerViewBookLike();
        initRecyclerViewNews();
        // The six requests run concurrently and can complete in any order. Each callback changes
        // only its own section's views, but the shared skeletonScreen is used by all of them.
        getApiDataNewArrival();
        getApiDataPopular();
        getApiDataVideo();
        getApiDataBookMonth();
        getApiDataBookLike();
        getApiDataNews();
        txt_header.setText(R.string.home);
        // This activity listens to both navigation views, so taps on either arrive in
        // onNavigationItemSelected.
        navigationViewMain.setOnNavigationItemSelectedListener(this);
        sideNavigationView.setNavigationItemSelectedListener(this);
        // Raises the drawer in its parent's z-order, so it draws above the content and receives
        // touches before the sibling views.
        sideNavigationView.bringToFront();
        // Checks the drawer menu item at index 2 each time the activity is created.
        sideNavigationView.getMenu().getItem(2).setChecked(true);
        // The username and email views belong to the drawer's first header view, not to the
        // activity layout, so they are looked up here rather than in onFindViewById.
        View headerView = sideNavigationView.getHeaderView(0);
        txt_username = headerView.findViewById(R.id.txt_username_from_side_nav);
        txt_email = headerView.findViewById(R.id.txt_email_from_side_nav);
        txt_username.setText(Utils.getUserName());
        txt_email.setText(Utils.getUserEmail());
    }


    /**
     * Cases that call finish() after starting their screen remove home from the back stack; the
     * others leave it underneath, so Back returns here. An id with no case only closes the drawer,
     * and returning true marks the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Only the contact case assigns this variable; the other cases build their intents inline.
        Intent intent = null;
        switch (item.getItemId()) {

            case R.id.menu_about:

                startActivity(new Intent(this, SettingAboutActivity.class));
                break;

            case R.id.menu_categories:
                startActivity(new Intent(this, CategoriesActivity.class));
                finish();

                break;

            // Comment and contact open the same "/tm" page; contact also sends CONTACT=true, so
            // WebViewActivity can tell the two apart.
            case R.id.menu_comment:
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("TITLE", getResources().getString(R.string.comment))
                        .putExtra("URL",  build_url + "/tm"));


                break;

            case R.id.menu_contact:
                intent = new Intent(this, WebViewActivity.class)
                        .putExtra("TITLE", getResources().getString(R.string.contact))
                        .putExtra("CONTACT", true)
                        .putExtra("URL",  build_url + "/tm");
                startActivity(intent);

                break;

            case R.id.menu_download:
                startActivity(new Intent(this, EbookDownloadActivity.class));

                break;

            case R.id.menu_favorite:

                startActivity(new Intent(this, ViewAllActivity.class)
                        .putExtra("TOPIC", "BOOKLIKE"));
                break;

            case R.id.menu_history:

                // For a build_url of "X" this opens "X/tm/mylibrary/history" titled with the
                // history string.
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("TITLE", getResources().getString(R.string.history))
                        .putExtra("URL",  build_url + "/tm/mylibrary/history")
                );


                break;

            // Starts a new HomeActivity and finishes this one, so the screen is rebuilt and all
            // six sections are requested again.
            case R.id.menu_home:
                startActivity(new Intent(this, HomeActivity.class));
                finish();

                break;

            case R.id.menu_logout:{

                    // Asks for confirmation first; cancelling or dismissing the dialog changes
                    // nothing.
                    new AlertDialog.Builder(this)
                            .setTitle("\u0e2d\u0e2d\u0e01\u0e08\u0e32\u0e01\u0e23\u0e30\u0e1a\u0e1a")
                            .setMessage("\u0e04\u0e38\u0e13\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e17\u0e35\u0e48\u0e08\u0e30\u0e2d\u0e2d\u0e01\u0e08\u0e32\u0e01\u0e23\u0e30\u0e1a\u0e1a\u0e2b\u0e23\u0e37\u0e2d\u0e44\u0e21\u0e48?")
                            .setPositiveButton("\u0e22\u0e37\u0e19\u0e22\u0e31\u0e19", (dialog1, id1)  -> {
                                try {

                                    // Connectivity is checked before the progress bar is shown and
                                    // LogoutHomeThread starts with this activity. When offline,
                                    // only a long toast is shown and no thread is started.
                                    if(Utils.isOnline(this)) {

                                        progressBar.setVisibility(View.VISIBLE);
                                        new LogoutHomeThread(this).start();

                                    }else{
                                        Toast.makeText(getApplicationContext(),"\u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e40\u0e0a\u0e37\u0e48\u0e2d\u0e21\u0e15\u0e48\u0e2d\u0e2d\u0e34\u0e19\u0e40\u0e17\u0e2d\u0e23\u0e4c\u0e40\u0e19\u0e47\u0e15\u0e44\u0e14\u0e49" , Toast.LENGTH_LONG).show();
                                    }
                                }catch (Exception ex){
                                    // Any exception thrown in the confirm handler is passed to
                                    // Logger.appendLog instead of propagating out of the dialog
                                    // click.
                                    Logger.appendLog(this,"SettingActivity : "+ex.toString());
                                }

                            })
                            .setNegativeButton("\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01", (dialog12, id12)  -> {
                                // Dismisses the dialog; no cancel listener is set, so nothing else
                                // runs.
                                dialog12.cancel();
                            })
                            .show();
                }
                break;


            case R.id.menu_my_shelf:

                startActivity(new Intent(this, ShelfListView.class));
                finish();

                break;


            case R.id.menu_recommend:
                startActivity(new Intent(this, RecommendActivity.class));
                finish();

                break;

            case R.id.menu_return_book:

                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("TITLE", getResources().getString(R.string.return_book))
                        .putExtra("URL",  build_url + "/tm/my_library")
                );
                break;

            case R.id.menu_setting:

                startActivity(new Intent(this, SettingActivity.class));
                finish();

                break;

            case R.id.menu_setting_show:
                startActivity(new Intent(this, SettingShelfActivity.class));

                break;

            case R.id.menu_setting_sort:

                startActivity(new Intent(this, SettingSortActivity.class));

                break;

        }

        // Runs after every case, including those that have already called finish().
        drawerLayout.closeDrawer(sideNavigationView);
        return true;
    }

    /**
     * Binds every view field; it must run after setContentView and before any method that reads
     * these fields.
     */
    private void onFindViewById() {

        progressBar = findViewById(R.id.progressBar);
        iconHamburgerMenu = findViewById(R.id.ic_hamburger_menu);
        myWebView          = findViewById(R.id.webview_temp);

        layout_new_arrival = findViewById(R.id.layout_new_arrival);
        layout_popular = findViewById(R.id.layout_popular);
        layout_video = findViewById(R.id.layout_video);
        layout_book_month = findViewById(R.id.layout_book_month);
        layout_book_like = findViewById(R.id.layout_book_like);
        layout_news = findViewById(R.id.layout_news);

        layout_recycler_new_arrival = findViewById(R.id.layout_recycler_new_arrival);
        layout_recycler_popular = findViewById(R.id.layout_recycler_popular);
        layout_recycler_video = findViewById(R.id.layout_recycler_video);
        layout_recycler_book_month = findViewById(R.id.layout_recycler_book_month);
        layout_recycler_book_like = findViewById(R.id.layout_recycler_book_like);
        layout_recycler_news = findViewById(R.id.layout_recycler_news);
        pagerBanner = findViewById(R.id.view_pager_banner);
        txt_header = findViewById(R.id.txt_header_appbar_core);
        layoutIconSearch = findViewById(R.id.layout_ic_search);
        navigationViewMain = findViewById(R.id.bottom_nav_main);
        sideNavigationView = findViewById(R.id.side_nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        swipeRefreshMain = findViewById(R.id.swipe_refresh_home);
        viewAllNewArrival = findViewById(R.id.layout_view_all_new_arrival);
        viewAllPopular = findViewById(R.id.layout_view_all_popular);
        viewAllVideo = findViewById(R.id.layout_view_all_video);
        viewAllBookMonth = findViewById(R.id.layout_view_all_book_month);
        viewAllBookLike = findViewById(R.id.layout_view_all_book_like);
        viewAllNews = findViewById(R.id.layout_view_all_news);
        recyclerViewNewArrival = findViewById(R.id.recyclerViewNewArrival);
        recyclerViewPopular = findViewById(R.id.recyclerViewPopular);
        recyclerViewVideo = findViewById(R.id.recyclerViewVideo);
        recyclerViewBookMonth = findViewById(R.id.recyclerViewBookMonth);
        recyclerViewBookLike = findViewById(R.id.recyclerViewBookLike);
        recyclerViewNews = findViewById(R.id.recyclerViewNews);
    }

    private void setEvent() {

        // Opens the drawer from the start edge, which is the left side in left-to-right layouts.
        iconHamburgerMenu.setOnClickListener(v -> {
            drawerLayout.openDrawer(Gravity.START);
        });

        layoutIconSearch.setOnClickListener(v -> {
            Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
            startActivity(intent);
        });

        // Starts all six requests again. The spinner stops when the first section is rebuilt while
        // the swipe layout is shown, not when every section has finished.
        swipeRefreshMain.setOnRefreshListener(() -> {
            getApiDataNewArrival();
            getApiDataPopular();
            getApiDataVideo();
            getApiDataBookMonth();
            getApiDataBookLike();
            getApiDataNews();
        });

        // The view-all handlers differ only in the TOPIC extra: NEWARRIVAL, POPULAR, VIDEO,
        // BOOKOFMONTH, BOOKLIKE or NEWS.
        viewAllNewArrival.setOnClickListener(v -> {
            Intent intent = new Intent(HomeActivity.this, ViewAllActivity.class);
            intent.putExtra("TOPIC", "NEWARRIVAL");
            startActivity(intent);
        });

        viewAllPopular.setOnClickListener(v -> {
            Intent intent = new Intent(HomeActivity.this, ViewAllActivity.class);
            intent.putExtra("TOPIC", "POPULAR");
            startActivity(intent);
        });

        viewAllVideo.setOnClickListener(v -> {
            Intent intent = new Intent(HomeActivity.this, ViewAllActivity.class);
            intent.putExtra("TOPIC", "VIDEO");
            startActivity(intent);
        });

        viewAllBookMonth.setOnClickListener(v -> {
            Intent intent = new Intent(HomeActivity.this, ViewAllActivity.class);
            intent.putExtra("TOPIC", "BOOKOFMONTH");
            startActivity(intent);
        });

        viewAllBookLike.setOnClickListener(v -> {
            Intent intent = new Intent(HomeActivity.this, ViewAllActivity.class);
            intent.putExtra("TOPIC", "BOOKLIKE");
            startActivity(intent);
        });

        viewAllNews.setOnClickListener(v -> {
            Intent intent = new Intent(HomeActivity.this, ViewAllActivity.class);
            intent.putExtra("TOPIC", "NEWS");
            startActivity(intent);
        });
    }

    /**
     * Called once from onCreate with bookResponseNewArrival still null, and again from the request
     * callback after the reply is stored. Each call shows the section, installs a new layout
     * manager and adapter, binds a fresh skeleton and click listener, and stops the refresh
     * spinner.
     */
    private void initRecyclerViewNewArrival() {
        layout_new_arrival.setVisibility(View.VISIBLE);
        recyclerViewNewArrival.setVisibility(View.VISIBLE);
        layoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        bookAdapter = new BookAdapter(HomeActivity.this, bookResponseNewArrival, "HORIZONTALLIST");
        recyclerViewNewArrival.setLayoutManager(layoutManager);
        recyclerViewNewArrival.setAdapter(bookAdapter);

        // Binding puts placeholder rows in front of the adapter; the callback's hide() after a
        // rebuild puts the real adapter back in view.
        showSkeletonView(recyclerViewNewArrival, bookAdapter);

        // Copies the tapped book's fields into BookActivity extras; all four book sections use the
        // same keys, so BookActivity sees the same data whichever list was tapped.
        bookAdapter.setItemClickListener((context, view, position, book) -> {


            Intent intent = new Intent(HomeActivity.this, BookActivity.class);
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


        });

        // isShown is true only when the swipe layout and all its ancestors are visible; otherwise
        // the refresh state is left as it is.
        if (swipeRefreshMain.isShown()) {
            swipeRefreshMain.setRefreshing(false);
        }
    }

    /**
     * Same flow as the new-arrival section, built from bookResponsePopular.
     */
    private void initRecyclerViewPopular() {
        layout_popular.setVisibility(View.VISIBLE);
        recyclerViewPopular.setVisibility(View.VISIBLE);
        layoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        bookAdapter = new BookAdapter(HomeActivity.this, bookResponsePopular, "HORIZONTALLIST");
        recyclerViewPopular.setLayoutManager(layoutManager);
        recyclerViewPopular.setAdapter(bookAdapter);

        showSkeletonView(recyclerViewPopular, bookAdapter);

        bookAdapter.setItemClickListener((context, view, position, book) -> {
            Intent intent = new Intent(HomeActivity.this, BookActivity.class);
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
        });

        if (swipeRefreshMain.isShown()) {
            swipeRefreshMain.setRefreshing(false);
        }
    }

    /**
     * Same flow for videos, using showSkeletonViewVdo, with the adapter held in a local variable.
     */
    private void initRecyclerViewVideo() {
        layout_video.setVisibility(View.VISIBLE);
        recyclerViewVideo.setVisibility(View.VISIBLE);
        layoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        VideoAdapter videoAdapter = new VideoAdapter(HomeActivity.this, videoResponse, "HORIZONTALLIST");
        recyclerViewVideo.setLayoutManager(layoutManager);
        recyclerViewVideo.setAdapter(videoAdapter);

        showSkeletonViewVdo(recyclerViewVideo, videoAdapter);

        // Opens the video page in WebViewActivity; for nid 42 and a build_url of "X" the URL is
        // "X/tm/video-org/42".
        videoAdapter.setItemClickListener((context, view, position, video) -> {


            Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);

            intent.putExtra("VDO_NID"    , video.getVdo_nid());
            intent.putExtra("TITLE", video.getVdo_title());
            intent.putExtra("URL", build_url + "/tm/video-org/" + video.getVdo_nid());

            startActivity(intent);

        });

        if (swipeRefreshMain.isShown()) {
            swipeRefreshMain.setRefreshing(false);
        }
    }

    /**
     * Same flow as the new-arrival section, built from bookResponseBookOfMonth.
     */
    private void initRecyclerViewBookMonth() {
        layout_book_month.setVisibility(View.VISIBLE);
        recyclerViewBookMonth.setVisibility(View.VISIBLE);
        layoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        bookAdapter = new BookAdapter(HomeActivity.this, bookResponseBookOfMonth, "HORIZONTALLIST");
        recyclerViewBookMonth.setLayoutManager(layoutManager);
        recyclerViewBookMonth.setAdapter(bookAdapter);

        showSkeletonView(recyclerViewBookMonth, bookAdapter);

        bookAdapter.setItemClickListener((context, view, position, book) -> {
            Intent intent = new Intent(HomeActivity.this, BookActivity.class);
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
        });

        if (swipeRefreshMain.isShown()) {
            swipeRefreshMain.setRefreshing(false);
        }
    }

    /**
     * Same flow as the new-arrival section, built from bookResponseBookLike.
     */
    private void initRecyclerViewBookLike() {
        layout_book_like.setVisibility(View.VISIBLE);
        recyclerViewBookLike.setVisibility(View.VISIBLE);
        layoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        bookAdapter = new BookAdapter(HomeActivity.this, bookResponseBookLike, "HORIZONTALLIST");
        recyclerViewBookLike.setLayoutManager(layoutManager);
        recyclerViewBookLike.setAdapter(bookAdapter);

        showSkeletonView(recyclerViewBookLike, bookAdapter);

        bookAdapter.setItemClickListener((context, view, position, book) -> {
            Intent intent = new Intent(HomeActivity.this, BookActivity.class);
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
        });

        if (swipeRefreshMain.isShown()) {
            swipeRefreshMain.setRefreshing(false);
        }
    }

    /**
     * The news section binds no skeleton, yet its callback still calls hide() on whichever
     * skeleton was bound last.
     */
    private void initRecyclerViewNews() {
        layout_news.setVisibility(View.VISIBLE);
        recyclerViewNews.setVisibility(View.VISIBLE);
        layoutManager = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        newsAdapter = new NewsAdapter(HomeActivity.this, newsResponse, "HORIZONTALLIST");
        recyclerViewNews.setLayoutManager(layoutManager);
        recyclerViewNews.setAdapter(newsAdapter);

        newsAdapter.setItemClickListener((context, view, position, news) -> {
            // Builds the address from a fixed base plus the item's nid and lets the system choose
            // a viewer through ACTION_VIEW, leaving this app.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://books.example//news/detail/" + news.getNid()));
            startActivity(intent);
        });

        if (swipeRefreshMain.isShown()) {
            swipeRefreshMain.setRefreshing(false);
        }
    }

    /**
     * Each getApiData method builds an absolute endpoint with the user's uid as a query parameter
     * and passes it to the matching callRetrofit method, along with a section flag for books.
     */
    private void getApiDataNewArrival() {
        String url = "https://books.example/api/get_newbook.json?uid="+Utils.getUid() ;
        callRetrofitBook(url, "NEWARRIVAL");
    }

    private void getApiDataPopular() {
        String url = "https://books.example/api/get_popularbook.json?uid="+Utils.getUid()  ;
        callRetrofitBook(url, "POPULAR");
    }

    private void getApiDataVideo() {
        String url = "https://books.example/api/get_vdo.json?uid="+Utils.getUid() ;
        callRetrofitVideo(url);
    }

    private void getApiDataBookMonth() {
        String url = "https://books.example/api/get_bookofmonth.json?uid="+Utils.getUid() ;
        callRetrofitBook(url, "BOOKOFMONTH");
    }

    private void getApiDataBookLike() {
        String url = "https://books.example/api/get_booklike.json?uid="+Utils.getUid() ;
        callRetrofitBook(url, "BOOKLIKE");
    }

    private void getApiDataNews() {
        String url = "https://books.example/api/get_news.json?uid="+Utils.getUid() ;
        callRetrofitNews(url);
    }

    /**
     * Builds the shared Retrofit on first use, creates a service proxy for this request, clears
     * the section's cached reply, then enqueues the call. The callback stores the reply and
     * rebuilds the section named by flagList. Any flag other than the four handled leaves every
     * field untouched, and the callback then does nothing.
     */
    private void callRetrofitBook(String url, String flagList) {
        if (retrofit == null) {
            retrofit = (new Retrofit.Builder()
                    .baseUrl("https://books.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build());
        }
        Call<BookResponse> bookResponseCall = retrofit.create(LibraryService.class).callApiGetBook(url);
        // Drop the cached list for this section before it is reloaded
        switch (flagList) {
            case "NEWARRIVAL":
                bookResponseNewArrival = null;
                break;

            case "POPULAR":
                bookResponsePopular = null;
                break;

            case "BOOKOFMONTH":
                bookResponseBookOfMonth = null;
                break;

            case "BOOKLIKE":
                bookResponseBookLike = null;
                break;
        }
        // The reply arrives later; by then a refresh may have started another request for the same
        // section.
        bookResponseCall.enqueue(new CallBackRetrofit<BookResponse>() {
            @Override
            public void onSuccess(BookResponse response, int statusCode) {
                switch (flagList) {
                    case "NEWARRIVAL":
                        bookResponseNewArrival = response;
                        // Rebuilds the section only when the server reports success with a list
                        // present; the new adapter receives the stored reply.
                        if (response.isResult() && response.getOutput() != null) {
                            initRecyclerViewNewArrival();
                            skeletonScreen.hide();
                        }

                        // For a successful reply with zero items, the section is first rebuilt
                        // above and then both its layout and its recycler are hidden here.
                        if (response.isResult() && response.getOutput() != null && response.getOutput().size() <= 0) {
                            layout_new_arrival.setVisibility(View.GONE);
                            recyclerViewNewArrival.setVisibility(View.GONE);
                        }
                        break;

                    case "POPULAR":
                        bookResponsePopular = response;
                        if (response.isResult() && response.getOutput() != null) {
                            initRecyclerViewPopular();
                            skeletonScreen.hide();
                        }

                        if (response.isResult() && response.getOutput() != null && response.getOutput().size() <= 0) {
                            layout_popular.setVisibility(View.GONE);
                            recyclerViewPopular.setVisibility(View.GONE);
                        }
                        break;

                    case "BOOKOFMONTH":
                        bookResponseBookOfMonth = response;
                        if (response.isResult() && response.getOutput() != null) {
                            initRecyclerViewBookMonth();
                            skeletonScreen.hide();
                        }

                        if (response.isResult() && response.getOutput() != null && response.getOutput().size() <= 0) {
                            layout_book_month.setVisibility(View.GONE);
                            recyclerViewBookMonth.setVisibility(View.GONE);
                        }
                        break;

                    case "BOOKLIKE":
                        bookResponseBookLike = response;
                        if (response.isResult() && response.getOutput() != null) {
                            initRecyclerViewBookLike();
                            skeletonScreen.hide();
                        }

                        if (response.isResult() && response.getOutput() != null && response.getOutput().size() <= 0) {
                            layout_book_like.setVisibility(View.GONE);
                            recyclerViewBookLike.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void onError(ResponseBody responseBody, int statusCode) {
                // On error the section is rebuilt from its field, which was cleared before the
                // request, so the adapter receives null.
                switch (flagList) {
                    case "NEWARRIVAL":
                        initRecyclerViewNewArrival();
                        skeletonScreen.hide();
                        break;

                    case "POPULAR":
                        initRecyclerViewPopular();
                        skeletonScreen.hide();
                        break;

                    case "BOOKOFMONTH":
                        initRecyclerViewBookMonth();
                        skeletonScreen.hide();
                        break;

                    case "BOOKLIKE":
                        initRecyclerViewBookLike();
                        skeletonScreen.hide();
                        break;
                }
            }
        });
    }

    /**
     * Same flow as callRetrofitBook for the video section. Here a successful reply whose output is
     * null or empty also hides the section.
     */
    private void callRetrofitVideo(String url) {
        if (retrofit == null) {
            retrofit = (new Retrofit.Builder()
                    .baseUrl("https://books.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build());
        }

        Call<VideoResponse> videoResponseCall = retrofit.create(LibraryService.class).callApiGetVideo(url);
        videoResponse = null;
        videoResponseCall.enqueue(new CallBackRetrofit<VideoResponse>() {
            @Override
            public void onSuccess(VideoResponse response, int statusCode) {
                videoResponse = response;
                if (response.isResult() && response.getOutput() != null) {
                    initRecyclerViewVideo();
                    skeletonScreen.hide();
                }

                // With output null, the rebuild above is skipped and this branch hides the
                // section; with zero items, the section is rebuilt and then hidden.
                if (response.isResult() && (response.getOutput() == null || response.getOutput().isEmpty())) {
                    layout_video.setVisibility(View.GONE);
                    recyclerViewVideo.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ResponseBody responseBody, int statusCode) {
                initRecyclerViewVideo();
                skeletonScreen.hide();
            }
        });


    }

    /**
     * Unlike the other sections, newsResponse is not cleared before the request. A successful
     * reply also refreshes the banner pager.
     */
    private void callRetrofitNews(String url) {
        if (retrofit == null) {
            retrofit = (new Retrofit.Builder()
                    .baseUrl("https://books.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build());
        }

        Call<NewsResponse> newsResponseCall = retrofit.create(LibraryService.class).callApiGetNews(url);

        newsResponseCall.enqueue(new CallBackRetrofit<NewsResponse>() {
            @Override
            public void onSuccess(NewsResponse response, int statusCode) {
                newsResponse = response;
                // Rebuilds on success without checking the output list, then gives the banner
                // pager a new PagerBannerAdapter built from the same reply.
                if (response.isResult()) {
                    initRecyclerViewNews();
                    skeletonScreen.hide();

                    PagerBannerAdapter pagerBannerAdapter = new PagerBannerAdapter(getSupportFragmentManager(), 0, response);
                    pagerBanner.setAdapter(pagerBannerAdapter);
                }
            }

            @Override
            public void onError(ResponseBody responseBody, int statusCode) {
                // On error, the list is rebuilt from the previous newsResponse and the banner
                // pager keeps its earlier adapter.
                initRecyclerViewNews();
                skeletonScreen.hide();
            }
        });

    }

    /**
     * Shows ten placeholder rows of the horizontal book skeleton layout with an animated shimmer
     * at a 20-degree angle and a 1200 ms cycle; the new skeleton replaces the one stored in
     * skeletonScreen.
     */
    private void showSkeletonView(RecyclerView recyclerView, BookAdapter bookAdapter) {
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(bookAdapter)
                .shimmer(true)
                .angle(20)
                .frozen(false)
                .duration(1200)
                .count(10)
                .load(R.layout.item_skeleton_book_horizontal_list)
                .show();
    }

    /**
     * Same settings for the video list, reusing the book skeleton row layout.
     */
    private void showSkeletonViewVdo(RecyclerView recyclerView, VideoAdapter videoAdapter) {
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(videoAdapter)
                .shimmer(true)
                .angle(20)
                .frozen(false)
                .duration(1200)
                .count(10)
                .load(R.layout.item_skeleton_book_horizontal_list)
                .show();
    }

    /**
     * Schedules the notification to be broadcast to MyNotificationPublisher, carrying id 1, delay
     * milliseconds from now; a delay of 60000 fires about a minute later.
     */
    private void scheduleNotification (Notification notification , int delay) {
        Intent notificationIntent = new Intent(this, MyNotificationPublisher. class ) ;
        notificationIntent.putExtra("notification-id" , 1 ) ;
        notificationIntent.putExtra("notification" , notification) ;
        // Uses request code 0 with FLAG_UPDATE_CURRENT, so every call yields the same
        // PendingIntent with its extras replaced, and setting the alarm again replaces the earlier
        // one.
        PendingIntent pendingIntent = PendingIntent. getBroadcast ( this, 0 , notificationIntent , PendingIntent. FLAG_UPDATE_CURRENT ) ;
        // The elapsed-realtime clock counts time since boot, including sleep, so changes to the
        // wall clock don't move the alarm; the WAKEUP type wakes the device when it fires.
        long futureInMillis = SystemClock. elapsedRealtime () + delay ;
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context. ALARM_SERVICE ) ;
        alarmManager.set(AlarmManager. ELAPSED_REALTIME_WAKEUP , futureInMillis , pendingIntent) ;
    }

    /**
     * Builds a notification from the given title and text with the launcher foreground icon;
     * autoCancel removes it when tapped. It carries NOTIFICATION_CHANNEL_ID, and on platforms with
     * notification channels a channel with that id has to exist for the notification to be shown.
     */
    private Notification getNotification (String content,String title) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder( this, default_notification_channel_id ) ;
        builder.setContentTitle(title);
        builder.setContentText(content) ;
        builder.setSmallIcon(R.drawable. ic_launcher_foreground ) ;
        builder.setAutoCancel( true ) ;
        builder.setChannelId( NOTIFICATION_CHANNEL_ID ) ;
        return builder.build() ;
    }

}
