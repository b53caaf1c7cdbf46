package iconpack;

import android.view.View;

/**
 * One option tile of a customization picker section: its title, the layout of its tile and how
 * it fills that tile, and whether it is the one the given store has applied.
 */
public interface IconPackOptionItem {
    String getTitle();

    void bindThumbnailTile(View view);

    boolean isActive(IconPackController controller);

    int getLayoutResId();
}
