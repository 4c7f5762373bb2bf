package com.landalin.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.landalin.utilities.Time;

/**
 * Base of the drawn timers: a progress paint, a text paint for the time, and the centre of the
 * screen area the timer fills. Times are in milliseconds.
 */
public abstract class GraphicTimer
{
	protected Paint paint;
	protected Paint txtPaint;
	protected TimerTheme colorTheme;
	protected PointF center;
	protected String strValue = "";

	public GraphicTimer(int fullWidth, int fullHeight, float textSize, int backProgressWidth, TimerTheme theme)
	{
		colorTheme = new TimerTheme(theme);
		center = new PointF();

		paint = new Paint();
		paint.setColor(colorTheme.workColor);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);

		txtPaint = new Paint();
		txtPaint.setColor(colorTheme.timerColor);
		txtPaint.setAntiAlias(true);
		txtPaint.setTextSize(textSize);
		txtPaint.setTextAlign(Paint.Align.CENTER);

		setScreenSize(fullWidth, fullHeight, backProgressWidth);
	}
	public void setScreenSize(int fullWidth, int fullHeight, int backProgressWidth)
	{
		center.set(fullWidth / 2f, fullHeight / 2f);
		paint.setStrokeWidth(backProgressWidth);
	}
	/**
	 * Also shows the time as text.
	 */
	public void setTime(long time)
	{
		setStrValue(Time.getStrTime(time));
	}
	public void setStrValue(String arg)
	{
		strValue = arg;
	}
	public abstract void Draw(Canvas canvas);
}
