/*
 * Draws a circular progress display: a full background ring, a progress arc whose sweep is angle,
 * a filled wedge inside it swept by circleAngle, and text centred in the middle. tick advances
 * angle by angleSpeed, updateCircle advances circleAngle by circleAngleSpeed, and animateToZero
 * winds the progress arc back down. The arc and wedge rectangles are computed from the centre,
 * radius and stroke width, so setCircleRect must run again whenever those change, as setScreenSize
 * and setCenterX do. Colours come from the inherited colorTheme and paints.
 */
package com.landalin.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class CircleTimer extends GraphicTimer
{
	float angle;
	RectF oval;
	Paint ovalPaint;
	
	// cycling progress
	float angleSpeed;
	
	int thick;
	float yTextOffset;

	RectF circle;
	Paint circlePaint;
	
	float circleAngle;
	float circleAngleSpeed; 

	String curTime;

	public CircleTimer(int fullWidth, int fullHeight, int radius, float textSize,
			int backProgressWidth, TimerTheme theme)
	{
		super(fullWidth, fullHeight, textSize, backProgressWidth, theme);
		thick = backProgressWidth;
		paint.setStrokeWidth(backProgressWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);

		// setCircleRect reads paint's stroke width, so the width must be set above first.
		setCircleRect(radius);
		
		angle = 0;
		ovalPaint = new Paint();
		ovalPaint.setColor(colorTheme.backProgressColor ); 
		ovalPaint.setStyle(Paint.Style.STROKE);
		ovalPaint.setStrokeCap(Paint.Cap.ROUND);
		ovalPaint.setStrokeWidth(backProgressWidth);
		
		circlePaint = new Paint();
		circlePaint.setColor(colorTheme.totalTimeBackColor);
		circlePaint.setStyle(Paint.Style.FILL);
	}	
	
	public void changeTheme(int n)
	{
		// Draw recolours the ring from colorTheme, so the stored theme changes too.
		colorTheme.changeTheme(n);
		// Reads THEME directly, so n must be a row index, 0 or 1.
		txtPaint.setColor(TimerTheme.THEME[n][TimerTheme.timerColor_col]); 
		ovalPaint.setColor(TimerTheme.THEME[n][TimerTheme.backProgressColor_col]);
		circlePaint.setColor(TimerTheme.THEME[n][TimerTheme.totalTimeBackColor_col]);
	}
	
	private void setCircleRect(int radius)
	{
		oval = new RectF();
		oval.left = center.x - radius;
        oval.top = center.y - radius;
        oval.right = center.x + radius;
        oval.bottom = center.y + radius;
        
        //inner circle
        float thickInPx = paint.getStrokeWidth();
		// Inset by the full stroke width on each side: radius 100 and width 10 give a 180 by 180
		// square around the centre.
		circle = new RectF();
        circle.left = center.x - radius + thickInPx;
        circle.top = center.y - radius + thickInPx;
        circle.right = center.x + radius - thickInPx;
        circle.bottom = center.y + radius - thickInPx;
	}
	
	public void setScreenSize(int fullWidth, int fullHeight, int radius, int backProgressWidth)
	{
		super.setScreenSize(fullWidth, fullHeight, backProgressWidth);
		thick = backProgressWidth;
		paint.setStrokeWidth(backProgressWidth);
		setCircleRect(radius);
	}
	public void setCenterX(float arg, int radius)
	{
		center.x = arg;
		setCircleRect(radius);
	}
	public float getCenterX()
	{
		return center.x;
	}
	public float getCenterY()
	{
		return center.y;
	}
	public void setCircleAngleSpeed(float angleSpeed)
	{
		this.circleAngleSpeed = angleSpeed;
	}
	public void setCircleColor(int color)
	{
		circlePaint.setColor(color);
	}
	@Override
	public void setTime(long time)
	{
		super.setTime(time);
		// Each new time empties the progress arc and restores a speed of one degree per tick.
		angleSpeed = 1.0f;
		angle = 0;
	}
	@Override
	public void setStrValue(String arg)
	{
		super.setStrValue(arg);
		Rect bounds = new Rect();
		// drawText places y on the baseline, so half the text height is added to centre it
		// vertically; the int division drops halves, e.g. height 33 gives 16.
		txtPaint.getTextBounds(strValue,0,strValue.length(), bounds);
		yTextOffset = bounds.height()/2;	
	}
	public void tick()
	{
		angle += angleSpeed;
	}	
	public void setAngle(float arg)
	{
		angle = arg;
	}
	public void updateCircle()
	{
		circleAngle += circleAngleSpeed;
	}
	public void setCircleAngle(float arg)
	{
		circleAngle = arg;
	}
	
	/**
	 * Subtracts angleDiff while angle is positive and reports true; the last step can go below
	 * zero (5 minus 10 gives -5, still true), and the following call pins it to 0 and returns
	 * false.
	 */
	public boolean animateToZero(float angleDiff)
	{
		boolean anim;
		if(angle > 0)
		{
			angle -= angleDiff;
			anim = true;
		}
		else
		{
			angle = 0;
			anim = false;
		}
		return anim;
	}

	public void toStart()
	{
		angle = 0;
	}
	@Override
	public void  Draw(Canvas canvas)
	{
		//progress background		
		ovalPaint.setColor(colorTheme.backProgressColor); 
		canvas.drawArc(oval, 0 , 360, false, ovalPaint);
		ovalPaint.setColor(paint.getColor());
		canvas.drawArc(oval, 270 , angle, false, ovalPaint);
		
		// useCenter true fills a pie wedge from the top rather than a stroked arc.
		canvas.drawArc(circle, 270 , circleAngle, true, circlePaint);

		canvas.drawText(strValue, center.x, center.y + yTextOffset, txtPaint);
	}
}
