package com.selviria.musictime;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Page layout depends on AppState.dirty. When it is false there are four pages, starting with
 * search; when true there are three, without search. getItem(int) and getCount() read the same flag
 * and must stay in agreement.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private Map<Integer, String> fragmentTags;

    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        fragmentTags = new HashMap<>();
    }

    // Fragment shown at the given page
    @Override
    public Fragment getItem(int position) {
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
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            Fragment f = (Fragment) obj;
            String tag = f.getTag();
            // Stored per position so that getExistingFragment can find this fragment later.
            fragmentTags.put(position, tag);
        }
        return (obj);
    }

    // Number of pages
    @Override
    public int getCount() {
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
    public Fragment getExistingFragment(int position) {
        String tag = fragmentTags.get(position);
        if (tag == null)
            return null;
        return fragmentManager.findFragmentByTag(tag);
    }
}
