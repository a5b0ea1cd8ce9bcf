/*
 * Declares the Retrofit calls the app makes. One is a form-encoded POST to the relative path
 * build_url.json that carries any fields the caller supplies. The other five are GETs whose full
 * address is passed at call time through @Url, and each parses its reply into its own response
 * model. Every method returns a Call that runs only when it is executed or enqueued.
 */
package com.prilano.services;

import com.prilano.model.BookBorrowResponse;
import com.prilano.model.BookResponse;
import com.prilano.model.BuildUrlResponse;
import com.prilano.model.CategoriesResponse;
import com.prilano.model.NewsResponse;
import com.prilano.model.VideoResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface LibraryService {

    @FormUrlEncoded
    @POST("build_url.json")
    Call<BuildUrlResponse> callApiPostBuildUrl(@FieldMap Map<String, Object> params);

    @GET
    Call<NewsResponse> callApiGetNews(@Url String url);

    @GET
    Call<BookResponse> callApiGetBook(@Url String url);

    @GET
    Call<BookBorrowResponse> callApiGetBookBorrow(@Url String url);

    @GET
    Call<CategoriesResponse> callApiGetCategories(@Url String url);

    @GET
    Call<VideoResponse> callApiGetVideo(@Url String url);

}
