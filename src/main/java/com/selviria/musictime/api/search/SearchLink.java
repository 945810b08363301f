/*
 * Holds the `href` of a single search pagination link.
 */
package com.selviria.musictime.api.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Parsed by Gson from the `href` key.
 */
public class SearchLink {

    @SerializedName("href")
    @Expose
    private String href;

    public String getHref() {
        return href;
    }


}
