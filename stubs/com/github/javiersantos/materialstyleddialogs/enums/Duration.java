/*
 * Stand-in for the MaterialStyledDialogs library's animation speeds (see MaterialStyledDialog).
 */
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Duration {
    FAST
}
