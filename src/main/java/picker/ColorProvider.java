package picker;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.wallpaper.util.WallpaperColorWrap;

/**
 * The wallpaper colours the picker's sections preview with, and whether the picker's apply
 * button is enabled (the icon pack picker turns it off while nothing is chosen).
 */
public class ColorProvider extends ViewModel {
    private final MutableLiveData<WallpaperColorWrap> wallpaperColors = new MutableLiveData<>();
    private final MutableLiveData<Boolean> applyEnabled = new MutableLiveData<>(true);

    public MutableLiveData<WallpaperColorWrap> getWallpaperColors() {
        return wallpaperColors;
    }

    /** The wallpaper colours under the name the recommended wallpapers set them by. */
    public MutableLiveData<WallpaperColorWrap> getColorLiveData() {
        return wallpaperColors;
    }

    public MutableLiveData<Boolean> applyEnabled() {
        return applyEnabled;
    }
}
