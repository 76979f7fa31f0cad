/*
 * Adds nothing to EditText; the two constructors let it be built from code or inflated from a
 * layout with its attributes.
 */
package com.sylanor.phone.activity.yzy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The line where the handwritten glyphs of FingerView are inserted as images.
 */
public class FingerEditText extends EditText {

    public FingerEditText(Context context) {
        super(context);
    }

    public FingerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
