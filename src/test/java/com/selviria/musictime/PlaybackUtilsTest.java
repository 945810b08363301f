/*
 * Pins PlaybackUtils' conversions between the seek bar's percent, positions in milliseconds and
 * the time text. Each conversion works in whole seconds, so any leftover milliseconds are dropped
 * before the result is formed.
 */
package com.selviria.musictime;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlaybackUtilsTest {

    private final PlaybackUtils utils = new PlaybackUtils();

    @Test
    public void barPercentTurnsIntoWholeSecondsTruncated() {
        // 50% of 185500 ms is 92750 ms, and dropping the part under a second gives 92000.
        assertEquals(92000, utils.percentToPosition(50, 185500));
        assertEquals(215000, utils.percentToPosition(100, 215999));
    }

    @Test
    public void progressIsTheWholeSecondsPercentAndZeroUnderOneSecondTotal() {
        // 107 s of 215 s is 49.77%, truncated to 49.
        assertEquals(49, utils.percentProgress(107999, 215000));
        assertEquals(100, utils.percentProgress(215000, 215000));
        // A total under one second counts as zero seconds, and the result is 0 instead of a
        // division by zero.
        assertEquals(0, utils.percentProgress(500, 999));
    }

    @Test
    public void timeShowsHoursOnlyWhenThereAreAndPadsSeconds() {
        // 3725 s is 1 h 2 min 5 s; with no hours, as at 215000, the text is minutes and seconds
        // only.
        assertEquals("1:02:05", utils.formatTime(3725000));
        assertEquals("3:35", utils.formatTime(215000));
        assertEquals("0:07", utils.formatTime(7999));
        assertEquals("10:00", utils.formatTime(600000));
    }
}
