package com.landalin.UI;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * A bar across the top of a screen with its text centred on it.
 */
public class Title
{
	String text;
	Paint backPaint;
	Paint txtPaint;
	int width;
	int height;
	float yTextOffset;

	public Title(String text, Typeface typeface, float textSize, int textColor, int backColor, int width, int height)
	{
		this.text = text;
		this.width = width;
		this.height = height;
		backPaint = new Paint();
		backPaint.setColor(backColor);
		backPaint.setStyle(Paint.Style.FILL);
		txtPaint = new Paint();
		txtPaint.setColor(textColor);
		txtPaint.setAntiAlias(true);
		txtPaint.setTypeface(typeface);
		txtPaint.setTextSize(textSize);
		txtPaint.setTextAlign(Paint.Align.CENTER);
		Rect bounds = new Rect();
		txtPaint.getTextBounds(text, 0, text.length(), bounds);
		// Half the text height below the bar's middle puts the baseline so the text sits centred.
		yTextOffset = bounds.height() / 2;
	}
	public void Draw(Canvas canvas)
	{
		canvas.drawRect(0, 0, width, height, backPaint);
		canvas.drawText(text, width / 2, height / 2 + yTextOffset, txtPaint);
	}
}
