/*
 * Extends EditText with a listener that can intercept the back key, and a deferred keyboard
 * request. toggleKeyboard tries to take focus and show the soft keyboard at once. If that fails it
 * sets pendingKeyboard, and the next onLayout posts one more attempt and then clears the flag.
 */
package com.velmero.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ExtendedEditText extends EditText {
    private BackKeyListener backKeyListener;
    private boolean pendingKeyboard;

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets whether we should show keyboard the next time onLayout is called.
     */
    static void setPendingKeyboard(ExtendedEditText view, boolean pendingKeyboard) {
        view.pendingKeyboard = pendingKeyboard;
    }

    private boolean requestAndShowKeyboard() {
        if (requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Returns the input method's own success flag. The method returns false when focus
            // could not be taken.
            return imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
        return false;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The back listener is told after the keyboard is hidden, so it also sees hides made
        // through this method; its return value is ignored here.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);

        if (backKeyListener != null) {
            backKeyListener.onBackKey();
        }
    }

    public void toggleKeyboard() {
        pendingKeyboard = !requestAndShowKeyboard();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release of the back key goes to the listener. With no listener, false leaves
        // the event to the system, and the key press itself goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (backKeyListener != null) {
                return backKeyListener.onBackKey();
            } else {
                return false;
            }
        } else {
            return super.onKeyPreIme(keyCode, event);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (pendingKeyboard) {
            // Posted so the attempt runs after the current layout pass. The flag is cleared even
            // if that attempt fails, so each pending request gets one retry.
            post(new Runnable() {
                @Override
                public void run() {
                    showKeyboardIfPending(ExtendedEditText.this);
                    setPendingKeyboard(ExtendedEditText.this, false);
                }
            });
        }
    }

    static boolean showKeyboardIfPending(ExtendedEditText view) {
        return view.requestAndShowKeyboard();
    }

    public void setOnBackKeyListener(BackKeyListener listener) {
        backKeyListener = listener;
    }

    /**
     * Interface for listening back key pressed event
     */
    public interface BackKeyListener {
        /**
         * return true to intercept event, false to continue system handling.
         */
        boolean onBackKey();
    }
}
