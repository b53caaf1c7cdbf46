/*
 * Maps the sidebar cards' view names to the app's view ids, one static int field per id, so the
 * cards can look their views up through them; the fields are not final and can be reassigned.
 */
package res;

import com.velmero.launcher.R;

/** Ids of the sidebar cards' views. */
public abstract class IdRes {
    /**
     * Views of the battery card: its circle, container, two rows, frame, icon, level text, status
     * and title.
     */
    public static int battery_circle = R.id.battery_circle;
    public static int battery_container = R.id.battery_container;
    public static int battery_first_row = R.id.battery_first_row;
    public static int battery_frame = R.id.battery_frame;
    public static int battery_icon = R.id.battery_icon;
    public static int battery_level_text = R.id.battery_level_text;
    public static int battery_second_row = R.id.battery_second_row;
    public static int battery_status = R.id.battery_status;
    public static int battery_title = R.id.battery_title;
    /**
     * Views of the cleanup card: its button, free and used texts and progress.
     */
    public static int cleanup_button = R.id.cleanup_button;
    public static int cleanup_free_text = R.id.cleanup_free_text;
    public static int cleanup_progress = R.id.cleanup_progress;
    public static int cleanup_progress_container = R.id.cleanup_progress_container;
    public static int cleanup_used_text = R.id.cleanup_used_text;
    /**
     * Views of the favourite apps list and its header.
     */
    public static int favorite_app_list = R.id.favorite_app_list;
    public static int favorite_header = R.id.favorite_header;
    public static int favorite_header_title = R.id.favorite_header_title;
    public static int favorite_settings = R.id.favorite_settings;
    /**
     * Views of the memory card.
     */
    public static int memory_circle = R.id.memory_circle;
    public static int memory_container = R.id.memory_container;
    public static int memory_title = R.id.memory_title;
    public static int memory_usage = R.id.memory_usage;
}
