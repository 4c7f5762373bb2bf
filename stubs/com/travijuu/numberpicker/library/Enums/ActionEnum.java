/*
 * Stand-in for travijuu's NumberPicker actions (see NumberPicker).
 */
package com.travijuu.numberpicker.library.Enums;

public enum ActionEnum {
    INCREMENT, DECREMENT
}
