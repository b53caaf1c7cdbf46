/*
 * Builds an isosceles triangle path filling a width-by-height box and keeps it, so the view
 * outline used for elevation shadows follows the triangle.
 */
package app.popup;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;

public class ArrowShape extends PathShape {
	private Path path;
	
	public ArrowShape(Path path, float stdWidth, float stdHeight) {
	super(path, stdWidth, stdHeight);
	this.path = path;
	}

	public static ArrowShape createArrowShape(float width, float height, boolean isOnTop)
	{
		Path p = new Path();
		// isOnTop puts the apex at bottom center, for a popup above its anchor; otherwise the apex
		// is at top center.
		if (isOnTop)
		{
			p.moveTo(0, 0);
			p.lineTo(width / 2, height);
			p.lineTo(width, 0);
			p.close();
		} else
		{
			p.moveTo(0, height);
			p.lineTo(width, height);
			p.lineTo(width / 2, 0);
			p.close();
		}
		return new ArrowShape(p, width, height);
	}

	@Override
    public void getOutline(Outline outline) {
    	outline.setConvexPath(path);
    }
}
