// Stand-in for RE2J's Pattern under its shrunk name com.google.a.a.d_2: hands on to the real com.google.re2j.Pattern.
package com.google.a.a;

import com.google.re2j.Pattern;

public class d_2 {

    private final Pattern pattern;

    private d_2(Pattern pattern) {
        this.pattern = pattern;
    }

    public static d_2 a(String regex) {
        return new d_2(Pattern.compile(regex));
    }

    public c_2 a(CharSequence input) {
        return new c_2(pattern.matcher(input));
    }
}
