/*
 * Holds the colour ints used by the timer screens, one field per UI element. A theme is filled in
 * one of three ways: fixed values in the default constructor, a field-by-field copy of another
 * TimerTheme, or a row of the static THEME table. Each _col constant is the column in a THEME row
 * that feeds the matching field. changeTheme and getTheme index THEME by row, so n must be 0 or 1
 * because the table has two rows; any other value throws ArrayIndexOutOfBoundsException.
 */
package com.landalin.graphics;

public class TimerTheme
{
	public int backColor;
	public int titleTextColor;
	public int titleBackColor;
	public int separatorLinesColor;
	
	public int backProgressColor;// progress bar	
	public int prepColor;
	public int backPrepColor;
	public int workColor;
	public int backWorkColor;
	public int restColor;
	public int backRestColor;
	public int cycleRestColor;
	public int backCycleRestColor;
	public int totalTimeColor;
	public int totalTimeBackColor;
	
	public int timerColor;
	public int stopWatchColor;
	
	public int cycleRepSetColor;
	
	public int startButtonBackColor;
	public int stopButtonBackColor;
	
	public int startButtonTextColor;
	public int stopButtonTextColor;
	
	/**
	 * Columns 0 to 21 follow the field order, so every THEME row must hold 22 entries and a new
	 * field needs a new column in every row.
	 */
	public static final int backColor_col = 0;
	public static final int titleTextColor_col = 1;
	public static final int titleBackColor_col= 2;
	public static final int separatorLinesColor_col  =3;
	public static final int backProgressColor_col  = 4;
	public static final int prepColor_col  = 5;
	public static final int backPrepColor_col  = 6;
	public static final int workColor_col  = 7;
	public static final int backWorkColor_col  = 8;
	public static final int restColor_col  = 9;
	public static final int backRestColor_col  = 10;
	public static final int cycleRestColor_col  = 11;
	public static final int backCycleRestColor_col  = 12;
	public static final int totalTimeColor_col  = 13;
	public static final int totalTimeBackColor_col  = 14;
	public static final int timerColor_col  = 15;
	public static final int stopWatchColor_col  = 16;
	public static final int cycleRepSetColor_col  = 17;
	public static final int startButtonBackColor_col  = 18;
	public static final int stopButtonBackColor_col  = 19;
	public static final int startButtonTextColor_col  = 20;
	public static final int stopButtonTextColor_col =21 ;
	
	
	/**
	 * Each row is one selectable theme, loaded by changeTheme(n) or getTheme(n).
	 */
	public static final int[][] THEME =
	{
		  {0xFFFFFFFF,0xFF673AB7,0xFFFFFFFF,0xFFD906FF,0xFFE0E0E0,0xFFFDD835,0xFFFFF9C4,0xFF6A1B9A,0xFFF8BBD0,0xFFC2185B,0xFFF48FB1,0xFF1976D2,0xFF90CAF9,0xFFF57F17,0xFF00C853,0xFF212121,0xFFF57F17,0xFF880E4F,0xFFFFFFFF,0xFFFFFFFF,0xFF212121,0xFF212121},
		  {0xFF000000,0xFFEDBCFF,0xFF000000,0xFFFFFFFF,0xFFE0E0E0,0xFFFDD835,0xFFFFF9C4,0xFF6A1B9A,0xFFF8BBD0,0xFFC2185B,0xFFF48FB1,0xFF1976D2,0xFF90CAF9,0xFFFDD835,0xFF00C853,0xFFFFFFFF,0xFFFDD835,0xFFFFFFFF,0xFF000000,0xFF000000,0xFFFFFFFF,0xFFFFFFFF},
	};
	
