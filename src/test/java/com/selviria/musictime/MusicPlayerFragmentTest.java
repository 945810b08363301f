/*
 * Drives MusicPlayerFragment through MainActivity with Robolectric's ShadowMediaPlayer, which
 * AppHarness sets to report SONG_MS (215000 ms) for every stream. searchAndTap starts the app,
 * types into the search box and taps a result. player reads the fragment's private mediaPlayer by
 * reflection so that tests can check its playing state and pending seeks. complete() moves the
 * player near its end so that the app's completion handling runs. Expected titles come from
 * song(i), which reads AppState's songs, the queue the player steps through.
 */
package com.selviria.musictime;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerFragmentTest extends AppHarness {

    // Types a search on the Search tab, waits for the rows and taps row `position`
    static void searchAndTap(AppHarness h, String query, int rows, int position) {
        h.startApp();
        ((EditText) h.activity.findViewById(R.id.searchView)).setText(query);
        ListView list = h.list(R.id.listViewSearch);
        // The adapter can be null until results arrive, and waiting for the exact count avoids
        // tapping a partial list.
        waitFor("results", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        // The position is passed as the item id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(getMainLooper()).idle();
    }

    // The fragment's own player, to read its state and set its position
    static MediaPlayer player(AppHarness h) throws Exception {
        // Reads the field by name, so renaming mediaPlayer breaks this helper.
        Field f = MusicPlayerFragment.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        return (MediaPlayer) f.get(h.page(3));
    }

    String title() {
        return ((TextView) activity.findViewById(R.id.songTitle)).getText().toString();
    }

    static String song(int i) {
        // Index i follows the queue order that Next and Previous step through.
        return AppState.getInstance().songs.get(i).get("title");
    }

    @Test
    public void tappingAResultPlaysItOnNowPlayingAndPostsTheNotification() throws Exception {
        searchAndTap(this, "lantern", 1, 0);

        // Tapping a result must switch to page 3, Now Playing.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Lantern by the Window", title());
        assertTrue(player(this).isPlaying());
        ImageButton play = activity.findViewById(R.id.btnPlay);
        assertEquals(R.drawable.btn_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        TextView total = activity.findViewById(R.id.songTotalDurationLabel);
        // 215000 ms is 3 minutes 35 seconds, so the total reads 3:35; the current label shows 0:0
        // and one digit because play has just begun.
        waitFor("times", () -> total.getText().toString().equals("3:35"));
        assertTrue(((TextView) activity.findViewById(R.id.songCurrentDurationLabel)).getText()
                .toString().matches("0:0\\d"));
        // The bar runs from 0 to 100, a percentage of the song.
        assertEquals(100, ((SeekBar) activity.findViewById(R.id.songProgressBar)).getMax());
        ImageView cover = activity.findViewById(R.id.imgCover);
        // Loading is done once the drawable is no longer the sinfoto placeholder.
        waitFor("cover", () -> cover.getDrawable() != null
                && shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.sinfoto);
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        // Notification id 1 must carry an expanded big content view.
        assertNotNull(shadowOf(nm).getNotification(1).bigContentView);

        // a stream that is slow to get ready does not hold the screen; it plays once ready
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 3000));
        long before = SystemClock.uptimeMillis();
        click(activity.findViewById(R.id.btnNext));
        assertTrue(SystemClock.uptimeMillis() - before < 3000);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(player(this).isPlaying());

        // Now Playing built again, as the pager may do: its bar still follows the song
        FragmentManager fm = activity.getSupportFragmentManager();
        MusicPlayerFragment nowPlaying = page(3);
        // Detaching and attaching rebuild the fragment's view. A new song must still update the
        // new label, and onStartTrackingTouch on the new bar must not throw.
        fm.beginTransaction().detach(nowPlaying).commitNow();
        fm.beginTransaction().attach(nowPlaying).commitNow();
        ListView results = list(R.id.listViewSearch);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        TextView totalAgain = activity.findViewById(R.id.songTotalDurationLabel);
        waitFor("times again", () -> totalAgain.getText().toString().equals("3:35"));
        nowPlaying.onStartTrackingTouch(activity.findViewById(R.id.songProgressBar));
    }

    @Test
    public void buttonsPauseSeekStepAndWrapAndTheBarSeeks() throws Exception {
        searchAndTap(this, "harbor", 9, 0);
        MediaPlayer mp = player(this);
        ImageButton play = activity.findViewById(R.id.btnPlay);
        click(play);
        assertFalse(mp.isPlaying());
        assertEquals(R.drawable.btn_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Each step is {button, position before, expected seek}. Forward adds 5000 (10000 to
        // 15000) but stops at SONG_MS (213000 gives 215000, not 218000); Backward subtracts 5000
        // but stops at 0 (3000 gives 0).
        int[][] steps = {{R.id.btnForward, 10000, 15000}, {R.id.btnForward, SONG_MS - 2000, SONG_MS},
                {R.id.btnBackward, 15000, 10000}, {R.id.btnBackward, 3000, 0}};
        shadowOf(mp).setSeekDelay(-1); // seeks stay pending: getPendingSeek() is what the app asked for
        for (int[] step : steps) {
            shadowOf(mp).setCurrentPosition(step[1]);
            click(activity.findViewById(step[0]));
            assertEquals(step[2], shadowOf(mp).getPendingSeek());
        }
        SeekBar bar = activity.findViewById(R.id.songProgressBar);
        bar.setProgress(50);
        ((MusicPlayerFragment) page(3)).onStopTrackingTouch(bar);
        // The expected seek is computed with PlaybackUtils itself, so the test follows its
        // rounding.
        assertEquals(new PlaybackUtils().percentToPosition(50, SONG_MS), shadowOf(mp).getPendingSeek());

        click(play);
        assertTrue(mp.isPlaying());
        // From song 0, Previous wraps to entry 8, the last of nine; Next then wraps to 0 and moves
        // on to 1.
        click(activity.findViewById(R.id.btnPrevious));
        assertEquals(song(8), title());
        click(activity.findViewById(R.id.btnNext));
        assertEquals(song(0), title());
        click(activity.findViewById(R.id.btnNext));
        assertEquals(song(1), title());

        // fewer than 3 letters clear the results, not the songs the player was handed
        String third = song(2);
        ((EditText) activity.findViewById(R.id.searchView)).setText("ha");
        click(activity.findViewById(R.id.btnNext));
        // Next from song 1 must still reach the song saved before typing.
        assertEquals(third, title());
    }

    // Lets the playing song reach its end as the player would
    void complete() throws Exception {
        // Seeking 200 ms before the end and idling 300 ms runs past the duration, so the shadow
        // player reports completion.
        player(this).seekTo(SONG_MS - 200);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void aCompletedSongIsFollowedByNextRepeatOrShuffle() throws Exception {
        // Starting at 7, completion moves to 8 and then wraps to 0.
        searchAndTap(this, "harbor", 9, 7);
        complete();
        assertEquals(song(8), title());
        complete();
        assertEquals(song(0), title());

        // With repeat on, completion replays song 0 and keeps it playing.
        click(activity.findViewById(R.id.btnRepeat));
        complete();
        assertEquals(song(0), title());
        assertTrue(player(this).isPlaying());

        // shuffle turns repeat off; turning shuffle off again leaves plain order
        click(activity.findViewById(R.id.btnShuffle));
        click(activity.findViewById(R.id.btnShuffle));
        complete();
        // Completion then advances from 0 to 1.
        assertEquals(song(1), title());

        click(activity.findViewById(R.id.btnShuffle));
        // Shuffle order is random, so the loop checks only that each song after a completion is in
        // the queue and playing.
        List<String> titles = new ArrayList<>();
        for (HashMap<String, String> s : AppState.getInstance().songs) titles.add(s.get("title"));
        for (int i = 0; i < 5; i++) {
            complete();
            assertTrue(titles.contains(title()));
            assertTrue(player(this).isPlaying());
        }
    }

    @Test
    public void lyricsButtonEmptiesTheQueueAndPlayingFromItThenLeavesTheSongOn() throws Exception {
        searchAndTap(this, "lantern", 1, 0);
        // The lyrics button empties AppState's songs and shows the asserted toast.
        click(activity.findViewById(R.id.imgBtnLyrics));
        assertTrue(AppState.getInstance().songs.isEmpty());
        assertEquals("El songList está en 0", ShadowToast.getTextOfLatestToast());

        // With the queue empty, Next leaves the same song and plays it.
        click(activity.findViewById(R.id.btnNext));
        assertEquals("Lantern by the Window", title());
        assertTrue(player(this).isPlaying());

        // with shuffle on, the song's end finds no song to play next
        click(activity.findViewById(R.id.btnShuffle));
        complete();
        assertEquals("Lantern by the Window", title());
    }
}
