/*
 * Final type implementing Marker, with no members of its own.
 */
package app.marker;

public final class MarkerF implements Marker {
}
