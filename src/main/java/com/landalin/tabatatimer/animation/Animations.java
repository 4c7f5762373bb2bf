package com.landalin.tabatatimer.animation;

import android.view.View;

/**
 * Slides a view in from an edge of its own size, or out to one, and shows or hides it.
 */
public class Animations {
    private static final int DURATION = 300;

    public static void slideFromRight(View view) {
        slideIn(view, view.getWidth(), 0);
    }

    public static void slideFromLeft(View view) {
        slideIn(view, -view.getWidth(), 0);
    }

    public static void slideFromBottom(View view) {
        slideIn(view, 0, view.getHeight());
    }

    public static void slideToRight(View view) {
        slideOut(view, view.getWidth(), 0);
    }

    public static void slideToLeft(View view) {
        slideOut(view, -view.getWidth(), 0);
    }

    public static void slideToBottom(View view) {
        slideOut(view, 0, view.getHeight());
    }

    private static void slideIn(View view, float fromX, float fromY) {
        view.setTranslationX(fromX);
        view.setTranslationY(fromY);
        view.setVisibility(View.VISIBLE);
        view.animate().translationX(0).translationY(0).setDuration(DURATION);
    }

    // the view is hidden once it has left
    private static void slideOut(final View view, float toX, float toY) {
        view.animate().translationX(toX).translationY(toY).setDuration(DURATION)
                .withEndAction(() -> view.setVisibility(View.GONE));
    }
}
