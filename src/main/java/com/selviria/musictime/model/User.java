/*
 * Holds the username of a track's uploader.
 */
package com.selviria.musictime.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("username")
    @Expose
    private String username;

    public String getUsername() {
        return username;
    }
}
