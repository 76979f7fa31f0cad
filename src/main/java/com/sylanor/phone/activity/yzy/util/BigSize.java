/*
 * Plain holder whose public fields are filled and read directly by the drawing screen; it has no
 * behaviour of its own.
 */
package com.sylanor.phone.activity.yzy.util;

import android.widget.Button;

/**
 * One pen size choice of the drawing screen: its button, the size value and the button id it
 * answers to.
 */
public class BigSize {
    public Button button;
    public int name;
    public int tag;
}
