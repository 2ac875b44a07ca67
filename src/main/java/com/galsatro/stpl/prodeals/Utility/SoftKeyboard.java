package com.galsatro.stpl.prodeals.Utility;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens and closes the soft keyboard for a root layout and tells a callback when it is shown or
 * hidden.
 */
public class SoftKeyboard {

    /**
     * The keyboard counts as shown when it covers more than this share of the root view height.
     */
    private static final float SHOWN_RATIO = 0.15f;

    private final ViewGroup layout;
    private final InputMethodManager im;
    private SoftKeyboardChanged callback;
    private boolean keyboardShown;

    public SoftKeyboard(ViewGroup layout, InputMethodManager im) {
        this.layout = layout;
        this.im = im;
        // The listener lives on the layout's own tree observer, so it goes away with the layout.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int rootHeight = SoftKeyboard.this.layout.getRootView().getHeight();
                if (rootHeight == 0) {
                    return;
                }
                Rect visible = new Rect();
                SoftKeyboard.this.layout.getWindowVisibleDisplayFrame(visible);
                int covered = rootHeight - visible.bottom;
                setShown(covered > rootHeight * SHOWN_RATIO);
            }
        });
    }

    public void setSoftKeyboardCallback(SoftKeyboardChanged callback) {
        this.callback = callback;
    }

    /**
     * Asks for the keyboard on the focused view inside the layout, or on the layout itself.
     */
    public void openSoftKeyboard() {
        if (im == null) {
            return;
        }
        if (im.showSoftInput(target(), InputMethodManager.SHOW_IMPLICIT)) {
            setShown(true);
        }
    }

    public void closeSoftKeyboard() {
        if (im == null) {
            return;
        }
        im.hideSoftInputFromWindow(target().getWindowToken(), 0);
        setShown(false);
    }

    private View target() {
        View focused = layout.findFocus();
        return focused != null ? focused : layout;
    }

    /**
     * Calls back only on a change, so repeated layouts with the same state stay quiet.
     */
    private void setShown(boolean shown) {
        if (shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        if (callback == null) {
            return;
        }
        if (shown) {
            callback.onSoftKeyboardShow();
        } else {
            callback.onSoftKeyboardHide();
        }
    }

    public interface SoftKeyboardChanged {
        void onSoftKeyboardHide();

        void onSoftKeyboardShow();
    }
}
