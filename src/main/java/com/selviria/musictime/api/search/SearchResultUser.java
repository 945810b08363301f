package com.selviria.musictime.api.search;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

/**
 * Embedded object of a SearchTrack, holding only its user.
 */
public class SearchResultUser {

    @c_2(a = "user")
    @a_2
    private SearchUser user;

    public SearchUser getUser() {
        return user;
    }
}
