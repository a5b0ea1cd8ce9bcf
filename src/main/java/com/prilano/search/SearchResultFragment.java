/*
 * Shows the books matching one search text, fetched from a web service, as a list or a grid with
 * sort and type spinners, pull-to-refresh and paging on scroll. onViewCreated reads the text from
 * the arguments, wires the views, sets the header, builds the spinners, shows placeholder rows and
 * sends the first request. Each rebuild makes a new adapter over the shared bookResponse, and
 * apiLoaded decides whether placeholders appear. A first-page answer replaces bookResponse and
 * rebuilds the list, while loadMore appends later pages to it and isLoading holds back further
 * page requests until the pending one answers.
 */
package com.prilano.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class SearchResultFragment extends Fragment implements Constants {

    private View rootView;
    private BookAdapter bookAdapter;
    private SkeletonScreen skeletonScreen;
    private Retrofit retrofit;
    private RecyclerView recyclerViewSearch;
    private SwipeRefreshLayout swipeRefreshSearch;
    /**
     * Starts as list mode; flipped by the header icon and read by every rebuild and by the scroll
     * listener.
     */
    private Boolean isGrid = false;
    private ImageView ic_change_list;
    private TextView txt_change, txt_search;
    /**
     * Last first-page answer; null until one arrives, and the adapters are built over it. Page
     * answers add rows to its output list.
     */
    private BookResponse bookResponse;
    private List<String> sortList = new ArrayList<>();
    private Spinner spinner;
    private Spinner spinner_type;
    private List<String> typeList = new ArrayList<>();

    /**
     * Spinner indexes sent as the sort and type query values: sort 0..3 follows sortList order,
     * type 0..1 follows typeList.
     */
    private int currentSort, currentType;
    /**
     * False while placeholders should show; a first-page answer sets it true, and a refresh or
     * spinner change sets it back to false. loadMore drops pages while it is false.
     */
    private Boolean apiLoaded = false;
    private RelativeLayout layout_search_not_found;

    /**
     * True from the moment a page request starts until its answer or failure.
     */
    private boolean isLoading = false;
    private String mTxtSearch;

    /**
     * Lets the system remake the fragment; the text then comes back from the arguments the other
     * constructor stored.
     */
    public SearchResultFragment() {
    }

    /** The text is kept in the arguments, which a fragment that the system makes again gets back. */
    public SearchResultFragment(String txtSearch) {
        Bundle arguments = new Bundle();
        arguments.putString("TXT_SEARCH", txtSearch);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_fragment_show_item, container, false);
        // Inflate the layout for this fragment
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws when no arguments were set.
        mTxtSearch = requireArguments().getString("TXT_SEARCH");
        // Order matters: views are found first, and the spinners set the sort and type that
        // getApiDataSearch puts in the request.
        onFindViewById();
        setEvent();
        setItem();
        createSpinner();
        initRecyclerViewSearch();
        getApiDataSearch();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            initRecyclerViewSearch();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            initRecyclerViewSearch();
        }
    }

    private void onFindViewById() {
        txt_change = rootView.findViewById(R.id.txt_change);
        spinner_type = rootView.findViewById(R.id.spin_type);
        recyclerViewSearch = rootView.findViewById(R.id.recyclerViewShowItem);
        spinner = rootView.findViewById(R.id.spin_sort);
        ic_change_list = rootView.findViewById(R.id.ic_change_list);
        // The header title lives in the activity's layout, not this fragment's; SearchActivity
        // resets it on back.
        txt_search = getActivity().findViewById(R.id.txt_header_appbar_back);
        layout_search_not_found = rootView.findViewById(R.id.layout_search_not_found);
        swipeRefreshSearch = rootView.findViewById(R.id.swipe_refresh_show_item);
    }

    private void setEvent() {
        // A refresh brings the placeholders back and sends the first-page request again; the
        // rebuild itself stops the refresh indicator.
        swipeRefreshSearch.setOnRefreshListener(() -> {
            apiLoaded = false;
            initRecyclerViewSearch();
            getApiDataSearch();
        });

        /**
         * Set listen button change image when user change mode to grid view
         */

        ic_change_list.setOnClickListener(v -> {
            // The icon and label show the mode the next tap switches to: in list mode the grid
            // icon shows. The rebuild keeps the current data, with placeholders only if no answer
            // has loaded yet.
            if (isGrid) {
                isGrid = false;
                ic_change_list.setImageResource(R.drawable.ic_grid);
                txt_change.setText("แบบตาราง");
            } else {
                isGrid = true;
                ic_change_list.setImageResource(R.drawable.ic_list);
                txt_change.setText("แบบรายการ");
            }

            initRecyclerViewSearch();

        });

    }

    private void setItem() {
        txt_search.setText(mTxtSearch);
    }

    private void getApiDataSearch() {
        // Built once per fragment and shared with loadMore.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://books.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        LibraryService service = retrofit.create(LibraryService.class);

        // Uri.encode escapes the search text so spaces or & cannot break the query: "war and
        // peace" becomes "war%20and%20peace". No position or limit is sent for this first page.
        String url = "https://books.example/api/get_booksearch.json?uid=" + Utils.getUid() + "&search=" + Uri.encode(mTxtSearch) + "&sort=" + getCurrentSort() + "&type=" + getCurrentType();

        Log.d("url", "url : " + url);


        service.callApiGetBook(url).enqueue(new CallBackRetrofit<BookResponse>() {
            @Override
            public void onSuccess(BookResponse body, int statusCode) {
                // An answer that comes after the screen was left has no view to go to.
                if (!isAdded()) {
                    return;
                }
                // Kept even when isResult is false, so a later rebuild shows this answer.
                bookResponse = body;

                if (body.isResult()) {
                    // When apiLoaded is still false, this rebuild puts placeholders over the new
                    // adapter, which the next step hides.
                    initRecyclerViewSearch();
                    // Only placeholders are hidden: when an earlier answer has already shown the list, hiding
                    // them again would put back the adapter they were made for.
                    if (recyclerViewSearch.getAdapter() != bookAdapter) {
                        skeletonScreen.hide();
                    }
                    // From here, rebuilds from the layout toggle or rotation skip placeholders and
                    // show the data at once.
                    apiLoaded = true;
                    // Set after each answer; it replaces the earlier listener rather than adding
                    // another.
                    initScrollListener();

                    // An empty result swaps the list for the not-found layout and a later
                    // non-empty one swaps back; each check lets a swap happen only from the other
                    // state.
                    if (body.getOutput().size() == 0) {
                        if (layout_search_not_found.getVisibility() == View.GONE) {
                            layout_search_not_found.setVisibility(View.VISIBLE);
                            swipeRefreshSearch.setVisibility(View.GONE);
                        }
                    } else {
                        if (swipeRefreshSearch.getVisibility() == View.GONE) {
                            swipeRefreshSearch.setVisibility(View.VISIBLE);
                            layout_search_not_found.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // A failure shows the list as it was, in place of the placeholders.
            @Override
            public void onError(ResponseBody body, int statusCode) {
                if (recyclerViewSearch.getAdapter() != bookAdapter) {
                    skeletonScreen.hide();
                }
                swipeRefreshSearch.setRefreshing(false);
            }
        });
    }

    /**
     * Makes a new layout manager and a new BookAdapter over the current bookResponse on each call,
     * so the adapter reflects the latest answer; placeholders are bound to the new adapter only
     * while apiLoaded is false.
     */
    private void initRecyclerViewSearch() {
        if (isGrid) {
            // Columns come from Utils.getSpanGrid; the mode string passed to BookAdapter pairs
            // with the grid placeholder layout, as "LISTDETAIL" does with the detail-list one.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), Utils.getSpanGrid());
            recyclerViewSearch.setLayoutManager(gridLayoutManager);
            bookAdapter = new BookAdapter(getActivity().getApplicationContext(), bookResponse, "GRID");
            recyclerViewSearch.setAdapter(bookAdapter);
            if (!apiLoaded) showSkeletonViewGrid(bookAdapter);
        } else {
            LinearLayoutManager mLayout = new LinearLayoutManager(getActivity().getApplicationContext(), RecyclerView.VERTICAL, false);
            recyclerViewSearch.setLayoutManager(mLayout);
            bookAdapter = new BookAdapter(getActivity().getApplicationContext(), bookResponse, "LISTDETAIL");
            recyclerViewSearch.setAdapter(bookAdapter);
            if (!apiLoaded) showSkeletonViewDetailList(bookAdapter);
        }


        // A tap opens BookActivity with the tapped book's fields, read from the row given to the
        // listener, as extras.
        bookAdapter.setItemClickListener((position, v, adapter_position, list) -> {
            Intent intent = new Intent(getActivity().getApplicationContext(), BookActivity.class);
            intent.putExtra("NODE_ID", list.getNid());
            intent.putExtra("BOOK_ID", list.getField_fmedia_value());
            intent.putExtra("BOOK_NAME", list.getNode_title());
            intent.putExtra("BOOK_URL", list.getCoverurl());
            intent.putExtra("BOOK_AUTHOR", list.getAuthor());
            intent.putExtra("BOOK_YEAR", list.getPrint_year());
            intent.putExtra("BOOK_PUBLISHER", list.getPublisher_name());
            intent.putExtra("BOOK_CATEGORY", list.getCategory_name());
            intent.putExtra("BOOK_QTY", list.getQty());
            intent.putExtra("BOOK_RATING", list.getRating());
            intent.putExtra("BOOK_DESCRIPTION", list.getDescription());
            intent.putExtra("BOOK_TYPE", list.getEbooktype());
            startActivity(intent);
        });

        // Ends a pull-to-refresh indicator once the list is rebuilt.
        if (swipeRefreshSearch.isShown()) {
            swipeRefreshSearch.setRefreshing(false);
        }

    }

    /**
     * Placeholders: 100 rows of the detail-list layout with a shimmer at a 20 degree angle, one
     * sweep per 1200 ms.
     */
    private void showSkeletonViewDetailList(BookAdapter bookAdapter) {
        skeletonScreen =
                Skeleton.bind(recyclerViewSearch)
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
     * Same placeholders as list mode, with the grid item layout.
     */
    private void showSkeletonViewGrid(BookAdapter bookAdapter) {
        skeletonScreen =
                Skeleton.bind(recyclerViewSearch)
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
     * The four sort labels are added in the order of the indexes sent as sort 0..3 and matched by
     * the stored SORT_TYPE below.
     */
    private void createSpinner() {
        sortList.add(getResources().getString(R.string.sort_by_date));
        sortList.add(getResources().getString(R.string.sort_by_download));
        sortList.add(getResources().getString(R.string.sort_by_rating));
        sortList.add(getResources().getString(R.string.sort_by_name));

        typeList.add(getResources().getString(R.string.type_desc));
        typeList.add(getResources().getString(R.string.type_asc));

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity().getApplicationContext(), android.R.layout.simple_dropdown_item_1line, sortList);
        spinner.setAdapter(arrayAdapter);


        ArrayAdapter<String> adapterType = new ArrayAdapter<>(getActivity().getApplicationContext(), R.layout.spinner_item,typeList);
        spinner_type.setAdapter(adapterType);




        // A missing SORT_TYPE is stored as BY_DATE, so a first visit starts sorted by date; commit
        // writes it at once.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PREF_SORT", Context.MODE_PRIVATE);
        if (sharedPreferences.getString("SORT_TYPE", "NOT_FOUND").equals("NOT_FOUND")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("SORT_TYPE", "BY_DATE");
            editor.commit();
        }

        int selection = 0;

        // An unknown stored value leaves index 0, the date sort. Example: "BY_RATING" selects
        // index 2, so sort=2 goes in the first request.
        switch (sharedPreferences.getString("SORT_TYPE", "NOT_FOUND")) {
            case "BY_DATE":
                selection = 0;
                break;
            case "BY_DOWNLOAD":
                selection = 1;
                break;
            case "BY_RATING":
                selection = 2;
                break;
            case "BY_NAME":
                selection = 3;
                break;
        }

        // The saved sort is only read here; picking another sort in the spinner does not write it
        // back.
        spinner.setSelection(selection, false);
        spinner_type.setSelection(0, false);

        // Set before getApiDataSearch runs in onViewCreated, so the first request uses these
        // values.
        setCurrentSort(selection);
        setCurrentType(0);



        // Each change resets apiLoaded so placeholders show, rebuilds the list and fetches the
        // first page again with the new sort or type.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setCurrentSort(position);
                apiLoaded = false;
                initRecyclerViewSearch();
                getApiDataSearch();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setCurrentType(position);
                apiLoaded = false;
                initRecyclerViewSearch();
                getApiDataSearch();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void setCurrentSort(int position) {
        this.currentSort = position;
    }

    private void setCurrentType(int position){
        this.currentType = position;
    }

    private int getCurrentSort() {
        return currentSort;
    }

    private int getCurrentType(){
        return currentType;
    }

    //    Sending a request to load a list for next page
    private void loadMore() {
        // The page offset is the number of rows already held: with 20 rows, scrollPosition is 20
        // and the request asks for position=20 with limit=10. A null row is added and removed
        // first, each change reported to the adapter at the same index.
        bookResponse.getOutput().add(null);
        bookAdapter.notifyItemInserted(bookResponse.getOutput().size() - 1);
        bookResponse.getOutput().remove(bookResponse.getOutput().size() - 1);
        int scrollPosition = bookResponse.getOutput().size();
        bookAdapter.notifyItemRemoved(scrollPosition);

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://books.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        LibraryService service = retrofit.create(LibraryService.class);
        String url = "https://books.example/api/get_booksearch.json?uid=" + Utils.getUid() + "&search=" + Uri.encode(mTxtSearch) + "&sort=" + getCurrentSort() + "&position=" + scrollPosition + "&limit=10&type=" + getCurrentType();
        Log.d("url", "url view all : " + url);
        // The list this page belongs to; the answer is applied only if bookResponse is still this
        // object.
        final BookResponse list = bookResponse;
        service.callApiGetBook(url).enqueue(new CallBackRetrofit<BookResponse>() {
            @Override
            public void onSuccess(BookResponse body, int statusCode) {
                // Rows are appended in order. isLoading is cleared on every answer. A page of a
                // list that a refresh or another sort has replaced, or is replacing, is dropped.
                isLoading = false;
                if (body.isResult() && body.getOutput() != null && list == bookResponse && apiLoaded) {
                    for (Book u : body.getOutput()) {
                        // Rows go into the shared output list the adapter reads, so
                        // notifyDataSetChanged then shows them.
                        bookResponse.getOutput().add(u);
                    }
                    bookAdapter.notifyDataSetChanged();
                    apiLoaded = true;
                }
            }

            @Override
            public void onError(ResponseBody body, int statusCode) {
                isLoading = false;
            }
        });
    }

    //    Create scroll listener to load next page
    private void initScrollListener() {
        // Without this clear, each first-page answer would add one more listener, and one scroll
        // could start several pages.
        recyclerViewSearch.clearOnScrollListeners();
        recyclerViewSearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the last row is fully visible: with 10 rows, position 9 starts
                // loadMore. isLoading is set right after, so later scroll events wait for the
                // answer.
                if (!isLoading) {
                    if (isGrid) {
                        // The cast matches the manager the last rebuild set for the same isGrid
                        // value.
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                        if (gridLayoutManager != null && gridLayoutManager.findLastCompletelyVisibleItemPosition() == bookResponse.getOutput().size() - 1) {
                            loadMore();
                            isLoading = true;
                        }
                    } else {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == bookResponse.getOutput().size() - 1) {
                            loadMore();
                            isLoading = true;
                        }
                    }
                }
            }
        });
    }

}
