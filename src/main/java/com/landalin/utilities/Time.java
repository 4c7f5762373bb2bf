package com.landalin.utilities;

import java.util.Locale;

/**
 * Times as "mm:ss". Minutes do not wrap, so 62 minutes 5 seconds gives "62:05".
 */
public class Time {

    public static String getStrTime(long ms) {
        long sec = ms / 1000;
        return getStrTime((int) (sec / 60), (int) (sec % 60));
    }

    public static String getStrTime(int min, int sec) {
        return String.format(Locale.US, "%02d:%02d", min, sec);
    }
}
