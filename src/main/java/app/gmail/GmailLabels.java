/*
 * Builds a content URI for the given account's labels by string concatenation.
 */
package app.gmail;

import android.net.Uri;

public abstract class GmailLabels {

    public static Uri getLabelsUri(String email) {
        return Uri.parse("content://com.google.android.gm/" + email + "/labels");
    }
}
