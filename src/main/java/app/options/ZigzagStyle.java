package app.options;

import java.util.ArrayList;

/**
 * One zigzag band: corner radii of its fill and outline (0 = not chosen yet) and its steps.
 */
public class ZigzagStyle {

    public int radius;

    public int strokeRadius;

    public ArrayList<Integer> offsets = new ArrayList<>();
}
