package com.landalin.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.landalin.UI.ColorTheme;

/**
 * A round handle at (x, y), optionally labelled. Click tells whether a touch lands on it.
 */
public class Pointer
{
	float x;
	float y;
	float radius;
	String value;
	Paint paint;
	Paint txtPaint;
	float yTextOffset;

	public Pointer(float x0, float y0, float width, int color, ColorTheme colorTheme)
	{
		x = x0;
		y = y0;
		radius = width;
		paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
	}
	public Pointer(String value, Typeface f, float textSize, float x0, float y0, float width, int color, ColorTheme colorTheme)
	{
		this(x0, y0, width, color, colorTheme);
		this.value = value;
		txtPaint = new Paint();
		txtPaint.setColor(colorTheme.titleTxtColor);
		txtPaint.setAntiAlias(true);
		txtPaint.setTypeface(f);
		txtPaint.setTextSize(textSize);
		txtPaint.setTextAlign(Paint.Align.CENTER);
		Rect bounds = new Rect();
		txtPaint.getTextBounds(value, 0, value.length(), bounds);
		yTextOffset = bounds.height() / 2;
	}
	public int getColor()
	{
		return paint.getColor();
	}
	public void setColor(int color)
	{
		paint.setColor(color);
	}
	public void setXY(float x0, float y0)
	{
		x = x0;
		y = y0;
	}
	/**
	 * A touch counts within twice the radius, so a finger need not hit the small handle exactly.
	 */
	public boolean Click(float touchX, float touchY)
	{
		return Math.hypot(touchX - x, touchY - y) <= radius * 2;
	}
	public void Draw(Canvas canvas)
	{
		canvas.drawCircle(x, y, radius, paint);
		if(value != null)canvas.drawText(value, x, y + yTextOffset, txtPaint);
	}
}
