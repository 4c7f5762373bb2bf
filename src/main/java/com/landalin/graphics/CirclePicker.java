/*
 * Picks an integer time by placing a pointer on a ring. Time maps to an angle starting at the top
 * (-90 degrees) and moving clockwise, with one full turn covering maxTime units. setTime and
 * setAngle keep time and angle in step and both clamp to minTime, while movePointer then puts the
 * pointer on the ring at the resulting angle. Draw paints the ring, an optional trail arc from the
 * top to the current angle, and the pointer. The pointer must be built with createPointer before
 * Draw, movePointer or setPointerColor.
 */
package com.landalin.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.landalin.UI.ColorTheme;
import com.landalin.utilities.Mathematic;

public class CirclePicker extends Picker
{
	int minTime;
	int time;
	Mathematic math = new Mathematic();
	protected float angle;
	float startAngle;
	float trailAngle;
	float center_x;
	float center_y;
	int radius;
	ColorTheme theme;
	public Pointer pointer;
	String strValue;
	int thick;
	float yTextOffset;
	RectF trailRect;
	int maxTime = 60;
	public CirclePicker(float val, float x0, float y0, int radiusInPx, int thickness, Typeface typeface, float textSizePx, ColorTheme colorTheme, boolean trailVisible)
	{
		super(val);
		setTime((int)val);
		startAngle = -90.0f;
		trailAngle = 0.0f;
		center_x = x0;
		center_y = y0;
		radius = radiusInPx;
		theme = new ColorTheme(colorTheme);
		thick = thickness;
		initPaints(theme,thick,typeface, textSizePx, trailVisible);
		// Bounding square of the ring, so drawArc in Draw follows the same circle of the given
		// radius.
		trailRect = new RectF();
		trailRect.left = center_x - radius;
		trailRect.top = center_y - radius;
		trailRect.right = center_x + radius;
		trailRect.bottom = center_y + radius;
		setTime((int)val);
	}
	public void setMaxTime(int arg)
	{
		maxTime = arg;
		// Re-derives angle from the stored time so a new maxTime rescales the position: time 15
		// with maxTime 30 gives 360/30*15-90 = 90.
		setTime(time);
	}

   @Override
	public void initPaints(ColorTheme colors,int thick, Typeface f, float  textSize, boolean trailVisible)
	{
       super.initPaints( colors,thick, f, textSize, trailVisible);
		// Without a trail, trailPaint stays unset and Draw skips the arc.
		if(trailVisible)
		{
			trailPaint = new Paint();
			trailPaint.setColor(colors.titleBackColor);
			trailPaint.setDither(true);
			trailPaint.setAntiAlias(true);
			trailPaint.setStyle(Paint.Style.STROKE);
			trailPaint.setStrokeWidth(thick);
		}
	}
	public void createPointer(float x0, float y0, float width, int color, ColorTheme colorTheme)
	{
		pointer = new Pointer(x0,y0,width,color,colorTheme);
		if(trail)trailPaint.setColor(pointer.getColor());
	}
	public void createPointer(String value, Typeface f, float textSize, int color, ColorTheme colorTheme)
	{
		// Angles are in degrees with y growing downward, so angle -90 gives (center_x, center_y -
		// radius), the top of the ring.
		float orbitX = (float) (center_x + radius * Math.cos(Math.toRadians(angle)));
		float orbitY = (float) (center_y + radius * Math.sin(Math.toRadians(angle)));
		float thickInPx = thick*2;
		pointer = new Pointer(value,f,textSize, orbitX, orbitY, thickInPx, color, colorTheme);
		if(trail)trailPaint.setColor(pointer.getColor());
	}
	public void setPointerColor(int col)
	{
		pointer.setColor(col);
		if(trail)trailPaint.setColor(pointer.getColor());
	}
	public void setColor(int col)
	{
		paint.setColor(col);
	}	
	public void movePointer(float angle)
	{
		// setAngle may snap the angle up to minTime's angle, so the orbit uses this.angle rather
		// than the argument.
		setAngle(angle);
		float orbitX = (float) (center_x + radius * Math.cos(Math.toRadians(this.angle)));
		float orbitY = (float) (center_y + radius * Math.sin(Math.toRadians(this.angle)));
		pointer.setXY(orbitX,orbitY);
	}
	public void setAngle(float arg)
	{
		angle = arg;
		// With maxTime 60, angle 3 gives (3+90)*60/360 = 15.5, truncated to 15.
		time = angleToTime(arg);
		if(time < minTime)
		{
			time =  minTime; 
			angle = timeToAngle(time);
		}
	}
	public void setTrailAngle(float arg)
	{
		trailAngle = arg;
	}
	/**
	 * Takes effect at the next setTime or setAngle; the current time is not re-clamped here.
	 */
	public void setMinTime(int value)
	{
		minTime = value;
	}
	public void setTime(int value)
	{
		time = value;
		if(time < minTime)time =  minTime; 
		angle = timeToAngle(time);
	}
	public void setStrValue(float value)
	{

	}
	public int getTime()
	{
		return time;
	}
	private int angleToTime(float angle)
	{
		return (int) ((angle+Math.abs(startAngle)) * maxTime / 360);
    }
	public float timeToAngle(int Time)
	{
		// 360f/maxTime keeps the fraction of a step, so any maxTime spans one full turn. With
		// maxTime 60, time 15 gives 6*15-90 = 0.
		return 360f/maxTime*Time + startAngle;
	}
	public String getStrValue()
	{
		return strValue;
	}
	public float getAngle()
	{
		return angle;
	}
	public float getRadius()
	{
		return radius;
	}
	public float getCenterX()
	{
		return center_x;
	}
	public float getCenterY()
	{
		return center_y;
	}
	public boolean onCircle(float x, float y)
	{		
		// Passes inner and outer bounds one ring thickness either side of the radius, plus the
		// centre and the touch point.
		return math.onCircle(radius - thick,radius + thick, center_x, center_y, x, y);
	}
	@Override
	public void Draw(Canvas canvas)
	{
		
		canvas.drawCircle(center_x, center_y, radius, paint);
		// Android arcs start at 270 for the top; angle counts from -90, so the sweep is angle+90,
		// e.g. angle 0 sweeps a quarter turn.
		if(trailPaint != null)canvas.drawArc(trailRect, 270 , angle+90,false, trailPaint);
		pointer.Draw(canvas);
	}
}
