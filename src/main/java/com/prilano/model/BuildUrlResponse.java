package com.prilano.model;

/** Answer of build_url.json: whether the account has a site, and its address. */
public class BuildUrlResponse {
    private boolean result;
    private String url;

    public boolean isResult() {
        return result;
    }

    public String getUrl() {
        return url;
    }
}
