/*
 * Tests the playlists tab, whose playlists are the keys of the default Paper book, each holding a
 * list of song maps. The static helpers are shared with other tests: search fills the search field
 * and waits for its rows, answer fills and confirms the latest dialog, type sends key presses to
 * that dialog, and cover reads the description Robolectric gives a row's bitmap. The first test
 * covers listing, covers and creating playlists from the plus button, the label, typed keys and an
 * existing name. The second covers renaming, with OK or Enter, and deleting from the edit menu.
 */
package com.selviria.musictime;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PlaylistFragmentTest extends AppHarness {

    // Typed text searches after 600 ms (one search; the button would start a second one)
    static ArrayList<HashMap<String, String>> search(MainActivity app, String query, int rows) {
        ((EditText) app.findViewById(R.id.searchView)).setText(query);
        // The list and AppState.albumRows both have to reach the expected row count, because the
        // adapter can be set before the shared rows are filled or the other way round.
        ListView results = app.findViewById(R.id.listViewSearch);
        waitFor("results for " + query, () -> results.getAdapter() != null
                && results.getCount() == rows && AppState.getInstance().albumRows.size() == rows);
        // A copy is returned, so later searches that change albumRows do not change what the
        // caller holds.
        return new ArrayList<>(AppState.getInstance().albumRows);
    }

    // The playlists tab as the user opens it, and row i of its list
    View row(int i) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        ListView list = list(R.id.listView);
        // Passing a null convertView builds a new row view on each call, so each returned row
        // reflects the adapter's data at that moment.
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static AlertDialog answer(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(name);
        // Presses the dialog's OK button, which is how a name is confirmed.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return dialog;
    }

    // Presses and lets go of each key in the dialog's name field, as a hardware keyboard does
    static void type(int... keys) {
        EditText name = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editTextDialogUserInput);
        for (int key : keys) {
            name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            // Each key gets both a down and an up event, as a real key press sends; without the up
            // event a handler that acts on release would never run.
            name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        // Runs the main looper so any work the keys posted, such as the OK action behind Enter,
        // has finished before the caller checks.
        shadowOf(getMainLooper()).idle();
    }

    // Robolectric describes a bitmap by its source and size
    static String cover(View row) {
        ImageView cover = row.findViewById(R.id.imgPlaylist);
        return shadowOf(((BitmapDrawable) cover.getDrawable()).getBitmap()).getDescription();
    }

    @Test
    public void listsPlaylistsWithFirstCoverAndCreatesOneFromPlusOrLabel() {
        startApp();
        // the first song has artwork, the second has none
        ArrayList<HashMap<String, String>> harbor = new ArrayList<>(search(activity, "harbor", 9).subList(1, 3));
        Paper.book().write("Harbor", harbor);

        View withSong = row(0);
        View empty = row(1);
        assertEquals("Harbor", text(withSong, R.id.txtPlaylist));
        assertEquals("My Playlist", text(empty, R.id.txtPlaylist));
        // the stand-in's artwork is 64x64; the default cover is raw/unknownalbum
        waitFor("the song's cover", () -> cover(withSong).contains("width 64 and height 64"));
        waitFor("the default cover", () -> cover(empty).contains("raw/unknownalbum"));

        click(activity.findViewById(R.id.imageButtonAddList));
        AlertDialog first = answer("Road trip");
        // A new playlist is stored under its name as an empty list.
        assertEquals(Collections.emptyList(), Paper.book().read("Road trip"));
        assertEquals(3, list(R.id.listView).getCount());
        assertEquals("Road trip", text(row(2), R.id.txtPlaylist));

        // the label opens the same dialog; an empty name creates nothing
        click(activity.findViewById(R.id.textViewNewList));
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        answer("");
        // The empty answer added no key; only the two playlists from before and "Road trip" exist.
        assertEquals(Arrays.asList("Harbor", "My Playlist", "Road trip"), Paper.book().getAllKeys());
        assertEquals(3, list(R.id.listView).getCount());

        // a name typed on keys, then Enter; a name that exists keeps its songs
        click(activity.findViewById(R.id.imageButtonAddList));
        // The letter keys produce lower case, so the playlist is named "gym".
        type(KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_Y, KeyEvent.KEYCODE_M, KeyEvent.KEYCODE_ENTER);
        assertEquals(Collections.emptyList(), Paper.book().read("gym"));
        click(activity.findViewById(R.id.imageButtonAddList));
        answer("Harbor");
        // Confirming a name that already exists leaves its two songs in place. The list grows only
        // by "gym", to four rows.
        assertEquals(harbor, Paper.book().read("Harbor"));
        assertEquals(4, list(R.id.listView).getCount());
    }

    @Test
    public void editButtonRenamesKeepingSongsAndDeletes() {
        startApp();
        ArrayList<HashMap<String, String>> songs = search(activity, "harbor", 9);
        Paper.book().write("Harbor", songs);

        click(row(0).findViewById(R.id.imgBtnEdit));
        // Item 0 of the edit menu is rename, and its field starts with the current name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        EditText name = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editTextDialogUserInput);
        assertEquals("Harbor", name.getText().toString());
        answer("Evening");
        assertEquals(Arrays.asList("Evening", "My Playlist"), Paper.book().getAllKeys());
        // A rename moves the songs to the new key and removes the old key.
        assertEquals(songs, Paper.book().read("Evening"));
        ViewPager pager = activity.findViewById(R.id.pager);
        // The pager stays on the playlists tab after the rename.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, list(R.id.listView).getCount());
        assertEquals("Evening", text(row(0), R.id.txtPlaylist));

        // keys edit the name; Enter renames as OK does
        click(row(0).findViewById(R.id.imgBtnEdit));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Delete removes the last letter of the prefilled "Evening", and Enter confirms as OK
        // does.
        type(KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_ENTER);
        assertEquals(Arrays.asList("Evenin", "My Playlist"), Paper.book().getAllKeys());
        assertEquals(songs, Paper.book().read("Evenin"));

        click(row(0).findViewById(R.id.imgBtnEdit));
        // Item 1 of the edit menu deletes the playlist and shows a toast naming it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Deleting: Evenin", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("My Playlist"), Paper.book().getAllKeys());
        assertEquals(1, list(R.id.listView).getCount());
        assertEquals("My Playlist", text(row(0), R.id.txtPlaylist));
    }
}
