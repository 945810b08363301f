/*
 * Wraps the user found under a search track's `_embedded` key.
 */
package com.selviria.musictime.api.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Null if the JSON has no `user`.
 */
public class SearchResultUser {

    @SerializedName("user")
    @Expose
    private SearchUser user;

    public SearchUser getUser() {
        return user;
    }
}
