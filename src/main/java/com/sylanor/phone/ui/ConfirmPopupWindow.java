/*
 * Builds a confirm popup entirely in code: a centred title above two equal-width buttons on a
 * white card four fifths of the screen wide. The buttons only forward to the listener given to
 * setClicklistener and never close the window themselves, so that code must dismiss it.
 * addButtonRow and setCard are package-private statics, so other classes in this package can build
 * the same layout.
 */
package com.sylanor.phone.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small confirm popup: a title and a cancel and a confirm button, reported through
 * ClickListenerInterface. The caller dismisses it.
 */
public class ConfirmPopupWindow extends PopupWindow {

    private ClickListenerInterface clickListenerInterface;

    public ConfirmPopupWindow(Activity context, String title, String cancel, String confirm) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 12 dp in pixels: 36 px at density 3.0, while at density 2.625 the cast truncates 31.5 to
        // 31.
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(16);
        titleView.setGravity(Gravity.CENTER);
        // Bottom padding only, which spaces the title from the buttons by the same amount as the
        // border.
        titleView.setPadding(0, 0, 0, pad);
        root.addView(titleView);

        Button cancelBtn = new Button(context);
        cancelBtn.setText(cancel);
        Button confirmBtn = new Button(context);
        confirmBtn.setText(confirm);
        addButtonRow(root, cancelBtn, confirmBtn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may still be unset, in which case a click does nothing.
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                }
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same null guard, so confirm before setClicklistener is ignored.
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm();
                }
            }
        });

        // Content, width and background are applied after all views exist, and focusable plus
        // outside-touchable let a touch outside close the window.
        setCard(this, root);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /** Adds a row of two equal-width buttons, cancel then confirm, to root. */
    static void addButtonRow(LinearLayout root, Button cancelBtn, Button confirmBtn) {
        LinearLayout buttons = new LinearLayout(root.getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 on both buttons splits the row evenly, whatever the lengths of
        // their labels.
        buttons.addView(cancelBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
    }

    /** Shows root in window on white, four fifths of the screen wide and as high as it needs. */
    static void setCard(PopupWindow window, View root) {
        window.setContentView(root);
        // The width comes from the screen, not the content: a 1080 px screen gives 864 px, and the
        // cast drops any fraction.
        window.setWidth((int) (root.getResources().getDisplayMetrics().widthPixels * 0.8f));
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Replaces any earlier listener, and passing null silences both buttons.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * The callbacks run from the button click listeners, on the UI thread.
     */
    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }
}
