/*
 * Shared tables of colours, icon and sound resource ids, and fixed names. Stored workout settings
 * keep indexes into these arrays, so their order must stay stable.
 */
package com.landalin.tabatatimer.utils;

import com.landalin.tabatatimer.R;

/**
 * App-wide values. In every sound and music array the last entry is 'No sound'.
 */
public class Constants {

    public static final int RED = 0xFFF44336;
    public static final int LIGHT_BLUE = 0xFFB3E5FC;
    public static final int YELLOW = 0xFFFFEB3B;
    public static final int BLUE = 0xFF2196F3;
    public static final int BLUE_GRAY = 0xFF607D8B;
    public static final int DEEP_PURPLE = 0xFF673AB7;
    public static final int LIME = 0xFFCDDC39;

    /**
     * A stored icon index picks from here, as WorkoutListItem.getIconResId does.
     */
    public static final int[] list_icons = {
            R.drawable.list_icon_0, R.drawable.list_icon_1, R.drawable.list_icon_2,
            R.drawable.list_icon_3, R.drawable.list_icon_4, R.drawable.list_icon_5,
            R.drawable.list_icon_6, R.drawable.list_icon_7, R.drawable.list_icon_8,
            R.drawable.list_icon_9
    };

    /**
     * Index 0 is the colour a new WorkoutListItem takes.
     */
    public static final int[] material_colors = {
            DEEP_PURPLE, 0xFFE91E63, RED, 0xFF3F51B5, BLUE, 0xFF009688, 0xFF4CAF50, 0xFFFF9800,
            0xFF795548, BLUE_GRAY
    };

    /**
     * The same array object as material_colors, not a copy, so a change to either shows in both.
     */
    public static final int[] list_items_colors = material_colors;

    public static final int[] play_list_colors = {YELLOW, LIGHT_BLUE, LIME, 0xFFFFCCBC, 0xFFD1C4E9};

    // bundled music; a track's path holds its index here
    public static final int[] workMusic = {R.raw.music_1, R.raw.music_2, R.raw.no_sound};
    /**
     * restMusic holds the same two tracks in the other order; each file name array runs parallel
     * to its raw array, entry for entry.
     */
    public static final int[] restMusic = {R.raw.music_2, R.raw.music_1, R.raw.no_sound};
    public static final String[] workMusicFileNames = {"music_1.wav", "music_2.wav", "no_sound.wav"};
    public static final String[] restMusicFileNames = {"music_2.wav", "music_1.wav", "no_sound.wav"};

    // cue sounds; a workout stores its index in each array
    public static final int[] sounds = {R.raw.beep_1, R.raw.beep_2, R.raw.no_sound};
    /**
     * Each cue array has three entries, so a stored track index must be 0, 1 or 2.
     */
    public static final int[] start_work_sounds = {R.raw.beep_2, R.raw.beep_3, R.raw.no_sound};
    public static final int[] half_sounds = {R.raw.beep_3, R.raw.beep_4, R.raw.no_sound};
    public static final int[] end_sounds = {R.raw.beep_4, R.raw.beep_5, R.raw.no_sound};
    public static final int[] start_rest_sounds = {R.raw.beep_5, R.raw.beep_1, R.raw.no_sound};

    public static final String MAIN_LIST_ITEM_FONT = "fonts/AVA_TCUL.TTF";
    // folder on external storage for downloaded cloud tracks
    public static final String APP_DIR_NAME = "tabatapro";

    public static final String APP_PACKAGE = "com.landalin.tabatatimer";
    /**
     * This name also prefixes the settings file that WorkoutActivity opens.
     */
    public static final String PRO_PACKAGE = "com.landalin.tabatatimerpro";
    public static final String WEAR_PACKAGE = "com.example.tabatatimer.wear";
    public static final String OLD_PACKAGE = "com.example.tabatatimer.old";
}
