/*
 * Builds a hidden placeholder bar entirely in code, with no XML attributes.
 */
package com.sylanor.phone.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Bottom bar slot of BaseActivity's frame. Hidden; it only needs an id for the content area to
 * sit above it.
 */
public class AbBottomBar extends LinearLayout {

    public AbBottomBar(Context context) {
        super(context);
        setId(View.generateViewId());
        setOrientation(HORIZONTAL);
        // GONE rather than INVISIBLE, so the bar takes no space while its generated id still lets
        // siblings anchor to it.
        setVisibility(GONE);
    }
}
