/*
 * Draws a square circular progress view. A stroked ring shows the current progress out of
 * getMax(), an optional filled pie inside it shows a separate total progress out of totalMax, and
 * up to three text lines sit at the top, centre and bottom. onMeasure fills both bounds rectangles
 * that the draw methods read, so drawing depends on a prior measure pass. Setters change a field
 * or a paint and mostly call invalidate(), and onDraw layers the pie, then the ring, then the
 * titles. The two animate methods move either progress linearly over 1500 ms and report each
 * changed integer step through ProgressAnimationListener.
 */
package com.landalin.tabatatimer.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.landalin.tabatatimer.utils.Constants;

/**
 * Circular progress bar which is split to two parts(inner and outer) to display total progress and active progress.
 */
public class CircularProgressBar extends ProgressBar {

    /**
     * Stroke width in pixels; onMeasure also uses it as the margin around the circle so the thick
     * stroke fits inside the view.
     */
    private static final int STROKE_WIDTH = 60;
    /**
     * In Canvas arc angles 0 is three o'clock and angles grow clockwise, so 270 starts the arcs at
     * twelve o'clock.
     */
    private static final int START_ANGLE = 270;
    private static final String TAG = "CircularProgressBar";
    /**
     * Position keys for the title methods; with any other value the setters change nothing and
     * getTitle returns "".
     */
    public static final int TOP = 1001;
    public static final int CENTER = 1002;
    public static final int BOTTOM = 1003;
    private String topTitle = "";
    private String centerTitle = "";
    private String bottomTitle = "";
    private int mStrokeWidth = STROKE_WIDTH;
    private int startAngle = START_ANGLE;
    private int totalProgress;
    private int totalMax;
    /**
     * Package-private and false by default, so the total-progress pie is drawn only when code in
     * this package sets it to true.
     */
    boolean drawTotalProgress = false;

    /**
     * Both rectangles are filled in onMeasure; the inner one is inset by totalPadding on every
     * side.
     */
    private final RectF mCircleBounds = new RectF();
    private final RectF mTotalCircleBounds = new RectF();

    private int totalPadding = 5;

    private final Paint mProgressColorPaint = new Paint();
    private final Paint mBackgroundColorPaint = new Paint();
    private final Paint mTotalProgressColorPaint = new Paint();
    private final Paint topTitlePaint = new Paint();
    private final Paint bottomTitlePaint = new Paint();
    private final Paint centerTitlePaint = new Paint();

    private boolean mHasShadow = true;
    private int mShadowColor = Color.BLACK;

