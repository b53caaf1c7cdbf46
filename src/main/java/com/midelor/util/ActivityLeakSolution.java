/*
 * Clears views from the system input method manager that still belong to a given context, by
 * reading four of its private fields through reflection and setting to null each one that holds a
 * view of that context.
 */
package com.midelor.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class ActivityLeakSolution {

    public static void clearInputMethodViewRefs(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null)
            return;
        String[] reflectFields = new String[]{"mLastSrvView", "mCurRootView", "mServedView", "mNextServedView"};
        for (String fieldName : reflectFields) {
            // Each field is read in its own try block, so a field absent on the running platform
            // only prints a stack trace and the remaining names are still tried.
            try {
                Field declaredField = inputMethodManager.getClass().getDeclaredField(fieldName);
                if (!declaredField.isAccessible()) {
                    declaredField.setAccessible(true);
                }
                Object obj_get = declaredField.get(inputMethodManager);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // Contexts are compared by reference, so only views created with this exact
                    // context object are cleared.
                    if (v_get.getContext() == context) {
                        declaredField.set(inputMethodManager, null);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
