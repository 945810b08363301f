package com.selviria.musictime.api.search;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

/**
 * Paging links of a SearchResponse. getNext is null when unset.
 */
public class SearchLinks {

    @c_2(a = "next")
    @a_2
    private SearchLink next;

    public SearchLink getNext() {
        return next;
    }
}
