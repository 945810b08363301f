/*
 * Drives playback through the buttons of the posted media notification instead of the app screen.
 * shown() inflates the big view of notification 1 afresh on each call, so every check sees what
 * was posted last. tap() clicks a button in that copy and then runs the main looper so the intent
 * the button sends gets handled. The test checks that Pause and Play swap both playback state and
 * button visibility, that Next and Previous change the main screen's title, and that Delete
 * removes the notification and finishes the activity.
 */
package com.selviria.musictime;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends AppHarness {

    // The posted notification's big view, as the status bar shows it
    View shown() {
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        FrameLayout bar = new FrameLayout(activity);
        // RemoteViews.apply needs a parent to inflate into; the frame is that parent and is what
        // findViewById later searches.
        bar.addView(shadowOf(nm).getNotification(1).bigContentView.apply(activity, bar));
        return bar;
    }

    // Taps one of its buttons: RemoteViews sends the button's PendingIntent
    void tap(int button) {
        shown().findViewById(button).performClick();
        // Without idling the looper, the intent sent by the click is still queued, and the
        // assertions would see the state from before the tap.
        shadowOf(getMainLooper()).idle();
    }

    String title() {
        return ((TextView) activity.findViewById(R.id.songTitle)).getText().toString();
    }

    @Test
    public void notificationButtonsReachThePlayerAndCloseEndsTheApp() throws Exception {
        MusicPlayerFragmentTest.searchAndTap(this, "harbor", 9, 0);
        tap(R.id.btnPause);
        assertFalse(MusicPlayerFragmentTest.player(this).isPlaying());
        // shown() is called again because the view built before the tap shows the notification as
        // it was then.
        assertEquals(View.VISIBLE, shown().findViewById(R.id.btnPlay).getVisibility());
        assertEquals(View.GONE, shown().findViewById(R.id.btnPause).getVisibility());
        tap(R.id.btnPlay);
        assertTrue(MusicPlayerFragmentTest.player(this).isPlaying());
        tap(R.id.btnNext);
        assertEquals(MusicPlayerFragmentTest.song(1), title());
        tap(R.id.btnPrevious);
        tap(R.id.btnPrevious);
        // Playback starts at the second song. Two Previous taps go to the first song and then to
        // song(8), so Previous on the first song wraps to the end of the list.
        assertEquals(MusicPlayerFragmentTest.song(8), title());
        tap(R.id.btnDelete);
        assertNull(shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1));
        assertTrue(activity.isFinishing());
    }
}
