package app.render;

/**
 * Camera position of the parallax renderer: it looks at the origin from (x, y, z).
 */
public class Camera {

    public float x;
    public float y;
    public float z = 2f;

    /**
     * angleX and angleY are in degrees: the camera circles the origin at distance, tilted up by
     * angleX and sideways by angleY.
     */
    public void setPosition(float angleX, float angleY, float distance) {
        double ax = Math.toRadians(angleX);
        double ay = Math.toRadians(angleY);
        x = (float) (distance * Math.cos(ax) * Math.sin(ay));
        y = (float) (distance * Math.sin(ax));
        z = (float) (distance * Math.cos(ax) * Math.cos(ay));
    }
}
