package result;

import java.util.ArrayList;
import java.util.List;

/**
 * The colours a theme gives a view: its primary colours (first) and its secondary colours
 * (second).
 */
public class ColorPair {

    private final List<Integer> first;
    private final List<Integer> second;

    public ColorPair(List<Integer> first, List<Integer> second) {
        this.first = first == null ? new ArrayList<Integer>() : first;
        this.second = second == null ? new ArrayList<Integer>() : second;
    }

    public List<Integer> getFirst() {
        return first;
    }

    public List<Integer> getSecond() {
        return second;
    }

    /** Every colour, the primary ones first. */
    public List<Integer> getColors() {
        ArrayList<Integer> colors = new ArrayList<Integer>(first);
        colors.addAll(second);
        return colors;
    }
}