    public CircularProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Called by every constructor, so each instance starts with these fixed colours and text
     * sizes; calling it again resets colours set through the setters.
     */
    public void initPaints() {
        mProgressColorPaint.setAntiAlias(true);
        mProgressColorPaint.setStyle(Paint.Style.STROKE);
        mProgressColorPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressColorPaint.setStrokeWidth(mStrokeWidth);

        mProgressColorPaint.setColor(Constants.DEEP_PURPLE);
        mBackgroundColorPaint.setAntiAlias(true);
        mBackgroundColorPaint.setStyle(Paint.Style.STROKE);
        mBackgroundColorPaint.setStrokeWidth(mStrokeWidth);
        mBackgroundColorPaint.setColor(Constants.BLUE_GRAY);

        mTotalProgressColorPaint.setAntiAlias(true);
        // FILL style, together with useCenter true in drawTotalProgress, paints a solid wedge from
        // the centre instead of an arc line.
        mTotalProgressColorPaint.setStyle(Paint.Style.FILL);
        mTotalProgressColorPaint.setColor(Constants.LIME);


        centerTitlePaint.setTextSize(250);
        centerTitlePaint.setStyle(Paint.Style.FILL);
        centerTitlePaint.setAntiAlias(true);
        centerTitlePaint.setTypeface(Typeface.create("Roboto-Thin", Typeface.NORMAL));

        topTitlePaint.setTextSize(80);
        topTitlePaint.setStyle(Paint.Style.FILL);
        topTitlePaint.setAntiAlias(true);
        topTitlePaint.setTypeface(Typeface.create("Roboto-Thin", Typeface.BOLD));

        bottomTitlePaint.setTextSize(80);
        bottomTitlePaint.setStyle(Paint.Style.FILL);
        bottomTitlePaint.setAntiAlias(true);
        bottomTitlePaint.setTypeface(Typeface.create("Roboto-Thin", Typeface.BOLD));

    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    /**
     * Does not invalidate, so a new maximum shows only on the next redraw.
     */
    public void setTotalMax(int totalMax) {
        this.totalMax = totalMax;
    }

    public int getTotalMax() {
        return totalMax;
    }

    /**
     * The value is not clamped to totalMax, so values above totalMax give a sweep greater than 360
     * degrees.
     */
    public synchronized void setTotalProgress(int progress) {
        this.totalProgress = progress;
        invalidate();
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    public synchronized void setProgressColor(int color) {
        mProgressColorPaint.setColor(color);
        invalidate();
    }

    /**
     * Overrides View.setBackgroundColor so the colour goes to the ring's track paint rather than
     * the view background.
     */
    @Override
    public synchronized void setBackgroundColor(int color) {
        mBackgroundColorPaint.setColor(color);
        invalidate();
    }

    public synchronized void setTotalProgressColor(int color) {
        mTotalProgressColorPaint.setColor(color);
        invalidate();
    }

    /**
     * An unknown position leaves all titles unchanged but still schedules a redraw.
     */
    public synchronized void setTitle(String text, int position){
        switch (position) {
            case TOP:
                topTitle = text;
                break;
            case CENTER:
                centerTitle = text;
                break;
            case BOTTOM:
                bottomTitle = text;
                break;
        }
        invalidate();
    }

    public synchronized void setTitleColor(int color, int position) {
        switch (position){
            case TOP:
                topTitlePaint.setColor(color);
                break;
            case CENTER:
                centerTitlePaint.setColor(color);
                break;
            case BOTTOM:
                bottomTitlePaint.setColor(color);
                break;
        }
        invalidate();
    }

    public synchronized void setHasShadow(boolean hasShadow) {
        mHasShadow = hasShadow;
        invalidate();
    }

    public synchronized void setShadow(int color) {
        mShadowColor = color;
        invalidate();
    }
    public String getTitle(int position){
        String text = "";
        switch (position) {
            case TOP:
                text = topTitle;
                break;
            case CENTER:
                text = centerTitle;
                break;
            case BOTTOM:
                text = bottomTitle;
                break;
        }

        return text;
    }

    public boolean getHasShadow() {
        return mHasShadow;
    }

    /**
     * Does not invalidate; the new size shows on the next redraw.
     */
    public void setTitleTextSize(int position, float size){
        switch (position) {
            case TOP:
                topTitlePaint.setTextSize(size);
                break;
            case CENTER:
                centerTitlePaint.setTextSize(size);
                break;
            case BOTTOM:
                bottomTitlePaint.setTextSize(size);
                break;
        }
    }

    protected synchronized void drawProgress(Canvas canvas) {
        // draw the background colorPaint
        canvas.drawArc(mCircleBounds, 0, 360, false, mBackgroundColorPaint);

        // Casting to float before dividing avoids integer division, which would give 0 for any
        // partial progress. Example: max 20, progress 5 gives 5/20*360 = 90 degrees, drawn from
        // twelve to three o'clock. A max of 0 draws no arc instead of dividing by zero.
        float progressAngle = getMax() > 0 ? (float) getProgress() / getMax() * 360 : 0;

        // draw the progress, with a shadow if enabled
        if (mHasShadow) {
            // The shadow is set or cleared on every draw so that a change made through
            // setHasShadow or setShadow takes effect on the next frame.
            mProgressColorPaint.setShadowLayer(3, 0, 1, mShadowColor);
        } else {
            mProgressColorPaint.clearShadowLayer();
        }

        canvas.drawArc(mCircleBounds, startAngle, progressAngle, false, mProgressColorPaint);
    }

    protected synchronized void drawTotalProgress(Canvas canvas){
        // draw the background color
        canvas.drawArc(mCircleBounds, startAngle, 360, true, mBackgroundColorPaint);

        // Example: totalMax 160 and totalProgress 40 give 40/160*360 = 90 degrees of pie.
        float progressAngle = getTotalMax() > 0 ? (float) getTotalProgress() / getTotalMax() * 360 : 0;

        // draw the total progress, with a shadow if enabled
        if (mHasShadow) {
            mTotalProgressColorPaint.setShadowLayer(3, 0, 1, mShadowColor);
        } else {
            mTotalProgressColorPaint.clearShadowLayer();
        }
        // Uses the inset bounds so the pie stays a few pixels inside the ring drawn over it
        // afterwards.
        canvas.drawArc(mTotalCircleBounds, startAngle, progressAngle, true, mTotalProgressColorPaint);
    }

    protected synchronized void drawCenterTitle(Canvas canvas){
        if(!TextUtils.isEmpty(centerTitle)) {
            // xPos centres the measured text width. ascent is negative and descent positive, so
            // half of |descent+ascent| moves the baseline down until the glyphs are centred
            // vertically. Example: ascent -200 and descent 50 give |-150|/2 = 75, so the baseline
            // sits 75 px below the middle.
            int xPos = (int) ((getMeasuredWidth() / 2) - (centerTitlePaint.measureText(centerTitle) / 2));
            int yPos = (int) ((getMeasuredHeight() / 2) + (Math.abs(centerTitlePaint.descent() + centerTitlePaint.ascent()) / 2));

            canvas.drawText(centerTitle, xPos, yPos, centerTitlePaint);
        }
    }

    protected synchronized void drawBottomTitle(Canvas canvas) {
        if(!TextUtils.isEmpty(bottomTitle)) {
            int xPos = (int) ((getMeasuredWidth() / 2) - (bottomTitlePaint.measureText(bottomTitle) / 2));
            // Same centring as the centre title, but around three quarters of the height.
            int yPos = (int) (((getMeasuredHeight() / 2) + (getMeasuredHeight() / 4)) + (Math.abs(bottomTitlePaint.descent() + bottomTitlePaint.ascent()) / 2));

            canvas.drawText(bottomTitle, xPos, yPos, bottomTitlePaint);
        }
    }

    protected synchronized void drawTopTitle(Canvas canvas) {
        if(!TextUtils.isEmpty(topTitle)) {
            int xPos = (int) ((getMeasuredWidth() / 2) - (topTitlePaint.measureText(topTitle) / 2));
            // Centred around one quarter of the height.
            int yPos = (int) (((getMeasuredHeight() / 2) - (getMeasuredHeight() / 4)) + (Math.abs(topTitlePaint.descent() + topTitlePaint.ascent()) / 2));

            canvas.drawText(topTitle, xPos, yPos, topTitlePaint);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Drawing order sets the layering: the pie goes first so the ring covers its edge, and the
        // titles go last so the text stays on top.
        if(drawTotalProgress)
            drawTotalProgress(canvas);
        drawProgress(canvas);
        drawTopTitle(canvas);
        drawCenterTitle(canvas);
        drawBottomTitle(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int height = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        final int width = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);
        // The smaller of the offered width and height sets the diameter, keeping the view square.
        final int min = Math.min(width, height);
        // Example: width 800 and height 1000 give min 800 and a measured size of 920 by 920, with
        // the circle bounds at 60..860 and the total bounds at 65..855.
        setMeasuredDimension(min + mStrokeWidth * 2, min + mStrokeWidth * 2);
        mCircleBounds.set(mStrokeWidth, mStrokeWidth, min + mStrokeWidth, min + mStrokeWidth);
        mTotalCircleBounds.set(mCircleBounds.left + totalPadding, mCircleBounds.top + totalPadding, mCircleBounds.right - totalPadding, mCircleBounds.bottom - totalPadding);
    }

    @Override
    public synchronized void setProgress(int progress) {

        // ProgressBar clamps the value to its range before it is stored, and the clamped value is
        // what gets logged.
        super.setProgress(progress);
        Log.e("progress= ", Integer.toString(this.getProgress()));
        Log.e("isIndeterminate()= ", Boolean.toString(this.isIndeterminate()));

        invalidate();
    }

    public void animateProgressTo(int start, final int target, final ProgressAnimationListener listener) {
        // A start of 0 is not applied up front; the first animation update writes it if it differs
        // from the current progress.
        if (start != 0) {
            setProgress(start);
        }

        // Animates a float from start to target; the update listener below is what actually
        // changes the progress.
        ObjectAnimator progressBarAnimator = ObjectAnimator.ofFloat(this, "animateProgress", start, target);
        progressBarAnimator.setDuration(1500);

        progressBarAnimator.setInterpolator(new LinearInterpolator());

        progressBarAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Android calls onAnimationEnd after a cancel as well, so a cancelled animation
                // also jumps to target and reports finish.
                setProgress(target);
                if (listener != null)
                    listener.onAnimationFinish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        progressBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // intValue truncates, so 7.9 becomes 7. Only a change in that integer updates the
                // bar and notifies the listener, so the listener gets at most one call per
                // distinct value, and values can be skipped when a frame jumps over them.
                int progress = ((Float) valueAnimator.getAnimatedValue()).intValue();
                if (progress != getProgress()) {
                    Log.d(TAG, "" + progress);
                    setProgress(progress);
                    if(listener != null) {
                        listener.onAnimationProgress(progress);
                    }
                }

            }

        });

        progressBarAnimator.start();
    }

    public void animateTotalProgressTo(int start, final int target, final ProgressAnimationListener listener) {
        if (start != 0) {
            setTotalProgress(start);
        }

        // Mirrors animateProgressTo but drives totalProgress, so the same start, end and cancel
        // rules apply.
        ObjectAnimator progressBarAnimator = ObjectAnimator.ofFloat(this, "animateTotalProgress", start, target);
        progressBarAnimator.setDuration(1500);

        progressBarAnimator.setInterpolator(new LinearInterpolator());

        progressBarAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setTotalProgress(target);
                if (listener != null)
                    listener.onAnimationFinish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        progressBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int progress = ((Float) valueAnimator.getAnimatedValue()).intValue();
                if (progress != getTotalProgress()) {
                    Log.d(TAG, "" + progress);
                    setTotalProgress(progress);
                    if(listener != null) {
                        listener.onAnimationProgress(progress);
                    }
                }

            }

        });

        progressBarAnimator.start();
    }

    /**
     * Callbacks from the two animate methods. onAnimationProgress receives the truncated integer
     * value, and onAnimationFinish also fires after a cancel.
     */
    public interface ProgressAnimationListener {
        void onAnimationStart();

        void onAnimationFinish();

        void onAnimationProgress(int progress);
    }
}
