/*
 * Holds the uploader's username from a search result.
 */
package com.selviria.musictime.api.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Mapped from the JSON `username` key.
 */
public class SearchUser {

    @SerializedName("username")
    @Expose
    private String username;

    public String getUsername() {
        return username;
    }
}
