package com.selviria.musictime;

import android.support.v4.a.i;
import android.support.v4.a.n;
import android.support.v4.a.r;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Page layout depends on AppState.dirty. When it is false there are four pages, starting with
 * search; when true there are three, without search. a(int) and b() read the same flag and must
 * stay in agreement.
 */
public class MainPagerAdapter extends r {

    private n fragmentManager;
    private Map<Integer, String> fragmentTags;

    public MainPagerAdapter(n fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        fragmentTags = new HashMap<>();
    }

    // Fragment shown at the given page
    @Override
    public i a(int position) {
        if(!AppState.getInstance().dirty) {
            switch (position) {
                case 0:
                    return new SearchFragment();
                case 1:
                    return new SongsFragment();
                case 2:
                    return new PlaylistFragment();
                case 3:
                    return new MusicPlayerFragment();
            }
        }
        else {
            switch (position) {
                case 0:
                    return new SongsFragment();
                case 1:
                    return new PlaylistFragment();
                case 2:
                    return new MusicPlayerFragment();
            }
        }

        // A position outside the current layout gets no fragment.
        return null;
    }

    // Remembers the tag of each created fragment by its page
    @Override
    public Object a(ViewGroup container, int position) {
        Object obj = super.a(container, position);
        if (obj instanceof i) {
            i f = (i) obj;
            String tag = f.h();
            // Stored per position so that getExistingFragment can find this fragment later.
            fragmentTags.put(position, tag);
        }
        return (obj);
    }

    // Number of pages
    @Override
    public int b() {
        if(!AppState.getInstance().dirty) {

            return 4;
        }
        else {
            return 3;

        }
    }
    /**
     * Returns null when no tag has been stored for the position.
     */
    public i getExistingFragment(int position) {
        String tag = fragmentTags.get(position);
        if (tag == null)
            return null;
        return fragmentManager.a(tag);
    }
}
