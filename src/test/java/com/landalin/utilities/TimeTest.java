/*
 * Checks that getStrTime gives zero-padded mm:ss from milliseconds or from minutes and seconds.
 */
package com.landalin.utilities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeTest {

    @Test
    public void formatsMinutesAndSecondsWithTwoDigitsAndNoHours() {
        assertEquals("00:00", Time.getStrTime(0L));
        assertEquals("00:05", Time.getStrTime(5999L));
        assertEquals("02:05", Time.getStrTime(125_000L));
        // 3,725,000 ms is 3725 s, so 62 minutes and 5 seconds.
        assertEquals("62:05", Time.getStrTime(3_725_000L));
        assertEquals("01:35", Time.getStrTime(1, 35));
        assertEquals("00:05", Time.getStrTime(0, 5));
    }
}
