/*
 * Shows a vertical list of videos fetched from a remote JSON endpoint, with shimmer placeholders
 * while the first page loads, pull-to-refresh, and further pages appended when the last row is
 * scrolled into view. onViewCreated wires the views, then initRecyclerView and getApiDataVideo
 * run. A successful answer rebuilds the adapter over the returned VideoResponse, hides the
 * placeholders and attaches the scroll listener that drives loadMore. The videoResponse field is
 * shared by the adapter, the click handler and paging, while apiLoaded and isLoading decide which
 * answers are kept. Tapping a row opens WebViewActivity for that video.
 */
package com.prilano.viewall;

import android.content.Intent;
import android.content.res.Configuration;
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
import com.prilano.adapter.VideoAdapter;
import com.prilano.model.Video;
import com.prilano.model.VideoResponse;
import com.prilano.services.LibraryService;
import com.prilano.store.WebViewActivity;
import com.prilano.utils.CallBackRetrofit;
import com.prilano.utils.Constants;
import com.prilano.utils.Utils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ViewAllVideoFragment extends Fragment implements Constants {
    private View rootView;
    private RelativeLayout layoutFilter;
    private RecyclerView recyclerView;
    private VideoAdapter videoAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Retrofit retrofit;
    private SkeletonScreen skeletonScreen;
    /**
     * Last successful answer, null until the first request succeeds, so the adapter built in
     * onViewCreated starts with no data. Its output list grows in place as pages are appended, and
     * each first-page success replaces the whole object.
     */
    private VideoResponse videoResponse;

    private String TAG = ViewAllVideoFragment.class.getName();
    /**
     * True from the moment a page request is queued until its callback runs, which keeps scroll
     * events from queuing a second page request.
     */
    private boolean isLoading = false;
    /**
     * False until a first-page answer succeeds, and reset by each pull-to-refresh; while false,
     * initRecyclerView shows placeholders and page answers are discarded.
     */
    private boolean apiLoaded = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        getApiDataVideo();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void onFindViewById(){
        layoutFilter = rootView.findViewById(R.id.layout_filter);
        recyclerView = rootView.findViewById(R.id.recyclerViewShowItem);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_show_item);
    }

    private void setEvent(){
        swipeRefreshLayout.setOnRefreshListener(()->{
            // Clearing apiLoaded first makes initRecyclerView show placeholders over the fresh
            // adapter, and makes any page answer still in flight be dropped.
            apiLoaded = false;
            initRecyclerView();
            getApiDataVideo();
        });
    }

    private void initRecyclerView(){
        // A fresh layout manager and adapter are built on every call (view creation, refresh, each
        // first-page success), so the adapter wraps whatever videoResponse holds at that moment,
        // which is null before the first answer.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        videoAdapter  = new VideoAdapter(getActivity(),videoResponse,"LISTDETAIL");
        recyclerView.setAdapter(videoAdapter);
        if (!apiLoaded){
            // The skeleton screen swaps its own placeholder adapter into the recycler until
            // hidden, which is what the getAdapter() checks in the callbacks rely on.
            showSkeletonViewDetailList(videoAdapter);
        }
        videoAdapter.setItemClickListener((context, view, position, obj) -> {
            Intent intent = new Intent(getActivity(),WebViewActivity.class);
            // The position indexes the same list object the adapter was built over, so it matches
            // the tapped row; the video id also builds the page address passed as URL.
            Video v = videoResponse.getOutput().get(position);
            intent.putExtra("VDO_NID",v.getVdo_nid());
            intent.putExtra("TITLE",v.getVdo_title());
            Log.d(TAG,v.getVdo_title());
            intent.putExtra("URL","http://api.example//tm/video-org/"+v.getVdo_nid());
            startActivity(intent);
        });

        // Ends the pull-to-refresh spinner once the list is rebuilt; on refresh the placeholders
        // then stand in for it until the answer arrives.
        if (swipeRefreshLayout.isShown())
            swipeRefreshLayout.setRefreshing(false);
    }

    private void getApiDataVideo(){
        // Retrofit is built once on first use and reused by both first-page and later-page
        // requests.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().
                    baseUrl("https://api.example/silovelibrarydotnet/").
                    addConverterFactory(GsonConverterFactory.create()).
                    build();
        }

        LibraryService libraryService = retrofit.create(LibraryService.class);

        // First page sends only the user id, with no position or limit.
        Call<VideoResponse> call = libraryService.callApiGetVideo("https://api.example/silovelibrarydotnet/get_vdo.json" + "?uid=" + Utils.getUid());
        call.enqueue(new CallBackRetrofit<VideoResponse>() {
            @Override
            public void onSuccess(VideoResponse response, int status) {
                videoResponse = response;
                if (response.isResult()) {
                    // apiLoaded is still false here, so this rebuild binds a new placeholder
                    // screen to the new adapter, which the check below hides at once.
                    initRecyclerView();
                    // Only placeholders are hidden: when an earlier answer has already shown the list, hiding
                    // them again would put back the adapter they were made for.
                    if (recyclerView.getAdapter() != videoAdapter) {
                        skeletonScreen.hide();
                    }
                    apiLoaded = true;
                    // The listener is attached only after a success, since its bottom check reads
                    // the output size of videoResponse.
                    initScrollListener();
                } else {
                    // A reply whose result flag is false is handled like a failed request.
                    onError(null, status);
                }
            }

            @Override
            public void onError(ResponseBody errorBody, int status) {
                // After a failed refresh, hiding the placeholders brings back the rebuilt adapter,
                // which still shows the earlier data.
                if (recyclerView.getAdapter() != videoAdapter) {
                    skeletonScreen.hide();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void showSkeletonViewDetailList(VideoAdapter adapter){
        // Shows 100 placeholder rows of the detail-list layout, shimmering at a 20 degree angle
        // with duration 1200; the screen is kept so the callbacks can hide it.
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(adapter)
                .shimmer(true)
                .angle(20)
                .frozen(false)
                .duration(1200)
                .count(100)
                .load(R.layout.item_skeleton_book_detail_list)
                .show();
    }
    private void initScrollListener(){
        // Each first-page success calls this again, so earlier listeners are removed to keep a
        // single one.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isLoading){
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Fires only when the last loaded row is fully visible; with 20 videos loaded,
                    // position 19 must be completely on screen.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition() == videoResponse.getOutput().size() - 1){
                        //bottom of list
                        loadMore();
                        // Set after the request is queued and cleared only by its callback, so
                        // further scrolling does not request the same page twice.
                        isLoading = true;
                    }
                }
            }
        });
    }
    private void loadMore(){
        // A null row is inserted and at once removed again, with the adapter told of both, so the
        // list size is unchanged when the offset is read below.
        videoResponse.getOutput().add(null);
        videoAdapter.notifyItemInserted(videoResponse.getOutput().size() - 1);

        videoResponse.getOutput().remove(videoResponse.getOutput().size() - 1);
        // The next page's offset equals the number of videos loaded: with 20 loaded, the request
        // asks for position 20 with a limit of 10.
        int scrollPosition = videoResponse.getOutput().size();
        videoAdapter.notifyItemRemoved(scrollPosition);

        if (retrofit == null) {
            retrofit = new Retrofit.Builder().
                    baseUrl("https://api.example/silovelibrarydotnet/").
                    addConverterFactory(GsonConverterFactory.create()).
                    build();
        }

        LibraryService libraryService = retrofit.create(LibraryService.class);
        String paramsLoadMore = "https://api.example/silovelibrarydotnet/get_vdo.json" + "?uid=" + Utils.getUid() + "&position=" + scrollPosition + "&limit=" + 10;
        Log.d("url", "url : " + paramsLoadMore);
        Call<VideoResponse> call = libraryService.callApiGetVideo(paramsLoadMore);
        // Captures the list this page belongs to, so the callback can tell whether a refresh has
        // since replaced videoResponse.
        final VideoResponse list = videoResponse;
        call.enqueue(new CallBackRetrofit<VideoResponse>() {
            @Override
            public void onSuccess(VideoResponse response, int status) {
                isLoading = false;
                // A page of a list that a refresh has replaced, or is replacing, is dropped.
                if (response.isResult() && response.getOutput() != null && list == videoResponse && apiLoaded) {
                    for(Video v : response.getOutput()){
                        // Appends in place to the list the adapter already shows, then redraws all
                        // rows.
                        videoResponse.getOutput().add(v);
                    }
                    videoAdapter.notifyDataSetChanged();
                    apiLoaded = true;
                }
            }
            @Override
            public void onError(ResponseBody errorBody, int status) {
                // A failure only clears the flag, so scrolling to the bottom again retries the
                // same offset.
                isLoading = false;
            }
        });
    }
}
