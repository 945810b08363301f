package com.selviria.musictime;

/**
 * Functions to calculate, convert and format playtime.
 */
public class PlaybackUtils {

    public int percentToPosition(int percent, int duration) {
        double dPercent = percent;
        // Integer division truncates first. For example, (50, 185500) gives 185 s, then 92.5, cast
        // to 92, giving 92000 ms.
        double dDuration = duration / 1000;  // to seconds

        int position = (int) ((dPercent/100) * dDuration) * 1000;  // to milliseconds
        return position;
    }

    public int percentProgress(long currentDuration, long totalDuration) {
        Double percentage = 0.0;

        // Truncated to whole seconds. A total under 1000 ms becomes 0, and dividing by it gives
        // NaN or Infinity, which intValue turns into 0 or Integer.MAX_VALUE.
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage = (double) currentSeconds / (double) totalSeconds * 100;

        // return percentage
        return percentage.intValue();
    }

    public String formatTime(long milliseconds) {
        String finalTimerString = "";
        String hoursString = "";
        String minutesString = "";
        String secondsString = "";

        // For example, 3725000 ms gives 1 h 2 min 5 s and the string "1:02:05". Minutes are
        // zero-padded only after hours.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        milliseconds %= (1000 * 60 * 60);
        int minutes = (int) milliseconds / (1000 * 60);
        milliseconds %= (1000 * 60);
        int seconds = (int) milliseconds / 1000;

        // Formatting Hours
        if (hours > 0) {
            hoursString = hours + ":";
        }

        minutesString = (hours > 0 && minutes < 10 ? "0" : "") + minutes + ":";

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = hoursString + minutesString + secondsString;

        // return timer string
        return finalTimerString;
    }


}