	/**
	 * Sets its values directly instead of reading THEME; they do not all match row 0, for example
	 * backProgressColor and totalTimeColor differ.
	 */
	public TimerTheme()
	{
		backColor = 0xFFFFFFFF;//white
		titleTextColor = 0xFF673AB7;
		titleBackColor = 0xFFFFFFFF;
		separatorLinesColor = 0xFFD906FF;
		backProgressColor = 0xFFEDBCFF;
		prepColor = 0xFFFDD835;
		backPrepColor = 0xFFFFF9C4;
		workColor = 0xFF6A1B9A;
		backWorkColor = 0xFFF8BBD0;
		restColor = 0xFFC2185B;
		backRestColor = 0xFFF48FB1;
		cycleRestColor = 0xFF1976D2;
		backCycleRestColor = 0xFF90CAF9;
		totalTimeColor = 0xFF880E4F;
		totalTimeBackColor = 0xFF00C853;
		
		timerColor = 0xFF212121;
		stopWatchColor = 0xFF880E4F;
		
		cycleRepSetColor = 0xFF880E4F;

		startButtonBackColor = 0xFFFFFFFF;
		stopButtonBackColor = 0xFFFFFFFF;
		startButtonTextColor = 0xFF212121;
		stopButtonTextColor = 0xFF212121;
	}
	/**
	 * All fields start at 0 and are then overwritten from row n.
	 */
	public TimerTheme(int n)
	{
		changeTheme(n);
	}
	/**
	 * The fields are ints, so the copy is independent: later changes to either theme do not affect
	 * the other.
	 */
	public TimerTheme(TimerTheme colorTheme)
	{
		setTheme(colorTheme);
	}
	/**
	 * Copies all 22 fields; adding a field means updating this method, changeTheme, a _col
	 * constant and the THEME rows together.
	 */
	public void setTheme(TimerTheme colorTheme)
	{
		backColor = colorTheme.backColor;
		titleTextColor = colorTheme.titleTextColor;
		titleBackColor = colorTheme.titleBackColor;
		separatorLinesColor = colorTheme.separatorLinesColor;
		backProgressColor = colorTheme.backProgressColor;
		prepColor = colorTheme.prepColor;
		backPrepColor = colorTheme.backPrepColor;
		workColor = colorTheme.workColor;
		backWorkColor = colorTheme.backWorkColor;
		restColor = colorTheme.restColor;
		backRestColor = colorTheme.backRestColor;
		cycleRestColor = colorTheme.cycleRestColor;
		backCycleRestColor = colorTheme.backCycleRestColor;
		
		totalTimeColor = colorTheme.totalTimeColor;
		totalTimeBackColor = colorTheme.totalTimeBackColor;
		
		timerColor = colorTheme.timerColor;
		stopWatchColor = colorTheme.stopWatchColor;
		
		cycleRepSetColor = colorTheme.cycleRepSetColor;

		startButtonBackColor = colorTheme.startButtonBackColor;
		stopButtonBackColor = colorTheme.stopButtonBackColor;
		startButtonTextColor = colorTheme.startButtonTextColor;
		stopButtonTextColor = colorTheme.stopButtonTextColor;
	}
	public void changeTheme(int n)
	{
		backColor = THEME[n][backColor_col];
		titleTextColor = THEME[n][titleTextColor_col];
		titleBackColor = THEME[n][titleBackColor_col];
		separatorLinesColor = THEME[n][separatorLinesColor_col];
		backProgressColor = THEME[n][backProgressColor_col];
		prepColor = THEME[n][prepColor_col];
		backPrepColor = THEME[n][backPrepColor_col];
		workColor = THEME[n][workColor_col];
		backWorkColor = THEME[n][backWorkColor_col];
		restColor = THEME[n][restColor_col];
		backRestColor = THEME[n][backRestColor_col];
		cycleRestColor = THEME[n][cycleRestColor_col];
		backCycleRestColor = THEME[n][backCycleRestColor_col];
		totalTimeColor = THEME[n][totalTimeColor_col];
		totalTimeBackColor = THEME[n][totalTimeBackColor_col];
		timerColor = THEME[n][timerColor_col];
		stopWatchColor = THEME[n][stopWatchColor_col];
		cycleRepSetColor= THEME[n][cycleRepSetColor_col];
		startButtonBackColor= THEME[n][startButtonBackColor_col];
		stopButtonBackColor= THEME[n][stopButtonBackColor_col];
		startButtonTextColor= THEME[n][startButtonTextColor_col];
		stopButtonTextColor= THEME[n][stopButtonTextColor_col];
	}
	
		
	/**
	 * Returns a new instance on each call, so callers may change it without affecting other
	 * themes.
	 */
	public static TimerTheme getTheme(int n)
	{
		return new TimerTheme(n);
	} 
}
