/*
 * Keeps a length filter and a text watcher in step, so every edit and every change of the limit or
 * the listener reports maxLength minus the current length.
 */
package com.sylanor.phone.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText with a maximum length (300 unless set) that reports the number of characters still
 * free on every change, for "n/max" counters (an empty field of 300 shows "300/300", as its
 * callers first show).
 */
public class LimitNumEditText extends EditText {

    private int maxLength = 300;
    private OnTextCountChangeListener listener;

    public LimitNumEditText(Context context) {
        this(context, null);
    }

    public LimitNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs before any listener can be set, so its first report goes nowhere.
        setMaxLength(maxLength);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyCount();
            }
        });
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        // setFilters replaces the whole filter array, so any filters set earlier, including those
        // from XML, are dropped.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        notifyCount();
    }

    public void setOnTextCountChangeListener(OnTextCountChangeListener listener) {
        this.listener = listener;
        // Reports at once so a new counter shows its starting value without waiting for an edit.
        notifyCount();
    }

    private void notifyCount() {
        if (listener != null) {
            // Example: a limit of 300 with 12 characters typed reports 288.
            listener.onTextCountChange(maxLength - length());
        }
    }

    public interface OnTextCountChangeListener {
        void onTextCountChange(int count);
    }
}
