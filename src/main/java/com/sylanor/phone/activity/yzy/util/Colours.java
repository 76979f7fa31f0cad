/*
 * Plain holder with public fields that the drawing screens fill and read; it has no behaviour, so
 * keeping button, marker and tag paired is up to its users.
 */
package com.sylanor.phone.activity.yzy.util;

import android.widget.Button;
import android.widget.ImageView;

/**
 * One pen colour swatch of the drawing screens: its button, the marker shown when it is
 * selected, the colour as hex without "#" and the button id it answers to.
 */
public class Colours {
    public Button button;
    public ImageView buttonbg;
    public String name;
    public int tag;
}
