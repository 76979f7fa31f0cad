/*
 * Builds its layout in code: a title, a progress bar and a percentage text that stay hidden or
 * empty until needed, then a cancel and an update button. Pressing update swaps the button for the
 * progress bar and calls doConfirm, after which the download code feeds progress and text back.
 * The popup never dismisses itself, so doCancel and the end of the download must do it.
 */
package com.sylanor.phone.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "new version" popup: a title, update and cancel buttons, and once the update starts a
 * download progress bar with its percentage. setRoundRectlProgress and setJindunum may be called
 * off the UI thread.
 */
public class UpdateAppPopupWindow extends PopupWindow {

    private final TextView titleView;
    private final TextView numView;
    /**
     * Max is 100, so progress is a percentage. The bar is GONE until the download starts, so it
     * takes no space before then.
     */
    private final ProgressBar progressBar;
    private final Button confirmBtn;
    private ClickListenerInterface clickListenerInterface;

    public UpdateAppPopupWindow(Context context, String title) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        // The size is in sp.
        titleView.setTextSize(17);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        numView = new TextView(context);
        numView.setTextColor(Color.DKGRAY);
        numView.setGravity(Gravity.CENTER);
        root.addView(numView);

        Button cancelBtn = new Button(context);
        cancelBtn.setText("取消");
        confirmBtn = new Button(context);
        confirmBtn.setText("立即更新");
        ConfirmPopupWindow.addButtonRow(root, cancelBtn, confirmBtn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only calls back; with no listener set, it does nothing.
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                }
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download starts: the button goes and the progress bar shows.
                confirmBtn.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // The button is hidden before doConfirm runs, so a second press cannot start
                // another download, while cancel stays available.
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm();
                }
            }
        });

        ConfirmPopupWindow.setCard(this, root);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public void setTitle(final String title) {
        // Posted to the view's queue so the text changes on the UI thread whichever thread calls
        // this.
        titleView.post(new Runnable() {
            @Override
            public void run() {
                titleView.setText(title);
            }
        });
    }

    /** Download progress, 0 to 100. */
    public void setRoundRectlProgress(int progress) {
        // Not posted, because ProgressBar itself hands updates from other threads to the UI
        // thread.
        progressBar.setProgress(progress);
    }

    /** The progress text shown under the bar, e.g. "45%". */
    public void setJindunum(final String text) {
        // Posted for the same reason as setTitle.
        numView.post(new Runnable() {
            @Override
            public void run() {
                numView.setText(text);
            }
        });
    }

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }
}
