package window;

/** A home-screen item with a fill level (how much rain it holds) that the rain scene reads. */
public interface WindowView extends WindowItem {
    float getLevel();
}
