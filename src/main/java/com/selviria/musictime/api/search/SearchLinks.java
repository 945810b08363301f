/*
 * Wraps the `next` link in a search response's `_links`.
 */
package com.selviria.musictime.api.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * `getNext` is null when the response has no `next` key.
 */
public class SearchLinks {

    @SerializedName("next")
    @Expose
    private SearchLink next;

    public SearchLink getNext() {
        return next;
    }
}
