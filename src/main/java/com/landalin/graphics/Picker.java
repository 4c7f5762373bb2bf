package com.landalin.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.landalin.UI.ColorTheme;

/**
 * Base of the value pickers: the value it starts from, the paint of its track and, when the
 * trail is visible, the paint of the trail that follows the pointer.
 */
public abstract class Picker
{
	protected float value;
	protected Paint paint;
	protected Paint trailPaint;
	protected boolean trail;

	public Picker(float val)
	{
		value = val;
	}
	/**
	 * The track is a stroke of the given thickness in the theme's soft colour. Subclasses that
	 * draw text use the typeface and size.
	 */
	public void initPaints(ColorTheme colors, int thick, Typeface f, float textSize, boolean trailVisible)
	{
		trail = trailVisible;
		paint = new Paint();
		paint.setColor(colors.softLightColor);
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(thick);
	}
	public abstract void Draw(Canvas canvas);
}
