/*
 * Shows the books of one topic, optionally narrowed by nid and category, as a list or a grid
 * fetched from the get_topic.json endpoint, with sort and order spinners, pull-to-refresh and
 * paging on scroll. onViewCreated finds the views, wires the listeners and seeds the spinner state
 * before the first fetch, because the request URL reads currentSort and currentType. Every change
 * of view goes through initRecyclerViewAll, which rebuilds the adapter around the shared
 * bookResponse and binds skeleton placeholders while apiLoaded is false. A successful full fetch
 * replaces bookResponse and installs the scroll listener. loadMore then appends pages, requested
 * ten at a time, to that same list, guarded by isLoading and apiLoaded.
 */
package com.prilano.viewall;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.adapter.BookAdapter;
import com.prilano.book.BookActivity;
import com.prilano.model.Book;
import com.prilano.services.LibraryService;
import com.prilano.utils.CallBackRetrofit;
import com.prilano.utils.Constants;
import com.prilano.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ViewAllBookFragment extends Fragment implements Constants {

    /**
     * Kept from onCreateView so onFindViewById can look up the children later.
     */
    private View rootView;
    /**
     * Built lazily by whichever fetch runs first and reused by both getApiDataBook and loadMore.
     */
    private Retrofit retrofit;
    private SwipeRefreshLayout swipeRefreshViewAll;
    private RecyclerView recyclerViewAll;

    /**
     * Holds the placeholder screen bound last by initRecyclerViewAll; it is null until the first
     * bind and is replaced by each later bind made while apiLoaded is false.
     */
    private SkeletonScreen skeletonScreen;

    private TextView txt_change;

    private TextView txt_search;
    private Spinner spinner;
    private Spinner spinner_type;
    private BookAdapter bookAdapter;
    /**
     * The list that is shown and paged. It is null until the first answer, replaced by each full
     * fetch and extended in place by loadMore; page callbacks compare against it to spot stale
     * pages.
     */
    private com.prilano.model.BookResponse bookResponse;
    private Boolean isGrid = false;
    private ImageView ic_change_list;
    /**
     * Sent as query parameters; with the shorter constructors they stay null, and string
     * concatenation then puts the text null into the URL.
     */
    private String mNid = null;
    private String mCategoryId = null;
    private List<String> sortList = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();
    /**
     * Index into sortList in the order createSpinner adds its entries, sent as the sort parameter;
     * currentType is likewise the typeList index, 0 or 1.
     */
    private int currentSort;
    private int currentType;
    /**
     * False while a full fetch is pending, which makes initRecyclerViewAll bind placeholders and
     * makes loadMore drop its answer; it is set true once a fetch has filled bookResponse.
     */
    private boolean apiLoaded = false;
    /**
     * True from the moment the scroll listener starts a page until either loadMore callback runs,
     * so further scroll events don't request the same offset twice.
     */
    private boolean isLoading = false;
    private String mTopic;

    public ViewAllBookFragment() {
    }

    public ViewAllBookFragment(String topic) {
        mTopic = topic;
    }

    public ViewAllBookFragment(String topic, String nid, String categoryId) {
        mTopic = topic;
        mNid = nid;
        mCategoryId = categoryId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_fragment_show_item, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the views must exist before listeners are set, createSpinner seeds the
        // sort and type before getApiDataBook builds its URL, and initRecyclerViewAll binds
        // placeholders before the request is sent.
        onFindViewById();
        setEvent();
        createSpinner();
        initRecyclerViewAll();
        getApiDataBook();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations rebuild the layout manager and adapter, so the grid takes the span
        // that Utils.getSpanGrid gives at that moment; an undefined orientation leaves the layout
        // as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initRecyclerViewAll();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            initRecyclerViewAll();
        }
    }

    private void onFindViewById() {
        txt_change = rootView.findViewById(R.id.txt_change);
        spinner = rootView.findViewById(R.id.spin_sort);
        spinner_type = rootView.findViewById(R.id.spin_type);
        recyclerViewAll = rootView.findViewById(R.id.recyclerViewShowItem);
        ic_change_list = rootView.findViewById(R.id.ic_change_list);
        swipeRefreshViewAll = rootView.findViewById(R.id.swipe_refresh_show_item);
    }

    private void setEvent() {
        // Clearing apiLoaded first gives the rebuilt adapter placeholders and drops any loadMore
        // answer still in flight; initRecyclerViewAll also stops the refresh animation at once.
        swipeRefreshViewAll.setOnRefreshListener(() -> {
            apiLoaded = false;
            initRecyclerViewAll();
            getApiDataBook();
        });

        // The flag, the icon and the label change together. The rebuild reuses bookResponse, so
        // the loaded books, including pages added by loadMore, survive the switch.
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
            initRecyclerViewAll();
        });
    }

    private void loadMore() {
        // A null row is added and removed straight away with matching notifications, leaving the
        // list as it was. After the removal, the size is the number of loaded books, which serves
        // as the offset of the next page.
        bookResponse.getOutput().add(null);
        bookAdapter.notifyItemInserted(bookResponse.getOutput().size() - 1);
        bookResponse.getOutput().remove(bookResponse.getOutput().size() - 1);
        // Example: with 10 loaded books the size is 10, so the request carries
        // position=10&limit=10 and asks for books 10 to 19.
        int scrollPosition = bookResponse.getOutput().size();
        bookAdapter.notifyItemRemoved(scrollPosition);

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://library.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        LibraryService service = retrofit.create(LibraryService.class);
        // Same query as getApiDataBook plus position and limit, so each page follows the current
        // sort, type, nid and category.
        String url = "https://library.example/silovelibrarydotnet/get_topic.json?uid=" + Utils.getUid() + "&topic=" + mTopic + "&sort=" + getCurrentSort() + "&position=" + scrollPosition + "&limit=10&nid=" + mNid + "&categoriesId=" + mCategoryId + "&type=" + getCurrentType();
        Call<com.prilano.model.BookResponse> call = service.callApiGetBook(url);
        Log.d("loadmore", url);
        // Captures the list this page belongs to, so the callback can tell whether bookResponse
        // has been replaced in the meantime.
        final com.prilano.model.BookResponse list = bookResponse;
        call.enqueue(new CallBackRetrofit<com.prilano.model.BookResponse>() {
            @Override
            public void onSuccess(com.prilano.model.BookResponse result, int code) {
                // Cleared on every answer, including dropped ones, so that scrolling can request
                // again.
                isLoading = false;
                // A page of a list that a refresh or another sort has replaced, or is replacing, is dropped.
                if (result.isResult() && result.getOutput() != null && list == bookResponse && apiLoaded) {
                    for (Book book : result.getOutput()) {
                        bookResponse.getOutput().add(book);
                    }

                    // A full adapter refresh, because a page may add any number of rows.
                    bookAdapter.notifyDataSetChanged();
                    apiLoaded = true;
                }
            }

            @Override
            public void onError(ResponseBody responseBody, int code) {
                isLoading = false;
            }
        });
    }

    private void getApiDataBook() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://library.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        LibraryService service = retrofit.create(LibraryService.class);
        // No position or limit is sent here, so the first page is whatever the endpoint returns
        // without them, and loadMore counts on from its size.
        String url = "https://library.example/silovelibrarydotnet/get_topic.json?uid=" + Utils.getUid() + "&topic=" + mTopic + "&sort=" + getCurrentSort() + "&nid=" + mNid + "&categoriesId=" + mCategoryId + "&type=" + getCurrentType();
        Log.d("url","url view all : " + url);
        service.callApiGetBook(url).enqueue(new CallBackRetrofit<com.prilano.model.BookResponse>() {
            @Override
            public void onSuccess(com.prilano.model.BookResponse result, int code) {
                // An answer that comes after the screen was left has no view to go to.
                if (!isAdded()) {
                    return;
                }
                // Stored before the result check; when isResult is false nothing else changes, so
                // the placeholders stay up.
                bookResponse = result;
                if (result.isResult()) {
                    // This runs while apiLoaded is still false after a first load, refresh or
                    // spinner change, so it binds fresh placeholders to the new adapter; the hide
                    // below then swaps that adapter back in.
                    initRecyclerViewAll();
                    // Only placeholders are hidden: when an earlier answer has already shown the list, hiding
                    // them again would put back the adapter they were made for.
                    if (recyclerViewAll.getAdapter() != bookAdapter) {
                        skeletonScreen.hide();
                    }
                    apiLoaded = true;
                    // Installed only once the list exists, because the listener reads the size of
                    // bookResponse.
                    initScrollListener();
                }
            }

            @Override
            public void onError(ResponseBody responseBody, int code) {
                // Same check as in onSuccess. On a failed first load, hiding the placeholders puts
                // back the adapter built while bookResponse was still null.
                if (recyclerViewAll.getAdapter() != bookAdapter) {
                    skeletonScreen.hide();
                }
                swipeRefreshViewAll.setRefreshing(false);
            }
        });
    }

    /**
     * Rebuilds the layout manager and the adapter from the current isGrid and bookResponse. A mode
     * switch, a configuration change, a refresh, a spinner change and a successful fetch all rely
     * on it; placeholders are bound only while apiLoaded is false.
     */
    private void initRecyclerViewAll() {
        if (isGrid) {
            // getActivity is dereferenced here, so this needs an attached fragment; the fetch
            // callback checks isAdded before calling it.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), Utils.getSpanGrid());
            recyclerViewAll.setLayoutManager(gridLayoutManager);

            bookAdapter = new BookAdapter(getActivity().getApplicationContext(), bookResponse, "GRID");
            recyclerViewAll.setAdapter(bookAdapter);
            if (!apiLoaded) {
                showSkeletonViewGrid(bookAdapter);
            }
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerViewAll.setLayoutManager(linearLayoutManager);

            bookAdapter = new BookAdapter(getActivity().getApplicationContext(), bookResponse, "LISTDETAIL");
            recyclerViewAll.setAdapter(bookAdapter);
            if (!apiLoaded) {
                showSkeletonViewDetailList(bookAdapter);
            }
        }

        // Each new adapter needs the listener again. A tap opens BookActivity with the tapped
        // book's fields as extras under fixed keys.
        bookAdapter.setItemClickListener((context, view, position, model) -> {
            final Intent intent = new Intent(getActivity().getApplicationContext(), BookActivity.class);
            intent.putExtra("NODE_ID", model.getNid());
            intent.putExtra("BOOK_ID", model.getField_fmedia_value());
            intent.putExtra("BOOK_NAME", model.getNode_title());
            intent.putExtra("BOOK_URL", model.getCoverurl());
            intent.putExtra("BOOK_AUTHOR", model.getAuthor());
            intent.putExtra("BOOK_YEAR", model.getPrint_year());
            intent.putExtra("BOOK_PUBLISHER", model.getPublisher_name());
            intent.putExtra("BOOK_CATEGORY", model.getCategory_name());
            intent.putExtra("BOOK_QTY", model.getQty());
            intent.putExtra("BOOK_RATING", model.getRating());
            intent.putExtra("BOOK_DESCRIPTION", model.getDescription());
            intent.putExtra("BOOK_TYPE", model.getEbooktype());
            startActivity(intent);
        });

        // Ends the pull-to-refresh animation as soon as the list is rebuilt, not when the fetch
        // answers.
        if (swipeRefreshViewAll.isShown()) {
            swipeRefreshViewAll.setRefreshing(false);
        }
    }

    private void showSkeletonViewDetailList(BookAdapter bookAdapter) {
        // Swaps in 100 shimmering placeholder rows in the detail-list layout;
        // skeletonScreen.hide() later puts bookAdapter back.
        skeletonScreen = Skeleton.bind(recyclerViewAll)
                .adapter(bookAdapter)
                .shimmer(true)
                .angle(20)
                .frozen(false)
                .duration(1200)
                .count(100)
                .load(R.layout.item_skeleton_book_detail_list)
                .show();
    }

    private void showSkeletonViewGrid(BookAdapter bookAdapter) {
        // Same placeholders, using the grid cell layout.
        skeletonScreen = Skeleton.bind(recyclerViewAll)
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
     * The order in which entries are added fixes the index sent as sort: 0 date, 1 download, 2
     * rating, 3 name; the two type entries give 0 and 1.
     */
    private void createSpinner() {
        sortList.add(getResources().getString(R.string.sort_by_date));
        sortList.add(getResources().getString(R.string.sort_by_download));
        sortList.add(getResources().getString(R.string.sort_by_rating));
        sortList.add(getResources().getString(R.string.sort_by_name));
        typeList.add(getResources().getString(R.string.type_desc));
        typeList.add(getResources().getString(R.string.type_asc));

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_item, sortList);
        spinner.setAdapter(arrayAdapter);

        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_item, typeList);
        spinner_type.setAdapter(arrayAdapter1);


        SharedPreferences keyHome = getActivity().getSharedPreferences("PREF_SORT", Context.MODE_PRIVATE);
        // A missing saved sort is first stored as BY_DATE, so the read below finds a value.
        if (keyHome.getString("SORT_TYPE", "NOT_FOUND").equals("NOT_FOUND")) {
            SharedPreferences.Editor editor = keyHome.edit();
            editor.putString("SORT_TYPE", "BY_DATE");
            editor.commit();
        }

        //sort
        int position = 0;
        String sortType = keyHome.getString("SORT_TYPE", "NOT_FOUND");
        // Maps the saved key to its spinner index; any other stored value leaves the index at 0.
        switch (sortType) {
            case "BY_DATE":
                position = 0;
                break;
            case "BY_DOWNLOAD":
                position = 1;
                break;
            case "BY_RATING":
                position = 2;
                break;
            case "BY_NAME":
                position = 3;
                break;
        }

        //type
        int type = 0;
        // The order spinner always starts at index 0, and only the sort is restored from
        // preferences. Both selections are set before the listeners below exist, and the current
        // values are set directly to match.
        spinner.setSelection(position, false);
        spinner_type.setSelection(type, false);

        //set default current sort and type
        setCurrentSort(position);
        setCurrentType(type);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> spinner,
                                       View container, int position, long id) {
                // A new sort resets apiLoaded so that placeholders show and pages in flight are
                // dropped, then the first page is fetched again.
                setCurrentSort(position);
                apiLoaded = false;
                initRecyclerViewAll();
                getApiDataBook();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });

        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> spinner,
                                       View container, int position, long id) {
                // Same reset and refetch for the order spinner.
                setCurrentType(position);
                apiLoaded = false;
                initRecyclerViewAll();
                getApiDataBook();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });
    }

    private void setCurrentSort(int index) {
        currentSort = index;
    }

    private void setCurrentType(int index) {
        currentType = index;
    }

    private int getCurrentSort() {
        return currentSort;
    }

    private int getCurrentType() {
        return currentType;
    }

    private void initScrollListener() {
        // Clearing first leaves exactly one listener even after several successful fetches.
        recyclerViewAll.clearOnScrollListeners();
        recyclerViewAll.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the last fully visible row is the last book: with 20 books, position
                // 19 becomes fully visible and starts loadMore. isLoading then blocks further
                // triggers until an answer arrives.
                if (!isLoading) {
                    if (isGrid) {
                        // The cast follows isGrid, which matches the manager that
                        // initRecyclerViewAll set.
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                        if (gridLayoutManager != null && gridLayoutManager.findLastCompletelyVisibleItemPosition() == bookResponse.getOutput().size() - 1) {
                            //bottom of list!
                            loadMore();
                            // Set right after the request is enqueued and cleared only by the
                            // loadMore callbacks.
                            isLoading = true;
                        }
                    } else {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == bookResponse.getOutput().size() - 1) {
                            //bottom of list!
                            loadMore();
                            isLoading = true;
                        }
                    }
                }
            }
        });
    }
}
