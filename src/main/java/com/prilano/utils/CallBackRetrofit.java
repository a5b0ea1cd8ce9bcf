package com.prilano.utils;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A Retrofit callback split into success (2xx) and error (other codes, or no answer: code -1). */
public abstract class CallBackRetrofit<T> implements Callback<T> {

    public abstract void onSuccess(T body, int statusCode);

    public abstract void onError(ResponseBody errorBody, int statusCode);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body(), response.code());
        } else {
            onError(response.errorBody(), response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(null, -1);
    }
}
