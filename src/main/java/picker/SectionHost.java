package picker;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * What the customization picker's sections share while the picker is open: whether themed icons
 * are on (the sections publish it after they stored an option) and a signal that an option was
 * applied or previewed, on which the preview card redraws.
 */
public class SectionHost extends ViewModel {
    private final MutableLiveData<Boolean> themedIconEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> optionApplied = new MutableLiveData<>();

    /** Whether themed icons are on, as the sections last stored it. */
    public MutableLiveData<Boolean> getThemedIconEnabled() {
        return themedIconEnabled;
    }

    /** The themed-icon setting under the name the icon back and shape sections use. */
    public MutableLiveData<Boolean> getSetting() {
        return themedIconEnabled;
    }

    /** Set to true when a section applied an option. */
    public MutableLiveData<Boolean> getOptionApplied() {
        return optionApplied;
    }

    /** The applied signal under the name the icon pack picker uses for a previewed pack. */
    public MutableLiveData<Boolean> previewChanged() {
        return optionApplied;
    }

    /** The applied signal as the recommended wallpapers set it. */
    public MutableLiveData<Boolean> getUpdatedLiveData() {
        return optionApplied;
    }

    /** The applied signal as the preview card observes it to redraw. */
    public MutableLiveData<Boolean> getReloadSignal() {
        return optionApplied;
    }
}
