package com.selviria.musictime;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import trackapi.TrackApiServer;

/**
 * What the tests share: the track API stand-in on loopback with musictime.api pointed at it, media
 * info for every stream, a fresh AppState, and MainActivity started as the launcher starts it.
 */
public abstract class AppHarness {

    static final int SONG_MS = 215000;
    private static TrackApiServer server;

    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startServerAndResetState() throws Exception {
        if (server == null) {
            server = TrackApiServer.start();
        }
        System.setProperty("musictime.api", server.url());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
        // AppState is a process-wide singleton: each test starts with a new one
        Field instance = AppState.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    MainActivity startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    @SuppressWarnings("unchecked")
    <T extends Fragment> T page(int index) {
        return (T) activity.getSupportFragmentManager().getFragments().get(index);
    }

    ListView list(int id) {
        return activity.findViewById(id);
    }

    // Lets the main looper and the app's background work run until the condition holds
    static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(25);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        fail("timed out waiting for " + what);
    }

    // Lets the main looper and the app's background work run for half a second
    static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idle();
            sleep(25);
        }
        shadowOf(getMainLooper()).idle();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }
}
