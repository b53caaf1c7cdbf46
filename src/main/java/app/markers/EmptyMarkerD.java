/*
 * An empty final class; implementing FeatureMarker is all it does.
 */
package app.markers;

public final class EmptyMarkerD implements FeatureMarker {
}
