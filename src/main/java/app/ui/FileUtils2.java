package app.ui;

/**
 * The fields are non-final statics, so every reader sees the latest assignment.
 */
public abstract class FileUtils2 {
    public static int id1 = 2131558984;

    public static int id2 = 2131559011;

    public static int id3 = 2131559038;
}
