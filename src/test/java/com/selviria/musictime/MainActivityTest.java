/*
 * Checks MainActivity's first start: four action-bar tabs in a fixed order over a ViewPager whose
 * pages are SearchFragment, SongsFragment, PlaylistFragment and MusicPlayerFragment, and an empty
 * My Playlist written through Paper. A second start, made after the stored playlist is
 * overwritten, must leave that playlist unchanged, so a start that finds the file must not reset
 * it.
 */
package com.selviria.musictime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.paperdb.Paper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppHarness {

    @Test
    public void opensFourTabsOverTheirPagesAndWritesMyPlaylistOnFirstRunOnly() {
        startApp();

        ActionBar actionBar = activity.getActionBar();
        assertEquals(4, actionBar.getTabCount());
        String[] titles = {"Search", "Genres", "Playlist", "Now Playing"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], actionBar.getTabAt(i).getText());
        }
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(page(0) instanceof SearchFragment);
        assertTrue(page(1) instanceof SongsFragment);
        assertTrue(page(2) instanceof PlaylistFragment);
        assertTrue(page(3) instanceof MusicPlayerFragment);

        // Selecting tab 3 must move the pager to page 3.
        actionBar.getTabAt(3).select();
        assertEquals(3, pager.getCurrentItem());

        // The file itself is checked under io.paperdb in the files directory, not just a read
        // through Paper.
        File stored = new File(activity.getFilesDir(), "io.paperdb/My Playlist.pt");
        assertTrue(stored.exists());
        assertEquals(Collections.emptyList(), Paper.book().read("My Playlist"));

        // a second start finds the file and keeps what the playlist holds
        HashMap<String, String> song = new HashMap<>();
        song.put("title", "kept");
        ArrayList<HashMap<String, String>> kept = new ArrayList<>(Collections.singletonList(song));
        Paper.book().write("My Playlist", kept);
        // The first activity is destroyed before the second is built, so the second start runs as
        // a new launch over the same storage.
        controller.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(kept, Paper.book().read("My Playlist"));
    }
}
