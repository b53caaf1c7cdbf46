package app.ui;

/**
 * The fields are not final, so they cannot serve as switch case labels.
 */
public abstract class FallingDrop {
    public static int id1 = 2131233531;

    public static int id2 = 2131233533;

    public static int id3 = 2131233534;

    public static int id4 = 2131233659;
}
