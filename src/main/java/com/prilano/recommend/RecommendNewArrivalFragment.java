/*
 * Shows the catalog's newest books in a swipe-to-refresh list that switches between a detailed
 * list and a grid, with sort and order spinners and page-by-page loading. onViewCreated wires the
 * handlers, fills the spinners from the saved sort preference, builds the list with shimmer
 * placeholders and then asks the server for the first page. Each good first-page answer rebuilds
 * the adapter around the stored response and adds a scroll listener; reaching the last book
 * fetches ten more and appends them to that same list. Refresh, a layout switch and a spinner
 * change all rebuild the adapter; refresh and spinner changes also clear apiLoaded and request the
 * first page again.
 */
package com.prilano.recommend;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.adapter.BookAdapter;
import com.prilano.book.BookActivity;
import com.prilano.model.Book;
import com.prilano.model.BookResponse;
import com.prilano.services.LibraryService;
import com.prilano.utils.CallBackRetrofit;
import com.prilano.utils.Constants;
import com.prilano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RecommendNewArrivalFragment extends Fragment implements Constants {

    private View rootView;
    @BindView(R.id.recyclerViewRecommendNewArrival)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_recommend_new_arrival)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.spin_sort)
    Spinner spinner;
    @BindView(R.id.spin_type)
    Spinner spinner_type;
    @BindView(R.id.ic_change_list)
    ImageView ic_change_list;
    @BindView(R.id.txt_change)
    TextView txt_change;

    private SkeletonScreen skeletonScreen;
    /**
     * Latest first-page answer; its output list is what later pages are appended to and what the
     * scroll listener measures.
     */
    private BookResponse bookResponse;
    private ArrayList<Integer> mImageUrls = new ArrayList<>();
    private ArrayList<String> mCategoriesName = new ArrayList<>();
    private Retrofit retrofit;
    private BookAdapter bookAdapter;
    /**
     * False shows the detailed list, true the grid; the change-list button flips it and
     * initRecyclerView reads it.
     */
    private Boolean isGrid = false;
    /**
     * True from the moment the scroll listener sends a page request until that request answers
     * either way, so scrolling cannot start a second page request meanwhile.
     */
    private boolean isLoading = false;
    /**
     * Whether a first page for the current sort and order has been shown; while false,
     * initRecyclerView covers the list with placeholders and late pages from loadMore are dropped.
     * Refresh and spinner changes reset it.
     */
    private boolean apiLoaded = false;

    private List<String> sortList   = new ArrayList<>();
    private List<String>                typeList   = new ArrayList<>();

    public RecommendNewArrivalFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_recommend_new_arrival, container, false);
        // Fills the @BindView fields through the generated binding class, so every later method
        // can use the views.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: createSpinner sets the current sort and order before getApiDataBook
        // builds its query, and initRecyclerView creates the placeholder screen that the first
        // answer's callbacks hide.
        setEvent();
        createSpinner();
        initRecyclerView();
        getApiDataBook();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations rebuild the adapter and layout manager, so a grid is rebuilt with
        // whatever column count Utils.getSpanGrid returns at that point.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initRecyclerView();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            initRecyclerView();
        }
    }

    /**
     * Replaces the adapter and layout manager with new ones for the chosen layout around the
     * stored response, which is null before the first answer. Placeholders go over the new adapter
     * only while apiLoaded is false, so a rebuild after data has arrived shows the books at once.
     */
    private void initRecyclerView() {
        if (isGrid) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), Utils.getSpanGrid());
            recyclerView.setLayoutManager(gridLayoutManager);
            bookAdapter = new BookAdapter(getActivity(), bookResponse, "GRID");
            recyclerView.setAdapter(bookAdapter);
            if (!apiLoaded) {
                showSkeletonViewGrid(bookAdapter);
            }
        } else {
            LinearLayoutManager verticalLayout = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(verticalLayout);
            bookAdapter = new BookAdapter(getActivity(), bookResponse, "LISTDETAIL");
            recyclerView.setAdapter(bookAdapter);
            if (!apiLoaded) {
                showSkeletonViewDetailList(bookAdapter);
            }
        }
        // A tap opens BookActivity with the tapped book's fields passed as string-keyed extras.
        bookAdapter.setItemClickListener((context, v, position, book) -> {
            Intent intent = new Intent(getActivity(), BookActivity.class);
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

        // Ends the pull-to-refresh spinner whenever the list is rebuilt while that layout is
        // shown; the refresh listener calls this method first, so the spinner stops before the new
        // request answers.
        if (swipeRefreshLayout.isShown()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void getApiDataBook() {
        // The Retrofit client is built once and reused here and by loadMore.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://catalog.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        LibraryService service = retrofit.create(LibraryService.class);
        // The query carries the user id and the two spinner positions, so sorting by rating in the
        // first order ends in sort=2&type=0. No position or limit is sent for the first page.
        String url = "https://catalog.example/api/get_newbook.json?uid=" + Utils.getUid() + "&sort=" + getCurrentSort() + "&type=" + getCurrentType();

        service.callApiGetBook(url).enqueue(new CallBackRetrofit<BookResponse>() {
            @Override
            public void onSuccess(BookResponse response, int code) {
                // The answer is stored before its result flag is checked.
                bookResponse = response;
                if (bookResponse.isResult()) {
                    initRecyclerView();
                    // Only placeholders are hidden: when an earlier answer has already shown the list, hiding
                    // them again would put back the adapter they were made for.
                    if (recyclerView.getAdapter() != bookAdapter) {
                        skeletonScreen.hide();
                    }
                    apiLoaded = true;
                    // The scroll listener is set only after a good answer, so paging starts once
                    // there is a list to measure.
                    initScrollListener();
                }
            }

            @Override
            public void onError(ResponseBody error, int code) {
                // On failure the placeholders are taken away and the refresh spinner stopped,
                // leaving the adapter built last.
                if (recyclerView.getAdapter() != bookAdapter) {
                    skeletonScreen.hide();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setEvent() {
        // Pull-to-refresh clears apiLoaded so the rebuilt list shows placeholders and any page
        // still loading for the old list is dropped, then asks for the first page again.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            apiLoaded = false;
            initRecyclerView();
            getApiDataBook();
        });

        // Toggles between the two layouts and swaps the icon and label to offer the other one;
        // apiLoaded is kept, so the books already loaded reappear without a new request.
        ic_change_list.setOnClickListener(v -> {
            if (isGrid) {
                isGrid = false;
                ic_change_list.setImageResource(R.drawable.ic_grid);
                txt_change.setText("แบบตาราง");
            } else {
                isGrid = true;
                ic_change_list.setImageResource(R.drawable.ic_list);
                txt_change.setText("แบบรายการ");
            }
            initRecyclerView();
        });
    }

    /**
     * Places 100 shimmering detail-list placeholder rows over the given adapter and keeps the
     * screen in skeletonScreen for the request callbacks to hide.
     */
    private void showSkeletonViewDetailList(BookAdapter bookAdapter) {
        skeletonScreen = Skeleton.bind(recyclerView)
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
     * Same as the detail-list version but with the grid placeholder layout.
     */
    private void showSkeletonViewGrid(BookAdapter bookAdapter) {
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(bookAdapter)
                .shimmer(true)
                .angle(20)
                .frozen(false)
                .duration(1200)
                .count(100)
                .load(R.layout.item_skeleton_book_grid)
                .show();
    }

    private void initScrollListener() {
        // Clearing first leaves a single listener even though every good first-page answer adds
        // one.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging triggers when the last book is fully visible: with 20 books, position 19
                // coming fully into view calls loadMore and sets isLoading until that request
                // answers.
                if (!isLoading) {
                    if (isGrid) {
                        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                        if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == bookResponse.getOutput().size() - 1) {
                            loadMore();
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
     * Fetches the next ten books starting at the current count and appends them to the list the
     * scroll listener saw.
     */
    private void loadMore() {
        // The list size is the same after these steps; the adapter is told of an item inserted and
        // then removed just past the last book.
        bookResponse.getOutput().add(null);
        bookAdapter.notifyItemInserted(bookResponse.getOutput().size() - 1);
        bookResponse.getOutput().remove(bookResponse.getOutput().size() - 1);
        // The current number of books is the offset of the next page: 20 loaded books ask for
        // position=20&limit=10.
        int scrollPosition = bookResponse.getOutput().size();
        bookAdapter.notifyItemRemoved(scrollPosition);

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://catalog.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        LibraryService service = retrofit.create(LibraryService.class);
        String url = "https://catalog.example/api/get_newbook.json?uid=" + Utils.getUid() + "&sort=" + getCurrentSort() + "&position=" + scrollPosition + "&limit=10&type=" + getCurrentType();
        Log.d("url", "url : " + url);
        // Remembers which list this page belongs to, so the answer can be matched against
        // bookResponse when it arrives.
        final BookResponse list = bookResponse;
        service.callApiGetBook(url).enqueue(new CallBackRetrofit<BookResponse>() {
            @Override
            public void onSuccess(BookResponse response, int code) {
                // Cleared first so a rejected or empty answer still lets scrolling ask again.
                isLoading = false;
                // A page of a list that a refresh or another sort has replaced, or is replacing, is dropped.
                if (response.isResult() && response.getOutput() != null && list == bookResponse && apiLoaded) {
                    for (Book book : response.getOutput()) {
                        bookResponse.getOutput().add(book);
                    }
                    bookAdapter.notifyDataSetChanged();
                    apiLoaded = true;
                }
            }

            @Override
            public void onError(ResponseBody error, int code) {
                // A failed page only re-enables paging; the count is unchanged, so the next scroll
                // to the end asks for the same position.
                isLoading = false;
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
     * Spinner positions of the chosen sort and order, sent as the sort and type query values;
     * createSpinner sets both before the first request.
     */
    private int currentSort, currentType;

    /**
     * Fills the two spinners, selects the sort saved under SORT_TYPE in the PREF_SORT preferences
     * and starts the order spinner at its first entry.
     */
    private void createSpinner() {
        sortList.clear();
        typeList.clear();
        // Entry order fixes the sort index sent to the server: date 0, download 1, rating 2, name
        // 3, matching the preference switch below.
        sortList.add(getResources().getString(R.string.sort_by_date));
        sortList.add(getResources().getString(R.string.sort_by_download));
        sortList.add(getResources().getString(R.string.sort_by_rating));
        sortList.add(getResources().getString(R.string.sort_by_name));

        typeList.add(getResources().getString(R.string.type_desc));
        typeList.add(getResources().getString(R.string.type_asc));

        ArrayAdapter<String> sortAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinner_item, sortList);
        spinner.setAdapter(sortAdapter);

        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinner_item, typeList);
        spinner_type.setAdapter(typeAdapter);

        SharedPreferences prefs = getActivity().getSharedPreferences("PREF_SORT", Context.MODE_PRIVATE);

        // A missing SORT_TYPE is stored as BY_DATE; commit writes it synchronously.
        if(prefs.getString("SORT_TYPE","NOT_FOUND" ).equals("NOT_FOUND")){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("SORT_TYPE", "BY_DATE");
            editor.commit();
        }

        int positionSort = 0;

        // Any unknown stored value falls back to the date sort.
        switch (prefs.getString("SORT_TYPE","NOT_FOUND" )) {
            case "BY_DATE":
                positionSort = 0;
                break;
            case "BY_DOWNLOAD":
                positionSort = 1;
                break;
            case "BY_RATING":
                positionSort = 2;
                break;
            case "BY_NAME":
                positionSort = 3;
                break;
            default:
                positionSort = 0;
                break;
        }

        // Selections are made without animation and before the listeners are attached.
        spinner.setSelection(positionSort, false);
        spinner_type.setSelection(0, false);

        setCurrentSort(positionSort);
        setCurrentType(0);


        // A new sort replaces the whole list: apiLoaded is cleared so placeholders return and
        // pages still loading for the old list are dropped, then the first page is requested with
        // the new value. The stored preference is not changed here.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                setCurrentSort(position);
                apiLoaded = false;
                initRecyclerView();
                getApiDataBook();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A new order is handled the same way as a new sort, with the order position sent as type.
        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                setCurrentType(position);
                apiLoaded = false;
                initRecyclerView();
                getApiDataBook();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
