package com.landalin.UI;

import android.content.Context;

/**
 * Colours of the picker screens. The *_col constants are column indexes into THEME rows, as in
 * TimerTheme.
 */
public class ColorTheme
{
	public int itemTxtColor;
	public int lightColor;
	public int softLightColor;
	public int titleBackColor;
	public int titleTxtColor;

	public static final int itemTxtColor_col = 0;
	public static final int lightColor_col = 1;
	public static final int softLightColor_col = 2;
	public static final int titleBackColor_col = 3;
	public static final int titleTxtColor_col = 4;

	/**
	 * Row 0 is the dark theme, row 1 the light one.
	 */
	public static final int[][] THEME =
	{
		{0xFFFFFFFF,0xFFB39DDB,0xFF4527A0,0xFFEDE7F6,0xFF311B92},
		{0xFF212121,0xFF9575CD,0xFFD1C4E9,0xFF673AB7,0xFFFFFFFF},
	};

	public ColorTheme(Context context, int n)
	{
		itemTxtColor = THEME[n][itemTxtColor_col];
		lightColor = THEME[n][lightColor_col];
		softLightColor = THEME[n][softLightColor_col];
		titleBackColor = THEME[n][titleBackColor_col];
		titleTxtColor = THEME[n][titleTxtColor_col];
	}
	/**
	 * Copies every field by value.
	 */
	public ColorTheme(ColorTheme colorTheme)
	{
		itemTxtColor = colorTheme.itemTxtColor;
		lightColor = colorTheme.lightColor;
		softLightColor = colorTheme.softLightColor;
		titleBackColor = colorTheme.titleBackColor;
		titleTxtColor = colorTheme.titleTxtColor;
	}
}
