/*
 * Tests the Search page's results list. Results come from tapping a genre row or from the search
 * field, and reaching the last row loads the next page. The tests check that typed searches of
 * short text clear the list while the button and Enter still search it, and that an answer for an
 * older query never replaces a newer one. They also check extractNextPage, the adapter's filter
 * and an empty search. tapGenre, scrollToEnd, count and assertRow are the shared steps: open a
 * genre, reveal the last row, read the row count with no adapter as zero, and compare a row's
 * three texts.
 */
package com.selviria.musictime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest extends AppHarness {

    @Test
    public void trendingListsPopularTracksAndScrollingLoadsTheNextPage() {
        ListView results = tapGenre(0);
        waitFor("first page", () -> count(results) == 30);
        assertRow(results, 0, "Paper Night Sky", "Grey Harbor", "3:35");
        // duration text: whole minutes, then the rest rounded to seconds and padded to two digits
        assertRow(results, 2, "Slow Tide", "Mira Solen", "62:05");
        assertRow(results, 5, "Prelude in Blue", "Elena Varga", "3:05");
        assertRow(results, 9, "Night Runner", "Pixel Parade", "0:59");

        scrollToEnd(results);
        // The second page is appended, so the list grows from 30 to 60 rows.
        waitFor("second page", () -> count(results) == 60);
        assertRow(results, 30, "Night Etude", "Clara Moss", "2:44");
    }

    @Test
    public void genreRowListsItsTracksAndScrollingLoadsMore() {
        ListView results = tapGenre(20);
        waitFor("first page", () -> count(results) == 30);
        assertRow(results, 0, "Highway Night Fire", "Steel Canyon", "4:03");
        scrollToEnd(results);
        // This genre's second page holds only six rows, giving 36.
        waitFor("second page", () -> count(results) == 36);
        assertRow(results, 35, "Night Falls Again", "Night Owls Club", "4:08");

        // the last page has no next link: reaching its end asks for nothing more
        ListAdapter last = results.getAdapter();
        scrollToEnd(results);
        settle();
        // The same adapter instance means no further page was requested or listed.
        assertSame(last, results.getAdapter());
    }

    @Test
    public void searchesAsTypedOrOnRequestAndClearsOnShortText() {
        startApp();
        EditText field = activity.findViewById(R.id.searchView);
        ListView results = list(R.id.listViewSearch);

        field.setText("night");
        waitFor("first page", () -> count(results) == 30);
        assertRow(results, 0, "Paper Night Sky", "Grey Harbor", "3:35");
        // The cover address is the API base from the musictime.api property plus the artwork path
        // at 300x300 size.
        String cover = System.getProperty("musictime.api") + "/artworks/1-t300x300.png";
        assertEquals(cover, ((SearchItem) results.getAdapter().getItem(0)).getUri());
        // The image loads after the rows appear, so the test waits for the first visible row to
        // get a drawable.
        waitFor("cover shown", () -> results.getChildCount() > 0
                && ((ImageView) results.getChildAt(0).findViewById(R.id.imgCover)).getDrawable() != null);
        // the next page is asked for with the query_urn (the stand-in refuses it otherwise)
        scrollToEnd(results);
        waitFor("second page", () -> count(results) == 37);
        assertRow(results, 36, "Desert Night Caravan", "Tamar Oud Ensemble", "5:56");

        field.setText("ox");
        // Two characters are too few for a typed search, and the old results are dropped at once.
        assertNull(results.getAdapter());
        click(activity.findViewById(R.id.imageButton));
        // The button searches the same short text anyway.
        waitFor("button search", () -> count(results) == 2);
        assertRow(results, 0, "Mirror Ball Night", "Roxy Glide", "3:52");

        field.setText("la");
        assertNull(results.getAdapter());
        // Enter in the field also searches, here for "la".
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor("enter search", () -> count(results) == 14);

        // "ox" answers while "la" is already asked for: only "la" is listed
        field.setText("ox");
        // The "ox" search is started and given 500 ms, then overtaken by the "la" search; after
        // everything settles only the 14 "la" rows remain.
        activity.findViewById(R.id.imageButton).performClick();
        sleep(500);
        field.setText("la");
        click(activity.findViewById(R.id.imageButton));
        waitFor("la alone", () -> count(results) == 14);
        settle();
        assertEquals(14, count(results));
    }

    @Test
    public void pagingLinkFilterAndEmptySearchRules() {
        ListView results = tapGenre(0);
        waitFor("first page", () -> count(results) == 30);
        SearchFragment search = page(0);

        // the digits after next=, however many
        assertEquals("30", search.extractNextPage("http://host/x?limit=30&next=30"));
        assertEquals("5", search.extractNextPage("http://host/x?next=5"));
        // The link need not be a full URL; only the digits following next= are taken.
        assertEquals("120", search.extractNextPage("next=120&q=a"));
        // a link without next= fails, which the scroll listener absorbs when the last row shows
        search.nextUrl = "http://host/x?limit=30";
        scrollToEnd(results);
        // The failed link leaves the 30 rows as they were.
        assertEquals(30, count(results));

        // the results' filter: contains, ignoring case, on title, artist and duration
        ListAdapter all = results.getAdapter();
        ((SearchAdapter) all).getFilter().filter("mIRA solen");
        // "mIRA solen" matches two rows regardless of case, and the filtered order puts Slow Tide
        // first.
        waitFor("filtered", () -> all.getCount() == 2);
        assertEquals("Night Drift", ((SearchItem) all.getItem(1)).getTitle());
        assertEquals("Slow Tide", ((SearchItem) all.getItem(0)).getTitle());
        // a filtered row's button picks that row's song
        click(all.getView(0, null, results).findViewById(R.id.imgBtnDelete));
        // The button in row 0 of the filtered list selects Slow Tide, so positions refer to the
        // filtered rows, not the full list.
        assertEquals("Slow Tide", AppState.getInstance().selectedItem.get("title"));
        ((SearchAdapter) all).getFilter().filter("");
        // An empty filter brings back all 30 rows.
        waitFor("unfiltered", () -> all.getCount() == 30);

        // an empty search starts nothing
        EditText field = activity.findViewById(R.id.searchView);
        field.setText("");
        click(activity.findViewById(R.id.imageButton));
        // AppState.code and offset are checked after the empty search to show it started nothing.
        assertEquals(0, AppState.getInstance().code);
        assertEquals(2, AppState.getInstance().offset);
    }

    // Taps row i of the Genres list; the pager turns to the Search page
    ListView tapGenre(int i) {
        startApp();
        ListView genres = list(R.id.listViewSongs);
        // All 26 genre rows must be present before one can be tapped.
        waitFor("genre rows", () -> count(genres) == 26);
        View row = genres.getAdapter().getView(i, null, genres);
        // performItemClick goes through the list's item click listener with the row's position and
        // adapter id, as a touch would.
        genres.performItemClick(row, i, genres.getAdapter().getItemId(i));
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        return list(R.id.listViewSearch);
    }

    // Makes the last row visible, as a user scrolling down would
    static void scrollToEnd(ListView list) {
        // setSelection only asks for the scroll; the wait lets layout actually show the last row,
        // which the scroll listener reacts to.
        list.setSelection(list.getCount() - 1);
        waitFor("layout", () -> list.getLastVisiblePosition() == list.getCount() - 1);
    }

    static int count(ListView list) {
        // Cleared results have no adapter, which counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static void assertRow(ListView list, int i, String title, String artist, String duration) {
        View row = list.getAdapter().getView(i, null, list);
        assertEquals(title, text(row, R.id.txtTitle));
        assertEquals(artist, text(row, R.id.txtArtist));
        // The duration text is held in the view with id txtAlbum.
        assertEquals(duration, text(row, R.id.txtAlbum));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
