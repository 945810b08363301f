package com.selviria.musictime.model;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

/**
 * User embedded in a track. Only the username is kept.
 */
public class User {

    @c_2(a = "username")
    @a_2
    private String username;

    public String getUsername() {
        return username;
    }
}
