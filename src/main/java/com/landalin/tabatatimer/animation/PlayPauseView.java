package com.landalin.tabatatimer.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.landalin.tabatatimer.R;

/**
 * A track row's play button: it shows stop while played and play otherwise.
 */
public class PlayPauseView extends ImageView {
    private boolean played;

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPlayed(false);
    }

    public void setPlayed(boolean played) {
        this.played = played;
        setImageResource(played ? R.drawable.ic_stop : R.drawable.ic_play);
    }

    /**
     * Returns the new state.
     */
    public boolean toggle() {
        setPlayed(!played);
        return played;
    }
}
