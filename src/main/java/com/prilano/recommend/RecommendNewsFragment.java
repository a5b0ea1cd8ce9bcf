/*
 * Shows the catalog's news in a vertical swipe-to-refresh list that fills its first page from the
 * server and loads ten more each time the last item is fully in view. onViewCreated sets up
 * refresh, builds the list with shimmer placeholders and asks for the first page; a good answer
 * rebuilds the adapter around it and adds the scroll listener. Later pages are appended to the
 * same response list only if it is still the current one and no refresh is pending.
 */
package com.prilano.recommend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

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

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RecommendNewsFragment extends Fragment implements Constants {

    private View rootView;
    @BindView(R.id.recyclerViewRecommendNews)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_recommend_news)
    SwipeRefreshLayout swipeRefreshLayout;

    private SkeletonScreen skeletonScreen;
    private NewsResponse newsResponse;
    private Retrofit retrofit;
    private NewsAdapter newsAdapter;
    private Boolean isGrid = false;
    /**
     * apiLoaded means a first page has been shown since the last refresh; isLoading means a page
     * request is in flight.
     */
    private boolean apiLoaded = false, isLoading = false;

    public RecommendNewsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_recommend_news, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initRecyclerView has to run before getApiDataNews, since the request's callbacks hide
        // the placeholder screen it creates.
        setEvent();
        initRecyclerView();
        getApiDataNews();
    }

    /**
     * Builds a new adapter around the stored response, which is null before the first answer, on
     * every call; placeholders cover it only while apiLoaded is false.
     */
    private void initRecyclerView() {
        LinearLayoutManager verticalLayout = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(verticalLayout);
        newsAdapter = new NewsAdapter(getActivity(), newsResponse, "LISTDETAIL");
        recyclerView.setAdapter(newsAdapter);

        if (!apiLoaded) {
            showSkeletonViewDetailList(newsAdapter);
        }

        // A tap opens the news item's web page for its nid through a view intent.
        newsAdapter.setItemClickListener((context, v, position, news) -> {
            // Go To Detail News Page
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://catalog.example//news/detail/" + news.getNid())));
        });

        // Stops the refresh spinner on every rebuild while the layout is shown.
        if (swipeRefreshLayout.isShown()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void getApiDataNews() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://catalog.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        LibraryService service = retrofit.create(LibraryService.class);
        // First page: only the user id is sent, with no position or limit.
        String url = "https://catalog.example/api/get_news.json?uid=" + Utils.getUid();
        service.callApiGetNews(url).enqueue(new CallBackRetrofit<NewsResponse>() {
            @Override
            public void onSuccess(NewsResponse response, int code) {
                newsResponse = response;
                if (newsResponse.isResult()) {
                    initRecyclerView();
                    // Only placeholders are hidden: when an earlier answer has already shown the list, hiding
                    // them again would put back the adapter they were made for.
                    if (recyclerView.getAdapter() != newsAdapter) {
                        skeletonScreen.hide();
                    }
                    apiLoaded = true;
                    initScrollListener();
                }
            }

            @Override
            public void onError(ResponseBody error, int code) {
                // On failure only the placeholders and the refresh spinner go; the previous
                // adapter stays.
                if (recyclerView.getAdapter() != newsAdapter) {
                    skeletonScreen.hide();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setEvent() {
        // Refresh clears apiLoaded so placeholders return and any page still loading for the old
        // list is dropped, then requests the first page again.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            apiLoaded = false;
            initRecyclerView();
            getApiDataNews();
        });
    }

    /**
     * Places 100 shimmering news placeholder rows over the given adapter, kept in skeletonScreen
     * for the request callbacks to hide.
     */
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
        // Cleared first so only one listener remains after repeated first-page answers.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With 15 items, position 14 coming fully into view calls loadMore; isLoading then
                // blocks further calls until that request answers.
                if (!isLoading) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == newsResponse.getOutput().size() - 1) {
                        loadMore();
                        isLoading = true;
                    }
                }
            }
        });
    }

    private void loadMore() {
        newsResponse.getOutput().add(null);
        newsAdapter.notifyItemInserted(newsResponse.getOutput().size() - 1);
        newsResponse.getOutput().remove(newsResponse.getOutput().size() - 1);
        // The current item count is the next offset: 15 items ask for position=15&limit=10.
        int scrollPosition = newsResponse.getOutput().size();
        newsAdapter.notifyItemRemoved(scrollPosition);

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://catalog.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        LibraryService service = retrofit.create(LibraryService.class);
        String url = "https://catalog.example/api/get_news.json?uid=" + Utils.getUid() + "&position=" + scrollPosition + "&limit=10";
        Log.d("url", "url : " + url);
        // Identity of the list this page is for, compared with newsResponse when the answer
        // arrives.
        final NewsResponse list = newsResponse;
        service.callApiGetNews(url).enqueue(new CallBackRetrofit<NewsResponse>() {
            @Override
            public void onSuccess(NewsResponse response, int code) {
                // Cleared first so a rejected answer still lets the next scroll to the end try
                // again.
                isLoading = false;
                // A page of a list that a refresh has replaced, or is replacing, is dropped.
                if (response.isResult() && response.getOutput()!=null && list == newsResponse && apiLoaded) {
                    for (News m : response.getOutput()) {
                        newsResponse.getOutput().add(m);
                    }
                    newsAdapter.notifyDataSetChanged();
                    apiLoaded = true;
                }
            }

            @Override
            public void onError(ResponseBody error, int code) {
                // Failure only re-enables paging; the offset is unchanged, so the next try asks
                // for the same page.
                isLoading = false;
            }
        });
    }
}
