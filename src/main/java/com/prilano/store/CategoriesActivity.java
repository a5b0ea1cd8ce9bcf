/*
 * Shows the book categories as a horizontal strip and the books of the chosen category below it,
 * as a vertical list or a grid, with two spinners choosing the sort and the order. Categories and
 * pages of books come from a JSON web API through Retrofit. Each reply is stored in a field, and
 * the content RecyclerView is then rebuilt from scratch with a new layout manager and a new
 * adapter. All callbacks share currentCategories, currentSort, currentType and the apiLoaded and
 * isLoading flags: a change of category, sort, order or a refresh clears apiLoaded, shows
 * shimmering placeholders and asks for the first page again, and scrolling to the last item
 * appends pages of ten. A bottom bar and a side drawer share one navigation handler that opens
 * other screens or asks to log out.
 */
package com.prilano.store;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.adapter.BookAdapter;
import com.prilano.adapter.CategoriesListAdapter;
import com.prilano.book.BookActivity;
import com.prilano.download.EbookDownloadActivity;
import com.prilano.handler.HandlerLogoutCategory;
import com.prilano.home.HomeActivity;
import com.prilano.recommend.RecommendActivity;
import com.prilano.model.Book;
import com.prilano.model.BookResponse;
import com.prilano.model.CategoriesResponse;
import com.prilano.search.SearchActivity;
import com.prilano.services.LibraryService;
import com.prilano.setting.SettingAboutActivity;
import com.prilano.setting.SettingActivity;
import com.prilano.setting.SettingShelfActivity;
import com.prilano.setting.SettingSortActivity;
import com.prilano.shelf.ShelfListView;
import com.prilano.thread.LogoutCategoryThread;
import com.prilano.utils.CallBackRetrofit;
import com.prilano.utils.Constants;
import com.prilano.utils.Logger;
import com.prilano.utils.Utils;
import com.prilano.viewall.ViewAllActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Both menu listener interfaces declare the same onNavigationItemSelected(MenuItem) method, so the
 * single implementation below serves the bottom bar and the side drawer; Constants is implemented
 * so its members can be used unqualified.
 */
