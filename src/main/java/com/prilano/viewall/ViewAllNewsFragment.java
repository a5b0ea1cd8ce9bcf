/*
 * Shows the library news from get_news.json in one vertical list, with pull-to-refresh and paging
 * on scroll; the filter bar of the shared layout is hidden. onViewCreated finds the views, sets
 * the refresh listener, then builds the adapter with placeholders before the first fetch. A
 * successful fetch replaces newsResponse, rebuilds the list and installs the scroll listener.
 * loadMore then appends pages, requested ten at a time, to that same list. isLoading keeps one
 * page request in flight, while apiLoaded and the captured list reference drop pages that a
 * refresh has made stale.
 */
package com.prilano.viewall;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.adapter.NewsAdapter;
import com.prilano.model.News;
import com.prilano.model.NewsResponse;
import com.prilano.services.LibraryService;
import com.prilano.utils.CallBackRetrofit;
import com.prilano.utils.Constants;
import com.prilano.utils.Utils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ViewAllNewsFragment extends Fragment implements Constants {

    private View rootView;
    private Retrofit retrofit;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    private SkeletonScreen skeletonScreen;

    /**
     * The layout is the same one the book screen inflates; its filter bar is hidden here because
     * news has no sort or order.
     */
    private RelativeLayout layoutFilter;

    private NewsAdapter newsAdapter;
    /**
     * Null until the first answer; replaced by each full fetch and extended in place by loadMore.
     */
    private NewsResponse newsResponse;
    private boolean isLoading = false;
    /**
     * While false, initRecyclerView binds placeholders and loadMore drops its answer.
     */
    private boolean apiLoaded = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_fragment_show_item, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onFindViewById();
        setEvent();
        layoutFilter.setVisibility(View.GONE);
        initRecyclerView();
        getApiDataNews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Nothing is rebuilt on a configuration change: the list has one layout in every
        // orientation.
        super.onConfigurationChanged(newConfig);
    }

    private void onFindViewById() {
        layoutFilter = rootView.findViewById(R.id.layout_filter);
        recyclerView = rootView.findViewById(R.id.recyclerViewShowItem);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_show_item);
    }

    private void setEvent() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Clearing apiLoaded brings the placeholders back and drops any page still in flight;
            // the refresh animation stops as soon as initRecyclerView runs.
            apiLoaded = false;
            initRecyclerView();
            getApiDataNews();
        });
    }

    private void initRecyclerView() {
        // The activity itself is the context here, and the adapter is rebuilt around the current
        // newsResponse on each call.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        newsAdapter = new NewsAdapter(getActivity(), newsResponse, "LISTDETAIL");
        recyclerView.setAdapter(newsAdapter);

        if (!apiLoaded) {
            showSkeletonViewDetailList(newsAdapter);
        }

        // A tap opens the news detail page for the item's nid in whatever app handles that URL.
        newsAdapter.setItemClickListener((context, view, position, model) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://library.example//news/detail/" + model.getNid()));
            startActivity(intent);
        });

        if (swipeRefreshLayout.isShown()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void getApiDataNews() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://library.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        LibraryService service = retrofit.create(LibraryService.class);
        // Only the uid is sent, so the first page is whatever the endpoint returns without
        // position or limit.
        String url = "https://library.example/silovelibrarydotnet/get_news.json?uid=" + Utils.getUid();
        service.callApiGetNews(url).enqueue(new CallBackRetrofit<NewsResponse>() {
            @Override
            public void onSuccess(NewsResponse result, int code) {
                newsResponse = result;
                if (result.isResult()) {
                    // This runs while apiLoaded is still false, so it binds new placeholders,
                    // which the hide below takes down again.
                    initRecyclerView();
                    // Only placeholders are hidden: when an earlier answer has already shown the list, hiding
                    // them again would put back the adapter they were made for.
                    if (recyclerView.getAdapter() != newsAdapter) {
                        skeletonScreen.hide();
                    }
                    apiLoaded = true;
                    initScrollListener();
                } else {
                    // A false result is handled like a failed request: the placeholders come down
                    // and the refresh animation stops.
                    onError(null, code);
                }
            }

            @Override
            public void onError(ResponseBody responseBody, int code) {
                if (recyclerView.getAdapter() != newsAdapter) {
                    skeletonScreen.hide();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void showSkeletonViewDetailList(NewsAdapter newsAdapter) {
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(newsAdapter)
                .shimmer(true)
                .angle(20)
                .frozen(false)
                .duration(1200)
                .count(100)
                .load(R.layout.item_skeleton_news_detail_list)
                .show();
    }

    private void initScrollListener() {
        // Cleared first so that repeated successful fetches leave one listener.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isLoading) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // With 15 news items, position 14 becoming fully visible starts loadMore;
                    // isLoading then blocks further triggers until an answer arrives.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == newsResponse.getOutput().size() - 1) {
                        //bottom of list!
                        loadMore();
                        isLoading = true;
                    }
                }
            }
        });
    }

    private void loadMore() {
        // The null row is added and removed at once, so the offset is the number of loaded items:
        // 10 items give position=10&limit=10.
        newsResponse.getOutput().add(null);
        newsAdapter.notifyItemInserted(newsResponse.getOutput().size() - 1);
        newsResponse.getOutput().remove(newsResponse.getOutput().size() - 1);
        int scrollPosition = newsResponse.getOutput().size();
        newsAdapter.notifyItemRemoved(scrollPosition);

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://library.example/silovelibrarydotnet/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        LibraryService service = retrofit.create(LibraryService.class);
        String url = "https://library.example/silovelibrarydotnet/get_news.json?uid=" + Utils.getUid() + "&position=" + scrollPosition + "&limit=10";
        Log.d("url", "url : " + url);
        Call<NewsResponse> call = service.callApiGetNews(url);
        // Captured so the callback can tell whether a refresh has replaced newsResponse.
        final NewsResponse list = newsResponse;
        call.enqueue(new CallBackRetrofit<NewsResponse>() {
            @Override
            public void onSuccess(NewsResponse result, int code) {
                // Cleared on every answer, even when the page is dropped, so that scrolling can
                // request again.
                isLoading = false;
                // A page of a list that a refresh has replaced, or is replacing, is dropped.
                if (result.isResult() && result.getOutput() != null && list == newsResponse && apiLoaded) {
                    for (News news : result.getOutput()) {
                        newsResponse.getOutput().add(news);
                    }
                    newsAdapter.notifyDataSetChanged();
                    apiLoaded = true;
                }
            }

            @Override
            public void onError(ResponseBody responseBody, int code) {
                isLoading = false;
            }
        });
    }
}
