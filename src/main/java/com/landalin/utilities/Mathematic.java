package com.landalin.utilities;

public class Mathematic {

    /**
     * True when (x, y) lies in the ring between the two radii around (x0, y0), edges included.
     */
    public boolean onCircle(float innerRadius, float outerRadius, float x0, float y0, float x, float y) {
        double distance = Math.hypot(x - x0, y - y0);
        return distance >= innerRadius && distance <= outerRadius;
    }
}
