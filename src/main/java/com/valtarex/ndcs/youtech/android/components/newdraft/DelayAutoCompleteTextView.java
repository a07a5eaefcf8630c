/*
 * Debounces autocomplete filtering. Each text change shows the optional loading indicator and
 * reschedules the real filter run after a delay, so only the last change in a burst of typing
 * reaches the adapter's filter. When filtering completes, the superclass shows the drop-down, a
 * pending disableOnce() hides it again, and the indicator is hidden 1.5 seconds later.
 */
package com.valtarex.ndcs.youtech.android.components.newdraft;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

public class DelayAutoCompleteTextView extends AutoCompleteTextView {

    private static final int MESSAGE_TEXT_CHANGED = 100;
    private static final int DEFAULT_AUTOCOMPLETE_DELAY = 750;

    private ProgressBar mLoadingIndicator;
    private int mAutoCompleteDelay = DEFAULT_AUTOCOMPLETE_DELAY;

    /**
     * Runs the superclass filter for the delayed text. obtainMessage(what, obj) leaves arg1 at 0,
     * so the key code passed on is 0.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingIndicator(ProgressBar progressBar) {
        mLoadingIndicator = progressBar;
    }

    public void setAutoCompleteDelay(int autoCompleteDelay) {
        mAutoCompleteDelay = autoCompleteDelay;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        startLoadingAnimation();
        // Dropping the pending message first means typing "ABCDEF" with 200 ms between keys gives
        // one filter run, 750 ms after the last key.
        mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, text), mAutoCompleteDelay);
    }

    @Override
    public void onFilterComplete(int count) {
        // The superclass shows the drop-down first, so that disableOnce() can hide it again.
        super.onFilterComplete(count);
        if (disabledOnce) {
            dismissDropDown();
            disabledOnce = false;
        }
        // The delay counts from when results arrive, not from the last keystroke, so the indicator
        // can hide while a newer run is still queued.
        new Handler().postDelayed(this::stopLoadingAnimation, 1500);
    }

    public void startLoadingAnimation() {
        if (mLoadingIndicator != null) {
            mLoadingIndicator.setVisibility(View.VISIBLE);
        }
    }

    public void stopLoadingAnimation() {
        if (mLoadingIndicator != null) {
            mLoadingIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * One-shot flag: set by disableOnce() and cleared by the next onFilterComplete.
     */
    private boolean disabledOnce;

    public void disableOnce() {
        disabledOnce = true;
    }
}
