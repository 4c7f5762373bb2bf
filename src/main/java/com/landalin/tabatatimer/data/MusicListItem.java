/*
 * Plain holder for a list row's title, icon index and the colours of its normal and selected
 * states, plus a playlist-membership flag.
 */
package com.landalin.tabatatimer.data;

public class MusicListItem {
    public int id;
    public int iconIndex;
    public int selectedIconIndex;
    public int iconBackColor;
    public int selectedIconBackColor;
    public String title;
    public int titleBackColor;
    public int selectedTitleBackColor;
    public int titleTextColor;
    public int selectedTitleTextColor;
    public boolean inPlayList;
}
