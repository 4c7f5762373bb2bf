/*
 * An ImageButton with three visual cues. shake plays the R.anim.shake view animation. show pops
 * the button in by scaling both axes up from zero with a small overshoot, and hide shrinks it to
 * nothing and then removes it from layout. show and hide run scaleX and scaleY together on one
 * AnimatorSet for 500 ms.
 */
package com.landalin.tabatatimer.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.landalin.tabatatimer.R;

/**
 * Tells lint not to ask for the AppCompat ImageButton subclass.
 */
@SuppressLint("AppCompatCustomView")
public class AnimatedButton extends ImageButton {

    /**
     * Kept from each constructor so shake can load its animation resource.
     */
    Context ctx;

    public AnimatedButton(Context context) {
        super(context);
        ctx = context;
    }

    public AnimatedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
    }

    public AnimatedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
    }

    public void shake(){
        Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.shake);
        this.startAnimation(anim);
    }

    /**
     * Scales from 0 through 1.3, 1.2 and 1.1 to 1, so the button overshoots and settles.
     * Visibility turns VISIBLE as soon as the animation starts, not when it ends.
     */
    public void show(){
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(this,"scaleX",0f, 1.3f, 1.2f, 1.1f, 1f),
                ObjectAnimator.ofFloat(this,"scaleY",0f, 1.3f, 1.2f, 1.1f, 1f)
        );
        animatorSet.setDuration(500);
        animatorSet.start();
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Swells slightly to 1.1x, then shrinks to zero over 500 ms. Visibility is set to GONE when
     * the animation ends.
     */
    public void hide(){
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(this,"scaleX",1f, 1.1f, 0.9f, 0f),
                ObjectAnimator.ofFloat(this,"scaleY",1f, 1.1f, 0.9f, 0f)
        );
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }
}
