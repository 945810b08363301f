/*
 * Checks the queue screen end to end. Playback starts, a duplicate song is added, and the playlist
 * button starts PlayListActivity for a result. That activity is built from the started intent,
 * filtered, and tapped. Its result is then fed back into the main activity, which must show the
 * chosen song.
 */
package com.selviria.musictime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PlayListActivityTest extends AppHarness {

    @Test
    public void queueListsTheSongsOnceFiltersAndPlaysTheTappedOne() {
        MusicPlayerFragmentTest.searchAndTap(this, "harbor", 9, 0);
        // The added map is a new object with the same entries as song 2; the queue still shows
        // nine rows, so a song already listed appears only once.
        AppState.getInstance().songs.add(new HashMap<>(AppState.getInstance().songs.get(2)));
        click(activity.findViewById(R.id.btnPlaylist));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlayListActivity.class.getName(), started.intent.getComponent().getClassName());
        // Only the low 16 bits are compared because the support library puts its own bits above
        // them when a fragment starts the activity.
        assertEquals(100, started.requestCode & 0xffff);

        PlayListActivity queue = Robolectric.buildActivity(PlayListActivity.class, started.intent).setup().get();
        ListView rows = queue.findViewById(R.id.listViewSongs);
        assertEquals(9, rows.getAdapter().getCount());
        ((SearchView) queue.findViewById(R.id.searchViewSongs)).setQuery("lights", false);
        // Filtering runs off the main thread, so the count is polled until it drops to the two
        // matching rows.
        waitFor("filter", () -> rows.getAdapter().getCount() == 2);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        assertTrue(queue.isFinishing());
        assertEquals(100, shadowOf(queue).getResultCode());
        Intent result = shadowOf(queue).getResultIntent();
        // The tapped row is at position 1 of the filtered list, but the result names index 7, its
        // place in the full song list.
        assertEquals(7, result.getIntExtra("songIndex", -1));

        shadowOf(activity).receiveResult(started.intent, 100, result);
        assertEquals("Harbor Lights", ((TextView) activity.findViewById(R.id.songTitle)).getText().toString());
    }
}
