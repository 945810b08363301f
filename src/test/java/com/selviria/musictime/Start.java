/*
 * Runs the app once against a real track API server and prints its three lists for a person to
 * read, asserting nothing. The server's address goes into the musictime.api property before the
 * activity is built, because the app reads its API base from there. Each MediaPlayer source is
 * given a fixed length. The test then waits until every genre row has a cover, reads the action
 * bar's tab names, and prints the Search, Genres and Playlists lists before stopping the server.
 */
package com.selviria.musictime;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.widget.Adapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import trackapi.TrackApiServer;

/**
 * Starts the app: the track API stand-in on loopback, musictime.api pointed at it, media info for
 * the host's MediaPlayer, then MainActivity in Robolectric; prints what the screen shows.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        TrackApiServer server = TrackApiServer.start();
        System.setProperty("musictime.api", server.url());
        // Every source reports a length of 215000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(215000, 0));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView genres = activity.findViewById(R.id.listViewSongs);
        // At most 100 rounds of about 100 ms each, around ten seconds. Each round gives the
        // network threads real time to answer and then runs the main looper's due work, including
        // tasks scheduled within that 100 ms.
        for (int i = 0; i < 100 && !loaded(genres.getAdapter()); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        ActionBar actionBar = activity.getActionBar();
        StringBuilder tabs = new StringBuilder("Tabs:");
        for (int i = 0; i < actionBar.getTabCount(); i++) {
            tabs.append(" [").append(actionBar.getTabAt(i).getText()).append("]");
        }
        System.out.println(tabs);
        print("Search", activity.findViewById(R.id.listViewSearch));
        print("Genres", genres);
        print("Playlists", activity.findViewById(R.id.listView));
        server.stop();
    }

    // The genre rows are loaded once every row has its cover
    private static boolean loaded(Adapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // A row whose cover is still null means its genre answer has not been handled yet.
            if (((Track) adapter.getItem(i)).getUri() == null) {
                return false;
            }
        }
        // An empty adapter counts as not loaded, so the loop keeps waiting for the first rows.
        return adapter.getCount() > 0;
    }

    private static void print(String title, ListView list) {
        Adapter adapter = list.getAdapter();
        // A list with no adapter prints as zero rows.
        int count = adapter == null ? 0 : adapter.getCount();
        System.out.println(title + " (" + count + " rows):");
        for (int i = 0; i < count; i++) {
            Object row = adapter.getItem(i);
            // Only Track rows have a cover address to show; other rows print their text alone.
            String cover = row instanceof Track ? "  cover " + ((Track) row).getUri() : "";
            System.out.println("  " + row + cover);
        }
    }
}
