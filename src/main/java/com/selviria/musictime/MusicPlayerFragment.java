/*
 * Streams songs from a list held by AppState. Each song's "stream_url" plays through a
 * MediaPlayer, and its "title" and "imagencancion" artwork fill the screen and an ongoing
 * notification. Buttons and four broadcast receivers move through the list by calling playSong,
 * which resets the player and prepares it asynchronously. onPrepared then starts playback and the
 * progress loop, and onCompletion picks the next index from the repeat and shuffle flags.
 * showNotification reads the player state, the title view and currentIndex, so it runs after each
 * change. onCreateView builds the player and receivers, and onDestroyView must undo each of them.
 */
package com.selviria.musictime;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class MusicPlayerFragment extends Fragment implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener {

    private ImageButton playButton;
    private ImageButton repeatButton;
    private ImageButton shuffleButton;

    private WebView webView;
    ImageView coverImage;
    String lastHtml;
    private SeekBar progressBar;
    private TextView titleView;
    private TextView currentTimeLabel;
    private TextView totalTimeLabel;

    /**
     * Decoding and album-art fields shared by every instance of the fragment, because they are
     * static.
     */
    private static Bitmap cachedBitmap = null;
    /**
     * Set up in the static block to decode in RGB_565 without dithering, which uses two bytes per
     * pixel.
     */
    private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    private static final BitmapFactory.Options decodeOptionsAlt = new BitmapFactory.Options();
    /**
     * Shared zero-length result, so the id lookups return an empty array instead of null when
     * nothing is found.
     */
    private static final long[] emptyIdArray;
    private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

    /**
     * Returns null when there is no ContentResolver or the provider throws
     * UnsupportedOperationException. Any other exception reaches the caller, and a non-null cursor
     * must be closed by the caller.
     */
    public static Cursor queryMedia(Context context, Uri uri,
                                    String[] projection,
                                    String selection,
                                    String[] selectionArgs,
                                    String sortOrder) {
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                return null;
            }
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (UnsupportedOperationException ex) {
            return null;
        }
    }


    private MediaPlayer mediaPlayer;
    /**
     * Converts between milliseconds, display strings and the 0 to 100 value of the progress bar.
     */
    private PlaybackUtils timeFormatter;

    /**
     * Replaced in onCreateView and set to null in onDestroyView, so it is only valid while a view
     * exists.
     */
    private Handler progressHandler = new Handler();

    /**
     * Step sizes in milliseconds for the forward and backward buttons.
     */
    private int forwardMs = 5000;
    private int rewindMs = 5000;

    /**
     * Index into songList of the song in play. The navigation handlers move it, and playSong
     * overwrites it.
     */
    private int playlistPosition = 0;
    /**
     * Set only by playSong. showNotification reads it to choose the artwork, so it can trail
     * playlistPosition until the next playSong.
     */
    int currentIndex;

    /**
     * Shuffle and repeat are kept mutually exclusive: switching one on switches the other off.
     */
    private boolean shuffleEnabled = false;

    private boolean repeatEnabled = false;

    /**
     * Replaced in onCreateView, playSong and onStart by the AppState songs list itself, not a
     * copy. Changes made through either reference are seen by both.
     */
    private ArrayList<HashMap<String, String>> songList = new ArrayList<HashMap<String, String>>();

    /**
     * Always 1, because the only constructor sets it.
     */
    final int pageNumber;

    public MusicPlayerFragment() {
        pageNumber = 1;
    }

    static {
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOptions.inDither = false;
        decodeOptionsAlt.inPreferredConfig = Bitmap.Config.RGB_565;
        decodeOptionsAlt.inDither = false;
        emptyIdArray = new long[0];
    }


    /**
     * Reads one id per row, starting from the first row, and leaves the cursor on its last
     * position for the caller to close. The playlist-member AUDIO_ID column is tried first and the
     * media _ID column is the fallback, so both playlist and plain media cursors work. A cursor
     * with zero rows gives an empty array.
     */
    public static long[] readAudioIds(Cursor cursor) {
        if (cursor == null) {
            return emptyIdArray;
        }
        long[] list = new long[cursor.getCount()];
        cursor.moveToFirst();
        int columnIndex;
        try {
            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID);
        } catch (IllegalArgumentException ex) {
            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        }
        for (int i = 0; i < list.length; i++) {
            list[i] = cursor.getLong(columnIndex);
            cursor.moveToNext();
        }
        return list;
    }

    /**
     * Hides the soft keyboard from whichever view in the activity has focus. With no focused view
     * it does nothing.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow((null == view ? null : view.getWindowToken()), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Never returns null: it gives the shared empty array when the query fails, and an array of
     * length zero or more otherwise. Only rows marked as music match, ordered by album and track.
     */
    public static long[] findSongIdsByTitle(Context context, String title) {
        // Doubles each single quote so the title can sit inside the quoted SQL literal below; for
        // example Don't becomes Don''t.
        title = title.replaceAll("'", "''");
        final String cols[] = {
                MediaStore.Audio.Media._ID
        };
        final String where = MediaStore.Audio.AudioColumns.TITLE + "='" + title +
                "' AND " + MediaStore.Audio.AudioColumns.IS_MUSIC + "=1";
        final Cursor c = queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, where, null,
                "album_key,track");
        if (c != null) {
            final long[] mList = readAudioIds(c);
            c.close();
            return mList;
        }
        return emptyIdArray;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nowplaying, container, false);
        // These four registrations are paired with the unregister calls in onDestroyView(). Each new view
        // registers them again.
        getActivity().registerReceiver(playReceiver, new IntentFilter("PLAY_MUSIC"));
        getActivity().registerReceiver(closeReceiver, new IntentFilter("CLOSE_APP"));
        getActivity().registerReceiver(nextReceiver, new IntentFilter("NEXT_MUSIC"));
        getActivity().registerReceiver(previousReceiver, new IntentFilter("PREVIOUS_MUSIC"));
        // The four registrations above need the activity, so they assume the fragment is attached
        // when the view is built.
        coverImage = view.findViewById(R.id.imgCover);
        playButton =  view.findViewById(R.id.btnPlay);
        ImageButton forwardButton =  view.findViewById(R.id.btnForward);
        ImageButton backwardButton =  view.findViewById(R.id.btnBackward);
        ImageButton nextButton =  view.findViewById(R.id.btnNext);
        ImageButton previousButton =  view.findViewById(R.id.btnPrevious);
        ImageButton playlistButton =  view.findViewById(R.id.btnPlaylist);
        ImageButton lyricsButton = view.findViewById(R.id.imgBtnLyrics);

        webView = view.findViewById(R.id.webView);
        // JavaScript is on so page scripts can reach the bridge registered under the name HTMLOUT.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new HtmlSourceBridge(), "HTMLOUT");
        webView.getSettings().setDomStorageEnabled(true);
        repeatButton =  view.findViewById(R.id.btnRepeat);
        shuffleButton =  view.findViewById(R.id.btnShuffle);
        progressBar =  view.findViewById(R.id.songProgressBar);
        titleView = view.findViewById(R.id.songTitle);
        currentTimeLabel = view.findViewById(R.id.songCurrentDurationLabel);
        totalTimeLabel =  view.findViewById(R.id.songTotalDurationLabel);
        // A new player is created each time the view is built and released in onDestroyView().
        mediaPlayer = new MediaPlayer();
        // Replaces the Handler made at field setup, because onDestroyView nulls this one and a
        // rebuilt view needs a live Handler.
        progressHandler = new Handler();
        new SongHolder();
        timeFormatter = new PlaybackUtils();

        // Registering callbacks

        progressBar.setOnSeekBarChangeListener(this);
        // Completion and prepared events come back to this fragment, which drives the play cycle
        // below.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        // Binds songList to the AppState list, so it refers to the same list as playSong and the
        // navigation handlers.
        songList = AppState.getInstance().songs;
        lyricsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                songList.clear();
                if (songList.size()>0){

                }else{
                    Toast.makeText(getContext(), "El songList está en 0", Toast.LENGTH_LONG).show();
                }

            }
        });
        // Toggles between pause and resume on the current player and swaps the icon to match. It
        // then redraws the notification so its play and pause buttons show the new state.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check for already playing
                if (mediaPlayer.isPlaying()) {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        // Changing button image to play button
                        playButton.setImageResource(R.drawable.btn_play);
                    }
                } else {
                    // Resume song
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                        // Changing button image to pause button
                        playButton.setImageResource(R.drawable.btn_pause);
                    }
                }

                showNotification(getActivity());

            }
        });


        /**
         * Forward button click event
         * Forwards song specified seconds
         * */
        forwardButton.setOnClickListener(new View.OnClickListener() {
            // Clamped at the song's end: at 58000 ms into a 60000 ms song, 58000 + 5000 = 63000
            // exceeds 60000, so it seeks to 60000.
            @Override
            public void onClick(View v) {
                // get current song position
                int currentPosition = mediaPlayer.getCurrentPosition();
                // check if seekForward time is lesser than song duration
                if (currentPosition + forwardMs <= mediaPlayer.getDuration()) {
                    // forward song
                    mediaPlayer.seekTo(currentPosition + forwardMs);
                } else {
                    // forward to end position
                    mediaPlayer.seekTo(mediaPlayer.getDuration());
                }
            }
        });

        /**
         * Backward button click event
         * Backward song to specified seconds
         * */
        backwardButton.setOnClickListener(new View.OnClickListener() {
            // Clamped at the start: at 3000 ms, 3000 - 5000 is negative, so it seeks to 0.
            @Override
            public void onClick(View v) {
                // get current song position
                int currentPosition = mediaPlayer.getCurrentPosition();
                // check if seekBackward time is greater than 0 sec
                if (currentPosition - rewindMs >= 0) {
                    // backward song
                    mediaPlayer.seekTo(currentPosition - rewindMs);
                } else {
                    // backward to starting position
                    mediaPlayer.seekTo(0);
                }
            }
        });

        /**
         * Next button click event
         * Plays next song by taking playlistPosition + 1
         * */
        nextButton.setOnClickListener(new View.OnClickListener() {
            // Wraps around: with 5 songs and playlistPosition 4, the test 4 < 4 fails and the
            // first song plays.
            @Override
            public void onClick(View v) {
                // check if next song is there or not
                if (playlistPosition < (songList.size() - 1)) {
                    playlistPosition = playlistPosition + 1;
                    playSong(playlistPosition);

                } else {
                    // play first song
                    playSong(0);
                    playlistPosition = 0;
                }

                showNotification(getActivity());
            }
        });

        /**
         * Back button click event
         * Plays previous song by playlistPosition - 1
         * */
        previousButton.setOnClickListener(new View.OnClickListener() {
            // Wraps backward: at position 0 the last song, size - 1, plays.
            @Override
            public void onClick(View v) {
                if (playlistPosition > 0) {
                    playlistPosition = playlistPosition - 1;
                    playSong(playlistPosition);

                } else {
                    // play last song
                    playSong(songList.size() - 1);
                    playlistPosition = songList.size() - 1;
                }
                showNotification(getActivity());

            }
        });

        /**
         * Button Click event for Repeat button
         * Toggles the repeat flag
         * */
        repeatButton.setOnClickListener(new View.OnClickListener() {
            // Turning repeat on also clears shuffle and resets the shuffle icon, so onCompletion
            // sees only one mode set.
            @Override
            public void onClick(View v) {
                if (repeatEnabled) {

                    repeatEnabled = false;
                    Toast.makeText(getActivity().getApplicationContext(),
                            "Repeat is OFF", Toast.LENGTH_SHORT).show();
                    repeatButton.setImageResource(R.drawable.btn_repeat);
                } else {
                    // make repeat to true
                    repeatEnabled = true;
                    Toast.makeText(getActivity().getApplicationContext(), "Repeat is ON",
                            Toast.LENGTH_SHORT).show();
                    // make shuffle to false
                    shuffleEnabled = false;
                    repeatButton.setImageResource(R.drawable.btn_repeat_focused);
                    shuffleButton.setImageResource(R.drawable.btn_shuffle);
                }
            }
        });

        /**
         * Button Click event for Shuffle button
         * Toggles the shuffle flag
         * */
        shuffleButton.setOnClickListener(new View.OnClickListener() {
            // Turning shuffle on also clears repeat and resets the repeat icon, the mirror of the
            // repeat handler.
            @Override
            public void onClick(View v) {
                if (shuffleEnabled) {
                    shuffleEnabled = false;
                    Toast.makeText(getActivity().getApplicationContext(), "Shuffle is OFF",
                            Toast.LENGTH_SHORT).show();
                    shuffleButton.setImageResource(R.drawable.btn_shuffle);
                } else {
                    // make shuffle to true
                    shuffleEnabled = true;
                    Toast.makeText(getActivity().getApplicationContext(), "Shuffle is ON",
                            Toast.LENGTH_SHORT).show();
                    // make repeat to false
                    repeatEnabled = false;
                    shuffleButton.setImageResource(R.drawable.btn_shuffle_focused);
                    repeatButton.setImageResource(R.drawable.btn_repeat);
                }
            }
        });


        playlistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the playlist screen with request code 100. The choice comes back through
                // onActivityResult.
                Intent i = new Intent(getActivity().getApplicationContext(), PlayListActivity.class);
                startActivityForResult(i, 100);
            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the result code is 100, and then reads the chosen index from the
        // "songIndex" extra. Any other result leaves playback unchanged.
        if (resultCode == 100) {
            playlistPosition = data.getExtras().getInt("songIndex");
            playSong(playlistPosition);
        }
    }


    /**
     * Posts the first run of progressUpdater 100 ms from now. The runnable reposts itself, so one
     * call starts a loop that runs until removeCallbacks.
     */
    public void startProgressUpdates() {
        try {
            progressHandler.postDelayed(progressUpdater, 100);

        } catch (Exception e) {
            Log.d("Error", "Hubo un error");
        }
    }

    //NOTIFICACIONES
    BroadcastReceiver playReceiver = new BroadcastReceiver() {
        // Does the same toggle as the on-screen play button, driven by a "PLAY_MUSIC" broadcast,
        // and redraws the notification afterward.
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            {
                if (arg1.getAction().equals("PLAY_MUSIC")) {
                    if (mediaPlayer.isPlaying()) {
                        if (mediaPlayer == null)
                            return;
                        mediaPlayer.pause();
                        // Changing button image to play button
                        playButton.setImageResource(R.drawable.btn_play);
                    } else {
                        if (mediaPlayer == null)
                            return;
                        mediaPlayer.start();
                        // Changing button image to pause button
                        playButton.setImageResource(R.drawable.btn_pause);


                    }

                    showNotification(getActivity());
                }

            }
        }
    };
    /**
     * Cancels notification id 1, the same id showNotification posts, and then finishes the hosting
     * activity.
     */
    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1);
            getActivity().finish();
        }
    };

    /**
     * Same wrap-to-first step as the next button, triggered by a "NEXT_MUSIC" broadcast.
     */
    BroadcastReceiver nextReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (playlistPosition < (songList.size() - 1)) {
                playlistPosition = playlistPosition + 1;
                playSong(playlistPosition);

            } else {
                // play first song
                playSong(0);
                playlistPosition = 0;
            }
            showNotification(getActivity());
        }
    };

    /**
     * Same wrap-to-last step as the previous button, triggered by a "PREVIOUS_MUSIC" broadcast.
     */
    BroadcastReceiver previousReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {

            if (playlistPosition > 0) {
                playlistPosition = playlistPosition - 1;
                playSong(playlistPosition);

            } else {
                // play last song
                playSong(songList.size() - 1);
                playlistPosition = songList.size() - 1;
            }
            showNotification(getActivity());

        }
    };

    /**
     * Rebuilds the whole notification on each call and posts it under id 1, replacing the earlier
     * one. The song name is copied from titleView, so playSong must set the title first for the
     * text to be current.
     */
    public void showNotification(Context context) {

        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // The compact view and the expanded view get the same text, artwork and button intents
        // below.
        RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), R.layout.notificacionmini);
        RemoteViews bigView = new RemoteViews(context.getPackageName(), R.layout.notificacion);

        final String CHANNEL_ID = "1";

        NotificationChannel channel;

        // Channels exist only from API 26. Creating a channel whose id already exists changes
        // nothing, so this can run on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            int importance = NotificationManager.IMPORTANCE_LOW;
            channel = new NotificationChannel(CHANNEL_ID, "MusicTime channel", importance);
            assert mNotificationManager != null;
            mNotificationManager.createNotificationChannel(channel);
        }

        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.nowplaying).setStyle(new NotificationCompat.DecoratedCustomViewStyle()).
                        setCustomContentView(notificationLayout).setCustomBigContentView(bigView)
                .setChannelId(CHANNEL_ID).setContentTitle("Playing...").build();


        // Picasso loads the artwork in the background. Once the image is ready it sets it into the
        // RemoteViews and posts the notification again under id 1. The size check keeps
        // currentIndex from being read on an empty list.
        if (songList.size() > 0) {
            Picasso.with(getActivity()).load(songList.get(currentIndex).get("imagencancion")).resize(300, 300).centerCrop().into
                    (bigView, R.id.imageViewAlbumArt, 1, notification);
        }

        bigView.setTextViewText(R.id.textSongName, titleView.getText().toString());


        if (songList.size() > 0) {
            Picasso.with(getActivity()).load(songList.get(currentIndex).get("imagencancion")).resize(300, 300).centerCrop().into
                    (notificationLayout, R.id.imageViewAlbumArt, 1, notification);
        }

        notificationLayout.setTextViewText(R.id.textSongName, titleView.getText().toString());


        // An ongoing notification cannot be swiped away, so the close button is the way to remove
        // it.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        // Tapping the notification body opens MainActivity. FLAG_CANCEL_CURRENT replaces any
        // earlier PendingIntent with the same request code.
        notification.contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class),
                PendingIntent.FLAG_CANCEL_CURRENT);


        // Every button uses request code 0, but each intent names a different receiver class, so
        // each gets its own PendingIntent.
        Intent closeIntent = new Intent(getActivity(), closeButtonListener.class);
        bigView.setOnClickPendingIntent(R.id.btnDelete,
                PendingIntent.getBroadcast(getActivity(), 0, closeIntent, 0));


        Intent playIntent = new Intent(getActivity(), playButtonListener.class);
        PendingIntent playPendingIntent = PendingIntent.getBroadcast(getActivity(), 0, playIntent, 0);
        // Play and pause share one PendingIntent. Only one of the two buttons is visible at a
        // time, set by the isPlaying check below.
        bigView.setOnClickPendingIntent(R.id.btnPlay, playPendingIntent);
        bigView.setOnClickPendingIntent(R.id.btnPause, playPendingIntent);

        Intent nextIntent = new Intent(getActivity(), nextButtonListener.class);
        bigView.setOnClickPendingIntent(R.id.btnNext, PendingIntent.getBroadcast(getActivity(), 0, nextIntent, 0));

        Intent previousIntent = new Intent(getActivity(), previousButtonListener.class);
        bigView.setOnClickPendingIntent(R.id.btnPrevious, PendingIntent.getBroadcast(getActivity(), 0, previousIntent, 0));

        // The compact view gets fresh but equal intents, so it resolves to the same PendingIntents
        // as the expanded view.
        closeIntent = new Intent(getActivity(), closeButtonListener.class);
        notificationLayout.setOnClickPendingIntent(R.id.btnDelete,
                PendingIntent.getBroadcast(getActivity(), 0, closeIntent, 0));


        playIntent = new Intent(getActivity(), playButtonListener.class);
        PendingIntent playPendingIntent2 = PendingIntent.getBroadcast(getActivity(), 0, playIntent, 0);
        notificationLayout.setOnClickPendingIntent(R.id.btnPlay, playPendingIntent2);
        notificationLayout.setOnClickPendingIntent(R.id.btnPause, playPendingIntent2);

        nextIntent = new Intent(getActivity(), nextButtonListener.class);
        notificationLayout.setOnClickPendingIntent(R.id.btnNext, PendingIntent.getBroadcast(getActivity(), 0, nextIntent, 0));

        previousIntent = new Intent(getActivity(), previousButtonListener.class);
        notificationLayout.setOnClickPendingIntent(R.id.btnPrevious, PendingIntent.getBroadcast(getActivity(), 0, previousIntent, 0));

        // The button shown matches the player: while playing, pause is visible and play is hidden,
        // and the reverse when paused.
        if (mediaPlayer.isPlaying()) {

            // Changes the expanded view of the built notification, not bigView directly, while the
            // compact view is changed through notificationLayout.
            notification.bigContentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
            notification.bigContentView.setViewVisibility(R.id.btnPlay, View.GONE);


            notificationLayout.setViewVisibility(R.id.btnPause, View.VISIBLE);
            notificationLayout.setViewVisibility(R.id.btnPlay, View.GONE);
        } else {

            notification.bigContentView.setViewVisibility(R.id.btnPause, View.GONE);
            notification.bigContentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);


            notificationLayout.setViewVisibility(R.id.btnPause, View.GONE);
            notificationLayout.setViewVisibility(R.id.btnPlay, View.VISIBLE);
        }


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 here must match the id in closeReceiver's cancel call and in the Picasso targets,
        // or the notification would be duplicated or left behind.
        notificationManager.notify(1, notification);


    }


    /**
     * Does nothing when the shared AppState list is empty. reset() must come first because
     * setDataSource is only accepted while the player is idle; without it a second song throws
     * IllegalStateException. prepareAsync() returns at once; onPrepared starts the song. An
     * out-of-range index is caught as IndexOutOfBoundsException after reset(), so the previous song
     * stops and nothing new plays.
     */
    public void playSong(int songIndex) {
        try {

            // The check and the lookups below read the AppState list directly, so an index is
            // valid only against that list's current size.
            if (AppState.getInstance().songs.size() > 0) {
                playlistPosition = songIndex;
                currentIndex = songIndex;
                songList = AppState.getInstance().songs;

                if (songList.size() == 0) {
                    songList = AppState.getInstance().songs;
                }
                // Play song

                mediaPlayer.reset();
                mediaPlayer.setDataSource(songList.get(songIndex).get("stream_url"));
                mediaPlayer.prepareAsync();



                String stripTitle = songList.get(songIndex).get("title");

                titleView.setText(stripTitle);

                // Titles longer than 66 characters drop to 12 sp, and the rest stay at 16 sp, so
                // long names fit the view.
                if (titleView.length() > 66) {
                    titleView.setTextSize(12);
                } else {
                    titleView.setTextSize(16);
                }

                if (songList.size() > 0) {
                    if (findSongIdsByTitle(getActivity(), songList.get(songIndex).get("title")) != null) {
                        Log.d("La imagen es:", songList.get(songIndex).get("imagencancion"));
                        // Loads the cover from the song's "imagencancion" URL, resized to 300 by
                        // 300 and center-cropped, the same treatment the notification artwork
                        // gets.
                        Picasso.with(getActivity()).load(songList.get(songIndex).get("imagencancion")).resize(300, 300).centerCrop().into(coverImage);

                    }
                }

                // The icon switches to pause right away, although playback only begins once
                // onPrepared runs.
                playButton.setImageResource(R.drawable.btn_pause);

                showNotification(getActivity());

                // Resetting progress bar
                progressBar.setProgress(0);
                // The bar works in percent. progressUpdater and onStopTrackingTouch use
                // timeFormatter to convert between this 0 to 100 range and milliseconds.
                progressBar.setMax(100);
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onStart() {
        super.onStart();

        // Binds songList to the shared AppState list each time the fragment starts.
        songList = AppState.getInstance().songs;
        hideKeyboard();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Starts the song once its source is ready, then refreshes the notification and the progress
     * bar, which read the player's state and duration.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        showNotification(getActivity());

        // Updating progress bar
        startProgressUpdates();
    }

    /**
     * Repeat wins over shuffle, and with neither set playback moves on and wraps to the first
     * song. The shuffle expression reduces to nextInt(size), e.g. size 5 gives 0 to 4, so the same
     * song can come up again. With an empty list it falls through to the plain order, which plays
     * nothing.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        // check for repeat is ON or OFF
        if (repeatEnabled) {
            playSong(playlistPosition);
        } else if (shuffleEnabled && songList.size() > 0) {
            // shuffle is on - play a random song
            Random rand = new Random();
            playlistPosition = rand.nextInt((songList.size() - 1) - 0 + 1) + 0;
            playSong(playlistPosition);
        } else {
            // no repeat or shuffle ON - play next song
            if (playlistPosition < (songList.size() - 1)) {
                playlistPosition = playlistPosition + 1;
                playSong(playlistPosition);
            } else {
                // play first song
                playSong(0);
                playlistPosition = 0;
            }
        }
    }

    /**
     * The bar is not read while it is dragged: the seek happens once, in onStopTrackingTouch.
     */
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromTouch) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        // Stops the updater while the thumb is dragged so the 100 ms loop does not move it back.
        progressHandler.removeCallbacks(progressUpdater);

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Uses percentToPosition to turn the released bar value and the duration into a
        // millisecond target. It seeks there and restarts the update loop that
        // onStartTrackingTouch stopped.
        progressHandler.removeCallbacks(progressUpdater);
        int totalDuration = mediaPlayer.getDuration();
        int currentPosition = timeFormatter.percentToPosition(seekBar.getProgress(), totalDuration);

        mediaPlayer.seekTo(currentPosition);
        startProgressUpdates();
    }

    /**
     * Exposed to page JavaScript as HTMLOUT. Only strings longer than 39 characters are shown in a
     * dialog and kept in lastHtml, and shorter ones are ignored.
     */
    class HtmlSourceBridge {
        @JavascriptInterface
        public void showHTML(String html) {
            if (html.length() > 39) {
                new AlertDialog.Builder(getActivity()).setTitle("HTML").setMessage(html)
                        .setPositiveButton(android.R.string.ok, null).setCancelable(false).create().show();
                lastHtml = html;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideKeyboard();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Each of these calls undoes one registration made in onCreateView, so the two lists must
        // stay matched.
        getActivity().unregisterReceiver(playReceiver);
        getActivity().unregisterReceiver(closeReceiver);
        getActivity().unregisterReceiver(nextReceiver);
        getActivity().unregisterReceiver(previousReceiver);
        // Destroyed MediaPlayer
        mediaPlayer.release();
        // Removes the pending update before the handler is nulled, so no queued run reads the
        // released player or the destroyed labels.
        progressHandler.removeCallbacks(progressUpdater);
        progressHandler = null;
    }

    /**
     * Each run reads the duration and position in milliseconds. It fills both time labels and sets
     * the bar through percentProgress, then schedules itself again in 100 ms.
     */
    private Runnable progressUpdater = new Runnable() {
        public void run() {
            // Displaying the correct current time
            long totalDuration = mediaPlayer.getDuration();
            long currentDuration = mediaPlayer.getCurrentPosition();
            totalTimeLabel.setText("" + timeFormatter.formatTime(totalDuration));
            currentTimeLabel.setText("" + timeFormatter.formatTime(currentDuration));

            int progress = timeFormatter.percentProgress(currentDuration, totalDuration);
            progressBar.setProgress(progress);

            // Running this thread after 100 milliseconds
            progressHandler.postDelayed(this, 100);
        }
    };


}
