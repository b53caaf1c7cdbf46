/*
 * True only for a non-null string of at least one character.
 */
package app.mime;

public abstract class StringUtils {

    public static boolean isNotEmpty(String string) {
        return string != null && string.length() > 0;
    }

}
