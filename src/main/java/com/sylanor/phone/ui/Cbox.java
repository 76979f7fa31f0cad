/*
 * Check box that falls back to a default label when it is inflated from XML without text.
 */
package com.sylanor.phone.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The "remember password" check box of the login screen.
 */
public class Cbox extends CheckBox {

    public Cbox(Context context) {
        super(context);
    }

    public Cbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML constructor applies this default, so a box built in code keeps an empty
        // label.
        if (getText() == null || getText().length() == 0) {
            setText("记住密码");
        }
    }
}
