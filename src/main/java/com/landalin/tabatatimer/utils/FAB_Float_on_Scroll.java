/*
 * Works as a CoordinatorLayout behavior for a FloatingActionButton, sliding it off the bottom edge
 * when content scrolls down and back to place when content scrolls up. It reacts only to vertical
 * nested scrolling from a scrolling child.
 */
package com.landalin.tabatatimer.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FAB_Float_on_Scroll extends FloatingActionButton.Behavior {

    /**
     * The (Context, AttributeSet) constructor is what lets the behavior be created from a
     * layout_behavior attribute in XML.
     */
    public FAB_Float_on_Scroll(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, final FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {

        // Returning true only for vertical scrolls is what makes the layout deliver the
        // onNestedScroll calls below.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // A dyConsumed of zero falls through both branches and leaves the button where it is.
        if (dyConsumed > 0) {
            int fab_bottomMargin = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
            // Moving by the height plus the bottom margin clears the edge; for example, a 56px
            // button with a 16px margin moves down 72px.
            child.animate().translationY(child.getHeight() + fab_bottomMargin)
                    .setInterpolator(new LinearInterpolator()).start();
        }
        else if(dyConsumed < 0 ){
            child.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
        }
    }


}
