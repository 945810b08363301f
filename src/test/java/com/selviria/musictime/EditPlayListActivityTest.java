/*
 * Exercises EditPlayListActivity on a playlist named Harbor, which openHarbor writes into Paper
 * from the first three harbor search results and then opens from page 2. The first test deletes a
 * row through a confirm dialog and plays a tapped row by passing the editor's result back to
 * MainActivity. The second adds songs through AddSongsToActivity's filterable list, then checks
 * that the reopened editor makes MainActivity play the tapped song on resume rather than through a
 * result. tap, checked and title are static helpers that AddToPlaylistTest also imports.
 */
package com.selviria.musictime;

import static com.selviria.musictime.PlaylistFragmentTest.search;
import static com.selviria.musictime.PlaylistFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class EditPlayListActivityTest extends AppHarness {

    ArrayList<HashMap<String, String>> songs;

    // Stores three "harbor" results as playlist "Harbor" and opens it from the Playlists tab
    Intent openHarbor() {
        startApp();
        songs = new ArrayList<>(search(activity, "harbor", 9).subList(0, 3));
        Paper.book().write("Harbor", songs);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        // The assertions below check that row 0 of this list leads to Harbor.
        tap(list(R.id.listView), 0);
        // peek shows that the editor was started for a result and leaves the intent queued; the
        // tests then build the editor from it themselves.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(EditPlayListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Harbor", intent.getStringExtra("key"));
        return intent;
    }

    static View tap(ListView list, int position) {
        // A fresh row and the adapter's own id go to performItemClick, so the list's click
        // listener gets the arguments a real tap would give. The row is returned so that callers
        // can read its state after the click.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        return row;
    }

    static boolean checked(View row) {
        return ((CheckBox) row.findViewById(R.id.check1)).isChecked();
    }

    static String title(Activity app) {
        return ((TextView) app.findViewById(R.id.songTitle)).getText().toString();
    }

    @Test
    public void opensPlaylistPlaysTappedSongAndRemovesAfterConfirming() {
        Intent open = openHarbor();
        EditPlayListActivity editor = Robolectric.buildActivity(EditPlayListActivity.class, open).setup().get();
        ListView rows = editor.findViewById(R.id.listView);
        assertEquals(3, rows.getCount());

        // Cancel keeps the song, Confirm removes it from the list and from storage
        View first = rows.getAdapter().getView(0, null, rows);
        click(first.findViewById(R.id.imgBtnDelete));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(songs, Paper.book().read("Harbor"));
        click(first.findViewById(R.id.imgBtnDelete));
        Button confirm = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        // The positive button's label comes from R.string.confirm.
        assertEquals(editor.getString(R.string.confirm), confirm.getText().toString());
        click(confirm);
        // Deleting row 0 leaves songs 1 and 2 stored; the new row 0 shows song 1's title and its
        // "username" value as the artist.
        assertEquals(songs.subList(1, 3), Paper.book().read("Harbor"));
        assertEquals(2, rows.getCount());
        View shown = rows.getAdapter().getView(0, null, rows);
        assertEquals(songs.get(1).get("title"), text(shown, R.id.txtTitle));
        assertEquals(songs.get(1).get("username"), text(shown, R.id.txtArtist));

        // After the delete, row 1 is songs.get(2).
        tap(rows, 1);
        assertTrue(editor.isFinishing());
        // Robolectric does not deliver the editor's result by itself, so the test hands the result
        // code and intent to MainActivity; MainActivity must then switch to page 3 and show that
        // song.
        shadowOf(activity).receiveResult(open, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(songs.get(2).get("title"), title(activity));
    }

    @Test
    public void addsCheckedResultsFromTheFilterablePickerAndReopensTheEditor() {
        Intent open = openHarbor();
        EditPlayListActivity editor = Robolectric.buildActivity(EditPlayListActivity.class, open).setup().get();
        // The add menu item finishes the editor and starts AddSongsToActivity with the key "Add
        // songs to Harbor".
        shadowOf(editor).clickMenuItem(R.id.action_add_song);
        assertTrue(editor.isFinishing());
        Intent add = shadowOf(editor).getNextStartedActivity();
        assertEquals(AddSongsToActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("Add songs to Harbor", add.getStringExtra("key"));
        AddSongsToActivity picker = Robolectric.buildActivity(AddSongsToActivity.class, add).setup().get();
        ListView rows = picker.findViewById(R.id.listViewSongs);
        // results is AppState's albumRows; its entry 4 is what the test later expects to be
        // appended.
        ArrayList<HashMap<String, String>> results = AppState.getInstance().albumRows;
        assertEquals(9, rows.getCount());

        // a broader text after a longer one finds again what the longer one left out
        SearchView filter = picker.findViewById(R.id.searchViewSongs);
        // Filtering may finish after setQuery returns, so each change is followed by waitFor
        // rather than an immediate count.
        filter.setQuery("harbor lights", false);
        waitFor("one light", () -> rows.getCount() == 1);
        filter.setQuery("lights", false);
        waitFor("both lights", () -> rows.getCount() == 2);

        // the filter finds a song, its box stays checked when the filter is cleared
        filter.setQuery("stone", false);
        waitFor("filtered rows", () -> rows.getCount() == 1);
        // tap returns the row it clicked, so the CheckBox shows the state that the click set.
        assertTrue(checked(tap(rows, 0)));
        filter.setQuery("", false);
        waitFor("all rows", () -> rows.getCount() == 9);
        // With the filter cleared, the checked song sits at position 4 of the nine rows, so the
        // check follows the song and not its filtered position 0.
        View stone = rows.getAdapter().getView(4, null, rows);
        assertEquals("Stone Heart", text(stone, R.id.txtTitle));
        assertTrue(checked(stone));
        // a second tap unchecks
        tap(rows, 5);
        // Row 5 is tapped twice, and the row returned by the second tap shows it unchecked.
        assertFalse(checked(tap(rows, 5)));

        shadowOf(picker).clickMenuItem(R.id.action_add_song_to);
        songs.add(results.get(4));
        // Only result 4 is appended to Harbor, which also shows that the two taps on row 5
        // cancelled out.
        assertEquals(songs, Paper.book().read("Harbor"));
        Intent reopen = shadowOf(picker).getNextStartedActivity();
        assertEquals(EditPlayListActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals("Harbor", reopen.getStringExtra("key"));
        EditPlayListActivity updated = Robolectric.buildActivity(EditPlayListActivity.class, reopen).setup().get();
        ListView shown = updated.findViewById(R.id.listView);
        // The editor reopened from the picker's intent lists the four stored songs.
        assertEquals(4, shown.getCount());

        // the editor was not started for a result: back on the app, the tapped song plays
        tap(shown, 3);
        // Row 3 is the appended result 4. With no result to return, pausing and resuming
        // MainActivity is what brings it to page 3 playing that song.
        controller.pause().resume();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(results.get(4).get("title"), title(activity));
    }
}
