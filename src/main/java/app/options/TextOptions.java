package app.options;

/**
 * Options of RotatedTextCreator: the characters, their angles and where the groups sit.
 */
public class TextOptions extends CreatorOptions {

    public int slots;

    public boolean visible;

    public String[] chars;

    public int[] angles;

    public int position;

    public boolean hasBackground;

    public int foregroundPosition;

    /** 1 or 2: which character set and text size. */
    public int typefaceOption;
}
