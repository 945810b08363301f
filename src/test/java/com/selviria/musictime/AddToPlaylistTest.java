/*
 * Checks that the row button on a search result starts AddToPlaylist and that picking a playlist
 * there appends that result to the stored playlist. open(i) clicks the button on row i of the
 * search list, checks that the started intent targets AddToPlaylist, and builds that activity from
 * the intent, so each picker gets the result that was tapped. The single test runs three rounds in
 * order: an existing playlist, one created from the picker, and a rename. Each round relies on
 * what Paper storage holds after the round before.
 */
package com.selviria.musictime;

import static com.selviria.musictime.EditPlayListActivityTest.tap;
import static com.selviria.musictime.PlaylistFragmentTest.answer;
import static com.selviria.musictime.PlaylistFragmentTest.search;
import static com.selviria.musictime.PlaylistFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AddToPlaylistTest extends AppHarness {

    // The row button of search result i opens AddToPlaylist
    AddToPlaylist open(int i) {
        ListView results = list(R.id.listViewSearch);
        // getView with a null convertView builds a fresh row, and clicking its imgBtnDelete button
        // is what starts the picker.
        click(results.getAdapter().getView(i, null, results).findViewById(R.id.imgBtnDelete));
        // getNextStartedActivity takes the intent off Robolectric's queue, so the next call to
        // open reads the next start and not this one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddToPlaylist.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddToPlaylist.class, intent).setup().get();
    }

    @Test
    public void rowButtonAppendsTheResultToAPickedOrNewPlaylist() {
        startApp();
        ArrayList<HashMap<String, String>> results = search(activity, "harbor", 9);

        AddToPlaylist picker = open(2);
        ListView playlists = picker.findViewById(R.id.listView);
        // At this point the picker lists one playlist, the one that Paper later reads back as My
        // Playlist.
        assertEquals(1, playlists.getCount());
        tap(playlists, 0);
        assertTrue(picker.isFinishing());
        // The stored playlist holds exactly the row map of result 2, so the single tap both wrote
        // to it and finished the picker.
        assertEquals(Collections.singletonList(results.get(2)), Paper.book().read("My Playlist"));

        picker = open(5);
        playlists = picker.findViewById(R.id.listView);
        click(picker.findViewById(R.id.imageButtonAddList));
        answer("Night drive");
        // The new name adds a second row, and tapping row 1 stores result 5 under it while My
        // Playlist keeps result 2.
        assertEquals(2, playlists.getCount());
        assertEquals("Night drive", text(playlists.getAdapter().getView(1, null, playlists), R.id.txtPlaylist));
        tap(playlists, 1);
        assertEquals(Collections.singletonList(results.get(5)), Paper.book().read("Night drive"));
        assertEquals(Collections.singletonList(results.get(2)), Paper.book().read("My Playlist"));

        // renaming from the picker keeps every playlist in its list
        picker = open(0);
        playlists = picker.findViewById(R.id.listView);
        // The edit button on row 0 opens a dialog whose first item is chosen; after the name Gym,
        // the list still counts two and Gym reads back My Playlist's contents.
        click(playlists.getAdapter().getView(0, null, playlists).findViewById(R.id.imgBtnEdit));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        answer("Gym");
        assertEquals(2, playlists.getCount());
        assertEquals(Collections.singletonList(results.get(2)), Paper.book().read("Gym"));
    }
}
