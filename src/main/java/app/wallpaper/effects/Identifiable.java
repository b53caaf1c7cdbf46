/*
 * Declares one contract for objects that report a string identifier.
 */
package app.wallpaper.effects;

public interface Identifiable {

    String getId();
}
