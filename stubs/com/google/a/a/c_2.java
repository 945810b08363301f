// Stand-in for RE2J's Matcher under its shrunk name com.google.a.a.c_2: hands on to the real com.google.re2j.Matcher.
package com.google.a.a;

import com.google.re2j.Matcher;

public class c_2 {

    private final Matcher matcher;

    c_2(Matcher matcher) {
        this.matcher = matcher;
    }

    public boolean a() {
        return matcher.find();
    }

    public String group() {
        return matcher.group();
    }
}
