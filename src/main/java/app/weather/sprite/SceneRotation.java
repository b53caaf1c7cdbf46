package app.weather.sprite;

/** The rotation (radians, about the view axis) that every live-weather sprite is drawn with. */
public final class SceneRotation {
    public static volatile float angle;

    private SceneRotation() {
    }
}
