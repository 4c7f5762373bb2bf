package com.landalin.tabatatimer.adapters;

/**
 * Adapter of AddWorkoutActivity's icon grid. The screen keeps a field of this type but never
 * builds one, since its icons are shown by the icon selector.
 */
public class GridViewAdapter {
}
