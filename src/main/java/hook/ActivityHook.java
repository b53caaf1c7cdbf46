package hook;

/** Marks the activities that pin the font scale to 1 and host the picker's fragments. */
public interface ActivityHook {
}
