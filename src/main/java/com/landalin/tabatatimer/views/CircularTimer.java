/*
 * Shows a countdown-style timer on the circular progress bar. The setters store seconds and copy
 * them into the ring's progress and max or the pie's total progress and max, while the centre text
 * changes only when tick() formats the stored time as mm:ss.
 */
package com.landalin.tabatatimer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class CircularTimer extends CircularProgressBar {
    long time;
    long maxTime;
    long totalTime;
    long totalMaxTime;
    String timeValue = "";
    int yTextOffset;

    public CircularTimer(Context context) {
        super(context);
        init();
    }

    public CircularTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularTimer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTitle(getStringTime(0), CENTER);
    }

    /**
     * Clears the stored seconds and both progress values, but the centre title keeps its last text
     * until the next tick().
     */
    public synchronized void resetTimer(){
        time = 0;
        totalTime = 0;
        setProgress(0);
        setTotalProgress(0);
        invalidate();
    }

    public void setTime(long sec) {
        this.time = sec;
        // The long is narrowed to int for ProgressBar, and the title is not updated here.
        setProgress((int) sec);
    }

    public void setMaxTime(long sec) {
        this.maxTime = sec;
        setMax((int) sec);
    }

    public void setTotalTime(int sec){
        this.totalTime = sec;
        setTotalProgress(sec);
    }

    public void setTotalMaxTime(int sec){
        this.totalMaxTime = sec;
        setTotalMax(sec);
    }

    public synchronized void tick() {
        setTitle(getStringTime(time), CENTER);
    }

    /**
     * Minutes are not wrapped into hours. Example: 125 gives "02:05" and 3600 gives "60:00".
     */
    protected String getStringTime(long time) {
        long min = time / 60;
        long sec = time % 60;

        return String.format("%02d:%02d", min, sec);
    }


    private void drawTimeValue(Canvas canvas) {
        drawCenterTitle(canvas);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // super.onDraw already draws every title, so drawTimeValue draws the centre title a second
        // time, over the first.
        super.onDraw(canvas);
        drawTimeValue(canvas);
    }
}
