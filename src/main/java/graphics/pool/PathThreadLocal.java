/*
 * Gives each thread one Path and empties it with reset on every get, so callers always start from
 * an empty path.
 */
package graphics.pool;

import android.graphics.Path;

public class PathThreadLocal extends ThreadLocal
{
    @Override
    public Path get()
    {
        Path path = (Path) super.get();
        path.reset();
        return path;
    }

    @Override
    protected Path initialValue()
    {
        return createPath();
    }

    public Path createPath()
    {
        return new Path();
    }
}
