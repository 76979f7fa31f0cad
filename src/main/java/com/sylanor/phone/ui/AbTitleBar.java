/*
 * Code-only placeholder bar; with just the one-argument constructor, it cannot be inflated from
 * XML.
 */
package com.sylanor.phone.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Title bar slot of BaseActivity's frame. The screens draw their own headers, so it stays hidden;
 * it only needs an id for the content area to sit below it.
 */
public class AbTitleBar extends LinearLayout {

    public AbTitleBar(Context context) {
        super(context);
        // generateViewId returns an id that does not clash with other generated ids, so layout
        // rules can refer to the bar without an XML id.
        setId(View.generateViewId());
        setOrientation(HORIZONTAL);
        setVisibility(GONE);
    }
}
