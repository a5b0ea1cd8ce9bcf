/*
 * Loads a search page under a stored base address in a WebView inside a fragment. onViewCreated
 * reads the base from the "BUILD_URL" preferences and the language from "LANGUAGE", loading
 * base+"/em/search-book" for "en" or base+"/tm/search-book" for "lo". The WebView comes from the
 * fragment's own layout, while the spinner and the window used for full screen belong to the host
 * activity, reached through getActivity(). MyWebViewClient shows the spinner on each page start
 * and, after a page finishes while online, either reloads the search page or reveals the WebView.
 * MyChromeClient covers the activity window with a page's full-screen view.
 */
package com.prilano;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.utils.Constants;
import com.prilano.utils.Utils;

public class LaosStoreBookFragment extends Fragment implements Constants {
    /**
     * Set in onCreateView; onViewCreated finds the WebView inside it, so it relies on onCreateView
     * having run first.
     */
    private View rootView;
    private WebView webView;
    private String build_url;
    private ProgressBar progress_circular;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_item_web_view, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences shared_build_url = getActivity().getSharedPreferences("BUILD_URL", Context.MODE_PRIVATE);
        build_url = shared_build_url.getString("BUILD_URL","NOT_FOUND");
        webView = rootView.findViewById(R.id.web_view);
        // The spinner is looked up in the host activity's layout, not the fragment's; if it is not
        // there, findViewById returns null and bringToFront throws.
        progress_circular = getActivity().findViewById(androidx.appcompat.R.id.progress_circular);
        progress_circular.bringToFront();
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAppCacheEnabled(true);
        // History and form data are cleared before the first load, so back history starts at this
        // page.
        webView.clearHistory();
        webView.clearFormData();
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyChromeClient());
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
        String language_topic = sharedPreferences.getString("LANGUAGE","en");
        // A language code other than "en" or "lo" loads nothing, leaving the WebView blank.
        if (language_topic.equals("en")){
            webView.loadUrl(build_url+"/em/search-book");
        } else if (language_topic.equals("lo")){
            webView.loadUrl(build_url+"/tm/search-book");
        }
    }
    private class MyChromeClient extends WebChromeClient {
        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;
        MyChromeClient() {}
        @Override
        public Bitmap getDefaultVideoPoster()
        {
            // No poster until a full-screen view is up; then a bitmap is decoded from a fixed
            // numeric resource id.
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getActivity().getResources(), 2130837573);
        }
        @Override
        public void onHideCustomView() {
            ((FrameLayout)getActivity().getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            getActivity().setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
        {
            // A second show request closes the current view and does not add the new one.
            if (this.mCustomView != null)
            {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            // Flags and orientation are saved before being changed, so onHideCustomView restores
            // the values from before full screen.
            this.mOriginalSystemUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getActivity().getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout)getActivity().getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }
    private class MyWebViewClient extends WebViewClient {
        public MyWebViewClient() {
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
            // The spinner belongs to the host activity, so this fragment's loads show and hide a
            // view it shares with that activity.
            progress_circular.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("url","url : "+url);
            // When offline nothing here runs, so the spinner stays up. The page's own context
            // stays when the fragment has left its activity before the page finished.
            if (Utils.isOnline(view.getContext())){
                // When this fixed address finishes loading, the search page for the stored
                // language is loaded again instead of shown; other URLs reveal the WebView and
                // hide the spinner.
                if (url.equals("http://bookshop.example/")){
                    SharedPreferences sharedPreferences = view.getContext().getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
                    String language_topic = sharedPreferences.getString("LANGUAGE","en");
                    if (language_topic.equals("en")){
                        webView.loadUrl(build_url+"/em/search-book");
                    } else if (language_topic.equals("lo")){
                        webView.loadUrl(build_url+"/tm/search-book");
                    }
                } else {
                    webView.setVisibility(View.VISIBLE);
                    progress_circular.setVisibility(View.GONE);
                }

            }

        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.d("url","load : "+url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors are only logged; the spinner is not hidden on error.
            Log.d("url","error : "+error);

        }
    }
}
