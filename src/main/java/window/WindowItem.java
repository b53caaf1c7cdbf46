package window;

/** An item on the home screen that a live-weather scene can interact with. */
public interface WindowItem {
}