public class CategoriesActivity extends AppCompatActivity implements
        BottomNavigationView.OnNavigationItemSelectedListener, Constants,
        NavigationView.OnNavigationItemSelectedListener {

    private TextView txt_change,txt_header_app_bar, txt_username, txt_email;
    private ImageView ic_change_list, iconHamburgerMenu;
    private BottomNavigationView navigationViewCategories;
    /**
     * Boxed layout flag that starts false, so the first layout is the vertical detail list; the
     * toggle icon flips it.
     */
    private Boolean isGrid = false;
    private ProgressBar progressBar;
    private DrawerLayout drawerLayout;
    /**
     * Read from preferences in onCreate and used only by drawer items that build web page
     * addresses by appending a path to it.
     */
    private String build_url;
    private RecyclerView recyclerViewCategoriesContent, recyclerViewCategories;
    private CategoriesListAdapter categoriesListAdapter;
    private BookAdapter bookAdapter;
    private Retrofit retrofit;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Last categories reply; set to null before each request, replaced in onResponse, then handed
     * to the strip adapter.
     */
    private CategoriesResponse categoriesResponse;
    private SwipeRefreshLayout swipeRefreshCategories;
    /**
     * Category id sent as categoriesId; a strip click sets it, and every path that finds it still
     * null before a request sets it to the string 1.
     */
    private String currentCategories;
    private int currentPositionCategories;
    private SearchView searchView;
    private RelativeLayout layoutIconSearch;
    private SkeletonScreen skeletonScreen;
    private Spinner spinner,spinner_type;
    /**
     * Spinner positions sent unchanged as the sort and type query values; for example, the third
     * sort entry gives sort=2.
     */
    private int currentSort, currentType;
    /**
     * Current book list. loadMore appends pages into its output list, while each new first-page
     * reply replaces the whole object, which is how a late page reply for an older list is
     * recognised.
     */
    private BookResponse bookResponse;
    private List<String> sortList = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();
    /**
     * apiLoaded stays false from a reload request until its reply has been shown; while it is
     * false, each rebuild shows placeholders and page replies are dropped. isLoading blocks a
     * second page request until the first one has answered.
     */
    private boolean apiLoaded = false,isLoading = false;
    private NavigationView sideNavigationView;
    public HandlerLogoutCategory handlerLogout = new HandlerLogoutCategory(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);


        // Views must be found before setEvent, because setEvent attaches listeners to them.
        onFindViewById();
        setEvent();

        build_url = getSharedPreferences("BUILD_URL", Context.MODE_PRIVATE).getString("BUILD_URL", "NOT_FOUND");

        progressBar = findViewById(R.id.progressBar);

        //Side Navigation
        sideNavigationView = findViewById(R.id.side_nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        iconHamburgerMenu = findViewById(R.id.ic_hamburger_menu);
        iconHamburgerMenu.setOnClickListener(view -> {
            drawerLayout.openDrawer(GravityCompat.START);
        });

        sideNavigationView.setNavigationItemSelectedListener(this);
        // Moves the side navigation view to the top of its parent's drawing order, so it is drawn
        // and touched above the other children.
        sideNavigationView.bringToFront();

        //Load Api
        getApiDataCategories();
        // createSpinner runs before the first book request, so currentSort and currentType already
        // hold the restored choices. The categories request above is asynchronous; when its reply
        // arrives, initRecyclerViewCategories rebuilds the list and requests the books a second
        // time.
        createSpinner();

        if (currentCategories == null) {
            currentCategories = "1";
        }
        initRecyclerViewContent();
        // apiLoaded is already false at creation, so the rebuild above has shown placeholders;
        // keeping it false also makes page replies be dropped until the first page has been shown.
        apiLoaded = false;
        getApiDataBook();

        // Select Bottom Navigation
        navigationViewCategories.setOnNavigationItemSelectedListener(this);
        // Checks index 2 of the bottom menu so the bar marks this screen.
        navigationViewCategories.getMenu().getItem(2).setChecked(true);
        txt_header_app_bar.setText(R.string.categories);

        // Header view 0 of the drawer holds the name and email views, which are filled from Utils.
        txt_username = sideNavigationView.getHeaderView(0).findViewById(R.id.txt_username_from_side_nav);
        txt_email = sideNavigationView.getHeaderView(0).findViewById(R.id.txt_email_from_side_nav);
        txt_username.setText(Utils.getUserName());
        txt_email.setText(Utils.getUserEmail());

    }

    /**
     * The home, recommend, shelf, categories and setting items start their activity and finish
     * this one, so they replace it. Every other item starts on top, so Back returns here. The
     * drawer is closed after any item, and true is returned so the chosen item is shown as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_about:
                startActivity(new Intent(this, SettingAboutActivity.class));
                break;
            case R.id.menu_categories:
                // Choosing this screen again starts a fresh copy and finishes the current one, so
                // categories and books are all loaded anew.
                startActivity(new Intent(this, CategoriesActivity.class));
                finish();
                break;
            case R.id.menu_recommend:
                startActivity(new Intent(this, RecommendActivity.class));
                finish();
                break;
            case R.id.menu_my_shelf:
                startActivity(new Intent(this, ShelfListView.class));
                finish();
                break;
            case R.id.menu_home:
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;
            case R.id.menu_setting:
                startActivity(new Intent(this, SettingActivity.class));
                finish();
                break;
            case R.id.menu_comment:
                // Web pages open in WebViewActivity with a title and an address built from
                // build_url; the contact item adds a CONTACT flag as well.
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("TITLE", getResources().getString(R.string.comment))
                        .putExtra("URL", build_url + "/tm"));
                break;
            case R.id.menu_contact:
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("TITLE", getResources().getString(R.string.contact))
                        .putExtra("CONTACT", true)
                        .putExtra("URL", build_url + "/tm"));
                break;
            case R.id.menu_logout:
                // Logout asks for confirmation first. On confirm it shows the progress bar and
                // starts LogoutCategoryThread only when Utils reports a connection, and shows a
                // toast otherwise; any exception thrown there is appended to the app log instead
                // of ending the activity.
                new AlertDialog.Builder(this).setTitle("ออกจากระบบ")
                        .setMessage("คุณต้องการที่จะออกจากระบบหรือไม่?")
                        .setPositiveButton("ยืนยัน", (dialog, which) -> {
                            try {

                                if (Utils.isOnline(this)) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    new LogoutCategoryThread(this).start();
                                } else {
                                    Toast.makeText(getApplicationContext(), "ไม่สามารถเชื่อมต่ออินเทอร์เน็ตได้", Toast.LENGTH_LONG).show();
                                }

                            } catch (Exception e) {
                                Logger.appendLog(this, "SettingActivity : " + e.toString());
                            }

                        })
                        .setNegativeButton("ยกเลิก", (dialog, which) -> {
                            // Cancelling only closes the dialog; nothing else changes.
                            dialog.cancel();
                        })
                        .show();
                break;
            case R.id.menu_history:
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("TITLE", getResources().getString(R.string.history))
                        .putExtra("URL", build_url + "/tm/mylibrary/history"));
                break;
            case R.id.menu_favorite:
                // Favourites reuse ViewAllActivity with the BOOKLIKE topic.
                startActivity(new Intent(this, ViewAllActivity.class)
                        .putExtra("TOPIC", "BOOKLIKE"));
                break;
            case R.id.menu_download:
                startActivity(new Intent(this, EbookDownloadActivity.class));
                break;
            case R.id.menu_setting_show:
                startActivity(new Intent(this, SettingShelfActivity.class));
                break;
            case R.id.menu_setting_sort:
                startActivity(new Intent(this, SettingSortActivity.class));
                break;
            case R.id.menu_return_book:
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("TITLE", getResources().getString(R.string.return_book))
                        .putExtra("URL", build_url + "/tm/my_library"));
                break;
        }
        drawerLayout.closeDrawer(sideNavigationView);
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rebuilds the content list with a new layout manager and adapter for portrait or
        // landscape; any other orientation value leaves it as it is. If apiLoaded is still false
        // at that moment, placeholders are shown again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initRecyclerViewContent();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            initRecyclerViewContent();
        }
    }

    /**
     * The progress bar, drawer and side navigation view are looked up separately in onCreate.
     */
    private void onFindViewById() {
        spinner = findViewById(R.id.spin_sort);
        spinner_type = findViewById(R.id.spin_type);
        txt_change = findViewById(R.id.txt_change);
        txt_header_app_bar = findViewById(R.id.txt_header_appbar_core);
        layoutIconSearch = findViewById(R.id.layout_ic_search);
        navigationViewCategories = findViewById(R.id.bottom_nav_categories);
        ic_change_list = findViewById(R.id.ic_change_list);
        swipeRefreshCategories = findViewById(R.id.swipe_refresh_categories);
        recyclerViewCategories = findViewById(R.id.recyclerViewCategories);
        recyclerViewCategoriesContent = findViewById(R.id.recyclerViewCategoriesContent);
        searchView = findViewById(R.id.search_view_categories);
    }

    private void setEvent() {
        layoutIconSearch.setOnClickListener(view ->
                startActivity(new Intent(this, SearchActivity.class)));

        // Toggles isGrid; the icon then shows the other layout, the one the next tap switches to.
        // The list is rebuilt from the stored bookResponse without a new request.
        ic_change_list.setOnClickListener(view -> {
            if (isGrid) {
                isGrid = false;
                ic_change_list.setImageResource(R.drawable.ic_grid);
                txt_change.setText("แบบตาราง");

            } else {
                isGrid = true;
                ic_change_list.setImageResource(R.drawable.ic_list);
                txt_change.setText("แบบรายการ");

            }
            if (currentCategories == null) {
                currentCategories = "1";
            }
            initRecyclerViewContent();
            Log.d("sort", "current sort : " + currentSort);
        });

        //refresh
        swipeRefreshCategories.setOnRefreshListener(() -> {
            // A pull-to-refresh clears apiLoaded first, so the rebuild shows placeholders and any
            // late page reply is dropped, then asks for the first page again. Because
            // initRecyclerViewContent stops the refresh indicator, it disappears before the reply
            // arrives.
            if (currentCategories == null) {
                currentCategories = "1";
            }
            apiLoaded = false;
            initRecyclerViewContent();
            getApiDataBook();
            Log.d("sort", "current sort : " + currentSort);

        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Both submitting and each keystroke filter whatever adapter bookAdapter points to
                // at that moment; returning false leaves the SearchView's default handling in
                // place.
                bookAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                bookAdapter.getFilter().filter(newText);
                return false;
            }
        });

    }


    /**
     * Asks for the category list of the current uid. The Retrofit instance is built on first use
     * by whichever request method runs first and is shared after that. On a successful HTTP reply
     * the body is stored and, if its result flag is set, the strip is built, which also starts a
     * book request; a failure is only logged.
     */
    public void getApiDataCategories() {

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://library-api.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        Call<CategoriesResponse> call = retrofit.create(LibraryService.class)
                .callApiGetCategories(
                        "https://library-api.example/silovelibrarydotnet/get_categories.json"
                                + "?uid=" + Utils.getUid());

        // Cleared before the request, so after a failed request the field holds null rather than
        // the previous list.
        categoriesResponse = null;

        call.enqueue(new Callback<CategoriesResponse>() {
            @Override
            public void onResponse(@NonNull Call<CategoriesResponse> call, @NonNull Response<CategoriesResponse> response) {
                if (response.isSuccessful()) {
                    categoriesResponse = response.body();
                    if (response.body().isResult()) {
                        initRecyclerViewCategories();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CategoriesResponse> call, @NonNull Throwable t) {
                Log.d("callApiGetBook", "onFailure : " + t.toString());
            }
        });
    }

    /**
     * A click on the horizontal strip stores the chosen id and position, clears apiLoaded so the
     * rebuild shows placeholders, and asks for that category's first page. The method itself ends
     * by loading the current category again, so the book list is requested once more after the
     * categories reply even though onCreate already asked for it.
     */
    private void initRecyclerViewCategories() {
        linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);

        categoriesListAdapter = new CategoriesListAdapter(this,
                categoriesResponse);
        recyclerViewCategories.setLayoutManager(linearLayoutManager);
        recyclerViewCategories.setAdapter(categoriesListAdapter);

        categoriesListAdapter.setItemClickListener((context, view, position,
                                                    categories_id) -> {
            currentCategories = categories_id;
            currentPositionCategories = position;
            apiLoaded = false;
            initRecyclerViewContent();
            getApiDataBook();
            Log.d("sort", "current sort : " + currentSort);

        });
        apiLoaded = false;
        initRecyclerViewContent();
        getApiDataBook();
    }


    /**
     * Requests the first page of the current category. For example, category 1 with sort position
     * 2 and type position 0 gives a query of uid, categoriesId=1, sort=2 and type=0, with no
     * position or limit, unlike loadMore.
     */
    private void getApiDataBook() {

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://library-api.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        LibraryService callApi = retrofit.create(LibraryService.class);
        String urlApi = "https://library-api.example/silovelibrarydotnet/get_categories_content.json"
                + "?uid=" + Utils.getUid()
                + "&categoriesId=" + currentCategories
                + "&sort=" + currentSort
                + "&type=" + getCurrentType();
        Log.d("sort url", "url : " + urlApi);

        callApi.callApiGetBook(urlApi)
                .enqueue(new CallBackRetrofit<BookResponse>() {
                    @Override
                    public void onSuccess(BookResponse body, int status_code) {
                        // A reply without the result flag or without output changes nothing, so
                        // placeholders that are showing stay.
                        if (body.isResult() && body.getOutput() != null) {
                            bookResponse = body;
                            // The rebuild happens while apiLoaded is still false, so the new
                            // adapter gets fresh placeholders that the hide below then removes;
                            // apiLoaded is set only afterwards.
                            initRecyclerViewContent();
                            // Only placeholders are hidden: when an earlier answer has already shown the list, hiding
                            // them again would put back the adapter they were made for.
                            if (recyclerViewCategoriesContent.getAdapter() != bookAdapter) {
                                skeletonScreen.hide();
                            }
                            apiLoaded = true;
                            // The scroll listener is attached only once a first page exists,
                            // because it reads the size of bookResponse's output.
                            initScrollListener();
                        }


                    }

                    @Override
                    public void onError(ResponseBody body, int status_code) {
                        // On an error, any list already shown stays; only the placeholders and the
                        // refresh indicator are removed.
                        if (recyclerViewCategoriesContent.getAdapter() != bookAdapter) {
                            skeletonScreen.hide();
                        }
                        swipeRefreshCategories.setRefreshing(false);
                    }
                });

    }

    /**
     * Rebuilds the content list from scratch: a new layout manager, a new BookAdapter over the
     * current bookResponse in GRID or LISTDETAIL mode, and, while apiLoaded is false, placeholders
     * bound over that adapter. The adapter field is replaced each time, so filtering, page appends
     * and change notifications elsewhere go to the latest adapter.
     */
    private void initRecyclerViewContent() {

        RecyclerView.LayoutManager layoutManager;
        if (isGrid) {
            //Grid View
            layoutManager = new GridLayoutManager(this, Utils.getSpanGrid());
            // The column count comes from Utils.getSpanGrid().
            recyclerViewCategoriesContent.setLayoutManager(layoutManager);

            bookAdapter = new BookAdapter(this, bookResponse, "GRID");
            recyclerViewCategoriesContent.setAdapter(bookAdapter);

            if (!apiLoaded) {
                showSkeletonViewGrid(bookAdapter);
            }

        } else {
            //List View
            layoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL,
                    false);

            recyclerViewCategoriesContent.setLayoutManager(layoutManager);

            bookAdapter = new BookAdapter(this, bookResponse, "LISTDETAIL");

            recyclerViewCategoriesContent.setAdapter(bookAdapter);

            if (!apiLoaded) {
                showSkeletonViewDetailList(bookAdapter);
            }
        }

        // A tap opens BookActivity with the tapped book's fields as extras. The listener is
        // attached on every rebuild because the adapter is new each time.
        bookAdapter.setItemClickListener((context, view, position, book) -> {
            Intent intent = new Intent(this, BookActivity.class);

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
            intent.putExtra("BOOK_TYPE",book.getEbooktype());
            startActivity(intent);

        });

        // Stops the pull-to-refresh indicator whenever the list is rebuilt while the refresh
        // layout is on screen.
        if (swipeRefreshCategories.isShown()) {
            swipeRefreshCategories.setRefreshing(false);
        }

    }

    /**
     * Binds 100 shimmering detail-list placeholder rows, with angle 20 and duration 1200, over the
     * list. The screen is stored so getApiDataBook can hide it later; each call replaces the
     * stored screen.
     */
    private void showSkeletonViewDetailList(BookAdapter bookAdapter) {
        skeletonScreen = Skeleton.bind(recyclerViewCategoriesContent)
                .adapter(bookAdapter)
                .shimmer(true)
                .angle(20)
                .frozen(false)
                .duration(1200)
                .count(100)
                .load(R.layout.item_skeleton_book_detail_list)
                .show();
    }

    /**
     * Same as the list version but loads the grid placeholder item, laid out by the grid manager
     * that was set just before it.
     */
    private void showSkeletonViewGrid(BookAdapter bookAdapter) {
        skeletonScreen = Skeleton.bind(recyclerViewCategoriesContent)
                .adapter(bookAdapter)
                .shimmer(true)
                .angle(20)
                .frozen(false)
                .duration(1200)
                .count(100)
                .load(R.layout.item_skeleton_book_grid)
                .show();
    }

    /**
     * Fills both spinners, restores the saved sort choice and attaches their listeners; it is
     * called once from onCreate, before the first book request. A saved SORT_TYPE maps to a
     * position, for example BY_RATING gives 2. With nothing saved, BY_DATE is written first, and
     * an unknown value leaves position 0.
     */
    private void createSpinner() {
        // The order of entries matches the switch below: date 0, download 1, rating 2, name 3. The
        // chosen position is what gets sent as sort.
        sortList.add(getResources().getString(R.string.sort_by_date));
        sortList.add(getResources().getString(R.string.sort_by_download));
        sortList.add(getResources().getString(R.string.sort_by_rating));
        sortList.add(getResources().getString(R.string.sort_by_name));

        // Order positions 0 and 1 are sent as type; position 0 is the starting choice.
        typeList.add(getResources().getString(R.string.type_desc));
        typeList.add(getResources().getString(R.string.type_asc));

        //Sort
        ArrayAdapter<String> sortAdapter = new ArrayAdapter<>(this,R.layout.spinner_item,sortList);
        spinner.setAdapter(sortAdapter);
        //Type
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(getApplicationContext(),R.layout.spinner_item,typeList);
        spinner_type.setAdapter(typeAdapter);

        //Store the default sort if none is saved yet
        SharedPreferences sharedPreferences = getSharedPreferences("PREF_SORT", MODE_PRIVATE);
        if (sharedPreferences.getString("SORT_TYPE", "NOT_FOUND").equals("NOT_FOUND")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("SORT_TYPE", "BY_DATE");
            // commit writes the default to storage before returning.
            editor.commit();
        }

        //Sort ID
        String sort_id = sharedPreferences.getString("SORT_TYPE", "NOT_FOUND");
        int sort_position = 0;
        switch (sort_id) {
            case "BY_DATE":
                sort_position = 0;
                break;
            case "BY_DOWNLOAD":
                sort_position = 1;
                break;
            case "BY_RATING":
                sort_position = 2;
                break;
            case "BY_NAME":
                sort_position = 3;
                break;
        }

        // The listeners are attached only further down, so these starting selections don't go
        // through them; false skips the selection animation.
        spinner.setSelection(sort_position,false); // Sort init
        spinner_type.setSelection(0,false); // Type init
        // The fields are set directly here because no listener is attached yet to do it.
        setCurrentSort(sort_position);
        setCurrentType(0);

        //Sort Change position==========================
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Any sort choice rebuilds and reloads. Here the list is rebuilt before apiLoaded
                // is cleared, so placeholders appear at once only if apiLoaded was already false;
                // the reply's own rebuild still shows and then hides them.
                setCurrentSort(position);
                if (currentCategories == null) {
                    currentCategories = "1";
                }
                initRecyclerViewContent();
                apiLoaded = false;
                getApiDataBook();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //Type Change position ===============================
        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Same steps for the order spinner, with the position stored as currentType.
                setCurrentType(position);
                if (currentCategories == null) {
                    currentCategories = "1";
                }
                initRecyclerViewContent();
                apiLoaded = false;
                getApiDataBook();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setCurrentSort(int currentSort) {
        this.currentSort = currentSort;
    }

    private void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    private int getCurrentSort() {
        return currentSort;
    }
    private int getCurrentType() {
        return currentType;
    }

    /**
     * Replaces any earlier scroll listener with one that asks for the next page when the last item
     * is completely visible. For example, with 20 books, position 19 fully on screen calls
     * loadMore; isLoading then stays true until that request answers, so further scrolling sends
     * nothing.
     */
    private void initScrollListener() {
        recyclerViewCategoriesContent.clearOnScrollListeners();
        recyclerViewCategoriesContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (!isLoading) {
                    if (isGrid) {
                        // GridLayoutManager is a LinearLayoutManager, so both branches run the
                        // same last-visible-position check against the output size.
                        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                        if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == bookResponse.getOutput().size() - 1) {
                            loadMore();
                            // Set right after loadMore returns; the request runs asynchronously,
                            // so its reply comes after this flag is set.
                            isLoading = true;
                        }
                    } else {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == bookResponse.getOutput().size() - 1) {
                            loadMore();
                            isLoading = true;
                        }
                    }
                }
            }
        });

    }

    /**
     * Asks for up to 10 more books starting at the current count, with the same uid, category,
     * sort and type as the first page.
     */
    private void loadMore() {
        bookResponse.getOutput().add(null);
        bookAdapter.notifyItemInserted(bookResponse.getOutput().size() - 1);

        bookResponse.getOutput().remove(bookResponse.getOutput().size() - 1);
        // Taken after the temporary null entry is removed, so it equals the number of books held;
        // 20 books give position=20.
        int scrollPosition = bookResponse.getOutput().size();
        bookAdapter.notifyItemRemoved(scrollPosition);

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://library-api.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        LibraryService callApi = retrofit.create(LibraryService.class);

        String urlApi = "https://library-api.example/silovelibrarydotnet/get_categories_content.json"
                + "?uid=" + Utils.getUid()
                + "&categoriesId=" + currentCategories
                + "&sort=" + currentSort
                + "&position=" + scrollPosition
                + "&limit=10"
                + "&type=" + getCurrentType();
        Log.d("url", "url view all : " + urlApi);

        // The list this page belongs to; the reply compares it with bookResponse before adding
        // anything.
        final BookResponse list = bookResponse;
        callApi.callApiGetBook(urlApi)
                .enqueue(new CallBackRetrofit<BookResponse>() {
                    @Override
                    public void onSuccess(BookResponse body, int status_code) {
                        // Cleared on every reply, whether the page is kept or dropped, so the next
                        // scroll to the end can ask again.
                        isLoading = false;
                        // A page of a list that another category or sort has replaced, or is replacing, is dropped.
                        if (body.isResult() && body.getOutput() != null && list == bookResponse && apiLoaded) {
                            // Books are appended in reply order. An empty page adds nothing, so
                            // reaching the end again sends the same position.
                            for (Book book : body.getOutput()) {
                                bookResponse.getOutput().add(book);
                            }
                            // The whole list is rebound because the books were added straight into
                            // the shared output list.
                            bookAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(ResponseBody body, int status_code) {
                        // There is no retry; the cleared flag lets the next scroll to the end try
                        // again.
                        isLoading = false;
                    }
                });
    }




}
