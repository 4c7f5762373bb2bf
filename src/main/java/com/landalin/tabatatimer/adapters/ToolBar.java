/*
 * Wraps a RecyclerView as a bar that slides in and out of view. init sets a linear layout manager,
 * the adapter and the starting visibility, and stores the requested orientation in direction.
 * show, hide and switching then use that direction to pick the slide side through Animations:
 * right for VERTICAL, left for VERTICAL_LEFT, bottom for anything else. The FromRight and FromLeft
 * methods only single out VERTICAL and send every other direction to the bottom. Until init runs,
 * direction is 0 (HORIZONTAL), so every animation uses the bottom.
 */
package com.landalin.tabatatimer.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalin.tabatatimer.animation.Animations;

public class ToolBar extends RecyclerView {

    /**
     * Orientation exactly as passed to init, before VERTICAL_LEFT is mapped, so the left-side
     * animations can still be chosen later.
     */
    int direction;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int VERTICAL_LEFT = 2;
    public static final int duration = 300;

    public ToolBar(Context context) {
        super(context);
    }

    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(Adapter adapter, int orientation, int visibility) {
        direction = orientation;
        // LinearLayoutManager accepts only HORIZONTAL (0) and VERTICAL (1), so VERTICAL_LEFT (2)
        // becomes VERTICAL here. For example, init(a, VERTICAL_LEFT, v) lays the rows out
        // vertically while direction stays 2.
        orientation = orientation == VERTICAL_LEFT ? VERTICAL : orientation;
        this.setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
        this.setAdapter(adapter);
        this.setVisibility(visibility);
    }

    /**
     * Replaces any earlier layout params with wrap-content ones that hold a single rule relative
     * to id. The rule only takes effect when the parent is a RelativeLayout.
     */
    public void placeTo(int rule, int id) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(rule, id);
        this.setLayoutParams(params);
    }

    public void onBackPressed() {
        hide();
    }

    public void show() {
        // isShown is also false when an ancestor is hidden, and in that case the slide-in still
        // runs. A call on a bar that is already visible does nothing.
        if (!isShown()) {
            if (direction == VERTICAL) {
                Animations.slideFromRight(this);
            }else if (direction == VERTICAL_LEFT){
                Animations.slideFromLeft(this);
            } else {
                Animations.slideFromBottom(this);
            }
        }
    }

    public void hide() {
        if (isShown()) {
            if (direction == VERTICAL) {
                Animations.slideToRight(this);
            }else if (direction == VERTICAL_LEFT){
                Animations.slideToLeft(this);
            }else {
                Animations.slideToBottom(this);
            }
        }
    }

    public void switching() {
        if (isShown()) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Unlike show, this sends VERTICAL_LEFT to the bottom branch, and hideToRight, showFromLeft
     * and hideToLeft do the same.
     */
    public void showFromRight() {
        if (!isShown()) {
            if (direction == VERTICAL) {
                Animations.slideFromRight(this);
            } else {
                Animations.slideFromBottom(this);
            }
        }
    }

    public void hideToRight() {
        if (isShown()) {
            if (direction == VERTICAL) {
                Animations.slideToRight(this);
            } else {
                Animations.slideToBottom(this);
            }
        }
    }

    public void switchingToRight() {
        if (isShown()) {
            hideToRight();
        } else {
            showFromRight();
        }
    }

    public void showFromLeft() {
        if (!isShown()) {
            if (direction == VERTICAL) {
                Animations.slideFromLeft(this);
            } else {
                Animations.slideFromBottom(this);
            }
        }
    }

    public void hideToLeft() {
        if (isShown()) {
            if (direction == VERTICAL) {
                Animations.slideToLeft(this);
            } else {
                Animations.slideToBottom(this);
            }
        }
    }

    public void switchingLeft() {
        if (isShown()) {
            hideToLeft();
        } else {
            showFromLeft();
        }
    }
}
