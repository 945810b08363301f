package com.selviria.musictime.api.search;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

public class SearchUser {

    @c_2(a = "username")
    @a_2
    private String username;

    public String getUsername() {
        return username;
    }
}
