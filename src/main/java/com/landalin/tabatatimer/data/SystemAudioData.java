/*
 * Public-field record describing one audio item by numeric id, text fields and duration.
 */
package com.landalin.tabatatimer.data;

public class SystemAudioData {
    public int _ID;
    public String ARTIST;
    public String TITLE;
    public String DATA;
    public int DURATION;
    public String DISPLAY_NAME;
}
