/*
 * Tests the Genres page, whose 26 rows each get a cover from a track's artwork or the NO_ART
 * resource address, and whose search box filters rows as typed. The second test detaches and
 * reattaches the page before its requests can answer. It then expects no log lines under the
 * "MusicTime" tag, so answers arriving for a view that is gone end quietly.
 */
package com.selviria.musictime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentManager;
import android.widget.ListView;
import android.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SongsFragmentTest extends AppHarness {

    static final String NO_ART = "android.resource://com.selviria.musictime/2131427331";

    // Per row: the number (file line) of the track whose artwork is the cover; 0 = no artwork
    static final int[] COVER_TRACK = {1, 1, 0, 5, 7, 9, 11, 13, 15, 17, 19, 21, 23, 25, 27, 29, 31, 33,
            36, 38, 40, 76, 0, 80, 82, 84};

    @Test
    public void listsTwentySixGenresWithTheirCoversAndFiltersThemAsTyped() {
        startApp();
        ListView genres = list(R.id.listViewSongs);
        String[] expected = new String[26];
        for (int i = 0; i < 26; i++) {
            expected[i] = COVER_TRACK[i] == 0 ? NO_ART
                    : System.getProperty("musictime.api") + "/artworks/" + COVER_TRACK[i] + "-t300x300.png";
        }
        waitFor("all genre covers", () -> {
            // Row 0 is left out here because its cover depends on which answer arrives last, and
            // it is checked on its own below.
            for (int i = 1; i < 26; i++) {
                // The count is checked on each pass because rows are rebuilt while answers arrive.
                if (genres.getAdapter().getCount() != 26 || !expected[i].equals(row(genres, i).getUri())) {
                    return false;
                }
            }
            return true;
        });
        // rows are rebuilt as genre answers arrive: row 0 keeps the placeholder when the popular
        // answer comes after the last of them, as SongsFragment says
        String trendingCover = row(genres, 0).getUri();
        // The actual address is the failure message, so a wrong cover is shown when the test
        // fails.
        assertTrue(trendingCover, trendingCover.equals(expected[0]) || trendingCover.equals(NO_ART));
        assertEquals("Trending Music", row(genres, 0).getTitle());
        assertEquals("Alternative Rock", row(genres, 1).getTitle());
        assertEquals("World", row(genres, 25).getTitle());

        // the search box filters on the row text, ignoring case; empty text brings all rows back
        SearchView box = activity.findViewById(R.id.searchViewSongs);
        // "ROCK" matches "Alternative Rock" and "Rock" regardless of case, so two rows remain.
        box.setQuery("ROCK", false);
        waitFor("two rows", () -> genres.getAdapter().getCount() == 2);
        assertEquals("Alternative Rock", row(genres, 0).getTitle());
        assertEquals("Rock", row(genres, 1).getTitle());
        box.setQuery("", false);
        waitFor("all rows", () -> genres.getAdapter().getCount() == 26);
    }

    @Test
    public void aGenresViewGoneBeforeItsAnswersEndsTheirRequests() {
        startApp();
        SongsFragment genres = page(1);
        FragmentManager fm = activity.getSupportFragmentManager();
        // The commits are done with commitNow, so the page is detached, reattached and detached
        // again before any answer can be handled.
        fm.beginTransaction().detach(genres).commitNow();
        fm.beginTransaction().attach(genres).commitNow();
        fm.beginTransaction().detach(genres).commitNow();
        settle();
        // Settling first lets any late answers arrive; the log must then be empty.
        assertEquals(Collections.emptyList(), ShadowLog.getLogsForTag("MusicTime"));
    }

    static Track row(ListView list, int i) {
        return (Track) list.getAdapter().getItem(i);
    }
}
