/*
 * logMessage takes a context and a message and does nothing with them.
 */
package app.effect;

import android.content.Context;

public abstract class MessageHelper {
    public static void logMessage(Context context, String message) {
    }
}
