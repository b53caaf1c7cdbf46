/*
 * Gives each thread one Rect. get returns it unchanged, while obtain overwrites all four sides
 * first; a second obtain on the same thread overwrites the first result.
 */
package graphics.pool;

import android.graphics.Rect;

public class RectThreadLocal extends ThreadLocal
{
    @Override
    public Rect get()
    {
        return (Rect) super.get();
    }

    @Override
    protected Rect initialValue()
    {
        return createRect();
    }

    protected Rect createRect()
    {
        return new Rect();
    }

    public Rect obtain(int l, int t, int r, int b)
    {
        Rect rect = get();
        rect.set(l, t, r, b);
        return rect;
    }
}
